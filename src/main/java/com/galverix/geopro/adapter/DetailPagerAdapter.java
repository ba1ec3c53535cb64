/*
 * Builds three detail pages for one project and hands each the same ProjectDTO: a map, a
 * properties page and an images page. It serves them to a ViewPager through
 * FragmentStatePagerAdapter, and supplies a titled tab view for each page to PagerIndicator. Page
 * positions and indicator indices must stay in step: position 0 is the map, 1 the properties and 2
 * the images.
 */
package com.galverix.geopro.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galverix.cameracompass.MapFragment;
import com.galverix.cameracompass.ProjectImagesFragment;
import com.galverix.cameracompass.ProjectPropertiesFragment;
import com.galverix.cameracompass.R;
import com.galverix.geopro.model.ProjectDTO;
import com.galverix.geopro.widget.PagerIndicator;

import java.util.ArrayList;

public class DetailPagerAdapter extends FragmentStatePagerAdapter  implements PagerIndicator.IndicatorAdapter{
	/**
	 * Holds the fragments in page order; getItem returns these same instances rather than creating
	 * new ones.
	 */
	private ArrayList<Fragment> pages;
	private Context con;
	
	public DetailPagerAdapter(FragmentManager fm, Context con, ProjectDTO project) {
		super(fm);
		this.con = con;
		
		pages = new ArrayList<Fragment>();
		
		ProjectImagesFragment img = new ProjectImagesFragment();
		img.setProject(project);
		
		ProjectPropertiesFragment pro = new ProjectPropertiesFragment();
		pro.setProject(project);
		
		MapFragment map = new MapFragment();
		map.setProject(project);
		
		// The add order fixes each page's position and must match the cases in getIndicator, or
		// tabs will be titled for the wrong page.
		pages.add(map);
		pages.add(pro);
		pages.add(img);
	}

	@Override
	public Fragment getItem(int position) {
		return pages.get(position);
	}

	@Override
	public int getCount() {
		return pages != null ? pages.size() : 0;
	}

	@Override
	public View getIndicator(int index) {
		// Inflates with a null parent, so the view carries no layout params from a container. An
		// index outside 0 to 2 returns the view with no title text set.
		View v = ((LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.indicator_detail, null);
		TextView name = (TextView) v.findViewById(R.id.title);
		name.setAllCaps(true);
		
		switch(index){
		case 0:
			name.setText(con.getString(R.string.project_map));
			break;
		case 1:
			name.setText(con.getString(R.string.project_config));
			break;
		case 2:
			name.setText(con.getString(R.string.images));
			break;
		}
		
		return v;
	}
}
