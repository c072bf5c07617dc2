package jp.co.weltavio.app.Carscope.setting;

import java.text.NumberFormat;

import jp.co.weltavio.app.Carscope.gauge.GaugeRenderer;

/**
 * Stores warningTmOilTemp as picked with no unit conversion, so memory, storage and label agree.
 */
final class TmOilTempListener implements ValueListener {
    final WarningItemClickListener owner;
    private final SettingItem item;
    private final NumberFormat formatter;
    private final GaugeRenderer unitInfo;

    TmOilTempListener(WarningItemClickListener owner, SettingItem settingItem, NumberFormat formatter,
            GaugeRenderer afRenderer) {
        this.owner = owner;
        item = settingItem;
        this.formatter = formatter;
        unitInfo = afRenderer;
    }

    @Override
    public final void onValueChanged(Float f) {
        owner.owner.warningTmOilTemp = f;
        AppSettings.getInstance().setWarningTmOilTemp(f.floatValue());
        // Uses the picker's zero-decimal formatter, so 95.0 shows as "95" plus the gauge unit.
        item.valueText = formatter.format(owner.owner.warningTmOilTemp) + unitInfo.getUnit();
        owner.owner.refreshList();
    }
}
