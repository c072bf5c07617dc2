/*
 * Button whose text size follows its height. Once setDefaultTextScale has set the ratio to 0.3,
 * every size change sets the text to height × 0.3 pixels, so a button 120 px tall gets 36 px text.
 * While the ratio is still 0, the size set from XML or code is left alone, and a ratio set later
 * only takes effect at the next size change.
 */
package jp.co.weltavio.app.Carscope.common;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

/**
 * ボタンのフォントサイズを自動調整するクラス<br>
 * ボタンの縦幅に対する比率でテキストサイズを決める<br>
 */
public class CarscopeAdjustButton extends Button {

	// 縦幅に対するテキストサイズの比率（0 の場合は自動調整しない）
	private float textScale = 0;

	/**
	 * コンストラクタ<br>
	 * 
	 * @param context コンテキスト
	 */
	public CarscopeAdjustButton(final Context context) {
		super(context);
	}

	/**
	 * コンストラクタ<br>
	 * AndroidXML から呼びだされるケースを想定<br>
	 * 
	 * @param context コンテキスト
	 * @param attrs アトリビュート
	 */
	public CarscopeAdjustButton(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 比率が未設定の場合に既定値 0.3 を設定
	 */
	public final void setDefaultTextScale() {
		if (textScale == 0) {
			textScale = 0.3f;
		}
	}

	@Override
	protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		int viewHeight = getHeight();
		if (textScale > 0.0f) {
			setTextSize(TypedValue.COMPLEX_UNIT_PX, viewHeight * textScale);
		}
	}

}
