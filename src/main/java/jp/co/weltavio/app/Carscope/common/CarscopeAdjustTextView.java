/*
 * TextView whose text size follows its height: on each size change the text becomes height × ratio
 * pixels, so height 80 px with ratio 0.5 gives 40 px. A ratio set later only takes effect at the
 * next size change.
 */
package jp.co.weltavio.app.Carscope.common;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * テキストのフォントサイズを自動調整するクラス<br>
 * ビューの縦幅に対する比率でフォントサイズを決める<br>
 */
public class CarscopeAdjustTextView extends TextView {

	// 縦幅に対するテキストサイズの比率（0 の場合は自動調整しない）
	private float textScale = 0;

	/**
	 * コンストラクタ<br>
	 * 
	 * @param context コンテキスト
	 */
	public CarscopeAdjustTextView(final Context context) {
		super(context);
	}

	/**
	 * コンストラクタ<br>
	 * 
	 * @param context コンテキスト
	 * @param attrs アトリビュート
	 */
	public CarscopeAdjustTextView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 比率が未設定の場合のみ外部から設定
	 * 
	 * @param scale 縦幅に対するテキストサイズの比率
	 */
	public final void setTextScale(final float scale) {
		// Only the first non-zero value sticks. A 0 leaves later calls open, while a negative
		// value blocks later calls and is skipped by the > 0 check, so no resizing happens.
		if (textScale == 0) {
			textScale = scale;
		}
	}

	/** {@inheritDoc} */
	@Override
	protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		int viewHeight = getHeight();
		if (textScale > 0.0f) {
			setTextSize(TypedValue.COMPLEX_UNIT_PX, viewHeight * textScale);
		}
	}

}
