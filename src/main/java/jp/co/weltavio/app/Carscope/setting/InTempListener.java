/*
 * Takes a picked intake-temperature warning level, keeps it as picked in the warning screen's
 * field, saves it to AppSettings after any unit conversion, and then rewrites the row label and
 * redraws the list.
 */
package jp.co.weltavio.app.Carscope.setting;

import java.text.NumberFormat;

import jp.co.weltavio.app.Carscope.common.UnitUtils;
import jp.co.weltavio.app.Carscope.gauge.GaugeRenderer;

final class InTempListener implements ValueListener {
	final WarningItemClickListener owner;
	private final SettingItem item;
	private final NumberFormat format;
	private final GaugeRenderer unit;
	
	InTempListener(WarningItemClickListener warningitemclicklistener, SettingItem settingitem, NumberFormat numberformat, GaugeRenderer gauge) {
		owner = warningitemclicklistener;
		item = settingitem;
		format = numberformat;
		unit = gauge;
	}

	@Override
	public final void onValueChanged(Float value) {
		owner.owner.warningInTemp = value;
		Float settingIntakeTemp = value;
		// When the unit type is not 0, intValue truncates the picked value before
		// UnitUtils.fahrenheitToCelsius converts it, so 98.6 is converted as 98.
		if (AppSettings.getInstance().getUnitType() != 0) {
			settingIntakeTemp = Float.valueOf(UnitUtils.fahrenheitToCelsius(value.intValue()));
		}
		AppSettings.getInstance().setWarningInTemp(settingIntakeTemp.floatValue());
		// The label formats the screen's unconverted field, so it matches the picker rather than
		// the saved value.
		item.valueText = format.format(owner.owner.warningInTemp) + unit.getUnit();
		owner.owner.refreshList();
	}
}
