/*
 * Positive-button handler of the cancel-confirmation dialog built by DataConversionCancelListener:
 * through its owner it reaches the conversion activity, runs cleanupConversion on it, and then
 * asks DataHub to cancel the running conversion.
 */
package jp.co.weltavio.app.Carscope.record;

import android.content.DialogInterface;

import jp.co.weltavio.app.Carscope.common.DataHub;

/**
 * 変換中止の確認で「はい」を選んだら変換を中止する
 *
 */
final class ConfirmCancelConversionListener implements DialogInterface.OnClickListener {
	final DataConversionCancelListener owner;

	ConfirmCancelConversionListener(DataConversionCancelListener dataConversionCancelListener) {
		owner = dataConversionCancelListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// 変換処理の後始末
		owner.conversion.cleanupConversion();

		// 変換を中止
		DataHub.getInstance().cancelConversion();
	}
}
