/*
 * Applies a picked injector threshold to warningInjector and persists it unconverted with
 * setWarningInjector. It then rebuilds the row label with one fraction digit and the renderer's
 * unit and refreshes the list.
 */
package jp.co.weltavio.app.Carscope.setting;

import java.text.NumberFormat;

import jp.co.weltavio.app.Carscope.gauge.GaugeRenderer;

final class InjectorListener implements ValueListener {
    final WarningItemClickListener owner;
    private final SettingItem item;
    private final NumberFormat formatter;
    private final GaugeRenderer unitInfo;

    InjectorListener(WarningItemClickListener owner, SettingItem settingItem, NumberFormat formatter,
            GaugeRenderer unitInfo) {
        this.owner = owner;
        item = settingItem;
        this.formatter = formatter;
        this.unitInfo = unitInfo;
    }

    @Override
    public final void onValueChanged(Float f) {
        owner.owner.warningInjector = f;
        AppSettings.getInstance().setWarningInjector(f.floatValue());
        // The text is set before refreshList so that the refresh sees the new label; a null f
        // fails at floatValue() before this point.
        item.valueText = formatter.format(owner.owner.warningInjector) + unitInfo.getUnit();
        owner.owner.refreshList();
    }
}
