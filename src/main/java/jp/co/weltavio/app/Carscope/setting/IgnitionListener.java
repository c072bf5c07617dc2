/*
 * Applies a picked ignition threshold to warningIgn and persists it with setWarningIgn. It
 * rewrites the row label with one fraction digit and the renderer's unit, then refreshes the list.
 */
package jp.co.weltavio.app.Carscope.setting;

import java.text.NumberFormat;

import jp.co.weltavio.app.Carscope.gauge.GaugeRenderer;

final class IgnitionListener implements ValueListener {
    final WarningItemClickListener owner;
    private final SettingItem item;
    private final NumberFormat formatter;
    private final GaugeRenderer unitInfo;

    IgnitionListener(WarningItemClickListener owner, SettingItem settingItem, NumberFormat formatter,
            GaugeRenderer unitInfo) {
        this.owner = owner;
        item = settingItem;
        this.formatter = formatter;
        this.unitInfo = unitInfo;
    }

    @Override
    public final void onValueChanged(Float f) {
        owner.owner.warningIgn = f;
        AppSettings.getInstance().setWarningIgn(f.floatValue());
        // Because the picker step is 0.1 with a matching one-digit format, a value such as 10.5
        // keeps its decimal in the label.
        item.valueText = formatter.format(owner.owner.warningIgn) + unitInfo.getUnit();
        owner.owner.refreshList();
    }
}
