package com.th.mbstorelib;

import android.support.v4.app.Fragment;

import com.th.mbstorelib.model.ProductDetail;

/**
 * Base of the product pages: holds the product that DetailActivity's TabsAdapter hands in.
 */
public class ProductFragment extends Fragment{

	private ProductDetail product;
	
	public void setProduct(ProductDetail product) {
		this.product = product;
	}
	
	public ProductDetail getProduct() {
		return this.product;
	}
}
