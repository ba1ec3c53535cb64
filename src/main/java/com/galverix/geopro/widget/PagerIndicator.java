/*
 * Shows one indicator view per ViewPager page in an equal-width row, supplied by a pager adapter
 * that implements IndicatorAdapter. Tapping an indicator jumps to that page. Alpha marks the
 * current page: 1.0 for the active page and 0.4 for the others, with a cross-fade between
 * neighbours while the pager scrolls. attachTo must be called to build the row, and the indicators
 * are created only there. An optional OnPageChange callback is told of each selected page.
 */
package com.galverix.geopro.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class PagerIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
	public interface IndicatorAdapter {
		View getIndicator(int index);
	}
	
	public interface OnPageChange {
		void onPageChange(int pos);
	}
	
	private OnPageChange additional;
	private ViewPager pager;
	/**
	 * setChildState maps af 0..1 linearly onto alpha 0.4..1.0; for example, af 0.5 gives 0.4 + 0.5
	 * × 0.6 = 0.7.
	 */
	private final float DEFAULT_ALPHA = 0.4f;
	/**
	 * Stays false while the user drags or the pager settles, so onPageSelected then leaves the
	 * fades from onPageScrolled in place.
	 */
	private boolean scroll_state_idle = true;
	
	public void attachTo(ViewPager pager, OnPageChange additional) {
		if(this.pager != null) {
			// Detaches this view from the previously attached pager so it no longer drives these
			// indicators.
			this.pager.setOnPageChangeListener(null);
		}
		this.pager = pager;
		this.additional = additional;
		refresh();
		// Listens only when the adapter supplies indicators; any other pager leaves the row empty
		// and unresponsive.
		if(this.pager != null && this.pager.getAdapter() instanceof IndicatorAdapter)
			this.pager.setOnPageChangeListener(this);
	}
	
	public PagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	private void refresh() {
		removeAllViews();
		if(pager == null || pager.getAdapter() == null || (!(pager.getAdapter() instanceof IndicatorAdapter)))
			return;
		if(pager.getAdapter().getCount() == 0)
			return;
		int pagerCount = pager.getAdapter().getCount();
		IndicatorAdapter adapter = (IndicatorAdapter)pager.getAdapter();
		// One params object with width 0 and weight 1 is shared by every child, so the row splits
		// evenly, for example into quarters for four pages.
		LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT);
		lp.weight = 1;
		for(int i = 0; i < pagerCount; ++i) {
			View child = adapter.getIndicator(i);
			child.setLayoutParams(lp);
			// A per-iteration final copy is needed so each click listener targets its own page.
			final int pos = i;
			child.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(pos);
				}
			});
			addView(child);
		}
		updateState();
	}
	
	@SuppressLint("NewApi")
	private void setChildState(int pos, float af) {
		View v = getChildAt(pos);
		v.setAlpha(DEFAULT_ALPHA + af*(1 - DEFAULT_ALPHA));			
	}
	
	private void updateState() {
		int childCount = getChildCount();
		for(int i = 0; i < childCount; ++i) {
			setChildState(i, 0);
		}
		// Runs after all children are dimmed, so exactly the current page ends at full alpha.
		setChildState(pager.getCurrentItem(), 1);
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		scroll_state_idle = (state == ViewPager.SCROLL_STATE_IDLE);
		if(scroll_state_idle)
			updateState();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int pixel) {
		// Example: position 2 with offset 0.25 gives child 2 af 0.75 (alpha 0.85) and child 3 af
		// 0.25 (alpha 0.55). The bounds check skips a next child past the last page.
		setChildState(position, 1 - positionOffset);
		if(position + 1 < getChildCount())
			setChildState(position + 1, positionOffset);
	}
	
	@Override
	public void onPageSelected(int page) {
		if(scroll_state_idle)
			updateState();
		if(additional != null)
			additional.onPageChange(page);
	}

}
