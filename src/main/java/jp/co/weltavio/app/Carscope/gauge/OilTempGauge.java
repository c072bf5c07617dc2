/*
 * Defines the gauge for the TmOilTemp reading in either of two unit systems chosen by AppSettings.
 * Unit type 0 keeps the reading as it arrives, and any other type converts it with
 * UnitUtils.celsiusToFahrenheit. The range, scale, unit string and default unit label all follow
 * the same choice, and the scale mode then narrows or widens the range.
 */
package jp.co.weltavio.app.Carscope.gauge;

import jp.co.weltavio.app.Carscope.CarscopeApplication;
import jp.co.weltavio.app.Carscope.R;
import jp.co.weltavio.app.Carscope.common.DataHub;
import jp.co.weltavio.app.Carscope.common.SensorData;
import jp.co.weltavio.app.Carscope.common.UnitUtils;
import jp.co.weltavio.app.Carscope.setting.AppSettings;

public final class OilTempGauge extends GaugeRenderer {

	@Override
	public final float convertReading(SensorData sensorData) {

		if (AppSettings.getInstance().getUnitType() == 0)
			return sensorData.getTmOilTemp();
		return UnitUtils.celsiusToFahrenheit(sensorData.getTmOilTemp());
	}

	@Override
	public final void prepare() {
		super.prepare();
		this.faceStyle = 2;
		this.displayType = 21;
	}

	@Override
	protected final ScaleParams createScale() {

		// Scale mode 1 uses finer ticks than the other modes within each unit system.
		if (AppSettings.getInstance().getScaleMode() == 1) {

			if (AppSettings.getInstance().getUnitType() == 0)
				return new ScaleParams(this, 10.0F, 5.0F, 5.0F);
			return new ScaleParams(this, 20.0F, 5.0F, 10.0F);
		}

		if (AppSettings.getInstance().getUnitType() == 0)
			return new ScaleParams(this, 20.0F, 5.0F, 10.0F);
		return new ScaleParams(this, 40.0F, 10.0F, 20.0F);
	}

	@Override
	public final float getMaxValue() {

		// Ranges: unit type 0 spans 30..130 in scale mode 0 and 80..140 otherwise; other unit
		// types span 80..280 in mode 0 and 180..280 otherwise.
		if (AppSettings.getInstance().getUnitType() == 0) {

			if (AppSettings.getInstance().getScaleMode() == 0)
				return 130F;
			return 140F;
		}

		return 280F;
	}

	@Override
	public final float getMinValue() {

		if (AppSettings.getInstance().getUnitType() == 0) {

			if (AppSettings.getInstance().getScaleMode() == 0)
				return 30F;
			return 80F;
		}

		if (AppSettings.getInstance().getScaleMode() == 0)
			return 80F;
		return 180F;
	}

	@Override
	public final boolean hasAlert() {

		// Compares the unconverted reading, so the warning setting is read in the reading's own
		// units whatever the unit type.
		float value = ((float) DataHub.getInstance().getCurrentReading().getTmOilTemp());

		return AppSettings.getInstance().getWarningTmOilTemp() <= value;
	}

	@Override
	public final String getTitle() {

		return CarscopeApplication.getInstance().getResources()
				.getString(R.string.TM_OIL_TEMP);
	}

	@Override
	public final String getName() {

		return CarscopeApplication.getInstance().getResources()
				.getString(R.string.TM_OIL_TEMP_E);
	}

	@Override
	public final String getUnit() {

		if (AppSettings.getInstance().getUnitType() == 0)
			return CarscopeApplication.getInstance().getResources()
					.getString(R.string.TM_OIL_TEMP_UNIT_SI);
		return CarscopeApplication.getInstance().getResources()
				.getString(R.string.TM_OIL_TEMP_UNIT_US);
	}

	@Override
	public final boolean isAvailable() {
		return DataHub.getInstance().isTmOilTempAvailable();
	}

	@Override
	protected final String getDefaultUnit() {

		// Styles 5 and 6 label the dial as tens of degrees in the active unit.
		if (AppSettings.getInstance().getMeterStyle() == 5
				|| AppSettings.getInstance().getMeterStyle() == 6) {

			if (AppSettings.getInstance().getUnitType() == 0)
				return "x10 \u2103";
			return "x10 \u2109";
		}
		return super.getDefaultUnit();
	}
}
