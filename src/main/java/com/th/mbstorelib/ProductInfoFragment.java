/*
 * Renders the main details of the product set on the fragment and links to the shop's contact
 * screen. With no product, the bare layout is returned. Otherwise the name, shop name, price and
 * description are filled, and the image is loaded when its URL is non-null. The contact button
 * serializes the whole product to JSON and passes it as the "data" extra to ContactActivity, which
 * parses it back into ProductDetail.
 */
package com.th.mbstorelib;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.th.mbstorelib.model.ProductDetail;
import com.th.mbstorelib.util.Utils;

public class ProductInfoFragment extends ProductFragment{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.frag_product_info, null);
		// Declared final so the click listener can capture the product as it was when the view was
		// created.
		final ProductDetail product = getProduct();
		if(product != null){
			ImageView image = (ImageView) layout.findViewById(R.id.product_image);
			TextView name = (TextView) layout.findViewById(R.id.product_name);
			TextView shopname = (TextView) layout.findViewById(R.id.shop_name);
			TextView price = (TextView) layout.findViewById(R.id.product_price);
			TextView detail = (TextView) layout.findViewById(R.id.product_detail);
			LinearLayout button = (LinearLayout) layout.findViewById(R.id.btn_contact);
			
			name.setText(product.getName());
			// Requires the product's shop to be non-null.
			shopname.setText(product.getShop().getName());
			price.setText(product.getPrice());
			detail.setText(product.getDetail());
			
			ImageLoader imgLoader = ImageLoader.getInstance();
			imgLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
			if(product.getImage() != null)
				imgLoader.displayImage(product.getImage(), image, Utils.getDisplayImageOptions());
			
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(product == null) return;
					
					Gson gson = new Gson();
					// The full ProductDetail goes into the extra because ContactActivity reads the
					// shop fields from that JSON.
					String data = gson.toJson(product);
					Intent intent = new Intent(getActivity(), ContactActivity.class);
					intent.putExtra("data", data);
					getActivity().startActivity(intent);
				}
			});
		}
		
		return layout;
	}
}
