/*
 * Takes the number picked in the cycle picker for the spark plug row, saves it as the spark plug
 * change warning, and rewrites that row's text.
 */
package jp.co.weltavio.app.Carscope.chart;

import java.text.NumberFormat;

import jp.co.weltavio.app.Carscope.setting.AppSettings;
import jp.co.weltavio.app.Carscope.setting.SettingItem;
import jp.co.weltavio.app.Carscope.setting.ValueListener;

final class SparkPlugValueListener implements ValueListener {
    final CycleSettingItemListener parent;

    private final SettingItem item;

    private final NumberFormat format;

    SparkPlugValueListener(CycleSettingItemListener parent, SettingItem item, NumberFormat format) {
        this.parent = parent;
        this.item = item;
        this.format = format;
    }

    @Override
    public final void onValueChanged(Float value) {
        // intValue drops any fraction, so a pick of 30.0f is saved as 30.
        AppSettings.getInstance().setChangeSparkPlugWarn(value.intValue());
        item.valueText = new StringBuilder(format.format(value)).append(parent.cycleSetting.unitLabel).toString();
        // Runs after valueText is set, so the redrawn list shows the new text.
        parent.cycleSetting.refreshList();
    }
}
