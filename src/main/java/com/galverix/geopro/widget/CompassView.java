/*
 * Draws a compass overlay: a tinted compass dial rotated by the azimuth, the heading as text, a
 * roll and pitch marker, coordinates or a fallback text, an address line and a magnetic-field bar.
 * Each part is drawn only when its flag bit is set in mode. The sensor and location setters only
 * store values and do not invalidate, so the caller must redraw the view. onDraw reads dstCps,
 * magProg and the font sizes, which initDimens sets only from onSizeChanged, so the view must be
 * sized before it draws.
 */
package com.galverix.geopro.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.galverix.cameracompass.R;

public class CompassView extends View {

	/**
	 * Each component is its own bit, so flags can be OR-ed into one mode value.
	 */
	public static final int C_COMPASS = 1;
	public static final int C_ORIENT = 2;
	public static final int C_LOCATION = 4;
	public static final int C_MF = 8;
	public static final int C_AXIS = 16;
	public static final int C_ADDRESS = 32;

	private int mode, color;
	private String locationUnknownText;
	
	/**
	 * ~0 has every bit set; setMode(MASK) in init turns every component on.
	 */
	private final int MASK = ~0;

	/**
	 * The font sizes, padding and line height stay zero until the first onSizeChanged.
	 */
	private float _roll, _pitch, _azimuth, _mag, FONT_LARGE, FONT_SMALL, PADDING,
			LINE_HEIGHT;
	private String _lat, _lng, address;
	private Paint pObj, pText, pAlpha;
	private Rect srcCps, dstCps, srcRoll, dstRoll;
	private RectF magProg;
	private Bitmap bCompass, bRoll;
	private boolean _lock, portrait;

	private final String[] DIRECTION_NAMES = { "N", "NE", "E", "SE", "S", "SW", "W", "NW" };

	public CompassView(Context context) {
		super(context);
		init();
	}

	public CompassView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * While locked, the sensor setters ignore new values so the display stays frozen; setAddress
	 * and setLocationUnknownText are not gated by the lock.
	 */
	public void setRoll(float roll) {
		if (_lock)
			return;
		_roll = roll;
	}

	public void setPitch(float pitch) {
		if (_lock)
			return;
		_pitch = pitch;
	}

	/**
	 * Inputs down to -360 end up non-negative after the single +360. Examples: portrait -30 gives
	 * 330; landscape -30 gives 60; landscape 300 gives 390, which getAzimuthName still maps to a
	 * direction. portrait is read only once, in init.
	 */
	public void setAzimuth(float azimuth) {
		if (_lock)
			return;
		_azimuth = azimuth;
		if (!portrait)
			_azimuth += 90.0f;
		if (_azimuth < 0f)
			_azimuth += 360f;
	}

	public float getAzimuth() {
		return _azimuth;
	}

	public void setMagnetic(float magnetic) {
		if (_lock)
			return;
		_mag = magnetic;
	}

	public void setLocation(String lat, String lng) {
		if (_lock)
			return;
		_lat = lat;
		_lng = lng;
	}

	public void setAddress(String address) {
		this.address = address;
	}
	
	public void setLocationUnknownText(String text){
		this.locationUnknownText = text;
	}
	
	/**
	 * True only when every bit of m is set in mode, so show(0) is true. With mode 5 (compass and
	 * location), show(C_COMPASS) is true and show(C_ORIENT) is false.
	 */
	public boolean show(int m){
		return (mode & m) == m;
	}
	
	public void setMode(int m){
		mode = m;
	}
	
	/**
	 * Sets or clears only the bits in c and leaves the other components as they were.
	 */
	public void setComponent(int c, boolean enable){
		if(enable)
			mode |= c;
		else
			mode &= (~c);
	}

	/**
	 * The first four columns of the matrix are zero, so each pixel's source RGB is dropped and
	 * replaced with the chosen colour, while alpha is kept. Bitmaps drawn with pObj become
	 * silhouettes in that colour. pObj and pText must already exist, which init guarantees by
	 * creating them first.
	 */
	public void setColor(int c) {
		color = c;
		float[] mat = new float[] { 0,  0, 0, 0, Color.red(color),
									0,  0, 0, 0, Color.green(color),
									0,  0, 0, 0, Color.blue(color),
									0,  0, 0, 1, 0 };
		ColorMatrix cmat = new ColorMatrix(mat);
		pObj.setColorFilter(new ColorMatrixColorFilter(cmat));
		pText.setColor(color);
	}

	public void lock() {
		_lock = true;
	}

	public void unlock() {
		_lock = false;
	}

	/**
	 * The paints must be created before setColor, which sets the filter on pObj and the colour on
	 * pText.
	 */
	private void init() {
		unlock();
		int orientation = getContext().getResources().getConfiguration().orientation;
		portrait = (orientation == Configuration.ORIENTATION_PORTRAIT);

		setMode(MASK);

		pObj = new Paint();
		pObj.setColor(Color.WHITE);
		pObj.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getContext().getResources().getDisplayMetrics()));

		pText = new Paint();
		
		pAlpha = new Paint();
		pAlpha.setStyle(Style.FILL);
		pAlpha.setColor(Color.BLACK);
		
		setColor(Color.WHITE);

		initBitmap();
	}

	/**
	 * Recycles any earlier bitmaps before decoding again. The source rects cover the whole image.
	 */
	private void initBitmap() {
		if (bCompass != null && !bCompass.isRecycled())
			bCompass.recycle();
		bCompass = null;
		bCompass = BitmapFactory.decodeResource(getContext().getResources(),
				R.drawable.compass);
		srcCps = new Rect(0, 0, bCompass.getWidth(), bCompass.getHeight());

		if (bRoll != null && !bRoll.isRecycled())
			bRoll.recycle();
		bRoll = null;
		bRoll = BitmapFactory.decodeResource(getContext().getResources(),
				R.drawable.roll);
		srcRoll = new Rect(0, 0, bRoll.getWidth(), bRoll.getHeight());
	}

	/**
	 * wh is the shorter side and r is a third of it. Example 900x1200: r = 1800/6 = 300,
	 * FONT_LARGE 72, FONT_SMALL 36, LINE_HEIGHT 43.2, PADDING 18 (integer division). dstCps is
	 * then a 600-pixel square centred in the view.
	 */
	private void initDimens(int w, int h) {
		int wh = w > h ? h : w;
		int r = 2 * wh / (3 * 2);
		FONT_LARGE = wh / 12.5f;
		FONT_SMALL = wh / 25f;
		LINE_HEIGHT = FONT_SMALL * 1.2f;
		PADDING = wh / 50;
		dstCps = new Rect(getWidth() / 2 - r, getHeight() / 2 - r,
				getWidth() / 2 + r, getHeight() / 2 + r);

		// roll marker sits just above the compass circle
		int rollR = r / 8;
		dstRoll = new Rect(getWidth() / 2 - rollR, getHeight() / 2 - r - rollR,
				getWidth() / 2 + rollR, getHeight() / 2 - r);

		// A bar at the left edge, PADDING wide and two-thirds of the height tall, ending PADDING
		// above the bottom. For h = 1200 and PADDING 18, it spans x 18..36 and y 382..1182.
		magProg = new RectF(PADDING, h - PADDING - h * 2 / 3, PADDING * 2, h
				- PADDING);

	}

	/**
	 * Pitch under 20 or over 160 counts as flat. In that case the roll marker is replaced by a
	 * small circle, and the heading text is not rotated by roll.
	 */
	private boolean isFlat() {
		return _pitch < 20f || _pitch > 160f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = canvas.getWidth();
		int height = canvas.getHeight();
		int cx = width / 2;
		int cy = height / 2;

		// Parts are drawn in order, so each later part paints over the earlier ones.
		if (show(C_AXIS)) {
			// x, vertical
			canvas.drawLine(cx, 0, cx, height, pObj);
			// y, horizontal
			canvas.drawLine(0, cy, width, cy, pObj);
		}
		if(show(C_COMPASS) || show(C_ORIENT)){
			// pAlpha is shared with the magnetic bar, which sets it to 255, so alpha is set again
			// before each use.
			pAlpha.setAlpha(100);
			canvas.drawCircle(cx, cy, dstCps.height() / 2, pAlpha);
		}
		if (show(C_COMPASS)) {
			// compass overlay
			if (bCompass != null && !bCompass.isRecycled()) {
				canvas.save();
					// Turns the dial opposite to the heading around the view centre.
					canvas.rotate(-_azimuth, cx, cy);
					canvas.drawBitmap(bCompass, srcCps, dstCps, pObj);
				canvas.restore();
			}
			// azimuth text
			pText.setTextAlign(Align.CENTER);
			pText.setTextSize(FONT_LARGE);
			canvas.save();
			// roll normalization
			if (!isFlat())
				canvas.rotate(-_roll, cx, cy);
			// Truncated angle plus direction, for example 30.7 gives "30°NE". The baseline sits a
			// quarter of the dial above centre, lowered by one large font height.
			canvas.drawText(getAngleName(_azimuth) + getAzimuthName(), cx,
					cy - dstCps.height() / 4 + FONT_LARGE, pText);
			canvas.restore();
		}
		// roll pitch
		if (show(C_ORIENT) && !isFlat()) {
			canvas.save();
				// Everything up to restore turns with the roll, so the marker and the text stay
				// level with the horizon.
				canvas.rotate(-_roll, cx, cy);
				if (bRoll != null && !bRoll.isRecycled())
					canvas.drawBitmap(bRoll, srcRoll, dstRoll, pObj);
				canvas.drawLine(cx - dstCps.height() / 20, cy, cx
						+ dstCps.height() / 20, cy, pObj);
				// Without the dial, the vertical line reaches the top of the circle. With the
				// dial, it is only a short cross arm.
				if (!show(C_COMPASS))
					canvas.drawLine(cx, cy - dstCps.height() / 2, cx, cy
							+ dstCps.height() / 20, pObj);
				else
					canvas.drawLine(cx, cy - dstCps.height() / 20, cx, cy
							+ dstCps.height() / 20, pObj);

				pText.setTextSize(FONT_SMALL);
				pText.setTextAlign(Align.CENTER);
				canvas.drawText("Roll: " + getAngleName(_roll), cx, cy
						+ dstCps.height() / 4 - LINE_HEIGHT, pText);
				canvas.drawText("Pitch: " + getAngleName(_pitch), cx, cy
						+ dstCps.height() / 4, pText);
			canvas.restore();
		} else if (show(C_ORIENT)) {
			// pObj's style is changed by this branch and by the magnetic bar, so it is set before
			// each shape that depends on it.
			pObj.setStyle(Style.STROKE);
			canvas.drawCircle(cx, cy, dstCps.height() / 20, pObj);
		}
		// coordinate
		if (show(C_LOCATION) && _lat != null && _lng != null && !_lat.equals("") && !_lng.equals("")) {
			pText.setTextSize(FONT_SMALL);
			pText.setTextAlign(Align.RIGHT);
			canvas.drawText(_lat, cx - LINE_HEIGHT / 2, height - PADDING, pText);
			pText.setTextAlign(Align.LEFT);
			canvas.drawText(_lng, cx + LINE_HEIGHT / 2, height - PADDING, pText);
			pText.setTextAlign(Align.CENTER);
			canvas.drawText(":", cx, height - PADDING, pText);
		} else if(show(C_LOCATION)){
			pText.setTextSize(FONT_SMALL);
			pText.setTextAlign(Align.CENTER);
			canvas.drawText(locationUnknownText == null? "": locationUnknownText, cx,
					height - PADDING, pText);
		}
		// address
		if (show(C_ADDRESS) && address != null) {
			pText.setTextSize(FONT_SMALL);
			pText.setTextAlign(Align.CENTER);
			// One line above the coordinate row.
			canvas.drawText(address, cx, height - LINE_HEIGHT - PADDING, pText);
		}
		// magnetic
		if (show(C_MF)) {
			// An opaque black background first, then a fill rising from the bottom in proportion
			// to the field, then the outline and the label above the bar.
			pAlpha.setAlpha(255);
			canvas.drawRect(magProg, pAlpha);
			// magProgress
			pObj.setStyle(Style.FILL);
			canvas.drawRect(magProg.left, magProg.bottom - getMagPercent()
					* magProg.height(), magProg.right, magProg.bottom, pObj);
			pObj.setStyle(Style.STROKE);
			canvas.drawRect(magProg, pObj);
			pText.setTextAlign(Align.LEFT);
			pText.setTextSize(FONT_SMALL);
			canvas.drawText(getMagName(), magProg.left, magProg.top - PADDING,
					pText);
		}
		super.onDraw(canvas);
	}

	/**
	 * Scales against 200. Examples: 150 gives 0.75; 199.6 rounds to 100 percent and becomes 1; 250
	 * becomes 1. Values below zero are not clamped.
	 */
	private float getMagPercent() {
		float r = _mag / 200;
		return Math.round(r * 100) >= 100 ? 1 : r;
	}

	/**
	 * The int cast truncates toward zero: 30.7 gives "30°" and -5.9 gives "-5°".
	 */
	public String getAngleName(float a) {
		return ((int) a + "°");
	}

	/**
	 * Splits the circle into 22.5° slices, shifted by one so that each name is centred on its
	 * direction. Example: 30° gives slice 2 and index 1, "NE" (22.5°..67.5°); 350° gives slice 16,
	 * which wraps to 0, "N". The % 16 also wraps the landscape values up to 450°, keeping the index
	 * within 0..7 when the azimuth is not negative.
	 */
	public String getAzimuthName() {
		int a = (int) (_azimuth / 22.5f + 1) % 16 / 2;
		return DIRECTION_NAMES[a];
	}

	/**
	 * Rounds to the nearest whole number: 48.6 gives "49µT".
	 */
	public String getMagName() {
		return (Math.round(_mag) + "\u00b5T");
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		initDimens(w, h);
		super.onSizeChanged(w, h, oldw, oldh);
	}
}
