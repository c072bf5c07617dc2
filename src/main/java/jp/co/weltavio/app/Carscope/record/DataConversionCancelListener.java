/*
 * Opens a second dialog asking whether to abort the data conversion. Its OK button goes to
 * ConfirmCancelConversionListener, which cleans up and cancels the conversion; its cancel button
 * goes to ConversionDialogShowListener, which shows the progress dialog again.
 */
package jp.co.weltavio.app.Carscope.record;

import android.app.AlertDialog;
import android.content.DialogInterface;

import jp.co.weltavio.app.Carscope.R;

/**
 * データ変換キャンセルボタン押下時処理
 *
 */
final class DataConversionCancelListener implements DialogInterface.OnClickListener {
	final CarscopeDataConversion conversion;

	DataConversionCancelListener(CarscopeDataConversion carscopeDataConversion) {
		this.conversion = carscopeDataConversion;
	}

	/**
	 * The conversion activity serves as both Context and resource source; setCancelable(false)
	 * stops back-press or outside taps from closing the question without a choice.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {

		// キャンセルの確認ダイアログを表示
		new AlertDialog.Builder(this.conversion)
				.setMessage(
						this.conversion.getResources().getString(R.string.HISTORY_CANCEL_CONFIRM))
				.setCancelable(false)
				.setPositiveButton(this.conversion.getResources().getString(android.R.string.ok),
				    new ConfirmCancelConversionListener(this))
				.setNegativeButton(
						this.conversion.getResources().getString(android.R.string.cancel),
						new ConversionDialogShowListener(this)).show();
	}
}
