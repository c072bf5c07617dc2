/*
 * Dialog button handler that takes no action on click; it keeps its SnsManager in owner but never
 * reads it.
 */
package jp.co.weltavio.app.Carscope.setting;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    final SnsManager owner;
    
    DismissClickListener(SnsManager manager) {
        this.owner = manager;
    }
    
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// DO NOTHING
	}
}
