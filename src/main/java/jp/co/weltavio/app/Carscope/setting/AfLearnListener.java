/*
 * Applies a picked air-fuel learning threshold to warningLearn and saves it unconverted with
 * setWarningLearn. It then formats the row label with one fraction digit plus the renderer's unit.
 */
package jp.co.weltavio.app.Carscope.setting;

import java.text.NumberFormat;

import jp.co.weltavio.app.Carscope.gauge.GaugeRenderer;

final class AfLearnListener implements ValueListener {
    final WarningItemClickListener owner;
    private final SettingItem item;
    private final NumberFormat formatter;
    private final GaugeRenderer unitInfo;

    AfLearnListener(WarningItemClickListener owner, SettingItem item, NumberFormat formatter,
            GaugeRenderer unitInfo) {
        this.owner = owner;
        this.item = item;
        this.formatter = formatter;
        this.unitInfo = unitInfo;
    }

    @Override
    public final void onValueChanged(Float f) {
        owner.owner.warningLearn = f;
        AppSettings.getInstance().setWarningLearn(f.floatValue());
        // The label is formatted from the field and not from f, so the row shows exactly what the
        // activity now holds.
        item.valueText = formatter.format(owner.owner.warningLearn) + unitInfo.getUnit();
        owner.owner.refreshList();
    }
}
