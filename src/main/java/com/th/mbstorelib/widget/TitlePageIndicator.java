/*
 * Shows a ViewPager's page titles as an equal-width row of tappable text views and keeps their
 * styling in step with the selected page. setViewPager makes this view the pager's page-change
 * listener and builds the row. Each page selection restyles the row through mark and is then
 * passed on to the optional outside listener. Callers that need page events therefore register
 * them here rather than on the pager.
 */
package com.th.mbstorelib.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of the pager's page titles; the current page's title is bold and opaque, the others dimmed.
 * A tap on a title selects its page.
 */
public class TitlePageIndicator extends LinearLayout implements PageIndicator {
	
	/**
	 * Set only by setViewPager. setCurrentItem, notifyDataSetChanged and the title clicks all read
	 * it, so setViewPager must come first.
	 */
	private ViewPager pager;
	/**
	 * May be null; each callback checks it before forwarding.
	 */
	private ViewPager.OnPageChangeListener listener;
	
	public TitlePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void setViewPager(ViewPager view) {
		this.pager = view;
		// ViewPager keeps a single listener set this way, so this replaces any listener set on the
		// pager earlier.
		this.pager.setOnPageChangeListener(this);
		notifyDataSetChanged();
	}
	
	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}
	
	@Override
	public void setCurrentItem(int item) {
		// When the item changes, the pager calls back onPageSelected, which restyles the row.
		pager.setCurrentItem(item);
	}
	
	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void notifyDataSetChanged() {
		// The row is rebuilt from scratch, so removed or renamed pages leave no stale titles
		// behind.
		removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		for(int i = 0; i < adapter.getCount(); i++) {
			TextView title = new TextView(getContext());
			title.setText(adapter.getPageTitle(i));
			title.setGravity(Gravity.CENTER);
			title.setPadding(4, 12, 4, 12);
			// A fresh final copy of i for each row, so each click listener keeps its own page.
			final int pos = i;
			title.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(pos);
				}
			});
			// Width 0 with weight 1 gives every title an equal share of the row.
			addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		// Building the row fires no onPageSelected, so the current page is marked here.
		mark(pager.getCurrentItem());
	}
	
	private void mark(int page) {
		for(int i = 0; i < getChildCount(); i++) {
			TextView title = (TextView) getChildAt(i);
			// The cast holds because notifyDataSetChanged adds only TextViews. A page outside 0 to
			// count-1 leaves every title normal and at half alpha.
			title.setTypeface(null, (i == page)? Typeface.BOLD : Typeface.NORMAL);
			title.setAlpha((i == page)? 1f : 0.5f);
			title.setSelected(i == page);
		}
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if(listener != null) listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}
	
	@Override
	public void onPageSelected(int position) {
		mark(position);
		if(listener != null) listener.onPageSelected(position);
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		if(listener != null) listener.onPageScrollStateChanged(state);
	}
}
