/*
 * Draws the fuel-economy screen on a surface: a trace of recent mileage history, a vertical bar
 * gauge for meter A's current value, scales, a red goal line and a three-cell footer.
 * surfaceChanged has to run before drawFrame, because it derives every rectangle, stroke width and
 * text size from the surface size and picks scaleLabels and maxValue from the unit and target
 * settings. drawFrame renders the static parts once into cachedBitmap. On every frame it copies
 * that bitmap, then draws the footer readings, the eased gauge bar, the trace and the goal line
 * over it. surfaceDestroyed recycles the bitmap, so the next frame rebuilds it.
 */
package jp.co.weltavio.app.Carscope;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.SurfaceHolder;

import java.util.List;

import jp.co.weltavio.app.Carscope.common.DataHub;
import jp.co.weltavio.app.Carscope.common.ObdConnection;
import jp.co.weltavio.app.Carscope.common.SensorData;
import jp.co.weltavio.app.Carscope.common.UnitUtils;

/**
 * 燃費画面の描画（燃費履歴グラフ・ゲージ・フッターの各表示）。
 */
final class EcoGaugeRenderer extends SurfaceRenderer {

    /**
     * Owning eco screen: provides meters A to D, string resources and the enclosing instance
     * needed to create CoordRectF objects.
     */
    final CarscopeEco activity2;

    /**
     * Vertical scale labels run top to bottom and are spaced evenly over the height; an empty
     * string marks a minor tick. Here 16 entries give 15 intervals over 0–30, so each step is 2
     * km/l. The two 13-entry arrays give 12 steps of 5 over 0–60.
     */
    private final String[] kmlLabels   = {"30","","","","","20","","","","","10","","","","","0 km/l"};
    private final String[] kmlWideLabels   = {"60","","","","40","","","","20","","","","0 km/l"};
    private final String[] mphLabels   = {"60","","","","40","","","","20","","","","0 mpg"};
    /**
     * Horizontal labels run left to right over 16 evenly spaced positions, with "0 min" at the
     * left edge where drawSpeedTrace puts the newest sample.
     */
    private final String[] minuteLabels= {"0 min","","","","","10","","","","","20","","","","","30"};

    /**
     * Each colour array is passed to LinearGradient with the stops array that follows it, so the
     * two must keep the same length.
     */
    private final int[]   backgroundColors = {Color.rgb(12, 14, 119),Color.rgb(2, 3, 51)};
    private final float[] backgroundStops  = {0f, 1f};

    /**
     * Transparent at 35% and 65% of the height and half-opaque at 50%, giving a soft band across
     * the middle of the background.
     */
    private final int[]   shadeColors = {Color.argb(0, 6, 106, 163),Color.argb(127, 6, 106, 163),Color.argb(0, 6, 106, 163)};
    private final float[] shadeStops  = {0.35f, 0.5f, 0.65f};

    private final int[]   barColors = {Color.rgb(127, 145, 186),Color.rgb(8, 42, 118),Color.rgb(8, 19, 50)};
    private final float[] barStops  = {0.2f,0.3f,1.f};

    private final int[]   frameColors = {Color.rgb(3, 13, 100),Color.rgb(5, 53, 142), Color.rgb(1, 2, 78)};
    private final float[] frameStops  = {0.2f, 0.5f, 0.8f};

    private final int[]   overlayColors = {Color.argb(51, 0, 0, 0),Color.argb(51, 255, 255, 255)};
    private final float[] overlayStops  = {0.f,0.15f};

    /**
     * Used bottom-to-top on an inset rectangle and top-to-bottom on the outer one, so the two
     * border strokes shade in opposite directions.
     */
    private final int[]   borderColors = { Color.rgb(250,250,250), Color.rgb(138,142,144), Color.rgb(255,255,255), Color.rgb(133,139,141) };
    private final float[] borderStops = { 0.f,0.25f,0.6f,1.0f };

    private final int[]   glowColors  = { Color.rgb(15, 218, 127), Color.rgb(0, 207, 40), Color.rgb(7, 223, 106), Color.rgb(86, 242, 126) };
    private final float[] glowStops   = { 0.f,0.48f,0.52f,1.f };

    /**
     * Every layout rectangle stays null until surfaceChanged computes it from the surface size.
     */
    private CarscopeRealtimeActivityBase.CoordRectF
            labelRectLeft = null,
            labelRectRight = null,
            traceRect = null,
            gaugeRect = null,
            horizontalScaleRect = null,
            verticalScaleRect = null,
            footerRect = null,
            leftCellRect = null,
            middleCellRect = null,
            rightCellRect = null;

    /**
     * Stroke widths, text sizes and the corner radius, each scaled from the surface height in
     * surfaceChanged.
     */
    private float
            borderWidth = 0f,
            scaleStrokeWidth = 0f,
            footerBorderWidth = 0f,
            labelTextSize = 0f,
            cellTextSize = 0f,
            scaleTextSize = 0f,
            valueTextSize = 0f,
            unitTextSize = 0f,
            cornerRadius = 0f,
            frameStrokeWidth = 0f,
            tickStrokeWidth = 0f;

    /**
     * Chosen together in surfaceChanged: maxValue is the value of the top scale label and divides
     * every vertical mapping of trace, gauge and goal line.
     */
    private String[] scaleLabels = null;
    private int maxValue = 0;
    /**
     * Fraction of the gauge height currently drawn, from 0 to 1, eased toward the live value frame
     * by frame.
     */
    private float displayedValue = 0f;
    /**
     * Static background layer; null means the next drawFrame builds it again.
     */
    private Bitmap cachedBitmap = null;

    private EcoGaugeRenderer(CarscopeEco eco) {
        super(eco);
        activity2 = eco;
    }

    /**
     * The byte argument is ignored; this only gives package code access to the private
     * constructor.
     */
    EcoGaugeRenderer(CarscopeEco eco, byte unused) {
        this(eco);
    }

    /**
     * Fills r with the bar gradient, strokes an inset border and then the outer border with
     * opposite gradients, and draws text centred with a shadow. Adding a third of the text size to
     * centerY lowers the baseline so the glyphs sit roughly centred.
     */
    private void drawLabeledBox(Canvas canvas, CarscopeRealtimeActivityBase.CoordRectF r, String text) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        paint.setStyle(Paint.Style.FILL);
        paint.setShader(new LinearGradient(0, r.top, 0, r.bottom, barColors, barStops, Shader.TileMode.CLAMP));
        canvas.drawRect(r, paint);
        paint.setShader(null);

        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);
        paint.setShader(new LinearGradient(0, r.bottom, 0, r.top, borderColors, borderStops, Shader.TileMode.CLAMP));
        canvas.drawRect(r.insetBy(borderWidth, borderWidth), paint);
        paint.setShader(new LinearGradient(0, r.top, 0, r.bottom, borderColors, borderStops, Shader.TileMode.CLAMP));
        canvas.drawRect(r, paint);
        paint.setShader(null);

        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(labelTextSize);
        paint.setShadowLayer(1.f, labelTextSize * 0.1f, labelTextSize * 0.1f, Color.BLACK);
        canvas.drawText(text, r.centerX(), r.centerY() + labelTextSize / 3f, paint);
    }

    /**
     * Draws nothing while disconnected. Otherwise it walks the history from the newest entry,
     * placing one point per step of width/180 from the left edge until the width or the list runs
     * out. It strokes the line with the unit colours, then closes the same path down to the bottom
     * and fills it green.
     */
    private void drawSpeedTrace(Canvas canvas) {
        if (!ObdConnection.getInstance().isConnected()) { return; }

        canvas.save();
        // Clipping half a frame stroke inside traceRect keeps the line and fill from covering the
        // frame drawn in drawGrid.
        canvas.clipRect(traceRect.insetBy(frameStrokeWidth / 2f, frameStrokeWidth / 2f));

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(traceRect.height() * 0.015f);
        paint.setStyle(Paint.Style.STROKE);
        int nCycle = 180;
        paint.setShader(new LinearGradient(0, traceRect.bottom, 0, traceRect.top, new int[]{UnitUtils.getPrimaryColor(0x67),UnitUtils.getSecondaryColor(0x67)}, null, Shader.TileMode.CLAMP));
        Path path = new Path();
        final List<Integer> speedValues = DataHub.getInstance().getMileageHistory();

        float step = traceRect.width() / nCycle;
        int count = 0;
        float px = 0f;

        while (px < traceRect.width() && speedValues.size() >= count + 1) {
            float py = 0;
            // Integer division by 1000 drops the fraction: 15400 becomes 15.
            Integer value = speedValues.get(speedValues.size() - count - 1) / 1000;
            value = Math.min(maxValue, value);
            // Maps the value onto the rectangle with bottom as zero. With maxValue 30 and a height
            // of 300, a value of 15 sits 150 above the bottom.
            py = traceRect.bottom + value * -1 * (traceRect.bottom - traceRect.top) / maxValue;
            // px is exactly 0 only on the first pass, so the path starts there and later points
            // join to it.
            if (px == 0) {
                path.moveTo(traceRect.left + px, py);
            } else {
                path.lineTo(traceRect.left + px, py);
            }
            px += step; count++;
        }

        canvas.drawPath(path, paint);

        paint.setShader(new LinearGradient(0, traceRect.bottom, 0, traceRect.top, new int[]{Color.argb(63, 0, 63, 0),Color.argb(63, 63, 255, 63)}, null, Shader.TileMode.CLAMP));
        paint.setStyle(Paint.Style.FILL);
        // px has already been advanced past the last point, so px - step is that point's x; the
        // path drops to the bottom there and returns to the left edge to enclose the fill area.
        path.lineTo(traceRect.left + Math.max(0, px - step), traceRect.bottom);
        path.lineTo(traceRect.left, traceRect.bottom);
        canvas.drawPath(path, paint);
        paint.setShader(null);

        canvas.restore();
    }

    private void drawHorizontalScale(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setTextSize(scaleTextSize);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStrokeWidth(scaleStrokeWidth);

        // The height of the axis line.
        float axisY = horizontalScaleRect.top + horizontalScaleRect.height() * 0.25f;
        // Labelled ticks span 10% to 55% of the height, crossing the axis at 25%; unlabelled ticks
        // run from the axis down to 40%.
        float offset1 = horizontalScaleRect.top + horizontalScaleRect.height() * 0.1f;
        float offset2 = horizontalScaleRect.top + horizontalScaleRect.height() * 0.55f;

        float offset1_2 = horizontalScaleRect.top + horizontalScaleRect.height() * 0.4f;
        canvas.drawLine(horizontalScaleRect.left, axisY, horizontalScaleRect.right, axisY, paint);
        // Dividing by length - 1 puts the first and last labels on the rectangle's edges.
        float interval = horizontalScaleRect.width() / (minuteLabels.length - 1);
        for (int n = 0; n < minuteLabels.length; n++) {
            float x = horizontalScaleRect.left + n * interval;

            if(!minuteLabels[n].equals("")) {
                paint.setStyle(Paint.Style.FILL);
                paint.setShadowLayer(1.f, scaleTextSize * 0.1f, scaleTextSize * 0.1f, Color.BLACK);
                // Text is drawn with a shadow in FILL style, then the shadow is cleared so the
                // tick lines that follow have none.
                canvas.drawText(minuteLabels[n], x, horizontalScaleRect.bottom, paint);
                paint.clearShadowLayer();
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawLine(x, offset1, x, offset2, paint);
            } else {
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawLine(x, axisY, x, offset1_2, paint);
            }
        }

    }

    private void drawVerticalScale(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setTextSize(scaleTextSize);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStrokeWidth(scaleStrokeWidth);

        // Two vertical lines at 18% and 82% of the width frame the centred labels. Major ticks run
        // outward from 5–25% and 75–95%; minor ticks only join the lines from 10% and 90%.
        float x1 = verticalScaleRect.left + verticalScaleRect.width() * 0.18f;
        canvas.drawLine(x1, verticalScaleRect.top, x1, verticalScaleRect.bottom, paint);

        float x2 = verticalScaleRect.left + verticalScaleRect.width() * 0.82f;
        canvas.drawLine(x2, verticalScaleRect.top, x2, verticalScaleRect.bottom, paint);

        // With 16 labels and a height of 300, rows fall every 20 pixels, the first at the top edge
        // and the last at the bottom.
        float interval = verticalScaleRect.height() / (scaleLabels.length - 1);
        float o1  = verticalScaleRect.left + verticalScaleRect.width() * 0.05f;
        float o2  = verticalScaleRect.left + verticalScaleRect.width() * 0.1f;
        float o1_2= verticalScaleRect.left + verticalScaleRect.width() * 0.25f;
        float o3  = verticalScaleRect.left + verticalScaleRect.width() * 0.75f;
        float o4  = verticalScaleRect.left + verticalScaleRect.width() * 0.95f;
        float o3_2= verticalScaleRect.left + verticalScaleRect.width() * 0.9f;
        for (int n = 0; n < scaleLabels.length; n++) {
            float y = verticalScaleRect.top + n * interval;

            if(!scaleLabels[n].equals("")) {
                paint.setStyle(Paint.Style.FILL);
                paint.setShadowLayer(1.f, scaleTextSize * 0.1f, scaleTextSize * 0.1f, Color.BLACK);
                canvas.drawText(scaleLabels[n], verticalScaleRect.centerX(), y + scaleTextSize / 3f, paint);
                paint.clearShadowLayer();
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawLine(o1, y, o1_2, y, paint);
                canvas.drawLine(o3, y, o4, y, paint);
            } else {
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawLine(o2, y, x1, y, paint);
                canvas.drawLine(o3_2, y, x2, y, paint);
            }
        }
    }

    /**
     * Fills traceRect with a translucent dark rounded box and outlines it. It then draws a faint
     * vertical line at each minute-label position and shades the top half of each scale interval,
     * so the stripes line up with the vertical scale's ticks.
     */
    private void drawGrid(Canvas canvas) {

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.argb(76, 0, 0, 0));
        canvas.drawRoundRect(traceRect, cornerRadius, cornerRadius, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(frameStrokeWidth);
        paint.setColor(Color.argb(76, 255, 255, 255));
        canvas.drawRoundRect(traceRect, cornerRadius, cornerRadius, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(tickStrokeWidth);
        paint.setColor(Color.argb(25, 255, 255, 255));

        for (int n = 0; n < minuteLabels.length; n++) {
            // Multiplying by n before dividing keeps the first line on the left edge and the last
            // on the right edge.
            float x = traceRect.left + traceRect.width() * n / (minuteLabels.length - 1);
            canvas.drawLine(x, traceRect.top, x, traceRect.bottom, paint);
        }

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.argb(25, 255, 255, 255));
        // Each stripe is half an interval tall. With 15 intervals over 300 pixels, stripes 10
        // pixels tall start at 0, 20, 40 and so on from the top.
        float halfInterval = traceRect.height() / (scaleLabels.length - 1) / 2f;
        for (int n = 0; n < scaleLabels.length - 1; n++) {
            float startY = n * halfInterval * 2f;
            RectF rect = new RectF(traceRect.left, traceRect.top + startY, traceRect.right, startY + traceRect.top + halfInterval);
            canvas.drawRect(rect, paint);
        }


    }

    /**
     * Same box and stripes as drawGrid, applied to gaugeRect without vertical lines. Both
     * rectangles share top, bottom and scaleLabels, so their stripes line up.
     */
    private void drawPanelGrid(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.argb(76, 0, 0, 0));
        canvas.drawRoundRect(gaugeRect, cornerRadius, cornerRadius, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(frameStrokeWidth);
        paint.setColor(Color.argb(76, 255, 255, 255));
        canvas.drawRoundRect(gaugeRect, cornerRadius, cornerRadius, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.argb(25, 255, 255, 255));
        float halfInterval = gaugeRect.height() / (scaleLabels.length - 1) / 2f;
        for (int n = 0; n < scaleLabels.length - 1; n++) {
            float startY = n * halfInterval * 2f;
            RectF rect = new RectF(gaugeRect.left, gaugeRect.top + startY, gaugeRect.right, startY + gaugeRect.top + halfInterval);
            canvas.drawRect(rect, paint);
        }

    }

    @Override
    public final void drawFrame(Canvas canvas) {

        // A null canvas returns before any drawing or bitmap allocation.
        if (canvas == null) { return; }

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        // Titles, labels, scales and grids are rendered here only once. Changes to them appear
        // only after surfaceDestroyed clears the bitmap.
        if (cachedBitmap == null) {

            cachedBitmap = Bitmap.createBitmap(surfaceWidth, surfaceHeight, Bitmap.Config.ARGB_8888);
            Canvas screen = new Canvas(cachedBitmap);

            Paint imagePaint = new Paint();
            imagePaint.setAntiAlias(true);
            imagePaint.setDither(true);

            imagePaint.setColor(Color.BLACK);
            imagePaint.setStyle(Paint.Style.FILL);
            // The background takes two passes: the vertical gradient first, then the translucent
            // middle band over it.
            imagePaint.setShader(new LinearGradient(0, 0, 0, surfaceHeight, backgroundColors, backgroundStops, Shader.TileMode.CLAMP));
            screen.drawRect(new Rect(0, 0, surfaceWidth, surfaceHeight), imagePaint);
            imagePaint.setShader(null);
            imagePaint.setShader(new LinearGradient(0, 0, 0, surfaceHeight, shadeColors, shadeStops, Shader.TileMode.CLAMP));
            screen.drawRect(new Rect(0, 0, surfaceWidth, surfaceHeight), imagePaint);
            imagePaint.setShader(null);

            Paint rectPaint = new Paint();
            rectPaint.setAntiAlias(true);

            rectPaint.setStyle(Paint.Style.FILL);
            rectPaint.setShader(new LinearGradient(0, footerRect.top, 0, footerRect.bottom, barColors, barStops, Shader.TileMode.CLAMP));
            screen.drawRect(footerRect, rectPaint);
            rectPaint.setShader(null);

            rectPaint.setColor(Color.BLACK);
            rectPaint.setStyle(Paint.Style.STROKE);
            rectPaint.setStrokeWidth(footerBorderWidth);
            rectPaint.setShader(new LinearGradient(0, footerRect.bottom, 0, footerRect.top, borderColors, borderStops, Shader.TileMode.CLAMP));
            // Footer border: an inset rectangle with the reversed gradient, then the two
            // middle-cell edges and the outer rectangle with the forward gradient.
            screen.drawRect(footerRect.insetBy(footerBorderWidth, footerBorderWidth), rectPaint);
            rectPaint.setShader(new LinearGradient(0, footerRect.top, 0, footerRect.bottom, borderColors, borderStops, Shader.TileMode.CLAMP));
            // These two lines at the middle cell's edges split the footer into three cells.
            screen.drawLine(middleCellRect.left, middleCellRect.top, middleCellRect.left, middleCellRect.bottom, rectPaint);
            screen.drawLine(middleCellRect.right, middleCellRect.top, middleCellRect.right, middleCellRect.bottom, rectPaint);
            screen.drawRect(footerRect, rectPaint);
            rectPaint.setShader(null);

            rectPaint.setColor(Color.WHITE);
            rectPaint.setStyle(Paint.Style.FILL);

            rectPaint.setTextAlign(Paint.Align.LEFT);
            rectPaint.setTextSize(cellTextSize);
            rectPaint.setShadowLayer(1.f, cellTextSize * 0.1f, cellTextSize * 0.1f, Color.BLACK);
            // Titles start 5% into each cell, with the baseline a quarter of the way down plus a
            // third of the text size.
            screen.drawText(activity2.meterB.getTitle(),leftCellRect.left   + leftCellRect.width() * 0.05f  ,leftCellRect.top   + leftCellRect.height() * 0.25f + cellTextSize / 3f, rectPaint);

            screen.drawText(activity2.meterC.getTitle(),middleCellRect.left + middleCellRect.width() * 0.05f,middleCellRect.top + middleCellRect.height() * 0.25f + cellTextSize / 3f, rectPaint);

            screen.drawText(activity2.meterD.getTitle(),rightCellRect.left  + rightCellRect.width() * 0.05f ,rightCellRect.top  + rightCellRect.height() * 0.25f + cellTextSize / 3f, rectPaint);

            drawLabeledBox(screen, labelRectLeft, activity2.getResources().getString(R.string.FUEL_HISTORY_LABEL));
            drawLabeledBox(screen, labelRectRight, activity2.meterA.getTitle());

            // Scales are drawn before the grids, so the grid fills and frames are painted over
            // anything that overlaps.
            drawVerticalScale(screen);
            drawHorizontalScale(screen);
            drawGrid(screen);
            drawPanelGrid(screen);
        }

        // Each frame starts by copying the static layer over the whole surface, which replaces the
        // previous frame's dynamic content.
        canvas.drawBitmap(cachedBitmap, 0, 0, paint);

        SensorData reading = DataHub.getInstance().getCurrentReading();
        Paint rectPaint = new Paint();
        rectPaint.setColor(Color.WHITE);
        rectPaint.setStyle(Paint.Style.FILL);

        rectPaint.setTextAlign(Paint.Align.RIGHT);
        rectPaint.setTextSize(valueTextSize);
        rectPaint.setShadowLayer(1.f, valueTextSize * 0.1f, valueTextSize * 0.1f, Color.BLACK);
        // Values are right-aligned to end at 70% of each cell's width; units start at 75%, so a
        // fixed gap separates them on the same baseline.
        canvas.drawText(activity2.meterB.formatReading(reading),leftCellRect.left   + leftCellRect.width() * 0.7f  ,leftCellRect.top   + leftCellRect.height() * 0.8f, rectPaint);
        canvas.drawText(activity2.meterC.formatReading(reading),middleCellRect.left + middleCellRect.width() * 0.7f,middleCellRect.top + middleCellRect.height() * 0.8f, rectPaint);
        canvas.drawText(activity2.meterD.formatReading(reading),rightCellRect.left  + rightCellRect.width() * 0.7f,rightCellRect.top  + rightCellRect.height() * 0.8f, rectPaint);

        rectPaint.setTextSize(unitTextSize);
        rectPaint.setTextAlign(Paint.Align.LEFT);
        rectPaint.setShadowLayer(1.f, unitTextSize * 0.1f, unitTextSize * 0.1f, Color.BLACK);
        canvas.drawText(activity2.meterB.getUnit(),leftCellRect.left   + leftCellRect.width() * 0.75f,leftCellRect.top   + leftCellRect.height() * 0.8f, rectPaint);
        canvas.drawText(activity2.meterC.getUnit(),middleCellRect.left + middleCellRect.width() * 0.75f,middleCellRect.top + middleCellRect.height() * 0.8f, rectPaint);

        // The gauge bar is drawn only while connected and is clipped inside gaugeRect's frame
        // stroke.
        if (ObdConnection.getInstance().isConnected()) {
            canvas.save();
            canvas.clipRect(gaugeRect.insetBy(frameStrokeWidth / 2f, frameStrokeWidth / 2f));

            final float INDICATOR_W = 0.4f;

            float value = activity2.meterA.convertReading(DataHub.getInstance().getCurrentReading());
            // Clamping to 0..maxValue keeps the fraction below between 0 and 1.
            value = Math.max(0f, Math.min(maxValue, value));

            // 表示値は1フレームあたり最大0.05ずつ目標値へ近づける
            displayedValue = Math.min(displayedValue + 0.05f, Math.max(displayedValue - 0.05f, value / maxValue));

            // Example: a value of 15 on the 30 scale targets 0.5; starting from 0.2, the bar takes
            // 6 frames to arrive, and its top ends half the height above the bottom.
            float newHeight = gaugeRect.bottom
                    - displayedValue * gaugeRect.height();

            // INDICATOR_W is the bar's width as a fraction of the gauge, centred, so it spans 30%
            // to 70% of gaugeRect's width.
            final float left = gaugeRect.left + gaugeRect.width() * (0.5f - INDICATOR_W / 2);
            final float right = gaugeRect.left + gaugeRect.width() * (0.5f + INDICATOR_W / 2);
            final float top = newHeight;
            // The bottom is raised by half a frame stroke so the bar stops inside the frame line.
            final float bottom = gaugeRect.bottom - frameStrokeWidth / 2f;

            CarscopeRealtimeActivityBase.CoordRectF indicatorRect = activity2.new CoordRectF(left, top, right, bottom);

            Paint indicatorPaint = new Paint();
            indicatorPaint.setAntiAlias(true);
            indicatorPaint.setStyle(Paint.Style.FILL);
            indicatorPaint.setColor(Color.WHITE);
            // A blurred white rounded rectangle is drawn first as a halo. The rectangle is then
            // inset by 3% of its width and filled with the horizontal green gradient over it.
            indicatorPaint.setMaskFilter(new BlurMaskFilter(indicatorRect.width() * 0.05f, BlurMaskFilter.Blur.NORMAL));
            canvas.drawRoundRect(indicatorRect, indicatorRect.width() * 0.03f, indicatorRect.width() * 0.03f, indicatorPaint);

            indicatorPaint.setMaskFilter(null);
            indicatorPaint.setAlpha(255);
            indicatorRect = indicatorRect.insetBy(indicatorRect.width() * 0.03f, indicatorRect.width() * 0.03f);
            indicatorPaint.setShader(new LinearGradient(indicatorRect.left, 0, indicatorRect.right,  0, glowColors, glowStops, Shader.TileMode.CLAMP));
            canvas.drawRoundRect(indicatorRect, indicatorRect.width() * 0.03f, indicatorRect.width() * 0.03f, indicatorPaint);

            indicatorPaint.setShader(null);
            canvas.restore();
        }

        // The trace is drawn after the gauge and before the goal line, so the goal line stays on
        // top of both.
        drawSpeedTrace(canvas);

        Paint goalPaint = new Paint();
        goalPaint.setStyle(Paint.Style.FILL);
        goalPaint.setColor(Color.rgb(0xBF, 0x00, 0x00));
        goalPaint.setStrokeWidth(traceRect.height() * 0.01f);
        // When the unit type is not 0, the stored target is passed through kmplToMpg so it matches
        // the mpg scale.
        float goalValue = jp.co.weltavio.app.Carscope.setting.AppSettings.getInstance().getFuelTarget();
        if(jp.co.weltavio.app.Carscope.setting.AppSettings.getInstance().getUnitType() != 0) {
            goalValue = jp.co.weltavio.app.Carscope.common.UnitUtils.kmplToMpg(goalValue);
        }
        // Uses the same mapping as the trace: a goal of 20 on the 30 scale with a height of 300
        // sits 200 above the bottom. No clip is set here, and the line is drawn whether or not the
        // connection is up.
        float goalY = traceRect.bottom + goalValue * -1 * (traceRect.bottom - traceRect.top) / maxValue;
        canvas.drawLine(traceRect.left + frameStrokeWidth / 2f, goalY, traceRect.right - frameStrokeWidth / 2f, goalY, goalPaint);
        // The same goalY is reused for the gauge, which shares the trace's top, bottom and
        // maxValue, so one red line runs at the same height across both panels.
        canvas.drawLine(gaugeRect.left + frameStrokeWidth / 2f, goalY, gaugeRect.right - frameStrokeWidth / 2f, goalY, goalPaint);
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        super.surfaceChanged(holder, format, width, height);

        try {

            // All strokes scale with surfaceHeight, so proportions hold at any screen size.
            borderWidth         = surfaceHeight * 0.006f;
            scaleStrokeWidth    = surfaceHeight * 0.004f;
            footerBorderWidth	= surfaceHeight * 0.010f;
            cornerRadius        = surfaceHeight * 0.008f;
            frameStrokeWidth	= surfaceHeight * 0.004f;
            tickStrokeWidth	    = surfaceHeight * 0.002f;

            // The footer takes the bottom 15% of the height at full width, and the three cells
            // split it into equal thirds.
            footerRect = activity2.new CoordRectF(0.f, surfaceHeight * 0.85f, surfaceWidth, surfaceHeight);

            leftCellRect   = activity2.new CoordRectF(footerRect.left, footerRect.top, footerRect.left + footerRect.width() / 3.f, footerRect.bottom);
            middleCellRect = activity2.new CoordRectF(footerRect.left + footerRect.width() / 3.f, footerRect.top, footerRect.right - footerRect.width() / 3.f, footerRect.bottom);
            rightCellRect  = activity2.new CoordRectF(footerRect.right - footerRect.width() / 3.f, footerRect.top, footerRect.right,footerRect.bottom);

            // Horizontal layout, as fractions of the width: trace 3–66%, vertical scale 66–82%,
            // gauge and right label 82–97%.
            float gridTop    = footerRect.top;
            float gridLeft   = surfaceWidth * 0.03f;
            float gridMiddle = surfaceWidth * 0.66f;
            float gridMiddle2 = surfaceWidth * 0.82f;
            float gridRight  = surfaceWidth * 0.97f;

            // Vertical positions are fractions of the footer's top. With a height of 1000 the
            // footer starts at 850, labels span 25.5–136, the trace and gauge span 187–705.5, and
            // the minute scale ends at 790.5.
            float topTop = gridTop * 0.03f;
            float topBottom = gridTop * 0.16f;
            float bottomTop = gridTop * 0.22f;
            float bottomBottom = gridTop * 0.83f;
            float hScaleBottom = gridTop * 0.93f;

            labelRectLeft = activity2.new CoordRectF(gridLeft, topTop, gridMiddle, topBottom);
            labelRectRight = activity2.new CoordRectF(gridMiddle2, topTop, gridRight, topBottom);

            traceRect = activity2.new CoordRectF(gridLeft, bottomTop, gridMiddle, bottomBottom);
            gaugeRect = activity2.new CoordRectF(gridMiddle2, bottomTop, gridRight, bottomBottom);

            horizontalScaleRect = activity2.new CoordRectF(gridLeft, bottomBottom, gridMiddle, hScaleBottom);
            verticalScaleRect = activity2.new CoordRectF(gridMiddle, bottomTop, gridMiddle2, bottomBottom);

            // Label text is 38% of the label box height; footer title, value and unit sizes are
            // fixed fractions of the footer height.
            labelTextSize = labelRectLeft.height() * 0.38f;
            cellTextSize = footerRect.height() * 0.23f;
            scaleTextSize = surfaceHeight * 0.028f;
            valueTextSize = footerRect.height() * 0.45f;
            unitTextSize = footerRect.height() * 0.25f;

            // Unit system 0 with a target of at most 25 uses the 0–30 scale, and a higher target
            // uses 0–60. Other unit systems always use 0–60 mpg. maxValue must equal the top
            // label's value.
            if(jp.co.weltavio.app.Carscope.setting.AppSettings.getInstance().getUnitType() == 0) {
                if(jp.co.weltavio.app.Carscope.setting.AppSettings.getInstance().getFuelTarget() <= 25) {
                    scaleLabels = kmlLabels;
                    maxValue = 30;
                } else {
                    scaleLabels = kmlWideLabels;
                    maxValue = 60;
                }
            } else {
                scaleLabels = mphLabels;
                maxValue = 60;
            }


        } catch (Exception e) {
        }
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        super.surfaceDestroyed(holder);

        // The bitmap is recycled and set to null so the next drawFrame rebuilds it.
        if (cachedBitmap != null) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }

    }

}
