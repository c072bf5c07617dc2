/*
 * Background drawable for the number buttons, painting one of several translucent fills picked by
 * the style passed in. Its size does not come from its own bounds: draw reads the width and height
 * of the first entry in the static CarscopeRecordList.labelViews. That list must therefore hold a
 * CarscopeAdjustTextView before any draw. NumberInputClickListener compares button backgrounds
 * against the list's highlightDrawable instance to decide whether a button is active.
 */
package jp.co.weltavio.app.Carscope.record;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import jp.co.weltavio.app.Carscope.common.CarscopeAdjustTextView;

/**
 * 背景の描画
 *
 */
final class HighlightDrawable extends Drawable {
	/** 描画スタイル */
	private int style;

	/**
	 * コンストラクタ
	 * 
	 * @param mode
	 *            描画スタイル(0〜3)
	 */
	public HighlightDrawable(int mode) {
		// Style 0 paints a half-transparent black shade, 1 a faint white wash, 2 a faint dark
		// wash, and 3 the white wash plus a red frame; any other value draws nothing.
		this.style = mode;
	}

	@Override
	public final void draw(Canvas canvas) {
		// 表示幅/高さ(単一数値ボタンの縦幅/横幅と等しい)
		final int wd = ((CarscopeAdjustTextView) CarscopeRecordList.labelViews.get(0)).getWidth();
		final int ht = ((CarscopeAdjustTextView) CarscopeRecordList.labelViews.get(0)).getHeight();
		// 表示範囲
		final Rect drawR = new Rect(0, 0, wd, ht);

		// 背景色
		final int ITEM_BACK_COLOR = Color.rgb(230, 230, 230);
		final int ITEM_SINGLE_COLOR = Color.rgb(230, 230, 230);
		// 透過色
		final int SHADOW_COLOR = Color.argb(127, 0, 0, 0);
		// Alpha is out of 255: 127 is about half opacity, 63 about a quarter and 31 about an
		// eighth.
		final int LIGHT_COLOR = Color.argb(63, 255, 255, 255);
		final int LIGHT_COLOR_WEAK = Color.argb(31, 0, 0, 0);

		Paint paint = new Paint();
		paint.setStyle(Style.FILL);

		switch (this.style) {
		case 0:
			paint.setColor(SHADOW_COLOR);
			canvas.drawRect(drawR, paint);
			break;
		case 1:
			paint.setColor(LIGHT_COLOR);
			canvas.drawRect(drawR, paint);
			break;
		case 2:
			paint.setColor(LIGHT_COLOR_WEAK);
			canvas.drawRect(drawR, paint);
			break;
		case 3:
			// 選択番号表示
			paint.setColor(LIGHT_COLOR);
			canvas.drawRect(drawR, paint);
			/* 以下、赤枠の描画 */
			paint.setStrokeWidth(4);
			// The same Paint is switched to stroke mode for the red frame, drawn over the wash on
			// the same rectangle.
			paint.setStyle(Style.STROKE);
			paint.setColor(Color.RED);
			canvas.drawRect(drawR, paint);
			break;
		default:
			// do nothing
			break;
		}

	}

	/**
	 * setAlpha and setColorFilter are ignored, so the fixed colours are drawn as they are whatever
	 * a view requests.
	 */
	@Override
	public final void setAlpha(int alpha) {
		// do nothing
	}

	@Override
	public final void setColorFilter(ColorFilter cf) {
		// do nothing
	}

	@Override
	public final int getOpacity() {
		// UNKNOWN is reported because the fills are translucent and depend on style.
		return PixelFormat.UNKNOWN;
	}
}
