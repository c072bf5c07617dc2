/*
 * Defines the gauge for the Accel1 reading. Values are clamped to 0..100 for display and labelled
 * 100, 50 and 0, while alerting compares the raw reading with the warning setting. Titles switch
 * to the channel-1 strings only when channels 1 and 2 are both available, yet availability needs
 * channel 1 alone.
 */
package jp.co.weltavio.app.Carscope.gauge;

import jp.co.weltavio.app.Carscope.CarscopeApplication;
import jp.co.weltavio.app.Carscope.R;
import jp.co.weltavio.app.Carscope.common.DataHub;
import jp.co.weltavio.app.Carscope.common.SensorData;
import jp.co.weltavio.app.Carscope.setting.AppSettings;

public final class Accel1PercentGauge extends GaugeRenderer {

	@Override
	public final float convertReading(SensorData sensorData) {

		// Clamps both ends: −5 shows as 0 and 130 as 100.
		return Math.max(0, Math.min(sensorData.getAccel1(), 100));
	}

	@Override
	public final void prepare() {
		super.prepare();
		this.faceStyle = 3;
		this.displayType = 18;
	}

	@Override
	protected final ScaleParams createScale() {

		// Meter styles 5 and 6 get the coarser 20/5/10 scale instead of 10/2/10.
		if (AppSettings.getInstance().getMeterStyle() == 5
				|| AppSettings.getInstance().getMeterStyle() == 6)
			return new ScaleParams(this, 20.0F, 5.0F, 10.0F);
		return new ScaleParams(this, 10.0F, 2.0F, 10.0F);
	}

	@Override
	public final float getMaxValue() {
		return 100F;
	}

	@Override
	public final float getMinValue() {
		return 0;
	}

	@Override
	public final boolean hasAlert() {

		float value = ((float) DataHub.getInstance().getCurrentReading().getAccel1());

		// Uses the unclamped reading, so a value of 130 still alerts when the warning is 100 or
		// below; reaching the warning exactly also alerts.
		return AppSettings.getInstance().getWarningAccel() <= value;
	}

	@Override
	public final String getTitle() {

		if (DataHub.getInstance().isAccel1Available() && DataHub.getInstance().isAccel2Available())
			return CarscopeApplication.getInstance().getResources()
					.getString(R.string.ACCEL1);
		return CarscopeApplication.getInstance().getResources()
				.getString(R.string.ACCEL);
	}

	@Override
	public final String getName() {

		if (DataHub.getInstance().isAccel1Available() && DataHub.getInstance().isAccel2Available())
			return CarscopeApplication.getInstance().getResources()
					.getString(R.string.ACCEL1_E);
		return CarscopeApplication.getInstance().getResources()
				.getString(R.string.ACCEL_E);
	}

	@Override
	public final String getUnit() {
		return CarscopeApplication.getInstance().getResources()
				.getString(R.string.ACCEL_UNIT);
	}

	@Override
	public final boolean isAvailable() {

		return DataHub.getInstance().isAccel1Available();
	}

	@Override
	public final String[] getExtraLabels() {
		return new String[] { "100", "", "50", "", "0" };
	}
}
