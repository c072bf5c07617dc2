package jp.co.weltavio.app.Carscope.setting;

import android.content.DialogInterface;

/**
 * Click listener that resets Twitter credentials.
 */
final class ResetCredentialsClickListener implements DialogInterface.OnClickListener {
    final SnsManager owner;

    /**
     * Get the instance
     */
    ResetCredentialsClickListener(SnsManager manager) {
        this.owner = manager;
    }

    /**
     * Overwrites both stored token values with empty strings, whichever button this listener is
     * attached to.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Clear the stored Twitter tokens.
        AppSettings.getInstance().setTwitterTokens("", "");
    }
}
