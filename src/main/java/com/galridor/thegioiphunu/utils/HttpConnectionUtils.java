/*
 * Performs blocking HTTP requests with Apache HttpClient and reports the outcome to an Android
 * Handler instead of throwing. sendHttpRequest builds a GET, POST, PUT or DELETE request from
 * name-value pairs. It reads a 200 body as text and parses it as a JSON object. The Handler
 * receives a Message with arg1 0 and the JSONObject, or arg1 -1 and a String describing the
 * failure. The same JSONObject, or null, is also returned. Callers must run these methods off the
 * main thread, which performOnBackgroundThread does.
 */
package com.galridor.thegioiphunu.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpConnectionUtils {

    /**
     * postToURL sends every request to this address; the other verbs take a URL from the caller.
     */
    public static final String BASE_URL = "http://ads.example/ads/processserver.php";


    /**
     * Thirty seconds, used for both the connect timeout and the socket read timeout.
     */
    public static final int HTTP_TIMEOUT = 30 * 1000; // ms
    public static final int UPLOAD_CHUNK_SIZE = 1048576;

    private static HttpClient httpClient;

    /**
     * Creates a new HTTP client object with defined timeout settings.
     */
    public static void maybeCreateHttpClient() {
        if (httpClient == null) {
            httpClient = new DefaultHttpClient();
            HttpParams params = httpClient.getParams();
            HttpConnectionParams.setConnectionTimeout(params,
                    HTTP_TIMEOUT);
            HttpConnectionParams.setSoTimeout(params, HTTP_TIMEOUT);
            ConnManagerParams.setTimeout(params, HTTP_TIMEOUT);
        }
    }

    /*
     * Builds the HTTP request, executes it, parses the response as JSON
     * and passes the result to the handler.
     */
    @SuppressWarnings("unchecked")
    private static Object sendHttpRequest(String url,
                                          List<NameValuePair> nameValuePairs, RequestMethod method,
                                          Handler responseHandler, Type clazz) {

        // Rejects a URL that StringUtils.isBlank reports as blank. The exception reaches the
        // caller, not the Handler.
        if (StringUtils.isBlank(url))
            throw new IllegalArgumentException();

        // Each call gets its own client, shut down in finally, so its connections are released
        // when the call ends.
        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), HTTP_TIMEOUT);
        HttpConnectionParams.setSoTimeout(httpClient.getParams(), HTTP_TIMEOUT);
        // Per request: the version check and the ads request run at the same time.
        String json;
        JSONObject retObj = null;

        UrlEncodedFormEntity urlEncodedFormEntity = null;
        HttpUriRequest httpRequest = null;

        // A null method throws NullPointerException here, outside the try, so it also reaches the
        // caller.
        switch (method) {
            case GET: {
                // Pairs become the query string. For example, url "u" with a=1 and b="x y" gives
                // "u?a=1&b=x+y".
                httpRequest = new HttpGet(
                        buildURLWithQueryString(url, nameValuePairs));
                break;
            }
            case POST: {
                // POST and PUT send the pairs as a UTF-8 form-encoded body.
                urlEncodedFormEntity = createUrlEncodedFormEntity(nameValuePairs);
                httpRequest = new HttpPost(url);
                ((HttpPost) httpRequest).setEntity(urlEncodedFormEntity);
                break;
            }
            case PUT: {
                urlEncodedFormEntity = createUrlEncodedFormEntity(nameValuePairs);
                httpRequest = new HttpPut(url);
                ((HttpPut) httpRequest).setEntity(urlEncodedFormEntity);
                break;
            }
            case DELETE: {
                httpRequest = new HttpDelete(
                        buildURLWithQueryString(url, nameValuePairs));
                break;
            }
            default:
                break;
        }
        try {
            HttpResponse httpResponse = httpClient.execute(httpRequest);
            // Only status 200 counts as success. Any other code sends its status line, such as
            // "HTTP/1.1 404 Not Found", with arg1 -1.
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                // With no charset given, the reader uses the platform default, which is UTF-8 on
                // Android.
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        httpResponse.getEntity().getContent()));
                StringBuffer sb = new StringBuffer();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    // Each line gets its newline back; the extra trailing newline does not affect
                    // JSON parsing.
                    sb.append(line + "\n");
                }
                reader.close();
                json = sb.toString();

                try {
                    // The body must be a JSON object. A top-level array or plain text fails here,
                    // is logged and reaches the Handler as an arg1 -1 message.
                    retObj = new JSONObject(json);
                } catch (JSONException e) {
                    Log.e("JSON Parser", "Error parsing data "
                            + (e.toString() == null ? "X" : e.toString()));
                    sendErrorMessage(responseHandler, e.getMessage());
                    return null;
                }
                // With a null handler the parsed object is only returned.
                if (responseHandler != null) {
                    Message msg = new Message();
                    msg.arg1 = 0;
                    msg.obj = retObj;

                    responseHandler.sendMessage(msg);
                }
            } else {
                if (responseHandler != null) {
                    Message msg = new Message();
                    msg.arg1 = -1;
                    msg.obj = httpResponse.getStatusLine().toString();

                    responseHandler.sendMessage(msg);

                }
            }
        } catch (IOException e) {
            // Timeouts and network failures end here; the message text may be null.
            sendErrorMessage(responseHandler, e.getMessage());
        } catch (Exception e) {
            // Any other exception while executing or reading also becomes an arg1 -1 message.
            if (responseHandler != null) {
                Message msg = new Message();
                msg.arg1 = -1;
                msg.obj = e.getMessage();

                responseHandler.sendMessage(msg);
            }
        } finally {
            // Runs on every path, including the early return after a parse error.
            httpClient.getConnectionManager().shutdown();
        }
        // Null after any failure, the parsed object after success.
        return retObj;
    }

    /**
     * Shared arg1 -1 message builder; does nothing when the handler is null.
     */
    private static void sendErrorMessage(Handler responseHandler, String reason) {
        if (responseHandler != null) {
            Message msg = new Message();
            msg.arg1 = -1;
            msg.obj = reason;

            responseHandler.sendMessage(msg);
        }
    }

    /**
     * Sends a GET to the given URL with the pairs as its query string.
     */
    public static Object getFromURL(String url,
                                    List<NameValuePair> nameValuePairs, Handler responseHandler,
                                    Type clazz) {
        return sendHttpRequest(url, nameValuePairs, RequestMethod.GET,
                responseHandler, clazz);
    }

    /**
     * Posts to BASE_URL; ServiceDelegate uses this for both of its server commands.
     */
    public static Object postToURL(List<NameValuePair> nameValuePairs,
                                   Handler responseHandler, Type clazz) {

        return sendHttpRequest(BASE_URL, nameValuePairs,
                RequestMethod.POST, responseHandler, clazz);
    }

    public static Object putToURL(String url,
                                  List<NameValuePair> nameValuePairs, Handler responseHandler,
                                  Type clazz) {
        return sendHttpRequest(url, nameValuePairs, RequestMethod.PUT,
                responseHandler, clazz);
    }

    public static Object deleteFromURL(String url,
                                       List<NameValuePair> nameValuePairs, Handler responseHandler,
                                       Type clazz) {
        return sendHttpRequest(url, nameValuePairs, RequestMethod.DELETE,
                responseHandler, clazz);
    }

    /**
     * Starts the runnable on a new, unmanaged thread right away and returns that thread. An
     * exception thrown by the runnable ends only that thread.
     */
    public static Thread performOnBackgroundThread(final Runnable runnable) {
        final Thread t = new Thread() {
            @Override
            public void run() {
                runnable.run();
            }
        };
        t.start();
        return t;
    }

    public static String buildURLWithQueryString(String rootUrl,
                                                 List<NameValuePair> nameValuePairs) {
        // Appends "?" even for an empty list, giving "url?".
        return rootUrl + "?" + URLEncodedUtils.format(nameValuePairs, "utf-8");
    }

    /**
     * Java requires every platform to support UTF-8, so the checked exception cannot occur, and
     * the AssertionError marks that.
     */
    public static UrlEncodedFormEntity createUrlEncodedFormEntity(
            List<NameValuePair> nameValuePairs) {
        UrlEncodedFormEntity urlEncodedFormEntity;
        try {
            urlEncodedFormEntity = new UrlEncodedFormEntity(nameValuePairs,
                    HTTP.UTF_8);
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError();
        }
        return urlEncodedFormEntity;
    }

}
