/*
 * Applies a picked engine-oil temperature threshold: warningEgOilTemp receives the value as
 * picked, setWarningEgOilTemp receives a copy that may be converted, and the row label is built
 * from the whole-number formatter and the renderer's unit.
 */
package jp.co.weltavio.app.Carscope.setting;

import java.text.NumberFormat;

import jp.co.weltavio.app.Carscope.common.UnitUtils;
import jp.co.weltavio.app.Carscope.gauge.GaugeRenderer;

/**
 * As WaterTempListener: the field and label keep the displayed unit, and the persisted value is
 * converted back to Celsius when unitType is not 0.
 */
final class EgOilTempListener implements ValueListener {
    final WarningItemClickListener owner;
    private final SettingItem item;
    private final NumberFormat formatter;
    private final GaugeRenderer unitInfo;

    EgOilTempListener(WarningItemClickListener owner, SettingItem settingItem, NumberFormat formatter,
            GaugeRenderer unitInfo) {
        this.owner = owner;
        item = settingItem;
        this.formatter = formatter;
        this.unitInfo = unitInfo;
    }

    @Override
    public final void onValueChanged(Float f) {
        owner.owner.warningEgOilTemp = f;
        Float f1 = f;
        // The branch reads the unit type from AppSettings when the value is saved, and a type of 0
        // persists the picked value unchanged.
        if (AppSettings.getInstance().getUnitType() != 0) {
            // Only the integer part reaches fahrenheitToCelsius, so 250.8 is converted as 250.
            f1 = Float.valueOf(UnitUtils.fahrenheitToCelsius(f.intValue()));
        }
        AppSettings.getInstance().setWarningEgOilTemp(f1.floatValue());
        item.valueText = formatter.format(owner.owner.warningEgOilTemp) + unitInfo.getUnit();
        owner.owner.refreshList();
    }
}
