/*
 * Shows a project's recorded points on a Google Map hosted in a child SupportMapFragment, with one
 * image marker per point, and can replay the recorded path by moving the camera from point to
 * point. init_map finds the map, sets its listeners and UI options, sets the static marker size in
 * ImageUtils, and then calls reloadMarkers. reloadMarkers clears the map and, through
 * addAllMarker, loadData and createMarker, reads the project's data file into list and adds a
 * marker for each point. setProject has to be called before the view is created, because loadData
 * leaves list empty when project is null. The replay button draws a red polyline from list once
 * per reload, then chains 5-second camera animations through nextPointCallback, which uses
 * currentPt as the shared progress index.
 */
package com.galverix.cameracompass;

import android.app.Activity;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.galverix.geopro.model.ProjectDTO;
import com.galridor.maplocationdemo.utils.ImageUtils;
import com.galridor.model.GPoint;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the map listeners that init_map registers, plus the location and API-client
 * callbacks; onLocationChanged recenters the map, and onConnectionFailed starts a resolution
 * activity when Play services offers one.
 */
public class MapFragment extends Fragment implements GoogleMap.OnMapClickListener,
		GoogleMap.OnMapLongClickListener, LocationListener, GoogleMap.OnMyLocationButtonClickListener,
		GoogleMap.OnInfoWindowClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
	private FragmentManager myFragmentManager;
	private SupportMapFragment mySupportMapFragment;
	private GoogleMap googleMap;
	private LocationRequest mLocationRequest;
	SharedPreferences.Editor mEditor;
	boolean mUpdatesRequested = false;
	private List<Marker> listMarkers;
	/**
	 * Counts clicks on the map-type button; its remainder mod 5 picks one of five map types.
	 */
	int typeMapInt = 0;
	private Location currentLocation;
	/**
	 * Position of the most recent point passed to createMarker; addAllMarker centers the camera on
	 * it once all markers are added.
	 */
	LatLng lastPoint = null;
	
	private ProjectDTO project; 

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// init_map already runs here; if the child map fragment cannot be found at this point,
		// only the two buttons get listeners and onViewCreated tries the map again.
		View rootView = inflater.inflate(
				R.layout.map_fragment, container, false);
		init_map(rootView);
		return rootView;

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// If the map was obtained in onCreateView, init_map runs a second time; because
		// reloadMarkers clears the map first, the result is one set of markers, not two.
		if (googleMap != null) {
			init_map(view);
		}
		if (googleMap == null) {
			myFragmentManager = getChildFragmentManager();
			mySupportMapFragment = (SupportMapFragment) myFragmentManager
					.findFragmentById(R.id.mapv2);
			if (mySupportMapFragment != null) {
				googleMap = mySupportMapFragment.getMap();
				if (googleMap != null) {
					init_map(view);
				}

			}
		}
	}

	/**
	 * Every call looks the map up again, reapplies all settings, reloads the markers and reassigns
	 * both button listeners.
	 */
	private void init_map(View rootView) {
		myFragmentManager = getChildFragmentManager();
		mySupportMapFragment = (SupportMapFragment) myFragmentManager
				.findFragmentById(R.id.mapv2);
		if (mySupportMapFragment != null) {
			googleMap = mySupportMapFragment.getMap();
			// On this path the method returns before the buttons are wired, so the map-type and
			// replay buttons get no click listeners.
			if (googleMap == null) {
				Toast.makeText(getContext(),
						"Sorry, This device is not suport Google Map!",
						Toast.LENGTH_LONG).show();
				return;
			}
			googleMap.setOnMapClickListener(this);
			googleMap.setOnMapLongClickListener(this);
			googleMap.setOnInfoWindowClickListener(this);
			googleMap.setOnMyLocationButtonClickListener(this);
			googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			googleMap.setMyLocationEnabled(true);
			googleMap.getUiSettings().setZoomControlsEnabled(false);
			googleMap.getUiSettings().setMyLocationButtonEnabled(true);
			googleMap.getUiSettings().setCompassEnabled(true);
			googleMap.getUiSettings().setRotateGesturesEnabled(true);
			googleMap.getUiSettings().setZoomGesturesEnabled(true);
			// This call overrides the earlier setZoomControlsEnabled(false), so the zoom controls
			// end up shown.
			googleMap.getUiSettings().setZoomControlsEnabled(true);
			// Create a new global location parameters object
			mLocationRequest = LocationRequest.create();
			/*
			 * Set the update interval
			 */
			mLocationRequest.setInterval(5000L);
			// Use high accuracy
			mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
			// Set the fastest update interval
			mLocationRequest.setFastestInterval(1000L);
			mUpdatesRequested = false;

			// get size maker

			ImageUtils.reqW = getPixelFromDip(getResources().getInteger(R.integer.maker_w));
			ImageUtils.reqH = getPixelFromDip(getResources().getInteger(R.integer.maker_h));
			reloadMarkers();
		}
		ImageButton typemap = (ImageButton) rootView.findViewById(R.id.typemap);
		typemap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The counter is incremented before the switch, so the first click gives 1
				// (normal), then satellite, terrain, hybrid and none, and the sixth click returns
				// to normal.
				typeMapInt++;
				switch (typeMapInt % 5) {
				case 0:
					googleMap.setMapType(GoogleMap.MAP_TYPE_NONE);
					break;
				case 1:
					googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
					break;
				case 2:
					googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
					break;
				case 3:
					googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
					break;
				case 4:
					googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
					break;
				}
			}
		});

		ImageButton iconback = (ImageButton) rootView.findViewById(R.id.iconback);
		iconback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				replayPath();
			}
		});
	}

	PolylineOptions polylineOptions;
	ArrayList<GPoint> list;

	private void replayPath() {

		// The polyline is built once after each clear of the map (reloadMarkers), so repeat clicks
		// replay the camera path without drawing a second line.
		if (polylineOptions == null) {
			polylineOptions = new PolylineOptions();

			polylineOptions.color(Color.RED);
			for (GPoint item : list) {
				LatLng ll = new LatLng(item.getLat(), item.getLng());
				polylineOptions.add(ll);
			}

			googleMap.addPolyline(polylineOptions);
		}

		// With no points there is nothing to animate; in that case the polyline added above has no
		// vertices.
		if (list == null || list.isEmpty()) {
			return;
		}
		// A new animateCamera call interrupts a running animation, whose onCancel does nothing, so
		// a second click restarts the chain from point 0.
		currentPt = 0;
		LatLng ll = new LatLng(list.get(0).getLat(), list.get(0).getLng());

		CameraPosition cameraPosition = new CameraPosition.Builder()
				.target(ll) // Sets the center of the map to the first point
				.zoom(20) // Sets the zoom
				.build(); // Creates a CameraPosition from the builder

		// Each 5-second animation calls nextPointCallback when it ends, which chains the move
		// to the next point.
		googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition),
				5000, nextPointCallback);

	}

	/**
	 * Index of the point the camera is heading to; each replay starts it again at point 0.
	 */
	int currentPt = 0;
	/**
	 * Each finished animation advances currentPt and, while points remain, moves the camera to the
	 * next point, turned to face it; with three points the chain goes 0, 1, 2, and the third
	 * onFinish sees index 3 and stops.
	 */
	GoogleMap.CancelableCallback nextPointCallback = new GoogleMap.CancelableCallback() {
		@Override
		public void onFinish() {
			currentPt++;
			if (currentPt < list.size()) {
				// move to next point
				// get current direction

				Location startingLocation = new Location("starting point");
				startingLocation.setLatitude(googleMap.getCameraPosition().target.latitude);
				startingLocation.setLongitude(googleMap.getCameraPosition().target.longitude);

				Location endingLocation = new Location("ending point");
				endingLocation.setLatitude(list.get(currentPt).getLat());
				endingLocation.setLongitude(list.get(currentPt).getLng());

				// bearingTo gives the initial bearing in degrees east of true north, about 90 for
				// a point due east, so the map rotates to face along the path.
				float bearing = startingLocation.bearingTo(endingLocation);

				LatLng target = new LatLng(list.get(currentPt).getLat(), list
						.get(currentPt).getLng());
				CameraPosition cameraPosition = new CameraPosition.Builder()
						.target(target) // Sets the center of the map to the next point
						.bearing(bearing) // Faces the camera towards the next point
						.zoom(20) // Sets the zoom
						.build(); // Creates a CameraPosition from the builder

				googleMap.animateCamera(
						CameraUpdateFactory.newCameraPosition(cameraPosition), 5000,
						nextPointCallback);
			}

		}

		@Override
		public void onCancel() {

		}
	};

	/**
	 * Multiplies dp by the display density and adds 0.5 before truncating, so the result is
	 * rounded to the nearest pixel: 25 dp at density 1.5 gives 37.5 + 0.5, which becomes 38.
	 */
	private int getPixelFromDip(float dp) {

		return (int) (dp * getActivity().getResources().getDisplayMetrics().density + 0.5f);
	}

	public ProjectDTO getProject() {
		return project;
	}

	/**
	 * list is replaced first, so a null project or a missing data file leaves it empty rather than
	 * null; each non-empty line goes through GPoint.lineToPoint, and lines for which it returns
	 * null are skipped.
	 */
	private void loadData(){
		list = new ArrayList<GPoint>();
		if(project == null) return;
		
		File f = project.getDataFile();
		if (!f.exists()) return;
		BufferedReader br = null;
        InputStream fs = null;
        String line =null;
		// Any exception while reading ends the loop, but points already added stay in list and the
		// streams are still closed in finally.
		try {
			fs = new FileInputStream(f);
            br = new BufferedReader(new InputStreamReader(fs));
            while((line = br.readLine()) != null){
            	if("".equals(line)) continue;
            	GPoint pt = GPoint.lineToPoint(line);
            	
            	if(pt == null) continue;
            	list.add(pt);
            	
            	
            }
            
		}catch(Exception e){
			
		}finally{
			try{
				if(br != null) br.close();
				if(fs != null) fs.close();
			}catch(Exception e){
				
			}
		}
	}
	
	/**
	 * Only stores the reference; the markers show the new project after the next reloadMarkers,
	 * which reads its data again.
	 */
	public void setProject(ProjectDTO p) {
		project = p;
	}

	@Override
	public void onStop() {
		super.onStop();

	}

	@Override
	public void onPause() {

		super.onPause();

	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onResume() {
		super.onResume();

	}

	public void reloadMarkers() {
		// Removes all earlier markers and polylines before the project points are added again; the
		// next replay draws its line again.
		googleMap.clear();
		polylineOptions = null;
		addAllMarker();
	}

	/**
	 * The builder sets no bearing, so the camera returns to north-up at zoom 17, for example after
	 * a replay has rotated it.
	 */
	private void focusCurrentMap(LatLng ll) {

		CameraPosition cameraPosition = new CameraPosition.Builder().target(ll)      
				.zoom(17)                   // Sets the zoom                
				.build();                   // Creates a CameraPosition from the builder

		googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
		
	}

	@Override
	public void onConnected(Bundle bundle) {
		Toast.makeText(getActivity(), "location service connected", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		/*
		 * Google Play services can resolve some errors it detects. If the error
		 * has a resolution, try sending an Intent to start a Google Play
		 * services activity that can resolve error.
		 */
		if (result.hasResolution()) {
			try {
				// Start an Activity that tries to resolve the error
				result.startResolutionForResult(getActivity(),
						9000/*
							 * CONNECTION_FAILURE_RESOLUTION_REQUEST
							 */);
				/*
				 * Thrown if Google Play services canceled the original
				 * PendingIntent
				 */
			} catch (IntentSender.SendIntentException e) {
				// Log the error
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		// Null updates are ignored; every other update recenters the map at zoom 17.
		if (location != null) {
			LatLng position = new LatLng(location.getLatitude(), location.getLongitude());
			focusCurrentMap(position);
		}
	}

	@Override
	public void onConnectionSuspended(int cause) {

	}

	@Override
	public void onMapClick(LatLng point) {
		double lat = point.latitude;
		double lon = point.longitude;
		Toast.makeText(getActivity(), "lat: " + lat + ", lng: " + lon, Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
	}

	
	@Override
	public void onMapLongClick(LatLng point) {

	}
	
	

	// build the marker options for a point
	protected MarkerOptions createMarker(GPoint point) {
		// A fresh marker layout is inflated for each point, its image is filled in, and the view
		// is rendered to a bitmap that becomes the marker icon.
		MarkerOptions mo = null;
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.marker_customer, null);
		ImageView markerImage = (ImageView) view.findViewById(R.id.img_marker_customer);

		markerImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(getActivity(), "img selected", Toast.LENGTH_SHORT).show();
			}
		});
		BitmapDescriptor ic = null;
		
		String image = point.getImage();
		// The image name is taken relative to the project folder; a null name, an empty name or a
		// single space uses the default marker drawable instead.
		String ipath = project.getPath().getPath() + File.separator + image;

		if (image != null && !"".equals(image) && !" ".equals(image)) {
			Bitmap bmImg = ImageUtils.resizeMarkerImage(ipath);
			markerImage.setImageBitmap(bmImg);
			ic = BitmapDescriptorFactory.fromBitmap(ImageUtils.createDrawableFromView(
					getActivity(), view));

		} else {
			Bitmap bmImg = ImageUtils.resizeMarkerImage_Default(getActivity(),
					R.drawable.ic_maker_default);
			markerImage.setImageBitmap(bmImg);
			ic = BitmapDescriptorFactory.fromBitmap(ImageUtils.createDrawableFromView(
					getActivity(), view));

		}
		// Titles that are null, empty or a single space fall back to "Not Info".
		String title = point.getInfo();
		mo = new MarkerOptions()
				.title((title != null && !"".equals(title) && !" ".equals(title)) ? title
						: "Not Info").position(new LatLng(point.getLat(), point.getLng())).icon(ic);
		// Overwritten for every point, so after the loop in addAllMarker it holds the last point
		// that was added.
		lastPoint = new LatLng(point.getLat(), point.getLng());
		return mo;
	}

	// add list mark
	protected void addAllMarker() {
		// Data is read again on every call; with no points the method returns before listMarkers
		// is replaced or the camera moves, so listMarkers keeps its earlier contents.
		loadData();
		if (list.size() <= 0)
			return;
		listMarkers = new ArrayList<Marker>();
		for (GPoint point : list) {
			if (point != null) {
				Marker marker = googleMap.addMarker(createMarker(point));
				listMarkers.add(marker);
			}
		}
		// lastPoint is the last non-null point in the list, set by createMarker.
		focusCurrentMap(lastPoint);

	}

	@Override
	public boolean onMyLocationButtonClick() {
		// Returning true consumes the click, so the map skips its own my-location move; returning
		// false when no location is stored lets the map run its default behavior.
		if(currentLocation!=null){
			LatLng ll = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
			focusCurrentMap(ll);
			return true;
		}
		return false;
	}


}
