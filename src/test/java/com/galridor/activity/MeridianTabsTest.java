/*
 * Drives the central-meridian tab activity under Robolectric. The second tab chooses a nation,
 * then a province, shows its degrees and minutes, and on Apply stores them in shared preferences
 * and ends the whole tab screen with RESULT_OK. The third tab's editor adds, edits and deletes
 * rows and writes the list file. Each test builds a fresh tab activity after
 * FileUtil.initFileConfig. The helpers pick, click and find locate dialog rows and buttons by
 * their visible text, then idle the main looper so posted work has run before the asserts.
 */
package com.galridor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.galridor.utils.FileUtil;
import com.galverix.cameracompass.R;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/** The central meridian tabs: nation then province from listktt, and the list editor. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { MeridianTabsTest.RealTabHost.class, MeridianTabsTest.RealTabSpec.class,
		MeridianTabsTest.RealTabActivity.class, MeridianTabsTest.RealActivityGroup.class, MeridianTabsTest.NoSdkSandbox.class,
		MeridianTabsTest.RealChildFinish.class })
public class MeridianTabsTest {
	// Robolectric's own tab shadows never start tab activities; these pass-through shadows run the real ones.
	@Implements(TabHost.class) public static class RealTabHost extends ShadowViewGroup {}
	// An empty shadow, so the framework's own TabSpec code runs unchanged.
	@Implements(TabHost.TabSpec.class) public static class RealTabSpec {}
	// TabActivity and ActivityGroup are Activities, so these shadows also carry the child-finish
	// routing below.
	@Implements(TabActivity.class) public static class RealTabActivity extends RealChildFinish {}
	@Implements(ActivityGroup.class) public static class RealActivityGroup extends RealChildFinish {}
	// Named by string because this class is outside the public SDK. Answering false for every
	// intent keeps tab activity starts from being treated as sandbox activity intents.
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class NoSdkSandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context c, Intent i) { return false; }
	}

	/** finish() of a tab's activity goes to its parent's finishFromChild, as in the framework. */
	@Implements(Activity.class)
	public static class RealChildFinish extends ShadowActivity {
		/**
		 * The activity this shadow stands beside, whose private fields are read below.
		 */
		@RealObject Activity real;
		@Implementation
		protected void finish() {
			// Read by reflection. It is non-null only for an activity embedded by a parent, such
			// as a tab's activity.
			Activity parent = ReflectionHelpers.getField(real, "mParent");
			// Activity.finishFromChild finishes the parent. That is why nationThenProvince sees
			// the tab activity itself finishing after Apply.
			if (parent != null)
				parent.finishFromChild(real);
			else
				super.finish();
		}
	}

	// Rebuilt before every test, so no tab state carries over between tests.
	private KinhTuyenTrucTabsActivity tabs;

	@Before
	public void start() {
		// Runs before the activity is built, so its creation already sees the file configuration.
		FileUtil.initFileConfig(RuntimeEnvironment.getApplication());
		// setup() takes the activity through create, start, resume and visible, so the tab host
		// and its views exist.
		tabs = Robolectric.buildActivity(KinhTuyenTrucTabsActivity.class).setup().get();
	}

	@Test
	public void nationThenProvince() {
		// Index 1 is the second tab, the nation and province chooser.
		tabs.getTabHost().setCurrentTab(1);
		View tab = tabs.getTabHost().getCurrentView();
		// A province before a nation opens nothing.
		tab.findViewById(R.id.selectedProvince).performClick();
		// Null because no dialog has been shown yet in this test.
		assertNull(ShadowDialog.getLatestDialog());
		tab.findViewById(R.id.selectedNational).performClick();
		// pick matches by prefix, so a row may carry more text after the name.
		pick(ShadowDialog.getLatestDialog(), "Japan");
		tab.findViewById(R.id.selectedProvince).performClick();
		pick(ShadowDialog.getLatestDialog(), "Zone X");
		// The chosen province's degrees and minutes land in the two fields as plain text.
		assertEquals("140", ((TextView) tab.findViewById(R.id.edtPhuongVi1_cach2)).getText().toString());
		assertEquals("50", ((TextView) tab.findViewById(R.id.edtPhuongVi2_cach2)).getText().toString());
		click(tab, "Apply");
		SharedPreferences prefs = tabs.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
		assertEquals("140", prefs.getString("kinhtuyentrucDo", null));
		assertEquals("50", prefs.getString("kinhtuyentrucPhut", null));
		// True for the tab activity, not only the child, because of RealChildFinish.
		assertTrue(tabs.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf((Activity) tabs).getResultCode());
	}

	@Test
	public void listEditorAddsEditsDeletesAndSaves() throws Exception {
		tabs.getTabHost().setCurrentTab(2);
		// Tab activities are hosted by the LocalActivityManager, so the editor is fetched from it
		// rather than from Robolectric.
		KinhTuyenTrucUpdateActivity editor = (KinhTuyenTrucUpdateActivity) tabs.getLocalActivityManager().getCurrentActivity();
		View tab = tabs.getTabHost().getCurrentView();
		ListView list = editor.getListView();
		// The list file starts with seven rows.
		assertEquals(7, list.getCount());

		click(tab, "Add");
		// Robolectric only records the start. The test builds the detail activity from that intent
		// and later hands its result back with receiveResult.
		Intent add = shadowOf(editor).getNextStartedActivityForResult().intent;
		KinhTuyenTrucUpdateDetailActivity detail = Robolectric.buildActivity(KinhTuyenTrucUpdateDetailActivity.class, add).setup().get();
		((EditText) detail.findViewById(R.id.edtProvince)).setText("Tokyo");
		((EditText) detail.findViewById(R.id.edtPhuongVi1)).setText("139");
		((EditText) detail.findViewById(R.id.edtPhuongVi2)).setText("45");
		// An empty nation name is refused.
		click(detail.getWindow().getDecorView(), "Apply");
		// The refusal shows an alert with the input-error string and keeps the detail screen open.
		assertEquals(detail.getString(R.string.smsLoiNhapDuLieu), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertFalse(detail.isFinishing());
		((EditText) detail.findViewById(R.id.edtNational)).setText("Japan");
		click(detail.getWindow().getDecorView(), "Apply");
		// Delivers the detail's result as the framework would. Idling lets the list refresh before
		// the count: 7 + 1 = 8.
		shadowOf(editor).receiveResult(add, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(8, list.getCount());

		// Edit the first row: Ha Noi moves to 106 degrees, in place.
		list.getChildAt(0).findViewById(R.id.linear_item).performClick();
		// The edit intent carries the clicked row, so the detail screen opens filled with Ha Noi.
		Intent edit = shadowOf(editor).getNextStartedActivityForResult().intent;
		detail = Robolectric.buildActivity(KinhTuyenTrucUpdateDetailActivity.class, edit).setup().get();
		assertEquals("Ha Noi", ((EditText) detail.findViewById(R.id.edtProvince)).getText().toString());
		((EditText) detail.findViewById(R.id.edtPhuongVi1)).setText("106");
		click(detail.getWindow().getDecorView(), "Apply");
		shadowOf(editor).receiveResult(edit, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();

		// Delete the second row (Ho Chi Minh City) after the confirmation.
		list.getChildAt(1).findViewById(R.id.btnDelete).performClick();
		// The positive button confirms the delete: 8 - 1 = 7 rows.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(7, list.getCount());

		click(tab, "Save");
		assertEquals(editor.getString(R.string.smsOkSaving), ShadowToast.getTextOfLatestToast());
		List<String> saved = Files.readAllLines(new File(Environment.getExternalStorageDirectory().getPath()
				+ editor.getString(R.string.main_dir), "listktt.txt").toPath());
		// Each line is nation;province;degrees;minutes;a decimal. Ha Noi now reads 106, Da Nang
		// moves up into the deleted row's place, and the added Tokyo row is last at index 6.
		assertEquals(7, saved.size());
		assertEquals("Vietnam;Ha Noi;106;0;0.0", saved.get(0));
		assertEquals("Vietnam;Da Nang;107;45;0.0", saved.get(1));
		assertEquals("Japan;Tokyo;139;45;0.0", saved.get(6));
	}

	/** Clicks the row of a list dialog whose text starts with label. */
	public static void pick(Dialog d, String label) {
		assertNotNull(d);
		// AlertDialog lists come from getListView. Other dialogs use a custom layout whose list is
		// R.id.list_config.
		ListView list = d instanceof AlertDialog ? ((AlertDialog) d).getListView() : (ListView) d.findViewById(R.id.list_config);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Rows are built through the adapter, so they are found whether or not the ListView
			// has laid them out.
			View row = list.getAdapter().getView(i, null, list);
			// Simple rows are TextViews themselves; custom rows keep their text in config_name.
			TextView text = row instanceof TextView ? (TextView) row : (TextView) row.findViewById(R.id.config_name);
			if (text.getText().toString().startsWith(label)) {
				// Fires the list's item-click listener for row i, just as a tap on it would.
				list.performItemClick(row, i, list.getAdapter().getItemId(i));
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		fail("no row " + label);
	}

	/** Clicks the button under root that shows text. */
	public static void click(View root, String text) {
		View b = find(root, text);
		// The button text is the message, so a failure names the missing button.
		assertNotNull(text, b);
		b.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	// A depth-first search in child order that returns the first Button whose text equals text
	// exactly, or null.
	private static View find(View v, String text) {
		if (v instanceof Button && text.equals(((Button) v).getText().toString()))
			return v;
		// The instanceof check in the loop condition lets leaf views skip the loop.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), text);
			if (f != null)
				return f;
		}
		return null;
	}
}
