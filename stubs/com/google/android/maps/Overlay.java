/*
 * Plain stand-in for the Google Maps v1 add-on library (com.google.android.maps), which no
 * registry serves: only the members the app calls.
 */
package com.google.android.maps;

import android.graphics.Canvas;

/** Something drawn over the map; MapView draws its overlays in list order. */
public abstract class Overlay {
	public Overlay() {
	}

	/** The base overlay draws nothing. */
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}
}
