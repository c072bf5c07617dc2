/*
 * Map overlay that shows a single marker at a settable point. setLocation() stores the point and
 * calls populate(), which asks for the one item through size() and createItem(). draw() does
 * nothing until a location has been set.
 */
package jp.co.weltavio.app.Carscope.record;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

public final class LocationOverlay extends ItemizedOverlay {
   /**
    * Null until setLocation() is called. While it is null the overlay draws nothing.
    */
   GeoPoint location = null;

   public LocationOverlay(Drawable marker) {
      super(marker);
   }

   public final void setLocation(GeoPoint point) {
      this.location = point;
      // populate() must follow each location change so the overlay rebuilds its item from the new
      // point.
      this.populate();
   }

   protected final OverlayItem createItem(int i) {
      // The index is ignored because size() reports exactly one item.
      return new PointItem(this.location);
   }

   @Override
   public final void draw(Canvas canvas, MapView mapView, boolean shadow) {
      if(canvas != null && mapView != null) {
         if(this.location != null) {
            // The shadow flag is always passed as false, so both the shadow and the normal pass
            // draw the marker without a shadow.
            super.draw(canvas, mapView, false);
         }
      }

   }

   public final int size() {
      return 1;
   }
}
