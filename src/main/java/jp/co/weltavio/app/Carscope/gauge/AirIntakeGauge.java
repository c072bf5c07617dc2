/*
 * Shows air intake on a 0 to 500 scale by dividing the raw integer by 1000 and printing two
 * decimals. prepare fixes the formatting, and createScale uses one set of scale values for every
 * meter style. hasAlert applies the same division to the live DataHub reading, so the warning
 * level is compared in display units.
 */
package jp.co.weltavio.app.Carscope.gauge;

import jp.co.weltavio.app.Carscope.CarscopeApplication;
import jp.co.weltavio.app.Carscope.R;
import jp.co.weltavio.app.Carscope.common.DataHub;
import jp.co.weltavio.app.Carscope.common.SensorData;
import jp.co.weltavio.app.Carscope.setting.AppSettings;

public final class AirIntakeGauge extends GaugeRenderer {
	@Override
	public final float convertReading(SensorData sensorData) {
		// A raw 123456 gives 123.456, which the two-digit format set in prepare prints as 123.46.
		return (float)sensorData.getAirIntake() / 1000;
	}

	@Override
	public final void prepare() {
		super.prepare();
		faceStyle = 3;
		displayType = 8;
		decimalDigits = 0;
		
		valueFormat.setMinimumFractionDigits(2);
		valueFormat.setMaximumFractionDigits(2);
	}
	
	@Override
	protected final ScaleParams createScale() {
		return new ScaleParams(this, 100.0F, 20.0F, 100.0F);
	}

	@Override
	public final float getMaxValue() {
		return 500.0F;
	}

	@Override
	public final float getMinValue() {
		return 0;
	}

	@Override
	public final boolean hasAlert() {
		// Check alert value
		float alert = DataHub.getInstance().getCurrentReading().getAirIntake() / 1000.0F;
		// The threshold is met on equality: a warning of 250 alerts at exactly 250.0.
		if (AppSettings.getInstance().getWarningAir() <= alert) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public final String getTitle() {
		return CarscopeApplication.getInstance().getResources().getString(R.string.AIR_INTAKE);
	}

	@Override
	public final String getName() {
		return CarscopeApplication.getInstance().getResources().getString(R.string.AIR_INTAKE_E);
	}

	@Override
	public final String getUnit() {
		return CarscopeApplication.getInstance().getResources().getString(R.string.AIR_UNIT);
	}

	@Override
	public final boolean isAvailable() {
		return DataHub.getInstance().hasAirIntake();
	}
}
