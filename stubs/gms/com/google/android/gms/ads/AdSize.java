/* Stand-in for Google Play services (ads): a banner size; no ad loads, so it is not kept. */
package com.google.android.gms.ads;

public final class AdSize {
	public static final AdSize FULL_BANNER = new AdSize(468, 60);

	public AdSize(int width, int height) {
	}
}
