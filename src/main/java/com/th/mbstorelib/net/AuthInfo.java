/*
 * Holds an app id and token that never change after construction; MBSRequest.create sends them as
 * form parameters.
 */
package com.th.mbstorelib.net;

public class AuthInfo {
    private String app_id;
    private String app_token;
    
    public AuthInfo (String app_id, String app_token) {
        this.app_id = app_id;
        this.app_token = app_token;
    }
    
    public String getAppID() {
        return this.app_id;
    }
    
    public String getAppToken() {
        return this.app_token;
    }
}
