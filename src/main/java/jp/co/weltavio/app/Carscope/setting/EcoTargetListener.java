package jp.co.weltavio.app.Carscope.setting;

import java.text.NumberFormat;

import jp.co.weltavio.app.Carscope.common.UnitUtils;

/**
 * Stores the fuel target from a picker, converting from the displayed unit when unitType is not 0.
 */
final class EcoTargetListener implements ValueListener {
    final SettingItemClickListener owner;
    private final SettingItem item;
    private final NumberFormat formatter;
    private final String suffix;

    EcoTargetListener(SettingItemClickListener owner, SettingItem item, NumberFormat formatter, String suffix) {
        this.owner = owner;
        this.item = item;
        this.formatter = formatter;
        this.suffix = suffix;
    }

    @Override
    public final void onValueChanged(Float value) {
        // the stored target is always kept in metric units
        if (owner.setting.unit == 0) {
            owner.setting.ecoTarget = value;
        } else {
            owner.setting.ecoTarget = UnitUtils.mpgToKmpl(value.floatValue());
        }
        AppSettings.getInstance().setFuelTarget(owner.setting.ecoTarget);
        // The label formats the value as picked, not the converted fuelTarget, so it matches the
        // picker.
        item.valueText = formatter.format(value) + suffix;
        owner.setting.refreshList();
    }
}
