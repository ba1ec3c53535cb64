/*
 * Exercises the camera screen end to end under Robolectric. It covers project setup at start-up
 * and the remembered working project, and the compass overlay fed by simulated accelerometer,
 * magnetometer and GPS events. It also covers the shutter, which writes a record line only once a
 * fix exists, plus the menu's screens, the mark dialog, preview sizing and drag-resizing of the
 * overlay. State passes between steps through shared preferences and the project folder on disk,
 * which the assertions read back. The helpers register sensors, push readings and a fix to
 * whatever listeners the activity holds, and collect the strings the overlay draws on a recording
 * canvas.
 */
package com.galverix.cameracompass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.galverix.geopro.CompassDKActivity;
import com.galverix.geopro.SettingsActivity;
import com.galverix.geopro.config.Config;
import com.galverix.geopro.utils.FileUtils;
import com.galverix.geopro.utils.ProjectUtils;
import com.galverix.geopro.widget.LiveCamera;
import com.galverix.geopro.widget.PickerView;
import com.th.mbstorelib.ShopActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void launchMakesSampleProjectCopiesListsAndKeepsWorkingProject() {
		// Set true first, so the assertFalse after launch proves the launch itself cleared it.
		CameraActivity.readyToPurchase = true;
		Activity a = Robolectric.buildActivity(CameraActivity.class).setup().get();
		// Runs work posted during launch before anything is checked.
		idle();
		// No registration file: the ads stay on.
		assertFalse(CameraActivity.readyToPurchase);
		File sample = new File(Config.getProjectDir(app), "Sample_Project");
		assertTrue(ProjectUtils.isProject(sample));
		assertEquals("Sample_Project", a.getTitle().toString());
		// Each list file must exist in the app folder and be non-empty.
		for (String list : new String[] { "listktt.txt", "listdatum.txt", "listelipsoid.txt" })
			assertTrue(list, new File(Config.getAppDir(app), list).length() > 0);

		// The extra wins and becomes the working project; the next launch without it opens it again.
		File other = new File(Config.getProjectDir(app), "Other");
		ProjectUtils.create(other, null, false);
		a = Robolectric.buildActivity(CameraActivity.class, new Intent(app, CameraActivity.class)
				.putExtra("project_path", other.getPath())).setup().get();
		assertEquals("Other", a.getTitle().toString());
		// The working project is kept by path under last_project_name, which a launch without the
		// extra reads back.
		assertEquals(other.getPath(), Config.getPref(app).getString("last_project_name", null));
		a = Robolectric.buildActivity(CameraActivity.class).setup().get();
		assertEquals("Other", a.getTitle().toString());
	}

	/** The device's geocoder, answering one address line for any place. */
	@Implements(Geocoder.class)
	public static class OneAddressGeocoder {
		@Implementation
		protected List<Address> getFromLocation(double lat, double lng, int max) {
			Address address = new Address(Locale.US);
			address.setAddressLine(0, "1 Trang Tien, Hanoi");
			return Collections.singletonList(address);
		}
	}

	@Test
	@org.robolectric.annotation.Config(shadows = OneAddressGeocoder.class)
	public void sensorsAndFixReachOverlayAndShutterSavesRecordOnlyWithFix() {
		// commit writes synchronously, so the overlay switches and the -30 azimuth shift are in
		// place before the activity is built.
		Config.getPref(app).edit().putBoolean("show_compass", true).putBoolean("show_orientation", true)
				.putBoolean("show_mf", true).putBoolean("show_address", true).putInt("azimuth", -30).commit();
		// The sensors are registered before the activity is built.
		ShadowSensorManager ssm = sensors();
		ActivityController<CameraActivity> c = Robolectric.buildActivity(CameraActivity.class).setup();
		CameraActivity a = c.get();
		View compass = a.findViewById(R.id.compass);
		assertTrue(texts(compass).contains("Location unknown"));

		a.findViewById(R.id.shutter).performClick();
		assertEquals(app.getString(R.string.no_location), ShadowToast.getTextOfLatestToast());
		File project = new File(Config.getProjectDir(app), "Sample_Project");
		// Without a fix the shutter only shows a toast; no .data record is written.
		assertFalse(new File(project, ".data").exists());

		// Held upright, the camera looking 10.5° east of north (field 20 µT north, 40 µT down), shifted by
		// -30°: the overlay shows 340.5°, not -19.5°.
		double t = Math.toRadians(10.5);
		// Gravity lies along the device's y axis: portrait and upright.
		send(ssm, Sensor.TYPE_ACCELEROMETER, 0, 9.81, 0);
		// The 20 µT north part lies along -x and -z: x = -20 sin 10.5° ≈ -3.65 and z = -20 cos
		// 10.5° ≈ -19.67. The total strength is √(20² + 40²) ≈ 44.7, shown as 45µT.
		send(ssm, Sensor.TYPE_MAGNETIC_FIELD, -20 * Math.sin(t), -40, -20 * Math.cos(t));
		fixInHanoi();
		List<String> texts = texts(compass);
		// Whole degrees are shown, so 340.5 appears as 340°N. Gravity on y gives a pitch of 90°.
		// Coordinates are shown with seven decimals.
		for (String s : new String[] { "340°N", "Pitch: 90°", "Roll: 0°", "45\u00b5T", "21.0285000", "105.8542000", "1 Trang Tien, Hanoi" })
			assertTrue(s + " in " + texts, texts.contains(s));

		// Turned to 103° (73° shown): east, whose sector starts at 67.5°.
		t = Math.toRadians(103);
		send(ssm, Sensor.TYPE_MAGNETIC_FIELD, -20 * Math.sin(t), -40, -20 * Math.cos(t));
		// 103 - 30 = 73.
		assertTrue(texts(compass).contains("73°E"));
		a.findViewById(R.id.shutter).performClick();
		assertEquals(app.getString(R.string.picture_saved), ShadowToast.getTextOfLatestToast());
		// The record is semicolon separated: the heading text as shown, latitude, longitude, 0,
		// then a picture file name relative to the project folder.
		String[] record = FileUtils.readText(new File(project, ".data")).trim().split(";");
		assertEquals("73°E;21.0285;105.8542;0", record[0] + ";" + record[1] + ";" + record[2] + ";" + record[3]);
		assertTrue(new File(project, record[4]).length() > 0);

		// Pausing must remove every sensor and location listener.
		c.pause();
		assertTrue(ssm.getListeners().isEmpty());
		assertTrue(shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.getRequestLocationUpdateListeners().isEmpty());
	}

	@Test
	@org.robolectric.annotation.Config(qualifiers = "land")
	public void landscapeHeadingIsTheCameraLineOfSightOnScreenAndInTheRecord() {
		Config.getPref(app).edit().putBoolean("show_compass", true).commit();
		ShadowSensorManager ssm = sensors();
		CameraActivity a = Robolectric.buildActivity(CameraActivity.class).setup().get();
		// Top edge to the left, upright, the camera facing 73° and tilted 5° up (field 20 µT north, 40 µT down).
		double h = Math.toRadians(73), up = Math.toRadians(5);
		// The top edge points left, so gravity lies mostly on x: 9.81 cos 5° ≈ 9.77, and -9.81 sin
		// 5° ≈ -0.86 on z for the upward tilt.
		send(ssm, Sensor.TYPE_ACCELEROMETER, 9.81 * Math.cos(up), 0, -9.81 * Math.sin(up));
		// The same field as before, rotated into the device axes for this pose. No azimuth shift
		// is set here, so 73° is shown as is.
		send(ssm, Sensor.TYPE_MAGNETIC_FIELD, -40 * Math.cos(up) - 20 * Math.sin(up) * Math.cos(h), 20 * Math.sin(h),
				-20 * Math.cos(up) * Math.cos(h) + 40 * Math.sin(up));
		List<String> texts = texts(a.findViewById(R.id.compass));
		assertTrue("73°E in " + texts, texts.contains("73°E"));

		fixInHanoi();
		a.findViewById(R.id.shutter).performClick();
		File project = new File(Config.getProjectDir(app), "Sample_Project");
		// The record stores the same heading text the screen shows.
		assertEquals("73°E", FileUtils.readText(new File(project, ".data")).trim().split(";")[0]);
	}

	@Test
	public void createdProjectBecomesTheWorkingOne() {
		CameraActivity a = Robolectric.buildActivity(CameraActivity.class).setup().get();
		// Item 1 is the create-project screen, as the screen list in menuOpensEachScreen also
		// shows.
		menu(a).clickOnItem(1);
		Intent create = shadowOf(a).getNextStartedActivity();
		CreateProjectActivity c = Robolectric.buildActivity(CreateProjectActivity.class, create).setup().get();
		((EditText) c.findViewById(R.id.name)).setText("Harbour Survey");
		c.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save));
		// Robolectric does not deliver results itself, so the create screen's result is handed
		// back by hand.
		shadowOf(a).receiveResult(create, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
		File project = new File(Config.getProjectDir(app), "Harbour Survey");
		assertEquals("Harbour Survey", a.getTitle().toString());
		assertEquals(project.getPath(), Config.getPref(app).getString("last_project_name", null));
	}

	@Test
	public void focusClickMarksObjectByDistanceThenByCoordinates() {
		CameraActivity a = Robolectric.buildActivity(CameraActivity.class).setup().get();
		PickerView picker = (PickerView) a.findViewById(R.id.picker);
		// The picker stays hidden until something is marked.
		assertEquals(View.GONE, picker.getVisibility());

		a.findViewById(R.id.focus).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.distance)).setText("25");
		d.findViewById(R.id.btn_ok).performClick();
		assertEquals(View.VISIBLE, picker.getVisibility());
		// The distance is shown as a double with its unit.
		assertEquals("25.0 m", picker.getLabel());

		// The dialog opens again on the marked distance; switching to coordinates pins those.
		a.findViewById(R.id.focus).performClick();
		d = ShadowDialog.getLatestDialog();
		assertEquals("25.0", ((EditText) d.findViewById(R.id.distance)).getText().toString());
		d.findViewById(R.id.by_coord).performClick();
		((EditText) d.findViewById(R.id.lat)).setText("21.5");
		((EditText) d.findViewById(R.id.lng)).setText("105.25");
		d.findViewById(R.id.btn_ok).performClick();
		// Both coordinates are shown with seven decimals, separated by a comma.
		assertEquals("21.5000000, 105.2500000", picker.getLabel());
	}

	@Test
	public void menuOpensEachScreenAndSettingsApplyOnReturn() {
		CameraActivity a = Robolectric.buildActivity(CameraActivity.class).setup().get();
		// Menu items 1 to 6 open these screens in order. Item 7 shows a dialog, and item 0 lists
		// the projects.
		Class<?>[] screens = { CreateProjectActivity.class, CameraSettingsActivity.class, SettingsActivity.class,
				FeedbackActivity.class, CompassDKActivity.class, ShopActivity.class };
		for (int i = 0; i < screens.length; i++) {
			menu(a).clickOnItem(i + 1);
			assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
		menu(a).clickOnItem(7);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		menu(a).clickOnItem(0);
		// The first entry is Sample_Project, whose path travels as the project_path extra.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(ProjectDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(new File(Config.getProjectDir(app), "Sample_Project").getPath(), detail.getStringExtra("project_path"));

		// Overlay settings take effect when the camera settings screen returns.
		View compass = a.findViewById(R.id.compass);
		// The compass is off by default. With no sensor readings the heading would be 0°N once it
		// is on.
		assertFalse(texts(compass).contains("0°N"));
		Config.getPref(app).edit().putBoolean("show_compass", true).commit();
		menu(a).clickOnItem(2);
		// RESULT_OK from the camera settings screen makes the activity apply the changed
		// preference.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, null);
		assertTrue(texts(compass).contains("0°N"));
	}

	@Test
	public void previewOpensTheCameraWhenItsSurfaceAppearsAndKeepsItsAspect() {
		CameraActivity a = Robolectric.buildActivity(CameraActivity.class).setup().get();
		LiveCamera preview = (LiveCamera) a.findViewById(R.id.camera);
		View screen = (View) preview.getParent();
		SurfaceTexture surface = new SurfaceTexture(0);
		// Calling the listener directly acts as if the surface had appeared at the container's
		// size.
		preview.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, screen.getWidth(), screen.getHeight());
		Camera.Size size = preview.getCamera().getParameters().getPreviewSize();
		// Portrait: the preview is turned a quarter, so its height is the view's width.
		assertEquals((float) size.height / size.width, (float) preview.getLayoutParams().width / preview.getLayoutParams().height, 0.01f);
		// The preview keeps its aspect while fitting inside its container.
		assertTrue(preview.getLayoutParams().width <= screen.getWidth() && preview.getLayoutParams().height <= screen.getHeight());
		preview.getSurfaceTextureListener().onSurfaceTextureDestroyed(surface);
		// Destroying the surface releases the camera.
		assertEquals(null, preview.getCamera());
	}

	@Test
	public void overlayResizedFarUpAndLeftKeepsOneGridStep() {
		CameraActivity a = Robolectric.buildActivity(CameraActivity.class).setup().get();
		View ola = a.findViewById(R.id.ola);
		int w = ola.getWidth(), step = w / 16; // 160 dp wide, 10 dp steps
		// The drag starts at the bottom-right corner pixel and ends at (-3w, -3w), far past the
		// top-left. The size stops at one grid step instead of reaching zero or going negative.
		ola.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, w - 1, w - 1, 0));
		ola.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, -3 * w, -3 * w, 0));
		assertEquals(step, ola.getLayoutParams().width);
		assertEquals(step, ola.getLayoutParams().height);
	}

	/** A GPS fix at 21.0285, 105.8542, handed to the listeners. */
	private static void fixInHanoi() {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(21.0285);
		fix.setLongitude(105.8542);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		idle();
	}

	private static ShadowSensorManager sensors() {
		ShadowSensorManager ssm = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
		ssm.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		ssm.addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
		return ssm;
	}

	private static void send(ShadowSensorManager ssm, int type, double x, double y, double z) {
		// Looks up the same default sensor the activity listens to, so the event reaches its
		// listener.
		Sensor sensor = ((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE)).getDefaultSensor(type);
		ssm.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor)
				.setValues(new float[] { (float) x, (float) y, (float) z }).build(), sensor);
	}

	private static ShadowAlertDialog menu(Activity a) {
		// The menu is a button that opens an AlertDialog list. Its shadow is returned so items can
		// be clicked by index.
		a.findViewById(R.id.menu).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return shadowOf(d);
	}

	/** The strings a view draws: the overlay has no text views, it draws its texts on the canvas. */
	private static List<String> texts(View v) {
		final List<String> texts = new ArrayList<String>();
		// The bitmap takes the view's laid-out size. Only this drawText overload is recorded.
		v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				texts.add(text);
			}
		});
		return texts;
	}

	private static void idle() {
		// Runs everything posted to the main looper, such as location callbacks.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
