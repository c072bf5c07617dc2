/*
 * Draws a recorded route over a map view. addPoint collects GeoPoints, skipping any with a zero
 * latitude or longitude, and on every map redraw draw projects them to screen pixels and joins
 * them into one stroked path. Each draw also shades the left and right map edges with a fading
 * gradient and draws a ring at the map centre.
 */
package jp.co.weltavio.app.Carscope.record;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.Projection;

import java.util.ArrayList;
import java.util.List;

public final class RouteOverlay extends Overlay {
  /** ルートを構成するポイントのリスト */
  private List points;

  /** コンストラクタ */
  public RouteOverlay() {
    points = new ArrayList();
  }

  /** 情報を消去する */
  public final void clear() {
    points.clear();
  }

  /** ルートにポイントを追加する */
  public final void addPoint(final GeoPoint point) {
    // 緯度または経度が0のポイントは除外
    if ((point.getLatitudeE6() != 0) && (point.getLongitudeE6() != 0)) {
      points.add(point);
    }
  }

  /** オーバーレイを描画する */
  @Override
  public final void draw(final Canvas canvas, final MapView mapView, final boolean shadow) {
    super.draw(canvas, mapView, shadow);

    // 描画オブジェクトの準備
    final Paint paint = new Paint();
    paint.setAntiAlias(true);
    final Point pixel = new Point();

    // The route line is drawn only with three or more points; with fewer, only the edge shading
    // and the centre ring appear.
    if (points.size() > 2) {
      // パスの準備
      final Path path = new Path();
      final Projection projection = mapView.getProjection();
      // Pixels are recomputed from the current projection on each draw, so the path follows
      // panning and zooming; one Point is reused for every conversion.
      projection.toPixels((GeoPoint) points.get(0), pixel);
      path.moveTo(pixel.x, pixel.y);
      for (int i = 1; i < points.size(); i++) {
        projection.toPixels((GeoPoint) points.get(i), pixel);
        path.lineTo(pixel.x, pixel.y);
      }

      // パスの描画
      paint.setStrokeCap(Paint.Cap.ROUND);
      paint.setStrokeJoin(Paint.Join.ROUND);
      paint.setStyle(Paint.Style.STROKE);
      paint.setColor(Color.rgb(255, 128, 128));
      paint.setStrokeWidth(3.0f);
      paint.setAlpha(255);
      canvas.drawPath(path, paint);
    }

    // 左右の端に影を描画
    paint.setStyle(Paint.Style.FILL_AND_STROKE);
    final int width = mapView.getWidth();
    final int height = mapView.getHeight();
    final int shadeColor = 0x80808080;
    final int[] colors = {shadeColor, 0x00808080};

    final float shadeRatio = 0.03f;
    // The shade width is 3% of the shorter map side, for example 16 pixels on a 540-by-960 view;
    // the gradient fades from half-alpha grey at the edge to transparent.
    final int shadeWidth = (int) (Math.min(width, height) * shadeRatio);
    final GradientDrawable shadeLeft = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
    shadeLeft.setBounds(new Rect(0, 0, shadeWidth, height));
    shadeLeft.draw(canvas);
    final GradientDrawable shadeRight = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, colors);
    shadeRight.setBounds(new Rect(width - shadeWidth, 0, width, height));
    shadeRight.draw(canvas);

    // 地図の中央に円を描画
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(3.0f);
    paint.setColor(Color.rgb(255, 0, 255));
    final float centerRatio = 0.02f;
    // The ring radius is 2% of the canvas height rather than the map height, and its centre is the
    // map view's midpoint.
    canvas.drawCircle(width / 2, height / 2, canvas.getHeight() * centerRatio, paint);
  }
}
