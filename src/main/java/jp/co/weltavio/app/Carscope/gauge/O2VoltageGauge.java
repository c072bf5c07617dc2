/*
 * Defines the gauge for the first O2 voltage channel. Raw readings are divided by 1000 and shown
 * with three decimals on a 0..5 scale. Titles use the channel-1 strings only when channels 1 and 2
 * are both available, while availability depends on channel 1 alone.
 */
package jp.co.weltavio.app.Carscope.gauge;

import jp.co.weltavio.app.Carscope.CarscopeApplication;
import jp.co.weltavio.app.Carscope.R;
import jp.co.weltavio.app.Carscope.common.DataHub;
import jp.co.weltavio.app.Carscope.common.SensorData;
import jp.co.weltavio.app.Carscope.setting.AppSettings;

public final class O2VoltageGauge extends GaugeRenderer {

	@Override
	public final float convertReading(SensorData sensorData) {

		// Example: a raw 452 becomes 0.452.
		return (float) (sensorData.getO2Volt1()) / 1000;
	}

	@Override
	public final void prepare() {
		super.prepare();
		this.faceStyle = 2;
		this.displayType = 13;
		this.decimalDigits = 1;
		this.valueFormat.setMinimumFractionDigits(3);
		this.valueFormat.setMaximumFractionDigits(3);
	}

	@Override
	protected final ScaleParams createScale() {

		// Meter styles 5 and 6 get the coarser 1/0.5/1 scale instead of 1/0.1/0.5.
		if (AppSettings.getInstance().getMeterStyle() == 5
				|| AppSettings.getInstance().getMeterStyle() == 6)
			return new ScaleParams(this, 1.0F, 0.5F, 1.0F);
		return new ScaleParams(this, 1.0F, 0.1F, .5F);
	}

	@Override
	public final float getMaxValue() {
		return 5F;
	}

	@Override
	public final float getMinValue() {
		return 0F;
	}

	@Override
	public final boolean hasAlert() {

		// Scaled the same way as convertReading, so getWarningO2Volt is compared in displayed
		// units; reaching it exactly also alerts.
		float value = ((float) DataHub.getInstance().getCurrentReading().getO2Volt1()) / 1000;

		return AppSettings.getInstance().getWarningO2Volt() <= value;
	}

	@Override
	public final String getTitle() {

		if (DataHub.getInstance().isO2Volt1Available() && DataHub.getInstance().isO2Volt2Available())
			return CarscopeApplication.getInstance().getResources()
					.getString(R.string.O2_VOLT1);
		return CarscopeApplication.getInstance().getResources()
				.getString(R.string.O2_VOLT);
	}

	@Override
	public final String getName() {

		if (DataHub.getInstance().isO2Volt1Available() && DataHub.getInstance().isO2Volt2Available())
			return CarscopeApplication.getInstance().getResources()
					.getString(R.string.O2_VOLT1_E);
		return CarscopeApplication.getInstance().getResources()
				.getString(R.string.O2_VOLT_E);
	}

	@Override
	public final String getUnit() {

		return CarscopeApplication.getInstance().getResources()
				.getString(R.string.O2_VOLT_UNIT);
	}

	@Override
	public final boolean isAvailable() {
		return DataHub.getInstance().isO2Volt1Available();
	}
}
