/*
 * Exercises the settings screen in both of its modes. In quick setup, three dialog lists chosen in
 * order pick a bundled preset line, and OK turns that line into the saved local setup. In custom
 * setup, lists and separate result screens fill the datum, ellipsoid, meridian and zone values.
 * Every test builds SettingsActivity afresh, reads outcomes from the MyPrefsFile preferences or
 * CommonUtils, and hands each sub-screen's result back by hand through returnTo. The AssetFolders
 * shadow, active on SDK 34 and later, makes folder listings return only direct children.
 */
package com.galverix.geopro;

import static com.galridor.activity.MeridianTabsTest.click;
import static com.galridor.activity.MeridianTabsTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galridor.activity.HequychieuNguoidungDatumActivity;
import com.galridor.activity.HequychieuNguoidungElipsoidActivity;
import com.galridor.activity.InputSimpleActivity;
import com.galridor.activity.KinhTuyenTrucTabsActivity;
import com.galridor.activity.MeridianTabsTest;
import com.galridor.model.LocalSetupDTO;
import com.galridor.utils.CommonUtils;
import com.galridor.utils.FileUtil;
import com.galverix.cameracompass.R;

import java.io.IOException;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowArscAssetManager14;
import org.robolectric.shadows.ShadowDialog;

/** Grid settings: quick setup from the bundled presets, custom setup with its lists and screens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GridSettingsTest.AssetFolders.class)
public class GridSettingsTest {
	/**
	 * AssetManager.list as the framework answers it, with the names directly in the folder; Robolectric
	 * answers with the path of every file below it.
	 */
	@Implements(value = AssetManager.class, minSdk = Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
	public static class AssetFolders extends ShadowArscAssetManager14 {
		/**
		 * Keeps the first path segment of each name the base shadow returns. The TreeSet then
		 * drops duplicates and sorts, so several files under one sub-folder yield its name once.
		 * For example, a listing of fastconfig/Asia that holds Vietnam/vn2000.txt yields Vietnam.
		 */
		@Implementation
		protected static String[] nativeList(long ptr, String path) throws IOException {
			TreeSet<String> names = new TreeSet<String>();
			for (String name : ShadowArscAssetManager14.nativeList(ptr, path))
				names.add(name.split("/")[0]);
			return names.toArray(new String[0]);
		}
	}

	/**
	 * The preferences file the settings screen writes. Tests either seed it before building the
	 * activity or read results from it afterwards.
	 */
	private SharedPreferences prefs;

	@Before
	public void start() {
		// FileUtil is initialised before any activity is built, since the screens read their
		// config lists through it.
		FileUtil.initFileConfig(RuntimeEnvironment.getApplication());
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String alertMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** Opens the list behind the view and picks the row that starts with label. */
	private static void choose(Activity a, int id, String label) {
		// The dialog must appear at once on the click, because the latest dialog is read right
		// after without idling the looper.
		a.findViewById(id).performClick();
		pick(ShadowDialog.getLatestDialog(), label);
	}

	/** Hands the result of the finished screen back to the settings screen that started it. */
	private static void returnTo(Activity a, IntentForResult started, Activity done) {
		// Separately built activities are not linked, so the finished screen's result code and
		// intent are passed to receiveResult together with the intent that started it.
		shadowOf(a).receiveResult(started.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
	}

	@Test
	public void quickSetupPresetBecomesLocalSetup() {
		SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		// Step 2 before step 1 opens nothing, and OK stays hidden.
		a.findViewById(R.id.stop2_v).performClick();
		// A null latest dialog proves the click showed nothing at all.
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(View.INVISIBLE, a.findViewById(R.id.btn_ok).getVisibility());
		// Each step's list is filled from the choice before it, so the three picks must come in
		// this order.
		choose(a, R.id.stop1_v, "Asia");
		choose(a, R.id.stop2_v, "Hong Kong");
		choose(a, R.id.stop3_v, "Hong_Kong_1980_UTM_Zone_50N");
		// OK finishes at once here because this preset resolves to a single datum line;
		// quickSetupDatumChoice shows the case where it waits.
		a.findViewById(R.id.btn_ok).performClick();
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());

		// Its one line of datum_full.txt is the datum.
		LocalSetupDTO ls = CommonUtils.loadLocalSetup(a);
		// The saved setup must carry the datum name, the ellipsoid value and the meridian of 117
		// from the preset. It must also carry getDolechX 0 and getDolechY 500000.
		assertEquals("Hong_Kong_1980_To_WGS_1984_1", ls.getHequychieuNguoidung().getDatum().getname());
		assertEquals(6378388, ls.getHequychieuNguoidung().getElipsoid().geta(), 1e-3);
		assertEquals(117, ls.getKinhtuyentruc().getDoGoc());
		assertEquals(0, ls.getDolechX(), 0.1);
		assertEquals(500000, ls.getDolechY(), 0.1);
	}

	@Test
	public void quickSetupExtendsSkipsStep2() {
		SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		choose(a, R.id.stop1_v, "extends");
		// Choosing extends hides the whole step 2 block and relabels step 3 with the step 2
		// string, so the visible numbering has no gap.
		assertEquals(View.GONE, a.findViewById(R.id.step2_block).getVisibility());
		assertEquals(a.getString(R.string.step_2), text(a, R.id.step3_l));
		choose(a, R.id.stop3_v, "WGS_1984_UTM_Zone_48N");
		a.findViewById(R.id.btn_ok).performClick();
		assertTrue(a.isFinishing());
		// D_WGS_1984 is the bundled list's "WGS 84".
		assertEquals("WGS 84", prefs.getString("hequychieudatum", null));
	}

	@Test
	public void quickSetupDatumChoice() {
		SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		choose(a, R.id.stop1_v, "Asia");
		choose(a, R.id.stop2_v, "Japan");
		choose(a, R.id.stop3_v, "Tokyo_UTM_Zone_54N");
		a.findViewById(R.id.btn_ok).performClick();
		// D_Tokyo matches two lines of datum_full.txt: the screen waits for the choice.
		assertFalse(a.isFinishing());
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		// Exactly the two matching lines are offered as rows.
		assertEquals(2, choice.getListView().getAdapter().getCount());
		// Picking a row saves that line's name and its configdatumdx of -146.0, and only then does
		// the screen finish with RESULT_OK.
		pick(choice, "Tokyo_To_WGS_1984_Korea");
		assertEquals("Tokyo_To_WGS_1984_Korea", prefs.getString("hequychieudatum", null));
		assertEquals("-146.0", prefs.getString("configdatumdx", null));
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
	}

	/**
	 * The meridian screen is built from tabs, so the shadows defined in MeridianTabsTest are added
	 * for this test only.
	 */
	@Test
	@Config(shadows = { MeridianTabsTest.RealTabHost.class, MeridianTabsTest.RealTabSpec.class, MeridianTabsTest.RealTabActivity.class,
			MeridianTabsTest.RealActivityGroup.class, MeridianTabsTest.NoSdkSandbox.class, MeridianTabsTest.RealChildFinish.class })
	public void customMeridianInDegreesMinutesSeconds() {
		SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		a.findViewById(R.id.opt_customconfig).performClick();
		// Idling runs anything the switch to custom setup posted, before use_fastconfig and the
		// default meridian text are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(prefs.getBoolean("use_fastconfig", true));
		assertEquals("105° 0' 0''", text(a, R.id.central_meridian_val));
		a.findViewById(R.id.central_meridian_val).performClick();
		// The meridian field starts a screen for a result instead of showing a dialog. The started
		// intent is kept, both to build that screen and later to return its result.
		IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(KinhTuyenTrucTabsActivity.class.getName(), started.intent.getComponent().getClassName());
		KinhTuyenTrucTabsActivity tabs = Robolectric.buildActivity(KinhTuyenTrucTabsActivity.class, started.intent).setup().get();
		View tab = tabs.getTabHost().getCurrentView();
		((EditText) tab.findViewById(R.id.edtPhuongVi1)).setText("106");
		((EditText) tab.findViewById(R.id.edtPhuongVi2)).setText("60");
		// 60 minutes is out of range.
		click(tab, "Apply");
		// The range error keeps the tab screen open. Only after minutes become 30 does Apply
		// finish it, so 106° 30' comes back.
		assertEquals(a.getString(R.string.smsLoiNhapDuLieuPhamVi), alertMessage());
		assertFalse(tabs.isFinishing());
		((EditText) tab.findViewById(R.id.edtPhuongVi2)).setText("30");
		click(tab, "Apply");
		assertTrue(tabs.isFinishing());
		returnTo(a, started, tabs);
		assertEquals("106° 30' 0''", text(a, R.id.central_meridian_val));
	}

	@Test
	public void customDatumAndEllipsoidLists() {
		// Seeding use_fastconfig as false before building opens the screen straight in custom
		// mode, without the opt_customconfig click.
		prefs.edit().putBoolean("use_fastconfig", false).commit();
		SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		a.findViewById(R.id.datum_val).performClick();
		// The datum list has ten rows. Picking VN 2000 shows its name and saves its configdatumdx
		// string.
		assertEquals(10, ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getCount());
		pick(ShadowDialog.getLatestDialog(), "VN 2000");
		assertEquals("VN 2000", text(a, R.id.datum_val));
		assertEquals("-191.90441429", prefs.getString("configdatumdx", null));

		choose(a, R.id.datum_val, "-Other-");
		// -Other- opens an editor screen for a result. That screen starts from the values saved
		// last, as the datumdx check shows.
		IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
		HequychieuNguoidungDatumActivity datum = Robolectric.buildActivity(HequychieuNguoidungDatumActivity.class, started.intent).setup().get();
		assertEquals("-191.90441429", text(datum, R.id.datumdx));
		((EditText) datum.findViewById(R.id.datumdx)).setText("-190");
		((EditText) datum.findViewById(R.id.datumm)).setText("x");
		// A non-numeric datumm keeps the editor open with the input error. The whole number -190
		// is later stored back in double form as -190.0.
		click(datum.getWindow().getDecorView(), "Apply");
		assertEquals(a.getString(R.string.smsLoiNhapDuLieu), alertMessage());
		assertFalse(datum.isFinishing());
		((EditText) datum.findViewById(R.id.datumm)).setText("1");
		click(datum.getWindow().getDecorView(), "Apply");
		returnTo(a, started, datum);
		assertEquals("-Other-", text(a, R.id.datum_val));
		assertEquals("-Other-", prefs.getString("hequychieudatum", null));
		assertEquals("-190.0", prefs.getString("configdatumdx", null));

		a.findViewById(R.id.elipsoid_val).performClick();
		assertEquals(8, ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getCount());
		pick(ShadowDialog.getLatestDialog(), "Bessel 1841 (Tokyo, MGI)");
		assertEquals("Bessel 1841 (Tokyo, MGI)", text(a, R.id.elipsoid_val));
		assertEquals("6377397.155", prefs.getString("configelipsoida", null));

		// -Other- for the ellipsoid also goes through a result screen, and 6378140 is stored as
		// 6378140.0, the same number-to-string form as the datum value.
		choose(a, R.id.elipsoid_val, "-Other-");
		started = shadowOf(a).getNextStartedActivityForResult();
		HequychieuNguoidungElipsoidActivity elip = Robolectric.buildActivity(HequychieuNguoidungElipsoidActivity.class, started.intent).setup().get();
		((EditText) elip.findViewById(R.id.elipsoida)).setText("6378140");
		click(elip.getWindow().getDecorView(), "Apply");
		returnTo(a, started, elip);
		assertEquals("-Other-", text(a, R.id.elipsoid_val));
		assertEquals("6378140.0", prefs.getString("configelipsoida", null));
	}

	@Test
	public void customZoneCoordinatesAndOffsets() {
		prefs.edit().putBoolean("use_fastconfig", false).commit();
		// The controller is kept so the screen can be paused and stopped later, which is when the
		// text fields get saved.
		ActivityController<SettingsActivity> c = Robolectric.buildActivity(SettingsActivity.class).setup();
		SettingsActivity a = c.get();
		// The 6-degree option writes muichieu as the string 6 as soon as it is clicked.
		a.findViewById(R.id.opt6degree).performClick();
		assertEquals("6", prefs.getString("muichieu", null));

		// The other-degree option asks for its value on a separate input screen, and Apply there
		// checks the range before finishing.
		a.findViewById(R.id.optotherdegree).performClick();
		IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
		InputSimpleActivity input = Robolectric.buildActivity(InputSimpleActivity.class, started.intent).setup().get();
		EditText value = input.findViewById(R.id.valueInput);
		// The field accepts decimal numbers only, so a value like 1.5 can be typed.
		assertEquals(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, value.getInputType());
		// 7 is outside 0..5.
		value.setText("7");
		click(input.getWindow().getDecorView(), "Apply");
		assertEquals(a.getString(R.string.smsLoiNhapDuLieuPhamVi), alertMessage());
		assertFalse(input.isFinishing());
		// 1.5 is inside the range and is stored exactly as typed.
		value.setText("1.5");
		click(input.getWindow().getDecorView(), "Apply");
		returnTo(a, started, input);
		assertEquals("1.5", prefs.getString("muichieu", null));

		// opt_bl writes kieuhhienthiXY at once, unlike the text fields below, which wait for the
		// screen to stop.
		a.findViewById(R.id.opt_bl).performClick();
		assertFalse(prefs.getBoolean("kieuhhienthiXY", true));
		((EditText) a.findViewById(R.id.offset_1)).setText("12.5");
		((EditText) a.findViewById(R.id.offset_2)).setText("abc");
		((EditText) a.findViewById(R.id.height_water)).setText("3");
		// Pausing and stopping saves the edit fields: 12.5 and 3 are stored as floats. The text
		// abc cannot be parsed and leaves dolechy unset.
		c.pause().stop();
		assertEquals(12.5f, prefs.getFloat("dolechx", 0), 0);
		assertFalse(prefs.contains("dolechy"));
		assertEquals(3f, prefs.getFloat("docaomuocnuocbien", 0), 0);

		// A fresh screen built from the same preferences must restore both radio choices and the
		// offset_1 text, so nothing depends on the first instance.
		SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		assertTrue(((RadioButton) again.findViewById(R.id.optotherdegree)).isChecked());
		assertTrue(((RadioButton) again.findViewById(R.id.opt_bl)).isChecked());
		assertEquals("12.5", text(again, R.id.offset_1));
	}
}
