/*
 * Checks ObjectDialog in its two modes. The OK button hands the callback only the values its mode
 * uses, and keeps the dialog open while one of those fields is empty.
 */
package com.galverix.cameracompass;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ObjectDialogTest {

	/**
	 * These are set only by the callback, so -1 and null mean it has not run yet.
	 */
	private int mode = -1;
	private double[] got;

	@Test
	public void returnsTheFieldsOfItsModeAndRefusesAnEmptyOne() {
		ObjectDialog d = new ObjectDialog(RuntimeEnvironment.getApplication());
		d.setMode(ObjectDialog.BY_COORD, 10.5, 106.25);
		d.setOnComplete(new ObjectDialog.OnObjectComplete() {
			@Override
			public void onComplete(int mode, double... values) {
				ObjectDialogTest.this.mode = mode;
				got = values;
			}
		});
		// The dialog's views exist only once it is shown, so the lookups below come after show.
		d.show();
		assertEquals(View.GONE, d.findViewById(R.id.distance).getVisibility());
		assertEquals(d.getContext().getString(R.string.enter_coord), ((TextView) d.findViewById(R.id.hint)).getText().toString());
		((EditText) d.findViewById(R.id.lng)).setText("");
		d.findViewById(R.id.btn_ok).performClick();
		// The empty longitude is refused with this toast; the callback is not called and the
		// dialog stays open.
		assertEquals("Empty", ShadowToast.getTextOfLatestToast());
		assertNull(got);
		assertTrue(d.isShowing());
		((EditText) d.findViewById(R.id.lng)).setText("106.5");
		d.findViewById(R.id.btn_ok).performClick();
		assertEquals(ObjectDialog.BY_COORD, mode);
		// The latitude 10.5 comes from setMode and the longitude from the field typed just above,
		// compared exactly with a delta of 0.
		assertArrayEquals(new double[] { 10.5, 106.5 }, got, 0);
		assertFalse(d.isShowing());

		// By distance only the distance field counts; the coordinate fields may be empty.
		d.show();
		d.findViewById(R.id.by_distance).performClick();
		assertEquals(View.GONE, d.findViewById(R.id.lat).getVisibility());
		((EditText) d.findViewById(R.id.lat)).setText("");
		((EditText) d.findViewById(R.id.distance)).setText("42");
		d.findViewById(R.id.btn_ok).performClick();
		assertEquals(ObjectDialog.BY_DISTANCE, mode);
		// The by-distance mode passes on a single value, the distance 42.
		assertArrayEquals(new double[] { 42 }, got, 0);
	}
}
