package com.th.mbstorelib.net;

import org.json.JSONObject;

public class APIResult {
	private int result_code;
	private String result_msg;
    private String data;
    
    /**
     * Any parse failure is swallowed, leaving the code 0 and the message and data null, so
     * hasError() is then true.
     */
    APIResult(String rawData) {
        try{
            JSONObject jobject = new JSONObject(rawData);
            this.result_code = jobject.getInt("result_code");
            this.result_msg = jobject.getString("result_msg");
            Object dataValue = jobject.get("data");
            // Arrays and objects are kept as their JSON text, so an empty array arrives here as
            // the string "[]".
            this.data = (dataValue != null)? dataValue.toString() : null;
        } catch (Exception e) {}
    }
	
    /**
     * Trả về mã lỗi trả về từ server
     */
	public int getCode() {
		return this.result_code;
	}
    
    /**
     * Trả về thông báo trả về từ server
     */
    public String getMessage(){
        return this.result_msg;
    }
    
    /**
     * Kiểm tra có xảy ra lỗi hay không?
     */
	public boolean hasError() {
		// Both 200 and 100 count as success; 100 is the "no data" success that emptyData() also
		// accepts.
		return ((result_code != 200) && (result_code != 100));
	}
    
    /**
     * Kiểm tra có data hay không
     */
	public boolean hasData() {
		return ((this.result_code == 200) && ((this.data != null) && (!this.data.equals("[]"))));
	}
	
    /**
     * Kiểm tra data có rỗng không
     */
	public boolean emptyData() {
		return ((this.result_code == 100) || ((this.data == null) || (this.data.equals("[]"))));
	}
    
    /**
     * Lấy giá trị data
     */
	public String getData() {
		return this.data;
	}
}
