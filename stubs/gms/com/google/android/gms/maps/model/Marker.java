/* Stand-in for Google Play services (maps): a marker on the map. */
package com.google.android.gms.maps.model;

public final class Marker {
	private final String title;

	public Marker(MarkerOptions options) {
		title = options.title;
	}

	public String getTitle() {
		return title;
	}
}
