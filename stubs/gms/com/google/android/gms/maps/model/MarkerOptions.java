/* Stand-in for Google Play services (maps): what a new marker shows; only its title is kept, as nothing draws markers. */
package com.google.android.gms.maps.model;

public final class MarkerOptions {
	String title;

	public MarkerOptions position(LatLng position) {
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		return this;
	}
}
