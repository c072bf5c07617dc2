/*
 * Plain stand-in for the Google Maps v1 add-on library (com.google.android.maps), which no
 * registry serves: only the members the app calls.
 */
package com.google.android.maps;

import android.graphics.Point;

/** Converts map positions to view pixels for the map's current centre and zoom. */
public interface Projection {
	/** Writes the pixel of the point into out (a new Point when out is null) and returns it. */
	Point toPixels(GeoPoint in, Point out);
}
