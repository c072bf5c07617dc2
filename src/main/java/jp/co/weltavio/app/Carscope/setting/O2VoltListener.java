/*
 * Applies a picked oxygen-sensor voltage threshold to warningO2Volt and persists it with
 * setWarningO2Volt. It then relabels the row with two fraction digits and the renderer's unit.
 */
package jp.co.weltavio.app.Carscope.setting;

import java.text.NumberFormat;

import jp.co.weltavio.app.Carscope.gauge.GaugeRenderer;

final class O2VoltListener implements ValueListener {
    final WarningItemClickListener owner;
    private final SettingItem item;
    private final NumberFormat formatter;
    private final GaugeRenderer unitInfo;

    O2VoltListener(WarningItemClickListener owner, SettingItem settingItem, NumberFormat formatter,
            GaugeRenderer unitInfo) {
        this.owner = owner;
        item = settingItem;
        this.formatter = formatter;
        this.unitInfo = unitInfo;
    }

    @Override
    public final void onValueChanged(Float f) {
        owner.owner.warningO2Volt = f;
        AppSettings.getInstance().setWarningO2Volt(f.floatValue());
        // The picker steps by 0.01, so the label needs both fraction digits to show, for example,
        // 0.45 exactly as picked.
        item.valueText = formatter.format(owner.owner.warningO2Volt) + unitInfo.getUnit();
        owner.owner.refreshList();
    }
}
