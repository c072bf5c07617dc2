/*
 * Map overlay item placed at a given point, with an empty title and snippet.
 */
package jp.co.weltavio.app.Carscope.record;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.OverlayItem;

final class PointItem extends OverlayItem {
  /** コンストラクタ */
  public PointItem(final GeoPoint point) {
    super(point, "", "");
  }
}
