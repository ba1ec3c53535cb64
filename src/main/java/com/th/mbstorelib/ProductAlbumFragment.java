/*
 * Shows the product's album images in a two-column grid. The AlbumAdapter outlives view
 * recreations. It is filled from getProduct().getAlbum() only while it is empty and a product is
 * set, so a view created before the product arrives shows an empty grid until the next
 * onCreateView. Each cell is sized from the grid's current width and its image URL is loaded
 * through the shared ImageLoader.
 */
package com.th.mbstorelib;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.th.mbstorelib.util.Utils;

import java.util.ArrayList;

public class ProductAlbumFragment extends ProductFragment{

	/**
	 * Kept across onCreateView calls so loaded images are not reloaded when the view is rebuilt.
	 */
	private AlbumAdapter adapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.frag_product_album, null);
		GridView grid = (GridView) layout.findViewById(R.id.grid_image);
		
		if(adapter == null)
			adapter = new AlbumAdapter(getActivity(),R.layout.item_album);
		
		// getAlbum() must return a non-null list, since loadData iterates it directly.
		if(adapter.getCount() == 0 && getProduct() != null)
			adapter.loadData(getProduct().getAlbum());
		
		grid.setAdapter(adapter);
		
		return layout;
	}
	
	private class AlbumAdapter extends ArrayAdapter<String>{

		private ImageLoader imgLoader;
		public AlbumAdapter(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
			imgLoader = ImageLoader.getInstance();
			imgLoader.init(ImageLoaderConfiguration.createDefault(context));
		}
		
		public void loadData(ArrayList<String> data){
			// Clearing first makes a repeated load replace the album rather than append to it.
			clear();
			for(int i = 0; i < data.size(); i++)
				add(data.get(i));
			notifyDataSetChanged();
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				LayoutInflater inf = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inf.inflate(R.layout.item_album, null);
			}
			
			ImageView img = (ImageView) convertView.findViewById(R.id.img);
			
			// Two columns, each cell 4:3
			int width = parent.getWidth();
			// Example: a 720 px wide grid gives cells 360 px wide and 720/2*3/4 = 270 px high.
			img.getLayoutParams().width = width/2;
			// Integer division runs left to right: a 721 px grid gives 721/2 = 360, then 360*3 =
			// 1080, then 1080/4 = 270. Before layout getWidth() is 0, so cells are 0 by 0.
			img.getLayoutParams().height = width/2*3/4;
			
			imgLoader.displayImage(getItem(position), img, Utils.getDisplayImageOptions());
			
			return convertView;
		}
	}
}
