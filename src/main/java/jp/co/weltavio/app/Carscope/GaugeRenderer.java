/*
 * Draws a dashboard screen onto a surface: a round tachometer with needle, speed and trip readout,
 * two side panels holding two bar graphs each, and a curved background band listing five readings.
 * surfaceChanged computes the layout and pre-renders the static parts into bitmaps: the dial face,
 * the bar scales, the coloured bar fills and the band. drawFrame then composes those bitmaps every
 * frame from peak-hold or current sensor data, cropping the fill images to each bar's level. A tap
 * makes onTouchUp switch between the normal and one-side-enlarged layouts, and drawFrame slides
 * every panel between the two over one second. drawFrame also rotates the band's items every five
 * seconds and runs a half-second blink used by all warnings.
 */
package jp.co.weltavio.app.Carscope;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.view.SurfaceHolder;

import java.text.NumberFormat;

import jp.co.weltavio.app.Carscope.common.DataHub;
import jp.co.weltavio.app.Carscope.common.GaugeBitmaps;
import jp.co.weltavio.app.Carscope.common.ObdConnection;
import jp.co.weltavio.app.Carscope.common.SensorData;
import jp.co.weltavio.app.Carscope.common.UnitUtils;
import jp.co.weltavio.app.Carscope.setting.AppSettings;

/** ゲージ画面の描画 */
final class GaugeRenderer extends SurfaceRenderer {

    /**
     * The same object passed to the superclass, kept with its own type so model, peakHold and
     * the shared colours can be read.
     */
    final CarscopeIntegration cs;

    /** 計器類の表示モード */
    private int mode = 0;              // 0,2:通常 1:片側拡大

    /** 通常表示へ戻すときにモード2を使うフラグ */
    private boolean alternateMode = false;

    /** アニメーション中フラグ */
    private boolean animating = false;

    /** タコメーターの幅 */
    private int panelWidth = 0;
    /** 左右のゲージの横幅 */
    private int sideWidth = 0;
    /** 背景画像の横幅 */
    private int backgroundWidth = 0;
    /** アニメーション開始時刻 */
    private long pressTime = 0;

    /** トリップ距離の書式 */
    private NumberFormat distanceFormat = null;

    /** ゲージ表示座標 */
    private int dialX, leftX, rightX, backgroundX;
    /** アニメーション時のゲージ表示座標 */
    private int normalDialX, normalLeftX, normalRightX, normalBackgroundX;
    /**
     * End positions for the one-side-enlarged layout, set in surfaceChanged. While animating,
     * drawFrame moves each current coordinate from its normal* value toward its alt* value in
     * proportion to sweepFraction, so 0 means fully normal and 1 fully enlarged.
     */
    private int altDialX, altLeftX, altRightX, altBackgroundX;

    /** アニメーション比率 */
    private float sweepFraction = 0.0f;

    /** タコメーターと左右のビットマップ */
    private Bitmap dialBitmap, leftGaugeBitmap, rightGaugeBitmap;

    /** 背景画像 */
    private Bitmap backgroundBitmap;

    /**
     * Needle position drawn in the previous frame, as a fraction 0..1 of the dial sweep. drawFrame
     * limits each frame's change to 0.05 of it and draws a faint needle halfway between it and the
     * new value. It is reset to 0 while animating or when there is no data, so the needle climbs
     * back from zero afterwards.
     */
    private float tachoAngle = 0.0f;

    // バーの塗り画像と範囲
    private Bitmap leftGaugeNormal = null, leftGaugeWarn = null;
    /**
     * Pixel bounds of the upper and lower left bar tracks inside the left bitmaps, computed by
     * drawLeftGauge. drawFrame crops the fill images to the bottom part of these rectangles.
     */
    private Rect leftBarRect = null, leftBarRectLower = null;
    /**
     * Displayed fill fraction 0..1 of each left bar. drawFrame eases it toward the reading by at
     * most 0.05 per frame.
     */
    private float leftBarLevel = 0.0f, leftBarLevelLower = 0.0f;
    /**
     * Pre-rendered gradient fills for the right panel, one in normal colours and one in warning
     * colours. They have the same size as rightGaugeBitmap, so a source rectangle taken from them
     * also serves as the destination once it is shifted by rightX.
     */
    private Bitmap rightGaugeNormal = null, rightGaugeWarn = null;
    /**
     * Right track bounds. drawRightGauge recomputes them for the current mode's shape, so they
     * change whenever the right panel is rebuilt mid-slide.
     */
    private Rect rightBarRect = null, rightBarRectLower = null;
    /**
     * Displayed fill fractions of the two right bars, eased like the left ones.
     */
    private float rightBarLevel = 0.0f, rightBarLevelLower = 0.0f;

    // 背景オーバーレイ
    private Point[] titleAnchors = new Point[5];
    /**
     * Right edge of each value text, relative to backgroundBitmap, because values are drawn
     * right-aligned; drawFrame adds backgroundX. The entries stay null until surfaceChanged lays
     * out the band, which happens in the same step that creates backgroundBitmap.
     */
    private Point[] valueAnchors = new Point[5];
    /**
     * Left edge of each unit text, a little right of the matching value anchor, so the number ends
     * just before the unit starts.
     */
    private Point[] unitAnchors = new Point[5];

    // 背景に表示するゲージ項目
    jp.co.weltavio.app.Carscope.gauge.GaugeRenderer[] gauges = new jp.co.weltavio.app.Carscope.gauge.GaugeRenderer[5];

    // リフレッシュタイム保持
    private long lastRefreshTime = 0;

    // ピークホールド時のデータコピー
    private SensorData peakSnapshot = null;
    // 描画に使うデータ(nullの場合描画なし)
    private SensorData activeData = null;

    /**
     * Start of the current blink cycle; drawFrame restarts it once more than 1000 ms have passed.
     */
    private long lastBlinkTime = 0;
    /**
     * True during the second half of each blink cycle, 500 to 1000 ms after lastBlinkTime. Warning
     * colours and the warn fills are used only while it is true, which makes them flash.
     */
    private boolean blinkOn = false;

    /** コンストラクタ */
    public GaugeRenderer(CarscopeIntegration cs) {
        super(cs);
        // Must be stored before refreshGaugeItems runs below, because that method reads cs.model.
        this.cs = cs;
        // Trip distance is shown with exactly one decimal and no grouping separators, in the
        // default locale. For example 1234.56 prints as 1234.6 in a locale that uses a dot.
        distanceFormat = NumberFormat.getInstance();
        distanceFormat.setMinimumFractionDigits(1);
        distanceFormat.setMaximumFractionDigits(1);
        distanceFormat.setGroupingUsed(false);

        // Fills all five band slots so drawFrame never meets a null entry; every branch of
        // refreshGaugeItems assigns each slot.
        refreshGaugeItems();
    }

    /** タコメーター文字盤 */
    private void drawDial() {
        // The bitmap is created once at panelWidth × surfaceHeight and then reused on each mode
        // change. surfaceDestroyed nulls it, so a new surface gets a bitmap of the new size.
        // Because surfaceChanged sets panelWidth to surfaceHeight, the bitmap is square.
        if (dialBitmap == null) {
            dialBitmap = Bitmap.createBitmap(panelWidth, surfaceHeight, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(dialBitmap);
        // Wipes the previous face, since the same bitmap is redrawn when the mode changes.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);

        // The bezel image is stretched to fill the whole bitmap, whatever its own size.
        int w = dialBitmap.getWidth(), h = dialBitmap.getHeight();

        // ゲージの周囲
        Bitmap img = GaugeBitmaps.getInstance().getBezel();
        if (img != null) {
            canvas.drawBitmap(img,
                new Rect(0, 0, img.getWidth(), img.getHeight()), // src
                new Rect(0, 0, w, h),
                paint);
        }
        // メーターの円周上に並ぶドット
        PointF origin = new PointF(w / 2.0f, h / 2.0f);
        // Radius of the scale. Angles below follow Canvas conventions: 0 degrees points right and
        // angles grow clockwise because y points down, so 90 is straight down and 270 straight up.
        float radius = w * 0.45f;
        if (mode == 0 || mode == 2) { // デフォルト
            float drawRadius = 0.95f * radius;
            paint.setColor(Color.WHITE);
            // Dots run from 60 to 300 degrees in 3-degree steps, 81 in all.
            for (int i = 60; i <= 300; i += 3) {
                float x = (float)(origin.x + drawRadius * Math.cos(Math.toRadians(i)));
                float y = (float)(origin.y + drawRadius * Math.sin(Math.toRadians(i)));
                // Multiples of 30 sit under the numerals and get the largest dot, other multiples
                // of 15 a middle one, and the rest the smallest, all scaled by the bitmap width.
                float dotSize = (i % 30) == 0 ? (0.006f * w) :
                    (i % 15) == 0 ? (0.004f * w) : (0.002f * w);
                canvas.drawCircle(x, y, dotSize, paint);
            }
        } else { // 片側拡大 (黒い目盛り線)
            float r1 = 0.92f * radius;
            float r2 = 0.9f * radius;
            paint.setColor(Color.BLACK);
            // Enlarged face: 21 tick lines every 15 degrees from 90 to 390 (which is 30), covering
            // 300 degrees. Ticks on 30-degree multiples reach in to 0.90 of the radius instead of
            // 0.92 and are drawn thicker.
            for (int i = 90; i <= 90 + 300; i += 15) {
                float fromX = (float)(origin.x + radius * Math.cos(Math.toRadians(i)));
                float fromY = (float)(origin.y + radius * Math.sin(Math.toRadians(i)));

                float toX, toY;

                if ((i % 30) == 0) {
                    paint.setStrokeWidth(0.008f * w);
                    toX = (float)(origin.x + r2 * Math.cos(Math.toRadians(i)));
                    toY = (float)(origin.y + r2 * Math.sin(Math.toRadians(i)));
                } else {
                    paint.setStrokeWidth(0.005f * w);
                    toX = (float)(origin.x + r1 * Math.cos(Math.toRadians(i)));
                    toY = (float)(origin.y + r1 * Math.sin(Math.toRadians(i)));
                }
                canvas.drawLine(toX, toY, fromX, fromY, paint);
            }
        }
        // 数字を描く
        paint.setStyle(Paint.Style.FILL);
        // Resets the stroke width left by the tick loop before text is drawn.
        paint.setStrokeWidth(1.0f);
        paint.setTextSize(0.072f * h);
        paint.setTextAlign(Paint.Align.CENTER);

        float numRadius = radius * 0.8f;
        // Numeral i sits at startAngle + 30·i, so each numeral marks 1000 rpm. drawFrame's needle
        // uses the same start angle and 30 degrees per 1000 rpm: 240 degrees for 8000 rpm, 300
        // degrees for 10000 rpm. Example: numeral 3 of the normal face lands at 150 degrees.
        int startAngle = 60;
        int numCount = 8; // 数字の個数 n: 0...n

        // デフォルト
        paint.setColor(Color.WHITE);
        // 片側拡大
        if (mode == 1) {
            // Enlarged face: numerals 0 to 10 starting at 90 degrees, in black. In this mode
            // drawFrame paints white outside 65% of the gradient radius, and these numerals sit at
            // 72% of it.
            startAngle = 90;
            numCount = 10;
            paint.setColor(Color.BLACK);
        }

        for (int i = 0; i <= numCount; ++i) {
            int x = (int) (origin.x + numRadius * Math.cos(Math.toRadians(startAngle)));
            // Adding half the text size to the baseline roughly centres each numeral vertically on
            // its point.
            int y = (int) (origin.y + numRadius * Math.sin(Math.toRadians(startAngle)) + paint.getTextSize() / 2.0f);
            canvas.drawText(Integer.toString(i), x, y, paint);
            startAngle += 30;
        }

        // 単位文字 [x1000rpm]
        paint.setTypeface(Typeface.DEFAULT);
        if (mode == 0 || mode == 2) { // デフォルト
            paint.setColor(Color.WHITE);
            paint.setTextSize(0.03f * surfaceHeight);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("x1000rpm", w * 0.5f, h * 0.8f, paint);
        } else { // 片側拡大
            paint.setColor(Color.BLACK);
            paint.setTextSize(0.03f * h);
            paint.setTextAlign(Paint.Align.RIGHT);
            // Enlarged face puts the unit label right-aligned near 60 degrees. That lies in the
            // 30-to-90-degree gap the 90-to-390 scale leaves open.
            int x = (int)(origin.x + radius * 0.82f * Math.cos(Math.toRadians(60)));
            int y = (int)(origin.y + radius * 0.82f * Math.sin(Math.toRadians(60)) + paint.getTextSize() / 2.0f);
            canvas.drawText("x1000rpm", x, y, paint);
        }
    }

    /** 左のバーグラフ */
    private void drawLeftGauge() {
        // 16-bit ARGB_4444 bitmap for the scale, created once and reused until surfaceDestroyed
        // nulls it.
        if (leftGaugeBitmap == null) {
            leftGaugeBitmap = Bitmap.createBitmap(sideWidth, surfaceHeight, Bitmap.Config.ARGB_4444);
        }
        Canvas canvas = new Canvas(leftGaugeBitmap);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        // All sizes scale with sideWidth; barWidth is the thickness of each bar track.
        final int margin = (int)(sideWidth * 0.025f);
        final int barWidth = (int)(sideWidth * 0.2f);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);

        // 外周の円弧
        paint.setStyle(Paint.Style.STROKE);
        // Stroke width for the outline arcs and ticks, and the gap kept from the bitmap's left
        // edge.
        final int scaleWidth = (int)(sideWidth * 0.03f);
        final int scaleMargin = (int)(sideWidth * 0.02f);
        paint.setTextAlign(Paint.Align.LEFT);
        // Because panelWidth equals surfaceHeight, this oval is 1.4 × surfaceHeight both wide and
        // tall: a circle whose top and bottom lie outside the bitmap, so only its left edge shows.
        // The point maths below uses half the width as the radius for both x and y, which lands on
        // the arc only because the oval is round.
        RectF oval = new RectF(scaleMargin, surfaceHeight * -0.2f,
                scaleMargin + panelWidth * 2 * 0.7f, surfaceHeight * 1.2f);
        paint.setStrokeWidth(scaleWidth);
        paint.setColor(Color.WHITE);
        // Two 35-degree outline arcs: 141 to 176 below the horizontal centre line for the lower
        // bar, and 184 to 219 above it for the upper bar. A gap is left around 180.
        canvas.drawArc(oval, 141, 35, false, paint);
        canvas.drawArc(oval, 184, 35, false, paint);

        //上部のバー
        float[] upperScaleLogX, upperScaleLogY;
        // The upper bar shows item 17 with a 5-tick integer scale when item 17 is available and
        // item 12 is not; otherwise it shows item 12 with a fixed 7-tick scale. drawFrame applies
        // the same test every frame to pick the value it fills with.
        boolean altUp = cs.model.getItem(17).isAvailable() && !cs.model.getItem(12).isAvailable();
        if (!altUp) {
            upperScaleLogX = new float[7]; upperScaleLogY = new float[7];
        } else {
            upperScaleLogX = new float[5];upperScaleLogY = new float[5];
        }
        // Tick x positions lie on the circle at equal angle steps from 184 to 219 degrees; with 7
        // ticks each step is 35/6 ≈ 5.83 degrees.
        for (int i = 0; i< upperScaleLogX.length; ++i) {
            upperScaleLogX[i] = (float)(oval.centerX() + oval.width() * 0.5 * Math.cos(
                Math.toRadians(184 + 35.0f / (upperScaleLogX.length - 1)  * i)
            ));
        }
        // Only the two end y values come from the circle; the ticks between them are spaced evenly
        // in y. drawFrame fills a bar linearly in height, so equal y steps match equal value
        // steps.
        upperScaleLogY[0] = (float)(oval.centerY() + oval.width() * 0.5 * Math.sin(Math.toRadians(184)));
        upperScaleLogY[upperScaleLogY.length - 1] = (float)(oval.centerY() + oval.width() * 0.5 * Math.sin(Math.toRadians(219)));
        for (int i = 0; i< upperScaleLogX.length - 1; ++i) {
            upperScaleLogY[i] = upperScaleLogY[0] + (upperScaleLogY[upperScaleLogY.length - 1] - upperScaleLogY[0]) / (upperScaleLogY.length - 1) * i;
        }
        // The track rectangle spans the upper arc vertically, with its top at 219 degrees and its
        // bottom at 184. It reaches right to the 219-degree tick, the rightmost point of that arc,
        // plus barWidth.
        leftBarRect = new Rect((int)oval.left, (int)(upperScaleLogY[upperScaleLogY.length - 1]),
            (int)(upperScaleLogX[upperScaleLogX.length - 1]) + barWidth, (int)(upperScaleLogY[0]));

        //下部のバー
        float[] lowerScaleLogX, lowerScaleLogY;
        // The lower bar shows item 19 with 6 ticks when item 19 is available and item 18 is not;
        // otherwise it shows item 18 with 5 ticks.
        boolean altDown = cs.model.getItem(19).isAvailable() && !cs.model.getItem(18).isAvailable();
        if (!altDown) {
            lowerScaleLogX = new float[5]; lowerScaleLogY = new float[5];
        } else {
            lowerScaleLogX = new float[6];lowerScaleLogY = new float[6];
        }
        for (int i = 0; i< lowerScaleLogX.length; ++i) {
            lowerScaleLogX[i] = (float)(oval.centerX() + oval.width() * 0.5 * Math.cos(
                Math.toRadians(141 + 35.0f / (lowerScaleLogX.length - 1)  * i)
            ));
        }
        lowerScaleLogY[0] = (float)(oval.centerY() + oval.width() * 0.5 * Math.sin(Math.toRadians(141)));
        lowerScaleLogY[lowerScaleLogY.length - 1] = (float)(oval.centerY() + oval.width() * 0.5 * Math.sin(Math.toRadians(176)));
        for (int i = 0; i< lowerScaleLogX.length - 1; ++i) {
            lowerScaleLogY[i] = lowerScaleLogY[0] + (lowerScaleLogY[lowerScaleLogY.length - 1] - lowerScaleLogY[0]) / (lowerScaleLogY.length - 1) * i;
        }
        // Lower track: index 0 (141 degrees) is the lowest and rightmost point, so it gives the
        // bottom and the right edge; the last index (176 degrees) gives the top.
        leftBarRectLower = new Rect((int)oval.left, (int)(lowerScaleLogY[lowerScaleLogY.length - 1]),
            (int)(lowerScaleLogX[0]) + barWidth, (int)(lowerScaleLogY[0]));

        // バーの背景を塗り、内側とバー以外の範囲を切り抜く
        paint.setStrokeWidth(1.0f);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        // Builds the empty tracks. The left half of the circle is filled black, then CLEAR cuts
        // out a smaller ellipse, barWidth in from each side and half that at top and bottom,
        // leaving a ring. Three CLEAR rectangles then remove the ring above the upper track,
        // between the tracks and below the lower one. Only the two empty bar tracks stay black.
        canvas.drawArc(oval, 90, 180, true, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        RectF innerOval = new RectF(oval);
        innerOval.left += barWidth;
        innerOval.top += barWidth * 0.5f;
        innerOval.right -= barWidth;
        innerOval.bottom -= barWidth * 0.5f;
        canvas.drawArc(innerOval, 90, 180, false, paint);
        RectF barBounds = new RectF(0, leftBarRect.bottom, sideWidth, leftBarRectLower.top);
        canvas.drawRect(barBounds, paint);
        barBounds.set(0, 0, sideWidth, leftBarRect.top);
        canvas.drawRect(barBounds, paint);
        barBounds.set(0, leftBarRectLower.bottom, sideWidth, surfaceHeight);
        canvas.drawRect(barBounds, paint);
        // Resets the transfer mode so the ticks and text below paint instead of erasing.
        paint.setXfermode(null);

        //目盛り線
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(scaleWidth);

        //Up左下がり
        for (int i = 0; i< upperScaleLogY.length; ++i) {
            canvas.drawLine(upperScaleLogX[i] + barWidth, upperScaleLogY[i],
                upperScaleLogX[i] + barWidth + margin, upperScaleLogY[i], paint);
        }

        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1.0f);
        paint.setTextSize(sideWidth * 0.1f);
        // Same choice as altUp above; g0 supplies the title, unit and, in the integer case, the
        // range.
        jp.co.weltavio.app.Carscope.gauge.GaugeRenderer g0 = altUp
            ? cs.model.getItem(17)
            : cs.model.getItem(12);
        float g0MinValue = g0.getMinValue();
        int g0Value0 = (int)g0MinValue;
        int g0Value4 = (int)(g0.getMaxValue());
        // Integer scale: the minimum plus unit goes at the bottom tick, the midpoint at index 2 of
        // the 5 ticks, and the maximum at the top. For example min 0 and max 200 give 0, 100 and
        // 200. The int casts truncate toward zero.
        if (altUp) {
            canvas.drawText(Integer.toString(g0Value0) + g0.getUnit(),
                upperScaleLogX[0] + barWidth + margin + scaleMargin, upperScaleLogY[0],
                paint);
            canvas.drawText(Integer.toString((g0Value0 + g0Value4) / 2),
                upperScaleLogX[2] + barWidth + margin + scaleMargin,
                upperScaleLogY[2] + paint.getTextSize() / 2.0f, paint);
            canvas.drawText(Integer.toString(g0Value4),
                upperScaleLogX[upperScaleLogX.length - 1] + barWidth + margin + scaleMargin,
                upperScaleLogY[upperScaleLogY.length - 1] + paint.getTextSize() / 2.0f,
                paint);

        } else {
            // Fixed scale: labels at ticks 0, 2, 4 and 6 of the seven read -1.0, 0, 1.0 and 2.0,
            // which is 0.5 per tick. They are not taken from g0's min and max. The unit goes on
            // its own line under the bottom label.
            canvas.drawText("-1.0",
                upperScaleLogX[0] + barWidth + margin + scaleMargin, upperScaleLogY[0],
                paint);
            canvas.drawText(g0.getUnit(),
                upperScaleLogX[0] + margin + scaleMargin, upperScaleLogY[0] + paint.getTextSize() * 1.2f,
                paint);
            canvas.drawText("0",
                upperScaleLogX[2] + barWidth + margin + scaleMargin,
                upperScaleLogY[2] + paint.getTextSize() / 2.0f, paint);
            canvas.drawText("1.0",
                upperScaleLogX[upperScaleLogX.length - 3] + barWidth + margin + scaleMargin,
                upperScaleLogY[upperScaleLogY.length - 3] + paint.getTextSize() / 2.0f, paint);
            canvas.drawText("2.0",
                upperScaleLogX[upperScaleLogX.length - 1] + barWidth + margin + scaleMargin,
                upperScaleLogY[upperScaleLogY.length - 1] + paint.getTextSize(), paint);
        }
        //ゲージ名
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(sideWidth * 0.09f);
        paint.setColor(CarscopeIntegration.titleColor);
        // The title is centred above the top tick of the upper bar.
        canvas.drawText(g0.getTitle(), upperScaleLogX[upperScaleLogX.length - 1] + barWidth + margin + scaleMargin,
            upperScaleLogY[upperScaleLogY.length - 1] - paint.getTextSize() * 0.8f, paint);

        //下部のバー
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(scaleWidth);

        //Down左上がり
        for (int i = 0; i< lowerScaleLogY.length; ++i) {
            canvas.drawLine(lowerScaleLogX[i] + barWidth, lowerScaleLogY[i],
                lowerScaleLogX[i] + barWidth + margin, lowerScaleLogY[i],
                paint);
        }

        paint.setTextAlign(Paint.Align.LEFT);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1.0f);
        paint.setTextSize(sideWidth * 0.1f);
        jp.co.weltavio.app.Carscope.gauge.GaugeRenderer g1 = altDown
            ? cs.model.getItem(19)
            : cs.model.getItem(18);
        float g1MinValue = g1.getMinValue();
        int g1Value0 = (int)g1MinValue;
        int g1Value4 = (int)(g1.getMaxValue());
        canvas.drawText(Integer.toString(g1Value0),
            lowerScaleLogX[0] + barWidth + margin + scaleMargin, lowerScaleLogY[0],
            paint);
        // A middle label is drawn only with 5 ticks, where index 2 is the centre; the 6-tick scale
        // labels just its two ends.
        if (!altDown) {
            canvas.drawText(Integer.toString((g1Value0 + g1Value4) / 2),
                lowerScaleLogX[2] + barWidth + margin + scaleMargin,
                lowerScaleLogY[2] + paint.getTextSize() / 2.0f, paint);
        }
        canvas.drawText(Integer.toString(g1Value4) + g1.getUnit(),
            lowerScaleLogX[lowerScaleLogX.length - 1] + barWidth + margin + scaleMargin,
            lowerScaleLogY[lowerScaleLogY.length - 1] + paint.getTextSize(),
            paint);

        //ゲージ名
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(sideWidth * 0.09f);
        paint.setColor(CarscopeIntegration.titleColor);
        // The lower title sits below the bottom tick, 1.5 text heights down.
        canvas.drawText(g1.getTitle(), lowerScaleLogX[0] + barWidth + margin + scaleMargin,
            lowerScaleLogY[0] + paint.getTextSize() * 1.5f, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);

        // Fill images have the full bitmap size, so drawFrame can copy a piece of a track from
        // them and place it at the same spot over the scale bitmap.
        if (leftGaugeNormal == null) {
            leftGaugeNormal = Bitmap.createBitmap(sideWidth, surfaceHeight, Bitmap.Config.ARGB_8888);
        }
        // Both fill images are created once and then repainted on every call.
        if (leftGaugeWarn == null) {
            leftGaugeWarn = Bitmap.createBitmap(sideWidth, surfaceHeight, Bitmap.Config.ARGB_8888);
        }

        // 通常時のバーの塗り
        Canvas gaugeCanvas = new Canvas(leftGaugeNormal);
        gaugeCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        // Each track gets a vertical gradient from barColorStart at its bottom to barColorEnd at
        // its top, clamped beyond. The lower quadrant (90 to 180 degrees) uses the lower track's
        // gradient and the upper quadrant (180 to 270) the upper track's, so each bar changes
        // colour as it fills.
        paint.setShader(new LinearGradient(leftBarRectLower.left, leftBarRectLower.bottom,
                leftBarRectLower.left, leftBarRectLower.top,
                CarscopeIntegration.barColorStart, CarscopeIntegration.barColorEnd, Shader.TileMode.CLAMP));
        gaugeCanvas.drawArc(oval, 90, 90, true, paint);
        paint.setShader(new LinearGradient(leftBarRect.left, leftBarRect.bottom,
                leftBarRect.left, leftBarRect.top,
            CarscopeIntegration.barColorStart, CarscopeIntegration.barColorEnd, Shader.TileMode.CLAMP));
        gaugeCanvas.drawArc(oval, 180, 90, true, paint);
        paint.setShader(null);
        // CLEAR the inner half-ellipse so only the ring of width barWidth keeps its colour.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        innerOval = new RectF(oval);
        innerOval.left += barWidth;
        innerOval.top += barWidth * 0.5f;
        innerOval.right -= barWidth;
        innerOval.bottom -= barWidth * 0.5f;
        gaugeCanvas.drawArc(innerOval, 90, 180, false, paint);
        paint.setXfermode(null);

        // 警告時のバーの塗り
        gaugeCanvas = new Canvas(leftGaugeWarn);
        gaugeCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        paint.setShader(new LinearGradient(leftBarRectLower.left, leftBarRectLower.bottom,
                leftBarRectLower.left, leftBarRectLower.top,
                CarscopeIntegration.warnColorStart, CarscopeIntegration.warnColorEnd, Shader.TileMode.CLAMP));
        gaugeCanvas.drawArc(oval, 90, 90, true, paint);
        paint.setShader(new LinearGradient(leftBarRect.left, leftBarRect.bottom,
                leftBarRect.left, leftBarRect.top,
            CarscopeIntegration.warnColorStart, CarscopeIntegration.warnColorEnd, Shader.TileMode.CLAMP));
        gaugeCanvas.drawArc(oval, 180, 90, true, paint);
        paint.setShader(null);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        gaugeCanvas.drawArc(innerOval, 90, 180, false, paint);
    }

    /** 右のバーグラフ */
    private void drawRightGauge() {
        // Scale bitmap for the right panel, created once like the left one.
        if (rightGaugeBitmap == null) {
            rightGaugeBitmap = Bitmap.createBitmap(sideWidth, surfaceHeight, Bitmap.Config.ARGB_4444);
        }
        Canvas canvas = new Canvas(rightGaugeBitmap);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);

        // 定数
        final int scaleWidth = (int)(sideWidth * 0.03f);
        final int scaleMargin = (int)(sideWidth * 0.02f);
        final int margin = (int)(sideWidth * 0.025f);
        final int barWidth = (int)(sideWidth * 0.2f);

        // 右のバー
        if (mode != 0 && mode != 2) { // 片側拡大 (右端に沿って描画)
            // The upper right track always has 4 ticks. The lower arrays have room for 7, but only
            // the first 4 are filled when oil temperature is available.
            float[] upperScaleLogX = new float[4], upperScaleLogY = new float[4];
            float[] lowerScaleLogX, lowerScaleLogY;
            lowerScaleLogX = new float[7]; lowerScaleLogY = new float[7];

            // 外周の円弧
            paint.setTextAlign(Paint.Align.RIGHT);
            RectF oval = new RectF(sideWidth - panelWidth * 1.4f - scaleMargin, surfaceHeight * -0.2f,
                sideWidth - scaleMargin, surfaceHeight * 1.2f);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(scaleWidth);
            paint.setColor(Color.WHITE);
            // Arcs at -39 to -4 degrees (above the centre, upper track) and 4 to 39 degrees (below
            // it, lower track).
            canvas.drawArc(oval, -39, 35, false, paint);
            canvas.drawArc(oval, 4, 35, false, paint);

            // 右上の外周 [-39, -4]
            for (int i = 0; i < upperScaleLogX.length; ++i) {
                // Ticks step 35/3 ≈ 11.67 degrees from -4 up to -39; index 0 is the bottom of the
                // upper track.
                upperScaleLogX[i] = (float)(oval.centerX() + oval.width() * 0.5 * Math.cos(
                    Math.toRadians(-4 - 35.0f / 3 * i)
                ));
            }

            upperScaleLogY[0] = (float)(oval.centerY() + oval.width() * 0.5 * Math.sin(Math.toRadians(-4)));
            upperScaleLogY[upperScaleLogY.length - 1] = (float)(oval.centerY() + oval.width() * 0.5 * Math.sin(Math.toRadians(-39)));
            for (int i = 0; i < upperScaleLogX.length - 1; ++i) {
                upperScaleLogY[i] = upperScaleLogY[0] + (upperScaleLogY[upperScaleLogY.length - 1] - upperScaleLogY[0]) / (upperScaleLogY.length - 1) * i;
            }
            // The left edge is barWidth left of the top tick, the leftmost point of this arc; the
            // right edge is the oval's right.
            rightBarRect = new Rect((int)(upperScaleLogX[upperScaleLogX.length - 1]) - barWidth, (int)(upperScaleLogY[upperScaleLogY.length - 1]),
                (int)oval.right, (int)(upperScaleLogY[0]));

            // 右下の外周 [4, 39]
            if (DataHub.getInstance().isOilTempAvailable()) {
                for (int i = 0; i < 4; ++i) {
                    lowerScaleLogX[i] = (float)(oval.centerX() + oval.width() * 0.5 * Math.cos(
                        Math.toRadians(39 - 35.0f / 3 * i)
                    ));
                }
                lowerScaleLogY[0] = (float)(oval.centerY() + oval.width() * 0.5 * Math.sin(Math.toRadians(39)));
                lowerScaleLogY[3] = (float)(oval.centerY() + oval.width() * 0.5 * Math.sin(Math.toRadians(4)));
                for (int i = 0; i < 3; ++i) {
                    lowerScaleLogY[i] = lowerScaleLogY[0] + (lowerScaleLogY[3] - lowerScaleLogY[0]) / 3.0f * i;
                }
                rightBarRectLower = new Rect((int)(lowerScaleLogX[0]) - barWidth, (int)(lowerScaleLogY[3]),
                    (int)oval.right, (int)(lowerScaleLogY[0]));
            } else {
                for (int i = 0; i < lowerScaleLogX.length; ++i) {
                    lowerScaleLogX[i] = (float)(oval.centerX() + oval.width() * 0.5 * Math.cos(
                        Math.toRadians(39 - 35.0f / 6 * i)
                    ));
                }
                lowerScaleLogY[0] = (float)(oval.centerY() + oval.width() * 0.5 * Math.sin(Math.toRadians(39)));
                lowerScaleLogY[lowerScaleLogY.length - 1] = (float)(oval.centerY() + oval.width() * 0.5 * Math.sin(Math.toRadians(4)));
                for (int i = 0; i < lowerScaleLogX.length - 1; ++i) {
                    lowerScaleLogY[i] = lowerScaleLogY[0] + (lowerScaleLogY[lowerScaleLogY.length - 1] - lowerScaleLogY[0]) / (lowerScaleLogY.length - 1) * i;
                }
                rightBarRectLower = new Rect((int)(lowerScaleLogX[0]) - barWidth, (int)(lowerScaleLogY[lowerScaleLogY.length - 1]),
                    (int)oval.right, (int)(lowerScaleLogY[0]));
            }

            // バーの背景を塗り、内側とバー以外の範囲を切り抜く
            paint.setStrokeWidth(1.0f);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.BLACK);
            // Same carving as the left panel, applied to the right half of the circle (-90 to 90
            // degrees).
            canvas.drawArc(oval, -90, 180, true, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            RectF innerOval = new RectF(oval);
            innerOval.left += barWidth;
            innerOval.top += barWidth * 0.5f;
            innerOval.right -= barWidth;
            innerOval.bottom -= barWidth * 0.5f;
            canvas.drawArc(innerOval, -90, 180, false, paint);
            RectF bounds = new RectF(0, rightBarRect.bottom, sideWidth, rightBarRectLower.top);
            canvas.drawRect(bounds, paint);
            bounds.set(0, 0, sideWidth, rightBarRect.top);
            canvas.drawRect(bounds, paint);
            bounds.set(0, rightBarRectLower.bottom, sideWidth, surfaceHeight);
            canvas.drawRect(bounds, paint);
            paint.setXfermode(null);

            //目盛り線
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(scaleWidth);
            //右上
            for (int i = 0; i < upperScaleLogY.length; ++i) {
                // Ticks start at the track's inner edge (x minus barWidth) and run to the left;
                // labels are right-aligned further left.
                canvas.drawLine(upperScaleLogX[i] - barWidth, upperScaleLogY[i],
                    upperScaleLogX[i] - barWidth - margin, upperScaleLogY[i],
                    paint);
            }

            paint.setTextAlign(Paint.Align.RIGHT);
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(1.0f);
            paint.setTextSize(sideWidth * 0.1f);
            jp.co.weltavio.app.Carscope.gauge.GaugeRenderer g2 = cs.model.getItem(2);
            // Labels sit at thirds of the range. For example min 0 and max 100 give 0, 33, 66 and
            // 100, because integer division truncates each third.
            int min = (int) g2.getMinValue();
            int max = (int) g2.getMaxValue();
            canvas.drawText(Integer.toString(min) + g2.getUnit(),
                upperScaleLogX[0] - barWidth - margin - scaleMargin, upperScaleLogY[0],
                paint);
            canvas.drawText(Integer.toString((max - min) / 3 + min),
                upperScaleLogX[1] - barWidth - margin - scaleMargin, upperScaleLogY[1] + paint.getTextSize() / 2.0f,
                paint);
            canvas.drawText(Integer.toString(min + (max - min) / 3 * 2),
                upperScaleLogX[2] - barWidth - margin - scaleMargin, upperScaleLogY[2] + paint.getTextSize() / 2.0f,
                paint);
            canvas.drawText(Integer.toString(max),
                upperScaleLogX[3] - barWidth - margin - scaleMargin, upperScaleLogY[3] + paint.getTextSize(),
                paint);
            //ゲージ名
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(sideWidth * 0.09f);
            paint.setColor(CarscopeIntegration.titleColor);

            // The title is centred above the top tick.
            canvas.drawText(g2.getTitle(), upperScaleLogX[3] - barWidth - margin - scaleMargin,
                upperScaleLogY[3] - paint.getTextSize() * 0.8f, paint);

            //下部のバー
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(scaleWidth);

            // Must match the test above, since the tick arrays were filled for 4 or 7 ticks
            // accordingly.
            if (DataHub.getInstance().isOilTempAvailable()) {
                //右下
                for (int i = 0; i < 4; ++i) {
                    canvas.drawLine(lowerScaleLogX[i] - barWidth, lowerScaleLogY[i],
                        lowerScaleLogX[i] - barWidth - margin, lowerScaleLogY[i],
                        paint);
                }

                paint.setTextAlign(Paint.Align.RIGHT);
                paint.setColor(Color.WHITE);
                paint.setStyle(Paint.Style.FILL);
                paint.setStrokeWidth(1.0f);
                paint.setTextSize(sideWidth * 0.1f);
                // Item 20 is labelled in thirds across the four ticks, in the same way as the
                // upper track.
                jp.co.weltavio.app.Carscope.gauge.GaugeRenderer displayGauge = cs.model.getItem(20);
                int min2 = (int) displayGauge.getMinValue();
                int max2 = (int) displayGauge.getMaxValue();

                canvas.drawText(Integer.toString(min2),
                    lowerScaleLogX[0] - barWidth - margin - scaleMargin, lowerScaleLogY[0],
                    paint);
                canvas.drawText(Integer.toString((max2 - min2) / 3 + min2),
                    lowerScaleLogX[1] - barWidth - margin - scaleMargin, lowerScaleLogY[1] + paint.getTextSize() / 2.0f,
                    paint);
                canvas.drawText(Integer.toString(min2 + (max2 - min2) / 3 * 2),
                    lowerScaleLogX[2] - barWidth - margin - scaleMargin, lowerScaleLogY[2] + paint.getTextSize() / 2.0f,
                    paint);
                canvas.drawText(Integer.toString(max2) + displayGauge.getUnit(),
                    lowerScaleLogX[3] - barWidth - margin - scaleMargin, lowerScaleLogY[3] + paint.getTextSize(),
                    paint);
                //ゲージ名
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setTextSize(sideWidth * 0.09f);
                paint.setColor(CarscopeIntegration.titleColor);
                canvas.drawText(displayGauge.getTitle(), lowerScaleLogX[0] - barWidth - margin - scaleMargin,
                    lowerScaleLogY[0] + paint.getTextSize() * 1.5f, paint);
            } else {
                //右下
                for (int i = 0; i < lowerScaleLogY.length; ++i) {
                    canvas.drawLine(lowerScaleLogX[i] - barWidth, lowerScaleLogY[i],
                        lowerScaleLogX[i] - barWidth - margin, lowerScaleLogY[i],
                        paint);
                }

                paint.setTextAlign(Paint.Align.RIGHT);
                paint.setColor(Color.WHITE);
                paint.setStyle(Paint.Style.FILL);
                paint.setStrokeWidth(1.0f);
                paint.setTextSize(sideWidth * 0.1f);
                // Seven ticks, labelled on every other one (0, 2, 4, 6).
                jp.co.weltavio.app.Carscope.gauge.GaugeRenderer g3 = cs.model.getItem(23);
                int min2 = (int) g3.getMinValue();
                int max2 = (int) g3.getMaxValue();

                canvas.drawText(Integer.toString(min2),
                    lowerScaleLogX[0] - barWidth - margin - scaleMargin, lowerScaleLogY[0],
                    paint);
                canvas.drawText(Integer.toString((max2 - min2) / 3 + min2),
                    lowerScaleLogX[2] - barWidth - margin - scaleMargin, lowerScaleLogY[2] + paint.getTextSize() / 2.0f,
                    paint);
                canvas.drawText(Integer.toString((min2 + max2) / 3 * 2),
                    lowerScaleLogX[4] - barWidth - margin - scaleMargin, lowerScaleLogY[4] + paint.getTextSize() / 2.0f,
                    paint);
                canvas.drawText(Integer.toString(max2) + g3.getUnit(),
                    lowerScaleLogX[6] - barWidth - margin - scaleMargin, lowerScaleLogY[6] + paint.getTextSize(),
                    paint);
                //ゲージ名
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setTextSize(sideWidth * 0.09f);
                paint.setColor(CarscopeIntegration.titleColor);
                canvas.drawText(g3.getTitle(), lowerScaleLogX[0] - barWidth - margin - scaleMargin,
                    lowerScaleLogY[0] + paint.getTextSize() * 1.5f, paint);
            }

            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.BLACK);

            // Fill images for the right panel, created once and repainted on each call.
            if (rightGaugeNormal == null) {
                rightGaugeNormal = Bitmap.createBitmap(sideWidth, surfaceHeight, Bitmap.Config.ARGB_8888);
            }
            if (rightGaugeWarn == null) {
                rightGaugeWarn = Bitmap.createBitmap(sideWidth, surfaceHeight, Bitmap.Config.ARGB_8888);
            }

            // 通常時のバーの塗り
            Canvas moveCanvas = new Canvas(rightGaugeNormal);
            moveCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            paint.setShader(new LinearGradient(rightBarRectLower.left, rightBarRectLower.bottom,
                rightBarRectLower.left, rightBarRectLower.top,
                CarscopeIntegration.barColorStart, CarscopeIntegration.barColorEnd, Shader.TileMode.CLAMP));
            // Quadrant 0 to 90 degrees (lower right) takes the lower track's gradient, and -90 to
            // 0 (upper right) takes the upper track's.
            moveCanvas.drawArc(oval, 0, 90, true, paint);
            paint.setShader(new LinearGradient(rightBarRect.left, rightBarRect.bottom,
                rightBarRect.left, rightBarRect.top,
                CarscopeIntegration.barColorStart, CarscopeIntegration.barColorEnd, Shader.TileMode.CLAMP));
            moveCanvas.drawArc(oval, -90, 90, true, paint);
            paint.setShader(null);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            innerOval = new RectF(oval);
            innerOval.left += barWidth;
            innerOval.top += barWidth * 0.5f;
            innerOval.right -= barWidth;
            innerOval.bottom -= barWidth * 0.5f;
            moveCanvas.drawArc(innerOval, -90, 180, false, paint);
            paint.setXfermode(null);

            // 警告時のバーの塗り
            moveCanvas = new Canvas(rightGaugeWarn);
            // Warning-colour copy, used by drawFrame on the blink-on half while the item alerts.
            moveCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            paint.setShader(new LinearGradient(rightBarRectLower.left, rightBarRectLower.bottom,
                rightBarRectLower.left, rightBarRectLower.top,
                CarscopeIntegration.warnColorStart, CarscopeIntegration.warnColorEnd, Shader.TileMode.CLAMP));
            moveCanvas.drawArc(oval, 0, 90, true, paint);
            paint.setShader(new LinearGradient(rightBarRect.left, rightBarRect.bottom,
                rightBarRect.left, rightBarRect.top,
                CarscopeIntegration.warnColorStart, CarscopeIntegration.warnColorEnd, Shader.TileMode.CLAMP));
            moveCanvas.drawArc(oval, -90, 90, true, paint);
            paint.setShader(null);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            moveCanvas.drawArc(innerOval, -90, 180, false, paint);

        } else { // 通常表示 (左のバーと同じ形で描画)
            // Normal layout: same circle and arcs as the left panel, with 5 upper ticks for item 2
            // and 7 lower ticks for item 23. Labels go to the right of the ticks.
            float[] upperScaleLogX = new float[5], upperScaleLogY = new float[5];
            float[] lowerScaleLogX, lowerScaleLogY;
            lowerScaleLogX = new float[7]; lowerScaleLogY = new float[7];

            // 外周の円弧
            paint.setTextAlign(Paint.Align.LEFT);
            RectF oval = new RectF(scaleMargin, surfaceHeight * -0.2f,
                scaleMargin + panelWidth * 2 * 0.7f, surfaceHeight * 1.2f);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(scaleWidth);
            paint.setColor(Color.WHITE);
            canvas.drawArc(oval, 141, 35, false, paint);
            canvas.drawArc(oval, 184, 35, false, paint);

            for (int i = 0; i < upperScaleLogX.length; ++i) {
                upperScaleLogX[i] = (float) (oval.centerX() + oval.width() * 0.5 * Math.cos(
                    Math.toRadians(184 + 35.0f / (upperScaleLogX.length - 1) * i)
                ));
            }

            upperScaleLogY[0] = (float)(oval.centerY() + oval.width() * 0.5 * Math.sin(Math.toRadians(184)));
            upperScaleLogY[upperScaleLogY.length - 1] = (float)(oval.centerY() + oval.width() * 0.5 * Math.sin(Math.toRadians(219)));
            for (int i = 0; i < upperScaleLogX.length - 1; ++i) {
                upperScaleLogY[i] = upperScaleLogY[0] + (upperScaleLogY[upperScaleLogY.length - 1] - upperScaleLogY[0]) / (upperScaleLogY.length - 1) * i;
            }
            // Same bounds rule as leftBarRect: it spans 184 to 219 degrees and reaches right to
            // the 219-degree tick plus barWidth.
            rightBarRect = new Rect((int)oval.left, (int)(upperScaleLogY[upperScaleLogY.length - 1]),
                (int)(upperScaleLogX[upperScaleLogX.length - 1]) + barWidth, (int)(upperScaleLogY[0]));

            // 下の外周
            for (int i = 0; i < lowerScaleLogX.length; ++i) {
                lowerScaleLogX[i] = (float)(oval.centerX() + oval.width() * 0.5 * Math.cos(
                    Math.toRadians(141 + 35.0f / (lowerScaleLogX.length - 1) * i)
                ));
            }
            // End y values come from the circle at 141 and 176 degrees; the ticks between are
            // spaced evenly in y.
            lowerScaleLogY[0] = (float)(oval.centerY() + oval.width() * 0.5 * Math.sin(Math.toRadians(141)));
            lowerScaleLogY[lowerScaleLogY.length - 1] = (float)(oval.centerY() + oval.width() * 0.5 * Math.sin(Math.toRadians(176)));
            for (int i = 1; i < lowerScaleLogX.length - 1; ++i) {
                lowerScaleLogY[i] = lowerScaleLogY[0] + (lowerScaleLogY[lowerScaleLogY.length - 1] - lowerScaleLogY[0]) / (lowerScaleLogY.length - 1) * i;
            }
            rightBarRectLower = new Rect((int)oval.left, (int)(lowerScaleLogY[6]),
                (int)(lowerScaleLogX[0]) + barWidth, (int)(lowerScaleLogY[0]));

            // バーの背景を塗り、内側とバー以外の範囲を切り抜く
            paint.setStrokeWidth(1.0f);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.BLACK);
            canvas.drawArc(oval, 90, 180, true, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            RectF innerOval = new RectF(oval);
            innerOval.left += barWidth;
            innerOval.top += barWidth * 0.5f;
            innerOval.right -= barWidth;
            innerOval.bottom -= barWidth * 0.5f;
            canvas.drawArc(innerOval, 90, 180, false, paint);
            RectF bounds = new RectF(0, rightBarRect.bottom, sideWidth, rightBarRectLower.top);
            canvas.drawRect(bounds, paint);
            bounds.set(0, 0, sideWidth, rightBarRect.top);
            canvas.drawRect(bounds, paint);
            bounds.set(0, rightBarRectLower.bottom, sideWidth, surfaceHeight);
            canvas.drawRect(bounds, paint);
            paint.setXfermode(null);

            //目盛り線
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(scaleWidth);
            //上部
            for (int i = 0; i< upperScaleLogY.length; ++i) {
                canvas.drawLine(upperScaleLogX[i] + barWidth, upperScaleLogY[i],
                    upperScaleLogX[i] + barWidth + margin, upperScaleLogY[i],
                    paint);
            }

            paint.setTextAlign(Paint.Align.LEFT);
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(1.0f);
            paint.setTextSize(sideWidth * 0.1f);
            // Item 2 is shown on the upper bar in both layouts; drawFrame fills that bar from the
            // same item.
            jp.co.weltavio.app.Carscope.gauge.GaugeRenderer g2 = cs.model.getItem(2);
            int min = (int) g2.getMinValue();
            int max = (int) g2.getMaxValue();
            canvas.drawText(Integer.toString(min) + g2.getUnit(),
                upperScaleLogX[0] + barWidth + margin + scaleMargin, upperScaleLogY[0],
                paint);
            // Midpoint label on the middle tick: for example min 0 and max 120 give 60.
            canvas.drawText(Integer.toString((min + max) / 2),
                upperScaleLogX[2] + barWidth + margin + scaleMargin, upperScaleLogY[2] + paint.getTextSize() / 2.0f,
                paint);
            canvas.drawText(Integer.toString(max),
                upperScaleLogX[4] + barWidth + margin + scaleMargin, upperScaleLogY[4] + paint.getTextSize(),
                paint);
            //ゲージ名
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(sideWidth * 0.09f);
            paint.setColor(CarscopeIntegration.titleColor);
            // The title is centred above the top tick.
            canvas.drawText(g2.getTitle(), upperScaleLogX[4] + barWidth + margin + scaleMargin,
                upperScaleLogY[4] - paint.getTextSize() * 0.8f, paint);

            //下部のバー
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(scaleWidth);

            //下部
            for (int i = 0; i< lowerScaleLogY.length; ++i) {
                canvas.drawLine(lowerScaleLogX[i] + barWidth, lowerScaleLogY[i],
                    lowerScaleLogX[i] + barWidth + margin, lowerScaleLogY[i],
                    paint);
            }

            paint.setTextAlign(Paint.Align.LEFT);
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(1.0f);
            paint.setTextSize(sideWidth * 0.1f);
            jp.co.weltavio.app.Carscope.gauge.GaugeRenderer g3 = cs.model.getItem(23);
            int min2 = (int) g3.getMinValue();
            int max2 = (int) g3.getMaxValue();
            canvas.drawText(Integer.toString(min2),
                lowerScaleLogX[0] + barWidth  + margin + scaleMargin, lowerScaleLogY[0],
                paint);
            canvas.drawText(Integer.toString((min2 + max2) / 3),
                lowerScaleLogX[2] + barWidth + margin + scaleMargin, lowerScaleLogY[2] + paint.getTextSize() / 2.0f,
                paint);
            canvas.drawText(Integer.toString((min2 + max2) / 3 * 2),
                lowerScaleLogX[4] + barWidth + margin + scaleMargin, lowerScaleLogY[4] + paint.getTextSize() / 2.0f,
                paint);
            canvas.drawText(Integer.toString(max2) + g3.getUnit(),
                lowerScaleLogX[6] + barWidth + margin + scaleMargin, lowerScaleLogY[6] + paint.getTextSize(),
                paint);
            //ゲージ名
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(sideWidth * 0.09f);
            paint.setColor(CarscopeIntegration.titleColor);
            canvas.drawText(g3.getTitle(), lowerScaleLogX[0] + barWidth + margin + scaleMargin,
                lowerScaleLogY[0] + paint.getTextSize() * 1.5f, paint);

            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.BLACK);

            if (rightGaugeNormal == null) {
                rightGaugeNormal = Bitmap.createBitmap(sideWidth, surfaceHeight, Bitmap.Config.ARGB_8888);
            }
            if (rightGaugeWarn == null) {
                rightGaugeWarn = Bitmap.createBitmap(sideWidth, surfaceHeight, Bitmap.Config.ARGB_8888);
            }

            // 通常時のバーの塗り
            Canvas moveCanvas = new Canvas(rightGaugeNormal);
            moveCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            paint.setShader(new LinearGradient(rightBarRectLower.left, rightBarRectLower.bottom,
                rightBarRectLower.left, rightBarRectLower.top,
                CarscopeIntegration.barColorStart, CarscopeIntegration.barColorEnd, Shader.TileMode.CLAMP));
            // Quadrants 90 to 180 and 180 to 270 take the lower and upper gradients, the same as
            // in the left panel.
            moveCanvas.drawArc(oval, 90, 90, true, paint);
            paint.setShader(new LinearGradient(rightBarRect.left, rightBarRect.bottom,
                rightBarRect.left, rightBarRect.top,
                CarscopeIntegration.barColorStart, CarscopeIntegration.barColorEnd, Shader.TileMode.CLAMP));
            moveCanvas.drawArc(oval, 180, 90, true, paint);
            paint.setShader(null);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            innerOval = new RectF(oval);
            innerOval.left += barWidth;
            innerOval.top += barWidth * 0.5f;
            innerOval.right -= barWidth;
            innerOval.bottom -= barWidth * 0.5f;
            moveCanvas.drawArc(innerOval, 90, 180, false, paint);
            paint.setXfermode(null);

            // 警告時のバーの塗り
            moveCanvas = new Canvas(rightGaugeWarn);
            moveCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            paint.setShader(new LinearGradient(rightBarRectLower.left, rightBarRectLower.bottom,
                rightBarRectLower.left, rightBarRectLower.top,
                CarscopeIntegration.warnColorStart, CarscopeIntegration.warnColorEnd, Shader.TileMode.CLAMP));
            moveCanvas.drawArc(oval, 90, 90, true, paint);
            paint.setShader(new LinearGradient(rightBarRect.left, rightBarRect.bottom,
                rightBarRect.left, rightBarRect.top,
                CarscopeIntegration.warnColorStart, CarscopeIntegration.warnColorEnd, Shader.TileMode.CLAMP));
            moveCanvas.drawArc(oval, 180, 90, true, paint);
            paint.setShader(null);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            moveCanvas.drawArc(innerOval, 90, 180, false, paint);
        }
    }

    /**
     * Chooses the item for each of the five band slots and stamps lastRefreshTime; drawFrame calls
     * this again once more than 5000 ms have passed. When both variants of a reading are
     * available, a slot toggles between them on each call by checking which one it holds now.
     * Otherwise, or while the slot is still null, it takes the first variant. Example: slot 0 goes
     * null → item 4 → item 5 → item 4 when both correction readings exist.
     */
    private void refreshGaugeItems() {
        lastRefreshTime = System.currentTimeMillis();

        // スキャン対象項目に応じたゲージの変更 (両方の項目があれば交互に表示)
        if ( DataHub.getInstance().isAfCorrect1Available() && (DataHub.getInstance().isAfCorrect2Available()) && (gauges[0] == cs.model.getItem(4)) ) {
            gauges[0] = cs.model.getItem(5);
        } else {
            gauges[0] = cs.model.getItem(4);
        }
        if ( DataHub.getInstance().isAfLearn1Available() && (DataHub.getInstance().isAfLearn2Available()) && (gauges[1] == cs.model.getItem(6)) ) {
            gauges[1] = cs.model.getItem(7);
        } else {
            gauges[1] = cs.model.getItem(6);
        }

        // Throttle slot: voltage items 29 and 30 take precedence whenever the first voltage
        // reading exists, and items 10 and 11 are used only without it. Here anything other than
        // 29 becomes 29 and 29 becomes 30, which gives the same alternation.
        if ( DataHub.getInstance().hasThrottleVolt1() ) {
            if ( DataHub.getInstance().hasThrottleVolt1() && (DataHub.getInstance().hasThrottleVolt2()) ){
                if (gauges[2] != cs.model.getItem(29)) {
                    gauges[2] = cs.model.getItem(29);
                } else {
                    gauges[2] = cs.model.getItem(30);
                }
            } else {
                gauges[2] = cs.model.getItem(29);
            }

        } else {
            if ((DataHub.getInstance().hasThrottle1()) && (DataHub.getInstance().hasThrottle2()) && (gauges[2] == cs.model.getItem(10))) {
                gauges[2] = cs.model.getItem(11);
            } else {
                gauges[2] = cs.model.getItem(10);
            }
        }

        if ( DataHub.getInstance().isO2Volt1Available() && (DataHub.getInstance().isO2Volt2Available()) && (gauges[3] == cs.model.getItem(13)) ) {
            gauges[3] = cs.model.getItem(14);
        } else {
            gauges[3] = cs.model.getItem(13);
        }

        // The airflow slot shows item 8 only when neither airflow reading exists but intake data
        // does. Otherwise it alternates items 15 and 16, or stays on 15.
        if ( !DataHub.getInstance().isAirflow1Available() && !DataHub.getInstance().isAirflow2Available() && (DataHub.getInstance().hasAirIntake()) ) {
            gauges[4] = cs.model.getItem(8);
        } else if ( DataHub.getInstance().isAirflow1Available() && (DataHub.getInstance().isAirflow2Available()) && (gauges[4] == cs.model.getItem(15)) ) {
            gauges[4] = cs.model.getItem(16);
        } else {
            gauges[4] = cs.model.getItem(15);
        }
    }

    /** 描画メソッド */
    @Override
    public final void drawFrame(Canvas canvas) {
        // 使用するセンサーデータを特定
        if (cs.peakHold) {
            // In peak hold a new SensorData is built from the hub's peak data on every frame. When
            // the hub has none, the previous snapshot stays in use. If there is none either,
            // activeData is null and no readings, bars or needle are drawn.
            if (DataHub.getInstance().getPeakData() != null) { // Peak Hold
                peakSnapshot = new SensorData(DataHub.getInstance().getPeakData());
            }
            activeData = peakSnapshot;
        } else {
            // Leaving peak hold drops the snapshot, so a later peak hold starts without it.
            peakSnapshot = null;
            activeData = DataHub.getInstance().getCurrentReading();
        }
        // アニメーション処理
        if (animating) {
            long now = System.currentTimeMillis();
            // The slide lasts 1000 ms from pressTime. When it ends, the coordinates snap to the
            // target layout so no interpolation rounding is left.
            if (pressTime + 1000 < now) { // アニメーション終了
                animating = false;
                if (mode == 0 || mode == 2) { // 通常表示
                    dialX = normalDialX;
                    leftX = normalLeftX;
                    rightX = normalRightX;
                    backgroundX = normalBackgroundX;
                    sweepFraction = 0.0f;

                } else { // 片側拡大
                    dialX = altDialX;
                    leftX = altLeftX;
                    rightX = altRightX;
                    backgroundX = altBackgroundX;
                    sweepFraction = 1.0f;
                    // Only now is the dial face switched to the enlarged style; during the slide
                    // toward this mode it kept its normal face. The left panel is rebuilt from the
                    // current item availability.
                    drawDial();
                    drawLeftGauge();
                }
            } else { // アニメーション中
                if (mode == 0 || mode == 2) { // 通常表示へ
                    // Toward the normal layout the fraction falls from 1 to 0; for example 300 ms
                    // in it is 0.7. Once past halfway, the right panel is rebuilt in its normal
                    // shape on every frame.
                    sweepFraction = 1.0f - (now - pressTime) / 1000.0f;
                    if (sweepFraction < 0.5f) {
                        drawRightGauge();
                    }
                } else { // 片側拡大へ
                    // Toward the enlarged layout the fraction rises from 0; at 600 ms it is 0.6,
                    // and from halfway on the right panel is rebuilt in its enlarged shape on
                    // every frame.
                    sweepFraction = (now - pressTime) / 1000.0f;
                    if (sweepFraction > 0.5f) {
                        drawRightGauge();
                    }
                }
                // Linear interpolation between the layouts. With normalDialX 1110, altDialX 366
                // and a fraction of 0.25, the dial sits at 1110 − 744 × 0.25 = 924.
                dialX = (int)(normalDialX + (altDialX - normalDialX) * sweepFraction);
                leftX = (int)(normalLeftX + (altLeftX - normalLeftX) * sweepFraction);
                rightX = (int)(normalRightX + (altRightX - normalRightX) * sweepFraction);
                backgroundX = (int)(normalBackgroundX + (altBackgroundX - normalBackgroundX) * sweepFraction);
            }
        }
        if (canvas != null) {
            // Clears the whole frame first. Layers are then painted back to front: band, right
            // panel, left panel, tachometer, so later ones cover earlier ones.
            canvas.drawColor(CarscopeIntegration.backgroundColor);

            // A default Paint draws the band bitmap, then is reused with text settings for the
            // titles, units and values.
            Paint emptyPaint = new Paint();

            if (backgroundBitmap != null) {
                // 背景を描画
                canvas.drawBitmap(backgroundBitmap, backgroundX, 0, emptyPaint);

                // ゲージ名を書き込む
                emptyPaint.setAntiAlias(true);
                emptyPaint.setTextSize(0.03f * surfaceHeight);
                emptyPaint.setColor(CarscopeIntegration.titleColor);
                emptyPaint.setTextAlign(Paint.Align.CENTER);

                // Titles use the titleAnchors laid out in surfaceChanged, moved by the band's
                // current x.
                for (int i = 0; i < gauges.length; ++i) {
                    canvas.drawText(gauges[i].getTitle(),
                        (float) backgroundX + titleAnchors[i].x, titleAnchors[i].y,
                        emptyPaint);
                }
                // 単位を書き込む
                emptyPaint.setTextSize(0.03f * surfaceHeight);
                emptyPaint.setTextAlign(Paint.Align.LEFT);
                for (int i = 0; i < gauges.length; ++i) {
                    // Units turn grey for items the vehicle does not report.
                    if (gauges[i].isAvailable()) {
                        emptyPaint.setColor(Color.WHITE);
                    } else {
                        emptyPaint.setColor(Color.GRAY);
                    }
                    canvas.drawText(gauges[i].getUnit(),
                        (float) backgroundX + unitAnchors[i].x, unitAnchors[i].y,
                        emptyPaint);
                }
                // Titles and units are shown even without a connection; readings are drawn only
                // when connected and data exists.
                if (ObdConnection.getInstance().isConnected()) {
                    // センサー値を書き込む
                    if (activeData != null) {
                        emptyPaint.setTextAlign(Paint.Align.RIGHT);
                        emptyPaint.setTextSize(0.07f * surfaceHeight);
                        // Colour choice per value: grey if the item is unavailable, light blue in
                        // peak hold, light red on an alert's blink-on half, otherwise white.
                        // Values are right-aligned so they end at valueAnchors.
                        for (int i = 0; i < gauges.length; ++i) {
                            if (gauges[i].isAvailable()) {
                                if (cs.peakHold) { // ピークホールド表示
                                    emptyPaint.setColor(Color.rgb(128, 128, 255));
                                } else {
                                    if (gauges[i].hasAlert() && blinkOn) { // 薄赤点滅
                                        emptyPaint.setColor(Color.rgb(255, 63, 63));
                                    } else {
                                        emptyPaint.setColor(Color.WHITE); //normal
                                    }
                                }
                            } else { // 非対応
                                emptyPaint.setColor(Color.GRAY);
                            }
                            // Unavailable items still get formatted text, drawn in grey.
                            canvas.drawText(gauges[i].formatReading(activeData),
                                (float) backgroundX + valueAnchors[i].x, valueAnchors[i].y,
                                emptyPaint);
                        }
                    }
                }
            }
            Paint rightPaint = new Paint();
            // drawRightGauge builds rightGaugeBitmap and both right fill images together, so a
            // non-null scale bitmap means the fill images exist.
            if (rightGaugeBitmap != null) {
                // 右のゲージを描画
                rightPaint.setDither(true);
                canvas.drawBitmap(rightGaugeBitmap, rightX, 0, rightPaint);

                // 右上のバーの値を更新
                if (ObdConnection.getInstance().isConnected() && activeData != null) {
                    jp.co.weltavio.app.Carscope.gauge.GaugeRenderer g2 = cs.model.getItem(2);
                    // The upper right bar always reads item 2, the same item drawRightGauge labels
                    // it with.
                    float v = g2.convertReading(activeData);
                    float maxValue = g2.getMaxValue();
                    float minValue = g2.getMinValue();
                    // The reading is clamped to the item's range, turned into a 0..1 fraction, and
                    // the displayed level then moves toward it by at most 0.05 per frame. Example:
                    // range 0 to 200 and a reading of 150 give 0.75. From a level of 0.6 the bar
                    // shows 0.65 this frame and reaches 0.75 two frames later.
                    v = Math.min(Math.max(v, minValue), maxValue);
                    v = (v - minValue) / (maxValue - minValue);
                    rightBarLevel = Math.min(rightBarLevel + 0.05f, Math.max(rightBarLevel - 0.05f, v));

                    // The source is the bottom level × height of the track. Both bitmaps are drawn
                    // at y 0, so the destination is the same rectangle moved right by rightX.
                    Rect bounds = new Rect(rightBarRect.left,
                        (int)(rightBarRect.bottom - rightBarLevel * rightBarRect.height()),
                        rightBarRect.right,
                        rightBarRect.bottom);
                    Rect destBounds = new Rect(bounds);
                    destBounds.offset(rightX, 0);
                    // The warn image replaces the normal fill only on the blink-on half of the
                    // cycle, and never in peak hold, so an alerting bar flashes.
                    if (g2.hasAlert() && (!cs.peakHold) && blinkOn) { // 警告点滅
                        canvas.drawBitmap(rightGaugeWarn, bounds, destBounds, rightPaint);
                    } else {
                        canvas.drawBitmap(rightGaugeNormal, bounds, destBounds, rightPaint);
                    }

                    // 右下のバーの値を更新
                    if (mode == 1 && DataHub.getInstance().isOilTempAvailable()) {
                        g2 = cs.model.getItem(20);
                    } else {
                        g2 = cs.model.getItem(23);
                    }
                    v = g2.convertReading(activeData);
                    maxValue = g2.getMaxValue();
                    minValue = g2.getMinValue();
                    v = Math.min(Math.max(v, minValue), maxValue);
                    v = (v - minValue) / (maxValue - minValue);
                    // Same clamp, normalise and 0.05-per-frame easing as the upper bar, kept in
                    // its own level field.
                    rightBarLevelLower = Math.min(rightBarLevelLower + 0.05f, Math.max(rightBarLevelLower - 0.05f, v));

                    bounds = new Rect(rightBarRectLower.left,
                        (int)(rightBarRectLower.bottom - rightBarLevelLower * rightBarRectLower.height()),
                        rightBarRectLower.right, rightBarRectLower.bottom);
                    destBounds = new Rect(bounds);
                    destBounds.offset(rightX, 0);
                    if (g2.hasAlert() && (!cs.peakHold) && blinkOn) { // 警告点滅
                        canvas.drawBitmap(rightGaugeWarn, bounds, destBounds, rightPaint);
                    } else {
                        canvas.drawBitmap(rightGaugeNormal, bounds, destBounds, rightPaint);
                    }
                }
            }
            // The left panel is drawn after the right, so it covers the right panel where they
            // overlap in the normal layout.
            Paint leftPaint = new Paint();
            if (leftGaugeBitmap != null) {
                // 左のゲージを描画
                leftPaint.setDither(true);
                canvas.drawBitmap(leftGaugeBitmap, leftX, 0, leftPaint);

                // 左上のバーの値を更新
                if (ObdConnection.getInstance().isConnected() && activeData != null) {
                    // Same availability test as drawLeftGauge, evaluated on every frame.
                    jp.co.weltavio.app.Carscope.gauge.GaugeRenderer g0 = cs.model.getItem(17).isAvailable() && !cs.model.getItem(12).isAvailable()
                        ? cs.model.getItem(17)
                        : cs.model.getItem(12);
                    float v0 = g0.convertReading(activeData);
                    float maxValue0 = g0.getMaxValue();
                    float minValue0 = g0.getMinValue();
                    v0 = Math.min(Math.max(v0, minValue0), maxValue0);
                    v0 = (v0 - minValue0) / (maxValue0 - minValue0);
                    // Upper left level, eased by at most 0.05 per frame like the right bars.
                    leftBarLevel = Math.min(leftBarLevel + 0.05f, Math.max(leftBarLevel - 0.05f, v0));
                    Rect bounds0 = new Rect(leftBarRect.left,
                        (int)(leftBarRect.bottom - leftBarLevel * leftBarRect.height()),
                        leftBarRect.right,
                        leftBarRect.bottom);
                    Rect destBounds0 = new Rect(bounds0);
                    destBounds0.offset(leftX, 0);
                    if (g0.hasAlert() && (!cs.peakHold) && blinkOn) { // 警告点滅
                        canvas.drawBitmap(leftGaugeWarn, bounds0, destBounds0, leftPaint);
                    } else {
                        canvas.drawBitmap(leftGaugeNormal, bounds0, destBounds0, leftPaint);
                    }

                    // 左下のバーの値を更新
                    jp.co.weltavio.app.Carscope.gauge.GaugeRenderer g1 = cs.model.getItem(19).isAvailable() && !cs.model.getItem(18).isAvailable()
                        ? cs.model.getItem(19)
                        : cs.model.getItem(18);
                    float v1 = g1.convertReading(activeData);
                    float maxValue1 = g1.getMaxValue();
                    float minValue1 = g1.getMinValue();
                    v1 = Math.min(Math.max(v1, minValue1), maxValue1);
                    v1 = (v1 - minValue1) / (maxValue1 - minValue1);
                    // Lower left level, eased the same way; g1 follows the item 19 or item 18
                    // choice made in drawLeftGauge.
                    leftBarLevelLower = Math.min(leftBarLevelLower + 0.05f, Math.max(leftBarLevelLower - 0.05f, v1));
                    Rect bounds1 = new Rect(leftBarRectLower.left,
                        (int)(leftBarRectLower.bottom - leftBarLevelLower * leftBarRectLower.height()),
                        leftBarRectLower.right, leftBarRectLower.bottom);
                    Rect destBounds1 = new Rect(bounds1);
                    destBounds1.offset(leftX, 0);
                    if (g1.hasAlert() && (!cs.peakHold) && blinkOn) {
                        canvas.drawBitmap(leftGaugeWarn, bounds1, destBounds1, leftPaint);
                    } else {
                        canvas.drawBitmap(leftGaugeNormal, bounds1, destBounds1, leftPaint);
                    }
                }
            }
            // タコメーターを描画
            Paint semiTransparent = new Paint();
            if (dialBitmap != null) {
                // タコメーターの枠に応じたアニメーション分のサイズを計算
                int offset = (int)(0.05f * panelWidth * sweepFraction);
                int size = panelWidth + offset * 2;
                // グラデーションを描画
                float[] pos; //positions
                int[] color; //colors
                // The normal gradient is also used during a slide in either direction, matching
                // the dial face, which keeps its normal style throughout any slide that onTouchUp
                // starts.
                if (mode == 0 || mode == 2 || animating) { // デフォルトモードまたはアニメーション中
                    pos = new float[]{0.5f, 0.8f};
                    if (ObdConnection.getInstance().isConnected() && !cs.peakHold) {
                        // The outer ring turns red on the blink-on half when engine speed has
                        // reached the warning rev, meaning it is not below it; equality still
                        // warns.
                        if ((activeData != null) && blinkOn
                            && (!(AppSettings.getInstance().getWarningRev() > activeData.getEngineSpeed()))
                        ) {
                            color = new int[]{Color.BLACK, Color.rgb(192, 64, 64)};
                        } else {
                            color = new int[]{Color.BLACK, Color.rgb(50, 50, 200)};
                        }
                    } else { // 未接続時またはピークホールド時
                        color = new int[]{Color.BLACK, Color.rgb(50, 50, 200)};
                    }
                } else { // 片側拡大のモード
                    // Enlarged style: a narrow black-to-white band from 55% to 65% of the radius.
                    // The black numerals lie beyond it, on white.
                    pos = new float[]{0.55f, 0.65f};
                    if ( ObdConnection.getInstance().isConnected() && !cs.peakHold ) {
                        if ((activeData != null) && blinkOn
                            && (!(AppSettings.getInstance().getWarningRev() > activeData.getEngineSpeed()))
                        ) {
                            color = new int[]{Color.BLACK, Color.rgb(192, 64, 64)};
                        } else {
                            color = new int[]{Color.BLACK, Color.WHITE};
                        }
                    } else { // 未接続時またはピークホールド時
                        color = new int[]{Color.BLACK, Color.WHITE};
                    }
                }
                semiTransparent.setShader(
                    new RadialGradient(dialX + size / 2.0f, size / 2.0f - offset, size / 2.0f,
                        color, pos, Shader.TileMode.CLAMP));
                // The circle is slightly smaller than the gradient's radius; the face bitmap is
                // then stretched from panelWidth to size × size over it.
                canvas.drawCircle(dialX + size / 2.0f, size / 2.0f - offset, 0.98f * (size / 2.0f), semiTransparent);
                semiTransparent.setShader(null);

                semiTransparent.setFilterBitmap(true);
                semiTransparent.setDither(true);
                canvas.drawBitmap(dialBitmap,
                    new Rect(0, 0, dialBitmap.getWidth(), dialBitmap.getHeight()),
                    new Rect(dialX, -offset, dialX + size, size - offset),
                    semiTransparent);
                // 針を描画
                if (ObdConnection.getInstance().isConnected()) {
                    // The needle and readouts are skipped during a slide or without data, and the
                    // else branch resets tachoAngle.
                    if ((!animating) && (activeData != null)) {
                        // 座標を計算
                        semiTransparent.setAntiAlias(true);
                        semiTransparent.setFilterBitmap(true);
                        jp.co.weltavio.app.Carscope.gauge.GaugeRenderer g = cs.model.getItem(0);
                        // The speed text is item 0's converted reading, truncated to an integer.
                        int speed = (int) g.convertReading(activeData);
                        // スピードを文字表示
                        semiTransparent.setTextSize(0.13f * size);
                        semiTransparent.setTextAlign(Paint.Align.CENTER);
                        semiTransparent.setTypeface(Typeface.MONOSPACE);
                        if (cs.peakHold) { // only peak hold has blue color
                            semiTransparent.setColor(Color.rgb(128, 128, 255));
                        } else {
                            // The speed warning compares the raw SensorData speed with the
                            // setting, not the converted value shown.
                            if ((activeData.getSpeed() > AppSettings.getInstance().getWarningSpeed()) && blinkOn) {
                                semiTransparent.setColor(Color.rgb(255, 63, 63));
                            } else {
                                semiTransparent.setColor(Color.WHITE);
                            }
                        }
                        canvas.drawText(Integer.toString(speed),
                            dialX + size / 2.0f, 0.35f * size - offset, semiTransparent);
                        // 単位を文字表示
                        semiTransparent.setTextSize(0.04f * size);
                        semiTransparent.setTypeface(Typeface.DEFAULT);
                        semiTransparent.setColor(Color.WHITE);
                        canvas.drawText(g.getUnit(),
                            dialX + size / 2.0f, 0.45f * size - offset, semiTransparent);
                        // ピークホールド表示文字
                        if (cs.peakHold) {
                            semiTransparent.setTextSize(0.05f * size);
                            semiTransparent.setTextAlign(Paint.Align.CENTER);
                            semiTransparent.setTypeface(Typeface.DEFAULT);
                            semiTransparent.setColor(CarscopeIntegration.titleColor);
                            canvas.drawText("PEAK", dialX + size * 0.5f, 0.6f * size - offset, semiTransparent);
                        }
                        // トリップ距離(km)
                        float distance = activeData.getDriveDistance() / 1000.0f;
                        // トリップメーター(Distance+Unit)を文字表示
                        semiTransparent.setTextSize(0.04f * size);
                        semiTransparent.setTextAlign(Paint.Align.LEFT);
                        semiTransparent.setTypeface(Typeface.DEFAULT);
                        semiTransparent.setColor(Color.WHITE);
                        canvas.drawText("TRIP",
                            dialX + size * 0.35f, 0.7f * size - offset, semiTransparent);
                        semiTransparent.setTextAlign(Paint.Align.RIGHT);
                        semiTransparent.setTypeface(Typeface.MONOSPACE);
                        if (AppSettings.getInstance().getUnitType() == 0) {
                            canvas.drawText(new StringBuilder().append(distanceFormat.format(distance))
                                .append("km").toString(),
                                dialX + size * 0.65f, 0.7f * size - offset, semiTransparent);
                        } else {
                            canvas.drawText(new StringBuilder().append(distanceFormat.format(UnitUtils.kmToMiles(distance)))
                                .append("mi").toString(),
                                dialX + size * 0.65f, 0.7f * size - offset, semiTransparent);
                        }
                        // 針の回転角をrpmから計算
                        int offsetDegrees = 60; // 目盛りの開始角
                        // These three values must match drawDial's numerals: start angle,
                        // full-scale rpm and sweep for the current mode.
                        int max = 8000; // デフォルトの最大値
                        int sweepDegrees = 240; // デフォルトの目盛り範囲の角度
                        if (mode == 1) {
                            offsetDegrees = 90;
                            max = 10000;
                            sweepDegrees = 300;
                        }
                        // Fraction of full scale, capped at max. For example 3000 rpm in the
                        // normal layout gives 3000/8000 = 0.375, and 0.375 × 240 + 60 = 150
                        // degrees, the angle of numeral 3.
                        float angle = (float) Math.min(activeData.getEngineSpeed(), max) / max;
                        // 針の動きを1フレームあたり0.05までに制限する
                        angle = Math.min(tachoAngle + 0.05f, Math.max(tachoAngle - 0.05f, angle));

                        // 回転中心を計算
                        Point center = new Point(size / 2 + dialX, size / 2 - offset);
                        // 回転
                        canvas.save();
                        // The needle image is drawn pointing left from the centre (180 degrees),
                        // so the rotation subtracts 180 to aim it at the scale angle.
                        canvas.rotate(angle * sweepDegrees + offsetDegrees - 180, center.x, center.y);
                        // 針の先端を画像の高さの中心に合わせる
                        Bitmap needle;
                        // The enlarged layout uses a different needle image.
                        if (mode == 1) {
                            needle = GaugeBitmaps.getInstance().getNeedlePeak();
                        } else {
                            needle = GaugeBitmaps.getInstance().getNeedleNormal();
                        }
                        float hand = size * 0.4f; // 針の表示長
                        // The height keeps the image's aspect ratio at the scaled length hand,
                        // which is 40% of the dial size.
                        float needleHeight = needle.getHeight() * hand / needle.getWidth();
                        canvas.drawBitmap(needle,
                            new Rect(0, 0, needle.getWidth(), needle.getHeight()),
                            new RectF(center.x - hand, center.y - needleHeight / 2.0f, center.x, center.y + needleHeight / 2.0f),
                            semiTransparent);
                        canvas.restore();
                        // 前フレームとの中間位置に半透明の針を描く
                        float average = sweepDegrees * ((tachoAngle + angle) / 2) + offsetDegrees;
                        semiTransparent.setColor(Color.argb(63, 255, 255, 255));
                        canvas.save();
                        canvas.rotate(average - 180, center.x, center.y);
                        canvas.drawBitmap(needle,
                            new Rect(0, 0, needle.getWidth(), needle.getHeight()),
                            new RectF(center.x - hand, center.y - needleHeight / 2.0f, center.x, center.y + needleHeight / 2.0f),
                            semiTransparent);
                        canvas.restore();
                        // Stored for the next frame's step limit and ghost needle.
                        tachoAngle = angle;
                    } else { // アニメーション中またはデータなしの時は初期化
                        tachoAngle = 0.0f;
                    }
                }
            }
        }

        // 5秒に1度ゲージ項目を更新
        long now = System.currentTimeMillis();
        // Rotates the band's items roughly every 5 s.
        if ((now - lastRefreshTime) > 5000) {
            refreshGaugeItems();
        }

        // ゲージ用点滅サイクル処理
        now = System.currentTimeMillis();
        // Blink cycle: with lastBlinkTime t, frames before t+500 are off and frames from t+500 to
        // t+1000 are on. The first frame after t+1000 is off and starts a new cycle. lastBlinkTime
        // starts at 0, so the very first frame only starts a cycle.
        if ( ( (now - lastBlinkTime) >= 500) && ((now - lastBlinkTime) <= 1000) ){
            blinkOn = true;
        } else {
            blinkOn = false;
        }

        if ( (now - lastBlinkTime) > 1000) {
            lastBlinkTime = now;
        }
    }

    /** タッチイベント処理 (表示モードの切替) */
    @Override
    public final void onTouchUp(float x, float y) {
        // Taps during the one-second slide are ignored. The tap position is not used, so any tap
        // toggles the layout.
        if ( !animating ) {
            animating = true;
            if ((mode == 0) || (mode == 2)) {
                // Going to enlarged: the dial and left panel keep their current faces until
                // drawFrame ends the slide.
                mode = 1;
                AppSettings.getInstance().setScaleMode(mode);
            } else {
                // Going back to normal uses mode 2 when surfaceChanged found a saved mode 2, else
                // mode 0. Either way the choice is saved.
                if ( alternateMode ) {
                    mode = 2;
                    AppSettings.getInstance().setScaleMode(mode);
                } else {
                    mode = 0;
                    AppSettings.getInstance().setScaleMode(mode);
                }
                // Redrawn now in normal style, so the dial face is normal for the whole slide.
                drawDial();
                drawLeftGauge();
            }
            // Set last; drawFrame measures the slide from this moment.
            pressTime = System.currentTimeMillis();
        }
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Runs first; the layout below reads the superclass's surfaceWidth and surfaceHeight.
        super.surfaceChanged(holder, format, width, height);
        try {
            // パネルサイズを決定
            panelWidth = surfaceHeight;
            sideWidth = (surfaceWidth - panelWidth) / 2;
            backgroundWidth = (int)(surfaceWidth / 3.0f);
            // Normal layout for that example: the dial sits at 1110 with a quarter of it past the
            // right edge. The left panel is at 480 and the right at 795, both partly under the
            // dial, and the band is at 0.
            normalDialX = surfaceWidth - panelWidth * 3 / 4;
            normalLeftX = (int)((backgroundWidth) * 3.0f / 4.0f);
            normalRightX = (int)((backgroundWidth + sideWidth) * 3.0f / 4.0f);
            normalBackgroundX = 0;
            // Enlarged layout: the left panel is at 0 and the right panel flush with the right
            // edge at 1500. The dial sits at 366, overlapping the left panel by 5% of panelWidth,
            // and the band is at −640, off screen.
            altDialX = (int)(sideWidth - panelWidth * 0.05f);
            altLeftX = 0;
            altRightX = surfaceWidth - sideWidth;
            altBackgroundX = -backgroundWidth;

            //表示モード描画
            mode = AppSettings.getInstance().getScaleMode(); // 0,2:通常 1:片側拡大
            if ( mode == 2 ) {
                alternateMode = true;
            }
            // Promotion mode forces the normal layout without changing the saved setting.
            if ( AppSettings.getInstance().isPromotionMode() ){
                mode = 0;
            }
            if (mode == 0 || mode == 2) {
                dialX = normalDialX;
                leftX = normalLeftX;
                rightX = normalRightX;
                backgroundX = normalBackgroundX;
                sweepFraction = 0.0f;
            } else {
                dialX = altDialX;
                leftX = altLeftX;
                rightX = altRightX;
                backgroundX = altBackgroundX;
                sweepFraction = 1.0f;
            }

            // 計器類を描画
            if (surfaceWidth > 0 && surfaceHeight > 0) {
                drawDial();
                drawLeftGauge();
                drawRightGauge();

                // 背景を描画

                if (backgroundBitmap != null) {
                    // The band is rebuilt at the new size on every call, unlike the panel bitmaps,
                    // which are created only when null.
                    backgroundBitmap.recycle();
                    backgroundBitmap = null;
                }
                // RGB_565 suits the band because it is opaque, painted over backgroundColor.
                backgroundBitmap = Bitmap.createBitmap(backgroundWidth, surfaceHeight, Bitmap.Config.RGB_565);

                Canvas canvas = new Canvas(backgroundBitmap);
                canvas.drawColor(CarscopeIntegration.backgroundColor);

                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setFilterBitmap(true);

                // frameMargin is the gap from the left edge, and shadowOffset is how far right the
                // inner arc sits, which is the band's width.
                final int frameMargin = (int)(backgroundWidth * 0.02f);
                final int shadowOffset = (int)(backgroundWidth * 0.6f);

                final int scaleMarginEx = (int)(backgroundWidth * 0.015f);

                // Like the panel ovals, this is a circle, 1.6 × surfaceHeight each way because
                // panelWidth equals surfaceHeight, and it overhangs the bitmap top and bottom.
                // shadowRect is the same circle moved right by shadowOffset.
                RectF oval = new RectF(frameMargin, surfaceHeight * -0.3f,
                    frameMargin + panelWidth * 2 * 0.8f, surfaceHeight * 1.3f);
                RectF shadowRect = new RectF(oval);
                shadowRect.left += shadowOffset;
                shadowRect.right += shadowOffset;

                // 背景の半円を描画
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.BLACK);

                // The painting order builds the band. First a black left half-disc, then a
                // 100-degree wedge (130 to 230 degrees) whose gradient fades from barColorStart at
                // the outer edge to transparent shadowOffset further right. Last, the shifted dark
                // grey half-disc covers everything inside the band, leaving a crescent between the
                // two arcs.
                canvas.drawArc(oval, 90, 180, true, paint);

                // グラデーションの扇形を描画
                paint.setStrokeWidth(scaleMarginEx);
                paint.setColor(Color.WHITE);
                paint.setStyle(Paint.Style.FILL);
                paint.setShader(new LinearGradient(oval.left, 0, oval.left + shadowOffset, 0,
                    new int[]{CarscopeIntegration.barColorStart, Color.TRANSPARENT}, null, Shader.TileMode.CLAMP));
                canvas.drawArc(oval, 130, 100, true, paint);
                paint.setShader(null);

                // 右へずらした半円を描画
                paint.setColor(Color.rgb(25, 25, 25));
                canvas.drawArc(shadowRect, 90, 180, true, paint);

                // 白い外周線の描画
                paint.setColor(Color.WHITE);
                paint.setStyle(Paint.Style.STROKE);
                // White outlines along both arcs over the same 100 degrees as the wedge.
                canvas.drawArc(oval, 130, 100, false, paint);
                canvas.drawArc(shadowRect, 130, 100, false, paint);

                // 項目の区切り線
                float x0, x1, x2, x3, x4, x5;
                float y0, y1, y2, y3, y4, y5;
                // Boundary points on the outer arc, from 219 degrees at the top down to 141 at the
                // bottom, split the band into five item rows, with row 0 at the top.
                x0 = (float)(oval.centerX() + oval.width() * 0.5 * Math.cos(Math.toRadians(219)));
                y0 = (float)(oval.centerY() + oval.width() * 0.5 * Math.sin(Math.toRadians(219)));

                x1 = (float)(oval.centerX() + oval.width() * 0.5 * Math.cos(Math.toRadians(202.4f)));
                y1 = (float)(oval.centerY() + oval.width() * 0.5 * Math.sin(Math.toRadians(202.4f)));

                x2 = (float)(oval.centerX() + oval.width() * 0.5 * Math.cos(Math.toRadians(187.3f)));
                y2 = (float)(oval.centerY() + oval.width() * 0.5 * Math.sin(Math.toRadians(187.3f)));

                x3 = (float)(oval.centerX() + oval.width() * 0.5 * Math.cos(Math.toRadians(172.7f)));
                y3 = (float)(oval.centerY() + oval.width() * 0.5 * Math.sin(Math.toRadians(172.7f)));

                x4 = (float)(oval.centerX() + oval.width() * 0.5 * Math.cos(Math.toRadians(157.6f)));
                y4 = (float)(oval.centerY() + oval.width() * 0.5 * Math.sin(Math.toRadians(157.6f)));

                x5 = (float)(oval.centerX() + oval.width() * 0.5 * Math.cos(Math.toRadians(141)));
                y5 = (float)(oval.centerY() + oval.width() * 0.5 * Math.sin(Math.toRadians(141)));

                // shadowRect is oval moved by shadowOffset, so x + shadowOffset at the same y lies
                // on the inner arc; each divider therefore spans the band exactly.
                canvas.drawLine(x1, y1, x1 + shadowOffset, y1, paint);
                canvas.drawLine(x2, y2, x2 + shadowOffset, y2, paint);
                canvas.drawLine(x3, y3, x3 + shadowOffset, y3, paint);
                canvas.drawLine(x4, y4, x4 + shadowOffset, y4, paint);
                // A title's x is the average of its two outer boundary x values plus half of
                // shadowOffset, which is the middle of the band. Rows 3 and 4 use a smaller
                // factor, which moves them left. Each title's y is 6% of the height below its
                // row's upper boundary.
                titleAnchors[0] = new Point((int)((x0 + x1 + shadowOffset) * 0.5f), (int)(surfaceHeight * 0.06f + y0));
                titleAnchors[1] = new Point((int)((x1 + x2 + shadowOffset) * 0.5f), (int)(y1 + surfaceHeight * 0.06f));
                titleAnchors[2] = new Point((int)((x2 + x3 + shadowOffset) * 0.5f), (int)(surfaceHeight * 0.06f + y2));
                titleAnchors[3] = new Point((int)((x3 + x4 + shadowOffset) * 0.47f), (int)(surfaceHeight * 0.06f + y3));
                titleAnchors[4] = new Point((int)((x4 + x5 + shadowOffset) * 0.45f), (int)(surfaceHeight * 0.06f + y4));

                // Each value goes 10% of the height below its title and right of it, by a per-row
                // fraction of shadowOffset.
                valueAnchors[0] = new Point((int)(titleAnchors[0].x + shadowOffset * 0.1f), (int)(titleAnchors[0].y + surfaceHeight * 0.1f));
                valueAnchors[1] = new Point((int)(titleAnchors[1].x + shadowOffset * 0.15f), (int)(titleAnchors[1].y + surfaceHeight * 0.1f));
                valueAnchors[2] = new Point((int)(titleAnchors[2].x + shadowOffset * 0.15f), (int)(titleAnchors[2].y + surfaceHeight * 0.1f));
                valueAnchors[3] = new Point((int)(titleAnchors[3].x + shadowOffset * 0.25f), (int)(titleAnchors[3].y + surfaceHeight * 0.1f));
                valueAnchors[4] = new Point((int)(titleAnchors[4].x + shadowOffset * 0.3f), (int)(titleAnchors[4].y + surfaceHeight * 0.1f));

                // Units start 5% of shadowOffset right of the value's right edge, on the same
                // baseline.
                unitAnchors[0] = new Point((int)(valueAnchors[0].x + shadowOffset * 0.05f), valueAnchors[0].y);
                unitAnchors[1] = new Point((int)(valueAnchors[1].x + shadowOffset * 0.05f), valueAnchors[1].y);
                unitAnchors[2] = new Point((int)(valueAnchors[2].x + shadowOffset * 0.05f), valueAnchors[2].y);
                unitAnchors[3] = new Point((int)(valueAnchors[3].x + shadowOffset * 0.05f), valueAnchors[3].y);
                unitAnchors[4] = new Point((int)(valueAnchors[4].x + shadowOffset * 0.05f), valueAnchors[4].y);
            }

            // 初回描画
            renderFrame();

        } catch(Exception e) {

        }
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        // Recycles and nulls all eight bitmaps. The nulling matters because drawDial and the panel
        // methods create their bitmaps only when null, so the next surfaceChanged builds them at
        // the new surface size. Until then drawFrame skips every layer whose bitmap is null.
        super.surfaceDestroyed(holder);
        if (dialBitmap != null) {
            dialBitmap.recycle();
        }
        dialBitmap = null;

        if (leftGaugeBitmap != null) {
            leftGaugeBitmap.recycle();
        }
        leftGaugeBitmap = null;

        if (rightGaugeBitmap != null) {
            rightGaugeBitmap.recycle();
        }
        rightGaugeBitmap = null;

        if (backgroundBitmap != null) {
            backgroundBitmap.recycle();
        }
        backgroundBitmap = null;

        if (leftGaugeNormal != null) {
            leftGaugeNormal.recycle();
        }
        leftGaugeNormal = null;

        if (leftGaugeWarn != null) {
            leftGaugeWarn.recycle();
        }
        leftGaugeWarn = null;

        if (rightGaugeNormal != null) {
            rightGaugeNormal.recycle();
        }
        rightGaugeNormal = null;

        if (rightGaugeWarn != null) {
            rightGaugeWarn.recycle();
        }
        rightGaugeWarn = null;
    }
}
