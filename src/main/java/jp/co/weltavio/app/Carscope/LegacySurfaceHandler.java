/*
 * Lays out at most two items per row, each with a label cell and a readout area twice as wide
 * beside it, on a black surface. surfaceChanged assigns each item's gradient colours and
 * rectangles. drawFrame paints the label backgrounds and titles, then sets each item's selection
 * state to match peakHold and draws its readout, but only while the OBD connection reports itself
 * connected.
 */
package jp.co.weltavio.app.Carscope;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.view.SurfaceHolder;

import jp.co.weltavio.app.Carscope.common.ObdConnection;

final class LegacySurfaceHandler extends SurfaceRenderer {
	final CarscopeMulti multi;
	private Rect[] primaryRects = new Rect[18],
				   secondaryRects = new Rect[18];	// グラフの描画エリア
	private int rowCount = 6;	// 縦に並ぶグラフの数
	LegacySurfaceHandler(CarscopeMulti multi) {
		super(multi);
		this.multi = multi;
	}	
	LegacySurfaceHandler(CarscopeMulti multi, byte marker) {
		this(multi);
	}

	@Override
	public final void drawFrame(Canvas canvas) {
		if (canvas == null) return;
		// The items become known on connecting, after the surface was laid out: lay out again.
		if (multi.itemCount > 0 && this.primaryRects[multi.itemCount - 1] == null)
			surfaceChanged(this.holder, 0, this.surfaceWidth, this.surfaceHeight);
		canvas.drawColor(Color.BLACK);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
	    paint.setTextSize(this.primaryRects[0].width()*0.125f);
	    paint.setColor(Color.WHITE);
	    paint.setShadowLayer(multi.baseSize*0.005f, multi.baseSize*0.005f, 1, Color.BLACK);
		paint.setStyle(Style.FILL_AND_STROKE);
		paint.setTextAlign(Align.CENTER);
		for (int i = 0; i<multi.itemCount; i++){
			multi.background.setBounds(this.primaryRects[i]);
		    multi.background.draw(canvas);
			// 各グラフ名を描画
			canvas.drawText(multi.items2[i].getTitle(),
					primaryRects[i].centerX(),
					primaryRects[i].centerY() + paint.getTextSize()/2,
					paint);
		}
		for (int i = multi.itemCount - 1; i >= 0; i--) {
			if (multi.items2[i] == null)
				continue;

			if (multi.peakHold)
				multi.items2[i].setSelectionActive(true);
			else
				multi.items2[i].setSelectionActive(false);
			if (ObdConnection.getInstance().isConnected()) {
				multi.items2[i].drawReadout(canvas, secondaryRects[i]);
			}
		}
	}
	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		super.surfaceChanged(holder, format, width, height);
		try {
			// 縦方向のグラフ数を計算し直す
			this.rowCount = Math.max(this.rowCount, (multi.itemCount+1)/2);
			for (int i = 0; i < multi.itemCount; i++) {
				// (i+1)/2 % 2 yields primary, alternate, alternate, primary, primary and so on, so
				// with two items per row the colours form a checkerboard: row 0 is primary then
				// alternate, and row 1 is alternate then primary.
				if ((i + 1) / 2 % 2 == 0) {
					multi.items2[i].setGradientColors(multi.primaryColors);
				} else {
					multi.items2[i].setGradientColors(multi.alternateColors);
				}
			}
			// 6列で配置
			float cellHeight = (float)this.surfaceHeight*0.99f/this.rowCount;
			// The width is split into six label units plus gaps: at 1200 pixels a unit is 199 and
			// a gap is 2, so the left item's label spans 0–199 and its readout 201–599, and the
			// right item's label spans 601–800 and its readout 802–1200.
			float labelWidth = (float)this.surfaceWidth*0.995f/6f;
			// rowCount is at least 6, so this divisor is never zero.
			float rowGap = (float)this.surfaceHeight*0.01f/(this.rowCount-1);
			float columnGap = (float)this.surfaceWidth*0.005f/3f;
			for (int i = 0; i < multi.itemCount; i++) {
				float left = 0;
				if (i % 2 == 1) {
					left = labelWidth+columnGap+ labelWidth*2 +columnGap;
				}
				float top = (cellHeight+rowGap)*(i/2);
				this.primaryRects[i] = new Rect((int)(left), (int)(top), 
						(int)(left+labelWidth), (int)(top+cellHeight));
				float graphLeft = left+(labelWidth+columnGap);
				this.secondaryRects[i] = new Rect((int)(graphLeft), (int)(top), (int)(graphLeft+labelWidth*2), (int)(top+cellHeight));
			}
		} catch(Exception e) { return; }
	}
}
