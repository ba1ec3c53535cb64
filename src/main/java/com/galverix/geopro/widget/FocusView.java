/*
 * Draws a crosshair target that the user can tap or drag. A touch that starts inside the centred
 * square becomes a press, which redraws the target highlighted. Releasing a press triggers
 * performClick. Moving more than a threshold during a press switches to moving, and the view then
 * follows the finger. The view also holds an azimuth and either a distance or a latitude/longitude
 * pair, and by_dist records which of the two was set last.
 */
package com.galverix.geopro.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class FocusView extends View {

	private Paint p;
	/**
	 * min_click is 8 dp, the drag distance that turns a press into a move.
	 */
	private float stroke, _dx, _dy, _azimuth, min_click;
	private RectF finger;
	private double _lat, _lng, _dist;
	private int color;

	private final int STATE_NONE = 0;
	private final int STATE_PRESS = 1;
	private final int STATE_MOVE = 2;

	private int state;
	/**
	 * True after setDist and false after setLocation, so callers can tell which target kind is
	 * current.
	 */
	private boolean by_dist = true;

	public FocusView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FocusView(Context context) {
		super(context);
		init();
	}

	public void setColor(int c) {
		color = c;
		p.setColor(c);
	}

	/**
	 * Invalidates so the press highlight appears and disappears right away.
	 */
	private void setState(int s) {
		state = s;
		invalidate();
	}

	public void setDist(double d) {
		by_dist = true;
		_dist = d;
	}

	public double getDist() {
		return _dist;
	}
	
	public boolean byDist(){
		return by_dist;
	}

	public void setAzimuth(float a) {
		_azimuth = a;
	}

	public float getAzimuth() {
		return _azimuth;
	}

	public void setLocation(double lat, double lng) {
		by_dist = false;
		_lat = lat;
		_lng = lng;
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
		p = new Paint();
		p.setStyle(Style.STROKE);
		stroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
				getContext().getResources().getDisplayMetrics());
		min_click = stroke * 8;
		p.setStrokeWidth(stroke);
		setColor(Color.YELLOW);

		setState(STATE_NONE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			_dx = event.getX();
			_dy = event.getY();
			// A touch outside the square leaves the state NONE, so later MOVE events do nothing
			// until the next touch-down.
			if (finger != null && finger.contains(_dx, _dy)) {
				setState(STATE_PRESS);
			} else {
				setState(STATE_NONE);
			}
			break;
		case MotionEvent.ACTION_UP:
			_dx = _dy = 0;
			if (getState() == STATE_PRESS) {
				setState(STATE_NONE);
				performClick();
			} else {
				setState(STATE_NONE);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (getState() == STATE_PRESS) {
				// Example: at 3 px per dp, min_click is 24 px, so a 30 px slide turns the press
				// into a move.
				if (Math.abs(event.getX() - _dx) > min_click
						|| Math.abs(event.getY() - _dy) > min_click) {
					setState(STATE_MOVE);
				}
			} else if (getState() == STATE_MOVE) {
				// Touch coordinates are relative to the view, so shifting it by the offset from
				// the touch-down point keeps that point under the finger. That is why _dx and _dy
				// are not updated.
				setX(getX() + event.getX() - _dx);
				setY(getY() + event.getY() - _dy);
			}
		default:
			break;
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float wh = canvas.getWidth() > canvas.getHeight() ? canvas.getHeight()
				: canvas.getWidth(), cx = canvas.getWidth() / 2f, cy = canvas
				.getHeight() / 2f, r = wh / 2 - stroke;
		if (getState() == STATE_PRESS) {
			// Inverting every bit gives the opposite colour, and setAlpha then replaces the
			// inverted alpha. Example: yellow 0xFFFFFF00 becomes blue at alpha 100.
			p.setColor(~color);
			p.setAlpha(100);
			p.setStyle(Style.FILL);
			canvas.drawCircle(cx, cy, r, p);
			// The ring shrinks to four fifths of its size inside the filled disc while pressed.
			r *= 4f / 5;
			p.setStyle(Style.STROKE);
			p.setColor(color);
		}
		canvas.drawCircle(cx, cy, r, p);
		canvas.save();
		// Four ticks a quarter-turn apart, each running from r/4 to 3r/4 away from the centre.
		for (int i = 0; i < 4; i++) {
			canvas.rotate(90, cx, cy);
			canvas.drawLine(cx, cy - r / 4, cx, cy - r + r / 4, p);
		}
		canvas.restore();
		super.onDraw(canvas);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		int wh = w > h ? h : w;
		int cx = w / 2, cy = h / 2;
		// A square the size of the shorter side, centred in the view, with integer division.
		finger = new RectF(cx - wh / 2, cy - wh / 2, cx + wh / 2, cy + wh / 2);
		super.onSizeChanged(w, h, oldw, oldh);
	}
}
