package jp.co.weltavio.app.Carscope.setting;

import java.text.NumberFormat;

import jp.co.weltavio.app.Carscope.gauge.GaugeRenderer;

final class ThresholdValueListener implements ValueListener {
	final WarningItemClickListener owner;
	private final SettingItem item;
	private final NumberFormat format;
	private final GaugeRenderer unit;
	
	ThresholdValueListener(WarningItemClickListener warningitemclicklistener, SettingItem settingitem, NumberFormat numberformat, GaugeRenderer gauge) {
		owner = warningitemclicklistener;
		item = settingitem;
		format = numberformat;
		unit = gauge;
	}

	@Override
	public final void onValueChanged(Float value) {
		owner.activity.warningThrottle = value;
		AppSettings.getInstance().setWarningThrottle(value.floatValue());
		item.summary = String.valueOf(format.format(owner.activity.warningThrottle) + unit.getUnit());
		owner.activity.refreshList();
	}
}
