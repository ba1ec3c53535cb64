/*
 * Starts CameraActivity with an HTTP server on port 80 and polls the main looper until the version
 * check and the ads setup have finished. The server, the static AdsControl.APP_CODE and the static
 * AdsControl.ads are shared with the code under test, so stopServer stops the server and resets
 * the code after each test. The last test calls ServiceDelegate.checkversion directly against
 * servers that fail in three ways.
 */
package com.galverix.cameracompass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galridor.thegioiphunu.utils.AdsControl;
import com.galridor.thegioiphunu.utils.ServiceDelegate;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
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

/** Version check and ads at start of the camera screen against the servers stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VersionAndAdsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private HttpServer server;

	@After
	public void stopServer() {
		if (server != null)
			server.stop(0);
		// imageAdShowsAdDialog changes this static, and putting 13 back keeps the next test from
		// seeing that change.
		AdsControl.APP_CODE = "13";
	}

	@Test
	public void sameVersionNoDialogAndAdmobAdNeverLoads() throws Exception {
		server = StubServer.start(80);
		Robolectric.buildActivity(CameraActivity.class).setup();
		// Waits until the version check has logged under the verstion tag and the ad object
		// exists; at that point, no dialog means the versions matched.
		waitFor(() -> !ShadowLog.getLogsForTag("verstion").isEmpty() && AdsControl.ads != null);
		assertNull(ShadowDialog.getLatestDialog());
		assertFalse(AdsControl.ads.isLoaded());
	}

	@Test
	public void otherVersionShowsUpdateDialog() throws Exception {
		Path data = tmp.getRoot().toPath();
		// Copies the files of stubs/server/data, relative to the working directory, then replaces
		// versions.txt with one tab-separated line that names version 2.0.
		for (File f : new File("stubs/server/data").listFiles())
			if (f.isFile())
				Files.copy(f.toPath(), data.resolve(f.getName()));
		Files.writeString(data.resolve("versions.txt"), "cameracompass\t2.0\tcom.galverix.cameracompass\n");
		server = StubServer.start(80, data.toFile());
		CameraActivity a = Robolectric.buildActivity(CameraActivity.class).setup().get();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && AdsControl.ads != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getTitle().toString().endsWith("version: 2.0"));
		// The positive button opens this package's store page through the market scheme.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("market://details?id=com.galverix.cameracompass",
				shadowOf(a).getNextStartedActivity().getDataString());
	}

	@Test
	public void imageAdShowsAdDialog() throws Exception {
		server = StubServer.start(80);
		// With this code the ad comes as an image dialog, and AdsControl.ads stays null.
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

	@Test
	public void failedRepliesReachTheHandlerAsErrors() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		String[] reply = { "500", "{}" };
		// Answers every path with the status and body held in reply, so the test can change them
		// between requests.
		server.createContext("/", ex -> {
			byte[] body = reply[1].getBytes();
			ex.sendResponseHeaders(Integer.parseInt(reply[0]), body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		// A 500 status and a 200 whose body is not JSON both reach the handler with arg1 set to
		// -1.
		assertEquals(-1, reply().arg1);
		reply[0] = "200";
		reply[1] = "no json";
		assertEquals(-1, reply().arg1);
		server.stop(0);
		// Nulling the field keeps stopServer from stopping this server a second time.
		server = null;
		// A server that takes the request and never answers: the request gives up after its timeout.
		try (ServerSocket silent = new ServerSocket(80, 1, InetAddress.getByName("127.0.0.1"))) {
			Message m = reply();
			assertEquals(-1, m.arg1);
			assertTrue(String.valueOf(m.obj), String.valueOf(m.obj).contains("timed out"));
		}
	}

	/** What the version check's handler receives from the server. */
	private static Message reply() throws InterruptedException {
		Message[] got = new Message[1];
		ServiceDelegate.checkversion(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Message.obtain makes a copy, because the looper recycles the original once
				// handleMessage returns.
				got[0] = Message.obtain(msg);
			}
		}, "13");
		// Up to 400 rounds, about 40 s, which is longer than the default to leave room for the
		// timeout case.
		waitFor(400, () -> got[0] != null);
		return got[0];
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		waitFor(300, done);
	}

	private static void waitFor(int tenths, BooleanSupplier done) throws InterruptedException {
		// Sleeps 100 ms and idles the main looper, until done holds or the rounds run out; it then
		// fails if done still does not hold.
		for (int i = 0; i < tenths && !done.getAsBoolean(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}
}
