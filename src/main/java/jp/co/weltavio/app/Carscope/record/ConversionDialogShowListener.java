/*
 * Negative-button handler of the cancel-confirmation dialog: choosing "cancel" there shows the
 * conversion activity's progressDialog again, so the conversion keeps running and its progress
 * stays visible.
 */
package jp.co.weltavio.app.Carscope.record;

import android.content.DialogInterface;

/**
 * 変換中止の確認で「いいえ」を選んだら、変換中ダイアログを再表示する
 *
 */
final class ConversionDialogShowListener implements DialogInterface.OnClickListener {
	final DataConversionCancelListener owner;

	ConversionDialogShowListener(DataConversionCancelListener dataConversionCancelListener) {
		owner = dataConversionCancelListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// 変換中ダイアログの再表示
		owner.conversion.progressDialog.show();
	}
}
