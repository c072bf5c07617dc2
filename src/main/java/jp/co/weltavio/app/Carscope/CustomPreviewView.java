/*
 * Draws the customize screen's four-meter preview and switches its layout on touch. In mode 0, a
 * tap on meter 0 or 1 selects mode 1 and a tap on meter 2 or 3 selects mode 2; in any other mode,
 * a tap on a meter returns to mode 0. Every frame calls layoutRects, then paints the background
 * and the meters.
 */
package jp.co.weltavio.app.Carscope;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.SurfaceHolder;

final class CustomPreviewView extends SurfaceRenderer {
	final CarscopeCustom custom;

	CustomPreviewView(CarscopeCustom c) {
		super(c);
		custom = c;
	}

	@Override
	protected void onTouchDown(float x, float y) {
		try {
			for (int i = 0; i < custom.meterRects.length; ++i) {
				if (custom.meterRects[i].contains((int) x, (int) y)) {
					if (custom.layoutMode == 0) {
						if (i == 0 || i == 1) {
							custom.layoutMode = 1;
						} else {
							custom.layoutMode = 2;
						}
					} else {
						custom.layoutMode = 0;
					}
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void drawFrame(Canvas canvas) {
		layoutRects(false);
		if (canvas != null) {
			canvas.drawColor(Color.rgb(25, 25, 25));
			// Runs from index 3 down to 0, so meter 0 is painted last and sits on top where bounds
			// overlap.
			for (int i = custom.meters.length - 1; i >= 0; --i) {
				if (custom.meters[i] != null) {
					if (custom.peakHold) {
						custom.meters[i].setSelectionActive(true);
					} else {
						custom.meters[i].setSelectionActive(false);
					}
					custom.meters[i].draw(canvas);
				}
			}
		}
	}

	// Recomputes the meter bounds when forced or when the layout mode has changed
	private void layoutRects(boolean layout) {
		try {
			// Bounds are rebuilt when forced, or when layoutMode differs from the value stored
			// at the last layout.
			if (layout || custom.laidOutMode != custom.layoutMode) {
				PointF[] positions = new PointF[4];
				float radius;

				if (custom.layoutMode == 0) {
					// Radius for a zigzag of four touching circles that spans the full width and
					// height. For 800x480: radius ≈ 136.1 and centres ≈ (136,136), (312,344),
					// (488,136), (664,344), so the last circle reaches x ≈ 800 and the low ones
					// reach y ≈ 480.
					radius = (float) ((this.surfaceHeight * 9 + this.surfaceWidth - Math.sqrt(Math.pow(this.surfaceHeight * 9 + this.surfaceWidth, 2) - 9 * Math.pow(this.surfaceHeight, 2) - Math.pow(this.surfaceWidth, 2))) / 2);
					float offsetY = this.surfaceHeight / (radius * 2) - 1;
					float offsetX = this.surfaceWidth / (radius * 6) - 1 / (float) 3;
					positions[0] = new PointF(radius, radius);
					positions[1] = new PointF(positions[0].x + radius * 2 * offsetX, positions[0].y + radius * 2 * offsetY);
					positions[2] = new PointF(positions[1].x + radius * 2 * offsetX, positions[1].y - radius * 2 * offsetY);
					positions[3] = new PointF(positions[2].x + radius * 2 * offsetX, positions[2].y + radius * 2 * offsetY);
				} else {
					// Centres sit at odd multiples of width/4. Mode 1 puts meters 0 and 1 on
					// screen, with 2 and 3 past the right edge; mode 2 shifts the row so 2 and 3
					// show and 0 and 1 have negative x. For 800x480 the radius is min(200, 240) =
					// 200.
					float xCenterBase = this.surfaceWidth / (float) 4;
					float yCenterMargin = this.surfaceHeight / (float) 2;
					radius = Math.min(xCenterBase, yCenterMargin);
					if (custom.layoutMode == 1) {
						positions[0] = new PointF(xCenterBase, yCenterMargin);
						positions[1] = new PointF(xCenterBase * 3, yCenterMargin);
						positions[2] = new PointF(xCenterBase * 5, yCenterMargin);
						positions[3] = new PointF(xCenterBase * 7, yCenterMargin);
					} else {
						positions[0] = new PointF(-xCenterBase * 3, yCenterMargin);
						positions[1] = new PointF(-xCenterBase, yCenterMargin);
						positions[2] = new PointF(xCenterBase, yCenterMargin);
						positions[3] = new PointF(xCenterBase * 3, yCenterMargin);
					}
				}

				// The rects are 15% larger than the computed radius, so neighbouring meters'
				// bounds overlap; for example, 136.1 grows to about 156.5.
				radius *= 1.15f;
				custom.meterRects[0] = new Rect((int) (positions[0].x - radius), (int) (positions[0].y - radius), (int) (positions[0].x + radius), (int) (positions[0].y + radius));
				custom.meterRects[1] = new Rect((int) (positions[1].x - radius), (int) (positions[1].y - radius), (int) (positions[1].x + radius), (int) (positions[1].y + radius));
				custom.meterRects[2] = new Rect((int) (positions[2].x - radius), (int) (positions[2].y - radius), (int) (positions[2].x + radius), (int) (positions[2].y + radius));
				custom.meterRects[3] = new Rect((int) (positions[3].x - radius), (int) (positions[3].y - radius), (int) (positions[3].x + radius), (int) (positions[3].y + radius));
				for (int i = 0; i < custom.meterRects.length; ++i) {
					custom.meters[i].setBounds(custom.meterRects[i]);
				}
				custom.laidOutMode = custom.layoutMode;
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		super.surfaceChanged(holder, format, width, height);
		try {
			// The relayout is forced because a size change leaves layoutMode unchanged, and the
			// mode check alone would keep the old bounds.
			layoutRects(true);
			custom.refreshData();
			renderFrame();
		} catch (Exception e) {
		}
	}
}
