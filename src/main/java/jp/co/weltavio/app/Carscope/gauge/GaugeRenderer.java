/*
 * Draws one sensor gauge on Android canvases in several visual styles. Subclasses supply the value
 * conversion, range, title, name and unit. draw() paints a background, then a static face that is
 * cached in faceBitmap on first use and scaled into bounds. While connected it adds a needle, ring
 * or bar, placed by smoothedValue; every indicator moves that value at most 0.05 per call toward
 * the live reading, or toward selectedEntry, a peak snapshot taken while selectionActive is set.
 * Other entry points draw a numeric readout, fill and glow bars, two scrolling graphs over DataHub
 * history, and a time-windowed chart on the SurfaceView given to attach(). setBounds() must come
 * before draw(), attach() before drawHistoryChart(), prepare() sets the shadow size, and release()
 * drops the face cache and resets the position to the zero point.
 */
package jp.co.weltavio.app.Carscope.gauge;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuff.Mode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.List;

import jp.co.weltavio.app.Carscope.CarscopeApplication;
import jp.co.weltavio.app.Carscope.R;
import jp.co.weltavio.app.Carscope.common.DataHub;
import jp.co.weltavio.app.Carscope.common.DriveRecord;
import jp.co.weltavio.app.Carscope.common.GaugeBitmaps;
import jp.co.weltavio.app.Carscope.common.ObdConnection;
import jp.co.weltavio.app.Carscope.common.SensorData;
import jp.co.weltavio.app.Carscope.common.UnitUtils;
import jp.co.weltavio.app.Carscope.setting.AppSettings;

public abstract class GaugeRenderer {

      protected TextView minLabel;
      protected TextView maxLabel;
      protected TextView centerLabel;
      protected SurfaceView backdropView;

      /**
       * Its width and height size the history chart, so drawHistoryChart depends on attach()
       * having stored it.
       */
      private SurfaceView surfaceView;  // アタッチ時にセットされる
      private TextView titleView;
      TextView valueView;
      private TextView unitView;
      /**
       * Taken from surfaceView in attach(); drawHistoryChart locks a canvas from it and posts that
       * canvas back in its finally block.
       */
      private SurfaceHolder surfaceHolder;

      /**
       * Used only when the meter style setting is 0. Values: 1 is a round dial with a line needle,
       * 2 a shallow arc with a short needle, 3 a half ring lit in segments, and 4 a horizontal bar
       * with a marker line. Any other value draws only the bezel bitmap and the background disc.
       */
      protected int faceStyle = 0;
    /**
     * Selects per-sensor tweaks. It sets the label text size in the bitmap dials and divides
     * labels by 1000 for type 1 (and by 10 for types 2, 9, 20 and 21 in the compact dial). It also
     * picks paired-channel titles in attach() and, with the ECU type, fixed chart ranges for types
     * 10/11 and 15/16.
     */
    protected int displayType = 0;
      protected boolean enabled = false;

    /**
     * Formats every numeric readout: formatReading, drawReadout and drawValueBar all go through
     * it. The constructor fixes it to whole numbers with no grouping, so decimals in the readout
     * appear only if a subclass changes this formatter.
     */
    protected NumberFormat valueFormat = NumberFormat.getInstance();
    /**
     * Copied into labelFormat before each scale-label pass, so it controls label precision only;
     * readouts use valueFormat instead.
     */
    protected int decimalDigits = 0;

      /**
       * Holds the static face (bezel or meter bitmap plus ticks and labels) at the bounds size of
       * the first draw(). It is reused on every later draw until release() or finalize() recycles
       * it and sets it back to null.
       */
      private Bitmap faceBitmap = null;
      /**
       * Screen rectangle for draw() and the indicators; draw() returns at once while it is null.
       * setBounds stores the caller's Rect itself, so later edits to that object move the gauge.
       */
      private Rect bounds = null;

      /**
       * Start of the current alert blink cycle in milliseconds. Callers show the alert look for
       * the first 500 ms after it and the normal look for the next 500 ms, then reset it once more
       * than 1000 ms have passed.
       */
      private long pulseTime = 0;
      /**
       * While true, every indicator and readout shows selectedEntry instead of the live reading
       * from DataHub.
       */
      private boolean selectionActive = false;
      /**
       * Copy of DataHub's peak data, taken the first time a selected indicator draws and kept for
       * later frames. Every unselected draw sets it back to null, so the next selection takes a
       * fresh snapshot.
       */
      private SensorData selectedEntry = null;

      /**
       * Colours for the fill bar in its normal state and in the second half of each alert blink;
       * set by setGradientColors.
       */
      private int[] gradientColors = null;

      /**
       * Shared indicator position as a 0..1 fraction of the range. Each draw moves it at most 0.05
       * toward the target, so a jump from the bottom of the range to the top takes 20 frames. All
       * indicator kinds write it, so two kinds drawn each frame would step it twice.
       */
      private float smoothedValue = 0;
      /**
       * Formatter for scale labels. Every routine sets its digit counts before use, because
       * drawHistoryChart may have left them at 0 or 3 fraction digits.
       */
      private NumberFormat labelFormat = NumberFormat.getInstance();
      /**
       * Shadow blur and x offset for text and needles. prepare() sets it to 0.5% of the display
       * height; until then it is 0, which draws no shadow.
       */
      private float shadowRadius = 0;
      /**
       * Created in attach() and bound to that thread's looper; drawHistoryChart posts the nearest
       * reading's text through it so the update runs on that thread.
       */
      private Handler handler = null;

    /**
     * Sets valueFormat to integers with at least one digit and no thousands separator. With the
     * default half-even rounding, 1234.6 prints as 1235 and 12.5 as 12.
     */
    public GaugeRenderer() {
          valueFormat.setMinimumFractionDigits( 0 );
          valueFormat.setMaximumFractionDigits( 0 );
          valueFormat.setMinimumIntegerDigits( 1 );
          valueFormat.setGroupingUsed( false );
      }

      /**
       * 円形の盤面を描画します。
       */
      private void drawRoundDial(Canvas canvas) {
          int w = canvas.getWidth();
          int h = canvas.getHeight();

          PointF center = new PointF( w / 2f, h / 2f );

          Paint p = new Paint();
          p.setAntiAlias(true);
          p.setStyle(Style.FILL);

          // The dial radius is 40% of the smaller side. On a 500x400 canvas that is min(200, 160)
          // = 160 px, centred at (250, 200).
          float radius = Math.min(w * 0.4f, h * 0.4f);
          float left = center.x - radius;
          float top = center.y - radius;
          float right = center.x + radius;
          float bottom = center.y + radius;
          RectF oval = new RectF(left, top, right, bottom);

          float centerX = center.x;
          float centerY = center.y;
          // The ring gradient is transparent inside 80% of the radius, then goes primary to
          // secondary to primary across the outer fifth. The filled 270° wedge therefore shows
          // only as a coloured rim.
          int[] colors = {Color.TRANSPARENT, UnitUtils.getPrimaryColor(3),
                  UnitUtils.getSecondaryColor(3),
                  UnitUtils.getPrimaryColor(3)};
          float[] positions = {0.8f, 0.8f, 0.9f, 1f};
          Shader shader = new RadialGradient(centerX,
                  centerY, radius, colors, positions, Shader.TileMode.CLAMP);
          p.setShader(shader);

          p.setColor(Color.BLACK);

          // Canvas angles run clockwise from three o'clock. The wedge starts at 135° (lower left)
          // and sweeps 270° to 405°, which is 45° (lower right), leaving the bottom quarter open.
          canvas.drawArc(oval, 135, 270, true, p);

          // From here the same paint uses a grey-to-black diagonal gradient for the tick marks
          // instead of the ring colours.
          LinearGradient shader1 = new LinearGradient(0, 0,
                  canvas.getWidth(), canvas.getHeight(), new int[]{Color.rgb(0x2A, 0x2A, 0x2A), Color.BLACK}, null, Shader.TileMode.CLAMP);
          p.setShader(shader1);

          float minVal = getMinValue();
          float maxVal = getMaxValue();
        ScaleParams scaleParams = createScale();
        float scaleMin = scaleParams.minStep;
        float scaleMax = scaleParams.maxStep;
        float scaleText = scaleParams.scale;

          p.setStrokeWidth(w * 0.006f);
        // Minor ticks run from 90% of the radius to the rim and major ticks from 80% to the rim;
        // the labels sit on a circle at 65%.
        float tickStart = radius * 0.80f;
        float tickEnd = radius * 0.90f;
        float labelRadius = radius * 0.65f;
        // Tick counts truncate range/step. A range of 0..8000 with steps 250 and 1000 gives 32
        // minor and 8 major intervals. Both loops include index equal to the count, so a tick also
        // lands on the 45° end. The steps come from createScale().
        int totalSmallTicks = (int) ((maxVal - minVal) / scaleMin);
        int totalBigTicks = (int) ((maxVal - minVal) / scaleMax);

        for (int i = 0; i <= totalSmallTicks; i++) {
              // Ticks are spread evenly over 270°; tick 8 of 32 sits at 135 + 270×8/32 = 202.5°.
              float angle = 135 + (270f * i) / totalSmallTicks;
            canvas.drawLine((float) (center.x + Math.cos(Math.toRadians(angle)) * tickEnd),
                    (float) (center.y + Math.sin(Math.toRadians(angle)) * tickEnd),
                    (float) (center.x + Math.cos(Math.toRadians(angle)) * radius),
                    (float) (center.y + Math.sin(Math.toRadians(angle)) * radius), p);
          }

          p.setStrokeWidth(w * 0.01f);

          for (int i = 0; i <= totalBigTicks; i++) {
              float angle = 135 + (270f * i) / totalBigTicks;
            canvas.drawLine((float) (center.x + Math.cos(Math.toRadians(angle)) * tickStart),
                    (float) (center.y + Math.sin(Math.toRadians(angle)) * tickStart),
                    (float) (center.x + Math.cos(Math.toRadians(angle)) * radius),
                    (float) (center.y + Math.sin(Math.toRadians(angle)) * radius), p);
          }

          p.setShader( null );

          // Labels are 6% of the canvas height, white, centred on their point, with a shadow
          // offset by shadowRadius and drawn in the bundled font.
          p.setTextSize( h * 0.06f );
          p.setColor( Color.WHITE );
          p.setShadowLayer( shadowRadius, shadowRadius, 1, Color.BLACK );
          labelFormat.setMaximumFractionDigits(decimalDigits);
          labelFormat.setMinimumFractionDigits(decimalDigits);
          labelFormat.setGroupingUsed(false);
          p.setStyle( Style.FILL_AND_STROKE );
          p.setTextAlign( Align.CENTER );
          p.setStrokeWidth( 1 );
          Typeface font_value = Typeface.createFromAsset(CarscopeApplication.getInstance().getAssets(), "teenital.ttf");
          p.setTypeface(font_value);

          // One label per scale step, counted by truncation like the ticks, so 0..8000 with a
          // scale of 2000 gives 5 labels (0 to 4 inclusive).
          int labelCount = (int) ( ( maxVal - minVal ) / scaleText );

        for (int i = 0; i <= labelCount; i++) {
              float angle = 135 + (270f * i) / labelCount;
              float x = (float) (center.x + Math.cos(Math.toRadians(angle)) * labelRadius);
              // Adding a third of the text size to y drops the baseline, so the glyphs sit roughly
              // centred on the label point.
              float y = (float) (center.y + Math.sin(Math.toRadians(angle)) * labelRadius) + p.getTextSize() / 3;

              // A value of exactly zero prints as plain "0", so with decimalDigits 1 it reads "0"
              // rather than "0.0". Display type 1 shows thousands, so with decimalDigits 0 the
              // 3000 label reads "3".
              if (i * scaleText + minVal == 0) {
                  canvas.drawText("0", x, y, p);
              } else if (displayType == 1) {
                  canvas.drawText(labelFormat.format((i * scaleText + minVal) / 1000), x, y, p);
              } else {
                  canvas.drawText(labelFormat.format(i * scaleText + minVal), x, y, p);
            }
        }
    }

    /**
     * Draws a shallow arc face. The circle centre lies below the canvas at 110% of its height, and
     * the radius is 75% of the smaller side. Only the 240° to 300° slice is drawn, so a band
     * curves across the upper canvas, with the range ends printed beneath its ends.
     */
    private void drawArcGauge(Canvas canvas) {
          int w = canvas.getWidth();
          int h = canvas.getHeight();
          PointF center = new PointF(w / 2f, h * 1.1f);

          float radius = Math.min(w * 0.75f, h * 0.75f);

          Paint p = new Paint();
          p.setAntiAlias(true);
          p.setStyle(Style.STROKE);
          RectF oval = new RectF(center.x - radius, center.y - radius, center.x + radius, center.y + radius);

          // The stroke is 15% of the radius, centred on the circle, so the band spans 92.5% to
          // 107.5% of the radius.
          p.setStrokeWidth(radius * 0.15f);

          int[] colors = UnitUtils.getColorPair(1);
          // 中心から左右端までの水平距離
          float offset = (float) (Math.sin(Math.toRadians(30)) * radius);
          // At 240° and 300° the horizontal distance from centre is cos 60° × radius, the same as
          // sin 30° × radius, i.e. half the radius. With a radius of 300 the ends are 150 px
          // either side of centre.
          float x1 = center.x - offset;
          float y1 = 0;
          float x2 = center.x + offset;
          float y2 = y1 + oval.height() / 8;

          // The gradient runs from one arc end to the other, tilting down by an eighth of the oval
          // height, so the colour pair blends along the band.
          LinearGradient shader = new LinearGradient(x1, y1, x2, y2, colors, null, Shader.TileMode.CLAMP);
          p.setShader(shader);

          p.setColor(Color.BLACK);
          float minVal = getMinValue();
          float maxVal = getMaxValue();
        ScaleParams scaleParams = createScale();
        float scaleStartAngle = 240;
        float scaleSweepAngle = 60;
        // The band is split into one segment per major step, each drawn at 95% of its share. Range
        // 0..100 with a step of 20 gives 5 segments 12° apart, each 11.4° long, with 0.6° gaps.
        int labelCount = (int) ( ( maxVal - minVal ) / scaleParams.maxStep );

        float startAngle = scaleStartAngle;
          float sweepAngle = scaleSweepAngle / labelCount;

        for (int i = 0; i < labelCount; i++) {
            canvas.drawArc(oval, startAngle, sweepAngle * 0.95f, false, p);
              startAngle += sweepAngle;
          }

          p.setShader( null );

          p.setTextSize( h * 0.06f );
          p.setColor( Color.WHITE );
          p.setShadowLayer( shadowRadius, shadowRadius, 1, Color.BLACK);
          labelFormat.setMaximumFractionDigits(decimalDigits);
          labelFormat.setMinimumFractionDigits(decimalDigits);
          labelFormat.setGroupingUsed(false);
          p.setStyle( Style.FILL_AND_STROKE );
          p.setTextAlign( Align.CENTER );
          Typeface font_value = Typeface.createFromAsset(CarscopeApplication.getInstance().getAssets(), "teenital.ttf");
          p.setTypeface( font_value );
          p.setStrokeWidth( 1 );

        // Only the range ends are labelled, at the arc-end x positions and at half the centre's y,
        // i.e. 55% of the canvas height. Zero prints as "0" without decimals.
        if (minVal != 0) {
              canvas.drawText(labelFormat.format(minVal), center.x - offset, center.y / 2, p);
          } else {
            canvas.drawText("0", center.x - offset, center.y / 2, p);
         }

        if (maxVal != 0) {
              canvas.drawText(labelFormat.format(maxVal), center.x + offset, center.y / 2, p);
          } else {
            canvas.drawText("0", center.x + offset, center.y / 2, p);
        }
    }

    /**
     * Draws a horizontal scale in a strip from 15% to 85% of the width and 40% to 50% of the
     * height, built from three rows of gradient blocks, with labels above at 35% of the height.
     */
    private void drawBarGauge(Canvas canvas) {
          int w = canvas.getWidth();
          int h = canvas.getHeight();
        PointF center = new PointF(w / 2f, h / 2f);

          Paint p = new Paint();
          p.setAntiAlias(true);
          p.setStyle(Style.FILL);
          p.setColor(Color.BLACK);
          float minVal = getMinValue();
          float maxVal = getMaxValue();
        ScaleParams scaleParams = createScale();
        float scaleMin = scaleParams.minStep;
        float scaleMax = scaleParams.maxStep;
        float scaleText = scaleParams.scale;

          // Despite the name this is a plain rectangle; its edges bound all three rows of blocks
          // and the label spread.
          RectF oval = new RectF(w * 0.15f, h * 0.4f, w * 0.85f, h / 2f);

          LinearGradient shader = new LinearGradient(oval.left, 0, oval.right, 0,
                  new int[]{UnitUtils.getPrimaryColor(7), UnitUtils.getSecondaryColor(7),
                          UnitUtils.getPrimaryColor(7)}, null, Shader.TileMode.CLAMP);
          p.setShader(shader);

        // Top row: one block per major step (maxStep), a quarter of the strip tall, each narrowed
        // by an 8% gap. Range 0..100 with a step of 20 on a 350 px strip gives 5 blocks at a 70 px
        // pitch, each 64.4 px wide.
        float smallTickLeft = oval.left;
        int smallTickTotal = (int) ((maxVal - minVal) / scaleMax);
        float smallTickWidth = oval.width() / smallTickTotal;
        float smallTickHeight = oval.height() * 0.25f;
        float smallTickTop = oval.top;
        float smallTickGap = smallTickWidth * 0.08f;

        for (int i = 0; i < smallTickTotal; i++) {
              canvas.drawRect(new RectF(smallTickLeft, smallTickTop, smallTickLeft + smallTickWidth - smallTickGap, smallTickTop
                      + smallTickHeight), p);

              smallTickLeft += smallTickWidth;
          }

        float bigTickLeft = oval.left;
        // Middle row: one block per minor step (minStep), from 20% to 80% of the strip height,
        // overlapping the other rows. Its gap is 8% of the top-row pitch, so with a minor step of
        // 5 the 17.5 px pitch leaves 11.9 px blocks.
        int bigTickTotal = (int) ((maxVal - minVal) / scaleMin);
        float bigTickWidth = oval.width() / bigTickTotal;
        float bigTickHeight = oval.height() * 0.6f;
        float bigTickTop = oval.top + oval.height() * 0.2f;
        float bigTickGap = smallTickWidth * 0.08f;

        for (int i = 0; i < bigTickTotal; i++) {
              canvas.drawRect(new RectF(bigTickLeft, bigTickTop, bigTickLeft + bigTickWidth - bigTickGap, bigTickTop + bigTickHeight), p);

              bigTickLeft += bigTickWidth;
          }

        // Bottom row repeats the top row's per-major-step blocks in the last quarter of the strip
        // height.
        float labelTickLeft = oval.left;
        float labelTickWidth = oval.width() / smallTickTotal;
        float labelTickTop = oval.top + oval.height() * 0.75f;
        float labelTickBottom = oval.bottom;
        float labelTickGap = smallTickWidth * 0.08f;

        for (int i = 0; i < smallTickTotal; i++) {
              canvas.drawRect(new RectF(labelTickLeft, labelTickTop, labelTickLeft + labelTickWidth - labelTickGap, labelTickBottom),
                      p);

              labelTickLeft += labelTickWidth;
          }

          p.setShader( null );
          p.setStyle( Style.FILL );
          p.setStrokeWidth( 1 );
          p.setColor( Color.WHITE );
          p.setTextSize( h * 0.05f );
          p.setTextAlign( Align.CENTER );

          p.setShadowLayer(shadowRadius, shadowRadius, 1, Color.BLACK);

          // These text settings override the ones just above, so labels end up at 6% of the
          // height, centred, with the bundled font.
          p.setTextSize( h * 0.06f );
          p.setColor( Color.WHITE );
          p.setShadowLayer( shadowRadius, shadowRadius, 1, Color.BLACK );
          labelFormat.setMaximumFractionDigits(decimalDigits);
          labelFormat.setMinimumFractionDigits(decimalDigits);
          labelFormat.setGroupingUsed(false);
          p.setStyle( Style.FILL_AND_STROKE );
          p.setTextAlign( Align.CENTER );
          p.setStrokeWidth( 1 );
          Typeface font_value = Typeface.createFromAsset(CarscopeApplication.getInstance().getAssets(), "teenital.ttf");
          p.setTypeface(font_value);
          // Labels are spread from the strip's left edge to its right edge, one per scale step,
          // centred on each boundary. Range 0..100 with a scale of 25 on a 350 px strip puts 5
          // labels 87.5 px apart.
          int labelCount = (int) ( ( maxVal - minVal ) / scaleText );
          float labelStep = oval.width() / labelCount;
          float labelY = h * 0.35f;

        for (int i = 0; i <= labelCount; i++) {
              if (i * scaleText + minVal == 0) {
                  canvas.drawText("0", oval.left + i * labelStep, labelY, p);
              } else {
                  canvas.drawText(labelFormat.format(i * scaleText + minVal), oval.left + i * labelStep, labelY, p);
              }
          }
    }

    /**
     * Draws the scale for meter styles 1 and 2 over the meter bitmap, black text and ticks for
     * style 1 and white for style 2. The name and unit are drawn right of centre first. The scale
     * then sweeps 270° clockwise from the bottom (90°) through left and top to the right (360°).
     */
    private void drawTickDial(Canvas canvas) {
          Paint p = new Paint();
          p.setAntiAlias(true);
          int w = canvas.getWidth();
          int h = canvas.getHeight();
        PointF center = new PointF(w / 2f, h / 2f);
          int _color = Color.BLACK;
        if (AppSettings.getInstance().getMeterStyle() == 2) {
              _color = Color.WHITE;
          }
        p.setColor(_color);
          p.setTextSize( h * 0.08f );
          p.setStrokeWidth(1);
          Typeface font_value = Typeface.createFromAsset(CarscopeApplication.getInstance().getAssets(), "upcibi.TTF");
          p.setTypeface(font_value);
        // Text is left-aligned: the name starts at 58% of the width near 60% of the height, and
        // the unit sits below it near 66%.
        canvas.drawText(getName(), (int) (w * 0.58f), (int) (h * 0.6f + p.getTextSize() / 4), p);

          p.setTextSize( h * 0.05f );
          canvas.drawText(getDefaultUnit(), (int) (w * 0.58f), (int) (h * 0.66f + p.getTextSize() / 4), p);

          float minVal = getMinValue();
          float maxVal = getMaxValue();
        ScaleParams scaleParams = createScale();
        float scaleMin = scaleParams.minStep;
        float scaleMax = scaleParams.maxStep;
        float scaleText = scaleParams.scale;
        if (maxVal <= minVal) return; // no range (distance, elapsed time): name and unit only

          p.setStyle( Style.STROKE );

        // Label size by display type: 9% of the height for types 1, 3-7 and 17, 7% for types 2, 9,
        // 20 and 21, and 8% otherwise. The size is kept until the label loop.
        switch (displayType) {
        case 1:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 17:
            p.setTextSize( h * 0.09f );
              break;
        case 2:
        case 9:
        case 20:
        case 21:
            p.setTextSize( h * 0.07f );
              break;
        default:
            p.setTextSize( h * 0.08f );
              break;
          }

          p.setStrokeWidth(w * 0.006f);
        // All radii come from 41.5% of the width, not the height, so the scale fits best on a
        // square face. Minor ticks span 82% to 92% of that length, major ticks 82% to 100%, and
        // labels sit at 65%.
        float tickStart = w * 0.415f;
        float tickEnd = tickStart * 0.82f;
        float tickLimitEnd = tickStart * 0.92f;
        float labelRadius = tickStart * 0.65f;
          p.setColor(_color);
        int totalSmallTicks = (int) ((maxVal - minVal) / scaleMin);
        int totalBigTicks = (int) ((maxVal - minVal) / scaleMax);

        for (int i = 0; i <= totalSmallTicks; i++) {
              // The angle is computed in integers, so ticks fall on whole degrees. With 32 minor
              // ticks, tick 5 gives 1350/32 = 42, plus 90 = 132°, rather than 132.19°.
              int angle = (i * 270)/ totalSmallTicks + 90;
            canvas.drawLine((float) (center.x + Math.cos(Math.toRadians(angle)) * tickEnd),
                    (float) (center.y + Math.sin(Math.toRadians(angle)) * tickEnd),
                    (float) (center.x + Math.cos(Math.toRadians(angle)) * tickLimitEnd),
                    (float) (center.y + Math.sin(Math.toRadians(angle)) * tickLimitEnd), p);
          }

          p.setStrokeWidth(w * 0.01f);

          for (int i = 0; i <= totalBigTicks; i++) {
              int angle = (i * 270) / totalBigTicks + 90;
            canvas.drawLine((float) (center.x + Math.cos(Math.toRadians(angle)) * tickEnd),
                    (float) (center.y + Math.sin(Math.toRadians(angle)) * tickEnd),
                    (float) (center.x + Math.cos(Math.toRadians(angle)) * tickStart),
                    (float) (center.y + Math.sin(Math.toRadians(angle)) * tickStart), p);
          }

        labelFormat.setMaximumFractionDigits(decimalDigits);
        labelFormat.setMinimumFractionDigits(decimalDigits);
        labelFormat.setGroupingUsed(false);

          p.setStyle( Style.FILL_AND_STROKE );
          p.setTextAlign( Align.CENTER );
          p.setStrokeWidth( 1 );
          Typeface font_value1 = Typeface.createFromAsset(CarscopeApplication.getInstance().getAssets(), "teenital.ttf");
          p.setTypeface(font_value1);
        // Labels follow the same counting, zero and thousands rules as the round dial, placed on
        // the 90° to 360° arc at whole-degree angles.
        int labelCount = (int) ( ( maxVal - minVal ) / scaleText );

        for (int i = 0; i <= labelCount; i++) {
              int angle = (i * 270)/ labelCount + 90;
              float x = (float) (center.x + Math.cos(Math.toRadians(angle)) * labelRadius);
              float y = (float) (center.y + Math.sin(Math.toRadians(angle)) * labelRadius) + p.getTextSize() / 3;

              if (i * scaleText + minVal == 0) {
                  canvas.drawText("0", x, y, p);
              } else {
                  if (displayType == 1) {
                      canvas.drawText(labelFormat.format((i * scaleText + minVal) / 1000), x, y, p);
                  } else {
                      canvas.drawText(labelFormat.format(i * scaleText + minVal), x, y, p);
                  }
              }
        }
    }

    /**
     * Draws the scale for meter styles 3 and 4 (white for style 4). It has four parts: the name
     * and unit near the centre; an inner 270° scale; an outer ring whose labels are rotated to
     * read along the radius, each with a pointer marker; and extra ticks filling the remaining 0°
     * to 90° quadrant.
     */
    private void drawPolarScale(Canvas canvas) {
          Paint p = new Paint();
          p.setAntiAlias(true);
          int _color = Color.BLACK;
          int w = canvas.getWidth();
          int h = canvas.getHeight();
          PointF center = new PointF( w / 2f, h / 2f );
        if (AppSettings.getInstance().getMeterStyle() == 4) {
              _color = Color.WHITE;
          }
          p.setColor(_color);
          // Name and unit use bold sans serif, centred, starting at 3.2% of the height with a
          // stroke of 5% of that. The name is at 60% of the width and the unit at 50%.
          p.setTextSize(0.032f * h);
          p.setStrokeWidth(p.getTextSize() * 0.05f);
          p.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
          p.setTextAlign(Align.CENTER);
          canvas.drawText(getName(), (int) (w * 0.6f), (int) (h * 0.61f + p.getTextSize() / 2), p);
          p.setTextSize(0.045f * h);
          canvas.drawText( getDefaultUnit(), (int) (w * 0.5f), (int) (h * 0.66f + p.getTextSize() / 2), p );

          float minVal = getMinValue();
          float maxVal = getMaxValue();
        ScaleParams scaleParams = createScale();
        float scaleMin = scaleParams.minStep;
        float scaleMax = scaleParams.maxStep;
        float scaleText = scaleParams.scale;
        if (maxVal <= minVal) return; // no range (distance, elapsed time): name and unit only

          p.setStyle( Style.STROKE );
        p.setTextSize(0.07f * h);
          p.setTextAlign(Align.CENTER);
          p.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD_ITALIC));

        // Inner scale radii, as fractions of 41.5% of the width: minor ticks from 58% to 66%,
        // major ticks from 56% to 66%.
        float tickStart = w * 0.415f;
        float tickEnd = tickStart * 0.66f;
        float tickLimitEnd = tickStart * 0.58f;
        float labelRadius = tickStart * 0.56f;
        p.setColor(_color);
        p.setStrokeWidth(w * 0.006f);
        int totalSmallTicks = (int) ( ( maxVal - minVal ) / scaleMin );

        for (int i = 0; i <= totalSmallTicks; i++) {
              int angle = (i * 270)/ totalSmallTicks + 90;
              canvas.drawLine((float) (center.x + Math.cos(Math.toRadians(angle)) * tickLimitEnd),
                      (float) (center.y + Math.sin(Math.toRadians(angle)) * tickLimitEnd),
                      (float) (center.x + Math.cos(Math.toRadians(angle)) * tickEnd),
                      (float) (center.y + Math.sin(Math.toRadians(angle)) * tickEnd), p);
          }

          p.setStrokeWidth(w * 0.008f);
        int totalBigTicks = (int) ( ( maxVal - minVal ) / scaleMax );

          for (int i = 0; i <= totalBigTicks; i++) {
              int angle = (i * 270) / totalBigTicks + 90;
              canvas.drawLine((float) (center.x + Math.cos(Math.toRadians(angle)) * labelRadius),
                      (float) (center.y + Math.sin(Math.toRadians(angle)) * labelRadius),
                      (float) (center.x + Math.cos(Math.toRadians(angle)) * tickEnd),
                      (float) (center.y + Math.sin(Math.toRadians(angle)) * tickEnd), p);
          }
          p.setColor(_color);
          p.setStrokeWidth( 1 );
          p.setTextSize( 0.075f * h );
          p.setTextAlign( Align.CENTER );
          Typeface font_value2 = Typeface.createFromAsset(CarscopeApplication.getInstance().getAssets(), "teenital.ttf");
          p.setTypeface(font_value2);
        // Outer ring radii: short marks run from 88% to 98%, longer marks from 84% to 98%, the
        // label baseline is near 92%, and the label markers lie between 69% and 76%.
        float tickLimitStart = tickStart * 0.98f;
          float tickStart1 = tickStart * 0.88f;
          float midTickStart = tickStart * 0.84f;
          float textRadius = tickStart * 0.92f;
          // The outer ring steps by half a major-step angle. With 8 major steps that is 270/8/2 =
          // 16.875°, giving 17 positions from 90° to 360°.
          float tickAngle = 270.f / totalBigTicks / 2.f;
          float inRingOffset = tickStart * 0.69f;
          float outerRingOffset = tickStart * 0.76f;
        // This is the number of half-steps between labels: a scale of 2000 with a major step of
        // 1000 gives 4. Every fourth position then carries a label, and the rest alternate long
        // marks (even count) and short marks (odd count). The scale must be at least half the
        // major step so the count is at least 1.
        int textIntervalCount = (int) (2 * scaleText / scaleMax);
        labelFormat.setMaximumFractionDigits(decimalDigits);
        labelFormat.setMinimumFractionDigits(decimalDigits);
        labelFormat.setGroupingUsed(false);
        int smallTickCount = 0;

        for (float angle = 90; angle <= 360; angle += tickAngle, smallTickCount++) {
              p.setStyle( Style.STROKE );
              if (smallTickCount % textIntervalCount == 0) {
                  p.setStyle( Style.FILL );
                  canvas.save();
                  // labelIndex counts labels, so the value is labelIndex × scale + min. The third
                  // label (index 2), with a scale of 2000 from 0, reads 4000, or 4 for display
                  // type 1.
                  int labelIndex = smallTickCount / textIntervalCount;

                  String labelText = "0";
                  if (labelIndex * scaleText + minVal != 0) {
                    if (displayType == 1) {
                          labelText = labelFormat.format((labelIndex * scaleText + minVal) / 1000);
                      } else {
                          labelText = labelFormat.format(labelIndex * scaleText + minVal);
                      }
                  }
                  // Each label is drawn upright straight below or above the centre, and the canvas
                  // is rotated about the centre to carry it to its angle. From 90° up to 180° it
                  // is drawn below and rotated by angle − 90. From 180° on it is drawn above and
                  // rotated by angle − 270; at 180° that is −90°, which moves the top position to
                  // the left.
                  if (angle >= 90 && angle < 180) {
                      canvas.rotate( - (90 - angle), center.x, center.y );
                      canvas.drawText(labelText, canvas.getWidth() / 2, canvas.getHeight() / 2f + textRadius + p.getTextSize() / 3, p);
                      // The filled five-point path is a pentagon pointing at the centre: its tip
                      // is on the inner ring and its flat base on the outer ring. The shoulders
                      // sit two fifths of the way out, or one third in the last quadrant.
                      Path path = new Path();
                    float squareSize = outerRingOffset - inRingOffset;
                    path.moveTo(canvas.getWidth() / 2f, canvas.getHeight() / 2f + inRingOffset);
                    path.lineTo(canvas.getWidth() / 2f - squareSize / 2, canvas.getHeight() / 2f + inRingOffset + 2 * squareSize / 5);
                    path.lineTo(canvas.getWidth() / 2f - squareSize / 2, canvas.getHeight() / 2f + inRingOffset + squareSize);
                    path.lineTo(canvas.getWidth() / 2f + squareSize / 2, canvas.getHeight() / 2f + inRingOffset + squareSize);
                    path.lineTo(canvas.getWidth() / 2f + squareSize / 2, squareSize * 2 / 5 + (canvas.getHeight() / 2f + inRingOffset));
                    canvas.drawPath(path, p);
                } else if (angle >= 180 && angle < 270) {
                      canvas.rotate( angle - 270, center.x, center.y );
                      canvas.drawText(labelText, canvas.getWidth() / 2, canvas.getHeight() / 2f - textRadius + p.getTextSize() / 3, p);
                      Path path = new Path();
                    float squareSize = outerRingOffset - inRingOffset;
                    path.moveTo(canvas.getWidth() / 2f, canvas.getHeight() / 2f - inRingOffset);
                    path.lineTo(canvas.getWidth() / 2f - squareSize / 2, canvas.getHeight() / 2f - inRingOffset - 2 * squareSize / 5);
                    path.lineTo(canvas.getWidth() / 2f - squareSize / 2, canvas.getHeight() / 2f - inRingOffset - squareSize);
                    path.lineTo(canvas.getWidth() / 2f + squareSize / 2, canvas.getHeight() / 2f - inRingOffset - squareSize);
                    path.lineTo(canvas.getWidth() / 2f + squareSize / 2, canvas.getHeight() / 2f - inRingOffset - squareSize * 2 / 5);
                    canvas.drawPath(path, p);
                } else {
                    canvas.rotate( - (270 - angle), center.x, center.y);
                    canvas.drawText(labelText, canvas.getWidth() / 2, canvas.getHeight() / 2f - textRadius + p.getTextSize() / 3, p);
                      Path path = new Path();
                    float squareSize = outerRingOffset - inRingOffset;
                    path.moveTo(canvas.getWidth() / 2f, canvas.getHeight() / 2f - inRingOffset);
                    path.lineTo(canvas.getWidth() / 2f - squareSize / 2, canvas.getHeight() / 2f - inRingOffset - squareSize / 3);
                    path.lineTo(canvas.getWidth() / 2f - squareSize / 2, canvas.getHeight() / 2f - inRingOffset - squareSize);
                    path.lineTo(canvas.getWidth() / 2f + squareSize / 2, canvas.getHeight() / 2f - inRingOffset - squareSize);
                    path.lineTo(canvas.getWidth() / 2f + squareSize / 2, canvas.getHeight() / 2f - inRingOffset - squareSize / 3);
                    canvas.drawPath(path, p);
                }
                  // restore() undoes this position's rotation, so the next position and the plain
                  // tick marks are drawn in unrotated coordinates.
                  canvas.restore();
            } else {
                  // Unlabelled positions alternate: even counts draw a long mark from 84% and odd
                  // counts a short one from 88%, both ending at 98%.
                  if (smallTickCount % 2 == 0) {
                    p.setStrokeWidth(w * 0.008f);
                    canvas.drawLine((float) (center.x + Math.cos(Math.toRadians(angle)) * midTickStart),
                            (float) (center.y + Math.sin(Math.toRadians(angle)) * midTickStart),
                            (float) (center.x + Math.cos(Math.toRadians(angle)) * tickLimitStart),
                            (float) (center.y + Math.sin(Math.toRadians(angle)) * tickLimitStart), p);
                  } else {
                    p.setStrokeWidth(w * 0.008f);
                    canvas.drawLine((float) (center.x + Math.cos(Math.toRadians(angle)) * tickStart1),
                            (float) (center.y + Math.sin(Math.toRadians(angle)) * tickStart1),
                            (float) (center.x + Math.cos(Math.toRadians(angle)) * tickLimitStart),
                            (float) (center.y + Math.sin(Math.toRadians(angle)) * tickLimitStart), p);
            }
        }
        }

        // The quadrant ticks use a third of the major steps (90° is a third of 270°), and the
        // minor count is scaled by maxStep/minStep. With 8 major steps and a ratio of 4 that gives
        // 2 major and 8 minor intervals. Integer division places the minor ticks at 0, 11, 22 …
        // 90°.
        int tickCount = totalBigTicks / 3;
        int smallTickCount2 = (int) (tickCount * scaleMax / scaleMin);
        p.setStrokeWidth(w * 0.006f);

        for (int i = 0; i <= smallTickCount2; i++) {
              float angle = (i * 90) / smallTickCount2;
              canvas.drawLine((float) (center.x + Math.cos(Math.toRadians(angle)) * tickLimitEnd),
                      (float) (center.y + Math.sin(Math.toRadians(angle)) * tickLimitEnd),
                    (float) (center.x + Math.cos(Math.toRadians(angle)) * tickEnd),
                    (float) (center.y + Math.sin(Math.toRadians(angle)) * tickEnd), p);
          }

          p.setStrokeWidth( w * 0.008f );

        for (int i = 0; i <= tickCount; i++) {
              float angle = (i * 90) / tickCount;
              canvas.drawLine((float) (center.x + Math.cos(Math.toRadians(angle)) * labelRadius),
                      (float) (center.y + Math.sin(Math.toRadians(angle)) * labelRadius),
                    (float) (center.x + Math.cos(Math.toRadians(angle)) * tickEnd),
                    (float) (center.y + Math.sin(Math.toRadians(angle)) * tickEnd), p);
          }
    }

    /**
     * Draws the scale for meter styles 5 and 6 in a script font, black or white for style 6. The
     * name is centred at 75% of the width and the unit at 35% of the height above the centre. Then
     * comes a 270° scale like the tick dial, with ticks meeting the outer radius.
     */
    private void drawCompactDial(Canvas canvas) {
          Paint paint = new Paint();
          paint.setAntiAlias(true);
          int w = canvas.getWidth();
          int h = canvas.getHeight();
        PointF center = new PointF(w / 2f, h / 2f);
        int color = Color.BLACK;
        if (AppSettings.getInstance().getMeterStyle() == 6) {
              color = Color.WHITE;
          }
          paint.setTextAlign(Align.CENTER);
          paint.setColor(color);
          paint.setTextSize(0.045f * h);
          paint.setStrokeWidth(paint.getTextSize() * 0.05f);
          Typeface typeface = Typeface.createFromAsset(CarscopeApplication.getInstance().getAssets(), "BrushedScript.ttf");
          paint.setTypeface(typeface);
        canvas.drawText(getName(), (int) (w * 0.75f), (int) (h * 0.58f + paint.getTextSize() / 3), paint);
          paint.setTextSize(0.05f * h);
          canvas.drawText(getDefaultUnit(), (int) (w * 0.5f), (int) (h * 0.35f + paint.getTextSize() / 3), paint );

          float minValue = getMinValue();
          float maxValue = getMaxValue();
        ScaleParams scaleParams = createScale();
        float scaleMin = scaleParams.minStep;
        float scaleMax = scaleParams.maxStep;
        float scaleText = scaleParams.scale;
        if (maxValue <= minValue) return; // no range (distance, elapsed time): name and unit only

          // Label size is 7.5% of the height for display types 1, 3 and 17, and 7% otherwise.
          paint.setStyle( Style.STROKE );
          paint.setTextAlign(Align.CENTER);
          switch (displayType) {
              case 1:
              case 3:
              case 17:
                  paint.setTextSize(0.075f * h);
                  break;
              default:
                  paint.setTextSize(0.07f * h);
                  break;
          }

          paint.setStrokeWidth(w * 0.006f);
        // The radius is 40% of the width. Minor ticks run from 86% of it to the rim and major
        // ticks from 82%; labels sit at 65%.
        float radius = w * 0.4f;
        float tickStart = radius * 0.86f;
        float tickEnd = radius * 0.82f;
        float labelRadius = radius * 0.65f;
          paint.setColor(color);
        int totalSmallTicks = (int) ((maxValue - minValue) / scaleMin);

        for (int i = 0; i <= totalSmallTicks; i++) {
              int angle = (i * 270)/ totalSmallTicks + 90;
            canvas.drawLine((float) (center.x + Math.cos(Math.toRadians(angle)) * tickStart),
                    (float) (center.y + Math.sin(Math.toRadians(angle)) * tickStart),
                    (float) (center.x + Math.cos(Math.toRadians(angle)) * radius),
                    (float) (center.y + Math.sin(Math.toRadians(angle)) * radius), paint);
          }

          paint.setStrokeWidth(w * 0.01f);
        int totalBigTicks = (int) ((maxValue - minValue) / scaleMax);

          for (int i = 0; i <= totalBigTicks; i++) {
              int angle = (i * 270) / totalBigTicks + 90;
            canvas.drawLine((float) (center.x + Math.cos(Math.toRadians(angle)) * tickEnd),
                    (float) (center.y + Math.sin(Math.toRadians(angle)) * tickEnd),
                    (float) (center.x + Math.cos(Math.toRadians(angle)) * radius),
                    (float) (center.y + Math.sin(Math.toRadians(angle)) * radius), paint);
          }
        labelFormat.setMaximumFractionDigits(decimalDigits);
        labelFormat.setMinimumFractionDigits(decimalDigits);
        labelFormat.setGroupingUsed(false);
          paint.setStyle( Style.FILL_AND_STROKE);
          paint.setStrokeWidth(1);
        int labelCount = (int) ((maxValue - minValue) / scaleText);

        for (int i = 0; i <= labelCount; i++) {
              int angle = (i * 270)/ labelCount + 90;
            float x = (float) (center.x + Math.cos(Math.toRadians(angle)) * labelRadius);
              float y = (float) (center.y + Math.sin(Math.toRadians(angle)) * labelRadius) + paint.getTextSize() / 3;

              // Besides the zero and thousands rules of the other dials, display types 2, 9, 20
              // and 21 divide labels by 10 here, so with decimalDigits 0 the 150 label reads "15".
              if (i * scaleText + minValue == 0) {
                  canvas.drawText("0", x, y, paint);
            } else if (displayType == 1) {
                      canvas.drawText(labelFormat.format((i * scaleText + minValue) / 1000), x, y, paint);
                    } else if (displayType == 2 || displayType == 9 ||
                    displayType == 20 || displayType == 21) {
                    canvas.drawText(labelFormat.format((i * scaleText + minValue) / 10), x, y, paint);
                } else {
                      canvas.drawText(labelFormat.format(i * scaleText + minValue), x, y, paint);
                    }
                }
    }

    /**
     * Draws the faceStyle 3 indicator straight onto the screen canvas: a half ring of up to 30
     * segments lit from the left (180°) over the top, on top of the translucent track drawn in the
     * face.
     */
    private void drawRingSweep(Canvas canvas) {

          float tpsValue = convertReading(DataHub.getInstance().getCurrentReading());

          // Uses the selected snapshot when selection is active, otherwise the live reading, and
          // clamps it into the range before turning it into a fraction.
          tpsValue = Math.min(Math.max(selectionActive ? convertReading(selectedEntry) : tpsValue, getMinValue()), getMaxValue());

          float angleFraction = (tpsValue - getMinValue()) / (getMaxValue() - getMinValue());

          // min(s + 0.05, max(s − 0.05, target)) moves s toward the target by at most 0.05. With s
          // 0.3 and a target of 0.9 it becomes 0.35; with a target of 0.32 it lands exactly on
          // 0.32.
          smoothedValue = Math.min(smoothedValue + 0.05f, Math.max(smoothedValue - 0.05f, angleFraction));

          int w = bounds.width();
          int h = bounds.height();
          // This works in screen coordinates, so the centre is offset by bounds. It matches the
          // face's half ring: three fifths down the bounds, with a radius of 30% of the smaller
          // side.
          PointF center = new PointF(bounds.centerX(), bounds.top + bounds.height() * 3f / 5);

          float radius = Math.min(w * 0.3f, h * 0.3f);

          Paint p = new Paint();
          p.setAntiAlias(true);
          p.setStyle(Style.STROKE);
          RectF oval = new RectF(center.x - radius, center.y - radius, center.x + radius, center.y + radius);

          // A stroke of 70% of the radius makes the band span 65% to 135% of the radius, the same
          // as the track in the face.
          p.setStrokeWidth(radius * 0.7f);

          int[] colors = UnitUtils.getColorPair(5);

          float x1 = oval.left;
          float y1 = 0;
          float x2 = oval.right;
          float y2 = 0;

          LinearGradient shader = new LinearGradient(x1, y1, x2, y2, colors, null, Shader.TileMode.CLAMP);

          p.setShader(shader);

          p.setColor(Color.BLACK);

          double startAngle = 180;

          // Segments are 5.7° long on a 6° pitch, leaving 0.3° gaps; 30 of them cover 180°. The
          // count is the smallest whole number not below 30 × smoothedValue, so 0.5 lights 15
          // segments and 0.51 lights 16.
          for (int i = 0; i < 30.f * smoothedValue; i++) {
              canvas.drawArc(oval, (float) startAngle, 5.7f, false, p);
              startAngle += 6;
          }

          p.setShader( null );
      }

      /**
       * センサー値を描画に使える値に変換します。
       * @param entry センサー値 SensorData
       */
    public abstract float convertReading( SensorData entry );

    /**
      * ゲージ描画の準備をします。
     */
      public void prepare() {
          // Clearing the selection makes the next selected draw snapshot the peak afresh. Shadows
          // scale with the display height: 1920 px gives 9.6 px.
          selectionActive = false;
          selectedEntry = null;

          shadowRadius = ( (WindowManager) CarscopeApplication.getInstance().getSystemService( Context.WINDOW_SERVICE ) )
                  .getDefaultDisplay().getHeight() * 0.005f;
      }

    /**
     * 履歴グラフを描画します。
     * @param time 基準時刻
     * @param mode 表示時間範囲
     * @param histories センサー値のリスト
     * @param driveRecord 車両情報
     */
    public final void drawHistoryChart(int time, int mode, List histories, DriveRecord driveRecord) {

          //表示時間範囲を決定
          int timeWindow;  // 表示する時間範囲(ミリ秒)
        // mode picks the half-width of the window around time: 10 s, 30 s, 1 min, 5 min or 10 min,
        // so the chart spans twice that. Any other mode returns before the surface is locked.
        switch (mode) {
            case 0:
             timeWindow = 10000;
             break;
            case 1:
              timeWindow = 30000;
              break;
            case 2:
              timeWindow = 60000;
              break;
            case 3:
          timeWindow = 300000;
          break;
            case 4:
              timeWindow = 600000;
              break;
            default:
              return;
          }
          Canvas canvas = null;
        try {
              // lockCanvas may return null, for example while the surface is not ready. Drawing is
              // skipped then, and the finally block posts only a canvas that was actually locked.
              canvas = surfaceHolder.lockCanvas();

              if (canvas != null) {
              // CLEAR mode wipes the previous frame's pixels before the backdrop gradient is
              // painted.
              canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

                  int w = surfaceView.getWidth();
                  int h = surfaceView.getHeight();

                  Paint p = new Paint();
                  p.setAntiAlias(true);

                  LinearGradient shader = new LinearGradient(0, h, w, 0,
                          new int[]{Color.BLACK, Color.rgb(0x00, 0x00, 0x88)},
                          null, Shader.TileMode.CLAMP);
                  p.setShader(shader);
                  canvas.drawRect(new Rect(0, 0, w, h), p);
                  p.setShader( null );

                  // The plot area spans 5% to 95% of the height; for h = 400 that is 20 to 380 px,
                  // 360 px tall.
                  int topPadding = (int) ( h * 0.05f );  // 上部余白(px)
                  int bottomPadding = (int) ( h * 0.95f ); // 下部余白(px)
                  float drawHeight = bottomPadding - topPadding;  // グラフ描画領域の高さ

              p.setColor(Color.rgb(0x99, 0x99, 0xcc));
                  p.setStrokeWidth( 2 );
                  float minVal = getMinValue();
                  float maxVal = getMaxValue();
                ScaleParams scaleParams = createScale();
                float scaleMin = scaleParams.minStep;
                float scaleMax = scaleParams.maxStep;
                float scaleText = scaleParams.scale;

                // Two fixed axes replace the gauge's own range: display types 15/16 on ECU types
                // 0x08 and 0x09 get 0..1600 in steps of 160, and 10/11 on 0x02, 0x03, 0x04 and
                // 0x08 get 0..5 in steps of 1. These are the same conditions under which attach()
                // shows the alternate unit strings. driveRecord must be non-null here.
                if ((displayType == 15 || displayType == 16) &&
                          (driveRecord.getEcuType() == 0x08 || driveRecord.getEcuType() == 0x09)) {
                      maxVal = 1600;
                      minVal = 0;
                    scaleText = 160;
                }
                if ((displayType == 10 || displayType == 11) &&
                          (driveRecord.getEcuType() == 0x02 || driveRecord.getEcuType() == 0x03 || driveRecord.getEcuType() == 0x04 || driveRecord.getEcuType() == 0x08)) {
                      maxVal = 5;
                      minVal = 0;
                    scaleText = 1;
                }

                  int labelCount = (int) ( (maxVal - minVal) / scaleText ); // 表示するラベルの数
                for (int i = 0; i <= labelCount; i++) {
                    if (i == 0 || i == labelCount) {
                          p.setStrokeWidth( 2 );
                      } else {
                          p.setStrokeWidth( 1 );
                      }
                    canvas.drawLine(0, topPadding + (drawHeight / labelCount) * i, w,
                              topPadding + (drawHeight / labelCount) * i, p);
                  }
                if (histories != null && histories.size() > 0) {
                      p.setStrokeWidth(2);
                      p.setStyle(Style.STROKE);
                      // The window is time ± timeWindow. The loop skips earlier entries and stops
                      // at the first later one, so histories must be ordered by elapsed time,
                      // oldest first.
                      int minTime = time - timeWindow;
                  int maxTime = time + timeWindow;
                      Path path = new Path();
                  boolean pathStarted = false;
                  // nearest starts as the first item even if it lies outside the window, and is
                  // replaced by any in-window entry strictly closer to time; ties keep the earlier
                  // entry.
                  SensorData nearest = (SensorData) histories.get( 0 );
                  for (Object historyItem : histories) {
                          SensorData entry = (SensorData) historyItem;
                        int entryTime = entry.getElapsedTime();
                        if (entryTime < minTime) {
                              continue;
                          }
                        if (entryTime > maxTime) {
                             break;
                          }
                      // x maps the window onto 0..w. With time 60000, a 10 s window and w 800, an
                      // entry at 55000 lands at (55000 − 50000) × 800/20000 = 200. y maps the
                      // clamped value from min..max onto the bottom..top padding.
                      float floatVal = Math.min(maxVal, Math.max(minVal, convertReading(entry)));
                        float x = (entryTime - minTime) * (w / ((float) maxTime - minTime));
                      float y = bottomPadding - ( floatVal - minVal ) * ( drawHeight / (maxVal - minVal ));

                        if (!pathStarted) {
                              pathStarted = true;
                            path.moveTo(x, y);
                        } else {
                              path.lineTo(x, y);
                        }
                        if (Math.abs(nearest.getElapsedTime() - time) > Math.abs(entry.getElapsedTime() - time)) {
                              nearest = entry;
                        }
                }

                  p.setColor(Color.RED);
                  canvas.drawPath(path, p);

                    // The window is symmetric, so the blue vertical line at mid-width marks time
                    // itself.
                    p.setColor(Color.BLUE);
                  p.setStrokeWidth(3);
                  canvas.drawLine(w / 2, 0, w / 2, h, p);

                    // The nearest reading's text goes through handler, so the text update runs on
                    // the thread that called attach() rather than wherever this drawing runs.
                    final String readingText = formatReading(nearest);
                    handler.post(new TextSetter(this, readingText));
                }
                // Labels use decimalDigits, except 0 digits on the 0..1600 axis and 3 digits on
                // the 0..5 axis, under the same conditions as the axis override. These settings
                // stay in labelFormat after this method.
                labelFormat.setGroupingUsed( false );
                  labelFormat.setMaximumFractionDigits( decimalDigits );
                  labelFormat.setMinimumFractionDigits( decimalDigits );

                if ((displayType == 15 || displayType == 16) &&
                            (driveRecord.getEcuType() == 0x08 || driveRecord.getEcuType() == 0x09)) {
                      labelFormat.setMaximumFractionDigits( 0 );
                    labelFormat.setMinimumFractionDigits( 0 );
                }
                if ((displayType == 10 || displayType == 11) &&
                          (driveRecord.getEcuType() == 0x02 || driveRecord.getEcuType() == 0x03 || driveRecord.getEcuType() == 0x04 || driveRecord.getEcuType() == 0x08)) {
                    labelFormat.setMaximumFractionDigits( 3 );
                    labelFormat.setMinimumFractionDigits( 3 );
                }

                  p.setColor(Color.WHITE);
                p.setShadowLayer( shadowRadius, shadowRadius, 1, Color.BLACK );
                  p.setTextSize(h * 0.08f);
                  p.setTextAlign( Align.RIGHT );
                  p.setStyle( Style.FILL );
              p.setColor(Color.rgb(0xcc, 0xcc, 0xff));
                  // Labels are right-aligned at 98% of the width. Value i sits on gridline
                  // labelCount − i, so the minimum is at the bottom. Half the text size is added
                  // so the text hangs roughly centred on its line.
                  for (int i = 0; i <= labelCount; i++) {
                    if (i * scaleText + minVal == 0) {
                          canvas.drawText("0", w * 0.98f, (drawHeight / labelCount) * (labelCount - i)
                                    + topPadding + p.getTextSize() / 2, p);
                      } else {
                          canvas.drawText(labelFormat.format(i * scaleText + minVal), w * 0.98f, (drawHeight / labelCount)
                                  * (labelCount - i) + topPadding + p.getTextSize() / 2, p);
                  }
              }
          }
        } finally {
            if (canvas != null) {
                  surfaceHolder.unlockCanvasAndPost( canvas );
              }
        }
      }

    /**
     * キャンバスにゲージを描画します。
     * @param canvas Canvas
     */
    public final void draw( Canvas canvas ) {
        // Nothing is drawn until setBounds() has supplied a rectangle.
        if ( bounds == null ) {
              return;
          }

        // ui is the meter style setting: 0 uses the built-in faces chosen by faceStyle, while
        // other values use the meter bitmap with a rotated needle bitmap.
        int ui = AppSettings.getInstance().getMeterStyle();

        Paint p = new Paint();
        int x;
        int y;

        // draw background
        if ( ui == 0 ) {
              // Style 0 only: a background disc of radius 45% of the bounds width. It is tinted
              // with the secondary colour in the alert half of each blink, with the primary colour
              // while a selection is shown, and plain grey otherwise.
              p.setStyle( Style.FILL_AND_STROKE );

              //背景
            {
                int w = bounds.width();
                bounds.height();

                x = bounds.centerX();
                y = bounds.centerY();
                int midX = x;
                int midY = y;

                PointF center = new PointF(x, y);

                    boolean alerting = false;
                    // Alerts are checked only when nothing is selected; hasAlert() is false unless
                    // overridden. Clearing selectedEntry here means the next selection snapshots
                    // the peak again.
                    if ( !selectionActive ) {
                        SensorData current;
                        current = DataHub.getInstance().getCurrentReading();
                        alerting = hasAlert();
                        selectedEntry = null;
                    }

                float radius = w * 0.45f;

                Shader shader;

                    if ( alerting ) {
                        long now = System.currentTimeMillis();
                        // Blink: alert colouring for the first 500 ms after pulseTime, plain grey
                        // for the next 500 ms, and a new cycle starts once more than 1000 ms have
                        // passed.
                        if ( ( now - pulseTime ) < 500 || ( now - pulseTime ) > 1000 ) {
                            shader = new RadialGradient(center.x, center.y, radius, new int[]{Color.BLACK,
                                            UnitUtils.getSecondaryColor(1)},
                                    new float[]{0.4f, 1.0f}, Shader.TileMode.CLAMP);
                        } else {
                            shader = new LinearGradient(bounds.left, bounds.top, bounds.right, bounds.bottom,
                                    new int[]{Color.rgb( 0x2A, 0x2A, 0x2A ), Color.BLACK}, null, Shader.TileMode.CLAMP);
                      }
                        if ( ( now - pulseTime ) > 1000 ) {
                          pulseTime = now;
                          }
                      } else if (selectionActive) {
                          shader = new RadialGradient(center.x, center.y, radius, new int[]{Color.BLACK,
                                          UnitUtils.getPrimaryColor(3)},
                                  new float[]{0.4f, 1.0f}, Shader.TileMode.CLAMP);

                    } else {
                          shader = new LinearGradient(bounds.left, bounds.top, bounds.right, bounds.bottom,
                                  new int[]{Color.rgb( 0x2A, 0x2A, 0x2A ), Color.BLACK}, null, Shader.TileMode.CLAMP);
                    }

                    p.setShader(shader);
                    p.setStyle(Style.FILL);

                    canvas.drawCircle(midX, midY, radius, p);

                    p.setShader( null );
                }
        }


        // draw face
        if ( faceBitmap == null ) {
            if ( faceBitmap != null ) {
                  faceBitmap.recycle();
                  faceBitmap = null;
            }

            // The face is rendered once at the current bounds size and cached; it holds everything
            // that does not move with the value.
            faceBitmap = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888);

            Canvas faceCanvas = new Canvas( faceBitmap );
            faceCanvas.drawColor(Color.TRANSPARENT, Mode.CLEAR);

            int ui2 = AppSettings.getInstance().getMeterStyle();
            // Meter styles stretch the shared meter bitmap over the whole face. Styles 1-6 add
            // their scale, and any other non-zero style gets the bitmap only.
            if ( ui2 != 0 ) {
                Paint p2 = new Paint();
                p2.setAntiAlias(true);
                p2.setFilterBitmap(true);
                int w = faceCanvas.getWidth();
                int h = faceCanvas.getHeight();

                 Bitmap bmp = GaugeBitmaps.getInstance().getMeter();

                 int meterWidth = bmp.getWidth();
                 int meterHeight = bmp.getHeight();

                 Rect rect = new Rect(0, 0, meterWidth, meterHeight);
                 Rect bg_b = new Rect( 0, 0, w, h);
                 faceCanvas.drawBitmap(bmp, rect, bg_b, p2);

                 switch(ui2) {
                 case 1:
                 case 2:
                     drawTickDial(faceCanvas);
                     break;
                 case 3:
                 case 4:
                     drawPolarScale(faceCanvas);
                     break;
                 case 5:
                 case 6:
                     drawCompactDial(faceCanvas);
                     break;
                 default:
                     break;
                 }
            } else {
                   // Style 0 draws the bezel bitmap and then the faceStyle scale. faceStyle 3 adds
                   // only a translucent half ring, which drawRingSweep later lights segment by
                   // segment.
                   Paint p1 = new Paint();
                   p1.setAntiAlias(true);
                 p1.setFilterBitmap(true);
                int w = faceCanvas.getWidth();
                int h = faceCanvas.getHeight();
                faceCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                 Bitmap bmp = GaugeBitmaps.getInstance().getBezel();

                 //背景
                 int meterWidth = bmp.getWidth();
                 int meterHeight = bmp.getHeight();

                 Rect rect = new Rect(0, 0, meterWidth, meterHeight);
                 Rect bg_b = new Rect( 0, 0, w, h);
                 faceCanvas.drawBitmap(bmp, rect, bg_b, p1);

                 switch (faceStyle) {
                 case 1:
                     drawRoundDial(faceCanvas);
                     break;
                 case 2:
                     drawArcGauge(faceCanvas);
                     break;
                 case 3: {
                     int width = faceCanvas.getWidth();
                     int height = faceCanvas.getHeight();

                     // 中心座標を設定
                     PointF center = new PointF(width / 2f, height * 3f / 5);

                     // 半径を設定
                     float radius = Math.min(width * 0.3f, height * 0.3f);

                     // ペイントオブジェクトを作成
                     Paint paint = new Paint();
                     paint.setAntiAlias(true);
                     paint.setStyle(Style.STROKE);

                     // 円形描画領域を作成
                     RectF oval = new RectF(center.x - radius, center.y - radius, center.x + radius, center.y + radius);

                     // ペイントオブジェクトのストローク幅と色を設定
                     paint.setStrokeWidth(radius * 0.7f);

                     // Alpha 0x3F is about a quarter opacity, so the unlit track shows faintly
                     // beneath the lit segments.
                     paint.setColor(Color.argb(0x3F, 0x00, 0x00, 0x00));

                     // 半円の円弧を描画
                     faceCanvas.drawArc(oval, 180, 180, false, paint);
                     break;
                 }
                 case 4:
                         drawBarGauge(faceCanvas);
                     break;
                 default:
                     break;
                     }
                }
            }

        p.setFilterBitmap(true);
        p.setDither(true);
        int bitmapWidth = faceBitmap.getWidth();
        int bitmapHeight = faceBitmap.getHeight();
          // The cached face is scaled from its own size into bounds, so if bounds changes after
          // caching, the old image is stretched rather than redrawn.
          canvas.drawBitmap(faceBitmap, new Rect(0, 0, bitmapWidth, bitmapHeight), bounds, p);

        // draw needle or bar
        if (ObdConnection.getInstance().isConnected()) {
              SensorData sensorData = DataHub.getInstance().getCurrentReading();
              float value = convertReading(sensorData);

              // While selected, the peak data is copied once into selectedEntry and reused on
              // later frames; while unselected it is cleared.
              if ( selectionActive ) {
                  if ( selectedEntry == null ) {
                    sensorData = DataHub.getInstance().getPeakData();
                    selectedEntry = new SensorData( sensorData );
                }
              } else {
                  selectedEntry = null;
            }

            if ( ui == 0 ) {
                switch ( faceStyle ) {
                case 1:
                      value = convertReading( DataHub.getInstance().getCurrentReading() );

                        if ( selectionActive ) {
                            value = convertReading(selectedEntry);
                        }

                    value = Math.min(Math.max(value, getMinValue()), getMaxValue());
                    float angleFraction = (value - getMinValue()) / (getMaxValue() - getMinValue());

                    smoothedValue = Math.min( smoothedValue + 0.05f, Math.max( smoothedValue - 0.05f, angleFraction ) );
                    // The needle follows the round dial: 135° at the minimum and 405° (45°) at the
                    // maximum. smoothedValue 0.5 gives 270°, pointing straight up.
                    float angle = smoothedValue * 270 + 135.f;

                    int w = bounds.width();
                    int h = bounds.height();

                    PointF center = new PointF( bounds.centerX(), bounds.centerY() );
                    // The needle runs from 95% of the radius (35% of the smaller side) out from
                    // centre to a short tail 15% past the centre on the opposite side.
                    float radius = Math.min( w * 0.35f, h * 0.35f );

                    Path path = new Path();
                    path.moveTo((float) (center.x + radius * 0.95 * Math.cos(Math.toRadians(angle))),
                            (float) (center.y + radius * 0.95 * Math.sin(Math.toRadians(angle))));
                      path.lineTo((float) (center.x + radius * 0.15 * Math.cos(Math.toRadians(angle - 180))),
                              (float) (center.y + radius * 0.15 * Math.sin(Math.toRadians(angle - 180))));


                    p = new Paint();
                    p.setAntiAlias(true);
                    p.setStyle(Style.STROKE);
                    p.setColor(Color.WHITE);
                    p.setStrokeCap(Cap.ROUND);
                    p.setStrokeWidth( radius * 0.05f );
                    p.setShadowLayer( shadowRadius, shadowRadius, 1, Color.BLACK );

                    canvas.drawPath(path, p);
                  break;
                case 2:
                      value = convertReading(DataHub.getInstance().getCurrentReading());

                        if ( selectionActive ) {
                            value = convertReading(selectedEntry);
                        }

                      value = Math.min(Math.max(value, getMinValue()), getMaxValue());
                      angleFraction = (value - getMinValue()) / (getMaxValue() - getMinValue());

                      smoothedValue = Math.min(smoothedValue + 0.05f, Math.max( smoothedValue - 0.05f, angleFraction));
                      // The arc needle goes from 240° at the minimum to 300° at the maximum,
                      // matching drawArcGauge. It is a short stroke from 80% to 100% of the arc
                      // radius, crossing the inner half of the band.
                      angle = smoothedValue * 60f + 240.f;

                      w = bounds.width();
                      h = bounds.height();

                      // The centre is placed 110% of the height below bounds.top, the same
                      // geometry drawArcGauge uses in face coordinates.
                      center = new PointF(bounds.centerX(), bounds.top + (bounds.height() * 1.1f));
                      radius = Math.min(w * 0.75f, h * 0.75f);

                      path = new Path();
                    path.moveTo((float) (center.x + radius * Math.cos(Math.toRadians(angle))),
                          (float) (center.y + radius * Math.sin(Math.toRadians(angle))));
                      path.lineTo((float) (center.x + radius * 0.8 * Math.cos(Math.toRadians(angle))),
                              (float) (center.y + radius * 0.8 * Math.sin(Math.toRadians(angle))));


                      p = new Paint();
                      p.setAntiAlias(true);
                      p.setStyle(Style.STROKE);
                      p.setColor(Color.WHITE);
                      p.setStrokeCap(Cap.ROUND);
                      p.setShadowLayer( shadowRadius, shadowRadius, 1, Color.BLACK );
                      p.setStrokeWidth( radius * 0.03f );

                      canvas.drawPath(path, p);
                    break;
                case 3:
                        // drawRingSweep reads the live or selected reading and steps smoothedValue
                        // on its own.
                        drawRingSweep(canvas);
                    break;
                case 4:
                        value = convertReading( DataHub.getInstance().getCurrentReading() );
                        if ( selectionActive ) {
                            value = convertReading( selectedEntry );
                        }
                      float tpsValue = Math.min(Math.max(value, getMinValue()), getMaxValue());
                    w = bounds.width();
                    h = bounds.height();

                      p = new Paint();
                      p.setAntiAlias(true);
                      p.setStyle(Style.STROKE);
                      p.setColor(Color.WHITE);
                      p.setStrokeCap( Cap.ROUND );
                      p.setShadowLayer( shadowRadius, shadowRadius, 1, Color.BLACK );

                    // The bar marker uses the same strip as drawBarGauge, shifted into screen
                    // coordinates. It is a vertical line at smoothedValue across the strip,
                    // reaching 10% of the strip height above and below.
                    RectF oval = new RectF(w * 0.15f, h * 0.4f,
                        w * 0.85f, h / 2f);
                      oval.offset( bounds.left, bounds.top );

                    p.setStrokeWidth(w * 0.015f);
                      angleFraction = (tpsValue - getMinValue()) / (getMaxValue() - getMinValue());
                      smoothedValue = Math.min( smoothedValue + 0.05f, Math.max(smoothedValue - 0.05f, angleFraction));

                      path = new Path();
                    path.moveTo(oval.left + oval.width() * smoothedValue, oval.top - oval.height() * 0.1f);
                    path.lineTo(smoothedValue * oval.width() + oval.left, oval.bottom + oval.height() * 0.1f);

                    canvas.drawPath( path, p );
                      break;
                default:
                      break;
                  }

                // 単位・名称・値の表示
                Paint p2 = new Paint();
                p2.setAntiAlias(true);
                p2.setTextAlign(Align.CENTER);
                p2.setColor(Color.WHITE);
                p2.setShadowLayer( shadowRadius, shadowRadius, 1, Color.BLACK );
                float textSize1;
                float textSize2;
                float unitOffset;
                float unitTop;
                float nameTop;
                float valueTop;

                // Text sizes are 5% of the bounds height for the small lines and 10% for the
                // value. Baselines fall at about 61.7% of the height for the unit string, 77.5%
                // for the value and 86.7% for the title, each derived from twelfths of the height
                // plus half-offsets.
                textSize1 = bounds.height() / 12f * 0.6f;
                textSize2 = bounds.height() * 2f / 12f * 0.6f;
                unitOffset = bounds.height() * 0.1f;
                valueTop = bounds.top + bounds.height() * 6.5f / 12f + ( unitOffset + textSize1 ) / 2;
                unitTop = bounds.top + bounds.height() * 7.5f / 12f + ( bounds.height() * 0.2f + textSize2 ) / 2;
                nameTop = bounds.top + bounds.height() * 9.5f / 12f + ( unitOffset + textSize1 ) / 2;

                p2.setTextSize( textSize1 );
                canvas.drawText( getUnit(), bounds.centerX(), valueTop, p2 );

                p2.setTextSize( textSize1 );
                canvas.drawText( getTitle(), bounds.centerX(), nameTop, p2 );

                p2.setTextSize( textSize2 );
                // The value text is white for live data and blue for the selected snapshot.
                if ( !selectionActive ) {
                    canvas.drawText( formatReading( DataHub.getInstance().getCurrentReading() ), bounds.centerX(), unitTop, p2 );
                } else {
                    p2.setColor( Color.BLUE );
                    canvas.drawText( formatReading( selectedEntry ), bounds.centerX(), unitTop, p2 );
                }

            } else {
                  // Meter styles: the selected or live reading drives a needle bitmap rotated over
                  // 90° to 360°, matching the 270° scales of the bitmap faces.
                  p = new Paint();
                  p.setAntiAlias(true);
                  boolean alerting;

                  if ( selectionActive ) {
                      alerting = false;
                    value = convertReading( selectedEntry );
                } else {
                      DataHub.getInstance().getCurrentReading();
                      alerting = hasAlert();
                      SensorData entry = DataHub.getInstance().getCurrentReading();
                      value = convertReading(entry);
                }

                  value = Math.min( Math.max( value, getMinValue() ), getMaxValue() );
                  float percent = ( value - getMinValue() ) / ( getMaxValue() - getMinValue() );

                  smoothedValue = Math.min( smoothedValue + 0.05f, Math.max( smoothedValue - 0.05f, percent ) );
                  float angle = 90f + smoothedValue * 270f;

                int w = bounds.width();
                  bounds.height();

                PointF center = new PointF( bounds.centerX(), bounds.centerY() );

                // Alert blink: styles 1-4 show a small reddish glow at 30° on a circle of 77% of
                // the half width. Other styles tint a disc of 40% of the width red at its edge.
                if ( alerting ) {
                      long now = System.currentTimeMillis();
                    if ( ( now - pulseTime ) < 500 || ( now - pulseTime ) > 1000 ) {
                        int ui2 = AppSettings.getInstance().getMeterStyle();
                        if ( ui2 != 1 && ui2 != 2 && ui2 != 3 && ui2 != 4 ) {
                              float radius = w * 0.4f;

                              Shader shader = new RadialGradient( center.x, center.y, radius,
                                      new int[]{Color.TRANSPARENT, Color.argb( 0x66, 0xFF, 0x00, 0x00 )},
                                      new float[]{0.4f, 1.0f}, Shader.TileMode.CLAMP );
                              p.setShader(shader);
                              p.setStyle(Style.FILL);
                              p.setColor(Color.BLACK);
                              canvas.drawCircle( center.x, center.y, radius, p );

                          } else {
                              float radius = w / 2f * 0.77f;

                              float sx = (float) ( center.x + Math.cos( Math.toRadians( 30 ) ) * radius );
                            float sy = (float) ( center.y + Math.sin( Math.toRadians( 30 ) ) * radius );


                            Shader shader = new RadialGradient( sx, sy, w * 0.08f,
                                      new int[]{Color.argb( 0xFF, 0xFF, 0xCC, 0xCC ), Color.argb( 0x00, 0xFF, 0x00, 0x00 )},
                                    new float[]{0.3f, 1.0f}, Shader.TileMode.CLAMP );
                              p.setShader(shader);
                              p.setStyle(Style.FILL);
                            p.setColor(Color.BLACK);
                            canvas.drawCircle( sx, sy, w * 0.08f, p );
                              p.setShader( null );
                        }
                        if ( ( now - pulseTime ) > 1000 ) {
                              pulseTime = now;
                        }
                    }
                }

                  // Selection uses the same two shapes in blue, with the small glow at 60° instead
                  // of 30°, so both can show at once.
                  if ( selectionActive ) {
                    int ui2 = AppSettings.getInstance().getMeterStyle();
                      if ( ui2 != 1 && ui2 != 2 && ui2 != 3 && ui2 != 4 ) {
                          Shader shader = new RadialGradient( center.x, center.y, w * 0.4f,
                                  new int[]{Color.TRANSPARENT, Color.argb( 0x66, 0x00, 0x00, 0xFF )},
                                new float[]{0.4f, 1.0F}, Shader.TileMode.CLAMP );
                          p.setShader(shader);
                          p.setStyle(Style.FILL);
                          p.setColor(Color.BLACK);
                          canvas.drawCircle( center.x, center.y, w * 0.4f, p );
                      } else {
                          float radius = w / 2f * 0.77f;

                          float sx = (float) ( center.x + Math.cos( Math.toRadians( 60 ) ) * radius );
                        float sy = (float) ( center.y + Math.sin( Math.toRadians( 60 ) ) * radius );

                          Shader shader = new RadialGradient( sx, sy, w * 0.08f,
                                  new int[]{Color.argb( 0xFF, 0xCC, 0xCC, 0xFF ), Color.argb( 0x00, 0x00, 0x00, 0xFF )},
                                new float[]{0.3f, 1.0f}, Shader.TileMode.CLAMP );
                          p.setShader(shader);
                          p.setStyle(Style.FILL);
                        p.setColor(Color.BLACK);
                          canvas.drawCircle( sx, sy, w * 0.08f, p );
                          p.setShader( null );

                    }
                  }

                  canvas.save();

                // Rotating by angle − 180 turns a bitmap drawn pointing left onto the needle
                // angle; at smoothedValue 0 the rotation is −90°, pointing down.
                canvas.rotate( //
                        angle - 180, //
                      center.x, center.y );

                // 針の描画
                Bitmap bitmap1 = GaugeBitmaps.getInstance().getNeedle();

                // The needle is 48% of the bounds width long, keeping the bitmap's aspect, with
                // 70% of it before the pivot and 30% behind. With w 500, a 400x40 bitmap becomes
                // 240 by 24 and spans 168 px before and 72 px after the centre.
                float needleWidth = w * 0.48f;
                float needleHeight = bitmap1.getHeight() * needleWidth / bitmap1.getWidth();

                // Bitmap filtering keeps the scaled, rotated needle smooth even with anti-aliasing
                // turned off.
                p.setAntiAlias( false );
                p.setFilterBitmap( true );

                int bitmapWidth1 = bitmap1.getWidth();
              int bitmapHeight1 = bitmap1.getHeight();

                Rect src = new Rect( 0, 0, bitmapWidth1, bitmapHeight1 );

              float needleLeft = center.x - 0.7f * needleWidth;
                float needleTop = center.y - needleHeight / 2f;
              float needleRight = needleWidth * 0.3f + center.x;
              float needleBottom = needleHeight / 2f + center.y;

              canvas.drawBitmap( bitmap1, src, //
                      new RectF( needleLeft, needleTop, needleRight, needleBottom ), //
                        p );

                canvas.restore();
          }
        }
      }

    /**
     * 数値表示 HUD を描画します。
     * @param canvas Canvas
     * @param bounds 描画対象領域 Rect
     */
    public final void drawReadout( Canvas canvas, Rect bounds ) {
          // Draws the fill bar first, which also advances smoothedValue, then the number and unit
          // on top of it.
          drawFillBar( canvas, bounds );

        float value;

        if ( selectionActive ) {
            if ( selectedEntry == null ) {
                selectedEntry = new SensorData( DataHub.getInstance().getPeakData() );
            }
            value = convertReading( selectedEntry );
        } else {
            DataHub.getInstance().getCurrentReading();
            hasAlert();
            selectedEntry = null;
            SensorData entry = DataHub.getInstance().getCurrentReading();
            value = convertReading(entry);
          }

        Paint p = new Paint();
        p.setAntiAlias( true );
        p.setColor( Color.WHITE );
          p.setStyle( Style.FILL_AND_STROKE );
        p.setShadowLayer( shadowRadius, shadowRadius, 1, Color.BLACK );

        p.setTextSize( bounds.height() * 0.5f );
          p.setTextAlign( Align.RIGHT );
          // The number shows the raw converted value, not the smoothed one. It is right-aligned
          // ending at 59% of the width, and the unit starts at 61%, leaving a small gap.
          canvas.drawText(valueFormat.format(value), bounds.left + bounds.width() * 0.59f,
                  bounds.centerY() + p.getTextSize() / 2f, p);

          p.setTextSize( bounds.height() * 0.3f );
          p.setTextAlign( Align.LEFT );
        canvas.drawText(getUnit(), bounds.left + bounds.width() * 0.61f, bounds.centerY() + p.getTextSize() / 2,  p );
      }

    /**
     * バー形式で値を表示します。
     * @param canvas Canvas
     * @param valueRect 値を画面に表示するエリア RectF
     */
    public final void drawValueBar( Canvas canvas, RectF valueRect ) {
        // Colour pairs for the live, alert and selected states; the live and selected pairs hold
        // the same colours.
        final int[] FILL_COLOR = {Color.rgb( 0x4A, 0xEF, 0xFF ), Color.rgb( 0x0C, 0xD6, 0xFF )};

        final int[] FAULT_COLOR = {Color.rgb( 0xFF, 0x95, 0x95 ), Color.rgb( 0xFF, 0x64, 0x64 )};

        final int[] SELECTED_COLOR = {Color.rgb( 0x4A, 0xEF, 0xFF ), Color.rgb( 0x0C, 0xD6, 0xFF )};

        // POS keeps the first colour solid down to 40% of the bar height and the second from 60%,
        // blending in between.
        final float[] POS = {0.4f, 0.6f};

        Paint p = new Paint();
        p.setAntiAlias( true );
        p.setStyle( Style.FILL );
        p.setColor( Color.WHITE );

        // The bar occupies 20% to 70% of valueRect's height; the text below is drawn on a baseline
        // at 90%.
        float top = valueRect.top + valueRect.height() * 0.2f;
        float bottom = valueRect.top + valueRect.height() * 0.7f;

        Shader shader;
        float value;
        float percent;

        if ( selectionActive ) {
            if ( selectedEntry == null ) {
                SensorData entry = DataHub.getInstance().getPeakData();
                selectedEntry = new SensorData( entry );
            }
            value = convertReading( selectedEntry );
            shader = new LinearGradient( 0, top, 0, bottom, // ゲージ上下方向にグラデーション
                      SELECTED_COLOR, POS, Shader.TileMode.CLAMP );
        } else {
            DataHub.getInstance().getCurrentReading();
            boolean alerting = hasAlert();
            selectedEntry = null;
            SensorData entry = DataHub.getInstance().getCurrentReading();
            value = convertReading(entry);

            if ( alerting ) {
                shader = new LinearGradient( 0, top, 0, bottom, // ゲージ上下方向にグラデーション
                        FAULT_COLOR, POS, Shader.TileMode.CLAMP );
            } else {
                shader = new LinearGradient( 0, top, 0, bottom, // ゲージ上下方向にグラデーション
                          FILL_COLOR, POS, Shader.TileMode.CLAMP );
            }
        }

        value = Math.min( Math.max( value, getMinValue() ), getMaxValue() );
        percent = ( value - getMinValue() ) / ( getMaxValue() - getMinValue() );

        // After the usual 0.05 step the fraction is kept within 0.01..0.99 and stored back, so
        // this bar never looks fully empty or full.
        percent = Math.min( smoothedValue + 0.05f, Math.max( smoothedValue - 0.05f, percent ) );
        percent = Math.min( 0.99f, percent );
        percent = Math.max( 0.01f, percent );
        smoothedValue = percent;

        // zerof is the fraction where zero lies, at least 0.01, and the bar spans from zero to the
        // value. For a range of −50..50 with value −20 it fills from 0.3 to 0.5 of the width; with
        // a non-negative minimum it fills from the left.
        float zerof = ( 0 - getMinValue() ) / ( getMaxValue() - getMinValue() );
        zerof = Math.max( zerof, 0 );
        zerof = Math.max( 0.01f, zerof );

			int left = (int) Math.min( valueRect.right,
					valueRect.left + valueRect.width() * Math.min( percent, zerof ) );
			int right = (int) Math.min( valueRect.right,
					valueRect.left + valueRect.width() * Math.max( percent, zerof ) );

        RectF rect = new RectF( left, top, right, bottom );

        // 発光効果
         p.setMaskFilter( new BlurMaskFilter( rect.height() * 0.05f,
                BlurMaskFilter.Blur.NORMAL ) );
        canvas.drawRoundRect( rect, rect.height() * 0.03f,
                rect.height() * 0.03f, p );
        p.setMaskFilter( null );

        p.setShader( shader );

        // Over the blurred white glow, the gradient fill is drawn inset by 2% of the bar height on
        // every side, so a thin glowing rim shows around it.
        top = rect.top + rect.height() * 0.02f;
          bottom = rect.bottom - rect.height() * 0.02f;

        rect = new RectF( rect.left + rect.height() * 0.02f,
                  top,
                rect.right - rect.height() * 0.02f,
                  bottom );

        canvas.drawRoundRect( rect, rect.height() * 0.03f,
                rect.height() * 0.03f, p );

        p.setShader( null );

        // The reading is fetched again for the text, under the same selection rules as above.
        if ( selectionActive ) {
            if ( selectedEntry == null ) {
                SensorData entry = DataHub.getInstance().getPeakData();
                selectedEntry = new SensorData( entry );
            }
            value = convertReading( selectedEntry );
        } else {
            DataHub.getInstance().getCurrentReading();
            hasAlert();
            selectedEntry = null;
            SensorData entry = DataHub.getInstance().getCurrentReading();
            value = convertReading(entry);
        }

        p = new Paint();

        // setShadowLayer takes radius, dx, dy and colour: here a 1 px blur offset by a local
        // shadowRadius. That local is taken from the new paint's text size before it is changed,
        // and it hides the field of the same name.
        float cornerSize = 1;
        float shadowRadius = p.getTextSize() * 0.1f;

        p.setAntiAlias( true );
        p.setColor( Color.WHITE );
        p.setStyle( Style.FILL );
        p.setShadowLayer( cornerSize, shadowRadius, shadowRadius, Color.BLACK );

        p.setTextSize( valueRect.height() * 0.28f );
        p.setTextAlign( Align.RIGHT );
        canvas.drawText(valueFormat.format(value), valueRect.left + valueRect.width() * 0.59f,
                valueRect.top + valueRect.height() * 0.9f, p);

        p.setTextSize( valueRect.height() * 0.3f );
        p.setTextAlign( Align.LEFT );
        canvas.drawText(getUnit(), valueRect.left + valueRect.width() * 0.61f,
                valueRect.top + valueRect.height() * 0.9f, p);
    }

    /**
     * スクロール型のグラフ表示をします。
     * @param canvas Canvas
     * @param rect 画面全体の描画エリア RectF
     * @param graphRect スクロールグラフのみを描画するエリア RectF
     */
    public final void drawGraphPanel( Canvas canvas, RectF rect, RectF graphRect) {
          // SPAN is the visible history length: 10 000 ms of elapsed time across the graph width.
          final int SPAN = 10000;

            Paint p = new Paint();
            p.setAntiAlias( true );

            p.setColor(Color.rgb(0x00, 0x00, 0x22));
             canvas.drawRect(rect, p);

            LinearGradient shader = new LinearGradient( graphRect.left, graphRect.bottom,
                    graphRect.right, graphRect.top,
                        new int[]{Color.BLACK, Color.rgb( 0x00, 0x00, 0x88 )}, null, Shader.TileMode.CLAMP );
            p.setShader( shader );
            canvas.drawRect(graphRect, p);
            p.setShader( null );

            // The plot area is 5% to 95% of graphRect's height. The title, current value and unit
            // are drawn over the whole rect, with sizes proportional to that plot height.
            float top = graphRect.top + graphRect.height() * 0.05f;  // 上部余白(px)
            float bottom = graphRect.top + graphRect.height() * 0.95f; // 下部余白(px)
            float drawHeight = bottom - top;  // グラフ描画領域の高さ

            p.setColor( Color.rgb( 0xcc, 0xcc, 0xff ) );
            p.setStyle( Style.FILL_AND_STROKE );
            p.setTextSize( drawHeight * 0.2f );
            p.setTextAlign( Align.LEFT );

            canvas.drawText(getTitle(), rect.left + rect.width() * 0.05f,
                      p.getTextSize() + top, p );  // 項目名

            p.setColor( Color.WHITE );
            p.setTextSize(0.4f * drawHeight);
            p.setTextAlign( Align.RIGHT );

            canvas.drawText(formatReading(DataHub.getInstance().getCurrentReading()), rect.right - rect.width() * 0.05f,
                    rect.centerY() + p.getTextSize() / 2, p);  // 現在値

            p.setColor(Color.rgb(0xcc, 0xcc, 0xff));
            p.setTextSize(0.15f * drawHeight);
            canvas.drawText(getUnit(), rect.right - rect.width() * 0.05f, bottom, p);  // 単位

            p.setColor(Color.rgb( 0x99, 0x99, 0xcc ) );
            p.setStrokeWidth( 2 );

            float minVal = getMinValue();
            float maxVal = getMaxValue();
        ScaleParams scaleParams = createScale();
        float scaleMax = scaleParams.maxStep;
        float scaleText = scaleParams.scale;

            int labelCount = (int) ( ( maxVal - minVal ) / scaleText ); // 表示するラベルの数

            //目盛
            for (int i = 0; i <= labelCount; i++) {
                if ( i == 0 || i == labelCount ) {
                    p.setStrokeWidth( 2 );
                } else {
                    p.setStrokeWidth( 1 );
                }
                canvas.drawLine(graphRect.left, top + ( drawHeight / labelCount ) * i, graphRect.right, top
                        + ( drawHeight / labelCount )
                        * i, p );
            }


            List histories = DataHub.getInstance().getHistory();

            if ( histories != null && histories.size() > 0 ) {
                p.setStrokeWidth( 3 );
                p.setStyle( Style.STROKE );

                Path path = new Path();
                boolean pathStarted = false;

                // History is walked from the newest entry back. x grows with age, so the newest
                // point is at the left edge and older ones scroll to the right.
                SensorData last = (SensorData) histories.get( histories.size() - 1 );
                if ( last != null ) {
                    int maxTime = last.getElapsedTime();
                    // 新しいものから順に古い方へたどる

                    for ( int i = histories.size() - 1; i >= 0; i-- ) {
                        boolean lastEntry = false;
                        SensorData entry = (SensorData) histories.get( i );
                        // The first entry more than SPAN older than the newest is still added
                        // before the walk stops, so the line runs slightly past the right edge.
                        if ( maxTime - entry.getElapsedTime() > SPAN ) {
                            lastEntry = true;
                        }

                        float floatVal = Math.min( maxVal, Math.max( minVal, convertReading( entry ) ) );
                        float xStep = graphRect.width() / SPAN;
                        // With graphRect 500 px wide, xStep is 0.05 px per ms, so an entry 4000 ms
                        // older than the newest lands 200 px from the left.
                        float x = graphRect.left + xStep * ( maxTime - entry.getElapsedTime() );
                        float y = bottom - ( floatVal - minVal ) * ( drawHeight / ( maxVal - minVal ) );

                        if ( !pathStarted ) {
                            pathStarted = true;
                            path.moveTo( x, y );
                        } else {
                            path.lineTo( x, y );
                        }

                        if ( lastEntry ) {
                            break;
                        }
                    }
                }

                p.setColor( Color.RED );
                  canvas.drawPath(path, p);
            }

            labelFormat.setGroupingUsed( false );
            labelFormat.setMaximumFractionDigits( decimalDigits );
            labelFormat.setMinimumFractionDigits( decimalDigits );

            p.setColor(Color.WHITE);
          p.setShadowLayer( shadowRadius, shadowRadius, 1, Color.BLACK);
          p.setTextSize(graphRect.height() * 0.08f);
          p.setTextAlign( Align.RIGHT );
          p.setStyle( Style.FILL );

            for (int i = 0; i <= labelCount; i++) {
                if (i * scaleText + minVal == 0) {
                    canvas.drawText("0",
                                graphRect.left + graphRect.width() * 0.98f,
                            ( drawHeight / labelCount ) * ( labelCount - i ) + top + p.getTextSize() / 2, p);
                } else {
                      canvas.drawText(labelFormat.format(i * scaleText + minVal),
                                    graphRect.left + graphRect.width() * 0.98f,
                                (drawHeight / labelCount) * (labelCount - i) + top + p.getTextSize() / 2, p );
                }
            }
        }

    /**
     * スクロール型のグラフ表示ですが、履歴が横方向に流れます。
     * @param canvas Canvas
     * @param headerRect ヘッダ Rect
     * @param graphRect グラフ Rect
     * @param yAxisRect Y 軸 Rect
     */
    public final void drawTrendPanel( Canvas canvas, RectF headerRect, RectF graphRect, RectF yAxisRect) {
          // Same 10 000 ms span and newest-at-left layout as drawGraphPanel, but with the header,
          // graph and y axis in separate rectangles.
          final int SPAN = 10000;

            Paint p = new Paint();
            p.setAntiAlias( true );
        p.setColor( Color.WHITE );
        p.setStyle( Style.FILL );
            // Header text: the title at 20% of the header height, the value at 35% and the unit at
            // 12%, each with a shadow offset by a tenth of its size.
            p.setTextSize( headerRect.height() * 0.2f );
        p.setShadowLayer( 1, p.getTextSize() * 0.1f, p.getTextSize() * 0.1f, Color.BLACK);
            p.setTextAlign( Align.LEFT );

          canvas.drawText(getTitle(), headerRect.left + headerRect.width() * 0.05f,
                  headerRect.top + headerRect.height() * 0.3f, p);

            p.setColor(Color.WHITE);
        p.setTextSize(headerRect.height() * 0.35f);
        p.setShadowLayer( 1, p.getTextSize() * 0.1f, p.getTextSize() * 0.1f, Color.BLACK);
        p.setTextAlign( Align.RIGHT );

          canvas.drawText(formatReading(DataHub.getInstance().getCurrentReading()), headerRect.left + headerRect.width() * 0.65f,
                  headerRect.top + headerRect.height() * 0.8f, p);

        p.setColor(Color.WHITE);
        p.setTextSize(headerRect.height() * 0.12f);
          p.setShadowLayer( 1, p.getTextSize() * 0.1f, p.getTextSize() * 0.1f, Color.BLACK );

        p.setTextAlign( Align.LEFT );
          canvas.drawText(getUnit(), headerRect.left + headerRect.width() * 0.7f,
                  headerRect.top + headerRect.height() * 0.8f, p);

            p.clearShadowLayer();

            p.setColor(Color.rgb(0x99, 0x99, 0xcc));

            float minVal = getMinValue();
            float maxVal = getMaxValue();
        ScaleParams scaleParams = createScale();
        float scaleMax = scaleParams.maxStep;
        float scaleText = scaleParams.scale;

            int labelCount = (int) ( ( maxVal - minVal ) / scaleText ); // 表示するラベルの数

          // Clipping to graphRect hides the stretch of line that runs past the right edge with the
          // oldest entry; restore() removes the clip before the axis is drawn.
          canvas.save();
          canvas.clipRect( graphRect );

            List histories = DataHub.getInstance().getHistory();

            if ( histories != null && histories.size() > 0 ) {
                Path path = new Path();

                SensorData last = (SensorData) histories.get( histories.size() - 1 );
            if ( last != null ) {
                  int maxTime = last.getElapsedTime();
                    // 新しいものから順に古い方へたどる
                  boolean pathStarted = false;

                  for ( int i = histories.size() - 1; i >= 0; i-- ) {
                        boolean lastEntry = false;
                        SensorData entry = (SensorData) histories.get( i );
                        if ( maxTime - entry.getElapsedTime() > SPAN ) {
                            lastEntry = true;
                        }

                        float floatVal = Math.min( maxVal, Math.max( minVal, convertReading( entry ) ) );
                        float xStep = graphRect.width() / SPAN;
                        float x = graphRect.left + xStep * ( maxTime - entry.getElapsedTime() );
                        // y uses the whole graphRect height, without the 5% margins that
                        // drawGraphPanel leaves.
                        float y = graphRect.bottom - ( floatVal - minVal ) * ( graphRect.height() / ( maxVal - minVal ) );

                        if ( !pathStarted ) {
                              pathStarted = true;
                              path.moveTo( x, y );
                        } else {
                        path.lineTo( x, y );
                        }

                        if ( lastEntry ) {
                              break;
                    }
                }
                }

                // The line width is 3% of the graph height.
                p.setStrokeWidth( graphRect.height() * 0.03f );
                p.setStyle( Style.STROKE );
                p.setColor( Color.rgb( 0xfc, 0x51, 0xe7 ) );

                canvas.drawPath(path, p);
            }
          canvas.restore();

            p.setStrokeWidth( yAxisRect.width() * 0.02f );
            p.setStyle( Style.STROKE );
            p.setColor(Color.WHITE);

          // The axis is a vertical line at 30% of yAxisRect's width. Labels start at 50%, each
          // value i on level labelCount − i from the top, and the zero label is followed by the
          // unit.
          float x = yAxisRect.left + yAxisRect.width() * 0.3f;
            canvas.drawLine( x, yAxisRect.top, x, yAxisRect.bottom, p );

            labelFormat.setGroupingUsed( false );
            labelFormat.setMaximumFractionDigits( decimalDigits );
            labelFormat.setMinimumFractionDigits( decimalDigits );

            p.setColor(Color.WHITE);
            p.setTextSize(yAxisRect.height() * 0.07f);
          p.setTextAlign( Align.LEFT );

            for (int i = 0; i <= labelCount; i++) {
                p.setStyle(Style.FILL);
                p.setShadowLayer(1, p.getTextSize() * 0.1f, p.getTextSize() * 0.1f, Color.BLACK);
                float y;
              if (i * scaleText + minVal == 0) {
                    x = yAxisRect.left + yAxisRect.width() * 0.5f;
                    y = yAxisRect.top + ( yAxisRect.height() / labelCount ) * ( labelCount - i );
                    canvas.drawText("0 " + getUnit(), x, y + p.getTextSize() / 3, p);
                } else {
                    x = yAxisRect.left + yAxisRect.width() * 0.5f;
                    y = yAxisRect.top + ( yAxisRect.height() / labelCount ) * ( labelCount - i );
                    canvas.drawText(labelFormat.format(i * scaleText + minVal), x, y + p.getTextSize() / 3, p);
                }

                p.clearShadowLayer();

                p.setStyle( Style.STROKE );

                float x1;
                float x2;

              // Tick marks run from 20% to 30% of the axis width; the two end ticks are longer,
              // from 10% to 40%.
              x1 = yAxisRect.left + yAxisRect.width() * 0.2f;
                x2 = yAxisRect.left + yAxisRect.width() * 0.3f;

              if ( i == 0 || i == labelCount ) {
                    x1 = yAxisRect.left + yAxisRect.width() * 0.1f;
                    x2 = yAxisRect.left + yAxisRect.width() * 0.4f;
                }

                canvas.drawLine( x1, y, x2, y, p );
            }
      }

    /**
     * 描画に使えるエリアを {@link Rect} で設定します。
     * @param bounds 描画エリア
     */
    public final void setBounds( Rect bounds ) {
          // The caller's Rect object is kept, so changing it later moves the gauge without another
          // call. The cached face is not rebuilt here.
          this.bounds = bounds;
      }

    /**
     * 表示に使う各種ビューをセットします。
     * @param surfaceView サーフェイス SurfaceView
     * @param titleView タイトル表示領域 TextView
     * @param valueView 値表示領域 TextView
     * @param unitView 単位表示領域 TextView
     * @param driveRecord 車両情報
     */
    public final void attach(SurfaceView surfaceView, TextView titleView, TextView valueView, TextView unitView, DriveRecord driveRecord) {
          // Must run before drawHistoryChart, which uses the surface, holder and handler set here.
          // driveRecord is read only for display types 4-7, 10, 11 and 13-16.
          this.surfaceView = surfaceView;
          // Media-overlay Z order lets this surface show above another SurfaceView in the same
          // window.
          this.surfaceView.setZOrderMediaOverlay( true );
          this.titleView = titleView;
          this.valueView = valueView;
          this.unitView = unitView;

        // Paired channels: when both channels of a pair are supported, types 4/5, 6/7, 10/11,
        // 13/14 and 15/16 get the first or second channel's title; otherwise both share one title.
        String title = getTitle();
        if (displayType == 4) {
            if ( driveRecord.isCorrect1Supported() && driveRecord.isCorrect2Supported() ) {
                  title = CarscopeApplication.getInstance().getResources().getString(R.string.AF_CORRECT1);
              } else {
                  title = CarscopeApplication.getInstance().getResources().getString(R.string.AF_CORRECT);
              }
        }
        else if (displayType == 5) {
            if ( driveRecord.isCorrect1Supported() && driveRecord.isCorrect2Supported() ) {
                  title = CarscopeApplication.getInstance().getResources().getString(R.string.AF_CORRECT2);
              } else {
                  title = CarscopeApplication.getInstance().getResources().getString(R.string.AF_CORRECT);
              }
        }
        else if (displayType == 6) {
            if ( driveRecord.isLearn1Supported() && driveRecord.isLearn2Supported() ) {
                title = CarscopeApplication.getInstance().getResources().getString(R.string.AF_LEARN1);
            } else {
                title = CarscopeApplication.getInstance().getResources().getString(R.string.AF_LEARN);
              }
        }
        else if (displayType == 7) {
            if ( driveRecord.isLearn1Supported() && driveRecord.isLearn2Supported() ) {
                title = CarscopeApplication.getInstance().getResources().getString(R.string.AF_LEARN2);
              } else {
                title = CarscopeApplication.getInstance().getResources().getString(R.string.AF_LEARN);
              }
        }
        else if (displayType == 10) {
            if ( driveRecord.isThrottle1Supported() && driveRecord.isThrottle2Supported() ) {
                title = CarscopeApplication.getInstance().getResources().getString(R.string.THROTTLE1);
              } else {
                title = CarscopeApplication.getInstance().getResources().getString(R.string.THROTTLE);
              }
        }
        else if (displayType == 11) {
            if ( driveRecord.isThrottle1Supported() && driveRecord.isThrottle2Supported() ) {
                title = CarscopeApplication.getInstance().getResources().getString(R.string.THROTTLE2);
              } else {
                title = CarscopeApplication.getInstance().getResources().getString(R.string.THROTTLE);
              }
        }

        else if (displayType == 13) {
            if ( driveRecord.isO2Volt1Supported() && driveRecord.isO2Volt2Supported() ) {
                title = CarscopeApplication.getInstance().getResources().getString(R.string.O2_VOLT1);
              } else {
                title = CarscopeApplication.getInstance().getResources().getString(R.string.O2_VOLT);
              }
        }

        else if (displayType == 14) {
            if ( driveRecord.isO2Volt1Supported() && driveRecord.isO2Volt2Supported() ) {
                title = CarscopeApplication.getInstance().getResources().getString(R.string.O2_VOLT2);
              } else {
                title = CarscopeApplication.getInstance().getResources().getString(R.string.O2_VOLT);
              }
        }

        else if (displayType == 15) {
            if ( driveRecord.isAirflow1Supported() && driveRecord.isAirflow2Supported() ) {
                title = CarscopeApplication.getInstance().getResources().getString(R.string.AIRFLOW1);
              } else {
                title = CarscopeApplication.getInstance().getResources().getString(R.string.AIRFLOW);
              }
        }
        else if (displayType == 16) {
            if ( driveRecord.isAirflow1Supported() && driveRecord.isAirflow2Supported() ) {
                title = CarscopeApplication.getInstance().getResources().getString(R.string.AIRFLOW2);
              } else {
                title = CarscopeApplication.getInstance().getResources().getString(R.string.AIRFLOW);
              }
          }

          this.titleView.setText( title );

        // The unit overrides use the same ECU conditions as the fixed axes in drawHistoryChart, so
        // the axis and the unit label agree.
        String unit = getUnit();
        if ((displayType == 15 || displayType == 16) &&
                        (driveRecord.getEcuType() == 0x08 || driveRecord.getEcuType() == 0x09)) {
                  unit = CarscopeApplication.getInstance().getResources().getString(R.string.AIR_HZ_UNIT);
        }
        if ((displayType == 10 || displayType == 11) &&
                        (driveRecord.getEcuType() == 0x02 || driveRecord.getEcuType() == 0x03 || driveRecord.getEcuType() == 0x04 || driveRecord.getEcuType() == 0x08)) {
                unit = CarscopeApplication.getInstance().getResources().getString(R.string.THROTTLE_VOLT_UNIT);
              }
          this.unitView.setText( unit );

          this.surfaceHolder = this.surfaceView.getHolder();

          // A Handler created this way binds to the calling thread's looper, so attach() needs a
          // thread that has one.
          this.handler = new Handler();
      }

      /**
       * Does not touch selectedEntry: only an unselected draw clears it, and the first selected
       * draw after that copies the peak data.
       */
      public final void setSelectionActive( boolean active ) {
          selectionActive = active;
      }

      public final void setGradientColors( int[] colors ) {
          // The array is stored by reference and read by drawFillBar for the normal fill and the
          // second half of each alert blink.
          gradientColors = colors;
      }

    /**
     * センサー値を表示用の文字列に変換します。
     * @param entry センサー値 SensorData
     * @return 文字列 String
     */
    public String formatReading( SensorData entry ) {
        // Formats the converted value with valueFormat, whole numbers by default; with half-even
        // rounding, 12.5 prints as 12.
        return valueFormat.format(convertReading(entry));
      }

    protected ScaleParams createScale() {
          // Every scale routine reads minStep, maxStep and scale from the returned object;
          // overriding this supplies the gauge's real steps.
          return new ScaleParams( this, 0, 0, 0 );
      }

    /**
     * Fill ゲージを描画します。
     */
    public final void drawFillBar( Canvas canvas, Rect bounds ) {
          float value;
          GradientDrawable fill;

          // Fill colours: colour pair 3 when selected. During an alert, colour pair 1 for the
          // first 500 ms of each cycle and gradientColors for the next 500 ms. gradientColors
          // otherwise. The gradient runs bottom to top.
          if ( selectionActive ) {
              if ( selectedEntry == null ) {
                SensorData entry = DataHub.getInstance().getPeakData();
                selectedEntry = new SensorData( entry );
              }
              value = convertReading( selectedEntry );
              fill = new GradientDrawable( Orientation.BOTTOM_TOP, UnitUtils.getColorPair(3));
              } else {
              DataHub.getInstance().getCurrentReading();
              boolean alerting = hasAlert();
              selectedEntry = null;
              SensorData entry = DataHub.getInstance().getCurrentReading();
              value = convertReading(entry);

              if (alerting) {
                    long now = System.currentTimeMillis();
                  if ( ( now - pulseTime ) >= 500 && ( now - pulseTime ) <= 1000 ) {
                        fill = new GradientDrawable(Orientation.BOTTOM_TOP, gradientColors);
                  } else {
                        fill = new GradientDrawable(Orientation.BOTTOM_TOP, UnitUtils.getColorPair(1));
                      if ( ( now - pulseTime ) > 1000 ) {
                          pulseTime = now;
                      }
                    }
              } else {
                    fill = new GradientDrawable(Orientation.BOTTOM_TOP, gradientColors);
                }
          }

          value = Math.min( Math.max( value, getMinValue() ), getMaxValue() );
          float percent = ( value - getMinValue() ) / ( getMaxValue() - getMinValue() );
          smoothedValue = Math.min( smoothedValue + 0.05f, Math.max( smoothedValue - 0.05f, percent ) );
          percent = smoothedValue;

          // The fill spans from the zero point to the smoothed value over the full bounds height,
          // limited to the right edge. Unlike drawValueBar, neither end is kept away from 0 or 1.
          float zerof = ( 0 - getMinValue() ) / ( getMaxValue() - getMinValue() );
          zerof = Math.max( zerof, 0 );

          int left = (int) Math.min( bounds.right, bounds.left + bounds.width() * Math.min( percent, zerof ) );
          int top = bounds.top;
          int right = (int) Math.min( bounds.right, bounds.left + bounds.width() * Math.max( percent, zerof ) );
          int bottom = bounds.bottom;

        fill.setBounds( new Rect( left, top, right, bottom ) );
          fill.draw( canvas );
        }

    /**
     * 警告表示が必要か判定します。
     * @return 警告表示の必要性 boolean
     */
      public boolean hasAlert() {
          // The base gauge never alerts; overriding this turns on the blink in draw(), drawFillBar
          // and drawValueBar.
          return false;
    }

    public abstract float getMaxValue();

    public abstract float getMinValue();

    public abstract String getTitle();

    @Override
      public void finalize() {
          // Recycles the face bitmap if the object is collected without release() having run.
          if ( faceBitmap != null ) {
              faceBitmap.recycle();
              faceBitmap = null;
          }
      }

    /**
     * ゲージの名前を返します。
     */
    public abstract String getName();

    /**
     * ゲージの単位を返します
     */
    public abstract String getUnit();

    public abstract boolean isAvailable();

      public String[] getExtraLabels() {
          return null;
      }

      public final int getDisplayType() {
          return displayType;
      }

    /**
     * ゲージの初期単位文字列を返します。
     * @return 単位 String
     */
    protected String getDefaultUnit() {
          // The bitmap faces print this under the name; by default it matches getUnit(), which the
          // live text uses directly.
          return this.getUnit();
      }

    public final void release() {
        // Frees the cached face so the next draw() rebuilds it, drops the label views, and parks
        // smoothedValue at the zero point so indicators restart there. A range of −50..50 gives
        // 0.5, and 0..100 gives 0.
        if (faceBitmap != null) {
              faceBitmap.recycle();
              faceBitmap = null;
        }

          minLabel = null;
        maxLabel = null;
          centerLabel = null;
          backdropView = null;

        smoothedValue = Math.max((0 - getMinValue())
              / (getMaxValue() - getMinValue()), 0);
    }
}
