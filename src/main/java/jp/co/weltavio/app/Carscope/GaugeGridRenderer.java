/*
 * Draws a grid of value bars on a landscape surface, two cells per row. surfaceChanged lays out
 * one cell rectangle per item from the item count and the surface size. The first drawFrame after
 * that paints a cached background bitmap of gradients, grid lines and frames, and fills the label
 * and value rectangles while doing so. Each later frame copies that bitmap, writes the item titles
 * and draws each item's bar. drawFrame lays the grid out again when the item count no longer
 * matches the cells and rebuilds the bitmap when the surface size has changed, and
 * surfaceDestroyed frees the bitmap.
 */
package jp.co.weltavio.app.Carscope;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.SurfaceHolder;

import java.util.ArrayList;

import jp.co.weltavio.app.Carscope.CarscopeRealtimeActivityBase.CoordRectF;
import jp.co.weltavio.app.Carscope.common.ObdConnection;

// renders the multi-item grid of labels and value bars.
final class GaugeGridRenderer extends SurfaceRenderer {
  // keep a typed handle on the host activity for quick access to hud items.
  final CarscopeMulti multiActivity;

  // colours for the vertical background gradient behind the gauges.
  private final int[] backgroundColors = { Color.rgb(12, 14, 119), Color.rgb(2, 3, 51) };
  /**
   * Gradient positions run over the full surface height, from top to bottom.
   */
  private final float[] backgroundStops = { 0f, 1f };
  // soft glow band placed roughly across the mid-section.
  private final int[] glowColors = { Color.argb(0, 6, 106, 163), Color.argb(127, 6, 106, 163), Color.argb(0, 6, 106, 163) };
  /**
   * Transparent at 35% and 65% and half opaque at 50%, so the band fades in and out around the
   * vertical middle.
   */
  private final float[] glowStops = { 0.35f, 0.5f, 0.65f };
  // gradients for the label and value areas of each cell.
  private final int[] cellTopColors = { Color.rgb(68, 79, 103), Color.rgb(107, 127, 175), Color.rgb(8, 30, 92), Color.rgb(8, 19, 54) };
  /**
   * Positions within the cell's height; above 5% and below 50% the end colours are held flat.
   */
  private final float[] cellTopStops = { 0.05f, 0.1f, 0.3f, 0.5f };
  private final int[] cellBottomColors = { Color.rgb(20, 20, 48), Color.rgb(60, 61, 141), Color.rgb(53, 53, 93) };
  private final float[] cellBottomStops = { 0.1f, 0.3f, 1.0f };
  // metallic tones for the cell frame.
  private final int[] frameColors = { Color.rgb(250, 250, 250), Color.rgb(138, 142, 144), Color.rgb(255, 255, 255), Color.rgb(133, 139, 141) };
  private final float[] frameStops = { 0.0f, 0.25f, 0.6f, 1.0f };

  // number of rows and columns in the gauge grid.
  private int rowCount = 0;
  /**
   * Fixed at two; rowCount rounds up, so 5 items give (5 + 1) / 2 = 3 rows, with the last row half
   * full.
   */
  private int columnCount = 2;

  // collections of regions and pixel-based offsets used during layout.
  private ArrayList cellRects = null; // 各項目の表示エリアに関する変数
  /**
   * Filled only by buildBackground, in the same order as cellRects, so index i belongs to
   * items2[i]; drawLabels therefore needs the background built first.
   */
  private ArrayList labelRects = null; // 各項目のラベル描画用変数
  private ArrayList valueRects = null; // 各項目の数値描画用変数

  // padding and stroke information derived from the surface size.
  private float marginTop = 0; // グリッドの余白
  private float marginBottom = 0; // グリッドの余白
  private float marginLeft = 0; // グリッドの余白
  private float marginRight = 0; // グリッドの余白
  private float insetY = 0; // セルの内寸調整
  private float insetX = 0; // セルの内寸調整
  /**
   * Set to 0.3% of the surface height, for example 1.8 px at a height of 600 px.
   */
  private float frameStrokeWidth = 0; // セルの枠線幅
  private float gridStrokeWidth = 0; // グラフの線幅

  // bitmap cache for the static background so the canvas path can avoid re-rendering.
  private Bitmap backgroundBitmap = null;

  GaugeGridRenderer(CarscopeMulti multi) {
    super(multi);
    multiActivity = multi;
  }

  /**
   * The byte argument is ignored; this builds the same renderer as the one-argument constructor.
   */
  GaugeGridRenderer(CarscopeMulti multi, byte ignored) {
    this(multi);
  }

  // 背景情報を生成する
  private void buildBackground() {
    // 描画オブジェクトの設定
    backgroundBitmap = Bitmap.createBitmap(this.surfaceWidth, this.surfaceHeight, Bitmap.Config.ARGB_8888);
    // Sized to the surface, so drawFrame can tell from the bitmap's width and height whether it is
    // out of date.
    Canvas canvas = new Canvas(backgroundBitmap);
    // 背景色の設定
    Paint paint = new Paint();
    paint.setAntiAlias(true);
    paint.setDither(true);
    paint.setColor(Color.BLACK);
    paint.setStyle(Paint.Style.FILL);
    // 背景域の色を設定
    Shader shader = new LinearGradient(0, 0, 0, this.surfaceHeight, backgroundColors, backgroundStops, Shader.TileMode.CLAMP);
    // The first fill covers the whole bitmap with the base gradient; the glow band is drawn over
    // it next.
    paint.setShader(shader);
    Rect rtRect = new Rect(0, 0, this.surfaceWidth, this.surfaceHeight);
    // 背景全体をグラデーションで塗りつぶす
    canvas.drawRect(rtRect, paint);
    paint.setShader(null);
    // 全画面に縦グラデーションを実施
    shader = new LinearGradient(0, 0, 0, this.surfaceHeight,  glowColors, glowStops, Shader.TileMode.CLAMP);
    paint.setShader(shader);
    // 背景全体を水色で塗りつぶす
    rtRect = new Rect(0, 0, this.surfaceWidth, this.surfaceHeight);
    canvas.drawRect(rtRect, paint);
    paint.setShader(null);
    // 割り当てた項目の数分ループ
    this.labelRects = new ArrayList();
    this.valueRects = new ArrayList();
    // The label and value rectangles are rebuilt every time the bitmap is, so they always match
    // the current cells.
    for (CoordRectF rect : (ArrayList<CoordRectF>)cellRects) {
      // 各セルの内寸を計算
      rect = rect.insetBy(insetX, insetY);
      // 各セルに対して項目名と数値の描画域矩形を計算
      CoordRectF label = multiActivity.new CoordRectF(rect.left, rect.top, rect.left + rect.width() * 0.35f, rect.bottom);
      // The label takes the left 35% of the inset cell and the value takes the other 65%; a cell
      // 460 px wide splits at 161 px.
      CoordRectF value = multiActivity.new CoordRectF(rect.left + rect.width() * 0.35f, rect.top, rect.right, rect.bottom);
      this.labelRects.add(label);
      this.valueRects.add(value);
      // 各セルのラベルと値の背景をグラデーションで塗る
      paint.setStyle(Paint.Style.FILL);
      shader = new LinearGradient(0, rect.top, 0, rect.bottom, cellTopColors, cellTopStops, Shader.TileMode.CLAMP);
      paint.setShader(shader);
      canvas.drawRect(label, paint);
      shader = new LinearGradient(0, rect.top, 0, rect.bottom, cellBottomColors, cellBottomStops, Shader.TileMode.CLAMP);
      paint.setShader(shader);
      canvas.drawRect(value, paint);
      paint.setShader(null);
      // 指針の後方に表示する目盛りを描画
      paint.setStyle(Paint.Style.STROKE);
      paint.setStrokeWidth(gridStrokeWidth);
      paint.setColor(Color.argb(25, 255, 255, 255));
      // Draws nine lines, at 10% to 90% of the value width; the two edges are left to the frame.
      for (int i = 1; i < 10; i++) {
        // 値域に縦線を描画
        float scaleX = value.left + (value.width() * i) / 10.0f;
        canvas.drawLine(scaleX, value.top, scaleX, value.bottom, paint);
      }
      // セルの枠線を描画
      paint.setColor(Color.BLACK) ;
      paint.setStyle(Paint.Style.STROKE);
      paint.setStrokeWidth(frameStrokeWidth);
      // セルの枠線色を設定
      shader = new LinearGradient(0, rect.bottom, 0, rect.top, frameColors, frameStops, Shader.TileMode.CLAMP);
      paint.setShader(shader);
      // The inner frame is inset by one stroke width and shaded from bottom to top; the divider
      // and the outer frame after it use the same colours shaded from top to bottom.
      canvas.drawRect(rect.insetBy(frameStrokeWidth, frameStrokeWidth), paint);
      // ラベルと値の境界線を設定
      shader = new LinearGradient(0, rect.top, 0, rect.bottom, frameColors, frameStops, Shader.TileMode.CLAMP);
      paint.setShader(shader);
      canvas.drawLine(label.right, label.top, label.right, label.bottom, paint);
      canvas.drawRect(rect, paint);
      paint.setShader(null);
    }
    paint.setShader(null);
  }

  // 各項目のラベルを描画する
  private void drawLabels(Canvas canvas) {
    // 描画オブジェクトの設定
    Paint paint = new Paint();
    paint.setAntiAlias(true);
    paint.setColor(Color.WHITE);
    paint.setStyle(Paint.Style.FILL);
    // フォントサイズの計算
    CoordRectF lableRect = (CoordRectF)labelRects.get(0);
    // All cells share one height, so the first label rectangle sets the size for every title; a
    // 100 px label gives 28 px text.
    float fontSize = lableRect.height() * 0.28f;
    paint.setTextSize(fontSize);
    // The shadow offset is 10% of the text size in both directions.
    paint.setShadowLayer(1f, paint.getTextSize() * 0.1f, paint.getTextSize() * 0.1f, Color.BLACK);
    // 割り当てた項目の数分ループ
    for (int i = 0; i < multiActivity.itemCount; i++) {
      // Text starts 5% into the label; placing the baseline a third of the text size below the
      // centre puts the glyphs roughly in the middle.
      canvas.drawText(multiActivity.items2[i].getTitle(), ((CoordRectF)labelRects.get(i)).left + ((CoordRectF)labelRects.get(i)).width() * 0.05f, ((CoordRectF)labelRects.get(i)).centerY() + paint.getTextSize() / 3, paint);
    }
  }

  // 値表示用のセルを描画する
  private void drawCells(Canvas canvas) {
    // 割り当てた項目の数分ループ
    // 下位から上位へ描画
    for (int i = multiActivity.itemCount - 1; i >= 0 ; i--) {
      // 未設定の項目は飛ばす
      if (multiActivity.items2[i] != null) {
        // Peak mode is copied onto every item on each frame, so a toggle shows on the next draw.
        if (multiActivity.peakHold) {
          // ピークモード時はピーク表示を有効にする
          multiActivity.items2[i].setSelectionActive(true);
        } else {
          // 通常表示
          multiActivity.items2[i].setSelectionActive(false);
        }
        // 接続中の場合のみ値を描画
        if (ObdConnection.getInstance().isConnected()) {
          // Without a connection, only the background and the titles are drawn.
          multiActivity.items2[i].drawValueBar(canvas, (RectF)valueRects.get(i));
        }
      }
    }
  }

  // フレームを描画する
  @Override
  public final void drawFrame(Canvas canvas) {
    // renderFrame passes null when there is no surface holder, as in portrait or after the surface
    // is destroyed; nothing is drawn then.
    if (canvas != null) {
      canvas.drawColor(Color.BLACK);
      // 描画オブジェクトの設定
      Paint paint = new Paint();
      paint.setAntiAlias(true);
      paint.setDither(true);
      // The items become known on connecting, after the surface was laid out: lay out again.
      if (cellRects != null && cellRects.size() != multiActivity.itemCount) {
        // Reuses the stored holder and size, then drops the bitmap so the next step rebuilds it
        // together with the label and value rectangles for the new cells.
        surfaceChanged(this.holder, 0, this.surfaceWidth, this.surfaceHeight);
        if (backgroundBitmap != null) backgroundBitmap.recycle();
        backgroundBitmap = null;
      }
      // The surface size changed since the background was built: build it again at the new size.
      if (backgroundBitmap != null && (backgroundBitmap.getWidth() != this.surfaceWidth || backgroundBitmap.getHeight() != this.surfaceHeight)) {
        // recycle releases the old pixels before the reference is dropped.
        backgroundBitmap.recycle();
        backgroundBitmap = null;
      }
      // 背景色を描画
      if (backgroundBitmap == null) {
        buildBackground();
      }
      canvas.drawBitmap(backgroundBitmap, 0f, 0f, paint);
      // 各項目にラベルを描画
      this.drawLabels(canvas);
      // 指針を描画
      this.drawCells(canvas);
    }
  }

  @Override
  public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    // The base class stores width and height only for landscape; in portrait it clears the holder,
    // and the layout below keeps using the last stored size.
    super.surfaceChanged(holder, format, width, height);
    // Any exception during layout is swallowed, leaving the fields as far as they had been
    // computed.
    try {
      // 割り当てた項目の数を最大列数で割ることで、行数を計算
      rowCount = (multiActivity.itemCount + (columnCount - 1)) / columnCount;
      // 各セルのレイアウトを画面のサイズから計算
      marginTop = marginBottom = this.surfaceHeight * 0.02f;
      // Horizontal margins scale with the width, vertical ones with the height.
      marginLeft = marginRight = this.surfaceWidth * 0.01f;
      insetY = this.surfaceHeight * 0.006f;
      // Taken from the height, like insetY, not from the width.
      insetX = this.surfaceHeight * 0.015f;
      frameStrokeWidth = this.surfaceHeight * 0.003f;
      gridStrokeWidth = this.surfaceHeight * 0.002f;
      // 描画域へマージン間隔を除いた値を算出
      cellRects = new ArrayList();
      // For example, 4 items on a 1000 x 600 surface give margins of 12 and 10, a cellHeight of
      // (600 - 24) / 2 = 288 and a cellWidth of (1000 - 20) / 2 = 490.
      float cellHeight = (this.surfaceHeight - (marginTop + marginBottom)) / rowCount; // セル高さ
      float cellWidth = (this.surfaceWidth - (marginLeft + marginRight)) / columnCount; // セル幅
      // 割り当てた項目の数分ループ
      for (int i = 0; i < multiActivity.itemCount; i++) {
        // Items fill rows from left to right; with the sizes above, item 3 lands in row 1, column
        // 1, at top 300 and left 500.
        float top = marginTop + (i / columnCount) * cellHeight; // 上端
        float left = marginLeft + (i % columnCount) * cellWidth; // 左端
        CoordRectF rect = multiActivity.new CoordRectF(left, top, left + cellWidth, top + cellHeight);
        cellRects.add(rect);
      }
    } catch (Exception ignored) {
    }
  }

  // サーフェスの破棄
  public final void surfaceDestroyed(SurfaceHolder holder) {
    super.surfaceDestroyed(holder);
    // サーフェスの破棄時は、キャッシュ済の背景イメージも同時に破棄する。
    // サーフェスの復帰時は、自動生成が有効
    if (backgroundBitmap != null) {
      // The next drawFrame finds no bitmap and builds a new one.
      backgroundBitmap.recycle();
      backgroundBitmap = null;
    }
  }
}
