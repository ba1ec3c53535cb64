/*
 * Getters only. Gson fills the fields by their names, so renaming a field changes the JSON key it
 * reads. A field missing from the JSON stays null, album and shop included, so callers must check
 * before use.
 */
package com.th.mbstorelib.model;

import java.util.ArrayList;

/**
 * One product with its album and shop, as Gson reads it from product_getdetail and writes it for
 * ContactActivity.
 */
public class ProductDetail {
	private String name;
	private String image;
	private String price;
	private String detail;
	private ArrayList<String> album;
	private Shop shop;
	
	public String getName() {
		return this.name;
	}
	
	public String getImage() {
		return this.image;
	}
	
	public String getPrice() {
		return this.price;
	}
	
	public String getDetail() {
		return this.detail;
	}
	
	public ArrayList<String> getAlbum() {
		return this.album;
	}
	
	public Shop getShop() {
		return this.shop;
	}
	
	/**
	 * Static nested, so Gson can create it without an enclosing ProductDetail instance.
	 */
	public static class Shop {
		private String name;
		private String address;
		private String phone;
		private String email;
		private String logo;
		
		public String getName() {
			return this.name;
		}
		
		public String getAddress() {
			return this.address;
		}
		
		public String getPhone() {
			return this.phone;
		}
		
		public String getEmail() {
			return this.email;
		}
		
		public String getLogo() {
			return this.logo;
		}
	}
}
