/*
 * Edits local projection settings stored in the "MyPrefsFile" SharedPreferences: central meridian,
 * zone width (3°, 6° or a custom value), datum, ellipsoid, coordinate display type, X/Y offsets
 * and sea-level height. initView wires the listeners, and loadSavedConfig then fills the widgets
 * from preferences, using defaults for missing keys. Radio and picker choices are written at once;
 * the three numeric fields are written only in onStop. Other screens are started through the host
 * activity with request codes 1009 (meridian), 1006 (custom zone), 1008 (datum) and 1011
 * (ellipsoid), and onActivityResult reacts to those codes. When the launching intent carries
 * SettingsActivity.FOR_IMPORT, an OK button returns that intent with RESULT_OK.
 */
package com.galverix.geopro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galverix.cameracompass.R;
import com.galridor.activity.HequychieuNguoidungDatumActivity;
import com.galridor.activity.HequychieuNguoidungElipsoidActivity;
import com.galridor.activity.InputSimpleActivity;
import com.galridor.activity.KinhTuyenTrucTabsActivity;
import com.galridor.model.DatumDTO;
import com.galridor.model.ElipsoidDTO;
import com.galridor.utils.CommonUtils;
import com.galridor.utils.FileUtil;

import java.io.File;
import java.util.List;

public class LocalSetupFragment extends Fragment implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {
	private TextView txt_meridian;
	private TextView txt_datum;
	private TextView txt_elipsoid;
	/**
	 * The names of the chosen datum and ellipsoid, used to preselect the matching row in the
	 * picker dialogs.
	 */
	private String cdatum;
	private String celip;
	private RadioGroup opt_zone;
	private RadioGroup opt_coord;
	/**
	 * The custom zone width. It is loaded only when the stored value is neither "3" nor "6", sent
	 * to InputSimpleActivity, and replaced by that screen's result.
	 */
	private float zone;
	private EditText txt_offsetx;
	private EditText txt_offsety;
	private EditText txt_height;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_localsetup, container,
				false);
		initView(view);
		return view;
	}

	private void initView(View view) {
		txt_meridian = (TextView) view.findViewById(R.id.central_meridian_val);
		txt_meridian.setOnClickListener(this);
		txt_datum = (TextView) view.findViewById(R.id.datum_val);
		txt_datum.setOnClickListener(this);
		txt_elipsoid = (TextView) view.findViewById(R.id.elipsoid_val);
		txt_elipsoid.setOnClickListener(this);
		opt_zone = (RadioGroup) view.findViewById(R.id.optgroup_zone);
		opt_zone.setOnCheckedChangeListener(this);
		opt_coord = (RadioGroup) view.findViewById(R.id.optgroup_coord);
		opt_coord.setOnCheckedChangeListener(this);
		RadioButton optotherdegree = (RadioButton) view.findViewById(R.id.optotherdegree);
		optotherdegree.setOnClickListener(this);
		
		txt_offsetx = (EditText) view.findViewById(R.id.offset_1);
		txt_offsety = (EditText) view.findViewById(R.id.offset_2);
		txt_height = (EditText) view.findViewById(R.id.height_water);
		
		// This runs after the radio listeners are attached, so checking buttons here can fire
		// onCheckedChanged and write the same values back to preferences.
		loadSavedConfig();
		
		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		// Without the import flag, the OK button is hidden and settings are saved only as they
		// change and in onStop.
		boolean for_import = getActivity().getIntent().getBooleanExtra(SettingsActivity.FOR_IMPORT, false);
		if (!for_import) {
			btn_ok.setVisibility(View.GONE);
		} else {
			btn_ok.setVisibility(View.VISIBLE);
			btn_ok.setText(getString(R.string.import_m));
			btn_ok.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent resultData = getActivity().getIntent();
					getActivity().setResult(Activity.RESULT_OK, resultData);
					getActivity().finish();
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.central_meridian_val:
			Intent kinhTuyenTrucIntent = new Intent(getActivity(),	KinhTuyenTrucTabsActivity.class);
			// Request code 1009 is handled in onActivityResult, which reloads the meridian label
			// from preferences.
			getActivity().startActivityForResult(kinhTuyenTrucIntent,	1009);
			break;
		case R.id.datum_val:
			selectDatum();
			break;
		case R.id.elipsoid_val:
			selectElipsoid();
			break;
		case R.id.optotherdegree:
			gotoInputSimple();
			break;
		default:
			break;
		}
	}

	private void selectDatum() {
		String path = Environment.getExternalStorageDirectory().getPath()
				+ getString(R.string.main_dir) + File.separator + "listdatum.txt";
		final List<DatumDTO> datums = FileUtil.getListDatumFromFile(path,
				getActivity());
		// A null list from FileUtil opens no dialog; an empty list opens one with no rows.
		if (datums == null)
			return;
		final CharSequence[] items = new CharSequence[datums.size()];
		// -1 leaves no row preselected when cdatum matches no name; if names repeat, the last
		// match wins.
		int _selectedIndex = -1;
		for (int i = 0; i < datums.size(); i++) {
			items[i] = datums.get(i).getname();
			if (items[i] != null && items[i].equals(cdatum))
				_selectedIndex = i;
		}
		final int selectedIndex = _selectedIndex;
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(getString(R.string.chondatum));
		builder.setSingleChoiceItems(items, selectedIndex,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						if (item >= 0) {
							DatumDTO datum = datums.get(item);
							// The "-Other-" row opens the user-defined datum screen instead of
							// saving. The label becomes "-Other-" only when that screen returns
							// RESULT_OK under 1008.
							if ("-Other-".equals(datum.getname())) {
								Intent intent = new Intent(getActivity(),
										HequychieuNguoidungDatumActivity.class);
								getActivity().startActivityForResult(intent,
										1008);
							} else {
								// A normal pick updates the field, the label and the stored datum
								// together, so the next dialog preselects it.
								cdatum = datum.getname();
								txt_datum.setText(cdatum);
								CommonUtils.saveDatum(getActivity(), datum);
							}
						}
						dialog.dismiss();// dismiss the alertbox after chose
											// option
					}

				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	private void selectElipsoid() {
		String path = Environment.getExternalStorageDirectory().getPath()
				+ getString(R.string.main_dir) + File.separator
				+ "listelipsoid.txt";
		final List<ElipsoidDTO> elips = FileUtil
				.getListElipsoidFromFile(path, getActivity());
		if (elips == null)
			return;
		final CharSequence[] items = new CharSequence[elips.size()];
		int _selectedIndex = -1;
		for (int i = 0; i < elips.size(); i++) {
			items[i] = elips.get(i).getname();
			if (items[i] != null && items[i].equals(celip))
				_selectedIndex = i;
		}
		final int selectedIndex = _selectedIndex;
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(getString(R.string.chonelipsoid));
		builder.setSingleChoiceItems(items, selectedIndex,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						if (item >= 0) {
							ElipsoidDTO elip = elips.get(item);
							// Same flow as selectDatum, except the user-defined ellipsoid screen
							// uses request code 1011.
							if ("-Other-".equals(elip.getname())) {
								Intent intent = new Intent(getActivity(),
										HequychieuNguoidungElipsoidActivity.class);
								getActivity().startActivityForResult(intent,
										1011);
							} else {
								celip = elip.getname();
								txt_elipsoid.setText(celip);
								CommonUtils.saveElipsoid(getActivity(), elip);
							}
						}
						dialog.dismiss();// dismiss the alertbox after chose
											// option
					}

				});
		AlertDialog alert = builder.create();
		alert.show();

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		// "Other" writes nothing here. Its click handler opens InputSimpleActivity, and the value
		// is stored from the 1006 result.
		case R.id.optotherdegree:
			
			break;
		case R.id.opt3degree:
			saveZone("3");
			break;
		case R.id.opt6degree:
			saveZone("6");
			break;
		case R.id.opt_ne:
			// opt_ne stores true and opt_bl stores false under "kieuhhienthiXY"; loadSavedConfig
			// treats a missing key as true (opt_ne).
			setCoordType(true);
			break;
		case R.id.opt_bl:
			setCoordType(false);
			break;
		default:
			break;
		}
	}

	private void setCoordType(boolean isNE){
		SharedPreferences myPrefs = getActivity().getSharedPreferences("MyPrefsFile",
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		prefsEditor.putBoolean("kieuhhienthiXY", isNE).commit();
	}

	private void loadSavedConfig() {
		SharedPreferences myPrefs = getActivity().getSharedPreferences("MyPrefsFile",
				Activity.MODE_PRIVATE);
		// The meridian label is built from three string preferences; with none stored it reads
		// "105° 0' 0''".
		String stKTT = myPrefs.getString("kinhtuyentrucDo", "105") + "° "
				+ myPrefs.getString("kinhtuyentrucPhut", "0") + "' "
				+ myPrefs.getString("kinhtuyentrucGiay", "0") + "''";
		txt_meridian.setText(stKTT);
		// The zone is stored as a string: "3" and "6" check the fixed buttons, and any other
		// value, e.g. "4.5", checks "other" and is parsed into zone. A non-numeric value leaves
		// zone as it was, which is 0 on a new fragment.
		String stZone = myPrefs.getString("muichieu", "3");
		if ("3".equals(stZone)) {
			RadioButton optzone = (RadioButton) opt_zone
					.findViewById(R.id.opt3degree);
			optzone.setChecked(true);
		} else if ("6".equals(stZone)) {
			RadioButton optzone = (RadioButton) opt_zone
					.findViewById(R.id.opt6degree);
			optzone.setChecked(true);
		} else {
			RadioButton optzone = (RadioButton) opt_zone
					.findViewById(R.id.optotherdegree);
			optzone.setChecked(true);
			try {
				zone = Float.parseFloat(stZone);
			} catch (Exception err) {

			}
		}
		cdatum = myPrefs.getString("hequychieudatum", "WGS84");
		txt_datum.setText(cdatum);
		celip = myPrefs.getString("hequychieuelipsoid", "WGS84");
		txt_elipsoid.setText(celip);
		
		float dolechX = myPrefs.getFloat("dolechx", 0.0f);
		// The Y offset defaults to 500000, while the X offset and the height default to 0.
		float dolechY = myPrefs.getFloat("dolechy", 500000.0f);
		txt_offsetx.setText(Float.toString(dolechX));
		float docaomuocnuocbien = myPrefs.getFloat("docaomuocnuocbien", 0.0f);
		txt_height.setText(Float.toString(docaomuocnuocbien));

		txt_offsety.setText(Float.toString(dolechY));
		boolean kieuchieu = myPrefs.getBoolean("kieuhhienthiXY", true);
		if (kieuchieu) {
			RadioButton optd = (RadioButton) opt_coord
					.findViewById(R.id.opt_ne);
			optd.setChecked(true);
		} else {
			RadioButton optd = (RadioButton) opt_coord
					.findViewById(R.id.opt_bl);
			optd.setChecked(true);
		}
	}

	private void saveZone(String stZone) {
		SharedPreferences myPrefs = getActivity().getSharedPreferences("MyPrefsFile",
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		prefsEditor.putString("muichieu", stZone).commit();
	}

	private void gotoInputSimple() {
		Intent inputSimpleIntent = new Intent(getActivity(),
				InputSimpleActivity.class);
		Bundle b = new Bundle();
		b.putFloat("com.galridor.compass.activity.elipsoit.sokhac", zone);

		inputSimpleIntent.putExtras(b);

		getActivity().startActivityForResult(inputSimpleIntent,
				1006);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		
		if (requestCode == 1006) {
			// A missing extra gives 0. The value is saved through Float.toString, so entering 3
			// stores "3.0", which loadSavedConfig treats as a custom zone rather than the 3°
			// button.
			zone = data.getFloatExtra("com.galridor.compass.activity.elipsoit.sokhac", 0);
			getActivity().getSharedPreferences("MyPrefsFile", Activity.MODE_PRIVATE)
					.edit().putString("muichieu", Float.toString(zone))
					.commit();
		} else if (requestCode == 1008) {
			txt_datum.setText("-Other-");
		} else if (requestCode == 1011) {
			txt_elipsoid.setText("-Other-");
		} else if (requestCode == 1009) {
			SharedPreferences myPrefs = getActivity().getSharedPreferences("MyPrefsFile",
					Activity.MODE_PRIVATE);
			// The label is rebuilt from preferences, not from data, so it shows whatever is stored
			// under the three meridian keys.
			String d = myPrefs.getString("kinhtuyentrucDo", "105");
			String p = myPrefs.getString("kinhtuyentrucPhut", "0");
			String s = myPrefs.getString("kinhtuyentrucGiay", "0");
			txt_meridian.setText(d + "° " + p + "' " + s + "''");
		}

	};

	@Override
	public void onStop() {
		super.onStop();
		SharedPreferences.Editor prefsEditor = getActivity().getSharedPreferences("MyPrefsFile",
				Activity.MODE_PRIVATE).edit();
		// Each field is parsed on its own. Text that does not parse, such as "" or "abc", skips
		// only that key, so its previous stored value is kept.
		try {
			prefsEditor.putFloat("dolechx", Float.parseFloat(txt_offsetx.getText().toString()));
		} catch (Exception err) {

		}
		try {
			prefsEditor.putFloat("dolechy", Float.parseFloat(txt_offsety.getText().toString()));
		} catch (Exception err) {

		}
		
		
		try {
			prefsEditor.putFloat("docaomuocnuocbien", Float.parseFloat(txt_height.getText().toString()));
		} catch (Exception err) {

		}
		// All the edits that parsed are written in this single commit.
		prefsEditor.commit();
	}

}
