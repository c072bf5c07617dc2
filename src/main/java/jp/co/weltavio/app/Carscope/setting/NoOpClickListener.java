/*
 * Dialog click handler whose onClick is empty, so a click routed through it changes no setting and
 * no state.
 */
package jp.co.weltavio.app.Carscope.setting;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
    final SettingItemClickListener owner;

    NoOpClickListener(SettingItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) { }
}
