/*
 * Dialog button handler that cancels the dialog it was clicked on and does nothing else, leaving
 * the chart activity running.
 */
package jp.co.weltavio.app.Carscope.chart;

import android.content.DialogInterface;

/**
 * メッセージダイアログキャンセルボタンのクリックリスナークラス
 * 
 *
 */
final class CancelDialogClickListener implements DialogInterface.OnClickListener {
	final CarscopeCarChart chart;
	
	CancelDialogClickListener(final CarscopeCarChart chart) {
		this.chart = chart;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.cancel();
	}
}
