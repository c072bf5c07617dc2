/*
 * Empty OK-button handler for the alert that AutoStartOkListener shows after choosing Carscope; it
 * only holds that listener.
 */
package jp.co.weltavio.app.Carscope.setting;

import android.content.DialogInterface;

final class AutoStartDialogClickListener implements DialogInterface.OnClickListener {
	final AutoStartOkListener parent;

	AutoStartDialogClickListener(AutoStartOkListener autoStartOkListener)
	{
		parent = autoStartOkListener;
	}

	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
