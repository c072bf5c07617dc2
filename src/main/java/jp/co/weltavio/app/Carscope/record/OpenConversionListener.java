/*
 * Dialog button on the record list that starts the CarscopeDataConversion activity. The intent is
 * built with the application context and started from the list activity.
 */
package jp.co.weltavio.app.Carscope.record;

import android.content.DialogInterface;
import android.content.Intent;

final class OpenConversionListener implements DialogInterface.OnClickListener {
	final CarscopeRecordList owner;

	OpenConversionListener(CarscopeRecordList owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(owner.getApplicationContext(), CarscopeDataConversion.class);
		owner.startActivity(intent);
	}
}
