/*
 * Lets the user type the seven parameters of a custom datum (dx, dy, dz, wx, wy, wz, m) and store
 * them. onCreate and the reset button fill the fields from the datum inside the stored user
 * projection. The apply button parses every field, writes the values into the datum from
 * CommonUtils.loadDatum, renames it "-Other-", saves it and closes with RESULT_OK. Any unparsable
 * field shows an input alert instead, and the screen stays open.
 */
package com.galridor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.galverix.cameracompass.R;
import com.galridor.model.DatumDTO;
import com.galridor.model.HequychieuNguoidungDTO;
import com.galridor.utils.CommonUtils;

public class HequychieuNguoidungDatumActivity extends Activity {

	EditText datumdx;
	EditText datumdy;
	EditText datumdz;
	EditText datumwx;
	EditText datumwy;
	EditText datumwz;
	EditText datumm;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hequychieu_nguoidung_datum);
		datumdx = (EditText) findViewById(R.id.datumdx);
		datumdy = (EditText) findViewById(R.id.datumdy);
		datumdz = (EditText) findViewById(R.id.datumdz);
		datumwx = (EditText) findViewById(R.id.datumwx);
		datumwy = (EditText) findViewById(R.id.datumwy);
		datumwz = (EditText) findViewById(R.id.datumwz);
		datumm = (EditText) findViewById(R.id.datumm);
		reset();
	}
	
	public void handleReset(View view) {
		reset();
	}
	
	public void handleApply(View view) {
		try {

			// The seven values are written onto the object returned by loadDatum, not onto a new
			// DatumDTO.
			DatumDTO datum = CommonUtils.loadDatum(this);

			// Empty or non-numeric text makes Float.parseFloat throw, which jumps to the catch
			// before saveDatum, so nothing is stored.
			datum.setdx(Float.parseFloat(datumdx.getText().toString()));
			datum.setdy(Float.parseFloat(datumdy.getText().toString()));
			datum.setdz(Float.parseFloat(datumdz.getText().toString()));
			datum.setwx(Float.parseFloat(datumwx.getText().toString()));
			datum.setwy(Float.parseFloat(datumwy.getText().toString()));
			datum.setwz(Float.parseFloat(datumwz.getText().toString()));
			datum.setm(Float.parseFloat(datumm.getText().toString()));
			// The name is replaced with "-Other-" whatever name the loaded datum carried.
			datum.setname("-Other-");

			CommonUtils.saveDatum(this,  datum);			

			
			// The launching intent is returned unchanged as the result data.
			setResult(RESULT_OK, this.getIntent());
			finish();
			
		} catch (Exception e) {
			CommonUtils.alertNhapSoLieu(this);
		}
		
	}

	private void reset() {
		
		// Values are read from the datum held in the user projection record, which is a different
		// source from the loadDatum call in handleApply.
		HequychieuNguoidungDTO hq = CommonUtils.loadHequychieuNguoidung(this);

		datumdx.setText(Double.toString(hq.getDatum().getdx()));
		datumdy.setText(Double.toString(hq.getDatum().getdy()));
		datumdz.setText(Double.toString(hq.getDatum().getdz()));
		datumwx.setText(Double.toString(hq.getDatum().getwx()));
		datumwy.setText(Double.toString(hq.getDatum().getwy()));
		datumwz.setText(Double.toString(hq.getDatum().getwz()));
		datumm.setText(Double.toString(hq.getDatum().getm()));

	}

}
