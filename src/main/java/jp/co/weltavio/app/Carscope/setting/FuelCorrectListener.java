/*
 * Stores a picked fuel correction in the activity's fuelCorrection field and in AppSettings, then
 * relabels the row without a unit and refreshes the list.
 */
package jp.co.weltavio.app.Carscope.setting;

/**
 * Applies a picker value to fuelCorrect as a whole number.
 */
final class FuelCorrectListener implements ValueListener {
    final SettingItemClickListener owner;
    private final SettingItem item;

    FuelCorrectListener(SettingItemClickListener owner, SettingItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onValueChanged(Float value) {
        // intValue() truncates toward zero, so 4.9 becomes 4 and -4.9 becomes -4, and the label
        // shows that same integer.
        owner.setting.fuelCorrection = value.intValue();
        AppSettings.getInstance().setFuelCorrect(value.intValue());
        item.valueText = Integer.toString(owner.setting.fuelCorrection);
        owner.setting.refreshList();
    }
}
