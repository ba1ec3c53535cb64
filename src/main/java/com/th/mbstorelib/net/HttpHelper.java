/*
 * Sends a form-encoded POST and returns the response body as text only when the status is 200.
 * Every other outcome yields null, including a failed connection or a parse error, because
 * exceptions inside are swallowed. Each call builds its own client with 30-second connect and
 * socket timeouts and shuts it down in finally, so no connection outlives the call.
 */
package com.th.mbstorelib.net;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * Helper để gửi request lên server
 */
class HttpHelper {
	private static final int CONNECT_TIMEOUT = 30000;
	private static final int POST_TIMEOUT = 30000;
    private static final String usr = "";
    private static final String pwd = "";
    
	static String makeRequest(String url, ArrayList<NameValuePair> params) throws Exception {
		BasicHttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, CONNECT_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParameters, POST_TIMEOUT);
		
		DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
		
		HttpPost httppost = new HttpPost(url);
        String result = null;
        
		try {
            URL u = new URL(url);            
            // Credentials are scoped to the URL's host and port; getPort() gives -1 when the URL
            // names no port.
            httpclient.getCredentialsProvider().setCredentials(new AuthScope(u.getHost(), u.getPort()), 
                new UsernamePasswordCredentials(usr , pwd)); 
               
			// With null params the POST is sent with no body.
			if(params != null){
                httppost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            }
            
			HttpResponse response = httpclient.execute(httppost);
            
            if (response != null) {        
                // A missing status line maps to 1000, which is not 200, so the result stays null.
                int httpCode = (response.getStatusLine() != null)? response.getStatusLine().getStatusCode() : 1000;
                
                if (httpCode == HttpStatus.SC_OK) {
                    result = convertStreamToString(response.getEntity().getContent());
                }
            }
		} catch (Exception e) {

		} finally {
			httpclient.getConnectionManager().shutdown();
		}

		return result;
	}

	private static String convertStreamToString(InputStream is) {
		StringBuilder sb = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));

		try {
			String lineData;

			// readLine drops each line ending and "\n" is appended instead, so the text always
			// ends in a newline and CRLF becomes LF; a read error makes the whole result null.
			while ((lineData = reader.readLine()) != null)
				sb.append(lineData + "\n");

		} catch (Exception exception) {
			return null;
		}

		return sb.toString();
	}
}
