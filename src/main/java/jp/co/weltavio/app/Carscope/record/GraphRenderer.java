/*
 * Draws a scrollable bar chart of a drive's fuel efficiency on a SurfaceView and links it to the
 * map and to the time, speed and distance readouts of CarscopeRecordDetail. When the surface first
 * reports its size, run starts on a low-priority load thread. It lays out the chart, pre-renders
 * the axis, header and bar bitmaps, and animates the map and readouts point by point for points
 * not yet animated. Touch gestures then scroll the chart, select a point's column to centre the
 * map on it, or reset to the drive's end. The layout fields are shared by the load thread and the
 * UI thread, and layoutPending blocks touches until run has finished.
 */
package jp.co.weltavio.app.Carscope.record;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.android.maps.GeoPoint;

import java.util.Timer;

import jp.co.weltavio.app.Carscope.common.SensorData;
import jp.co.weltavio.app.Carscope.common.UnitUtils;
import jp.co.weltavio.app.Carscope.setting.AppSettings;

public final class GraphRenderer implements GestureDetector.OnGestureListener, SurfaceHolder.Callback,
    View.OnTouchListener, Runnable {

  /**
   * Bar bitmap at full chart width, wider than the visible area when there are more than 20
   * points; it is shown shifted left by scrollX.
   */
  private Bitmap graphBitmap;
  /**
   * Time labels and dots above the plot, scrolled by the same scrollX as graphBitmap.
   */
  private Bitmap headerBitmap;
  /**
   * Fixed vertical scale, grid lines and baseline, sized to chartRect and never scrolled.
   */
  private Bitmap axisBitmap;
  /**
   * True until run has finished layout and drawing, and again after surfaceDestroyed; while it is
   * true, isInScrollArea rejects every touch.
   */
  private boolean layoutPending;
  private int viewWidth;
  private int viewHeight;
  /**
   * Whole chart in view coordinates; plotRect and headerBaseRect are relative to its top-left
   * corner.
   */
  private Rect chartRect;
  private Rect plotRect;
  /**
   * plotRect moved into view coordinates: where graphBitmap is shown and where touches count.
   */
  private Rect visibleRect;
  private Rect headerBaseRect;
  private Rect headerRect;
  /**
   * Height in pixels of one of the 15 vertical scale steps.
   */
  private float pixelsPerUnitY;
  /**
   * Width of one point's bar; 20 columns fill the visible plot width.
   */
  private float pixelsPerColumn;
  private boolean hasSelection;
  /**
   * Tap position in graphBitmap coordinates, which includes the scroll offset.
   */
  private int touchX;
  /**
   * Index into detail.pointList of the highlighted column, meaningful only while hasSelection is
   * set.
   */
  private int selectedIndex;
  /**
   * Set by onDown inside the plot and cleared on ACTION_UP; onScroll acts only while it is set.
   */
  private boolean dragging;
  private Point touchPoint;
  /**
   * Horizontal offset into graphBitmap and headerBitmap, kept between 0 and the bitmap width minus
   * the visible width.
   */
  private float scrollX;
  private SurfaceHolder holder;
  private GestureDetector gestureDetector;

  final CarscopeRecordDetail detail;

  /**
   * Registers itself for surface callbacks and touches; layoutPending starts true, so touches are
   * ignored until run completes.
   */
  public GraphRenderer(CarscopeRecordDetail recordDetail, SurfaceView surfaceView) {
    detail = recordDetail;
    graphBitmap = null;
    headerBitmap = null;
    axisBitmap = null;
    layoutPending = true;
    chartRect = null;
    plotRect = null;
    visibleRect = null;
    headerBaseRect = null;
    headerRect = null;
    pixelsPerUnitY = 0.0F;
    pixelsPerColumn = 0.0F;
    hasSelection = false;
    touchX = 0;
    selectedIndex = 0;
    dragging = false;
    touchPoint = new Point(0, 0);
    scrollX = 0.0F;
    surfaceView.getHolder().addCallback(this);
    surfaceView.setOnTouchListener(this);
    gestureDetector = new GestureDetector(this);
  }

  /**
   * Redraws the background and bitmaps and, if a column is selected, covers that column with
   * half-transparent white. It uses holder, so it must not run before surfaceCreated.
   */
  private void renderFrame() {
    Canvas canvas = null;
    try {
      canvas = holder.lockCanvas();
      if (canvas != null) {
        drawBackground(canvas);
        if (hasSelection) {
          Paint paint = new Paint();
          int height = plotRect.height();
          // Selected column in graphBitmap coordinates; for example, index 3 with 24-pixel columns
          // spans x 72 to 96.
          Rect rect = new Rect((int) (selectedIndex * pixelsPerColumn), 0, (int) ((selectedIndex + 1) * pixelsPerColumn), height);
          // The rectangle is shifted by the scroll offset and into chart coordinates; intersect
          // clips the highlight to plotRect and skips drawing it when the column is scrolled out
          // of view.
          rect.offset((int)-scrollX, 0);
          rect.offset(plotRect.left, plotRect.top);
          if (rect.intersect(plotRect)) {
            // The rectangle is moved into view coordinates only after clipping, because plotRect
            // is chart-relative.
            rect.offset(chartRect.left, chartRect.top);
            paint.setColor(Color.argb(128, 255, 255, 255));
            paint.setStyle(android.graphics.Paint.Style.FILL);
            canvas.drawRect(rect, paint);
          }
        }
      }
    } finally {
      // The canvas is posted only after a successful lock, and the finally block posts it even if
      // drawing threw.
      if (canvas != null) {
        holder.unlockCanvasAndPost(canvas);
      }
    }
  }

  /**
   * Fills the canvas with two mirrored dark-green gradients, darkest at the vertical middle and
   * lighter toward the top and bottom. It then lays the scrolled header, the scrolled bars and the
   * fixed axis over them.
   */
  private void drawBackground(Canvas canvas) {
    Paint paint = new Paint();
    paint.setAntiAlias(true);
    int colors[] = {
        Color.rgb(0, 17, 0)
        , Color.rgb(0, 51, 0)
    };
    paint.setShader(new LinearGradient(0.0F, canvas.getHeight() / 2, 0.0F, 0.0F, colors, null, Shader.TileMode.CLAMP));
    canvas.drawRect(0.0F, 0.0F, canvas.getWidth(), canvas.getHeight() / 2, paint);
    paint.setShader(new LinearGradient(0.0F, canvas.getHeight() / 2, 0.0F, canvas.getHeight(), colors, null, Shader.TileMode.CLAMP));
    canvas.drawRect(0.0F, canvas.getHeight() / 2, canvas.getWidth(), canvas.getHeight(), paint);
    paint.setShader(null);
    paint.setAntiAlias(false);
    paint.setFilterBitmap(true);
    if (headerBitmap != null) {
      // The source rectangle starts at scrollX, so header and bars move together; a null bitmap is
      // skipped, as happens after surfaceDestroyed.
      canvas.drawBitmap(headerBitmap, new Rect((int) scrollX, 0, (int) scrollX + headerRect.width(), headerRect.height()), headerRect, paint);
    }
    if (graphBitmap != null) {
      canvas.drawBitmap(graphBitmap, new Rect((int) scrollX, 0, (int) scrollX + visibleRect.width(), visibleRect.height()), visibleRect, paint);
    }
    if (axisBitmap != null) {
      // The axis is drawn last and unscrolled, so the scale stays on top of the bars.
      canvas.drawBitmap(axisBitmap, chartRect.left, chartRect.top, paint);
    }
  }

  /**
   * Posts the readout update to the detail handler, because this may be called from the load
   * thread; a null sample is ignored.
   */
  private void showPoint(final SensorData sensor) {
    if (sensor != null) {
      detail.handler.post(new SpeedUpdater(this, sensor));
    }
  }

  /**
   * Touches count only inside the on-screen plot area, and never before layout has finished or
   * after the surface is destroyed.
   */
  private boolean isInScrollArea(int x, int y) {
    if (layoutPending) {
      return false;
    }
    return visibleRect.contains(x, y);
  }

  @Override
  public boolean onDown(MotionEvent event) {
    int x = (int) event.getX();
    int y = (int) event.getY();
    if (isInScrollArea(x, y)) {
      dragging = true;
      touchPoint.x = x;
      touchPoint.y = y;
      return true;
    } else {
      return false;
    }
  }

  @Override
  public boolean onFling(MotionEvent event1, MotionEvent event2, float fx, float fy) {
    return false;
  }

  @Override
  public void onLongPress(MotionEvent event) {
    int x = (int) event.getX();
    int y = (int) event.getY();
    if (isInScrollArea(x, y)) {
      hasSelection = false;
      selectedIndex = 0;
      // With an empty point list, no readout update is posted, because showPoint ignores null.
      SensorData newPoint = detail.pointList.size() > 0
          ? (SensorData) detail.pointList.get(detail.pointList.size() - 1) : null;
      GeoPoint point =
          new GeoPoint(
              detail.driveData.getEndLatitude(), detail.driveData.getEndLongitude());
      detail.mapController.setCenter(point);
      showPoint(newPoint);
      renderFrame();
    }
  }

  @Override
  public boolean onScroll(MotionEvent event1, MotionEvent event2, float fx, float fy) {
    if (dragging) {
      int offset = (int) fx;
      // Scrolls only when the bars are wider than the visible area, that is with more than 20
      // points; the frame is redrawn either way.
      if (graphBitmap.getWidth() > visibleRect.width()) {
        scrollX = scrollX + offset;
        if (scrollX < 0.0F) {
          scrollX = 0.0F;
        } else if (scrollX > graphBitmap.getWidth() - visibleRect.width()) {
          scrollX = graphBitmap.getWidth() - visibleRect.width();
        }
      }
      renderFrame();
      return true;
    } else {
      return false;
    }
  }

  @Override
  public void onShowPress(MotionEvent motionevent) {
  }

  @Override
  public boolean onSingleTapUp(MotionEvent event) {
    int x = (int) event.getX();
    int y = (int) event.getY();
    if (isInScrollArea(x, y)) {
      // Converts the tap to graphBitmap coordinates; for example, x 300 with visibleRect.left 60
      // and scrollX 100 gives 340, which with 24-pixel columns selects index 14.
      touchX = (int) (x - visibleRect.left + scrollX);
      boolean found = false;
      int size = detail.pointList.size();
      for (int i = 0; i < size; i++) {
        // The strict comparisons mean a tap exactly on a column boundary selects nothing, and so
        // does a tap beyond the last point.
        if ((touchX > i * pixelsPerColumn) && (touchX < (i + 1) * pixelsPerColumn)) {
          selectedIndex = i;
          found = true;
        }
      }
      if (found) {
        hasSelection = true;
        SensorData newPoint = (SensorData) detail.pointList.get(selectedIndex);
        GeoPoint point = new GeoPoint(newPoint.getLatitude(), newPoint.getLongitude());
        detail.mapController.setCenter(point);
        showPoint(newPoint);
        renderFrame();
      }
      return false;
    } else {
      return false;
    }
  }

  @Override
  public boolean onTouch(View view, MotionEvent motionEvent) {
    if (gestureDetector.onTouchEvent(motionEvent)) {
      return true;
    }
    switch (motionEvent.getAction()) {
    case MotionEvent.ACTION_DOWN:
      return false;
    case MotionEvent.ACTION_MOVE:
      break;
    case MotionEvent.ACTION_UP:
      dragging = false;
      break;
    case MotionEvent.ACTION_CANCEL:
      break;
    }
    return false;
  }

  /**
   * Load-thread body: lays out all rectangles from the view size, renders the three bitmaps, then
   * walks the points to animate the map and readouts. Each check of detail.loading lets
   * surfaceDestroyed stop it early, and then layoutPending stays true.
   */
  @Override
  public void run() {
    // とりあえずの位置関係
    int yMargin = Math.min(viewWidth / 8, viewHeight / 6);

    // The unit yMargin is the smaller of width/8 and height/6, so an 8-by-6-unit chart fits the
    // view; for example, 800x480 gives min(100, 80) = 80 and a 640x480 chart spanning x 80 to 720
    // and y 0 to 480.
    int centerX = viewWidth / 2;
    int centerY = viewHeight / 2;

    // 全体の領域
    int realRight = centerX + yMargin * 4;
    int realLeft = centerX - yMargin * 4;
    int realTop = centerY - yMargin * 3;
    int realBottom = centerY + yMargin * 3;
    chartRect = new Rect(realLeft, realTop, realRight, realBottom);

    // グラフ領域
    int right = chartRect.width() - yMargin / 4;
    int left = yMargin;
    int top = yMargin;
    int bottom = chartRect.height() - yMargin / 4;
    plotRect = new Rect(left, top, right, bottom);

    // 画面上のグラフ表示領域
    visibleRect = new Rect(plotRect);
    visibleRect.offset(chartRect.left, chartRect.top);

    // 横の目盛領域
    headerBaseRect = new Rect(yMargin / 2, 0, chartRect.width() - yMargin / 4, yMargin);
    headerRect = new Rect(headerBaseRect);
    headerRect.offset(chartRect.left, chartRect.top);

    // A new layout discards any previous selection.
    hasSelection = false;
    selectedIndex = 0;

    // 細線の太さと棒の横方向の余白
    float lineWidth = visibleRect.height() * 0.005F;
    float insetX = visibleRect.width() * 0.005F;

    // 縦軸の最大値
    int kmMax;
    // The scale top is 30 for metric units with a target of at most 25, otherwise 60; each of the
    // 15 steps is kmMax/15, that is 2 or 4.
    if (AppSettings.getInstance().getUnitType() == 0
        && AppSettings.getInstance().getFuelTarget() <= 25.0F) {
      kmMax = 30;
    } else {
      kmMax = 60;
    }

    // 目盛の間隔
    pixelsPerUnitY = plotRect.height() / 15.0F;  // SUPPRESS CHECKSTYLE MagicNumber
    pixelsPerColumn = plotRect.width() / 20.0F;

    int text = yMargin / 3;
    float wSlim = plotRect.height() * 0.008F;
    float wThick = plotRect.height() * 0.01F;

    // ポイント数を取得
    int nPoints = 0;
    // A null point list counts as no points; the later check on pointList also covers it.
    if (detail.pointList != null) {
      nPoints = detail.pointList.size();
    }

    // 軸オブジェクトの準備
    final Paint paint = new Paint();
    paint.setAntiAlias(true);
    paint.setDither(true);
    paint.setFilterBitmap(true);
    
    // 縦軸線を生成
    axisBitmap = Bitmap.createBitmap(chartRect.width(), chartRect.height(), Bitmap.Config.ARGB_4444);
    final Canvas axisCanvas = new Canvas(axisBitmap);
    axisCanvas.drawColor(Color.TRANSPARENT);
    paint.setColor(Color.WHITE);
    paint.setTextSize(text);
    paint.setTextAlign(Paint.Align.RIGHT);
    paint.setStrokeWidth(wThick);
    axisCanvas.drawLine(plotRect.left, plotRect.bottom + wThick, plotRect.right, plotRect.bottom + wThick, paint);
    paint.setStrokeWidth(wSlim);
    float tickLeft = plotRect.left - wSlim - yMargin / 4;
    final float tickRight = plotRect.left - wSlim;
    for (int i = 0; i <= 15; i++) {
      paint.setStrokeWidth(lineWidth);
      if (i % 5 == 0) {
        // Integer division gives labels 0, 10, 20, 30 for kmMax 30 and 0, 20, 40, 60 for kmMax 60.
        int unit = kmMax / 15 * i;
        axisCanvas.drawText(Integer.toString(unit), tickLeft - yMargin
            / 8, plotRect.bottom
            - (int) (pixelsPerUnitY * i) + text / 2, paint);
        if ((i != 0) && (i != 15)) {
          axisCanvas.drawLine(plotRect.left, plotRect.bottom
              - (int) (pixelsPerUnitY * i), plotRect.right, plotRect.bottom
              - (int) (pixelsPerUnitY * i), paint
              );
        }
        paint.setStrokeWidth(lineWidth * 2.0F);
        axisCanvas.drawLine(tickLeft, plotRect.bottom - (int) (pixelsPerUnitY * i), tickRight, plotRect.bottom - (int) (pixelsPerUnitY * i), paint);
      } else {
        axisCanvas.drawLine(
            (tickLeft + tickRight) / 2.0F, 
            plotRect.bottom - (int) (pixelsPerUnitY * i), tickRight,
            plotRect.bottom - (int) (pixelsPerUnitY * i), paint);
      }
    }
    axisCanvas.drawLine(tickRight, plotRect.top, tickRight, plotRect.bottom, paint);
    axisCanvas.drawLine(plotRect.right + wSlim, plotRect.top, plotRect.right + wSlim, plotRect.bottom, paint);
    
    // Bars and header span at least the visible width, and are wider with more than 20 points; the
    // header adds half a unit for column 0's label.
    int actualWidth = Math.max((int) (pixelsPerColumn * nPoints), visibleRect.width());
    headerBitmap = Bitmap.createBitmap(yMargin / 2 + actualWidth, chartRect.height(), Bitmap.Config.ARGB_4444);
    Canvas headerCanvas = new Canvas(headerBitmap);
    headerCanvas.drawColor(Color.TRANSPARENT);
    graphBitmap = Bitmap.createBitmap(actualWidth, chartRect.height(), Bitmap.Config.ARGB_4444);
    final Canvas canvas = new Canvas(graphBitmap);
    canvas.drawColor(Color.TRANSPARENT);
    paint.setTextAlign(Paint.Align.CENTER);
    // Header labels go every 5 columns (the first suffixed with min) with larger dots, and other
    // columns get small dots. Vertical grid lines go into the bar bitmap at labelled columns
    // except the two ends.
    for (int i = 0; i <= Math.max(nPoints, 20); i++) {
      // Returns without finishing layout once loading is cleared.
      if (!detail.loading) {
        return;
      }
      paint.setStrokeWidth(lineWidth);
      float baseLength = lineWidth;
      if (i % 5 == 0) {
        String unit = Integer.toString(i);
        if (i == 0) {
          unit += "min";
        }
        paint.setColor(Color.WHITE);
        headerCanvas.drawText(unit, (int)(pixelsPerColumn * i) + yMargin / 2, headerRect.height() - yMargin / 4, paint);
        if ((i != 0) && (i != Math.max(nPoints, 20))) {
        canvas.drawLine((int) (pixelsPerColumn * i), 0,
            (int) (pixelsPerColumn * i), plotRect.height(), paint
            );
        }
        baseLength = lineWidth * 2.0F;
        paint.setStrokeWidth(baseLength);
      }
      headerCanvas.drawCircle((int) (pixelsPerColumn * i)
          + yMargin / 2, headerRect.height()
          - yMargin / 8, baseLength, paint
          );
    }

    // グラデーションを準備
    // SUPPRESS CHECKSTYLE MagicNumber
    final LinearGradient gra =
        new LinearGradient(0.0F, plotRect.bottom, 0.0F, plotRect.top,
            new int[] {
          UnitUtils.getPrimaryColor(103)
          , UnitUtils.getSecondaryColor(103)
        }
            , null, Shader.TileMode.CLAMP);

    // 最初の地点指定
    scrollX = 0.0F;
    // With points, the map is centred first on the drive's start and finally on its end; with
    // none, only the empty chart is drawn.
    if ((detail.pointList != null) && (detail.pointList.size() > 0)) {
      GeoPoint start = new GeoPoint(detail.driveData.getStartLatitude(), detail.driveData.getStartLongitude());
      detail.mapController.setCenter(start);

      // レコード描画
      // SUPPRESS CHECKSTYLE MagicNumber
      for (int i = 0; i < nPoints; i++) {
        if (!detail.loading) {
          return;
        }
        SensorData point = (SensorData) detail.pointList.get(i);
        GeoPoint newPoint = new GeoPoint(point.getLatitude(), point.getLongitude());
        // Samples with a zero latitude or longitude, and points animated in an earlier run, don't
        // move the map.
        if ((newPoint.getLatitudeE6() != 0)
            && (newPoint.getLongitudeE6() != 0)
            && (detail.lastAnimatedPoint < i)) {
          detail.mapController.setCenter(newPoint);
        }
        // Efficiency is divided by 1000 before it is compared with the scale, and non-metric
        // settings convert it with kmplToMpg.
        float fuel =
            point.getFuelEfficiency()
                / 1000.0F;
        if (AppSettings.getInstance().getUnitType() != 0) {
          fuel = UnitUtils.kmplToMpg(fuel);
        }
        
        // Each point's bar is drawn in two halves, blocks 0 to 7 and then 7 to 14, with a frame
        // shown after each half.
        for (int secondRound = 0; secondRound < 2; secondRound++) {
          if (!detail.loading) {
            return;
          }
          // Auto-scroll runs from the 11th point until 10 points before the end, advancing half a
          // column per half, so the newest bar stays in view; it is clamped to the maximum scroll.
          if ((i > 10)
              && (nPoints - i > 10)) {
            scrollX = scrollX + pixelsPerColumn / 2.0F;
            if (scrollX > graphBitmap.getWidth() - visibleRect.width()) {
              scrollX = graphBitmap.getWidth() - visibleRect.width();
            }
          }
          paint.setColor(Color.WHITE);
          paint.setStrokeWidth(1.0F);
          paint.setShader(gra);
          for (int j = secondRound * 7; j <= secondRound * 7 + 7; j++) {
            if (!detail.loading) {
              return;
            }
            // A block is filled only when efficiency reaches its top; for example, 13 with step 2
            // fills blocks 0 to 5 and stops at block 6, whose top is 14.
            if (fuel < kmMax / 15 * (j + 1)) {
              break;
            }
            // Block j covers steps j to j+1 above the plot bottom; the adjustments below narrow it
            // by insetX on each side, add an extra left inset after every fifth column, and move
            // its vertical edges by lineWidth.
            Rect rect = new Rect(
                (int) (pixelsPerColumn * i), plotRect.height()
                    - (int) (pixelsPerUnitY * j),
                (int) (pixelsPerColumn * (i + 1)), plotRect.height()
                    - (int) (pixelsPerUnitY * (j + 1)));
            if ((i % 5 == 0) && (i != 0)) {
              rect.left += insetX;
            }
            if ((j % 5 == 0) && (j != 0)) {
              rect.top -= lineWidth;
            }
            rect.left += insetX;
            rect.right -= insetX;
            rect.bottom += lineWidth;
            rect.top -= lineWidth;
            canvas.drawRect(rect, paint);
          }
          paint.setShader(null);

          // 目標燃費の線を描画
          paint.setColor(Color.rgb(191, 0, 0));
          paint.setStrokeWidth(graphBitmap.getHeight() * 0.01F);
          float target = AppSettings.getInstance().getFuelTarget();
          if (AppSettings.getInstance().getUnitType() != 0) {
            target = UnitUtils.kmplToMpg(target);
          }
          // The target line sits at plot height minus the target scaled to kmMax; for example,
          // target 20 with kmMax 30 on a 380-pixel plot lies at 380 - 253.3 ≈ 126.7.
          float guide = plotRect.height() - target * plotRect.height() / kmMax;
          // SUPPRESS CHECKSTYLE MagicNumber
          canvas.drawLine(0.0F, guide, graphBitmap.getWidth(), guide, paint);
        
          // Only points past lastAnimatedPoint are animated: a frame is drawn, the readouts are
          // posted and the thread sleeps 50 ms per half. Points animated earlier are redrawn
          // without delay on a new surface.
          if (detail.lastAnimatedPoint < i) {
            Canvas localCanvas = null;
            try {
              localCanvas = holder.lockCanvas();
              if (localCanvas != null) {
                drawBackground(localCanvas);
              }
            } finally {
              if (localCanvas != null) {
                holder.unlockCanvasAndPost(localCanvas);
              }
            }
            showPoint(point);
            try {
              // SUPPRESS CHECKSTYLE MagicNumber
              Thread.sleep(50L);
              Thread.yield();
            } catch (Exception exception) {
              exception.printStackTrace();
            }
          }
        }
        // Progress is stored in the detail screen, so a recreated surface skips the animation for
        // these points.
        if (detail.lastAnimatedPoint < i) {
          detail.lastAnimatedPoint = i;
        }
      }
      showPoint((SensorData) detail.pointList.get(detail.pointList.size() - 1));
      GeoPoint end = new GeoPoint(detail.driveData.getEndLatitude(), detail.driveData.getEndLongitude());
      detail.mapController.setCenter(end);
    }

    // layoutPending is cleared, and touches accepted, only after a full pass.
    renderFrame();
    layoutPending = false;

    // In promotion mode, finish is scheduled 10 seconds later, replacing any earlier timer.
    if (AppSettings.getInstance().isPromotionMode()) {
      if (detail.timer != null) {
        detail.timer.cancel();
      }
      detail.timer = new Timer();
      detail.timer.schedule(new FinishTask(this), 10000L);
    }
  }

  @Override
  public void surfaceChanged(SurfaceHolder surfaceholder, int i, int width,
      int height) {
    viewWidth = width;
    viewHeight = height;
    if (!detail.loading) {
      detail.loading = true;
      detail.loadThread.start();
    }
  }

  @Override
  public void surfaceCreated(SurfaceHolder surfaceholder) {
    holder = surfaceholder;
    // A new Thread is made for each surface, because a Thread can be started only once;
    // surfaceChanged starts it, at priority 4.
    detail.loadThread = new Thread(this);
    detail.loadThread.setPriority(Thread.MIN_PRIORITY + 3);
    holder.setFormat(PixelFormat.TRANSLUCENT);
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder surfaceholder) {
    // Clearing loading makes run return at its next check and turns queued SpeedUpdater posts into
    // no-ops; the join, retried after interrupts, waits for run to end before the bitmaps are
    // recycled.
    detail.loading = false;
    boolean retry = detail.loadThread != null;
    while (retry) {
      try {
        detail.loadThread.join();
        retry = false;
      } catch (InterruptedException exception) {
        // Wait again until the load thread has ended.
      }
    }
    // Touches are ignored again until the next run completes its layout.
    layoutPending = true;
    if (axisBitmap != null) {
      axisBitmap.recycle();
      axisBitmap = null;
    }
    if (graphBitmap != null) {
      graphBitmap.recycle();
      graphBitmap = null;
    }
    if (headerBitmap != null) {
      headerBitmap.recycle();
      headerBitmap = null;
    }
  }
}
