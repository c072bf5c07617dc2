/*
 * Stores a picked speed correction as an integer percentage in the activity and in AppSettings,
 * then relabels the row and refreshes the list.
 */
package jp.co.weltavio.app.Carscope.setting;

final class PercentListener implements ValueListener {
    final SettingItemClickListener owner;
    private final SettingItem item;

    PercentListener(SettingItemClickListener owner, SettingItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onValueChanged(Float value) {
        owner.setting.speedCorrection = value.intValue();
        AppSettings.getInstance().setSpeedCorrect(value.intValue());
        // A pick of 7.8 is stored as 7 and shown as "7%".
        item.valueText = Integer.toString(owner.setting.speedCorrection) + "%";
        owner.setting.refreshList();
    }
}
