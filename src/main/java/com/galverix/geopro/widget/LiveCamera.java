/*
 * Shows the first back camera's preview in a TextureView through the legacy Camera API. When the
 * surface becomes available, it opens the camera and rotates the display 90 degrees in portrait.
 * It then picks the first picture size whose aspect matches the preview and computes the on-screen
 * aspect ratio. Next, updateSize shrinks the view to fit inside its parent at that ratio and
 * reports the new size, and the preview starts on the surface. Destroying the surface stops and
 * releases the camera, so getCamera returns null outside that window.
 */
package com.galverix.geopro.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.TextureView.SurfaceTextureListener;
import android.view.View;

public class LiveCamera extends TextureView implements SurfaceTextureListener {

	private Camera mCamera;
	private float ratio;
	private OnPreviewChange listener;
	
	public LiveCamera(Context context) {
		super(context);
		setSurfaceTextureListener(this);
	}

	public LiveCamera(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSurfaceTextureListener(this);
	}

	/**
	 * Reuses a camera that is already open. Any exception from Camera.open is swallowed, and only
	 * a non-null result counts as success.
	 */
	private boolean openCamera() {
		if (mCamera != null)
			return true;
		try {
			mCamera = Camera.open();
		} catch (Exception e) {
		}
		return mCamera != null;
	}

	/**
	 * Fits the preview inside the parent without distortion. Example: a 1080x1920 parent and ratio
	 * 0.75 give r = 0.5625, which is below 0.75, so the view becomes 1080x1440. It does nothing
	 * until the parent is laid out and the ratio is known.
	 */
	public void updateSize() {
		View parent = (View) getParent();
		int pw = parent.getWidth(), ph = parent.getHeight();
		if (pw == 0 || ph == 0 || ratio == 0)
			return;
		float r = (float) pw / ph;
		// already sized for this aspect ratio
		if(Math.abs(r - ratio) < 0.001f)
			return;
		if (r < ratio) {
			getLayoutParams().width = pw;
			getLayoutParams().height = (int) (pw / ratio);
		} else {
			getLayoutParams().height = ph;
			getLayoutParams().width = (int) (ph * ratio);
		}
		if(listener != null)
			listener.onChange(getLayoutParams().width, getLayoutParams().height);
		requestLayout();
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
			int height) {
		if (!openCamera())
			return;
		int orientation = getContext().getResources().getConfiguration().orientation;
		boolean portrait = (orientation == Configuration.ORIENTATION_PORTRAIT);
		if (portrait)
			mCamera.setDisplayOrientation(90);

		Size psize = mCamera.getParameters().getPreviewSize();
		// Takes the first supported picture size whose width/height matches the preview within
		// 0.01. If none matches, the picture size is left unchanged.
		for (Size size : mCamera.getParameters().getSupportedPictureSizes()) {
			float r1 = (float) size.width / size.height;
			float r2 = (float) psize.width / psize.height;
			if (Math.abs(r1 - r2) < 0.01) {
				Parameters parameters = mCamera.getParameters();
				parameters.setPictureSize(size.width, size.height);
				mCamera.setParameters(parameters);
				break;
			}
		}
		
		float w, h;
		// In portrait the display is rotated 90 degrees, so the preview's width and height swap on
		// screen.
		if (portrait) {
			w = psize.height;
			h = psize.width;
		} else {
			w = psize.width;
			h = psize.height;
		}
		ratio = w / h;
		updateSize();
		try {
			mCamera.setPreviewTexture(surface);
			mCamera.startPreview();
		} catch (Exception e) {
			// No preview can run, so the camera is not held for nothing.
			mCamera.release();
			mCamera = null;
		}
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		if (mCamera != null) {
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
		// Returning true lets TextureView release the SurfaceTexture itself.
		return true;
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
			int height) {
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
	}

	public Camera getCamera() {
		return mCamera;
	}
	
	public void setOnPreviewChange(OnPreviewChange listener){
		this.listener = listener;
	}
	
	public interface OnPreviewChange{
		public void onChange(int w, int h);
	}
}
