/*
 * Dialog button handler whose onClick does nothing; the SnsManager passed in is stored in owner
 * and is not read by the click.
 */
package jp.co.weltavio.app.Carscope.setting;

import android.content.DialogInterface;

final class NeutralClickListener implements DialogInterface.OnClickListener {
    final SnsManager owner;
    
    NeutralClickListener(SnsManager manager) {
        this.owner = manager;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int 
            which) { /* DO NOTHING */ }
}
