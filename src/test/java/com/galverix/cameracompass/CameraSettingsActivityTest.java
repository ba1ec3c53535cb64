/*
 * Drives the camera settings screen through its views and checks what it stores in the preferences
 * from Config.getPref. Each of the six rows is clicked once, so its box and its stored boolean
 * must flip from the default. The offset and colour dialogs are answered by list position, and a
 * second activity instance must show everything back.
 */
package com.galverix.cameracompass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galverix.geopro.config.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CameraSettingsActivityTest {

	@Test
	public void rowsToggleTheirOwnPrefAndDialogsStoreOffsetAndColour() {
		CameraSettingsActivity a = Robolectric.buildActivity(CameraSettingsActivity.class).setup().get();
		SharedPreferences sp = Config.getPref(a);
		int[] rows = { R.id.show_compass, R.id.show_orientation, R.id.show_axis, R.id.show_location, R.id.show_mf, R.id.show_address };
		int[] boxes = { R.id.show_compass_val, R.id.show_orientation_val, R.id.show_axis_val, R.id.show_location_val, R.id.show_mf_val, R.id.show_address_val };
		String[] keys = { "show_compass", "show_orientation", "show_axis", "show_location", "show_mf", "show_address" };
		// The four arrays must stay aligned, since index i ties a row to its check box, its key
		// and its default.
		boolean[] defaults = { false, false, true, true, false, false };
		for (int i = 0; i < rows.length; i++) {
			assertEquals(keys[i], defaults[i], ((CheckBox) a.findViewById(boxes[i])).isChecked());
			// The click goes to the row and not to the box, so the row itself must toggle its box
			// and write the new value.
			a.findViewById(rows[i]).performClick();
			assertEquals(keys[i], !defaults[i], ((CheckBox) a.findViewById(boxes[i])).isChecked());
			assertEquals(keys[i], !defaults[i], sp.getBoolean(keys[i], defaults[i]));
		}

		a.findViewById(R.id.compass).performClick();
		// Item 170 of the offset list stores an azimuth of -10, which the reopened screen shows as
		// -10°.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(170);
		assertEquals(-10, sp.getInt("azimuth", 0));
		a.findViewById(R.id.display_color).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		assertEquals(Color.BLUE, sp.getInt("display_color", 0));

		// Opened again, the screen shows what was stored.
		a = Robolectric.buildActivity(CameraSettingsActivity.class).setup().get();
		assertEquals("-10°", ((TextView) a.findViewById(R.id.compass_val)).getText().toString());
		assertEquals("Blue", ((TextView) a.findViewById(R.id.color_val)).getText().toString());
		assertTrue(((CheckBox) a.findViewById(R.id.show_compass_val)).isChecked());
	}
}
