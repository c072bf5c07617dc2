/*
 * Shows water temperature in the unit chosen by the unit type setting. Type 0 draws the raw value,
 * and any other type converts it with UnitUtils.celsiusToFahrenheit. The range depends on both
 * unit type and scale mode, and getExtraLabels derives its printed labels from that same range, so
 * the labels move with getMaxValue and getMinValue.
 */
package jp.co.weltavio.app.Carscope.gauge;

import jp.co.weltavio.app.Carscope.CarscopeApplication;
import jp.co.weltavio.app.Carscope.R;
import jp.co.weltavio.app.Carscope.common.DataHub;
import jp.co.weltavio.app.Carscope.common.SensorData;
import jp.co.weltavio.app.Carscope.common.UnitUtils;
import jp.co.weltavio.app.Carscope.setting.AppSettings;

public final class WaterTempGauge extends GaugeRenderer {
	@Override
	public final float convertReading(SensorData sensorData) {
		if (AppSettings.getInstance().getUnitType() == 0) {
			return (float)sensorData.getWaterTemp();
		} else {
			return UnitUtils.celsiusToFahrenheit(sensorData.getWaterTemp());
		}
	}

	@Override
	public final void prepare() {
		super.prepare();
		faceStyle = 2;
		displayType = 2;
	}

	@Override
	protected final ScaleParams createScale() {
		// Scale mode 1 uses its own values; every other mode shares the second set. Each then
		// splits by unit type.
		if (AppSettings.getInstance().getScaleMode() == 1) {
			if (AppSettings.getInstance().getUnitType() == 0) {
				return new ScaleParams(this, 10.0F, 5.0F, 5.0F);
			} else {
				return new ScaleParams(this, 20.0F, 5.0F, 10.0F);
			}
		} else {
			if (AppSettings.getInstance().getUnitType() == 0) {
				return new ScaleParams(this, 20.0F, 5.0F, 10.0F);
			} else {
				return new ScaleParams(this, 40.0F, 10.0F, 20.0F);
			}
		}
	}

	@Override
	public final float getMaxValue() {
		// With unit type 0, modes 0 and 1 end at 140 and any other mode at 120. The other unit
		// branch ends at 280 for modes 0 and 1 and at 260 otherwise.
		if (AppSettings.getInstance().getUnitType() == 0) {
			if (AppSettings.getInstance().getScaleMode() == 0
					|| AppSettings.getInstance().getScaleMode() == 1) {
				return 140.0F;
			} else {
				return 120.0F;
			}
		} else {
			if (AppSettings.getInstance().getScaleMode() == 0) {
				return 280.0F;
			} else if (AppSettings.getInstance().getScaleMode() == 1) {
				return 280.0F;
			} else {
				return 260.0F;
			}
		}
	}

	@Override
	public final float getMinValue() {
		// These bounds pair with getMaxValue for mode 0, mode 1 and any other mode in turn. Unit
		// type 0 gives 0 to 140, 80 to 140 and -20 to 120. Other unit types give 40 to 280, 180 to
		// 280 and 0 to 260.
		if (AppSettings.getInstance().getUnitType() == 0) {
			if (AppSettings.getInstance().getScaleMode() == 0) {
				return 0.0F;
			} else if (AppSettings.getInstance().getScaleMode() == 1) {
				return 80.0F;
			} else {
				return -20.0F;
			}
		} else {
			if (AppSettings.getInstance().getScaleMode() == 0) {
				return 40.0F;
			} else if (AppSettings.getInstance().getScaleMode() == 1) {
				return 180.0F;
			} else {
				return 0.0F;
			}
		}
	}

	@Override
	public final boolean hasAlert() {
		// Check alert value
		float max = DataHub.getInstance().getCurrentReading().getWaterTemp();
		// The warning level is compared with the unconverted reading from DataHub, whatever the
		// unit type. Equality counts as an alert.
		if (AppSettings.getInstance().getWarningWater() <= max) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public final String getTitle() {
		return CarscopeApplication.getInstance().getResources().getString(R.string.WATER_TEMP);
	}

	@Override
	public final String getName() {
		return CarscopeApplication.getInstance().getResources().getString(R.string.WATER_TEMP_E);
	}

	@Override
	public final String getUnit() {
		if (AppSettings.getInstance().getUnitType() == 0) {
			return CarscopeApplication.getInstance().getResources().getString(R.string.WATER_UNIT_SI);
		} else {
			return CarscopeApplication.getInstance().getResources().getString(R.string.WATER_UNIT_US);
		}
	}

	@Override
	public final boolean isAvailable() {
		return DataHub.getInstance().hasWaterTemp();
	}
	
	@Override
	public final String[] getExtraLabels() {
		String[] extraLabels = new String[5];
		// Index 0 holds the maximum, index 2 the midpoint and index 4 the minimum, each printed
		// through valueFormat. For example, unit type 0 with scale mode 1 gives 140, 110 and 80.
		extraLabels[0] = valueFormat.format(getMaxValue());
		extraLabels[1] = "";
		extraLabels[2] = valueFormat.format((getMaxValue() + getMinValue()) / 2);
		extraLabels[3] = "";
		extraLabels[4] = valueFormat.format(getMinValue());
		return extraLabels;
	}
	
	@Override
	protected final String getDefaultUnit() {
		// Only meter styles 5 and 6 replace the base unit text, with a times-ten marker; the
		// branch on unit type matches the one in getUnit.
		if (AppSettings.getInstance().getMeterStyle() == 5 || AppSettings.getInstance().getMeterStyle() == 6) {
			if (AppSettings.getInstance().getUnitType() == 0) {
				return "x10 \u2103";
			} else {
				return "x10 \u2109";
			}
		} else {
			return super.getDefaultUnit();
		}
	}
}
