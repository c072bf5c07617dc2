package jp.co.weltavio.app.Carscope.setting;

/**
 * One row of a settings list: label and guide strings, an optional icon (expander or check box)
 * and the current value text. Listeners change iconResId and valueText, then refresh the list.
 */
public class SettingItem {
	public int labelResId;
	public int guideResId;
	public boolean showIcon;
	public int iconResId;
	public String valueText;

	public SettingItem(int labelResId, int guideResId, boolean showIcon, int iconResId, String valueText) {
		this.labelResId = labelResId;
		this.guideResId = guideResId;
		this.showIcon = showIcon;
		this.iconResId = iconResId;
		this.valueText = valueText;
	}
}
