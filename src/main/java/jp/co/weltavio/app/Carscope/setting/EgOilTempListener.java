package jp.co.weltavio.app.Carscope.setting;

import java.text.NumberFormat;

import jp.co.weltavio.app.Carscope.gauge.GaugeRenderer;

/**
 * Stores warningEgOilTemp as picked with no unit conversion, so memory, storage and label agree.
 */
final class EgOilTempListener implements ValueListener {
    final WarningItemClickListener owner;
    private final SettingItem item;
    private final NumberFormat formatter;
    private final GaugeRenderer unitInfo;

    EgOilTempListener(WarningItemClickListener owner, SettingItem settingItem, NumberFormat formatter,
            GaugeRenderer afRenderer) {
        this.owner = owner;
        item = settingItem;
        this.formatter = formatter;
        unitInfo = afRenderer;
    }

    @Override
    public final void onValueChanged(Float f) {
        owner.owner.warningEgOilTemp = f;
        AppSettings.getInstance().setWarningEgOilTemp(f.floatValue());
        // Uses the picker's zero-decimal formatter, so 110.0 shows as "110" plus the gauge unit.
        item.valueText = formatter.format(owner.owner.warningEgOilTemp) + unitInfo.getUnit();
        owner.owner.refreshList();
    }
}
