/*
 * Shows intake air temperature in Celsius, or in Fahrenheit through UnitUtils.celsiusToFahrenheit
 * when unitType is not 0. The unit string, scale arguments and dial range all switch on that same
 * setting. The range also narrows when scaleMode is 2, so getMaxValue and getMinValue carry
 * matching branches. For meter styles 5 and 6, getDefaultUnit replaces the base unit text with a
 * times-ten label in the active unit. hasAlert reads DataHub's current reading.
 */
package jp.co.weltavio.app.Carscope.gauge;

import jp.co.weltavio.app.Carscope.R;

public final class IntakeTempGauge extends jp.co.weltavio.app.Carscope.gauge.GaugeRenderer {
	@Override
	public final void prepare() {
		super.prepare();
		this.faceStyle = 2;
		this.displayType = 9;
	}
	
	@Override
	protected final jp.co.weltavio.app.Carscope.gauge.ScaleParams createScale() {
		final jp.co.weltavio.app.Carscope.gauge.ScaleParams scaleParams;
		// Fahrenheit uses exactly twice each Celsius scale argument.
		if (jp.co.weltavio.app.Carscope.setting.AppSettings.getInstance().getUnitType() == 0) {
			scaleParams = new jp.co.weltavio.app.Carscope.gauge.ScaleParams(this, 20.0f, 5.0f, 10.0f);
		}
		else {
			scaleParams = new jp.co.weltavio.app.Carscope.gauge.ScaleParams(this, 40.0f, 10.0f, 20.0f);
		}
		return scaleParams;
	}

	@Override
	public final float getMaxValue() {
		final float n;
		if (jp.co.weltavio.app.Carscope.setting.AppSettings.getInstance().getUnitType() == 0) {
			// Resulting ranges: unitType 0 gives -20 to 80 with scaleMode 2 and 0 to 120
			// otherwise; other unit types give 0 to 180 with scaleMode 2 and 30 to 250 otherwise.
			if (jp.co.weltavio.app.Carscope.setting.AppSettings.getInstance().getScaleMode() == 2) {
				n = 80.0f;
			}
			else {
				n = 120.0f;
			}
		}
		else if (jp.co.weltavio.app.Carscope.setting.AppSettings.getInstance().getScaleMode() == 2) {
			n = 180.0f;
		}
		else {
			n = 250.0f;
		}
		return n;
	}

	@Override
	public final float getMinValue() {
		final float n;
		// These branches mirror getMaxValue, so a range change needs edits in both; e.g. unitType
		// 0 with scaleMode 2 pairs -20 with 80.
		if (jp.co.weltavio.app.Carscope.setting.AppSettings.getInstance().getUnitType() == 0) {
			if (jp.co.weltavio.app.Carscope.setting.AppSettings.getInstance().getScaleMode() == 2) {
				n = -20.0f;
			}
			else {
				n = 0.0f;
			}
		}
		else if (jp.co.weltavio.app.Carscope.setting.AppSettings.getInstance().getScaleMode() == 2) {
			n = 0.0f;
		}
		else {
			n = 30.0f;
		}
		return n;
	}

	@Override
	public final boolean hasAlert() {
		// The threshold is compared with the unconverted reading, the same value that
		// convertReading shows only under unitType 0, so the check stays in Celsius even while the
		// dial shows Fahrenheit.
		return jp.co.weltavio.app.Carscope.setting.AppSettings.getInstance().getWarningInTemp() <= jp.co.weltavio.app.Carscope.common.DataHub.getInstance().getCurrentReading().getIntakeTemp();
	}

	@Override
	public final float convertReading(final jp.co.weltavio.app.Carscope.common.SensorData sensorData) {
		final float convertReading;
		if (jp.co.weltavio.app.Carscope.setting.AppSettings.getInstance().getUnitType() == 0) {
			convertReading = (float)sensorData.getIntakeTemp();
		}
		else {
			convertReading = jp.co.weltavio.app.Carscope.common.UnitUtils.celsiusToFahrenheit(sensorData.getIntakeTemp());
		}
		return convertReading;
	}

	@Override
	public final String getTitle() {
		return jp.co.weltavio.app.Carscope.CarscopeApplication.getInstance().getResources().getString(R.string.IN_TEMP);
	}

	@Override
	public final String getName() {
		return jp.co.weltavio.app.Carscope.CarscopeApplication.getInstance().getResources().getString(R.string.IN_TEMP_E);
	}

	@Override
	public final String getUnit() {
		final String s;
		if (jp.co.weltavio.app.Carscope.setting.AppSettings.getInstance().getUnitType() == 0) {
			s = jp.co.weltavio.app.Carscope.CarscopeApplication.getInstance().getResources().getString(R.string.IN_TEMP_UNIT_SI);
		}
		else {
			s = jp.co.weltavio.app.Carscope.CarscopeApplication.getInstance().getResources().getString(R.string.IN_TEMP_UNIT_US);
		}
		return s;
	}

	@Override
	public final boolean isAvailable() {
		return jp.co.weltavio.app.Carscope.common.DataHub.getInstance().hasIntakeTemp();
	}

	@Override
	protected final String getDefaultUnit() {
		final String s;
		// Both label strings carry a times-ten marker, and all other meter styles fall back to the
		// base class text.
		if (jp.co.weltavio.app.Carscope.setting.AppSettings.getInstance().getMeterStyle() == 5 || jp.co.weltavio.app.Carscope.setting.AppSettings.getInstance().getMeterStyle() == 6) {
			if (jp.co.weltavio.app.Carscope.setting.AppSettings.getInstance().getUnitType() == 0) {
				s = "x10 ℃";
			}
			else {
				s = "x10 ℉";
			}
		}
		else {
			s = super.getDefaultUnit();
		}
		return s;
	}
}
