/*
 * Shows one product across four swipeable pages, with the product's data fetched from the store
 * API. onCreate builds the pager, its TabsAdapter and the title indicator before any data exists,
 * then starts a NetTask if a "product_id" extra is present. The task runs the request in the
 * background with the credentials held by MBStore. On the UI thread it parses the JSON into
 * ProductDetail and hands it to the adapter, which rebuilds the pages so each fragment receives
 * the product. Starting another load or destroying the activity cancels the pending task.
 */
package com.th.mbstorelib;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.google.gson.Gson;
import com.th.mbstorelib.model.ProductDetail;
import com.th.mbstorelib.net.APIResult;
import com.th.mbstorelib.net.MBSRequest;
import com.th.mbstorelib.widget.TitlePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class DetailActivity extends FragmentActivity{

	private ViewPager pager;
	private TitlePageIndicator indicators;
	private TabsAdapter adapter;
	private NetTask netTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_product);
		
		pager = (ViewPager) findViewById(R.id.pager);
		indicators = (TitlePageIndicator) findViewById(R.id.titles);
		loadTabs();
		
		String pid = getIntent().getStringExtra("product_id");
		if(pid != null)
			loadData(pid);
	}
	
	private void loadData(String pid){
		// AsyncTask.cancel makes a cancelled task skip onPostExecute, so an older response cannot
		// reach the adapter after a newer request starts.
		if(netTask != null)
			netTask.cancel(true);
		
		netTask = new NetTask();
		netTask.execute(pid);
	}
	
	/**
	 * Must run before loadData, because NetTask.onPostExecute calls adapter.loadProduct.
	 */
	private void loadTabs() {
		adapter = new TabsAdapter(getSupportFragmentManager());
		pager.setAdapter(adapter);
		indicators.setViewPager(pager);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling here keeps onPostExecute from updating the adapter of a destroyed activity.
		if(netTask != null)
			netTask.cancel(true);
	}
	
	private class NetTask extends AsyncTask<String, String, APIResult>{

		@Override
		protected APIResult doInBackground(String... params) {
			// Without a pid the task yields null, which onPostExecute ignores.
			if(params == null || params.length == 0) return null;
			
			String pid = params[0];
			// API_PRODUCT_DETAIL fetches one product's details, keyed by the "pid" parameter.
			MBSRequest request = MBSRequest.create(MBSRequest.API_PRODUCT_DETAIL, MBStore.getAuthInfo());
			request.addParam("pid", pid);
			return request.execute();
		}

		@Override
		protected void onPostExecute(APIResult result) {
			super.onPostExecute(result);
			
			// A null result or null/empty data leaves the pages showing no product.
			if(result == null || result.getData() == null || result.getData().equals("")){
				return;
			}
			
			Gson gson = new Gson();
			adapter.loadProduct(gson.fromJson(result.getData(),ProductDetail.class));
		}
		
	}
	
	private class TabsAdapter extends FragmentStatePagerAdapter{

		/**
		 * frags and titles are parallel lists indexed by page position; both hold four entries, so
		 * getCount also bounds getPageTitle.
		 */
		private List<ProductFragment> frags = new ArrayList<ProductFragment>();
		private List<String> titles = new ArrayList<String>();
		private ProductDetail product;
		
		public TabsAdapter(FragmentManager fm) {
			super(fm);
			frags.add(new ProductInfoFragment());
			frags.add(new ProductAlbumFragment());
			frags.add(new ProductSameFragment());
			frags.add(new ProductSameFragment());
			
			titles.add(getString(R.string.product_info_short));
			titles.add(getString(R.string.image));
			titles.add(getString(R.string.video));
			titles.add(getString(R.string.product_rel));
		}

		/**
		 * notifyDataSetChanged with getItemPosition returning POSITION_NONE makes the pager drop
		 * its pages and call getItem again, which is what pushes the new product into each
		 * fragment.
		 */
		public void loadProduct(ProductDetail product) {
			this.product = product;
			notifyDataSetChanged();
		}
		
		@Override
		public Fragment getItem(int position) {
			// The same fragment instance is returned each time, with its product refreshed first;
			// before a load finishes the product is null.
			frags.get(position).setProduct(product);
			return frags.get(position);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// toUpperCase uses the device's default locale.
			return titles.get(position).toUpperCase();
		}

		@Override
		public int getCount() {
			return frags.size();
		}
		
		// Forces the pages to be rebuilt when the product changes
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}
}
