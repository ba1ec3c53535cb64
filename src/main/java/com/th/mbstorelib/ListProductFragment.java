/*
 * Shows the product list and opens DetailActivity for a tapped row. The ProductAdapter is created
 * and told to load only on the first onCreateView; later view recreations reattach the same
 * adapter, so the list is not fetched again. A tap passes that row's product ID as the
 * "product_id" extra.
 */
package com.th.mbstorelib;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

public class ListProductFragment extends Fragment{
	
	private ProductAdapter adapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.frag_list_product, null);
		ListView list = (ListView) layout.findViewById(R.id.list_highlight);

		if(adapter == null) {
			adapter = new ProductAdapter(getActivity(),R.layout.item_product);
			list.setAdapter(adapter);
			
			adapter.loadData();
		}else{
			list.setAdapter(adapter);
		}
		
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String id_p = adapter.getPID(position);
				
				// getPID returns null for a position at or past the adapter's count, and then no
				// screen opens.
				if(id_p == null) return;
				
				Intent intent = new Intent(getActivity(), DetailActivity.class);
				intent.putExtra("product_id", id_p);
				getActivity().startActivity(intent);
			}
		});
		
		return layout;
	}
	
}
