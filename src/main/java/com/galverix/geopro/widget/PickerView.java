/*
 * A draggable marker view drawn as a black pill with a white outline and a pointer at its bottom
 * centre, with a text label inside the pill. The shape is built in onSizeChanged and drawn in
 * onDraw. Touch drags move the view by its own X/Y, and the view reports STATE_MOVE during a drag.
 * The view also carries a target that is either a distance or a latitude/longitude pair, chosen by
 * whichever setter ran last, plus an azimuth shifted by 90 degrees in landscape.
 */
package com.galverix.geopro.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class PickerView extends View {
	private final int STATE_NONE = 0, STATE_MOVE = 1;
	
	private RectF pick;
	private Path arrow;
	private Paint p;
	private int state;
	/**
	 * _dx/_dy hold the touch-down point in view-local coordinates; stroke is 1dp converted to
	 * pixels.
	 */
	private float _dx, _dy, _azimuth, stroke;
	private double _lat, _lng, _dist;
	private boolean portrait, by_dist;
	private String label;
	
	public PickerView(Context context) {
		super(context);
		init();
	}
	
	private void setState(int state) {
		this.state = state;
	}

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public void setDist(double _dist) {
		// by_dist records which kind of target was set last; setLocation clears it, and init
		// starts it as true.
		this.by_dist = true;
		this._dist = _dist;
	}
	
	public double getDist() {
		return _dist;
	}
	
	public boolean byDist() {
		return by_dist;
	}
	
	public void setAzimuth(float azimuth) {
		_azimuth = azimuth;
		// Example: an azimuth of -120 in landscape becomes -30, then 330. In portrait it becomes
		// 240. Only one wrap is applied, so 300 in landscape stays 390.
		if(!portrait)
			_azimuth += 90;
		if(_azimuth < 0)
			_azimuth += 360;
	}
	
	public float getAzimuth() {
		return _azimuth;
	}
	
	public void setLocation(double _lat, double _lng) {
		this.by_dist = false;
		this._lat = _lat;
		this._lng = _lng;
	}
	
	public void setLabel(String label) {
		this.label = label;
		this.invalidate();
	}
	
	public String getLabel() {
		return label;
	}
	
	public double getLat() {
		return _lat;
	}
	
	public double getLng() {
		return _lng;
	}
	
	public int getState() {
		return state;
	}
	
	
	private void init() {
		// Orientation is read once at construction and is not updated if the configuration later
		// changes on the same instance.
		portrait = (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
		by_dist = true;
		setState(STATE_NONE);
		stroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getContext().getResources().getDisplayMetrics());
		p = new Paint();
		p.setTextAlign(Paint.Align.CENTER);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// arrow and pick exist only after the first onSizeChanged, so nothing custom is drawn
		// before layout.
		if(arrow != null) {
			p.setColor(Color.BLACK);
			p.setStyle(Paint.Style.FILL);
			canvas.drawPath(arrow, p);
			p.setColor(Color.WHITE);
			p.setStyle(Paint.Style.STROKE);
			canvas.drawPath(arrow, p);
			// Text is centred horizontally by the CENTER alignment; the baseline sits a quarter of
			// the pill height below its centre so the glyphs look vertically centred.
			canvas.drawText(label == null ? "":label, pick.centerX(), pick.centerY() + pick.height()/4f, p);
		}
		super.onDraw(canvas);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			_dx = event.getX();
			_dy = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			setState(STATE_MOVE);
			// Because the view itself moves, subtracting the grab point keeps it under the finger.
			// For example, grabbed at local x 20 and moved to local x 35, the view shifts right 15
			// and the finger is back at local 20.
			setX(this.getX() + event.getX() - _dx);
			setY(this.getY() + event.getY() - _dy);
			break;
		case MotionEvent.ACTION_UP:
			_dx = 0;
			_dy = 0;
			setState(STATE_NONE);
			break;
		}
		// Consuming every event, including ACTION_DOWN, is what lets this view receive the
		// following MOVE and UP events.
		return true;
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Example with h = 100 px and stroke = 2: the pill spans y 2 to 80, so r = 37. The pointer
		// runs from y 80 to the tip at 100 and is 20 px wide at its base. The text size becomes 78
		// × 3/5 = 46.8.
		pick = new RectF(stroke, stroke, w - stroke, h - 10 * stroke);
		float r = pick.height()/2f - stroke;
		arrow = new Path();
		arrow.moveTo(pick.left + r, pick.top);
		arrow.lineTo(pick.right - r, pick.top);
		arrow.arcTo(new RectF(pick.right - 2f*r, pick.top, pick.right, pick.bottom), -90, 180, false);
		arrow.lineTo(pick.centerX() + 5*stroke, pick.bottom);
		arrow.lineTo(pick.centerX(), h);
		arrow.lineTo(pick.centerX() - 5*stroke, pick.bottom);
		arrow.lineTo(pick.left + r, pick.bottom);
		arrow.arcTo(new RectF(pick.left, pick.top, pick.left + 2f*r, pick.bottom), 90, 180, false);
		arrow.close();
		p.setTextSize(pick.height()*3f/5f);
		super.onSizeChanged(w, h, oldw, oldh);
	}

}
