package jp.co.weltavio.app.Carscope.common;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * ナビの走行状態 1 のときに画面を覆うパネル
 *
 * While shown it dims the screen and takes every touch, so the screen under it is not operated.
 */
public class MeterPanel extends View {

	/**
	 * コンストラクタ (hidden until the drive state shows it)
	 * @param context コンテキスト
	 */
	public MeterPanel(final Context context) {
		super(context);
		setBackgroundColor(0xC0000000);
		setVisibility(View.GONE);
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		return true;
	}
}
