/*
 * Defines the gauge for the speed reading. Unit type 0 shows the reading as it arrives, any other
 * unit type converts it with UnitUtils.kmToMiles, and the range and unit string follow the same
 * choice. The range always starts at 0 and ends at 160 or 240 for unit type 0 and at 120 or 160
 * otherwise, taking the larger end in scale modes other than 0.
 */
package jp.co.weltavio.app.Carscope.gauge;

import jp.co.weltavio.app.Carscope.CarscopeApplication;
import jp.co.weltavio.app.Carscope.R;
import jp.co.weltavio.app.Carscope.common.DataHub;
import jp.co.weltavio.app.Carscope.common.SensorData;
import jp.co.weltavio.app.Carscope.common.UnitUtils;
import jp.co.weltavio.app.Carscope.setting.AppSettings;

public final class SpeedGauge extends GaugeRenderer {

	@Override
	public final float convertReading(SensorData sensorData) {

		if (AppSettings.getInstance().getUnitType() == 0)
			return sensorData.getSpeed();
		return UnitUtils.kmToMiles((float) sensorData.getSpeed());
	}

	@Override
	public final void prepare() {
		super.prepare();
		this.faceStyle = 1;
		this.displayType = 0;
	}

	@Override
	protected final ScaleParams createScale() {

		// Meter styles 5 and 6 get the coarser 40/10/20 scale instead of 20/5/20.
		if (AppSettings.getInstance().getMeterStyle() == 5
				|| AppSettings.getInstance().getMeterStyle() == 6)
			return new ScaleParams(this, 40.0F, 10.0F, 20.0F);
		return new ScaleParams(this, 20.0F, 5.0F, 20.0F);
	}

	@Override
	public final float getMaxValue() {

		if (AppSettings.getInstance().getUnitType() == 0) {

			if (AppSettings.getInstance().getScaleMode() == 0)
				return 160F;
			return 240F;
		}

		if (AppSettings.getInstance().getScaleMode() == 0)
			return 120F;
		return 160F;
	}

	@Override
	public final float getMinValue() {

		if (AppSettings.getInstance().getUnitType() == 0) {

			if (AppSettings.getInstance().getScaleMode() == 0)
				return 0F;
			return 0F;
		}

		if (AppSettings.getInstance().getScaleMode() == 0)
			return 0F;
		return 0F;
	}

	@Override
	public final boolean hasAlert() {

		// The unconverted reading is compared, so getWarningSpeed is in the reading's own units
		// whatever the unit type; an equal value alerts.
		float value = ((float) DataHub.getInstance().getCurrentReading().getSpeed());

		return AppSettings.getInstance().getWarningSpeed() <= value;
	}

	@Override
	public final String getTitle() {

		return CarscopeApplication.getInstance().getResources()
				.getString(R.string.SPEED);
	}

	@Override
	public final String getName() {

		return CarscopeApplication.getInstance().getResources()
				.getString(R.string.SPEED_E);
	}

	@Override
	public final String getUnit() {

		if (AppSettings.getInstance().getUnitType() == 0) {

			return CarscopeApplication.getInstance().getResources()
					.getString(R.string.SPEED_UNIT_SI);
		} else {
			return CarscopeApplication.getInstance().getResources()
					.getString(R.string.SPEED_UNIT_US);
		}
	}

	@Override
	public final boolean isAvailable() {

		return DataHub.getInstance().isSpeedAvailable();
	}
}
