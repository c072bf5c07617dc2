/*
 * Handles a new warning-throttle value. It stores the value on the object reached through
 * owner.owner and persists it through AppSettings. It then writes the value, formatted and
 * followed by the gauge's unit, into the row's text and redraws the list.
 */
package jp.co.weltavio.app.Carscope.setting;

import java.text.NumberFormat;

import jp.co.weltavio.app.Carscope.gauge.GaugeRenderer;

final class ThrottleListener implements ValueListener {
	final WarningItemClickListener owner;
	private final SettingItem item;
	private final NumberFormat format;
	private final GaugeRenderer unit;
	
	ThrottleListener(WarningItemClickListener warningitemclicklistener, SettingItem settingitem, NumberFormat numberformat, GaugeRenderer gauge) {
		owner = warningitemclicklistener;
		item = settingitem;
		format = numberformat;
		unit = gauge;
	}

	@Override
	public final void onValueChanged(Float value) {
		owner.owner.warningThrottle = value;
		// Unboxing a null value would throw here.
		AppSettings.getInstance().setWarningThrottle(value.floatValue());
		item.valueText = format.format(owner.owner.warningThrottle) + unit.getUnit();
		owner.owner.refreshList();
	}
}
