package jp.co.weltavio.app.Carscope;

import android.content.DialogInterface;

import jp.co.weltavio.app.Carscope.setting.AppSettings;

final class StartCheckOkListener implements DialogInterface.OnClickListener {
	final CarscopeStartCheckDialog dialog;

	StartCheckOkListener(CarscopeStartCheckDialog d) {
		dialog = d;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int id) {
		// Reports result 4097 and clears the promotion mode flag before finishing, so the caller
		// sees both.
		dialog.setResult(4097);
		AppSettings.getInstance().setPromotionMode(false);
		dialog.finish();
	}
}
