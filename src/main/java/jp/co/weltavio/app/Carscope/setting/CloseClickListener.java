package jp.co.weltavio.app.Carscope.setting;

import android.content.DialogInterface;

/**
 * Click listener that does nothing.
 */
final class CloseClickListener implements DialogInterface.OnClickListener {
    final SnsManager owner;

    /**
     * Get the instance.
     */
    CloseClickListener(SnsManager manager) {
        this.owner = manager;
    }
    
    /**
     * No action on click; the alert dialog closes by itself after the button press.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // DO NOTHING
    }
}
