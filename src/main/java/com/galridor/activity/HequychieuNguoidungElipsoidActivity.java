/*
 * Edits the two ellipsoid parameters a and f. The fields are filled from the ellipsoid inside the
 * stored user projection. Apply parses both, writes them into the ellipsoid from
 * CommonUtils.loadElipsoid under the name "-Other-", saves it and returns RESULT_OK. Bad input
 * raises the input alert and keeps the screen open.
 */
package com.galridor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.galverix.cameracompass.R;
import com.galridor.model.ElipsoidDTO;
import com.galridor.model.HequychieuNguoidungDTO;
import com.galridor.utils.CommonUtils;

public class HequychieuNguoidungElipsoidActivity extends Activity {

	EditText elipsoida;
	EditText elipsoidf;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hequychieu_nguoidung_elipsoid);
		elipsoida = (EditText) findViewById(R.id.elipsoida);
		elipsoidf = (EditText) findViewById(R.id.elipsoidf);

		reset();
	}

	public void handleReset(View view) {
		reset();
	}

	public void handleApply(View view) {
		try {

			ElipsoidDTO elipsoid = CommonUtils.loadElipsoid(this);

			// If either parse fails, control reaches the catch before saveElipsoid runs, so
			// neither value is stored.
			elipsoid.seta(Float.parseFloat(elipsoida.getText().toString()));
			elipsoid.setf(Float.parseFloat(elipsoidf.getText().toString()));
			elipsoid.setname("-Other-");

			CommonUtils.saveElipsoid(this, elipsoid);

			setResult(RESULT_OK, this.getIntent());
			finish();

		} catch (Exception e) {
			CommonUtils.alertNhapSoLieu(this);
		}
	}

	private void reset() {
		// Reset discards unsaved edits by reloading from the user projection record, not from
		// loadElipsoid.
		HequychieuNguoidungDTO hq = CommonUtils
				.loadHequychieuNguoidung(this);

		elipsoida.setText(Double.toString(hq.getElipsoid().geta()));
		elipsoidf.setText(Double.toString(hq.getElipsoid().getf()));

	}

}
