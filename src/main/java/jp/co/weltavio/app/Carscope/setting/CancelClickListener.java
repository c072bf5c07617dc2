package jp.co.weltavio.app.Carscope.setting;

import android.content.DialogInterface;

/**
 * Click listener that does nothing.
 */
final class CancelClickListener implements DialogInterface.OnClickListener {
    final SnsManager owner;

    /**
     * Get the instance
     */
    CancelClickListener(SnsManager manager) {
        this.owner = manager;
    }
    
    /**
     * Does nothing on click; the alert dialog closes by itself after any button press.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // DO NOTHING
    }
}
