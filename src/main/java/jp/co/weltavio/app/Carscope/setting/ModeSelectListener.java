package jp.co.weltavio.app.Carscope.setting;

import android.content.DialogInterface;

/**
 * Only records the tapped index; ModeOkListener later persists it and relabels the row.
 */
final class ModeSelectListener implements DialogInterface.OnClickListener {
    final SettingItemClickListener owner;

    ModeSelectListener(SettingItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.setting.meterScale = which;
    }
}
