/*
 * A dialog that asks for either a distance or a latitude/longitude pair, chosen with a radio
 * group, and passes the parsed numbers to an OnObjectComplete listener. Callers set the mode, the
 * starting values and the listener before the dialog is shown, because onCreate copies the stored
 * values into the text fields once. OK checks that the fields for the current mode are not empty,
 * parses them, calls the listener and then dismisses; Cancel only dismisses.
 */
package com.galverix.cameracompass;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

public class ObjectDialog extends Dialog {

	private TextView hint;
	private RadioGroup rg_by;
	private EditText txt_dist;
	private EditText txt_lat;
	private EditText txt_lng;
	private OnObjectComplete listener;

	private double dist;
	private double lat;
	private double lng;
	/**
	 * setMode normalizes the mode, so it holds only BY_DISTANCE or BY_COORD.
	 */
	private int mode;

	public static final int BY_DISTANCE = 0;
	public static final int BY_COORD = 1;

	public ObjectDialog(Context context) {
		super(context);
	}

	public interface OnObjectComplete {
		/**
		 * values holds one number (the distance) for BY_DISTANCE, or two numbers (lat, lng) for
		 * BY_COORD.
		 */
		void onComplete(int mode, double... values);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_object);
		init();
	}

	private void init() {

		hint = (TextView) findViewById(R.id.hint);
		txt_lat = (EditText) findViewById(R.id.lat);
		txt_lng = (EditText) findViewById(R.id.lng);
		txt_dist = (EditText) findViewById(R.id.distance);
		rg_by = (RadioGroup) findViewById(R.id.object_by);

		rg_by.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup rg, int rid) {
				if(rid == R.id.by_distance){
					setMode(BY_DISTANCE);
					updateMode();
				}else if(rid == R.id.by_coord){
					setMode(BY_COORD);
					updateMode();
				}
			}
		});

		// Doubles are converted by string concatenation, so a value that was never set shows as
		// "0.0".
		txt_dist.setText(dist + "");
		txt_lat.setText(lat + "");
		txt_lng.setText(lng + "");

		((RadioButton) findViewById(mode == BY_COORD ? R.id.by_coord : R.id.by_distance))
				.setChecked(true);
		updateMode();

		findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				returnValues();
			}
		});

		findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

	}

	private void returnValues() {
		// With no listener, OK just closes the dialog without checking the input.
		if (listener == null) {
			dismiss();
			return;
		}

		String strDist = txt_dist.getText().toString();
		String strLat = txt_lat.getText().toString();
		String strLng = txt_lng.getText().toString();

		// Only the fields used by the current mode have to be non-empty; hidden fields are not
		// checked.
		if ((mode == BY_DISTANCE && strDist.equals(""))
				|| (mode == BY_COORD && (strLat.equals("") || strLng.equals("")))) {
			Toast.makeText(getContext(), "Empty", Toast.LENGTH_SHORT).show();
			return;
		}

		// A parse failure, or an exception thrown by the listener, shows the mode and the message
		// in a toast and leaves the dialog open.
		try {
			if (mode == BY_DISTANCE)
				listener.onComplete(mode, Double.parseDouble(strDist));
			else
				listener.onComplete(mode, Double.parseDouble(strLat), Double.parseDouble(strLng));
		} catch (Exception e) {
			Toast.makeText(getContext(), mode + "=" + e.getMessage(), Toast.LENGTH_SHORT).show();
			return;
		}

		dismiss();

	}

	public void setOnComplete(OnObjectComplete listener) {
		this.listener = listener;
	}

	/**
	 * Any mode other than BY_COORD becomes BY_DISTANCE, e.g. 7 becomes 0; with no values only the
	 * mode changes, and BY_COORD reads values[0] and values[1], so it needs both.
	 */
	public void setMode(int mode, double... values) {
		this.mode = mode == ObjectDialog.BY_COORD ? ObjectDialog.BY_COORD
				: ObjectDialog.BY_DISTANCE;
		if(values.length == 0) return;
		
		if (this.mode == BY_DISTANCE){
			dist = values[0];
		}
		else if (this.mode == ObjectDialog.BY_COORD) {
			lat = values[0];
			lng = values[1];
		}
	}

	/**
	 * Shows only the fields for the current mode and sets the matching hint text.
	 */
	private void updateMode() {
		if(mode == ObjectDialog.BY_DISTANCE){
			txt_lat.setVisibility(View.GONE);
			txt_lng.setVisibility(View.GONE);
			txt_dist.setVisibility(View.VISIBLE);
			hint.setText(getContext().getString(R.string.enter_distance));
		}else if (mode == ObjectDialog.BY_COORD){
			txt_lat.setVisibility(View.VISIBLE);
			txt_lng.setVisibility(View.VISIBLE);
			txt_dist.setVisibility(View.GONE);
			hint.setText(getContext().getString(R.string.enter_coord));
		}
		
	}

}
