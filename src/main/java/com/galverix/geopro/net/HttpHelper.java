/*
 * Sends one form-encoded POST and returns the response body as text, or null on any failure.
 * makeRequest builds a new client for each call with both timeouts and adds credentials for the
 * target host and port. It posts the optional fields as UTF-8 and passes the stream of a 200
 * response to convertStreamToString. No state is kept between calls.
 */
package com.galverix.geopro.net;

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

public class HttpHelper {
	/**
	 * HTTP connection management
	 */
	private static final int CONNECT_TIMEOUT  = 30000;
	private static final int POST_TIMEOUT     = 30000;
	private static final String usr = "";
	private static final String pwd = "";
	public static String makeRequest(String url,
			ArrayList<NameValuePair> paramPost) throws Exception {
		HttpResponse response;
		BasicHttpParams basicHttpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(basicHttpParams,
				CONNECT_TIMEOUT);
		HttpConnectionParams.setSoTimeout(basicHttpParams, POST_TIMEOUT);
		DefaultHttpClient httpclient = new DefaultHttpClient(basicHttpParams);  
		HttpPost httppost = new HttpPost(url);
		String retorno = null;
		try {
			URL u = new URL(url);
			// When the URL has no explicit port, getPort() gives -1, which AuthScope treats as any
			// port.
			httpclient.getCredentialsProvider().setCredentials(
		            new AuthScope(u.getHost(), u.getPort()),
		            new UsernamePasswordCredentials(usr, pwd));
			
			if (paramPost != null) {
				UrlEncodedFormEntity sendEntity = new UrlEncodedFormEntity(
						paramPost, "UTF-8");
				httppost.setEntity(sendEntity);
			}
			response = httpclient.execute(httppost);
			
			if(response != null){
				// A missing status line maps to 1000, so it leaves the result null, as does every
				// status other than 200.
				int status =  (response.getStatusLine() != null) ? response.getStatusLine()
						.getStatusCode() : 1000;
				if (status == HttpStatus.SC_OK) {
					InputStream in = response.getEntity().getContent();
					retorno = convertStreamToString(in);
				}
			}

		} catch (Exception ex) {
			// Timeouts, bad URLs and I/O errors all end here, so callers see failure only as a
			// null return.
			retorno = null;
		} finally {
			// Closes the client's connections, whatever the reply.
			httpclient.getConnectionManager().shutdown();
		}

		return retorno;
	}
	
	private static String convertStreamToString(InputStream in){
		String retorno = null;
        StringBuilder sb = new StringBuilder();
        BufferedReader r = new BufferedReader(new InputStreamReader(in));
            try {
            String line;
			while ((line = r.readLine()) != null) {
			    // Every line, the last included, gets a trailing "\n", so "a\r\nb" comes back as
			    // "a\nb\n".
			    sb.append(line + "\n");
			}
			retorno = sb.toString();
		} catch (Exception e) {
			retorno = null;
		}
		return retorno;
	}
}
