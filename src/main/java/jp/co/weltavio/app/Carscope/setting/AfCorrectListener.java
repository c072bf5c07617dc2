/*
 * Applies a picked air-fuel correction threshold to warningCorrect, saves it with
 * setWarningCorrect, and relabels the row using the shared formatter and the renderer's unit.
 */
package jp.co.weltavio.app.Carscope.setting;

import java.text.NumberFormat;

import jp.co.weltavio.app.Carscope.gauge.GaugeRenderer;

final class AfCorrectListener implements ValueListener {
    final WarningItemClickListener owner;
    private final SettingItem item;
    private final NumberFormat formatter;
    private final GaugeRenderer unitInfo;

    AfCorrectListener(WarningItemClickListener owner, SettingItem item, NumberFormat formatter, GaugeRenderer unitInfo) {
        this.owner = owner;
        this.item = item;
        this.formatter = formatter;
        this.unitInfo = unitInfo;
    }

    @Override
    public final void onValueChanged(Float f) {
        owner.owner.warningCorrect = f;
        AppSettings.getInstance().setWarningCorrect(f.floatValue());
        // The formatter keeps one fraction digit, so a pick of 2.5 becomes "2.5" followed by the
        // renderer's unit; refreshList runs only after this text is set.
        item.valueText = formatter.format(owner.owner.warningCorrect) + unitInfo.getUnit();
        owner.owner.refreshList();
    }
}
