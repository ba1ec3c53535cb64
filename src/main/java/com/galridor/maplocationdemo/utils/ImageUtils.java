package com.galridor.maplocationdemo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.galridor.utils.BitmapHelper;

import java.io.File;

/**
 * Marker bitmaps of reqW x reqH pixels (set by the map before use).
 */
public class ImageUtils {
	public static int reqW;
	public static int reqH;

	/**
	 * The picture at path, scaled and centre-cropped to reqW x reqH; null if it cannot be read.
	 */
	public static Bitmap resizeMarkerImage(String path) {
		return BitmapHelper.decodeFile(new File(path), reqW, reqH, false);
	}

	public static Bitmap resizeMarkerImage_Default(Context context, int resId) {
		Bitmap bm = BitmapHelper.drawableToBitmap(context.getResources().getDrawable(resId));
		return BitmapHelper.getScaledBitmap(bm, reqW, reqH);
	}

	/**
	 * Measures the view within the screen size, lays it out and draws it into a bitmap of its size.
	 */
	public static Bitmap createDrawableFromView(Context context, View view) {
		int w = context.getResources().getDisplayMetrics().widthPixels;
		int h = context.getResources().getDisplayMetrics().heightPixels;
		view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.AT_MOST),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}
}
