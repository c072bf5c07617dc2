package jp.co.weltavio.app.Carscope.record;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import jp.co.weltavio.app.Carscope.R;
import jp.co.weltavio.app.Carscope.common.CarscopeAdjustTextView;

/**
 * タブのインジケータ: an icon and the tab name. The name is the TextViewLabel view whose colour
 * the detail screens change with the selected tab.
 */
final class TabIndicator extends LinearLayout {

	/**
	 * @param labelResId タブ名の文字列
	 * @param textScale タブ名の縦幅に対する文字サイズの比率
	 * @param iconResId アイコン
	 */
	TabIndicator(Context context, int labelResId, float textScale, int iconResId) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		LayoutInflater.from(context).inflate(R.layout.tab_indicator, this, true);

		((ImageView) findViewById(R.id.ImageViewTabIcon)).setImageResource(iconResId);
		CarscopeAdjustTextView label = (CarscopeAdjustTextView) findViewById(R.id.TextViewLabel);
		label.setText(labelResId);
		label.setTextScale(textScale);
	}
}
