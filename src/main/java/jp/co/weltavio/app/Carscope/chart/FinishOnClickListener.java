/*
 * Dialog button handler that ignores the dialog and the button and finishes the chart activity
 * given to its constructor, closing that screen.
 */
package jp.co.weltavio.app.Carscope.chart;

import android.content.DialogInterface;

/**
 * メッセージダイアログOKボタンのクリックリスナークラス
 * 
 *
 */
final class FinishOnClickListener implements DialogInterface.OnClickListener {
	final CarscopeCarChart chart;
	
	FinishOnClickListener(final CarscopeCarChart chart) {
		this.chart = chart;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		chart.finish();
	}
}
