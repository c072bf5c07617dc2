/*
 * Applies a picked acceleration threshold: it stores the value in warningAccel on the
 * warning-settings activity reached as owner.owner, persists it through AppSettings, rewrites the
 * row label and refreshes the list.
 */
package jp.co.weltavio.app.Carscope.setting;

import java.text.NumberFormat;

import jp.co.weltavio.app.Carscope.gauge.GaugeRenderer;

final class AccelListener implements ValueListener {
    final WarningItemClickListener owner;
    private final SettingItem item;
    private final NumberFormat formatter;
    private final GaugeRenderer unitInfo;

    AccelListener(WarningItemClickListener owner, SettingItem settingItem, NumberFormat formatter,
            GaugeRenderer unitInfo) {
        this.owner = owner;
        item = settingItem;
        this.formatter = formatter;
        this.unitInfo = unitInfo;
    }

    @Override
    public final void onValueChanged(Float f) {
        // f must not be null because floatValue() is called on it, and the label is built from
        // this field after it is assigned, so the label shows the new value.
        owner.owner.warningAccel = f;
        AppSettings.getInstance().setWarningAccel(f.floatValue());
        item.valueText = formatter.format(owner.owner.warningAccel) + unitInfo.getUnit();
        owner.owner.refreshList();
    }
}
