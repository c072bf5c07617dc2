/*
 * Plain stand-in for the Google Maps v1 add-on library (com.google.android.maps), which no
 * registry serves: only the members the app calls.
 */
package com.google.android.maps;

/** A map position in microdegrees. */
public class GeoPoint {
	private final int latitudeE6;
	private final int longitudeE6;

	public GeoPoint(int latitudeE6, int longitudeE6) {
		this.latitudeE6 = latitudeE6;
		this.longitudeE6 = longitudeE6;
	}

	public int getLatitudeE6() {
		return latitudeE6;
	}

	public int getLongitudeE6() {
		return longitudeE6;
	}
}
