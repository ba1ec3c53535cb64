/*
 * Keeps the width ImageView measured and sets the height to width * 4 / 3 in integer arithmetic.
 * Width 300 gives 400, and width 100 gives 133.
 */
package com.galverix.geopro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose height follows its width at 3:4 (width:height).
 */
public class ImageView34 extends ImageView {

	public ImageView34(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int w = getMeasuredWidth();
		setMeasuredDimension(w, w * 4 / 3);
	}
}
