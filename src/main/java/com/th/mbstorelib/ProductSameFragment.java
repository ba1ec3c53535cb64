/*
 * Shows the general product list inside a product's detail pages. It never reads the product set
 * on it, and fetches through ProductAdapter.loadData on its first onCreateView only, reattaching
 * the same adapter afterwards.
 */
package com.th.mbstorelib;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * Lists the products, loaded as ListProductFragment loads them.
 */
public class ProductSameFragment extends ProductFragment{

	private ProductAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.frag_list_product, null);
		ListView list = (ListView) layout.findViewById(R.id.list_highlight);
		if(adapter == null) {
			adapter = new ProductAdapter(getActivity(),R.layout.item_product);
			adapter.loadData();
		}
		list.setAdapter(adapter);
		return layout;
	}
}
