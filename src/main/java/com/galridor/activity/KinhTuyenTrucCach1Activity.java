/*
 * Edits a central meridian given as degrees, minutes and seconds, kept as text in the
 * "MyPrefsFile" shared preferences. Reset loads the stored strings, defaulting to 105, 0 and 0.
 * Apply checks that all three parse as numbers and passes the range check in CommonUtils. It then
 * stores the raw text and closes with RESULT_OK. Unparsable input shows the general input alert,
 * and a failed range check returns without saving or closing.
 */
package com.galridor.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.galverix.cameracompass.R;
import com.galridor.utils.CommonUtils;

public class KinhTuyenTrucCach1Activity extends Activity {

	EditText etDo;
	EditText etPhut;
	EditText etGiay;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kinh_tuyen_truc_cach1);
		etDo = (EditText) findViewById(R.id.edtPhuongVi1);
		etPhut = (EditText) findViewById(R.id.edtPhuongVi2);
		etGiay = (EditText) findViewById(R.id.edtPhuongVi3);
		reset();
	}

	private void reset() {
		
		// get data saved from shared preferences
		SharedPreferences prefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
		// Defaults apply only to keys never saved; the meridian is then 105°0'0".
		String restoredTextDo = prefs.getString("kinhtuyentrucDo", "105");
		String restoredTextPhut = prefs.getString("kinhtuyentrucPhut", "0");
		String restoredTextGiay = prefs.getString("kinhtuyentrucGiay", "0");
		etDo.setText(restoredTextDo);
		etPhut.setText(restoredTextPhut);
		etGiay.setText(restoredTextGiay);
	}

	public void handleReset(View view) {
		reset();
	}

	public void handleApply(View view) {
		SharedPreferences prefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		
		try {
			// parse only to validate the input
			Double.parseDouble(etDo.getText().toString());
			Double.parseDouble(etPhut.getText().toString());
			Double.parseDouble(etGiay.getText().toString());
			

			// Degrees and minutes must be whole numbers here: "105.5" passes the parseDouble check
			// above but makes Integer.parseInt throw, which leads to the input alert. Seconds may
			// be fractional.
			if(!CommonUtils.alertNhapSoLieuPhamViKTT(Integer.parseInt(etDo.getText().toString()), Integer.parseInt(etPhut.getText().toString()), Double.parseDouble(etGiay.getText().toString()), this))
			{
				return;
			}

			// save values to shared preferences
			editor.putString("kinhtuyentrucDo", etDo.getText().toString());
			editor.putString("kinhtuyentrucPhut", etPhut.getText().toString());
			editor.putString("kinhtuyentrucGiay", etGiay.getText().toString());

			// commit writes synchronously, so the values are persisted before the result reaches
			// the caller.
			editor.commit();

			setResult(RESULT_OK, this.getIntent());
			finish();
		} catch (Exception e) {
			CommonUtils.alertNhapSoLieu(this);
		}
	}
}
