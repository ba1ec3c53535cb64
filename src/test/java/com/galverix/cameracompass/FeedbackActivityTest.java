/*
 * Checks the feedback screen's send button for each choice in the radio group. With no choice,
 * nothing starts. The remarks choice opens a chooser around a mail intent with a fixed subject.
 * The rating choices open the store page through the market scheme, or its web address when no
 * activity takes that scheme.
 */
package com.galverix.cameracompass;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

	@Test
	public void sendMailsRemarksAndRatingOpensTheStorePage() {
		FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		View rg = a.findViewById(R.id.rg);
		// The send button is reached by position: the second child of the second child of the
		// radio group's parent, so this breaks if the layout order changes.
		View send = ((ViewGroup) ((ViewGroup) rg.getParent()).getChildAt(1)).getChildAt(1);
		send.performClick();
		assertNull(shadowOf(a).getNextStartedActivity());

		((RadioButton) a.findViewById(R.id.option2)).setChecked(true);
		send.performClick();
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		// Two recipients are expected, the second one an empty string.
		assertArrayEquals(new String[] { "feedback@mail.example", "" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("[Remarks]Camera Compass", mail.getStringExtra(Intent.EXTRA_SUBJECT));

		((RadioButton) a.findViewById(R.id.option4)).setChecked(true);
		send.performClick();
		Intent store = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.galverix.cameracompass", store.getDataString());

		// No store app on the device: the store's web page opens in the browser.
		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.galverix.cameracompass"));
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		shadowOf(a.getPackageManager()).addResolveInfoForIntent(web, browser);
		// With activity checks on, starting an intent that no registered activity resolves fails.
		// The market link is therefore refused, and only the web address, which the browser entry
		// above resolves, can start.
		shadowOf(a.getApplication()).checkActivities(true);
		((RadioButton) a.findViewById(R.id.option5)).setChecked(true);
		send.performClick();
		assertEquals(web.getDataString(), shadowOf(a).getNextStartedActivity().getDataString());
	}
}
