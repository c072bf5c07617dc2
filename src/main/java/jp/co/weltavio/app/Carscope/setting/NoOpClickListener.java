package jp.co.weltavio.app.Carscope.setting;

import android.content.DialogInterface;

/**
 * Ignores every click; the owner reference is held but never read.
 */
final class NoOpClickListener implements DialogInterface.OnClickListener {
    final SettingItemClickListener2 owner;

    NoOpClickListener(SettingItemClickListener2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) { }
}
