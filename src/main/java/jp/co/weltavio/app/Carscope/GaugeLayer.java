/*
 * Lays out four meter positions for CarscopeCustom and paints its meters over a cached gradient
 * backdrop. drawFrame calls updateLayout first, which rewrites custom.meterRects and the meters'
 * bounds only when custom.layoutMode differs from custom.laidOutMode or a resize forces it.
 * onTouchDown only changes layoutMode, so a tap takes effect on the next frame. surfaceChanged
 * drops the backdrop bitmap and surfaceDestroyed recycles it.
 */
package jp.co.weltavio.app.Carscope;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Shader;
import android.view.SurfaceHolder;

final class GaugeLayer extends SurfaceRenderer {
	final CarscopeCustom custom;
	private final int[] gradientColors = { Color.rgb(12, 14, 119),
			Color.rgb(2, 3, 51) };
	private final float[] gradientOffsets = { 0.0F, 1.0F };
	/**
	 * Overlay band with alpha 0, 127 and 0 at 35%, 50% and 65% of the height, so a
	 * half-transparent stripe peaks across the middle and fades out above and below it.
	 */
	private final int[] bandColors = { Color.argb(0, 6, 106, 163),
			Color.argb(127, 6, 106, 163), Color.argb(0, 6, 106, 163) };
	private final float[] bandOffsets = { 0.35F, 0.5F, 0.65F };
	private Bitmap background = null;

	GaugeLayer(final CarscopeCustom parentView) {
		super(parentView);
		this.custom = parentView;
	}

	// Mode 0 lays all four meters out in a zigzag; modes 1 and 2 put them in a
	// row so that only the first or the last two are on screen.
	private void updateLayout(boolean forceUpdate) {

		// laidOutMode holds the mode last laid out, so layout is recomputed only on a mode change
		// or a forced call.
		if (forceUpdate || custom.laidOutMode != custom.layoutMode) {
			try {
				PointF[] meterPoints = new PointF[4];
				float meterRadius = 0;
				float meterMargin;

				if (custom.layoutMode == 0) {
					// r is the smaller root of r² − (9H + W)·r + (9H² + W²)/4 = 0, the radius at
					// which neighbouring zigzag meters, spread to span the full width and height,
					// have centres exactly 2r apart and so just touch. For W=800, H=480 this gives
					// r≈136.1.
					meterRadius = (float) ((surfaceHeight * 9 + surfaceWidth - Math
							.sqrt(Math.pow(surfaceHeight * 9 + surfaceWidth, 2)
									- 9 * Math.pow(surfaceHeight, 2)
									- Math.pow(surfaceWidth, 2))) / 2);
					// Chosen so the lower centres land at H − r and those meters touch the bottom
					// edge; in the example 480/272.2 − 1 ≈ 0.763.
					meterMargin = surfaceHeight / (2 * meterRadius) - 1;
					// Chosen so the fourth centre lands at W − r, since 6r·(W/(6r) − 1/3) = W −
					// 2r; in the example ≈0.646, giving centres at x≈136, 312, 488, 664.
					float offsetXRatio = surfaceWidth
							/ (6 * meterRadius)
							- (float) (1.0 / 3.0);
					meterPoints[0] = new PointF(meterRadius, meterRadius);
					meterPoints[1] = new PointF(meterPoints[0].x + 2
							* meterRadius * offsetXRatio, meterPoints[0].y + 2
							* meterRadius * meterMargin);
					meterPoints[2] = new PointF(meterPoints[1].x + 2
							* meterRadius * offsetXRatio, meterPoints[1].y - 2
							* meterRadius * meterMargin);
					meterPoints[3] = new PointF(meterPoints[2].x + 2
							* meterRadius * offsetXRatio, meterPoints[2].y + 2
							* meterRadius * meterMargin);
				} else {
					// Holds W/4, half the W/2 spacing between row centres; for W=800, H=480 the
					// radius is min(200, 240) = 200.
					float meterDiameter = surfaceWidth / 4.0F;
					meterMargin = surfaceHeight / 2.0F;
					meterRadius = Math.min(meterDiameter, meterMargin);
					if (custom.layoutMode == 1) {
						// Mode 1 shows the first two meters; the centres at 5W/4 and 7W/4 lie off
						// the right edge.
						meterPoints[0] = new PointF(meterDiameter, meterMargin);
						meterPoints[1] = new PointF(3 * meterDiameter,
								meterMargin);
						meterPoints[2] = new PointF(5 * meterDiameter,
								meterMargin);
						meterPoints[3] = new PointF(7 * meterDiameter,
								meterMargin);
					} else {
						// Mode 2 shifts the row left by W, so the last two meters take the
						// on-screen slots.
						meterPoints[0] = new PointF(-3 * meterDiameter,
								meterMargin);
						meterPoints[1] = new PointF(-1 * meterDiameter,
								meterMargin);
						meterPoints[2] = new PointF(meterDiameter, meterMargin);
						meterPoints[3] = new PointF(3 * meterDiameter,
								meterMargin);
					}
				}
				// Bounds grow by 15%, so neighbouring rects overlap slightly (136.1 becomes
				// ≈156.5).
				meterRadius *= 1.15f;
				custom.meterRects[0] = new Rect((int) (meterPoints[0].x
						- meterRadius), (int) (meterPoints[0].y - meterRadius),
						(int) (meterPoints[0].x + meterRadius),
						(int) (meterPoints[0].y + meterRadius));
				custom.meterRects[1] = new Rect((int) (meterPoints[1].x
						- meterRadius), (int) (meterPoints[1].y - meterRadius),
						(int) (meterPoints[1].x + meterRadius),
						(int) (meterPoints[1].y + meterRadius));
				custom.meterRects[2] = new Rect((int) (meterPoints[2].x
						- meterRadius), (int) (meterPoints[2].y - meterRadius),
						(int) (meterPoints[2].x + meterRadius),
						(int) (meterPoints[2].y + meterRadius));
				custom.meterRects[3] = new Rect((int) (meterPoints[3].x
						- meterRadius), (int) (meterPoints[3].y - meterRadius),
						(int) (meterPoints[3].x + meterRadius),
						(int) (meterRadius + meterPoints[3].y));
				for (int i = 0; i < custom.meterRects.length; i++)
					custom.meters[i].setBounds(custom.meterRects[i]);
				// Set only after every bound is written; if anything above throws, the mismatch
				// remains and the next frame retries.
				custom.laidOutMode = custom.layoutMode;
			} catch (Exception e) {
			}
		}
	}

	// A tap on a meter in mode 0 zooms into its pair; any tap otherwise returns to mode 0.
	@Override
	protected final void onTouchDown(float x, float y) {
		try {
			// Rects are tested in index order and the first hit decides; a tap outside every rect
			// changes nothing.
			for (int i = 0; i < custom.meterRects.length; i++) {
				if (custom.meterRects[i].contains((int) x, (int) y)) {
					if (custom.layoutMode == 0) {

						// Meters 0 and 1 zoom to mode 1, which shows them; any other index zooms
						// to mode 2.
						switch (i) {
						case 0:
						case 1:
							custom.layoutMode = 1;
							break;
						default:
							custom.layoutMode = 2;
							break;
						}
					} else
						custom.layoutMode = 0;
					return;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void drawFrame(Canvas canvas) {
		updateLayout(false);
		if (canvas != null) {
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setDither(true);
			// The backdrop is rendered once at the current surface size and reused on every frame
			// until surfaceChanged or surfaceDestroyed releases it.
			if (background == null) {
				background = Bitmap.createBitmap(surfaceWidth, surfaceHeight,
						Bitmap.Config.ARGB_8888);
				Canvas bufferCanvas = new Canvas(background);
				Paint gradientPaint = new Paint();
				gradientPaint.setAntiAlias(true);
				gradientPaint.setDither(true);
				gradientPaint.setColor(Color.BLACK);
				gradientPaint.setStyle(Paint.Style.FILL);
				gradientPaint.setShader(new LinearGradient(0F, 0F, 0, surfaceHeight,
						gradientColors, gradientOffsets, Shader.TileMode.CLAMP));
				bufferCanvas.drawRect(new Rect(0, 0, surfaceWidth, surfaceHeight), gradientPaint);
				gradientPaint.setShader(null);
				gradientPaint.setShader(new LinearGradient(0F, 0F, 0, surfaceHeight,
						bandColors, bandOffsets, Shader.TileMode.CLAMP));
				bufferCanvas.drawRect(new Rect(0, 0, surfaceWidth, surfaceHeight), gradientPaint);
				gradientPaint.setShader(null);
			}
			canvas.drawBitmap(background, 0.0F, 0.0F, paint);

			// Painted last to first, so where enlarged bounds overlap, lower-index meters end up
			// on top.
			for (int i = custom.meters.length - 1; i >= 0; i--) {
				if (custom.meters[i] != null) {
					if (custom.peakHold)
						custom.meters[i].setSelectionActive(true);
					else
						custom.meters[i].setSelectionActive(false);
					custom.meters[i].draw(canvas);
				}
			}
		}
	}

	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format,
			int width, int height) {
		super.surfaceChanged(holder, format, width, height);
		try {
			// Forced because the positions depend on the surface size even when the mode is
			// unchanged.
			updateLayout(true);
			// The next drawFrame rebuilds the backdrop at the new size.
			background = null;
			custom.refreshData();
			renderFrame();
		} catch (Exception e) {
		}
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
		super.surfaceDestroyed(holder);

		if (background != null) {
			background.recycle();
			background = null;
		}
	}

	GaugeLayer(final CarscopeCustom parent, byte n) {
		this(parent);
	}
}
