/*
 * Checks that a quick setup choice, stored as an asset folder path plus one config line, is shown
 * again across the three step fields when SettingsActivity opens. OK must then save it back
 * unchanged. restore seeds the preferences, builds the screen and idles the main looper. listed
 * opens a step's dialog and reads its row names. A config dialog opened without a list is also
 * checked to open empty.
 */
package com.galverix.geopro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galridor.utils.CommonUtils;
import com.galridor.utils.FileUtil;
import com.galverix.cameracompass.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The saved quick setup choice (asset path + config line) comes back as the fragment splits it. */
@RunWith(RobolectricTestRunner.class)
public class QuickSetupFragmentTest {

	private Activity restore(String path, String line) {
		Context app = RuntimeEnvironment.getApplication();
		FileUtil.initFileConfig(app); // the camera screen does this at start
		// The preferences are written before the activity is built, since the screen reads them
		// while it is being set up.
		app.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit().putBoolean("use_fastconfig", true)
				.putString("fast_config_path", path).putString("fast_config_line", line).commit();
		Activity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		// Idling lets anything the screen posted during setup run before the step texts are read.
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Names the dialog opened by a click on the given step lists. */
	private static List<String> listed(Activity a, int step) {
		a.findViewById(step).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog d = ShadowDialog.getLatestDialog();
		ListView list = (ListView) d.findViewById(R.id.list_config);
		List<String> names = new ArrayList<String>();
		// Each row is made through the adapter and its config_name text is read, since the list is
		// not laid out in the test.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.config_name)).getText().toString());
		// The dialog is dismissed so the screen is left without an open dialog after the names are
		// read.
		d.dismiss();
		return names;
	}

	@Test
	public void folderAndSubfolderChoiceIsRestoredAndSavedBackUnchanged() {
		// The entry at index 1 of the bundled vn2000 file is used, so the restored line is exactly
		// one that the list offers.
		String line = FileUtil.readConfigFile(RuntimeEnvironment.getApplication(), "fastconfig/Asia/Vietnam/vn2000.txt").get(1).getLine();
		Activity a = restore("fastconfig/Asia/Vietnam", line);
		assertEquals("Asia", text(a, R.id.stop1_v));
		assertEquals("Vietnam", text(a, R.id.stop2_v));
		assertEquals("VN_2000_TM_3_105_45", text(a, R.id.stop3_v));

		// OK with the restored choice must keep the same path and yield the VN_2000_TM_3_105_45
		// name and the VN 2000 datum.
		a.findViewById(R.id.btn_ok).performClick();
		SharedPreferences prefs = a.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
		assertEquals("fastconfig/Asia/Vietnam", prefs.getString("fast_config_path", null));
		assertEquals("VN_2000_TM_3_105_45", CommonUtils.loadLocalSetup(a).getNamePROJCS());
		assertEquals("VN 2000", CommonUtils.loadDatum(a).getname());
		assertTrue(a.isFinishing());
	}

	@Test
	public void extendsChoiceSkipsStepTwoAndNamesADatumShiftLine() {
		// For the extends folder, the stored line comes from datum_full.txt, and its entry at
		// index 1 names Tokyo_To_WGS_1984_Japan.
		String line = FileUtil.readConfigFile(RuntimeEnvironment.getApplication(), "datum/datum_full.txt").get(1).getLine();
		Activity a = restore("fastconfig/extends", line);
		assertEquals("extends", text(a, R.id.stop1_v));
		assertEquals(View.GONE, a.findViewById(R.id.step2_block).getVisibility());
		assertEquals("Tokyo_To_WGS_1984_Japan", text(a, R.id.stop3_v));
		// The step 3 list still offers exactly four systems, with WGS_1984_UTM_Zone_48N first and
		// NAD_1983_UTM_Zone_17N last.
		List<String> names = listed(a, R.id.stop3_v);
		assertEquals("WGS_1984_UTM_Zone_48N", names.get(0));
		assertEquals("NAD_1983_UTM_Zone_17N", names.get(3));
		assertEquals(4, names.size());
	}

	@Test
	public void configDialogOpensEmptyWithoutAList() {
		Activity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		new ConfigProjectDialog(a).show();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		// A dialog built with only the activity has no adapter on list_config and hides
		// txt_search.
		assertNull(((ListView) d.findViewById(R.id.list_config)).getAdapter());
		assertEquals(View.GONE, d.findViewById(R.id.txt_search).getVisibility());
	}
}
