/*
 * Plain stand-in for the Google Maps v1 add-on library (com.google.android.maps), which no
 * registry serves: only the members the app calls.
 */
package com.google.android.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * An overlay of markers. populate() asks the subclass for size() items through createItem, and
 * draw puts the default marker at each item's point; the marker's bounds are taken relative to
 * that point.
 */
public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	private final Drawable defaultMarker;
	private final List<Item> items = new ArrayList<Item>();

	public ItemizedOverlay(Drawable defaultMarker) {
		this.defaultMarker = defaultMarker;
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	protected final void populate() {
		items.clear();
		for (int i = 0; i < size(); i++) {
			items.add(createItem(i));
		}
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (shadow || defaultMarker == null) {
			return;
		}
		Point pixel = new Point();
		for (Item item : items) {
			if (item == null || item.getPoint() == null) {
				continue;
			}
			mapView.getProjection().toPixels(item.getPoint(), pixel);
			canvas.save();
			canvas.translate(pixel.x, pixel.y);
			defaultMarker.draw(canvas);
			canvas.restore();
		}
	}
}
