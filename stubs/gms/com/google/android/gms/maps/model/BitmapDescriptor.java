/* Stand-in for Google Play services (maps): a marker image, which nothing draws. */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
}
