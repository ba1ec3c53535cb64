/*
 * Lets the user pick a stored meridian by national entry and then by province, and hands its angle
 * on to the caller. onCreate reads the national list from listktt.txt under the app's directory on
 * external storage. Choosing a national entry loads its provinces into listProvince, and choosing
 * a province fills the degree, minute and second fields from that province's GocDTO. handleApply
 * checks the three fields and saves them to SharedPreferences for the caller, and the province
 * picker does nothing until a national entry has been chosen.
 */
package com.galridor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.galverix.cameracompass.R;
import com.galridor.model.GocDTO;
import com.galridor.model.KinhTuyenTrucDTO;
import com.galridor.model.KinhTuyenTrucNationalDTO;
import com.galridor.model.KinhTuyenTrucProvinceDTO;
import com.galridor.utils.CommonUtils;
import com.galridor.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class KinhTuyenTrucCach2Activity extends Activity {
	String currentNational = "";
	String currentProvince = "";
	TextView tvNational, tvProvince, tvDo, tvPhut, tvGiay;
	ArrayList<KinhTuyenTrucNationalDTO> listNational;
	ArrayList<KinhTuyenTrucProvinceDTO> listProvince;
	/**
	 * -1 means nothing is chosen yet; otherwise each holds the position in listNational or
	 * listProvince of the current pick.
	 */
	int indexNational = -1, indexProvince = -1;
	KinhTuyenTrucAdapter listAdapter = null;
	List<KinhTuyenTrucDTO> listItems = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kinh_tuyen_truc_cach2);

		String filePath = Environment.getExternalStorageDirectory().getPath()
				+ getString(R.string.main_dir) + File.separator
				+ "listktt.txt";
		listNational = FileUtil.getListKTTnational(filePath, this);
		listItems = FileUtil.getListKTTFromFile(filePath, this);
		tvNational = (TextView) findViewById(R.id.selectedNational);
		tvProvince = (TextView) findViewById(R.id.selectedProvince);
		tvDo = (TextView) findViewById(R.id.edtPhuongVi1_cach2);
		tvPhut = (TextView) findViewById(R.id.edtPhuongVi2_cach2);
		tvGiay = (TextView) findViewById(R.id.edtPhuongVi3_cach2);
		reset();
	}

	/**
	 * Labels are reset only while nothing is chosen, so a reset after a pick keeps the national
	 * and province names on screen and zeroes only the angle fields; the indices are left as they
	 * are.
	 */
	private void reset() {
		if (indexNational == -1)
			tvNational.setText(R.string.chualuachon);
		if (indexProvince == -1)
			tvProvince.setText(R.string.chualuachon);
		tvDo.setText("0");
		tvPhut.setText("0");
		tvGiay.setText("0");
	}

	public void handleReset(View v) {
		reset();
	}

	/**
	 * Does nothing while listNational is null.
	 */
	public void initiatePopupWindowNational(View v) {
		if (listNational != null) {
			// Stays -1 when currentNational matches no name, so the dialog opens with no row
			// checked.
			int indexDefault = -1;
			CharSequence charArr[] = new CharSequence[listNational.size()];
			for (int i = 0; i < listNational.size(); ++i) {
				KinhTuyenTrucNationalDTO national = listNational.get(i);
				charArr[i] = national.getName();
				if (charArr[i] != null && charArr[i].equals(currentNational)) {
					indexDefault = i;
				}
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.selectNational));
			builder.setSingleChoiceItems(charArr, indexDefault,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (which >= 0) {
								// Another national entry drops the province chosen under the
								// previous one and zeroes the angle fields.
								if (which != indexNational) {
									currentProvince = "";
									indexProvince = -1;
									reset();
								}
								currentNational = listNational.get(which)
										.getName();
								indexNational = which;
								// The province list is reloaded from the newly chosen national
								// entry.
								refreshProvince();
							}
							dialog.dismiss();
						}
					});
			AlertDialog alert = builder.create();
			alert.show();
		}

	}

	/**
	 * Also sets listProvince, which initiatePopupWindowProvince needs before it will open.
	 */
	private void refreshProvince() {
		if (indexNational >= 0) {
			tvNational.setText(currentNational);
			listProvince = listNational.get(indexNational).getListProvince();
		}
	}

	/**
	 * listProvince is null until a national entry has been chosen, so tapping before then shows no
	 * dialog.
	 */
	public void initiatePopupWindowProvince(View v) {
		if (listProvince != null) {
			int indexDefault = -1;
			CharSequence charArr[] = new CharSequence[listProvince.size()];
			for (int i = 0; i < listProvince.size(); ++i) {
				KinhTuyenTrucProvinceDTO province = listProvince.get(i);
				charArr[i] = province.getName();
				if (charArr[i] != null && charArr[i].equals(currentProvince)) {
					indexDefault = i;
				}
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.selectProvince));
			builder.setSingleChoiceItems(charArr, indexDefault,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (which >= 0) {
								currentProvince = listProvince.get(which)
										.getName();
								indexProvince = which;
								// The province's stored angle overwrites whatever the user typed
								// into the three fields.
								refreshKTT(listProvince.get(which).getGoc());
							}
							dialog.dismiss();
						}
					});
			AlertDialog alert = builder.create();
			alert.show();
		}

	}

	/**
	 * The GocDTO values are shown as String.valueOf gives them, without any formatting.
	 */
	private void refreshKTT(GocDTO gocDTO) {
		if (indexProvince >= 0) {
			tvProvince.setText(currentProvince);
			tvDo.setText(String.valueOf(gocDTO.getDoGoc()));
			tvPhut.setText(String.valueOf(gocDTO.getPhut()));
			tvGiay.setText(String.valueOf(gocDTO.getGiay()));
		}
	}

	/**
	 * All three fields must parse as doubles before anything is written, so "12,5" or an empty
	 * field stops the save and shows the input alert. The original text, not the parsed number, is
	 * what gets stored.
	 */
	public void handleApply(View v) {
		SharedPreferences sharedPreferences = getSharedPreferences(
				"MyPrefsFile", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		try {
			Double.parseDouble(tvDo.getText().toString());
			Double.parseDouble(tvPhut.getText().toString());
			Double.parseDouble(tvGiay.getText().toString());

			editor.putString("kinhtuyentrucDo", tvDo.getText()
					.toString());
			editor.putString("kinhtuyentrucPhut", tvPhut.getText()
					.toString());
			editor.putString("kinhtuyentrucGiay", tvGiay.getText()
					.toString());
			// commit writes synchronously, so the values are already saved when the caller sees
			// RESULT_OK.
			editor.commit();
			this.setResult(Activity.RESULT_OK, getIntent());
			this.finish();
		} catch (Exception e) {
			CommonUtils.alertNhapSoLieu(this);
		}
	}
}
