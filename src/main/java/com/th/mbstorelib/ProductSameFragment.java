package com.th.mbstorelib;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows only the empty list layout; the adapter field is never set.
 */
public class ProductSameFragment extends ProductFragment{

	private ProductAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.frag_list_product, null);
		return layout;
	}
}
