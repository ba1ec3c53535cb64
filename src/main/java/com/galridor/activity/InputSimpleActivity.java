/*
 * A single-value popup that edits the scale reduction factor and hands it back to its caller. The
 * caller passes the factor in, and gets it back, under the same float extra key. Apply accepts
 * values from 0 to 5 inclusive and returns them in a new intent with RESULT_OK. Out-of-range input
 * raises a range alert, and unparsable input raises the general input alert; in both cases the
 * popup stays open.
 */
package com.galridor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galverix.cameracompass.R;
import com.galridor.utils.CommonUtils;

public class InputSimpleActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.input_simple_popup);
		
		((TextView)findViewById(R.id.titlePopup)).setText(this.getString(R.string.muichieukhac));
		((TextView)findViewById(R.id.valueName)).setText(this.getString(R.string.scalereducefactor));
		reset();
	}
	
	public void handleReset(View view) {
		reset();
	}
	
	private void reset() {
		EditText valueInput = (EditText)findViewById(R.id.valueInput);
		// Restricts the keyboard to decimal numbers. Minus is not in these flags, so negative
		// values cannot normally be typed.
		valueInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		try {
			// If the key is absent, Bundle.getFloat yields 0.0. If the intent has no extras, the
			// resulting exception is only printed and the field keeps its current text.
			valueInput.setText(Float.toString(
					getIntent().getExtras().getFloat("com.galridor.compass.activity.elipsoit.sokhac") 
					));
		} catch(Exception e) {
			System.out.println(e.toString());
		}
	}
	
	public void handleApply(View view) {
		try {
			EditText et = (EditText) findViewById(R.id.valueInput);

			Intent intent = new Intent();
			float sokhacAlpha = Float.parseFloat(et.getText().toString());

			// Both bounds are inclusive: 0 and 5 pass, while 5.01 or -1 trigger the range alert
			// and return without setting a result.
			if (sokhacAlpha < 0 || sokhacAlpha > 5) {
				// Alert Phạm vi
				CommonUtils.alertNhapSoLieuPhamVi(this);
				return;
			}

			intent.putExtra("com.galridor.compass.activity.elipsoit.sokhac", sokhacAlpha);
			setResult(RESULT_OK, intent);
			finish();
		} catch(Exception e) {
			CommonUtils.alertNhapSoLieu(this);
		}

	}
}
