/*
 * onCreate opens a project, binds the overlay views, applies display preferences, then checks
 * registration and requests ads when the device is unregistered. The project path comes from the
 * "project_path" extra or from the last project stored in preferences. Between onResume and
 * onPause, one sensor listener turns accelerometer and magnetometer readings into pitch, roll,
 * field strength and azimuth on the CompassView. A location listener keeps lastLocation and,
 * optionally, an address. The shutter composes the preview frame and the overlay into one bitmap
 * saved at lastLocation. Tapping the focus view opens ObjectDialog and places the picker. Menu
 * rows start other screens, and onActivityResult reapplies settings or switches project.
 */
package com.galverix.cameracompass;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.galverix.geopro.CompassDKActivity;
import com.galverix.geopro.SettingsActivity;
import com.galverix.geopro.adapter.DialogListAdapter;
import com.galverix.geopro.adapter.ProjectAdapter;
import com.galverix.geopro.config.Config;
import com.galverix.geopro.model.DialogListItem;
import com.galverix.geopro.model.ProjectDTO;
import com.galverix.geopro.utils.ProjectUtils;
import com.galverix.geopro.widget.CompassView;
import com.galverix.geopro.widget.FocusView;
import com.galverix.geopro.widget.LiveCamera;
import com.galverix.geopro.widget.OlaView;
import com.galverix.geopro.widget.PickerView;
import com.galridor.model.GPoint;
import com.galridor.thegioiphunu.utils.AdsControl;
import com.galridor.thegioiphunu.utils.Constants;
import com.galridor.utils.CommonUtils;
import com.galridor.utils.FileUtil;
import com.galridor.utils.Verification;
import com.th.mbstorelib.MBStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Camera screen and launcher: the live preview with the compass overlay fed by the sensors and GPS,
 * the shutter that saves what the screen shows into the working project, and the menu.
 */
public class CameraActivity extends AppCompatActivity {

	/** Follows the registration checked at start (Verification); unregistered, ads stay on. */
	public static boolean readyToPurchase = false;

	private LiveCamera camera;
	private CompassView compass;
	private FocusView focus;
	private PickerView picker;
	private ProjectDTO project;
	private SensorManager sensorManager;
	private LocationManager locationManager;
	/**
	 * Latest raw readings, cloned per event. Both stay null until the first event of each kind,
	 * and azimuth is computed only once both are set.
	 */
	private float[] gravity, geomagnetic;
	/**
	 * Last computed azimuth in degrees, in -180..180. markObject hands it to the focus and picker
	 * views.
	 */
	private float azimuth;
	/**
	 * Last GPS fix. It stays null until the first onLocationChanged, and takePicture refuses to
	 * save while it is null.
	 */
	private Location lastLocation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera);
		FileUtil.initFileConfig(this);

		// An explicit path from the caller wins. Otherwise the last opened project is used,
		// falling back to a Sample_Project folder in the project directory.
		String path = getIntent().getStringExtra("project_path");
		if (path == null)
			path = Config.getPref(this).getString("last_project_name",
					Config.getProjectDir(this) + File.separator + "Sample_Project");
		openProject(path);

		camera = (LiveCamera) findViewById(R.id.camera);
		compass = (CompassView) findViewById(R.id.compass);
		focus = (FocusView) findViewById(R.id.focus);
		picker = (PickerView) findViewById(R.id.picker);
		compass.setLocationUnknownText(getString(R.string.location_unknown));
		// applySettings dereferences compass and focus, so it must run after they are bound above.
		applySettings();

		focus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				markObject();
			}
		});
		findViewById(R.id.shutter).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				takePicture();
			}
		});
		findViewById(R.id.menu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMenu();
			}
		});

		// Only the managers are fetched here; listeners are registered in onResume and removed in
		// onPause.
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

		Verification.checkDeviceAndFile(Constants.FILE_NAME_DANGKY, this);
		readyToPurchase = Verification.isVERIFICATION();
		AdsControl.checkVersion(this);
		// Ads are requested only when verification failed.
		if (!readyToPurchase)
			AdsControl.getAds(this, null);
	}

	/** Makes the project in that folder (created if need be) the working one. */
	private void openProject(String path) {
		File dir = new File(path);
		// A folder that ProjectUtils does not recognise as a project is created as one first, so a
		// new path also opens.
		if (!ProjectUtils.isProject(dir))
			ProjectUtils.create(dir, null, false);
		project = new ProjectDTO(dir);
		project.load();
		// The stored path is what onCreate falls back to next time no extra is given. commit
		// writes synchronously.
		Config.getPref(this).edit().putString("last_project_name", dir.getPath()).commit();
		setTitle(project.getName());
	}

	/** Overlay settings as CameraSettingsActivity writes them. */
	private void applySettings() {
		SharedPreferences sp = Config.getPref(this);
		// Defaults: axis and location are shown, while compass, orientation, mf and address are
		// hidden until switched on.
		compass.setComponent(CompassView.C_COMPASS, sp.getBoolean("show_compass", false));
		compass.setComponent(CompassView.C_ORIENT, sp.getBoolean("show_orientation", false));
		compass.setComponent(CompassView.C_AXIS, sp.getBoolean("show_axis", true));
		compass.setComponent(CompassView.C_LOCATION, sp.getBoolean("show_location", true));
		compass.setComponent(CompassView.C_MF, sp.getBoolean("show_mf", false));
		compass.setComponent(CompassView.C_ADDRESS, sp.getBoolean("show_address", false));
		// One colour, white by default, is shared by the compass, focus and ola views.
		int color = sp.getInt("display_color", Color.WHITE);
		compass.setColor(color);
		focus.setColor(color);
		((OlaView) findViewById(R.id.ola)).setColor(color);
		// Redraws at once so the change shows without waiting for the next sensor event.
		compass.invalidate();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on every resume, so a registration made on another screen takes effect when the
		// user returns.
		readyToPurchase = Verification.isVERIFICATION();
		// Both sensors feed the same listener, and onSensorChanged tells them apart by sensor
		// type.
		sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
		sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_UI);
		// requestLocationUpdates throws without location permission or when the provider is
		// absent. The exception is swallowed, lastLocation stays null, and the shutter keeps
		// showing the no-location message.
		try {
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, Config.GPS_TIME, Config.GPS_DIST, locationListener);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onPause() {
		sensorManager.unregisterListener(sensorListener);
		locationManager.removeUpdates(locationListener);
		super.onPause();
	}

	private SensorEventListener sensorListener = new SensorEventListener() {
		@Override
		public void onSensorChanged(SensorEvent event) {
			if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
				// Cloned because the framework may reuse an event's values array for later events.
				gravity = event.values.clone();
				// Magnitude of the gravity vector. The g == 0 guard below avoids a division by
				// zero when all three readings are 0.
				float g = (float) Math.sqrt(gravity[0] * gravity[0] + gravity[1] * gravity[1] + gravity[2] * gravity[2]);
				// 0 lying face up, 90 upright, 180 face down
				float pitch = g == 0 ? 0 : (float) Math.toDegrees(Math.acos(gravity[2] / g));
				compass.setPitch(pitch);
				// Roll comes from the x and y components. Upright portrait (0, 9.81, 0) gives
				// atan2(0, 9.81) = 0. Turned so x reads 9.81, it gives atan2(-9.81, 0) = -90.
				compass.setRoll((float) Math.toDegrees(Math.atan2(-gravity[0], gravity[1])));
			} else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
				geomagnetic = event.values.clone();
				// Total field strength from the three axes, in the microtesla units the magnetic
				// sensor reports.
				compass.setMagnetic((float) Math.sqrt(geomagnetic[0] * geomagnetic[0] + geomagnetic[1] * geomagnetic[1] + geomagnetic[2] * geomagnetic[2]));
			}
			float[] r = new float[9], o = new float[3];
			// getRotationMatrix returns false when the inputs cannot give a matrix, as in free
			// fall. azimuth then keeps its last value while pitch and roll still update.
			if (gravity != null && geomagnetic != null && SensorManager.getRotationMatrix(r, null, gravity, geomagnetic)) {
				// The views take the top edge's heading and turn it a quarter in landscape, where the top
				// edge stays level. Held upright in portrait, the camera's line of sight stands for it.
				if (portrait() && Math.abs(gravity[2]) < Math.abs(gravity[1])) {
					// The test passes once the phone tilts past 45 degrees from flat. Gravity (0,
					// 7, 6.9) remaps; (0, 6.9, 7) does not.
					float[] remapped = new float[9];
					SensorManager.remapCoordinateSystem(r, SensorManager.AXIS_X, SensorManager.AXIS_Z, remapped);
					r = remapped;
				}
				// o[0] receives the azimuth in radians, which toDegrees converts below.
				SensorManager.getOrientation(r, o);
				// -180..180 as getOrientation gives it: the views bring it into 0..360.
				azimuth = (CommonUtils.shiftAzimuth((float) Math.toDegrees(o[0]), Config.getPref(CameraActivity.this).getInt("azimuth", 0)) + 540) % 360 - 180;
				compass.setAzimuth(azimuth);
			}
			// Redraws on every event, even without a full orientation, so pitch, roll and field
			// strength stay live.
			compass.invalidate();
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};

	private LocationListener locationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			// Stored first, so the shutter has a fix even if the address lookup below fails.
			lastLocation = location;
			compass.setLocation(CommonUtils.nf_numberDoubleBL_Decimal().format(location.getLatitude()),
					CommonUtils.nf_numberDoubleBL_Decimal().format(location.getLongitude()));
			// Runs only when show_address is on. Any failure, such as no network, leaves the
			// previous address on screen.
			if (Config.getPref(CameraActivity.this).getBoolean("show_address", false)) {
				try {
					List<Address> addresses = new Geocoder(CameraActivity.this).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
					// Only the first line of the first result is shown.
					if (addresses != null && !addresses.isEmpty())
						compass.setAddress(addresses.get(0).getAddressLine(0));
				} catch (Exception e) {
				}
			}
			compass.invalidate();
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	/** Saves the preview frame with the overlay drawn over it, at the last fix. */
	private void takePicture() {
		// Without a fix nothing is captured or saved; only the message shows.
		if (lastLocation == null) {
			Toast.makeText(this, R.string.no_location, Toast.LENGTH_SHORT).show();
			return;
		}
		View screen = findViewById(R.id.screen);
		// createBitmap throws for a zero width or height, which the views report before layout, so
		// each size is at least 1.
		Bitmap bm = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bm);
		// A black base, so any area the frame does not cover, or the whole picture when there is
		// no frame, is opaque.
		canvas.drawColor(Color.BLACK);
		Bitmap frame = camera.isAvailable() ? camera.getBitmap() : null;
		if (frame != null)
			canvas.drawBitmap(frame, camera.getLeft(), camera.getTop(), null);
		// save/translate/restore draws the compass at its own offset and leaves the canvas
		// unshifted afterwards.
		canvas.save();
		canvas.translate(compass.getLeft(), compass.getTop());
		compass.draw(canvas);
		canvas.restore();

		// Uses the last fix received, which may be older than the moment of the press.
		GPoint point = new GPoint(lastLocation.getLatitude(), lastLocation.getLongitude());
		// The info text joins the two names CompassView gives for its current azimuth.
		point.setInfo(compass.getAngleName(compass.getAzimuth()) + compass.getAzimuthName());
		// A null return from savePictureToProject is taken as failure.
		boolean saved = project.savePictureToProject(bm, point) != null;
		Toast.makeText(this, saved ? R.string.picture_saved : R.string.picture_failed, Toast.LENGTH_SHORT).show();
	}

	/** Asks for the marked object's distance or coordinates and pins it where the target is. */
	private void markObject() {
		ObjectDialog dialog = new ObjectDialog(this);
		// The dialog opens in the mode the focus view is in, prefilled with its current distance
		// or coordinates.
		if (focus.byDist())
			dialog.setMode(ObjectDialog.BY_DISTANCE, focus.getDist());
		else
			dialog.setMode(ObjectDialog.BY_COORD, focus.getLat(), focus.getLng());
		dialog.setOnComplete(new ObjectDialog.OnObjectComplete() {
			@Override
			public void onComplete(int mode, double... values) {
				if (mode == ObjectDialog.BY_DISTANCE) {
					focus.setDist(values[0]);
					picker.setDist(values[0]);
					// Double concatenation prints a decimal, so an entry of 25 gives the label
					// "25.0 m".
					picker.setLabel(values[0] + " m");
				} else {
					focus.setLocation(values[0], values[1]);
					picker.setLocation(values[0], values[1]);
					picker.setLabel(CommonUtils.nf_numberDoubleBL_Decimal().format(values[0]) + ", "
							+ CommonUtils.nf_numberDoubleBL_Decimal().format(values[1]));
				}
				// The azimuth is taken when the dialog is confirmed, not when it was opened.
				focus.setAzimuth(azimuth);
				picker.setAzimuth(azimuth);
				// Centres the picker over the focus view. Focus x 100 and width 200 with picker
				// width 80 give 100 + 120 / 2 = 160. This relies on the picker's layout width
				// being a pixel size, since MATCH_PARENT and WRAP_CONTENT are negative constants.
				picker.setX(focus.getX() + (focus.getWidth() - picker.getLayoutParams().width) / 2f);
				// Places the picker's bottom edge on the focus view's top edge, again using the
				// layout-param height.
				picker.setY(focus.getY() - picker.getLayoutParams().height);
				picker.setVisibility(View.VISIBLE);
			}
		});
		dialog.show();
	}

	private void showMenu() {
		// Row order here must match the case numbers in the click handler below.
		final List<DialogListItem> items = new ArrayList<DialogListItem>();
		items.add(new DialogListItem(android.R.drawable.ic_menu_agenda, getString(R.string.menu_projects)));
		items.add(new DialogListItem(android.R.drawable.ic_menu_add, getString(R.string.menu_new_project)));
		items.add(new DialogListItem(android.R.drawable.ic_menu_camera, getString(R.string.menu_camera_settings)));
		items.add(new DialogListItem(android.R.drawable.ic_menu_mapmode, getString(R.string.menu_grid_settings)));
		items.add(new DialogListItem(android.R.drawable.ic_menu_send, getString(R.string.menu_feedback)));
		items.add(new DialogListItem(android.R.drawable.ic_lock_lock, getString(R.string.menu_register)));
		items.add(new DialogListItem(android.R.drawable.ic_menu_view, getString(R.string.menu_shop)));
		items.add(new DialogListItem(android.R.drawable.ic_menu_info_details, getString(R.string.menu_about)));
		new AlertDialog.Builder(this).setAdapter(new DialogListAdapter(this, items), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which is the row index, so cases 0 to 7 follow the order the items were added.
				switch (which) {
				case 0:
					showProjects();
					break;
				case 1:
					// A RESULT_OK with a "project_path" extra makes onActivityResult open the new
					// project.
					startActivityForResult(new Intent(CameraActivity.this, CreateProjectActivity.class), CreateProjectActivity.REQUEST_CODE);
					break;
				case 2:
					// On return, onActivityResult reapplies the overlay settings.
					startActivityForResult(new Intent(CameraActivity.this, CameraSettingsActivity.class), CameraSettingsActivity.REQUEST_CODE);
					break;
				case 3:
					startActivityForResult(new Intent(CameraActivity.this, SettingsActivity.class), SettingsActivity.REQUEST_CODE);
					break;
				case 4:
					startActivity(new Intent(CameraActivity.this, FeedbackActivity.class));
					break;
				case 5:
					startActivity(new Intent(CameraActivity.this, CompassDKActivity.class));
					break;
				case 6:
					MBStore.gotoStore(CameraActivity.this);
					break;
				case 7:
					FileUtil.showPopupAboutUs(CameraActivity.this);
					break;
				}
			}
		}).show();
	}

	private void showProjects() {
		final ProjectAdapter adapter = new ProjectAdapter(this, ProjectUtils.getProjects(this));
		new AlertDialog.Builder(this).setTitle(R.string.menu_projects).setAdapter(adapter, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent detail = new Intent(CameraActivity.this, ProjectDetailActivity.class);
				// Passed under the same "project_path" key that onCreate reads.
				detail.putExtra("project_path", adapter.getItem(which).getPath().getPath());
				startActivity(detail);
			}
		}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Settings are reapplied whatever the result code, so backing out also refreshes the
		// overlay.
		if (requestCode == CameraSettingsActivity.REQUEST_CODE)
			applySettings();
		else if (requestCode == CreateProjectActivity.REQUEST_CODE && resultCode == RESULT_OK && data != null)
			openProject(data.getStringExtra("project_path"));
	}

	private boolean portrait() {
		return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}
}
