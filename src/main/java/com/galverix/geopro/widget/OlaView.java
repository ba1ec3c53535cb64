/*
 * Shows a ring overlay that the user can move and resize by touch. A touch-down inside the
 * lower-right quarter of the centred square starts a resize; anywhere else starts a move. While
 * resizing, the width and height are recomputed from the size captured at touch-down in whole grid
 * steps, and the layout is requested again. While moving, the view is shifted by the finger's
 * offset from the touch-down point. onSizeChanged rebuilds the resize zone and the corner handle,
 * and onDraw draws three rings, four ticks and the handle.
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
import android.widget.Toast;

public class OlaView extends View {
	
	private Paint p, handlePaint;
	/**
	 * _ow and _oh hold the size at touch-down, and grid is 10 dp.
	 */
	private float stroke, _dx, _dy, _ow, _oh, grid;
	private RectF aResize, corner;
	private int color;
	
	private final int STATE_NONE = 0;
	private final int STATE_RESIZE = 1;
	private final int STATE_MOVE = 2;
	
	private int state;
	
	public OlaView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public OlaView(Context context) {
		super(context);
		init();
	}

	public void setColor(int c){
		color = c;
		p.setColor(c);
	}
	
	/**
	 * The state is not drawn, so changing it needs no redraw.
	 */
	private void setState(int s){
		state = s;
	}
	
	private int getState(){
		return state;
	}
	
	private void init(){
		p = new Paint();
		p.setStyle(Style.STROKE);
		stroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getContext().getResources().getDisplayMetrics());
		grid = stroke * 10;
		p.setStrokeWidth(stroke);
		setColor(Color.WHITE);
		
		handlePaint = new Paint();
		handlePaint.setStrokeWidth(stroke);
		handlePaint.setColor(Color.WHITE);
		handlePaint.setAlpha(150);
		
		setState(STATE_NONE);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event){
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			_dx = event.getX();
			_dy = event.getY();
			_ow = getWidth();
			_oh = getHeight();
			// aResize spans from the centre to the lower-right corner of the centred square. A
			// toast appears each time a resize starts.
			if(aResize != null && aResize.contains(event.getX(), event.getY())){
				setState(STATE_RESIZE);
				Toast.makeText(getContext(), "resize", Toast.LENGTH_SHORT).show();
			}else{
				setState(STATE_MOVE);
			}
			break;
		case MotionEvent.ACTION_UP:
			setState(STATE_NONE);
			_dx = _dy = _ow = _oh = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if(getState() == STATE_MOVE){
				// As in FocusView, the touch-down point is kept, so it stays under the finger.
				setX(getX() + event.getX() - _dx);
				setY(getY() + event.getY() - _dy);
			}else if(getState() == STATE_RESIZE){
				// Snaps to whole grid steps along the axis that moved more. Width and height
				// change by the same amount, so a square view stays square. Example: 35 dp right
				// and 12 dp down gives 3 steps, which is +30 dp on each side. Neither side shrinks
				// below one step.
				int dx = (int) ((event.getX() - _dx) / grid);
				int dy = (int) ((event.getY() - _dy) / grid);
				int steps = Math.abs(dx) > Math.abs(dy)? dx: dy;
				if(steps != 0){
					// Measured from the size at touch-down, so the steps do not add up across MOVE
					// events.
					getLayoutParams().width = (int) Math.max(grid, _ow + steps * grid);
					getLayoutParams().height = (int) Math.max(grid, _oh + steps * grid);
					requestLayout();
				}
			}
			break;
		}
		return true;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		int wh = canvas.getWidth() > canvas.getHeight() ? canvas.getHeight(): canvas.getWidth();
		int cx = canvas.getWidth() / 2, cy = canvas.getHeight() / 2;
		// Example with wh = 300: r = 100 and R = 150, so the rings have radii 100, 75 and 125, and
		// the ticks run from 150 in to 50 from the centre.
		int r = wh / 3;
		int R = wh / 2;
		canvas.drawCircle(cx, cy, R - r / 2, p);
		canvas.drawCircle(cx, cy, R - r / 2 - r / 4, p);
		canvas.drawCircle(cx, cy, R - r / 2 + r / 4, p);
		
		canvas.save();
		for(int i = 0; i < 4; i++){
			canvas.rotate(90, cx, cy);
			canvas.drawLine(cx, cy - R, cx, cy - R + r, p);
		}
		canvas.restore();
		// Fills the handle square, then outlines a box from near the top-left of the square to the
		// handle's centre, inset by half the handle width.
		if(corner != null){
			handlePaint.setStyle(Style.FILL);
			canvas.drawRect(corner, handlePaint);
			handlePaint.setStyle(Style.STROKE);
			float s = corner.width() / 2;
			canvas.drawRect(cx - R + s, cy - R + s, corner.centerX(), corner.centerY(), handlePaint);
		}
		super.onDraw(canvas);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		int wh = w > h ? h : w;
		int cx = w / 2, cy = h / 2;
		// The handle is a square 8 stroke widths wide in the lower-right corner of the centred
		// square.
		corner = new RectF(cx + wh / 2 - stroke * 8, cy + wh / 2 - stroke * 8,
				cx + wh / 2, cy + wh / 2);
		aResize = new RectF(cx + wh / 4, cy + wh / 4, cx + wh / 2, cy + wh / 2);
		super.onSizeChanged(w, h, oldw, oldh);
	}
}
