/*
 * Applies a picked engine-revolution threshold to warningRev and persists it with setWarningRev.
 * It relabels the row using a whole-number, ungrouped format plus the renderer's unit.
 */
package jp.co.weltavio.app.Carscope.setting;

import java.text.NumberFormat;

import jp.co.weltavio.app.Carscope.gauge.GaugeRenderer;

final class RevolutionListener implements ValueListener {
    final WarningItemClickListener owner;
    private final SettingItem item;
    private final NumberFormat formatter;
    private final GaugeRenderer unitInfo;

    RevolutionListener(WarningItemClickListener owner, SettingItem settingItem,
            NumberFormat formatter, GaugeRenderer unitInfo) {
        this.owner = owner;
        item = settingItem;
        this.formatter = formatter;
        this.unitInfo = unitInfo;
    }

    @Override
    public final void onValueChanged(Float f) {
        owner.owner.warningRev = f;
        AppSettings.getInstance().setWarningRev(f.floatValue());
        // Grouping is turned off in the formatter, so 12000 appears as "12000" rather than
        // "12,000" before the unit.
        item.valueText = formatter.format(owner.owner.warningRev) + unitInfo.getUnit();
        owner.owner.refreshList();
    }
}
