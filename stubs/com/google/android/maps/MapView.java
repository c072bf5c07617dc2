/*
 * Plain stand-in for the Google Maps v1 add-on library (com.google.android.maps), which no
 * registry serves: only the members the app calls.
 */
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A map view that loads no tiles: it paints a plain background and draws its overlays over it,
 * placed by a Web Mercator projection of its centre and zoom level (256 pixels for the whole
 * world at level 0, doubled at each level). Each overlay is drawn once, without a shadow pass.
 */
public class MapView extends View {
	private static final int MIN_ZOOM = 1;
	private static final int MAX_ZOOM = 21;

	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	private volatile GeoPoint center = new GeoPoint(0, 0);
	private volatile int zoomLevel = MIN_ZOOM;

	private final Projection projection = new Projection() {
		@Override
		public Point toPixels(GeoPoint in, Point out) {
			if (out == null) {
				out = new Point();
			}
			double world = 256.0 * Math.pow(2, zoomLevel);
			GeoPoint c = center;
			out.x = (int) Math.round((worldX(in) - worldX(c)) * world + getWidth() / 2.0);
			out.y = (int) Math.round((worldY(in) - worldY(c)) * world + getHeight() / 2.0);
			return out;
		}
	};

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public Projection getProjection() {
		return projection;
	}

	final void setMapCenter(GeoPoint point) {
		center = point;
		postInvalidate();
	}

	final int setZoomLevel(int level) {
		zoomLevel = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, level));
		postInvalidate();
		return zoomLevel;
	}

	/** Longitude as a fraction of the world width, 0 at 180 degrees west. */
	private static double worldX(GeoPoint p) {
		return (p.getLongitudeE6() / 1e6 + 180.0) / 360.0;
	}

	/** Mercator latitude as a fraction of the world height, 0 at the top. */
	private static double worldY(GeoPoint p) {
		double lat = Math.toRadians(Math.max(-85.0511, Math.min(85.0511, p.getLatitudeE6() / 1e6)));
		return (1.0 - Math.log(Math.tan(lat) + 1.0 / Math.cos(lat)) / Math.PI) / 2.0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(Color.rgb(232, 228, 220));
		for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
			overlay.draw(canvas, this, false);
		}
	}
}
