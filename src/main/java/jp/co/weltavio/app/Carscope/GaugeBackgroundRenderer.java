/*
 * Renders a column of trend gauges over a time axis and caches the static artwork in a bitmap.
 * surfaceChanged sizes everything from the surface height, gives each gauge one cell and drops the
 * cache. The next drawFrame rebuilds the cache, derives each gauge's bar, value, grid and tick
 * rects, copies the bitmap and lets each meter draw into its rects. surfaceChanged must run before
 * the first drawFrame, because the rebuild walks cellRects. A touch inside a value area opens the
 * graph picker for that gauge.
 */
package jp.co.weltavio.app.Carscope;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader.TileMode;
import android.view.SurfaceHolder;

import java.util.ArrayList;

import jp.co.weltavio.app.Carscope.CarscopeRealtimeActivityBase.CoordRectF;

final class GaugeBackgroundRenderer extends SurfaceRenderer {
	final CarscopeGraph graph;
	private final float barWidthRatio=0.3f;
	private final float valueWidthRatio=0.63f;
	private final float valueAreaRatio=0.7f;
	/**
	 * Eleven labels for eleven axis ticks, which match the eleven vertical grid lines of each
	 * gauge, so label i sits under grid line i.
	 */
	private final String[] scaleLabels = new String[] {
			"0 sec", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10"
	};

	private final int[]   topGradientColors = new int[]{
			Color.rgb(12,  14, 119), Color.rgb(2, 3, 51)};
	private final float[] topGradientStops  = new float[]{0.0f, 1.0f};
	private final int[]   midGradientColors = new int[]{
			Color.argb(0, 6, 106, 163), Color.argb(127, 6, 106, 163), Color.argb(0, 6, 106, 163)};
	private final float[] midGradientStops  = new float[]{0.35f, 0.5f, 0.65f};
	private final int[]   leftBarColors     = new int[]{
			Color.rgb(127, 145, 186), Color.rgb(8, 42, 118), Color.rgb(8, 19, 50)};
	private final float[] leftBarStops      = new float[]{0.2f, 0.3f, 1.0f};
	private final int[]   rightBarColors    = new int[]{
			Color.rgb(3, 13, 100), Color.rgb(5, 53, 142), Color.rgb(1, 2, 78)};
	private final float[] rightBarStops     = new float[]{0.2f, 0.5f, 0.8f};
	private final int[]   shadowColors      = new int[]{Color.argb(51, 0, 0, 0), Color.argb(51, 255, 255, 255)};
	private final float[] shadowStops       = new float[]{0.0f, 0.15f};
	private final int[]   edgeShadowColors  = new int[]{
			Color.argb(102, 0, 0, 0), Color.argb(0, 0, 0, 0),
			Color.argb(0, 0, 0, 0), Color.argb(102, 0, 0, 0)};
	private final float[] edgeShadowStops   = new float[]{0.0f, 0.05f, 0.95f, 1.0f};
	private final int[]   frameColors       = new int[]{
			Color.rgb(250, 250, 250), Color.rgb(138, 142, 144),
			Color.rgb(255, 255, 255), Color.rgb(133, 139, 141)};
	private final float[] frameStops        = new float[]{0.0f, 0.25f, 0.6f, 1.0f};

	private int gaugeCount = 3;
	private int columns = 1, rows = 0;
	/**
	 * Raw lists indexed by gauge number: surfaceChanged builds cellRects and buildBackground
	 * builds the other four together, so index i in each refers to the same gauge.
	 */
	private ArrayList cellRects = null, barRects = null,
		valueRects = null, gridRects = null, tickRects = null;
	private CoordRectF axisRect = null;
	private float axisBottomInset = 0, axisTopInset = 0;
	private float leftMargin = 0, rightMargin = 0;
	private float insetY = 0, insetX = 0;
	private float strokeUnit = 0, gridLineWidth = 0, labelStrokeWidth = 0;
	private float labelTextSize = 0;
	private Bitmap cachedBackground = null;
	private GaugeBackgroundRenderer(CarscopeGraph g) { super(g); this.graph = g; }
	GaugeBackgroundRenderer(CarscopeGraph g, byte marker) { this(g); }
	/** 背景画像を生成する.
	 */
	private void buildBackground() {
		// 背景画像初期化
		cachedBackground = Bitmap.createBitmap(surfaceWidth, surfaceHeight, Config.ARGB_8888);
		// Everything below is painted once into this bitmap at surface size; drawFrame then copies
		// it, so each frame only redraws the meters.
		Canvas canvas = new Canvas(cachedBackground);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setColor(Color.BLACK);

		// 背景描画

		paint.setStyle(Style.FILL);
		// Two full-screen layers: a vertical dark-blue gradient, then a band that is transparent
		// above 35% and below 65% of the height and half-opaque at 50%.
		paint.setShader(new LinearGradient(
				0, 0, 0, surfaceHeight, topGradientColors, topGradientStops, TileMode.CLAMP));
		canvas.drawRect(new Rect(0, 0, surfaceWidth, surfaceHeight), paint);
		paint.setShader(null);
		paint.setShader(new LinearGradient(
				0, 0, 0, surfaceHeight, midGradientColors, midGradientStops, TileMode.CLAMP));
		canvas.drawRect(new Rect(0, 0, surfaceWidth, surfaceHeight), paint);
		paint.setShader(null);

		// メーター部分を全周描画

		barRects   = new ArrayList();
		valueRects = new ArrayList();
		gridRects  = new ArrayList();
		tickRects  = new ArrayList();
		// Example with a 1000×500 surface and one column: each cell is 960 wide, so the bar spans
		// 0–288, the value area 288–892.8 and the tick strip 892.8–960 of the cell, all shifted by
		// the 20-pixel left margin.
		for (CoordRectF rect : (ArrayList<CoordRectF>)cellRects) {
			rect = rect.insetBy(insetX, insetY);
			CoordRectF barRect = graph.new CoordRectF(rect.left, rect.top,
					rect.left + rect.width() * barWidthRatio, rect.bottom);
			CoordRectF valueRect = graph.new CoordRectF(rect.left + rect.width() * barWidthRatio, 
					rect.top, rect.left + rect.width() * 0.93f, rect.bottom);
			// The grid is the value area shrunk by 3% of its width and 1.5 stroke units
			// vertically; the tick strip takes the grid's top and bottom so that ticks line up
			// with it.
			CoordRectF gridRect = valueRect.insetBy(valueRect.width() * 0.03f, strokeUnit * 1.5f);
			CoordRectF tickRect = graph.new CoordRectF(rect.left + rect.width() * 0.93f,
					gridRect.top, rect.right, gridRect.bottom);
			barRects.add(barRect);
			valueRects.add(valueRect);
			gridRects.add(gridRect);
			tickRects.add(tickRect);
			CoordRectF meterFrame = graph.new CoordRectF(
					barRect.left, rect.top, valueRect.right, rect.bottom);

			// 本体と各影を描く
			paint.setStyle(Style.FILL);
			paint.setShader(new LinearGradient(
					0, meterFrame.top, 0, meterFrame.bottom,
					leftBarColors, leftBarStops, TileMode.CLAMP));
			canvas.drawRect(barRect, paint);

			paint.setShader(new LinearGradient(
					0, meterFrame.top, 0, meterFrame.bottom,
					rightBarColors, rightBarStops, TileMode.CLAMP));
			canvas.drawRect(valueRect, paint);

			paint.setShader(new LinearGradient(
					0, meterFrame.top, 0, meterFrame.bottom,
					shadowColors, shadowStops, TileMode.CLAMP));
			canvas.drawRect(valueRect, paint);

			paint.setShader(new LinearGradient(
					valueRect.left, 0, valueRect.right, 0,
					edgeShadowColors, edgeShadowStops, TileMode.CLAMP));
			canvas.drawRect(valueRect, paint);
			// The Paint is reused, and a leftover shader would override the plain colours set
			// below for the grid lines and scanlines.
			paint.setShader(null);

			// 縦方向グリッド線
			paint.setStyle(Style.STROKE);
			paint.setStrokeWidth(gridLineWidth);
			paint.setColor(Color.argb(25, 255, 255, 255));
			for (int i = 0; i <= 10; i++) {
				float mx = gridRect.left + gridRect.width() * i /10f;
				canvas.drawLine(mx, gridRect.top, mx, gridRect.bottom, paint);
			}

			// スキャンライン
			paint.setStyle(Style.FILL);
			paint.setColor(Color.argb(25, 255, 255, 255));
			// The height is cut into 20 slices and every other slice from the second is filled,
			// giving nine bands at 2u–3u, 4u–5u and so on up to 18u–19u.
			float u = valueRect.height() /20f;
			for (int i = 1; i < 10; i++) {
				float mu = i * u *2f;
				canvas.drawRect(new RectF(valueRect.left, valueRect.top + mu,
						valueRect.right, valueRect.top + mu + u), paint);
			}

			// フレーム，縦線
			paint.setColor(Color.BLACK);
			paint.setStyle(Style.STROKE);
			paint.setStrokeWidth(strokeUnit);
			// The inner outline, one stroke unit inside, runs the frame gradient bottom-to-top,
			// while the divider and outer outline below run it top-to-bottom, so the two outlines
			// shade in opposite directions.
			paint.setShader(new LinearGradient(
					0, meterFrame.bottom, 0, meterFrame.top,
					frameColors, frameStops, TileMode.CLAMP));
			canvas.drawRect(meterFrame.insetBy(strokeUnit, strokeUnit), paint);

			paint.setShader(new LinearGradient(
					0, meterFrame.top, 0, meterFrame.bottom,
					frameColors, frameStops, TileMode.CLAMP));
			canvas.drawLine(
				barRect.right, barRect.top,
				barRect.right, barRect.bottom, paint);
			canvas.drawRect(meterFrame, paint);
			paint.setShader(null);
		}

		paint.setShader(null);
		// The axis strip lies between 90% and 98% of the surface height, under the last cell, and
		// takes the horizontal extent of the first gauge's grid; at 500 pixels high it spans y=450
		// to 490.
		axisRect = graph.new CoordRectF(
			((CoordRectF)gridRects.get(0)).left,
			surfaceHeight - axisTopInset,
			((CoordRectF)gridRects.get(0)).right,
			surfaceHeight - axisBottomInset);
		drawAxis(canvas);
	}
	
	/**
	 * Draws the time axis in white: a baseline at a quarter of the strip height, labels whose text
	 * baseline is the strip bottom, and ticks that reach down to 55% of the strip, with the two
	 * end ticks starting higher, at 10%.
	 */
	private void drawAxis(Canvas canvas) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		paint.setStyle(Style.STROKE);
		paint.setTextSize(labelTextSize);
		paint.setTextAlign(Align.CENTER);
		paint.setStrokeWidth(labelStrokeWidth);

		// 軸ライン
		float textBorderY  = axisRect.top + axisRect.height() * 0.25f,
			  shortBorderY = axisRect.top + axisRect.height() * 0.10f,
			  longBorderY  = axisRect.top + axisRect.height() * 0.55f;
		canvas.drawLine(axisRect.left, textBorderY, axisRect.right, textBorderY, paint);
		
		// 目盛り
		float scaleDx = axisRect.width() / (scaleLabels.length -1);
		for (int i = 0; i < scaleLabels.length; i++) {
			float x = axisRect.left + i * scaleDx;
			
			// 文字
			if (!scaleLabels[i].equals("")) {
				paint.setStyle(Style.FILL);
				paint.setShadowLayer(1.0f, labelTextSize * 0.1f, labelTextSize * 0.1f, Color.BLACK);
				canvas.drawText(scaleLabels[i], x, axisRect.bottom, paint);
				paint.clearShadowLayer();
			}

			// 目盛り線 (両端は長く)
			paint.setStyle(Style.STROKE);
			if (i == 0 || i == scaleLabels.length -1)
				canvas.drawLine(x, shortBorderY, x, longBorderY, paint);
			else
				canvas.drawLine(x, textBorderY,  x, longBorderY, paint);
		}
	}
	
	@Override
	public final void drawFrame(Canvas canvas) {
		if (canvas == null) return;
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);

		// 背景を設定する
		if (cachedBackground == null) buildBackground();
		// The bitmap is built lazily again after surfaceChanged or surfaceDestroyed clears it, so
		// the bar, value, grid and tick lists that the meter loop reads are filled first.
		canvas.drawBitmap(cachedBackground, 0, 0, paint);

		// メーターを描画する
		for (int i = 0; i < valueRects.size(); i++)
			if (graph.graphMeters[i] != null)
				graph.graphMeters[i].drawTrendPanel(canvas, (RectF)barRects.get(i), 
					(RectF)gridRects.get(i),(RectF)tickRects.get(i));
	}
	
	@Override
	public final void onTouchUp(float x, float y) {
		// Before the first background build the value rects do not exist, so touches are ignored;
		// otherwise the first gauge whose value area holds the point is picked.
		if (valueRects == null) return;
		for (int i = 0; i < valueRects.size(); i++)
			if (valueRects.get(i) != null && ((CoordRectF)valueRects.get(i)).contains(x, y)) {
				graph.showGraphPicker(i);
				break;
			}
	}
	
	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		super.surfaceChanged(holder, format, width, height);
		// The next drawFrame rebuilds the background and rects at the new size.
		cachedBackground = null;
		try {
			// Rows come from ceiling division: 3 gauges in 1 column give 3 rows, and in 2 columns
			// they give (3+1)/2 = 2.
			rows = (gaugeCount + (columns - 1)) / columns;
	
			// 配置定義
			axisBottomInset = surfaceHeight * 0.02f;
			axisTopInset    = surfaceHeight * 0.10f;
			leftMargin      = surfaceWidth * 0.02f;
			rightMargin     = surfaceWidth * 0.02f;
			insetY          = surfaceHeight * 0.008f;
			insetX          = 0;
			strokeUnit      = surfaceHeight * 0.006f;
			gridLineWidth   = surfaceHeight * 0.002f;
			labelStrokeWidth = surfaceHeight * 0.003f;
			labelTextSize   = surfaceHeight * 0.028f;

			// At 500 pixels high the cells share 440 pixels, about 146.7 each, starting at 10,
			// 156.7 and 303.3, and the last one ends at 450, where the axis begins.
			float usableHeight = surfaceHeight - (axisBottomInset + axisTopInset);
			float usableWidth  = surfaceWidth - (leftMargin + rightMargin);

			float cellHeight = usableHeight / rows;
			float cellWidth  = usableWidth  / columns;
			cellRects = new ArrayList();
			for (int i = 0; i < gaugeCount; i++) {
				float topMargin = axisBottomInset + cellHeight * (i / columns);
				float left = leftMargin + cellWidth * (i % columns);
				cellRects.add(graph.new CoordRectF(left, topMargin,
						left + cellWidth, topMargin + cellHeight));
			}
		} catch(Exception e) { return; }
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
		super.surfaceDestroyed(holder);
		// Recycling frees the pixel memory, and nulling the field makes the next drawFrame build a
		// fresh bitmap instead of drawing the recycled one.
		if (cachedBackground != null) {
			cachedBackground.recycle();
			cachedBackground = null;
		}
	}
}
