/*
 * Backs product list views with Product items fetched from the store API. loadData calls the
 * listener's onPrepare, then starts a NetTask. That task requests the list in the background and,
 * on the UI thread, parses the JSON array with Gson, appends each item and calls onComplete.
 * getView binds image, name, shop name and price into a possibly recycled row. getPID maps a row
 * position to its product ID for click handling.
 */
package com.th.mbstorelib;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.th.mbstorelib.model.Product;
import com.th.mbstorelib.net.APIResult;
import com.th.mbstorelib.net.MBSRequest;
import com.th.mbstorelib.util.Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * List adapter for products that clears itself and refills from MBSRequest.API_PRODUCT_LIST.
 */
public class ProductAdapter extends ArrayAdapter<Product>{

	/**
	 * Process-wide ImageLoader, initialised with the default configuration in the constructor
	 * before getView can use it.
	 */
	private ImageLoader imgLoader;
	/**
	 * Optional; while null, loadData and the task fire no callbacks.
	 */
	private LoadDataListener lsn;
	
	public ProductAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId);
		this.imgLoader = ImageLoader.getInstance();
		this.imgLoader.init(ImageLoaderConfiguration.createDefault(context));
	}

	public void setLoadDataListener(LoadDataListener lsn) {
		this.lsn = lsn;
	}
	
	public void loadData(){
		if(this.lsn != null)
			this.lsn.onPrepare();
		
		// Removing from the last index down keeps each getItem(i) within range as the count
		// shrinks.
		for(int i = getCount()-1; i >= 0; i--){
			remove(getItem(i));
		}
		
		notifyDataSetChanged();
		
		new NetTask().execute();
	}
	
	public String getPID(int position){
		// With three items, position 3 or higher yields null instead of reaching getItem.
		if(getCount() <= position) return null;
		
		return getItem(position).getID();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated only when the list has no recycled view to reuse.
		if(convertView == null){
			LayoutInflater inf = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inf.inflate(R.layout.item_product, null);
		}
		
		ImageView image = (ImageView) convertView.findViewById(R.id.prod_image);
		TextView name = (TextView) convertView.findViewById(R.id.prod_name);
		TextView shop = (TextView) convertView.findViewById(R.id.shop_name);
		TextView price = (TextView) convertView.findViewById(R.id.prod_price);
		
		if(getItem(position).getImage() != null)
			imgLoader.displayImage(getItem(position).getImage(), image, Utils.getDisplayImageOptions());
		name.setText(getItem(position).getName());
		shop.setText(getItem(position).getShopName());
		
		String price_value = getItem(position).getPrice();
		price.setText(price_value);
		
		// The price row is hidden for null, "" or exactly "0"; a value such as "0.0" is still
		// shown.
		if(price_value == null || price_value.equals("") || price_value.equals("0"))
			price.setVisibility(View.GONE);
		else
			price.setVisibility(View.VISIBLE);
		
		return convertView;
	}
	
	private class NetTask extends AsyncTask<String, String, APIResult>{

		@Override
		protected APIResult doInBackground(String... arg0) {
			return MBSRequest.create(MBSRequest.API_PRODUCT_LIST, MBStore.getAuthInfo()).execute();
		}

		@Override
		protected void onPostExecute(APIResult result) {
			// On an empty or failed response the task returns before onComplete, so the listener
			// sees onPrepare with no matching onComplete.
			if(result == null || result.getData() == null || result.getData().equals("")){
				return;
			}
			
			Gson gson = new Gson();
			Type type = new TypeToken<ArrayList<Product>>(){}.getType();
			ArrayList<Product> list = gson.fromJson(result.getData(), type);
			
			// An empty or null parsed list also returns before onComplete.
			if(list == null || list.size() == 0) return;
			
			for(int i = 0; i < list.size(); i++){
				add(list.get(i));
			}
			
			notifyDataSetChanged();
			if(lsn != null) lsn.onComplete();
		}
		
	}
}
