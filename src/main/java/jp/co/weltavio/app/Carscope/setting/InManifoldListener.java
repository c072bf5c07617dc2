/*
 * Applies a picked intake-manifold threshold to warningInMani and persists the same float with
 * setWarningInMani. It then relabels the row from the shared formatter and the renderer's unit.
 */
package jp.co.weltavio.app.Carscope.setting;

import java.text.NumberFormat;

import jp.co.weltavio.app.Carscope.gauge.GaugeRenderer;

final class InManifoldListener implements ValueListener {
    final WarningItemClickListener owner;
    private final SettingItem item;
    private final NumberFormat formatter;
    private final GaugeRenderer unitInfo;

    InManifoldListener(WarningItemClickListener owner, SettingItem settingItem, NumberFormat formatter,
            GaugeRenderer unitInfo) {
        this.owner = owner;
        item = settingItem;
        this.formatter = formatter;
        this.unitInfo = unitInfo;
    }

    @Override
    public final void onValueChanged(Float f) {
        owner.owner.warningInMani = f;
        AppSettings.getInstance().setWarningInMani(f.floatValue());
        // The formatter is set to two fraction digits for this row, because the 0.05 step reaches
        // hundredths: 0.95 shows as "0.95".
        item.valueText = formatter.format(owner.owner.warningInMani) + unitInfo.getUnit();
        owner.owner.refreshList();
    }
}
