/*
 * Dialog button handler that stops a data conversion at once, with no confirmation step: it calls
 * cleanupConversion on the conversion activity and then asks DataHub to cancel the conversion.
 */
package jp.co.weltavio.app.Carscope.record;

import android.content.DialogInterface;

import jp.co.weltavio.app.Carscope.common.DataHub;

/**
 * ボタンが押されたら、データ変換を中止する
 *
 */
final class ConversionResetListener implements DialogInterface.OnClickListener {
	final CarscopeDataConversion conversion;

	ConversionResetListener(CarscopeDataConversion carscopeDataConversion) {
		this.conversion = carscopeDataConversion;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// 変換処理の後始末
		this.conversion.cleanupConversion();

		// 変換を中止
		DataHub.getInstance().cancelConversion();
	}
}
