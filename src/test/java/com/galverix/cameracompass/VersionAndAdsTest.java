package com.galverix.cameracompass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.galridor.thegioiphunu.utils.AdsControl;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import stub.StubServer;

/** Version check and ads at start of the camera screen (job 12) against the servers stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VersionAndAdsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private HttpServer server;

	@After
	public void stopServer() {
		if (server != null)
			server.stop(0);
		AdsControl.APP_CODE = "13";
	}

	@Test
	public void sameVersionNoDialogAndAdmobAdNeverLoads() throws Exception {
		server = StubServer.start(80);
		Robolectric.buildActivity(CameraActivity.class).setup();
		waitFor(() -> !ShadowLog.getLogsForTag("verstion").isEmpty() && AdsControl.ads != null);
		assertNull(ShadowDialog.getLatestDialog());
		assertFalse(AdsControl.ads.isLoaded());
	}

	@Test
	public void otherVersionShowsUpdateDialog() throws Exception {
		Path data = tmp.getRoot().toPath();
		for (File f : new File("stubs/server/data").listFiles())
			if (f.isFile())
				Files.copy(f.toPath(), data.resolve(f.getName()));
		Files.writeString(data.resolve("versions.txt"), "cameracompass\t2.0\tcom.galverix.cameracompass\n");
		server = StubServer.start(80, data.toFile());
		CameraActivity a = Robolectric.buildActivity(CameraActivity.class).setup().get();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && AdsControl.ads != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getTitle().toString().endsWith("version: 2.0"));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("market://details?id=com.galverix.cameracompass",
				shadowOf(a).getNextStartedActivity().getDataString());
	}

	@Test
	public void imageAdShowsAdDialog() throws Exception {
		server = StubServer.start(80);
		AdsControl.APP_CODE = "14";
		CameraActivity a = Robolectric.buildActivity(CameraActivity.class).setup().get();
		waitFor(() -> !ShadowLog.getLogsForTag("verstion").isEmpty() && ShadowDialog.getLatestDialog() != null);
		Dialog ad = ShadowDialog.getLatestDialog();
		assertTrue(ad.isShowing());
		assertNull(AdsControl.ads);
		ad.findViewById(R.id.img_ads).performClick();
		assertFalse(ad.isShowing());
		assertEquals("market://details?id=com.example.othertool", shadowOf(a).getNextStartedActivity().getDataString());
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}
}
