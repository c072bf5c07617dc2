/*
 * MileageSettingListener creates one of these for each tapped row, passing the row's position as
 * the slot. When the picker reports a value, it is saved to Settings and the row is redrawn
 * through the parent's CarscopeMileageSetting.
 */
package jp.co.weltavio.app.Carscope.chart;

import jp.co.weltavio.app.Carscope.setting.SettingItem;
import jp.co.weltavio.app.Carscope.setting.Settings;
import jp.co.weltavio.app.Carscope.setting.ValueListener;

/**
 * Stores the picked mileage in the row's slot, then updates the row's text and refreshes the list.
 */
final class MileageValueListener implements ValueListener {
    final MileageSettingListener parent;

    private final int slot;

    private final SettingItem item;

    MileageValueListener(MileageSettingListener parent, int slot, SettingItem item) {
        this.parent = parent;
        this.slot = slot;
        this.item = item;
    }

    @Override
    public final void onValueChanged(Float value) {
        // intValue drops any fraction, e.g. 1500.0 is stored as 1500.
        Settings.getInstance().setMileage(slot, value.intValue());
        // The unit is appended with no space, while the picker's own suffix starts with one.
        item.valueText = Integer.toString(value.intValue()) + parent.mileageSetting.distanceUnit;
        parent.mileageSetting.refreshList();
    }
}
