package jp.co.weltavio.app.Carscope.setting;

import android.content.DialogInterface;

/**
 * Only records the tapped index; ModeOkListener later persists it and relabels the row.
 */
final class ModeSelectListener implements DialogInterface.OnClickListener {
    final SettingItemClickListener2 owner;

    ModeSelectListener(SettingItemClickListener2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.setting.meterScale = which;
    }
}
