/*
 * Click handler of one number button: it parses the button's text as the selected record number,
 * shows that record through applyNumberSelection, then redraws the number buttons with
 * refreshNumberViews.
 */
package jp.co.weltavio.app.Carscope.record;

import android.view.View;

import jp.co.weltavio.app.Carscope.common.CarscopeAdjustTextView;

/**
 * 番号入力ボタンクリック時処理。
 * クリックされたボタンの数値を、選択される走行データの番号にセットし、走行データの再表示を行う
 *
 */
final class NumberInputClickListener implements View.OnClickListener {
	final CarscopeRecordList list;
	private final CarscopeAdjustTextView textView;

	NumberInputClickListener(CarscopeRecordList carscopeRecordList, CarscopeAdjustTextView numberBtn) {
		this.list = carscopeRecordList;
		textView = numberBtn;
	}

	@Override
	public final void onClick(View v) {
		// The click counts only when this button's background is the very highlightDrawable
		// instance (identity, not equality) and its text is non-empty; Integer.valueOf would throw
		// on empty text.
		String val = this.textView.getText().toString();

		// ハイライト表示中で、かつボタンの文字列が空(入力なし)でない場合のみ有効化
		if ((this.textView.getBackground() == this.list.highlightDrawable) && (val.length() != 0)) {
			// 選択位置番号を更新
			this.list.selectedNumber = Integer.valueOf(val);

			// 選択された番号のデータを表示
			this.list.applyNumberSelection();

			// 数値入力ボタン表示切替
			this.list.refreshNumberViews();
		}
	}
}
