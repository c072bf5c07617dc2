/*
 * Draws a landscape dashboard onto a drawing surface: a central tachometer-style dial, four curved
 * bar gauges on the dial's ring, and five text readout rows on the right. surfaceChanged does all
 * one-time work for a given size. It computes every layout rectangle and scale position, builds
 * the shaders, ring masks and scaled needle, picks which model items feed each gauge, and then
 * paints the static dial once into backBitmap. Each drawFrame picks a data source (a frozen peak
 * snapshot or the live reading), copies backBitmap, draws the moving parts over it, and runs a
 * five-second timer that rotates paired readouts. The smoothed* fields carry bar and needle
 * positions from frame to frame, so each frame moves them only a limited step.
 */
package jp.co.weltavio.app.Carscope;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.BlurMaskFilter.Blur;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.view.SurfaceHolder;

import java.text.NumberFormat;

import jp.co.weltavio.app.Carscope.CarscopeRealtimeActivityBase.CoordRectF;
import jp.co.weltavio.app.Carscope.common.DataHub;
import jp.co.weltavio.app.Carscope.common.ObdConnection;
import jp.co.weltavio.app.Carscope.common.SensorData;
import jp.co.weltavio.app.Carscope.gauge.GaugeRenderer;
import jp.co.weltavio.app.Carscope.setting.AppSettings;

final class CarscopeRealtimeRenderer extends SurfaceRenderer {

	/**
	 * Vertical full-screen background gradient, painted first in drawDial so every later layer
	 * sits on top of it.
	 */
	private final int[] dialBackgroundColors = new int[] { Color.rgb(12, 14,
			119), Color.rgb(2, 3, 51) };
	private final float[] dialBackgroundStops = new float[] { 0.0f, 1.0f };
	/**
	 * A horizontal glow band across the background: transparent at 35% and 65% of the height,
	 * half-opaque at mid-height.
	 */
	private final int[] overlayColors = new int[] {
			Color.argb(0, 6, 106, 163), Color.argb(127, 6, 106, 163),
			Color.argb(0, 6, 106, 163) };
	private final float[] overlayStops = new float[] { 0.35f, 0.5f, 0.65f };
	private int[] dialRimColors = new int[] { Color.rgb(32, 60, 202),
			Color.rgb(7, 18, 88) };
	private float[] dialRimStops = new float[] { 0.0f, 1.0f };
	private LinearGradient dialRimShader = null;
	private int[] glossColors = new int[] { Color.argb(76, 255, 255, 255),
			Color.argb(0, 255, 255, 255) };
	private float[] glossStops = new float[] { 0.0f, 0.2f };
	private LinearGradient glossShader = null;

	private int[] ringColors = new int[] { Color.rgb(6, 181, 254),
			Color.rgb(2, 3, 51) };
	private float[] ringStops = new float[] { 0.0f, 1.0f };
	private LinearGradient ringShader = null;

	/**
	 * The blur filters are created in surfaceChanged because their radius depends on the surface
	 * height; they stay null until then.
	 */
	private BlurMaskFilter glowFilter = null;
	private int glowColor = Color.rgb(71, 193, 230);
	private int glowColorDark = Color.rgb(18, 124, 184);

	private BlurMaskFilter softGlowFilter = null;

	/**
	 * With the MIRROR tile mode set in surfaceChanged, these stops keep the accent line fully
	 * opaque near the centre and fade it out over the last 30% toward each end.
	 */
	private int[] accentColors = new int[] { Color.argb(255, 14, 139, 204),
			Color.argb(0, 14, 139, 204) };
	private float[] accentStops = new float[] { 0.7f, 1.0f };
	private LinearGradient accentShader = null;
	private int[] bandColors = new int[] { Color.rgb(12, 48, 148),
			Color.rgb(5, 40, 99) };
	private float[] bandStops = new float[] { 0.0f, 1.0f };
	private LinearGradient bandShader = null;
	private int[] tickColors = new int[] { Color.rgb(26, 198, 226),
			Color.rgb(14, 122, 188) };
	private float[] tickStops = new float[] { 0.0f, 1.0f };
	private LinearGradient tickShader = null;

	/**
	 * The sweep shaders are centred on the dial, so their colour follows the tick angle; the
	 * alternate pair colours the ticks from the warning setting upward.
	 */
	private int[] sweepColors = new int[] { Color.rgb(28, 165, 193),
			Color.rgb(109, 190, 115) };
	private float[] sweepStops = new float[] { 0.0f, 0.5833333f };
	private SweepGradient sweepShader = null;

	private int[] sweepAltColors = new int[] { Color.rgb(145, 96, 206),
			Color.rgb(189, 29, 113) };
	private float[] sweepAltStops = new float[] { 0.0f, 0.16666667f };
	private SweepGradient sweepAltShader = null;

	/**
	 * accentColor is used for readout titles and dial captions; warnColor replaces the value
	 * colour whenever an item reports an alert.
	 */
	private int accentColor = Color.rgb(2, 138, 196);
	private int warnColor = Color.rgb(189, 29, 113);

	/**
	 * Bar fill colours, stretched in drawLeftScale and drawRightScale over each bar's current
	 * length; the alternate pair is used while that gauge is in alert.
	 */
	private int[] barColors = new int[] { Color.argb(204, 44, 97, 222),
			Color.argb(204, 27, 223, 157) };
	private float[] barStops = new float[] { 0.3f, 0.7f };
	private int[] altBarColors = new int[] { Color.argb(204, 235, 166, 66),
			Color.argb(204, 224, 26, 180) };
	private float[] altBarStops = new float[] { 0.3f, 0.7f };

	/**
	 * backBitmap holds the whole static dial, painted once per surface size by drawDial, so each
	 * frame only blits it instead of redrawing every gradient and blur.
	 */
	private Bitmap backBitmap = null;
	/**
	 * The mask bitmaps hold the ring shape cut out of each side's gauge area. The layer bitmaps
	 * are per-frame scratch space where bars are drawn and then trimmed by those masks.
	 */
	private Bitmap leftMaskBitmap = null;
	private Bitmap rightMaskBitmap = null;
	private Bitmap leftLayerBitmap = null;
	private Bitmap rightLayerBitmap = null;

	/**
	 * The needle image, pre-scaled in surfaceChanged to tickInnerRadius in width so that it
	 * reaches from the dial centre to the inner end of the ticks.
	 */
	private Bitmap needleBitmap = null;
	/**
	 * Five stacked rows on the right edge, one for each entry of gaugeItems, in the same order.
	 */
	private CoordRectF[] labelRects = null;
	private NumberFormat minFormat = null;
	private NumberFormat maxFormat = null;

	/**
	 * Smoothed positions as fractions from 0 to 1 of each gauge's range. They persist across
	 * frames so each frame can move them only by a capped step toward the new reading.
	 */
	private float smoothedNeedle = 0.0f;
	private float smoothedLeftBar = 0.0f;
	private float smoothedLeftLowerBar = 0.0f;
	private float smoothedRightBar = 0.0f;
	private float smoothedRightLowerBar = 0.0f;

	/**
	 * Time of the last refreshItems call. drawFrame compares it against five seconds to rotate
	 * paired readouts.
	 */
	private long itemsRefreshTime = 0L;
	/**
	 * Start of the current one-second blink cycle; blinkOn is true only in its second half.
	 */
	private long blinkTime = 0L;
	private boolean blinkOn = false;

	/**
	 * ownSource is a copy of the peak data taken when peak hold starts and kept until it ends.
	 * dataSource is whichever source the current frame reads from, and it may be null.
	 */
	private SensorData ownSource = null;
	private SensorData dataSource = null;

	/**
	 * The four ring-bar gauges, chosen in surfaceChanged. drawDial draws their tick marks and
	 * captions, and the scale methods draw their bars and labels.
	 */
	private GaugeRenderer leftGauge = null;
	private GaugeRenderer leftLowerGauge = null;
	private GaugeRenderer rightGauge = null;
	private GaugeRenderer rightLowerGauge = null;

	private Typeface typeface;
	private CoordRectF dialRect;
	private CoordRectF centerRect;
	private CoordRectF arcRect;
	private CoordRectF scaleRect;
	private CoordRectF outerRect;
	private CoordRectF innerRect;
	private CoordRectF hollowRect;
	/**
	 * Screen y values of the two ends of each ring-bar scale. Start is reached at full reading and
	 * End at the minimum; each pair is derived from angles on scaleRect.
	 */
	private float scaleLeftStartY;
	private float scaleLeftEndY;
	private float scaleLeftLowerStartY;
	private float scaleLeftLowerEndY;
	private float scaleRightStartY;
	private float scaleRightEndY;
	private float scaleRightLowerStartY;
	private float scaleRightLowerEndY;
	private CoordRectF leftGaugeRect;
	private CoordRectF rightGaugeRect;

	/**
	 * textWidth and textPadding size the four caption boxes that sit centred on the dial's left
	 * and right edges, at the top and bottom of the screen.
	 */
	private float textWidth;
	private float textPadding;
	private CoordRectF topLeftTextRect;
	private CoordRectF bottomLeftTextRect;
	private CoordRectF topRightTextRect;
	private CoordRectF bottomRightTextRect;
	/**
	 * Distances from the dial centre, all as fractions of the dial width. Dots sit at 0.47, ticks
	 * start at 0.45, and minor ticks end at 0.4 while major ticks reach further in to 0.35. The
	 * digits sit at 0.32.
	 */
	private float ringRadius;
	private float tickInnerRadius;
	private float tickOuterRadius;
	private float majorTickRadius;
	private float numberRadius;

	final CarscopeIntegration integration;
	/**
	 * The five right-hand readout rows. refreshItems fills them, and slots 0 to 4 may switch
	 * between paired model items every five seconds.
	 */
	GaugeRenderer[] gaugeItems = new GaugeRenderer[5];

	private CarscopeRealtimeRenderer(CarscopeIntegration activity) {
		super(activity);
                this.integration = activity;
	}

	// Package-visible entry point delegating to the private constructor.
	CarscopeRealtimeRenderer(CarscopeIntegration activity, byte marker) {
		this(activity);
	}

	/**
	 * Chooses the model item for each readout row and stamps the refresh time. For slots 0 to 3,
	 * when both sensors of a pair are available, the row swaps to the second item only if it
	 * currently shows the first, so repeated calls toggle between the two. Otherwise it falls back
	 * to the first item. On the first call the slots are null, so every row starts on the first
	 * item of its pair.
	 */
	private void refreshItems() {

		this.itemsRefreshTime = System.currentTimeMillis();
		if (DataHub.getInstance().isAfCorrect1Available()
				&& DataHub.getInstance().isAfCorrect2Available()
				&& this.gaugeItems[0] == this.integration.model.getItem(4)) {
			this.gaugeItems[0] = this.integration.model.getItem(5);
		} else {
			this.gaugeItems[0] = this.integration.model.getItem(4);
		}

		if (DataHub.getInstance().isAfLearn1Available()
				&& DataHub.getInstance().isAfLearn2Available()
				&& this.gaugeItems[1] == this.integration.model.getItem(6)) {
			this.gaugeItems[1] = this.integration.model.getItem(7);
		} else {
			this.gaugeItems[1] = this.integration.model.getItem(6);
		}

		if (DataHub.getInstance().hasThrottle1()
				&& DataHub.getInstance().hasThrottle2()
				&& this.gaugeItems[2] == this.integration.model.getItem(10)) {
			this.gaugeItems[2] = this.integration.model.getItem(11);
		} else {
			this.gaugeItems[2] = this.integration.model.getItem(10);
		}

		if (DataHub.getInstance().isO2Volt1Available()
				&& DataHub.getInstance().isO2Volt2Available()
				&& this.gaugeItems[3] == this.integration.model.getItem(13)) {
			this.gaugeItems[3] = this.integration.model.getItem(14);
		} else {
			this.gaugeItems[3] = this.integration.model.getItem(13);
		}

		// Slot 4 has three cases: item 8 when neither airflow sensor is available but air intake
		// is; toggling between items 15 and 16 when both airflow sensors are present; and item 15
		// otherwise.
		if ( ! DataHub.getInstance().isAirflow1Available() && ! DataHub.getInstance().isAirflow2Available() && DataHub.getInstance().hasAirIntake()) {
			this.gaugeItems[4] = this.integration.model.getItem(8);
		} else if (DataHub.getInstance().isAirflow1Available() && DataHub.getInstance().isAirflow2Available() && this.gaugeItems[4] == this.integration.model.getItem(15)) {
			this.gaugeItems[4] = this.integration.model.getItem(16);
		} else {
			this.gaugeItems[4] = this.integration.model.getItem(15);
		}
	}

	/**
	 * Paints every part of the display that does not depend on live data onto the canvas given,
	 * which is backBitmap. It needs the layout, shaders and the four gauges already set by
	 * surfaceChanged, because it reads their labels, titles and units.
	 */
	private void drawDial(Canvas canvas) {

		Paint paint = new Paint();

		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setDither(true);

		paint.setColor(Color.BLACK);

		paint.setColor(Color.BLACK);
		paint.setStyle(Style.FILL);
		// Each fill layer below sets a shader and then clears it, so the next layer's colour or
		// shader is not tinted by the previous one.
		paint.setShader(new LinearGradient(0, 0, 0, this.surfaceHeight,
				this.dialBackgroundColors, this.dialBackgroundStops,
				Shader.TileMode.CLAMP));
		canvas.drawRect(new Rect(0, 0, this.surfaceWidth, this.surfaceHeight),
				paint);
		paint.setShader(null);

		paint.setShader(new LinearGradient(0, 0, 0, this.surfaceHeight,
				this.overlayColors, this.overlayStops, Shader.TileMode.CLAMP));
		canvas.drawRect(new Rect(0, 0, this.surfaceWidth, this.surfaceHeight),
				paint);
		paint.setShader(null);

		paint.setStyle(Style.FILL);
		paint.setShader(this.dialRimShader);
		// Disc radius is half the dial width minus 1% of the surface height, which leaves a margin
		// inside the outer rim ring drawn later.
		canvas.drawCircle(this.dialRect.centerX(), this.dialRect.centerY(),
				this.dialRect.width() / 2 - this.surfaceHeight * 0.01f, paint);
		paint.setShader(null);

		paint.setStyle(Style.FILL);
		// The gloss shader is transparent past 20% of its span, so this second disc adds only a
		// highlight band around the dial's midline.
		paint.setShader(this.glossShader);
		canvas.drawCircle(this.dialRect.centerX(), this.dialRect.centerY(),
				this.dialRect.width() / 2 - this.surfaceHeight * 0.01f, paint);
		paint.setShader(null);

		// Blurred glow behind the centre readout; drawCenterDisplay later paints the solid centre
		// disc over its middle.
		paint.setMaskFilter(this.glowFilter);
		paint.setColor(this.glowColor);
		paint.setStyle(Style.FILL);
		canvas.drawCircle(this.centerRect.centerX(), this.centerRect.centerY(),
				this.centerRect.width() / 2, paint);
		paint.setMaskFilter(null);

		paint.setStyle(Style.FILL);
		// A horizontal accent line across the centre readout, at 65% of its height and from 15% to
		// 85% of its width.
		paint.setShader(this.accentShader);
		paint.setStrokeWidth(this.centerRect.height() * 0.01f);
		canvas.drawLine(this.centerRect.scaleX(0.15f),
				this.centerRect.scaleY(0.65f),
				this.centerRect.scaleX(0.85f),
				this.centerRect.scaleY(0.65f), paint);
		paint.setShader(null);

		paint.setStyle(Style.FILL);
		paint.setShader(this.tickShader);
		// Places 120 dots at 3-degree steps around the full ring. Angles of 15, 45, 75 and so on
		// (i % 30 == 15) get triple-size dots, which gives 12 larger dots.
		for (int i = 0; i < 360; i += 3) {
			float size = this.surfaceHeight * 0.004f;
			if (i % 30 == 15) {
				size *= 3;
			}
			canvas.drawCircle(
					(float) (this.dialRect.centerX() + this.ringRadius
							* Math.cos(Math.toRadians(i))),
					(float) (this.dialRect.centerY() + this.ringRadius
							* Math.sin(Math.toRadians(i))), size, paint);
		}
		paint.setShader(null);

		// Converts the warning setting into degrees of the 270-degree scale, where 9000 maps to
		// the full sweep, and clamps it at 270. For example, 6000 gives 270 * 6000 / 9000 = 180
		// degrees, which is the sixth major tick.
		final int warning = Math.min(270, (int) (270.0f * AppSettings
				.getInstance().getWarningRev() / 9000));
		paint.setShader(this.sweepShader);
		paint.setStrokeWidth(this.surfaceHeight * 0.008f);
		canvas.save();
		// Rotating by 135 degrees puts loop angle 0 at the lower left, so the 270-degree sweep
		// runs clockwise over the top and ends at the lower right. The sweep shaders are rotated
		// too, so their colours follow the loop angle.
		canvas.rotate(135.0f, this.dialRect.centerX(),
				this.dialRect.centerY());
		// Draws 91 ticks, from 0 to 270 in 3-degree steps. Every tenth tick, at multiples of 30,
		// is a major tick, which gives the ten major ticks that match the digits 0 to 9 drawn in
		// drawCenterDisplay.
		for (int i = 0; i <= 270; i += 3) {
			final float ro = (i % 30 == 0) ? this.majorTickRadius
					: this.tickOuterRadius;
			// Once the loop reaches the warning angle the shader stays switched, so every tick
			// from there to the end uses the alternate colours.
			if (i >= warning) {
				paint.setShader(this.sweepAltShader);
			}
			canvas.drawLine(
					(float) (this.dialRect.centerX() + this.tickInnerRadius
							* Math.cos(Math.toRadians(i))),
					(float) (this.dialRect.centerY() + this.tickInnerRadius
							* Math.sin(Math.toRadians(i))),
					(float) (this.dialRect.centerX() + ro
							* Math.cos(Math.toRadians(i))),
					(float) (this.dialRect.centerY() + ro
							* Math.sin(Math.toRadians(i))), paint);
		}
		canvas.restore();
		paint.setShader(null);

		// An OUTER blur on the rim circle gives a glow that spreads only outside the ring; the
		// crisp gradient ring is then stroked over it.
		paint.setMaskFilter(new BlurMaskFilter(this.surfaceHeight * 0.06f,
				Blur.OUTER));
		paint.setColor(this.glowColor);
		paint.setStyle(Style.STROKE);
		canvas.drawCircle(this.dialRect.centerX(), this.dialRect.centerY(),
				this.dialRect.width() / 2, paint);
		paint.setMaskFilter(null);
		paint.setStrokeWidth(this.surfaceHeight * 0.012f);
		paint.setShader(this.ringShader);
		paint.setStyle(Style.STROKE);
		canvas.drawCircle(this.dialRect.centerX(), this.dialRect.centerY(),
				this.dialRect.width() / 2, paint);
		paint.setShader(null);

		paint.setStrokeWidth(this.surfaceHeight * 0.004f);
		paint.setStyle(Style.STROKE);
		paint.setMaskFilter(new BlurMaskFilter(this.surfaceHeight * 0.01f,
				Blur.NORMAL));
		paint.setColor(this.glowColor);
		paint.setStyle(Style.STROKE);
		// A sweep past 360 degrees draws the whole ellipse. It is stroked first with a blurred
		// glow colour and then again sharply in the dark colour, so a thin line sits on a soft
		// halo.
		canvas.drawArc(this.arcRect, 0.0f, 380.0f, false, paint);
		paint.setMaskFilter(null);
		paint.setColor(this.glowColorDark);
		paint.setMaskFilter(null);
		canvas.drawArc(this.arcRect, 0.0f, 380.0f, false, paint);
		paint.setStrokeWidth(this.surfaceHeight * 0.004f);
		paint.setStyle(Style.STROKE);
		paint.setMaskFilter(this.softGlowFilter);
		paint.setColor(this.glowColor);
		paint.setStyle(Style.STROKE);
		// The four scale arcs and their marks are drawn twice with the same geometry: this first
		// pass uses the blurred glow paint, and the pass after the loops repeats them sharply in
		// the dark colour.
		canvas.drawArc(this.scaleRect, 185.0f, 32.0f, false, paint);

		for (int i = 0; i < this.leftGauge.getExtraLabels().length; i++) {
			// Spreads the labels evenly from Start to End: index 0 sits at Start and the last
			// index at End. With five labels the marks fall at 0, 25, 50, 75 and 100% of the span.
			final float mark_y = this.scaleLeftStartY
					+ (this.scaleLeftEndY - this.scaleLeftStartY) * i
					/ (this.leftGauge.getExtraLabels().length - 1);
			// Finds the left edge of the scale ellipse at height mark_y. asin of the normalised
			// height offset gives the angle, and its cosine scales the half-width. A mark at the
			// centre height therefore lands at centerX minus the half-width.
			final float x = (float) (this.scaleRect.centerX() - this.scaleRect
					.width() / 2 * Math.cos((float) Math.asin((this.scaleRect
					.centerY() - mark_y) / (this.scaleRect.height() / 2))));
			float w = this.scaleRect.width() * 0.02f;
			// Labels with empty text are minor marks and get half the length, 1% of the scale
			// width instead of 2%.
			if (this.leftGauge.getExtraLabels()[i].equals("")) {
				w = this.scaleRect.width() * 0.01f;
			}
			canvas.drawLine(x, mark_y, x + w, mark_y, paint);
		}

		// The negative sweep runs from 175 back to 143 degrees, which covers the lower-left scale.
		canvas.drawArc(this.scaleRect, 175.0f, -32.0f, false, paint);

		for (int i = 0; i < this.leftLowerGauge.getExtraLabels().length; i++) {
			final float mark_y = this.scaleLeftLowerStartY
					+ (this.scaleLeftLowerEndY - this.scaleLeftLowerStartY) * i
					/ (this.leftLowerGauge.getExtraLabels().length - 1);
			final float x = (float) (this.scaleRect.centerX() - this.scaleRect
					.width() / 2 * Math.cos((float) Math.asin((this.scaleRect
					.centerY() - mark_y) / (this.scaleRect.height() / 2))));

			float w = this.scaleRect.width() * 0.02f;
			if (this.leftLowerGauge.getExtraLabels()[i].equals("")) {
				w = this.scaleRect.width() * 0.01f;
			}
			canvas.drawLine(x, mark_y, x + w, mark_y, paint);
		}

		canvas.drawArc(this.scaleRect, -5.0f, -32.0f, false, paint);

		for (int i = 0; i < this.rightGauge.getExtraLabels().length; i++) {
			final float mark_y = this.scaleRightStartY
					+ (this.scaleRightEndY - this.scaleRightStartY)
					* i / (this.rightGauge.getExtraLabels().length - 1);
			final float x = (float) (this.scaleRect.centerX() + this.scaleRect
					.width() / 2 * Math.cos((float) Math.asin((this.scaleRect
					.centerY() - mark_y) / (this.scaleRect.height() / 2))));
			float w = this.scaleRect.width() * 0.02f;
			if (this.rightGauge.getExtraLabels()[i].equals("")) {
				w = this.scaleRect.width() * 0.01f;
			}
			canvas.drawLine(x, mark_y, x - w, mark_y, paint);
		}

		canvas.drawArc(this.scaleRect, 5.0f, 32.0f, false, paint);

		for (int i = 0; i < this.rightLowerGauge.getExtraLabels().length; i++) {
			final float mark_y = this.scaleRightLowerStartY
					+ (this.scaleRightLowerEndY - this.scaleRightLowerStartY) * i
					/ (this.rightLowerGauge.getExtraLabels().length - 1);
			final float x = (float) (this.scaleRect.centerX() + this.scaleRect
					.width() / 2 * Math.cos((float) Math.asin((this.scaleRect
					.centerY() - mark_y) / (this.scaleRect.height() / 2))));
			float w = this.scaleRect.width() * 0.02f;
			if (this.rightLowerGauge.getExtraLabels()[i].equals("")) {
				w = this.scaleRect.width() * 0.01f;
			}
			canvas.drawLine(x, mark_y, x - w, mark_y, paint);
		}

		// Second, sharp pass: the same arcs and marks in the dark colour with no blur.
		paint.setMaskFilter(null);
		paint.setColor(this.glowColorDark);
		paint.setMaskFilter(null);
		canvas.drawArc(this.scaleRect, 5.0f, 32.0f, false, paint);
		canvas.drawArc(this.scaleRect, 175.0f, -32.0f, false, paint);
		canvas.drawArc(this.scaleRect, 185.0f, 32.0f, false, paint);
		canvas.drawArc(this.scaleRect, -5.0f, -32.0f, false, paint);

		for (int i = 0; i < this.leftGauge.getExtraLabels().length; i++) {
			final float mark_y = this.scaleLeftStartY
					+ (this.scaleLeftEndY - this.scaleLeftStartY) * i
					/ (this.leftGauge.getExtraLabels().length - 1);
			final float x = (float) (this.scaleRect.centerX() - this.scaleRect
					.width() / 2 * Math.cos((float) Math.asin((this.scaleRect
					.centerY() - mark_y) / (this.scaleRect.height() / 2))));
			float w = this.scaleRect.width() * 0.02f;
			if (this.leftGauge.getExtraLabels()[i].equals("")) {
				w = this.scaleRect.width() * 0.01f;
			}
			canvas.drawLine(x, mark_y, x + w, mark_y, paint);
		}

		for (int i = 0; i < this.leftLowerGauge.getExtraLabels().length; i++) {
			final float mark_y = this.scaleLeftLowerStartY
					+ (this.scaleLeftLowerEndY - this.scaleLeftLowerStartY) * i
					/ (this.leftLowerGauge.getExtraLabels().length - 1);
			final float x = (float) (this.scaleRect.centerX() - this.scaleRect
					.width() / 2 * Math.cos((float) Math.asin((this.scaleRect
					.centerY() - mark_y) / (this.scaleRect.height() / 2))));
			float w = this.scaleRect.width() * 0.02f;
			if (this.leftLowerGauge.getExtraLabels()[i].equals("")) {
				w = this.scaleRect.width() * 0.01f;
			}
			canvas.drawLine(x, mark_y, x + w, mark_y, paint);
		}

		for (int i = 0; i < this.rightGauge.getExtraLabels().length; i++) {
			final float mark_y = this.scaleRightStartY
					+ (this.scaleRightEndY - this.scaleRightStartY)
					* i / (this.rightGauge.getExtraLabels().length - 1);
			final float x = (float) (this.scaleRect.centerX() + this.scaleRect
					.width() / 2 * Math.cos((float) Math.asin((this.scaleRect
					.centerY() - mark_y) / (this.scaleRect.height() / 2))));
			float w = this.scaleRect.width() * 0.02f;
			if (this.rightGauge.getExtraLabels()[i].equals("")) {
				w = this.scaleRect.width() * 0.01f;
			}
			canvas.drawLine(x, mark_y, x - w, mark_y, paint);
		}

		for (int i = 0; i < this.rightLowerGauge.getExtraLabels().length; i++) {
			final float mark_y = this.scaleRightLowerStartY
					+ (this.scaleRightLowerEndY - this.scaleRightLowerStartY) * i
					/ (this.rightLowerGauge.getExtraLabels().length - 1);
			final float x = (float) (this.scaleRect.centerX() + this.scaleRect
					.width() / 2 * Math.cos((float) Math.asin((this.scaleRect
					.centerY() - mark_y) / (this.scaleRect.height() / 2))));
			float w = this.scaleRect.width() * 0.02f;
			if (this.rightLowerGauge.getExtraLabels()[i].equals("")) {
				w = this.scaleRect.width() * 0.01f;
			}
			canvas.drawLine(x, mark_y, x - w, mark_y, paint);
		}

		// A right-hand half of the outer ellipse, from -90 to 90 degrees, framing the readout
		// rows.
		paint.setStrokeWidth(this.surfaceHeight * 0.005f);
		paint.setStyle(Style.STROKE);
		paint.setShader(this.bandShader);
		canvas.drawArc(this.outerRect, -90.0f, 180.0f, false, paint);
		paint.setShader(null);

		paint.setColor(this.accentColor);
		paint.setStyle(Style.FILL);
		paint.setStrokeWidth(this.surfaceHeight * 0.004f);
		int[] line_colors = new int[] { Color.argb(0, 2, 138, 196),
				Color.argb(255, 2, 138, 196) };
		float[] line_stops = new float[] { 0.0f, 0.2f };

		// These heights equal the boundaries between the five label rows set in surfaceChanged, so
		// each line separates two readouts.
		float[] line_y = new float[] { this.surfaceHeight * 0.26f,
				this.surfaceHeight * 0.42f, this.surfaceHeight * 0.58f,
				this.surfaceHeight * 0.74f };
		for (int i = 0; i < 4; i++) {
			// Starts each separator where it meets the right side of the outer ellipse. abs()
			// keeps the asin argument positive, which does not change the cosine.
			final float x = (float) (this.outerRect.centerX() + this.outerRect
					.width() / 2 * Math.cos((float) Math.asin(Math
					.abs(this.outerRect.centerY() - line_y[i])
					/ (this.outerRect.height() / 2))));
			// The line's own gradient is transparent at its left end and fully opaque from 20% of
			// its length, so each separator fades in from the ellipse.
			paint.setShader(new LinearGradient(x, line_y[i],
					this.surfaceWidth, line_y[i], line_colors, line_stops,
					Shader.TileMode.CLAMP));
			canvas.drawLine(x, line_y[i], this.surfaceWidth, line_y[i], paint);
			paint.setShader(null);
		}

		paint.setColor(Color.WHITE);
		paint.setStyle(Style.FILL);
		paint.setTextAlign(Align.CENTER);
		// Captions fill 80% of their box height, and the baseline sits at 80% down the box, which
		// leaves room for the underline drawn later at the box bottom.
		paint.setTextSize(this.topLeftTextRect.height() * 0.8f);
		paint.setShadowLayer(1, paint.getTextSize() * 0.05f, paint.getTextSize() * 0.05f, Color.BLACK);
		canvas.drawText(
				this.leftGauge.getTitle() + " " + this.leftGauge.getUnit(),
				this.topLeftTextRect.centerX(),
				this.topLeftTextRect.bottom - this.topLeftTextRect.height()
						* 0.2f, paint);
		canvas.drawText(leftLowerGauge.getTitle() + " "
				+ leftLowerGauge.getUnit(),
				this.bottomLeftTextRect.centerX(),
				this.bottomLeftTextRect.bottom
						- this.bottomLeftTextRect.height() * 0.2f, paint);

		canvas.drawText(this.rightGauge.getTitle() + " "
				+ this.rightGauge.getUnit(), this.topRightTextRect.centerX(),
				this.topRightTextRect.bottom - this.topRightTextRect.height()
						* 0.2f, paint);
		canvas.drawText(this.rightLowerGauge.getTitle() + " "
				+ this.rightLowerGauge.getUnit(),
				this.bottomRightTextRect.centerX(),
				this.bottomRightTextRect.bottom
						- this.bottomRightTextRect.height() * 0.2f, paint);
		paint.setColor(Color.WHITE);
		paint.setStyle(Style.FILL);
		paint.setMaskFilter(new BlurMaskFilter(this.surfaceHeight * 0.03f,
				Blur.NORMAL));
		// Two stacked blurred white spots, at the dial's left edge and the arc's right edge, on
		// the horizontal centre line.
		canvas.drawCircle(this.dialRect.left, this.dialRect.centerY(),
				this.surfaceHeight * 0.03f, paint);
		canvas.drawCircle(this.arcRect.right, this.arcRect.centerY(),
				this.surfaceHeight * 0.03f, paint);
		paint.setMaskFilter(new BlurMaskFilter(this.surfaceHeight * 0.02f,
				Blur.NORMAL));
		canvas.drawCircle(this.dialRect.left, this.dialRect.centerY(),
				this.surfaceHeight * 0.02f, paint);
		canvas.drawCircle(this.arcRect.right, this.arcRect.centerY(),
				this.surfaceHeight * 0.02f, paint);
		paint.setMaskFilter(null);
		paint.setStyle(Style.FILL);
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(this.surfaceHeight * 0.001f);
		// Underlines each caption box along its bottom edge; the leader lines below start from the
		// box corner nearest the dial.
		canvas.drawLine(this.topLeftTextRect.left, this.topLeftTextRect.bottom,
				this.topLeftTextRect.right, this.topLeftTextRect.bottom, paint);
		canvas.drawLine(this.bottomLeftTextRect.left,
				this.bottomLeftTextRect.bottom,
				this.bottomLeftTextRect.right,
				this.bottomLeftTextRect.bottom, paint);
		canvas.drawLine(this.topRightTextRect.left, this.topRightTextRect.bottom,
				this.topRightTextRect.right,
				this.topRightTextRect.bottom, paint);
		canvas.drawLine(this.bottomRightTextRect.left,
				this.bottomRightTextRect.bottom,
				this.bottomRightTextRect.right,
				this.bottomRightTextRect.bottom, paint);

		// Leader lines from each caption to the end of its scale arc
		canvas.drawLine(
				this.topLeftTextRect.left,
				this.topLeftTextRect.bottom,
				this.arcRect.centerX() + (float) (this.arcRect.width() / 2
						* Math.cos(Math.toRadians(217))),
				this.arcRect.centerY() + (float) (this.arcRect.height() / 2
						* Math.sin(Math.toRadians(217))), paint);
		canvas.drawLine(
				this.bottomLeftTextRect.left,
				this.bottomLeftTextRect.bottom,
				this.arcRect.centerX() + (float) (this.arcRect.width() / 2
						* Math.cos(Math.toRadians(143))),
				this.arcRect.centerY() + (float) (this.arcRect.height() / 2
						* Math.sin(Math.toRadians(143))), paint);
		canvas.drawLine(
				this.topRightTextRect.right,
				this.topRightTextRect.bottom,
				this.arcRect.centerX() + (float) (this.arcRect.width() / 2
						* Math.cos(Math.toRadians(-37))),
				this.arcRect.centerY() + (float) (this.arcRect.height() / 2
						* Math.sin(Math.toRadians(-37))), paint);
		canvas.drawLine(
				this.bottomRightTextRect.right,
				this.bottomRightTextRect.bottom,
				this.arcRect.centerX() + (float) (this.arcRect.width() / 2
						* Math.cos(Math.toRadians(37))),
				this.arcRect.centerY() + (float) (this.arcRect.height() / 2
						* Math.sin(Math.toRadians(37))), paint);
	}

	/**
	 * Draws the five right-hand readout rows from gaugeItems using the frame's dataSource. Each
	 * row shows its title, its unit, and the formatted value in the display typeface. The value
	 * uses warnColor while the item is in alert.
	 */
	private void drawGaugeLabels(Canvas canvas) {

		String[] labels = new String[5];
		String[] values = new String[5];
		String[] units = new String[5];
		for (int i = 0; i < 5; i++) {
			labels[i] = this.gaugeItems[i].getTitle();
			values[i] = this.gaugeItems[i].formatReading(dataSource);
			units[i] = this.gaugeItems[i].getUnit();
		}

		Paint paint = new Paint();

		paint.setAntiAlias(true);
		paint.setDither(true);

		paint.setColor(Color.BLACK);

		// The colour is reset to accentColor at the top of each row, so a warning colour set for
		// one row's value does not carry into the next row's title.
		for (int i = 0; i < 5; i++) {

			paint.setColor(this.accentColor);
			paint.setTypeface(Typeface.DEFAULT);
			paint.setTextAlign(Align.RIGHT);
			paint.setTextSize(this.labelRects[i].height() * 0.16f);
			paint.setShadowLayer(1, paint.getTextSize() * 0.05f, paint.getTextSize() * 0.05f, Color.BLACK);
			canvas.drawText(labels[i],
					this.labelRects[i].scaleX(0.9f),
					this.labelRects[i].scaleY(0.4f), paint);

			paint.setTextAlign(Align.LEFT);
			paint.setTextSize(this.labelRects[i].height() * 0.16f);
			paint.setShadowLayer(1, paint.getTextSize() * 0.05f, paint.getTextSize() * 0.05f, Color.BLACK);
			canvas.drawText(units[i],
					this.labelRects[i].scaleX(0.85f),
					this.labelRects[i].scaleY(0.85f), paint);
			GaugeRenderer item = this.gaugeItems[i];
			if (item.hasAlert()) {
				paint.setColor(warnColor);
			}
			paint.setTypeface(this.typeface);
			paint.setTextAlign(Align.RIGHT);
			paint.setTextSize(this.labelRects[i].height() * 0.34f);
			paint.setShadowLayer(1, paint.getTextSize() * 0.05f,
					paint.getTextSize() * 0.05f, Color.BLACK);
			canvas.drawText(values[i],
					this.labelRects[i].scaleX(0.8f),
					this.labelRects[i].scaleY(0.85f), paint);
		}
                paint.clearShadowLayer();
	}

	/**
	 * Draws the two left ring bars and their numeric labels for the current frame. Each reading is
	 * normalised, rate-limited, and drawn as a rectangle into leftLayerBitmap. The rectangle is
	 * trimmed to the ring shape with leftMaskBitmap and blitted at leftGaugeRect. The smoothed
	 * values it updates keep their state for the next frame.
	 */
	private void drawLeftScale(Canvas canvas) {

		Paint paint = new Paint();
		paint.setAntiAlias(true);

		final float left = this.leftGauge.convertReading(this.dataSource);
		// Clamps the reading into the gauge range and normalises it to 0..1. For example, with a
		// range of -20 to 20 and a reading of 10, the result is (10 + 20) / 40 = 0.75, and a
		// reading of 50 gives 1.
		final float leftRatio = (Math.max(this.leftGauge.getMinValue(),
				Math.min(this.leftGauge.getMaxValue(), left)) - this.leftGauge
				.getMinValue())
				/ (this.leftGauge.getMaxValue() - this.leftGauge.getMinValue());
		final float leftFilter = 0.05f;
		// Moves the bar at most 0.05 toward the target each frame. From 0.2 with a target of 0.75
		// it goes to 0.25, so a full sweep takes at least 20 frames.
		final float liveRatio = Math.min(this.smoothedLeftBar + leftFilter,
				Math.max(this.smoothedLeftBar - leftFilter, leftRatio));
		this.smoothedLeftBar = liveRatio;

		final float leftLower = this.leftLowerGauge
				.convertReading(this.dataSource);
		final float leftLowerRatio = (Math.max(this.leftLowerGauge.getMinValue(),
				Math.min(this.leftLowerGauge.getMaxValue(), leftLower)) - this.leftLowerGauge
				.getMinValue())
				/ (this.leftLowerGauge.getMaxValue() - this.leftLowerGauge
						.getMinValue());
		final float leftLowerFilter = 0.05f;
		final float leftLowerLiveRatio = Math.min(this.smoothedLeftLowerBar + leftLowerFilter,
				Math.max(this.smoothedLeftLowerBar - leftLowerFilter, leftLowerRatio));
		this.smoothedLeftLowerBar = leftLowerLiveRatio;

		paint.setStyle(Style.FILL);

		// The layer must be cleared every frame, because the bar may now be shorter than the one
		// drawn last time.
		Canvas c = new Canvas(this.leftLayerBitmap);
		c.drawColor(Color.TRANSPARENT, Mode.CLEAR);
		c.save();
		// Translating by the gauge rect's origin lets the bars be drawn in screen coordinates
		// while landing inside the smaller layer bitmap.
		c.translate(-this.leftGaugeRect.left, -this.leftGaugeRect.top);
		// The bar grows from End toward Start by the smoothed fraction. For example, with End at
		// 300, Start at 100 and a fraction of 0.5, the top is at 200. The gradient spans only the
		// filled part, so the whole colour range shows at any fill.
		if (this.leftGauge.hasAlert()) {
			paint.setShader(new LinearGradient(0, this.scaleLeftEndY,
					0, this.scaleLeftEndY
							- (this.scaleLeftEndY - this.scaleLeftStartY) * liveRatio,
					this.altBarColors, this.altBarStops, Shader.TileMode.CLAMP));
		} else {
			paint.setShader(new LinearGradient(0, this.scaleLeftEndY,
					0, this.scaleLeftEndY
							- (this.scaleLeftEndY - this.scaleLeftStartY) * liveRatio,
					this.barColors, this.barStops, Shader.TileMode.CLAMP));
		}
		c.drawRect(new RectF(this.leftGaugeRect.left,
				this.scaleLeftEndY - (this.scaleLeftEndY - this.scaleLeftStartY)
						* liveRatio, this.leftGaugeRect.right,
				this.scaleLeftEndY), paint);

		if (this.leftLowerGauge.hasAlert()) {
			paint.setShader(new LinearGradient(0, this.scaleLeftLowerEndY,
					0, this.scaleLeftLowerEndY
							- (this.scaleLeftLowerEndY - this.scaleLeftLowerStartY) * leftLowerLiveRatio,
					this.altBarColors, this.altBarStops, Shader.TileMode.CLAMP));
		} else {
			paint.setShader(new LinearGradient(0, this.scaleLeftLowerEndY,
					0, this.scaleLeftLowerEndY
							- (this.scaleLeftLowerEndY - this.scaleLeftLowerStartY) * leftLowerLiveRatio,
					this.barColors, this.barStops, Shader.TileMode.CLAMP));
		}
		c.drawRect(
				new RectF(this.leftGaugeRect.left,
						this.scaleLeftLowerEndY
								- (this.scaleLeftLowerEndY - this.scaleLeftLowerStartY)
								* leftLowerLiveRatio, this.leftGaugeRect.right,
						this.scaleLeftLowerEndY), paint);
		paint.setShader(null);
		c.restore();
		// Keep only the part of the bars inside the ring-shaped mask
		paint.setXfermode(new PorterDuffXfermode(Mode.DST_IN));
		c.drawBitmap(this.leftMaskBitmap, 0.0f, 0.0f, paint);
		paint.setXfermode(null);
		// DST_IN keeps layer pixels only where the mask is opaque, so only the ring-shaped part of
		// each rectangle reaches the screen.
		canvas.drawBitmap(this.leftLayerBitmap, this.leftGaugeRect.left,
				this.leftGaugeRect.top, paint);

		paint.setTypeface(Typeface.DEFAULT);
		paint.setStyle(Style.FILL);
		paint.setColor(Color.WHITE);
		// Label size is 10% of the upper-left scale's height. Labels are shifted inward by 3% of
		// the scale width, and their baseline moves down a third of the text size so they centre
		// on their marks.
		paint.setTextSize((this.scaleLeftEndY - this.scaleLeftStartY) * 0.1f);
		paint.setShadowLayer(1, paint.getTextSize() * 0.05f, paint.getTextSize() * 0.05f, Color.BLACK);
		paint.setTextAlign(Align.LEFT);
		for (int i = 0; i < this.leftGauge.getExtraLabels().length; i++) {
			if (!this.leftGauge.getExtraLabels()[i].equals("")) {
				final float mark_y = this.scaleLeftStartY
						+ (this.scaleLeftEndY - this.scaleLeftStartY) * i
						/ (this.leftGauge.getExtraLabels().length - 1);
				final float x = (float) (this.scaleRect.centerX()
						- (this.scaleRect.width() / 2) * Math.cos((float) Math
								.asin((this.scaleRect.centerY() - mark_y)
										/ (this.scaleRect.height() / 2))))
						+ this.scaleRect.width() * 0.03f;
				canvas.drawText(this.leftGauge.getExtraLabels()[i], x, mark_y
						+ paint.getTextSize() / 3, paint);
			}
		}

		for (int i = 0; i < this.leftLowerGauge.getExtraLabels().length; i++) {
			if (!this.leftLowerGauge.getExtraLabels()[i].equals("")) {
				final float mark_y = this.scaleLeftLowerStartY
						+ (this.scaleLeftLowerEndY - this.scaleLeftLowerStartY) * i
						/ (this.leftLowerGauge.getExtraLabels().length - 1);
				final float x = (float) (this.scaleRect.centerX()
						- (this.scaleRect.width() / 2) * Math.cos((float) Math
								.asin((this.scaleRect.centerY() - mark_y)
										/ (this.scaleRect.height() / 2))))
						+ this.scaleRect.width() * 0.03f;
				canvas.drawText(this.leftLowerGauge.getExtraLabels()[i], x, mark_y
						+ paint.getTextSize() / 3, paint);
			}
		}
	}

	/**
	 * Mirror image of drawLeftScale for the two right ring bars: it uses rightLayerBitmap,
	 * rightMaskBitmap and rightGaugeRect. Labels are right-aligned and shifted left of the
	 * ellipse's right edge.
	 */
	private void drawRightScale(Canvas canvas) {

		Paint paint = new Paint();
		paint.setAntiAlias(true);

		final float right = this.rightGauge.convertReading(this.dataSource);
		final float rightRatio = (Math.max(this.rightGauge.getMinValue(),
				Math.min(this.rightGauge.getMaxValue(), right)) - this.rightGauge
				.getMinValue())
				/ (this.rightGauge.getMaxValue() - this.rightGauge.getMinValue());
		final float rightFilter = 0.05f;
		final float rightLiveRatio = Math.min(this.smoothedRightBar + rightFilter,
				Math.max(this.smoothedRightBar - rightFilter, rightRatio));
		this.smoothedRightBar = rightLiveRatio;

		final float rightLower = this.rightLowerGauge
				.convertReading(this.dataSource);
		final float rightLowerRatio = (Math.max(this.rightLowerGauge.getMinValue(),
				Math.min(this.rightLowerGauge.getMaxValue(), rightLower)) - this.rightLowerGauge
				.getMinValue())
				/ (this.rightLowerGauge.getMaxValue() - this.rightLowerGauge
						.getMinValue());
		final float rightLowerFilter = 0.05f;
		final float rightLowerLiveRatio = Math.min(this.smoothedRightLowerBar + rightLowerFilter,
				Math.max(this.smoothedRightLowerBar - rightLowerFilter, rightLowerRatio));
		this.smoothedRightLowerBar = rightLowerLiveRatio;

		paint.setStyle(Style.FILL);

		Canvas c = new Canvas(this.rightLayerBitmap);
		c.drawColor(Color.TRANSPARENT, Mode.CLEAR);
		c.save();
		c.translate(-rightGaugeRect.left, -rightGaugeRect.top);
		if (this.rightGauge.hasAlert()) {
			paint.setShader(new LinearGradient(0, this.scaleRightEndY,
					0, this.scaleRightEndY
							- (this.scaleRightEndY - this.scaleRightStartY) * rightLiveRatio,
					this.altBarColors, this.altBarStops, Shader.TileMode.CLAMP));
		} else {
			paint.setShader(new LinearGradient(0, this.scaleRightEndY,
					0, this.scaleRightEndY
							- (this.scaleRightEndY - this.scaleRightStartY) * rightLiveRatio,
					this.barColors, this.barStops, Shader.TileMode.CLAMP));
		}
		c.drawRect(new RectF(this.rightGaugeRect.left,
				this.scaleRightEndY - (this.scaleRightEndY - this.scaleRightStartY)
						* rightLiveRatio, this.rightGaugeRect.right,
				this.scaleRightEndY), paint);

		if (this.rightLowerGauge.hasAlert()) {
			paint.setShader(new LinearGradient(0, this.scaleRightLowerEndY,
					0, this.scaleRightLowerEndY
							- (this.scaleRightLowerEndY - this.scaleRightLowerStartY) * rightLowerLiveRatio,
					this.altBarColors, this.altBarStops, Shader.TileMode.CLAMP));
		} else {
			paint.setShader(new LinearGradient(0, this.scaleRightLowerEndY,
					0, this.scaleRightLowerEndY
							- (this.scaleRightLowerEndY - this.scaleRightLowerStartY) * rightLowerLiveRatio,
					this.barColors, this.barStops, Shader.TileMode.CLAMP));
		}
		c.drawRect(
				new RectF(this.rightGaugeRect.left,
						this.scaleRightLowerEndY
								- (this.scaleRightLowerEndY - this.scaleRightLowerStartY)
								* rightLowerLiveRatio, this.rightGaugeRect.right,
						this.scaleRightLowerEndY), paint);
		paint.setShader(null);
		c.restore();
		paint.setXfermode(new PorterDuffXfermode(Mode.DST_IN));
		c.drawBitmap(this.rightMaskBitmap, 0.0f, 0.0f, paint);
		paint.setXfermode(null);
		canvas.drawBitmap(this.rightLayerBitmap, this.rightGaugeRect.left,
				this.rightGaugeRect.top, paint);

		paint.setTypeface(Typeface.DEFAULT);
		paint.setStyle(Style.FILL);
		paint.setColor(Color.WHITE);
		paint.setTextSize((this.scaleLeftEndY - this.scaleLeftStartY) * 0.1f);
		paint.setShadowLayer(1, paint.getTextSize() * 0.05f, paint.getTextSize() * 0.05f, Color.BLACK);
		paint.setTextAlign(Align.RIGHT);
		// The same spacing as the left side, but the x value is taken on the ellipse's right half,
		// so labels sit just inside the right arc.
		for (int i = 0; i < this.rightGauge.getExtraLabels().length; i++) {
			if (!this.rightGauge.getExtraLabels()[i].equals("")) {
				final float mark_y = this.scaleRightStartY
						+ (this.scaleRightEndY - this.scaleRightStartY)
						* i / (this.rightGauge.getExtraLabels().length - 1);
				final float x = (float) (this.scaleRect.centerX()
						+ (this.scaleRect.width() / 2) * Math.cos((float) Math
								.asin((this.scaleRect.centerY() - mark_y)
										/ (this.scaleRect.height() / 2))))
						- this.scaleRect.width() * 0.03f;
				canvas.drawText(this.rightGauge.getExtraLabels()[i], x, mark_y
						+ paint.getTextSize() / 3, paint);
			}
		}

		for (int i = 0; i < this.rightLowerGauge.getExtraLabels().length; i++) {
			if (!this.rightLowerGauge.getExtraLabels()[i].equals("")) {
				final float mark_y = this.scaleRightLowerStartY
						+ (this.scaleRightLowerEndY - this.scaleRightLowerStartY) * i
						/ (this.rightLowerGauge.getExtraLabels().length - 1);
				final float x = (float) (this.scaleRect.centerX()
						+ (this.scaleRect.width() / 2) * Math.cos((float) Math
								.asin((this.scaleRect.centerY() - mark_y)
										/ (this.scaleRect.height() / 2))))
						- this.scaleRect.width() * 0.03f;
				canvas.drawText(this.rightLowerGauge.getExtraLabels()[i], x, mark_y
						+ paint.getTextSize() / 3, paint);
			}
		}
	}

	/**
	 * Draws the parts of the central dial that change each frame: the rate-limited needle from
	 * model item 1, the centre disc with the large value of item 0, the digits 0 to 9, the TRIP
	 * line from item 25, and the scale caption.
	 */
	private void drawCenterDisplay(Canvas canvas) {

		Paint paint = new Paint();
		paint.setAntiAlias(true);

		final GaugeRenderer centerItem = this.integration.model.getItem(0);
		final String centerLabel = centerItem.formatReading(dataSource);
		final String centerUnit = centerItem.getUnit();

		final Boolean centerAlert = centerItem.hasAlert();
		final GaugeRenderer needleItem = this.integration.model.getItem(1);
		final float needleReading = needleItem
				.convertReading(this.dataSource);
		final float needleMin = needleItem.getMinValue();
		final float needleMax = needleItem.getMaxValue();
		// Unlike the bars, only the upper limit is clamped here. The needle moves at most 0.05 of
		// its range per frame.
		final float needleRatio = (Math.min(needleReading, needleMax) - needleMin)
				/ (needleMax - needleMin);
		final float needleFilter = 0.05f;
		float needleAngle = Math.min(this.smoothedNeedle + needleFilter,
				Math.max(this.smoothedNeedle - needleFilter, needleRatio));
		smoothedNeedle = needleAngle;

		final GaugeRenderer hourItem = this.integration.model.getItem(25);
		final String hourLabel = hourItem.formatReading(this.dataSource);
		final String hourUnit = hourItem.getUnit();

		canvas.save();
		// The needle image points left from the dial centre, which is 180 degrees, so subtracting
		// 180 aligns it. A fraction of 0 then points at 135 degrees (digit 0), 1 points at 405
		// degrees (digit 9), and 0.5 points straight up at 270 degrees.
		canvas.rotate(135.0f + 270.0f * needleAngle - 180.0f,
				this.dialRect.centerX(), this.dialRect.centerY());
		// The bitmap's right edge and vertical middle are placed on the dial centre, so rotating
		// about that centre pivots the needle at its base.
		canvas.drawBitmap(this.needleBitmap,
				this.dialRect.centerX() - this.needleBitmap.getWidth(),
				this.dialRect.centerY() - this.needleBitmap.getHeight() / 2,
				paint);
		canvas.restore();

		// The solid centre disc is drawn after the needle, so it covers the needle's base.
		paint.setStyle(Style.FILL);
		paint.setShader(this.dialRimShader);
		canvas.drawCircle(this.centerRect.centerX(), this.centerRect.centerY(),
				this.centerRect.width() / 2, paint);
		paint.setShader(null);

		paint.setStyle(Style.FILL);
		paint.setColor(Color.WHITE);
		paint.setTextSize(this.dialRect.height() * 0.05f);
		paint.setShadowLayer(1, paint.getTextSize() * 0.05f, paint.getTextSize() * 0.05f, Color.BLACK);
		paint.setTextAlign(Align.CENTER);
		// The digits 0 to 9 sit at 30-degree steps from 135 degrees, the same angles as the major
		// ticks in drawDial. Each baseline is lowered by a third of the text size to centre the
		// digit on its point.
		for (int i = 0; i <= 9; i++) {
			final double rad = Math.toRadians(135 + 30 * i);
			final String number = Integer.toString(i);
			final float num_x = (float) (this.dialRect.centerX() + this.numberRadius
					* Math.cos(rad));
			final float num_y = (float) (this.dialRect.centerY() + this.numberRadius
					* Math.sin(rad));
			canvas.drawText(number, num_x, num_y + paint.getTextSize() / 3,
					paint);
		}

		paint.setStyle(Style.FILL);
		if (centerAlert) {
			paint.setColor(warnColor);
		} else {
			paint.setColor(Color.WHITE);
		}
		paint.setTypeface(this.typeface);
		paint.setTextAlign(Align.RIGHT);
		paint.setTextSize(this.centerRect.height() * 0.3f);
		paint.setShadowLayer(1, paint.getTextSize() * 0.05f, paint.getTextSize() * 0.05f, Color.BLACK);
		canvas.drawText(centerLabel,
				this.centerRect.scaleX(0.65f),
				this.centerRect.scaleY(0.6f), paint);

		paint.setTypeface(Typeface.DEFAULT);
		paint.setTextSize(this.centerRect.height() * 0.08f);
		paint.setShadowLayer(1, paint.getTextSize() * 0.05f, paint.getTextSize() * 0.05f, Color.BLACK);
		paint.setTextAlign(Align.LEFT);
		canvas.drawText(centerUnit,
				this.centerRect.scaleX(0.7f),
				this.centerRect.scaleY(0.6f), paint);

		paint.setColor(this.accentColor);
		paint.setStyle(Style.FILL);
		paint.setTextSize(this.dialRect.height() * 0.04f);
		paint.setShadowLayer(1, paint.getTextSize() * 0.05f, paint.getTextSize() * 0.05f, Color.BLACK);
		paint.setTextAlign(Align.CENTER);
		// TRIP is centred at 42% of the dial width. The value ends and the unit begins at the same
		// 58% point, so the two always meet there.
		canvas.drawText("TRIP", this.dialRect.scaleX(0.42f),
				this.dialRect.scaleY(0.8f), paint);
		paint.setTextAlign(Align.RIGHT);
		canvas.drawText(hourLabel,
				this.dialRect.scaleX(0.58f),
				this.dialRect.scaleY(0.8f), paint);
		paint.setTextAlign(Align.LEFT);
		canvas.drawText(hourUnit,
				this.dialRect.scaleX(0.58f),
				this.dialRect.scaleY(0.8f), paint);

		paint.setColor(this.accentColor);
		paint.setTextSize(this.dialRect.height() * 0.03f);
		paint.setShadowLayer(1, paint.getTextSize() * 0.05f, paint.getTextSize() * 0.05f, Color.BLACK);
		paint.setStyle(Style.FILL);
		paint.setTextAlign(Align.CENTER);
		canvas.drawText("x1000rpm", this.dialRect.centerX(),
				this.dialRect.top + this.dialRect.height() * 0.9f, paint);
	}

	/**
	 * Draws one frame. It first picks the data source, then draws the prepared background and,
	 * when connected with data, the live gauges and two shading wedges. It then handles the
	 * five-second item rotation and the blink cycle. Any exception during drawing is caught, so
	 * the timers below still run.
	 */
	@Override
	protected final void drawFrame(Canvas canvas) {

		Paint paint = new Paint();
		paint.setAntiAlias(true);

        // In peak hold, a SensorData copy of the peak data is taken once, as soon as it exists,
        // and reused on every later frame so the display stays frozen. Leaving peak hold drops the
        // copy, so the next hold takes a fresh one.
        if (this.integration.peakHold) {
	        if (this.ownSource == null) {
	            if (DataHub.getInstance().getPeakData() != null) {
	                this.ownSource = new SensorData(DataHub.getInstance().getPeakData());
	            }
	        }
	        this.dataSource = this.ownSource;
        } else {
        	this.ownSource = null;
        	this.dataSource = DataHub.getInstance().getCurrentReading();
        }

		try {
			canvas.drawBitmap(this.backBitmap, 0.0f, 0.0f, paint);

			// Without a connection or data, only the static background is shown. Labels are drawn
			// before the scales and centre, so the needle and centre disc paint over anything
			// beneath them.
			if (ObdConnection.getInstance().isConnected()
					&& this.dataSource != null) {
				drawGaugeLabels(canvas);
				drawLeftScale(canvas);
				drawRightScale(canvas);
				drawCenterDisplay(canvas);

				// A nearly transparent black, with alpha 20 out of 255, is drawn twice over
				// overlapping wedges, so the area covered by both wedges is darkened twice.
				Paint overlay_paint = new Paint();
				overlay_paint.setAntiAlias(true);
				overlay_paint.setColor(Color.BLACK);
				overlay_paint.setStyle(Style.FILL);
				overlay_paint.setAlpha(20);

				// The clip is the area right of a line through the dial centre tilted 20 degrees
				// from vertical. The dial spans the full height, so centreY is half the height,
				// and the line crosses the top at centreX + centreY·tan20 and the bottom at
				// centreX − centreY·tan20.
				Path clip_path = new Path();
				clip_path.moveTo(this.surfaceWidth, 0);
				clip_path.lineTo((float) (this.dialRect.centerX() + this.dialRect
						.centerY() * Math.tan(Math.toRadians(20))), 0);
				clip_path
						.lineTo(
								(float) (this.dialRect.centerX() - this.dialRect
										.centerY()
										* Math.tan(Math.toRadians(20))),
								this.surfaceHeight);
				clip_path.lineTo(this.surfaceWidth, this.surfaceHeight);
				clip_path.close();

				canvas.save();
				canvas.clipPath(clip_path);
				canvas.drawCircle(this.dialRect.centerX(),
						this.dialRect.centerY(), this.dialRect.width() / 2,
						overlay_paint);
				canvas.restore();

				// The same wedge with a 45-degree tilt, which covers a smaller area. The darkening
				// therefore steps up toward the dial's right side.
				clip_path = new Path();
				clip_path.moveTo(this.surfaceWidth, 0);
				clip_path.lineTo(
						(float) (this.dialRect.centerX() + this.dialRect
								.centerY() * Math.tan(Math.toRadians(45))), 0);
				clip_path
						.lineTo(
								(float) (this.dialRect.centerX() - this.dialRect
										.centerY()
										* Math.tan(Math.toRadians(45))),
								this.surfaceHeight);
				clip_path.lineTo(this.surfaceWidth, this.surfaceHeight);
				clip_path.close();

				canvas.save();
				canvas.clipPath(clip_path);
				canvas.drawCircle(this.dialRect.centerX(),
						this.dialRect.centerY(), this.dialRect.width() / 2,
						overlay_paint);
				canvas.restore();
			}
		} catch (Exception e) {
		}

		// refreshItems runs only after more than 5000 ms, so paired readouts switch every five
		// seconds. The check happens after drawing, so the new items first show on the next frame.
		if (System.currentTimeMillis() - this.itemsRefreshTime > 5000L) {
			refreshItems();
		}

		// blinkOn is true from 500 to 1000 ms after blinkTime. Once more than 1000 ms have passed,
		// the cycle restarts from now. For example, at 700 ms it is on, and at 1001 ms it turns
		// off and resets.
		final long nowTime = System.currentTimeMillis();
		if (nowTime - this.blinkTime >= 500L
				&& nowTime - this.blinkTime <= 1000L) {
			this.blinkOn = true;
		} else {
			this.blinkOn = false;
		}
		if (nowTime - this.blinkTime > 1000L) {
			this.blinkTime = nowTime;
		}
	}

	/**
	 * Rebuilds all size-dependent state when the surface changes. Portrait or square surfaces
	 * return at once and keep the previous state. Steps depend on each other in order: the
	 * rectangles come first, then the scale heights, gauge rects, shaders and masks, then gauge
	 * selection, and finally drawDial, which reads them all. An exception stops the rest of the
	 * setup without being reported.
	 */
	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		super.surfaceChanged(holder, format, width, height);

		try {
			if (width <= height) {
				return;
			}

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setDither(true);

		this.typeface = Typeface.createFromAsset(this.integration.getAssets(),
				"7bar.ttf");

		// E = width − height is the extra width beside a square dial of full height. The dial's
		// left edge is at 4E/13. For example, at 1300×700, E = 600, so the dial spans x = 184.6 to
		// 884.6 and its centre is at 534.6.
		this.dialRect = this.integration.new CoordRectF((this.surfaceWidth
				- this.surfaceHeight) * 4.0f / 13, 0, this.surfaceHeight
				+ (this.surfaceWidth - this.surfaceHeight) * 4.0f / 13,
				this.surfaceHeight);

		// The centre disc's half-size is 3/16 of the dial width, so it is 3/8 of the dial across.
		// At a 700-pixel dial that is a 262.5-pixel square.
		final float ha = this.dialRect.width() * 3.0f / 16;
		this.centerRect = this.integration.new CoordRectF(this.dialRect.centerX() - ha,
				this.dialRect.centerY() - ha, this.dialRect.centerX() + ha,
				this.dialRect.centerY() + ha);

		// The width H + 8E/13 starting at x = 0 puts this ellipse's centre at H/2 + 4E/13, the
		// same as the dial centre. At 1300×700 that is 1069.2 wide, centred at 534.6.
		this.arcRect = this.integration.new CoordRectF(0, 0,
                this.surfaceHeight + (this.surfaceWidth - this.surfaceHeight)
                        * 8.0f / 13, this.surfaceHeight);
		// The height is set to 0.92 of the width around the dial centre, which makes the ring
		// slightly flattened. At 1069.2 wide it spans 350 ± 491.8 and reaches past the top and
		// bottom of the screen.
		this.arcRect.top = this.dialRect.centerY() - this.arcRect.width()
				* 0.46f;
		this.arcRect.bottom = this.dialRect.centerY() + this.arcRect.width()
				* 0.46f;

		// All the ring ellipses are insets or outsets of arcRect by fractions of its size, so they
		// stay concentric with the dial. scaleRect is inset 1%, outerRect grows by E/13 on each
		// side, innerRect is inset 5%, and hollowRect is inset 10% horizontally and 8.5%
		// vertically.
		this.scaleRect = this.integration.new CoordRectF(
				this.arcRect.scaleX(0.01f), this.arcRect.scaleY(0.01f),
				this.arcRect.scaleX(0.99f), this.arcRect.scaleY(0.99f));

		this.outerRect = this.integration.new CoordRectF(
				this.arcRect.left - (this.surfaceWidth - this.surfaceHeight)
                        / 13.0f,
				this.arcRect.top - (this.surfaceWidth - this.surfaceHeight)
                        / 13.0f,
				this.arcRect.right + (this.surfaceWidth - this.surfaceHeight)
                        / 13.0f,
				this.arcRect.bottom + (this.surfaceWidth - this.surfaceHeight)
                        / 13.0f);

		this.innerRect = this.integration.new CoordRectF(
				this.arcRect.scaleX(0.05f), this.arcRect.scaleY(0.05f),
				this.arcRect.scaleX(0.95f), this.arcRect.scaleY(0.95f));

		this.hollowRect = this.integration.new CoordRectF(
				this.arcRect.scaleX(0.1f), this.arcRect.scaleY(0.085f),
				this.arcRect.scaleX(0.9f), this.arcRect.scaleY(0.915f));

		// Each scale covers 32 degrees of the ring, in canvas angles where positive is below the
		// centre. Left upper runs 217→185, left lower 175→143, right upper -37→-5, right lower
		// 5→37. Every Start value is the full-scale end of its bar.
		this.scaleLeftStartY = (float) (this.scaleRect.centerY() + this.scaleRect
				.height() / 2 * Math.sin(Math.toRadians(217)));

		// In canvas angles, sin(185°) equals sin(−5°) and sin(175°) equals sin(5°). The left and
		// right scales therefore share End and Start heights near the centre line, and likewise at
		// 217/−37 and 143/37 degrees.
		this.scaleLeftEndY = (float) (this.scaleRect.centerY() + this.scaleRect
				.height() / 2 * Math.sin(Math.toRadians(185)));

		this.scaleLeftLowerStartY = (float) (this.scaleRect.centerY() + this.scaleRect
				.height() / 2 * Math.sin(Math.toRadians(175)));
		this.scaleLeftLowerEndY = (float) (this.scaleRect.centerY() + this.scaleRect
				.height() / 2 * Math.sin(Math.toRadians(143)));

		this.scaleRightStartY = (float) (this.scaleRect.centerY() + this.scaleRect
						.height() / 2 * Math.sin(Math.toRadians(-37)));
		this.scaleRightEndY = (float) (this.scaleRect.centerY() + this.scaleRect
						.height() / 2 * Math.sin(Math.toRadians(-5)));

		this.scaleRightLowerStartY = (float) (this.scaleRect.centerY() + this.scaleRect
                .height() / 2 * Math.sin(Math.toRadians(5)));
		this.scaleRightLowerEndY = (float) (this.scaleRect.centerY() + this.scaleRect
				.height() / 2 * Math.sin(Math.toRadians(37)));

		// leftX and rightX are where the hollow ellipse crosses the height of the upper scale's
		// Start. Each gauge rect spans from the inner ellipse's edge to that point horizontally,
		// and from the upper Start to the lower End vertically, which encloses both bars on that
		// side.
		float leftX = (float) (this.hollowRect.centerX() - (this.hollowRect
				.width() / 2) * Math.cos((float) Math.asin((this.hollowRect.centerY() - this.scaleLeftStartY)
				/ (this.hollowRect.height() / 2))));
		float rightX = (float) (this.hollowRect.centerX() + (this.hollowRect
                .width() / 2) * Math.cos((float) Math.asin((hollowRect.centerY() - this.scaleRightStartY)
                / (this.hollowRect.height() / 2))));
		this.leftGaugeRect = this.integration.new CoordRectF(this.innerRect.left, this.scaleLeftStartY, leftX,
				this.scaleLeftLowerEndY);
		this.rightGaugeRect = this.integration.new CoordRectF(rightX,
                this.scaleRightStartY, this.innerRect.right, this.scaleRightLowerEndY);

		// Caption boxes are 6E/13 wide and centred on the dial's left or right edge. Each is one
		// padding (4% of the height) tall, and sits half a padding from the top or bottom of the
		// screen.
		this.textWidth = (this.surfaceWidth - this.surfaceHeight) * 6.0f / 13;
		this.textPadding = this.surfaceHeight * 0.04f;

		this.topLeftTextRect = this.integration.new CoordRectF(this.dialRect.left
				- this.textWidth / 2, this.textPadding * 0.5f,
				this.dialRect.left + this.textWidth / 2, this.textPadding * 1.5f);
		this.bottomLeftTextRect = this.integration.new CoordRectF(this.dialRect.left
				- this.textWidth / 2, this.surfaceHeight - this.textPadding * 1.5f,
				this.dialRect.left + this.textWidth / 2, this.surfaceHeight - this.textPadding * 0.5f);
		this.topRightTextRect = this.integration.new CoordRectF(this.dialRect.right
				- this.textWidth / 2, this.textPadding * 0.5f,
				this.dialRect.right + this.textWidth / 2, this.textPadding * 1.5f);
		this.bottomRightTextRect = this.integration.new CoordRectF(
                this.dialRect.right - this.textWidth / 2, this.surfaceHeight
                - this.textPadding * 1.5f,
                this.dialRect.right + this.textWidth / 2, this.surfaceHeight
                        - this.textPadding * 0.5f);

		// The dial-rim and tick shaders run diagonally between the circle points at 225 and 45
		// degrees, which is upper left to lower right, so the colour shifts across the dial.
		this.dialRimShader = new LinearGradient(
				(float) (this.dialRect.centerX() + this.dialRect.width() / 2
						* Math.cos(Math.toRadians(225))),
				(float) (this.dialRect.centerY() + this.dialRect.width() / 2
						* Math.sin(Math.toRadians(225))),
				(float) (this.dialRect.centerX() + this.dialRect.width() / 2
						* Math.cos(Math.toRadians(45))),
				(float) (this.dialRect.centerY() + this.dialRect.width() / 2
						* Math.sin(Math.toRadians(45))), this.dialRimColors,
				this.dialRimStops, Shader.TileMode.CLAMP);
		// Runs from the dial centre up to its top with MIRROR tiling, so the 20% highlight at the
		// midline repeats as a mirror image below it.
		this.glossShader = new LinearGradient(0, this.dialRect.centerY(),
				0, this.dialRect.top, this.glossColors, this.glossStops,
				Shader.TileMode.MIRROR);
		// Horizontal across the dial, from its left edge to its right edge, for the outer rim
		// stroke.
		this.ringShader = new LinearGradient(this.dialRect.left, 0,
				this.dialRect.right, 0, this.ringColors, this.ringStops,
				Shader.TileMode.CLAMP);

		// Blur radii are 6% and 1% of the surface height, so the glow scales with the screen.
		this.glowFilter = new BlurMaskFilter(this.surfaceHeight * 0.06f,
				Blur.NORMAL);
		this.softGlowFilter = new BlurMaskFilter(this.surfaceHeight * 0.01f,
				Blur.NORMAL);

		// Runs from the centre disc's middle to 35% of its width to the right. MIRROR makes the
		// fade the same on both sides, matching the accent line's ends at 15% and 85%.
		this.accentShader = new LinearGradient(
				this.centerRect.centerX(),
				0,
				this.centerRect.centerX() + this.centerRect.width() * 0.35f, 0,
				this.accentColors, this.accentStops, Shader.TileMode.MIRROR);
		this.bandShader = new LinearGradient(0, 0, 0, this.surfaceHeight,
				this.bandColors, this.bandStops, Shader.TileMode.CLAMP);
		this.tickShader = new LinearGradient(
				(float) (this.dialRect.centerX() + this.dialRect.width() / 2
						* Math.cos(Math.toRadians(225))),
				(float) (this.dialRect.centerY() + this.dialRect.width() / 2
						* Math.sin(Math.toRadians(225))),
				(float) (this.dialRect.centerX() + this.dialRect.width() / 2
						* Math.cos(Math.toRadians(45))),
				(float) (this.dialRect.centerY() + this.dialRect.width() / 2
						* Math.sin(Math.toRadians(45))), this.tickColors,
				this.tickStops, Shader.TileMode.CLAMP);

		this.sweepShader = new SweepGradient(this.dialRect.centerX(),
				this.dialRect.centerY(), this.sweepColors, this.sweepStops);
		this.sweepAltShader = new SweepGradient(this.dialRect.centerX(),
				this.dialRect.centerY(), this.sweepAltColors, this.sweepAltStops);

		// Masks only need alpha, so they use ARGB_4444. The layers hold coloured bars and use
		// ARGB_8888. All four are sized to their gauge rect, truncated to whole pixels.
		this.leftMaskBitmap = Bitmap.createBitmap(
				(int) this.leftGaugeRect.width(),
				(int) this.leftGaugeRect.height(), Bitmap.Config.ARGB_4444);
		this.rightMaskBitmap = Bitmap.createBitmap(
				(int) this.rightGaugeRect.width(),
				(int) this.rightGaugeRect.height(), Bitmap.Config.ARGB_4444);
		this.leftLayerBitmap = Bitmap.createBitmap(
				(int) this.leftGaugeRect.width(),
				(int) this.leftGaugeRect.height(), Bitmap.Config.ARGB_8888);
		this.rightLayerBitmap = Bitmap.createBitmap(
				(int) this.rightGaugeRect.width(),
				(int) this.rightGaugeRect.height(), Bitmap.Config.ARGB_8888);

		// Every radius is a fraction of the dial width, measured from the dial centre.
		this.ringRadius = this.dialRect.width() * 0.47f;
		this.tickInnerRadius = this.dialRect.width() * 0.45f;
		this.tickOuterRadius = this.dialRect.width() * 0.4f;
		this.majorTickRadius = this.dialRect.width() * 0.35f;
		this.numberRadius = this.dialRect.width() * 0.32f;

		// Rows start at the outer ellipse's right edge and run to the screen edge. They split 10%
		// to 90% of the height into five bands, each 16% of the height tall.
		this.labelRects = new CoordRectF[] {
                this.integration.new CoordRectF(this.outerRect.right,
                                this.surfaceHeight * 0.1f, this.surfaceWidth,
                                this.surfaceHeight * 0.26f),
                this.integration.new CoordRectF(this.outerRect.right,
                                this.surfaceHeight * 0.26f, this.surfaceWidth,
                                this.surfaceHeight * 0.42f),
                        this.integration.new CoordRectF(this.outerRect.right,
                                this.surfaceHeight * 0.42f, this.surfaceWidth,
                                this.surfaceHeight * 0.58f),
                        this.integration.new CoordRectF(this.outerRect.right,
                                this.surfaceHeight * 0.58f, this.surfaceWidth,
                                this.surfaceHeight * 0.74f),
                        this.integration.new CoordRectF(this.outerRect.right,
                                this.surfaceHeight * 0.74f, this.surfaceWidth,
                                this.surfaceHeight * 0.9f) };

		// Ring-shaped masks: fill the inner ellipse, then clear the hollow and the gap between halves
		Canvas leftMaskCanvas = new Canvas(this.leftMaskBitmap);
		// Both mask canvases are translated so the ellipses can be drawn in screen coordinates;
		// the save/restore pairs undo this before the gap rectangles below, which use bitmap
		// coordinates.
		leftMaskCanvas.save();
		leftMaskCanvas.translate(-this.leftGaugeRect.left,
                -this.leftGaugeRect.top);
		Canvas rightMaskCanvas = new Canvas(this.rightMaskBitmap);
		rightMaskCanvas.save();
		rightMaskCanvas.translate(-this.rightGaugeRect.left,
                -this.rightGaugeRect.top);

		paint.setColor(Color.BLACK);
		paint.setStyle(Style.FILL);
		leftMaskCanvas.drawArc(this.innerRect, 0, 360, true, paint);
		rightMaskCanvas.drawArc(this.innerRect, 0, 360, true, paint);
		// CLEAR erases wherever it draws, so drawing the hollow ellipse leaves a ring between
		// innerRect and hollowRect.
		paint.setXfermode(new PorterDuffXfermode(Mode.CLEAR));
		leftMaskCanvas.drawArc(this.hollowRect, 0, 360, true, paint);
		rightMaskCanvas.drawArc(this.hollowRect, 0, 360, true, paint);
		leftMaskCanvas.restore();
		rightMaskCanvas.restore();

		// Clears the band between the −5 and 5 degree heights, splitting each mask into upper and
		// lower bars. The left mask uses the right-side values because, by the sine symmetry noted
		// above, they equal the left End and lower Start.
		leftMaskCanvas
				.drawRect(new Rect(
						0,
						(int) (this.scaleRightEndY - this.leftGaugeRect.top),
						leftMaskCanvas.getWidth(),(int) (this.scaleRightLowerStartY - this.leftGaugeRect.top)),
                paint);
		rightMaskCanvas
				.drawRect(
						new Rect(
								0,
								(int) (this.scaleRightEndY - this.rightGaugeRect.top),
								rightMaskCanvas.getWidth(),
								(int) (this.scaleRightLowerStartY - this.rightGaugeRect.top)),
						paint);
		// The paint is reused for the needle copy below, so the CLEAR mode must be removed first
		// or the copy would erase instead of draw.
		paint.setXfermode(null);

                // Scales the drawable to tickInnerRadius in width, keeping its aspect ratio. The
                // decoded source is recycled once it has been copied.
                Bitmap sourceNeedleBitmap = BitmapFactory.decodeResource(this.integration.getResources(), R.drawable.needle_normal);
                this.needleBitmap = Bitmap.createBitmap((int) this.tickInnerRadius,
                		(int) (sourceNeedleBitmap.getHeight() * this.tickInnerRadius / sourceNeedleBitmap.getWidth()),
                                Bitmap.Config.ARGB_8888);
                Canvas needleCanvas = new Canvas(this.needleBitmap);

                needleCanvas.drawBitmap(sourceNeedleBitmap, new Rect(0, 0, sourceNeedleBitmap.getWidth(), sourceNeedleBitmap.getHeight()), new Rect(0, 0, this.needleBitmap.getWidth(), this.needleBitmap.getHeight()), paint);
                sourceNeedleBitmap.recycle();

		// Each left gauge uses its alternate item (17 or 19) only when that item is available and
		// the main one (12 or 18) is not. Otherwise the main item is used, even when neither is
		// available.
		final int positionMode = AppSettings.getInstance().getScaleMode();

		if (this.integration.model.getItem(17).isAvailable()
				&& !this.integration.model.getItem(12).isAvailable()) {
			this.leftGauge = this.integration.model.getItem(17);
		} else {
			this.leftGauge = this.integration.model.getItem(12);
		}
		if (this.integration.model.getItem(19).isAvailable()
				&& !this.integration.model.getItem(18).isAvailable()) {
			this.leftLowerGauge = this.integration.model.getItem(19);
		} else {
			this.leftLowerGauge = this.integration.model.getItem(18);
		}

		this.rightGauge = this.integration.model.getItem(2);

		// The lower-right gauge shows item 20 only when the scale mode is neither 0 nor 2 and item
		// 20 is available; in every other case it shows item 23.
		if (positionMode != 0 && positionMode != 2
				&& this.integration.model.getItem(20).isAvailable()) {
			this.rightLowerGauge = this.integration.model.getItem(20);
		} else {
			this.rightLowerGauge = this.integration.model.getItem(23);
		}

		// Gauges and readouts must be chosen before drawDial, which reads their titles, units and
		// tick labels into the background image.
		refreshItems();

		// A full-surface image that drawFrame blits at (0, 0) every frame. It is rebuilt at each
		// size change, so the static parts match the current layout.
		this.backBitmap = Bitmap.createBitmap(this.surfaceWidth,
				this.surfaceHeight, Bitmap.Config.ARGB_8888);
		Canvas backCanvas = new Canvas(this.backBitmap);
		drawDial(backCanvas);
		} catch (Exception ex) {
		}
	}

	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
		super.surfaceCreated(holder);

		// Two number formats that always show exactly one decimal place and no grouping
		// separators, using the default locale's symbols.
		this.minFormat = NumberFormat.getInstance();
		this.minFormat.setMinimumFractionDigits(1);
		this.minFormat.setMaximumFractionDigits(1);
		this.minFormat.setGroupingUsed(false);

		this.maxFormat = NumberFormat.getInstance();
		this.maxFormat.setMinimumFractionDigits(1);
		this.maxFormat.setMaximumFractionDigits(1);
		this.maxFormat.setGroupingUsed(false);
	}

	/**
	 * Frees the four gauge mask and layer bitmaps; they are created again on the next
	 * surfaceChanged.
	 */
	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
		super.surfaceDestroyed(holder);

		if (this.leftMaskBitmap != null) {
			this.leftMaskBitmap.recycle();
		}
		if (this.rightMaskBitmap != null) {
			this.rightMaskBitmap.recycle();
		}
		if (this.leftLayerBitmap != null) {
			this.leftLayerBitmap.recycle();
		}
		if (this.rightLayerBitmap != null) {
			this.rightLayerBitmap.recycle();
		}
	}
}
