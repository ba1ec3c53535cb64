/*
 * Answers whether the device has connectivity in two ways. isNetworkOnline checks the system's
 * Wi-Fi and then mobile network state without any traffic, while CheckNetworkAvailable runs a real
 * POST on an AsyncTask worker thread and reports whether it got HTTP 200.
 */
package com.th.mbstorelib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class NetworkUtils {
    /**
     * Kiểm tra kết nối Internet
     */
    public static boolean isNetworkOnline(Context context) { 
        boolean status = false; 
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE); 
        // getNetworkInfo can return null for a network type the device lacks, so both branches
        // fall back to the mobile check and treat null as offline.
        NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI); 

        if (netInfo != null) {
            if (netInfo.isConnected()) { 
                status = true;
            } else { 
                netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE); 

                if(netInfo != null && netInfo.isConnected()) {
                    status = true;
                }
            }
        } else { 
            netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE); 

            if((netInfo != null) && (netInfo.isConnected())) {
                status =  true;
            }
        } 
        
        return status; 
    }
    
    /**
     * onPostExecute does nothing, so the Boolean from doInBackground is only reachable through
     * AsyncTask.get() or a subclass.
     */
    public static class CheckNetworkAvailable extends AsyncTask<String, Void, Boolean> {
        private static final int CONNECT_TIMEOUT = 30000;
        private Context context;
        
        public CheckNetworkAvailable(Context context) {
            this.context = context;
        }
        
        public boolean makeRequest(String url) {
            BasicHttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, CONNECT_TIMEOUT);
            
            DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);    
            HttpPost httppost = new HttpPost(url);
            
        	try {	
                HttpResponse response = httpclient.execute(httppost);
                
                if (response == null) {
                    return false;
                } else {
                    // A missing status line maps to 1000, so only a real 200 counts as available;
                    // any exception above yields false.
                    int httpCode = (response.getStatusLine() != null)? response.getStatusLine().getStatusCode() : 1000;
                    return (httpCode == HttpStatus.SC_OK);
                }
        	} catch (Exception e) {
                return false;
        	}
        }
        
        @Override
        protected Boolean doInBackground(String... _url) {
            // The passed URLs are ignored and a fixed address is always requested.
            return makeRequest("http://mp3.zing.vn/bai-hat/Tu-Ky-MTV/ZW69U667.html");   
        }
        
        @Override 
        protected void onPostExecute(Boolean result){ 
            //do nothing
        }
    }
}
