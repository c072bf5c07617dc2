/*
 * Splits the surface into three rows above a strip labelled "0" to "10sec"; each row is a left
 * panel at 28% of the width and a graph panel at 72%. drawFrame clears to black and lets each
 * non-null graph meter draw into its pair of panels. surfaceChanged must run before drawFrame,
 * since it builds the label strip. A touch in a graph panel opens the picker for that row.
 */
package jp.co.weltavio.app.Carscope;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.view.SurfaceHolder;

final class TimeAxisRenderer extends SurfaceRenderer {
	final CarscopeGraph graph;
	private RectF[] rightRects = new RectF[3];
	private RectF[] leftRects = new RectF[3];
	private RectF labelRect = null;
	public TimeAxisRenderer(CarscopeGraph g) { super(g); this.graph = g; }

	@Override
	public final void drawFrame(Canvas canvas) {
		if (canvas == null) return;
		canvas.drawColor(Color.BLACK);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);

		// 下部ラベル
		paint.setTextSize(labelRect.height() * 0.6F);
		paint.setColor(Color.rgb(204, 204, 255));
		paint.setStyle(Style.FILL_AND_STROKE);
		paint.setTextAlign(Align.LEFT);
		// With the text at 60% of the strip height, the baseline falls at 80% of the strip, which
		// centres the labels vertically.
		canvas.drawText("0",
				labelRect.left + labelRect.width() * 0.01F,
				labelRect.top + (labelRect.height() + paint.getTextSize()) / 2,
				paint);
		paint.setTextAlign(Align.RIGHT);
		canvas.drawText("10sec",
				labelRect.right - labelRect.width() * 0.01F,
				labelRect.top + (labelRect.height() + paint.getTextSize()) / 2,
				paint);

		// メーター
		for (int i = 0; i < rightRects.length; i++)
			if(graph.graphMeters[i] != null) graph.graphMeters[i].drawGraphPanel(canvas, leftRects[i],rightRects[i]);
	}
	
	@Override
	public final void onTouchUp(float x, float y) {
		for (int i = 0; i < 3; i++)
			if (rightRects[i] != null && rightRects[i].contains(x, y)) {
				graph.showGraphPicker(i);
				break;
			}
	}
	
	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		super.surfaceChanged(holder, format, width, height);

		try {
			// 配置
			float leftWidth  = surfaceWidth * 0.28F;
			float rightWidth = surfaceWidth * 0.72F;
			float topMargin  = surfaceHeight * 0.02F;
			float rowHeight  = surfaceHeight * 0.30F;
			float offset     = surfaceHeight * 0.01F;
			for (int i = 0; i < 3; i++) {
				rightRects[i] = new RectF(leftWidth, topMargin, leftWidth + rightWidth,
						topMargin + rowHeight);
				leftRects[i]  = new RectF(0, topMargin, leftWidth, topMargin + rowHeight);
				topMargin += rowHeight + offset;
			}
			labelRect = new RectF(leftWidth, topMargin, surfaceWidth, surfaceHeight);
		} catch(Exception e) { return; }
	}
}
