/*
 * Exercises sharing a project's points as KML, from the properties page of ProjectDetailActivity
 * and directly through KMLUtils.shareKML. A project is built on disk with three pictures, each
 * carrying a point. Share is pressed first with nothing listening on port 80, then with StubServer
 * running, and the result text is polled each time. The returned address is fetched and its KML
 * checked for a closed polygon and the project name.
 */
package com.galverix.cameracompass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.galridor.model.GPoint;
import com.galverix.geopro.model.ProjectDTO;
import com.galverix.geopro.utils.KMLUtils;
import com.galverix.geopro.utils.ProjectUtils;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.StubServer;

/** The properties page's KML share against the servers stand-in. */
@RunWith(RobolectricTestRunner.class)
public class KmlShareTest {
	@Test
	public void shareUploadsThePointsAndShowsTheAddress() throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "Survey");
		ProjectUtils.create(dir, null, false);
		ProjectDTO project = new ProjectDTO(dir);
		project.load();
		Bitmap bm = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		double[][] at = { { 21.5, 105.25 }, { 21.75, 105.5 }, { 21.25, 105.75 } };
		for (double[] p : at) {
			GPoint point = new GPoint(p[0], p[1]);
			point.setInfo("N 10");
			Thread.sleep(2); // pictures are named by the clock's millisecond
			assertNotNull(project.savePictureToProject(bm, point));
		}

		ProjectDetailActivity a = Robolectric.buildActivity(ProjectDetailActivity.class,
				new Intent().putExtra("project_path", dir.getPath())).setup().get();
		((ViewPager) a.findViewById(R.id.pager)).setCurrentItem(1);
		// Idling the main looper lets the pager create and attach the properties page before its
		// views are looked up.
		shadowOf(Looper.getMainLooper()).idle();
		TextView result = (TextView) a.findViewById(R.id.share_result);

		// No server: the share fails.
		a.findViewById(R.id.share).performClick();
		waitForResult(result);
		assertEquals(a.getString(R.string.share_failed), result.getText().toString());

		HttpServer server = StubServer.start(80);
		try {
			a.findViewById(R.id.share).performClick();
			waitForResult(result);
			String address = result.getText().toString().trim();
			assertTrue(address, address.startsWith("http://kml-share.example/"));
			String kml;
			try (InputStream in = new URL(address).openStream()) {
				kml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
			// Three points make a closed polygon, longitude first.
			assertTrue(kml, kml.contains("<Polygon>"));
			// Each {lat, lng} pair is written as lng,lat,0, so {21.5, 105.25} becomes
			// 105.25,21.5,0. The first point is repeated at the end to close the ring.
			assertTrue(kml, kml.contains("<coordinates>105.25,21.5,0 105.5,21.75,0 105.75,21.25,0 105.25,21.5,0</coordinates>"));
			assertTrue(kml, kml.contains("<name>Survey</name>"));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void aPolygonWithoutPointsFailsTheShare() throws Exception {
		final boolean[] failed = { false };
		// An empty point list must end in onError.
		KMLUtils.getInstance(RuntimeEnvironment.getApplication()).shareKML(new ArrayList<GPoint>(), "Survey", true, new KMLUtils.ShareListener() {
			public void beforeShare() {}
			public void onComplete(String url) {}
			public void onError() { failed[0] = true; }
		});
		// Up to 30 rounds of 100 ms, idling the main looper each time so that a callback posted
		// there can run. The loop stops as soon as onError has set the flag.
		for (int i = 0; i < 30 && !failed[0]; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(failed[0]);
	}

	private void waitForResult(TextView result) throws InterruptedException {
		String sharing = result.getContext().getString(R.string.sharing);
		// Up to 300 rounds of 100 ms, about 30 s. It returns once the text is neither empty nor
		// the sharing text. On timeout it returns quietly and leaves the caller's assertion to
		// fail on the text it found.
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (result.getText().length() > 0 && !sharing.contentEquals(result.getText()))
				return;
			Thread.sleep(100);
		}
	}
}
