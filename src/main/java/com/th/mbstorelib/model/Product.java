package com.th.mbstorelib.model;

/**
 * One item of the product list, as Gson reads it from product_getlist.
 */
public class Product {
	private String id;
	private String name;
	private String image;
	private String shop_name;
	private String price;
	
	public String getID() {
		return this.id;
	}
	
	public String getName() {
		return this.name;
	}
	
	public String getImage() {
		return this.image;
	}
	
	public String getShopName() {
		return this.shop_name;
	}
	
	public String getPrice() {
		return this.price;
	}
}
