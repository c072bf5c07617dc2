/*
 * Applies a picked airflow threshold to warningAirFlow, persists the same float with
 * setWarningAirFlow, and then relabels and refreshes the list.
 */
package jp.co.weltavio.app.Carscope.setting;

import java.text.NumberFormat;

import jp.co.weltavio.app.Carscope.gauge.GaugeRenderer;

final class AirflowListener implements ValueListener {
    final WarningItemClickListener owner;
    private final SettingItem item;
    private final NumberFormat formatter;
    private final GaugeRenderer unitInfo;

    AirflowListener(WarningItemClickListener owner, SettingItem settingItem, NumberFormat formatter,
            GaugeRenderer unitInfo) {
        this.owner = owner;
        item = settingItem;
        this.formatter = formatter;
        this.unitInfo = unitInfo;
    }

    @Override
    public final void onValueChanged(Float f) {
        owner.owner.warningAirFlow = f;
        AppSettings.getInstance().setWarningAirFlow(f.floatValue());
        // The shared formatter uses two fraction digits here, so a pick of 0.45 shows as "0.45"
        // and 3 shows as "3.00", each followed by the renderer's unit.
        item.valueText = formatter.format(owner.owner.warningAirFlow) + unitInfo.getUnit();
        owner.owner.refreshList();
    }
}
