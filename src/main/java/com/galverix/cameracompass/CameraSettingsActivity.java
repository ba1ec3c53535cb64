/*
 * Settings screen for the camera overlay. Six rows toggle boolean flags, one row picks an azimuth
 * and one picks a display color, and each change is committed at once to the preference store
 * returned by Config.getPref. onCreate must call initView before initData, because initData fills
 * the views that initView looks up. Taps reach onClick, which either flips a checkbox and commits
 * it, or opens a single-choice dialog whose listener commits the choice and updates that row's
 * label.
 */
package com.galverix.cameracompass;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galverix.geopro.config.Config;
import com.galridor.utils.AdmodBanner;

public class CameraSettingsActivity extends AppCompatActivity implements View.OnClickListener {

	/**
	 * Each checkbox mirrors one boolean key and is flipped by a tap on its row, whose id differs
	 * from the checkbox id (show_compass versus show_compass_val).
	 */
	private CheckBox  chk_compass, chk_ori, chk_axis, chk_loc, chk_mf, chk_address;
	/**
	 * COLORS and COLOR_NAMES are matched by index, so both must keep the same order and length;
	 * the preference stores the color int, not the index.
	 */
	final int[] COLORS={Color.WHITE,Color.RED,Color.GREEN,Color.BLUE,Color.YELLOW};
	String[] COLOR_NAMES;
	private SharedPreferences sp;
	public static final int REQUEST_CODE = 113;
	private TextView azimuth, display_color;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camerasettings);

		AdmodBanner adbanner = (AdmodBanner) findViewById(R.id.admodBanner);
		// The banner is shown only while CameraActivity.readyToPurchase is false.
		adbanner.show(!CameraActivity.readyToPurchase);

		initView();
		initData();
	}

	private void initData()
	{
		sp=Config.getPref(this);
		COLOR_NAMES = new String[]{getString(R.string.white),getString(R.string.red),getString(R.string.green),getString(R.string.blue),getString(R.string.yellow)};
		chk_compass.setChecked(sp.getBoolean("show_compass", false));
		chk_ori.setChecked(sp.getBoolean("show_orientation", false));
		// These defaults apply only to keys never written: axis and location start on, and the
		// other four start off.
		chk_axis.setChecked(sp.getBoolean("show_axis", true));
		chk_loc.setChecked(sp.getBoolean("show_location", true));
		chk_mf.setChecked(sp.getBoolean("show_mf", false));
		chk_address.setChecked(sp.getBoolean("show_address", false));
		azimuth.setText(""+sp.getInt("azimuth", 0)+"°");
		int color=sp.getInt("display_color", Color.WHITE);
		// This finds the stored color's position in COLORS. If the color is absent, the loop runs
		// to the end and leaves index at 5, which the modulo below turns into 0, so an unknown
		// color is shown under the first name.
		int index=0;
		for (int i : COLORS) {
			if (i==color) {
				break;
			}

			index++;
		}

		display_color.setText(COLOR_NAMES[index % COLOR_NAMES.length]);
	}

	private void initView()
	{
		findViewById(R.id.compass).setOnClickListener(this);
		findViewById(R.id.display_color).setOnClickListener(this);
		findViewById(R.id.show_compass).setOnClickListener(this);
		findViewById(R.id.show_axis).setOnClickListener(this);
		findViewById(R.id.show_orientation).setOnClickListener(this);
		findViewById(R.id.show_location).setOnClickListener(this);
		findViewById(R.id.show_mf).setOnClickListener(this);
		findViewById(R.id.show_address).setOnClickListener(this);
		findViewById(R.id.compass).setOnClickListener(this);

		chk_compass = (CheckBox)findViewById(R.id.show_compass_val);
		chk_ori = (CheckBox)findViewById(R.id.show_orientation_val);
		chk_axis = (CheckBox)findViewById(R.id.show_axis_val);
		chk_loc = (CheckBox)findViewById(R.id.show_location_val);
		chk_mf = (CheckBox)findViewById(R.id.show_mf_val);
		chk_address = (CheckBox)findViewById(R.id.show_address_val);
		azimuth = (TextView)findViewById(R.id.compass_val);
		display_color = (TextView)findViewById(R.id.color_val);

	}

	private void selectColor()
	{
		// This is the same lookup as in initData and gives the item that starts checked; it
		// re-reads the preference, so the dialog opens on the last committed color.
		int color=sp.getInt("display_color", Color.WHITE);
		int index=0;
		for (int i : COLORS) {
			if (i==color) {
				break;
			}

			index++;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setSingleChoiceItems(COLOR_NAMES, index%(COLOR_NAMES.length), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which indexes COLORS and COLOR_NAMES alike; commit() writes synchronously,
				// before the label is updated.
				sp.edit().putInt("display_color", COLORS[which]).commit();
				display_color.setText(COLOR_NAMES[which]);
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	private void selectAzimuth()
	{
		// Item i reads -180+i degrees, so the 360 items span -180 to 179. A stored azimuth a is
		// checked at index a+180, for example 0 at 180 and -90 at 90.
		String[] azimuth_array=new String[360];
		for (int i=0;i<azimuth_array.length;i++) {
			azimuth_array[i]=(-180+i)+"°";
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setSingleChoiceItems(azimuth_array, sp.getInt("azimuth", 0)+180, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// This inverts the index mapping: picking item 200 stores 20 and shows 20°.
				sp.edit().putInt("azimuth", -180+which).commit();
				azimuth.setText((-180+which)+"°");
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.show_compass:
			// The flag is read back from the checkbox after flipping, so the stored value matches
			// what is shown.
			chk_compass.setChecked(!chk_compass.isChecked());
			sp.edit().putBoolean("show_compass", chk_compass.isChecked()).commit();
			break;
		case R.id.show_orientation:
			chk_ori.setChecked(!chk_ori.isChecked());
			sp.edit().putBoolean("show_orientation", chk_ori.isChecked()).commit();
			break;
		case R.id.show_axis:
			chk_axis.setChecked(!chk_axis.isChecked());
			sp.edit().putBoolean("show_axis", chk_axis.isChecked()).commit();
			break;
		case R.id.show_location:
			chk_loc.setChecked(!chk_loc.isChecked());
			sp.edit().putBoolean("show_location", chk_loc.isChecked()).commit();
			break;
		case R.id.show_mf:
			chk_mf.setChecked(!chk_mf.isChecked());
			sp.edit().putBoolean("show_mf", chk_mf.isChecked()).commit();
			break;
		case R.id.show_address:
			chk_address.setChecked(!chk_address.isChecked());
			sp.edit().putBoolean("show_address", chk_address.isChecked()).commit();
			break;
		case R.id.compass:
			selectAzimuth();
			break;
			
		case R.id.display_color:
			selectColor();
			break;
		}

	}

}
