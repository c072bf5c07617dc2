/*
 * Applies a picked water-temperature threshold. warningWater and the row label keep the picked
 * value in the displayed unit, while the copy given to setWarningWater may be converted first.
 */
package jp.co.weltavio.app.Carscope.setting;

import java.text.NumberFormat;

import jp.co.weltavio.app.Carscope.common.UnitUtils;
import jp.co.weltavio.app.Carscope.gauge.GaugeRenderer;

final class WaterTempListener implements ValueListener {
    final WarningItemClickListener owner;
    private final SettingItem item;
    private final NumberFormat formatter;
    private final GaugeRenderer unitInfo;

    WaterTempListener(WarningItemClickListener owner, SettingItem settingItem, NumberFormat formatter,
            GaugeRenderer unitInfo) {
        this.owner = owner;
        item = settingItem;
        this.formatter = formatter;
        this.unitInfo = unitInfo;
    }

    @Override
    public final void onValueChanged(Float f) {
        // Because the field keeps the displayed unit, the next picker opened by
        // WarningItemClickListener starts from what the user last picked.
        owner.owner.warningWater = f;
        Float f1 = f;
        // stored in metric units when another unit type is selected
        if (AppSettings.getInstance().getUnitType() != 0) {
            // Only the integer part is converted, so 203.9 is passed as 203.
            f1 = Float.valueOf(UnitUtils.fahrenheitToCelsius(f.intValue()));
        }
        AppSettings.getInstance().setWarningWater(f1.floatValue());
        item.valueText = formatter.format(owner.owner.warningWater) + unitInfo.getUnit();
        owner.owner.refreshList();
    }
}
