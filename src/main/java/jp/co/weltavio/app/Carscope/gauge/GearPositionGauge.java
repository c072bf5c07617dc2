/*
 * Displays the gear position reading unscaled on a dial from 1 to 10. Title, name and unit come
 * from string resources, and availability comes from DataHub.hasGearPosition.
 */
package jp.co.weltavio.app.Carscope.gauge;

import jp.co.weltavio.app.Carscope.R;

public final class GearPositionGauge extends jp.co.weltavio.app.Carscope.gauge.GaugeRenderer {
	@Override
	public final void prepare() {
		// No number format is changed after super.prepare, so the value prints with whatever
		// format the base class sets up.
		super.prepare();
		this.faceStyle = 1;
		this.displayType = 22;
	}
	
	@Override
	protected final jp.co.weltavio.app.Carscope.gauge.ScaleParams createScale() {
		return new jp.co.weltavio.app.Carscope.gauge.ScaleParams(this, 1.0f, 1.0f, 1.0f);
	}

	@Override
	public final float getMaxValue() {
		return 10.0f;
	}

	@Override
	public final float getMinValue() {
		return 1.0f;
	}

	@Override
	public final float convertReading(final jp.co.weltavio.app.Carscope.common.SensorData sensorData) {
		// The reading passes through with only a conversion to float, so gear 3 shows as 3;
		// alerting is left to GaugeRenderer.
		return sensorData.getGearPosition();
	}

	@Override
	public final String getTitle() {
		return jp.co.weltavio.app.Carscope.CarscopeApplication.getInstance().getResources().getString(R.string.GEAR_POS);
	}

	@Override
	public final String getName() {
		return jp.co.weltavio.app.Carscope.CarscopeApplication.getInstance().getResources().getString(R.string.GEAR_POS_E);
	}

	@Override
	public final String getUnit() {
		return jp.co.weltavio.app.Carscope.CarscopeApplication.getInstance().getResources().getString(R.string.GEAR_POS_UNIT);
	}

	@Override
	public final boolean isAvailable() {
		return jp.co.weltavio.app.Carscope.common.DataHub.getInstance().hasGearPosition();
	}
}
