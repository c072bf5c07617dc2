/*
 * Defines the gauge for the steering angle reading. It is shown unconverted on a symmetric
 * −540..540 scale with no unit switching, has no alert override of its own, and is available when
 * the hub reports steering data.
 */
package jp.co.weltavio.app.Carscope.gauge;

import jp.co.weltavio.app.Carscope.CarscopeApplication;
import jp.co.weltavio.app.Carscope.R;
import jp.co.weltavio.app.Carscope.common.DataHub;
import jp.co.weltavio.app.Carscope.common.SensorData;

public final class SteeringAngleGauge extends GaugeRenderer {

	@Override
	public final float convertReading(SensorData sensorData) {

		return sensorData.getSteeringAngle();
	}

	@Override
	public final void prepare() {
		super.prepare();
		this.faceStyle = 1;
		this.displayType = 27;
	}

	@Override
	protected final ScaleParams createScale() {

		return new ScaleParams(this, 180.0F, 90F, 180.0F);
	}

	@Override
	public final float getMaxValue() {

		// The range is symmetric, so 0 sits at the centre of the scale.
		return 540F;
	}

	@Override
	public final float getMinValue() {

		return -540F;
	}

	@Override
	public final String getTitle() {

		return CarscopeApplication.getInstance().getResources()
				.getString(R.string.STEERING_ANGLE);
	}

	@Override
	public final String getName() {

		return CarscopeApplication.getInstance().getResources()
				.getString(R.string.STEERING_ANGLE_E);
	}

	@Override
	public final String getUnit() {

		return CarscopeApplication.getInstance().getResources()
				.getString(R.string.STEERING_ANGLE_UNIT);
	}

	@Override
	public final boolean isAvailable() {
		return DataHub.getInstance().isSteeringAngleAvailable();
	}
}
