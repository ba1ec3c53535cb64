package com.th.mbstorelib.net;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MBSRequest {
	//describe API ID
	public static final int API_PRODUCT_LIST = 0;
	public static final int API_PRODUCT_DETAIL = 1;
	
    private ArrayList<NameValuePair> params;
	/**
	 * Every request URL is this prefix plus the API name, e.g. "product_getlist" gives
	 * ".../mbshop/api/product_getlist".
	 */
	private final String URL_PREFIX = "http://adserver.example/mbshop/api/";
	private String url;
    /**
     * Indexed by the API_* constants, so their values must stay equal to positions in this array.
     */
    private final String[] apis = new String[] {
		"product_getlist",
		"product_getdetail"
	};
    
    public MBSRequest() {
        
    }
	
	/**
	 * Tạo lập 1 đối tượng Request tới Server.
	 * 
	 * @param apiID	ID của API cần gọi.
	 * @param auth lưu giữ thông tin xác thực server như: appid và token, nó được cấp phát từ phiá server.
	 * @return 1 đối tượng MBSRequest, được sử dụng cho việc Gọi Request tới Server.
	 */
	public static MBSRequest create(int apiID, AuthInfo auth) {
        MBSRequest request = new MBSRequest();
        
		// An unknown API id leaves the path empty, so the request goes to the bare prefix.
		if(apiID >= 0 && apiID < request.apis.length){		
            request.url = request.apis[apiID];
        } else {
            request.url = "";
        }
        
        request.params = new ArrayList<NameValuePair>();
        
        // Without auth no credentials are sent; later addParam calls append after them in call
        // order.
        if (auth != null) {
            request.params.add(new BasicNameValuePair("app_id", auth.getAppID()));
            request.params.add(new BasicNameValuePair("app_token", auth.getAppToken()));
        }
        
		return request;
	}
	
	/**
	 * Thêm tham số đầu vào kiểu String.
	 * 
	 * @param param Tên tham số.
	 * @param value Giá trị tham số.
	 */
	public void addParam(String param, String value){
		params.add(new BasicNameValuePair(param, value));
	}
    
    /**
     * Thêm tham số đầu vào kiểu Boolean.
     * 
     * @param param Tên tham số.
     * @param value Giá trị tham số.
     */
    public void addParam(String param, boolean value){
        // Booleans travel as "1" or "0".
        params.add(new BasicNameValuePair(param, value ? "1" : "0"));
    }
	
	/**
	 * Xử lý và gọi mạng, lấy giá trị từ server và trả về dưới dạng 1 đối tượng APIResult.
	 * 
	 * @return giá trị trả về sau khi request tới API.
	 */
	public APIResult execute() {
        String rawResult = null;
        
        try { 
            rawResult = HttpHelper.makeRequest(URL_PREFIX + this.url, params);
        } catch (Exception e) {
        
        }
        
        //check that the server returned a response
        if((rawResult != null) && (!rawResult.equals(""))){
            return new APIResult(rawResult);
        }
        
        return null;
	}
}
