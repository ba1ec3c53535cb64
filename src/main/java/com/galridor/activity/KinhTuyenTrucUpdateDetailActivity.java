/*
 * Edits one meridian entry, national name, province name and a degree/minute/second angle, passed
 * in as the "kttold" extra. The fields start from that entry, and handleKttDetailReset restores
 * them. handleKttDetailApply checks the input, builds the new entry and returns it as "kttnew"
 * with RESULT_OK.
 */
package com.galridor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.galverix.cameracompass.R;
import com.galridor.model.KinhTuyenTrucDTO;
import com.galridor.utils.CommonUtils;
import com.galridor.utils.FileUtil;

public class KinhTuyenTrucUpdateDetailActivity extends Activity {
	EditText mDo, mPhut, mGiay, national, province;
	KinhTuyenTrucDTO ktt = null, kttUpdate = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.kinh_tuyen_truc_update_detail);
			Intent intent = getIntent();
			ktt = (KinhTuyenTrucDTO) intent.getSerializableExtra("kttold");
		} catch (Exception e) {

		}
		// The views are bound only when the extra could be read.
		if (ktt != null) {
			national = (EditText) findViewById(R.id.edtNational);
			province = (EditText) findViewById(R.id.edtProvince);
			mDo = (EditText) findViewById(R.id.edtPhuongVi1);
			mPhut = (EditText) findViewById(R.id.edtPhuongVi2);
			mGiay = (EditText) findViewById(R.id.edtPhuongVi3);
			reset();
		}
	}

	private void reset() {
		national.setText(ktt.getNationalName());
		province.setText(ktt.getProvinceName());
		mDo.setText(Integer.toString(ktt.getmDo()));
		mPhut.setText(Integer.toString(ktt.getmPhut()));
		mGiay.setText(Double.toString(ktt.getmGiay()));
	}

	public void handleKttDetailApply(View v) {
		try {
			String nation_string = national.getText().toString().trim();
			// Shows a warning and goes on instead of stopping, so "Ha;Noi" is saved as "Ha:Noi".
			if (nation_string != null && nation_string.indexOf(";") >= 0) {
				FileUtil.alertbox(getString(R.string.app_name),
						getString(R.string.canhbao_symbol), this);
				nation_string = nation_string.replace(";", ":");
			}
			// A name left blank once trimmed is rejected after any replacement, and the activity
			// stays open.
			if (nation_string.length() <= 0) {
				CommonUtils.alertNhapSoLieu(this);
				return;
			}

			String province_string = province.getText().toString().trim();
			if (province_string != null
					&& province_string.indexOf(";") >= 0) {
				FileUtil.alertbox(getString(R.string.app_name),
						getString(R.string.canhbao_symbol), this);
				province_string = province_string.replace(";", ":");
			}
			if (province_string.length() <= 0) {
				CommonUtils.alertNhapSoLieu(this);
				return;
			}
			
			// Degree and minute must be whole numbers and the second may have a fraction, so
			// "30.5" for the degree fails here and shows the input alert.
			int mDoI = Integer.parseInt(mDo.getText().toString());
			int mPhutI = Integer.parseInt(mPhut.getText().toString());
			double mGiayD = Double.parseDouble(mGiay.getText().toString());
			// The range check shows its own alert, and a false result stops the apply.
			if(!CommonUtils.alertNhapSoLieuPhamViKTT(mDoI, mPhutI, mGiayD, this)) return;
			
			kttUpdate = new KinhTuyenTrucDTO(nation_string, province_string, mDoI, mPhutI,
					mGiayD);
		} catch (Exception e) {
			CommonUtils.alertNhapSoLieu(this);
			return;
		}

		// The returned intent is the incoming one and still carries "kttold", which the list
		// screen uses to find the entry to replace.
		Intent intent = getIntent();
		intent.putExtra("kttnew", kttUpdate);
		this.setResult(Activity.RESULT_OK, intent);
		this.finish();
	}

	public void handleKttDetailReset(View v) {
		reset();
	}
}
