/*
 * Applies a picked speed threshold. The activity's warningSpeed and the row label keep the picked
 * value in the displayed unit, while the value sent to setWarningSpeed may be converted first.
 */
package jp.co.weltavio.app.Carscope.setting;

import java.text.NumberFormat;

import jp.co.weltavio.app.Carscope.common.UnitUtils;
import jp.co.weltavio.app.Carscope.gauge.GaugeRenderer;

final class SpeedListener implements ValueListener {
    final WarningItemClickListener owner;
    private final SettingItem item;
    private final NumberFormat formatter;
    private final GaugeRenderer unitInfo;

    SpeedListener(WarningItemClickListener owner, SettingItem settingItem, NumberFormat formatter,
            GaugeRenderer unitInfo) {
        this.owner = owner;
        item = settingItem;
        this.formatter = formatter;
        this.unitInfo = unitInfo;
    }

    @Override
    public final void onValueChanged(Float f) {
        owner.owner.warningSpeed = f;
        Float val = f;
        // stored in metric units when another unit type is selected
        if (AppSettings.getInstance().getUnitType() != 0) {
            // milesToKm receives the full float with its fraction, whereas the temperature
            // listeners pass only the integer part to their conversion.
            val = Float.valueOf(UnitUtils.milesToKm(f.floatValue()));
        }
        AppSettings.getInstance().setWarningSpeed(val.floatValue());
        item.valueText = formatter.format(owner.owner.warningSpeed) + unitInfo.getUnit();
        owner.owner.refreshList();
    }
}
