/*
 * Confirms the scale-mode dialog. It persists the index that ModeSelectListener stored in
 * meterScale, refreshes the activity's model, relabels the row and refreshes the list.
 */
package jp.co.weltavio.app.Carscope.setting;

import android.content.DialogInterface;

import jp.co.weltavio.app.Carscope.common.UnitUtils;

final class ModeOkListener implements DialogInterface.OnClickListener {
    final SettingItemClickListener owner;
    private final SettingItem item;

    ModeOkListener(SettingItemClickListener owner, SettingItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AppSettings.getInstance().setScaleMode(owner.setting.meterScale);
        owner.setting.model.refreshAll();
        // meterScale indexes UnitUtils.modeLabels, so it must lie inside that array or this line
        // throws ArrayIndexOutOfBoundsException.
        item.valueText = owner.setting.getResources().getString(UnitUtils.modeLabels[owner.setting.meterScale]);
        owner.setting.refreshList();
    }
}
