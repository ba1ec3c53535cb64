/*
 * Drives the key screen of CompassDKActivity through Robolectric. A blank key and then a key that
 * cannot match are each submitted, and the latest alert's message is compared with a string
 * resource. The shared verification flag must still be false afterwards.
 */
package com.galverix.geopro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;

import com.galverix.cameracompass.R;
import com.galridor.utils.Verification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CompassDKActivityTest {

	@Test
	public void blankKeyIsAskedForAndWrongKeyIsRefused() {
		CompassDKActivity a = Robolectric.buildActivity(CompassDKActivity.class).setup().get();
		EditText key = (EditText) a.findViewById(R.id.edtMatKhau);
		ViewGroup form = (ViewGroup) key.getParent();
		key.setText("   ");
		// The third child of the key field's parent acts as the submit control. A whitespace-only
		// key counts as blank, so the prompt message is expected rather than the wrong-key one.
		form.getChildAt(2).performClick();
		assertEquals(a.getString(R.string.smsMoiNhapMatKhau), message());

		// Not even a hex string: no device's key can contain it.
		key.setText("WRONG-KEY-XYZ");
		form.getChildAt(2).performClick();
		assertEquals(a.getString(R.string.smsSaiMatKhau), message());
		assertFalse(Verification.isVERIFICATION());
	}

	private static String message() {
		// Reads whichever AlertDialog was shown last, so it must follow the click that should have
		// raised it.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return shadowOf(d).getMessage().toString();
	}
}
