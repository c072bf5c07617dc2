/*
 * Defines the gauge for the AfLearn2 reading, which arrives in tenths and is shown with one
 * decimal on a −15..15 scale. Titles use the channel-2 strings only when channels 1 and 2 are both
 * available, while availability depends on channel 2 alone.
 */
package jp.co.weltavio.app.Carscope.gauge;

import jp.co.weltavio.app.Carscope.CarscopeApplication;
import jp.co.weltavio.app.Carscope.R;
import jp.co.weltavio.app.Carscope.common.DataHub;
import jp.co.weltavio.app.Carscope.common.SensorData;
import jp.co.weltavio.app.Carscope.setting.AppSettings;

public final class AfLearn2Gauge extends GaugeRenderer {

	@Override
	public final float convertReading(SensorData sensorData) {
		// Raw tenths: −37 becomes −3.7.
		return ((float) sensorData.getAfLearn2()) / 10;
	}

	@Override
	public final void prepare() {
		super.prepare();
		this.faceStyle = 4;
		this.displayType = 7;
		this.valueFormat.setMinimumFractionDigits(1);
		this.valueFormat.setMaximumFractionDigits(1);
	}

	@Override
	protected final ScaleParams createScale() {
		return new ScaleParams(this, 5.0F, 1.0F, 5.0F);
	}

	@Override
	public final float getMaxValue() {
		return 15F;
	}

	@Override
	public final float getMinValue() {
		return -15F;
	}

	@Override
	public final boolean hasAlert() {
		// Same /10 scaling as convertReading, so the warning setting is compared in displayed
		// units.
		float value = ((float) DataHub.getInstance().getCurrentReading().getAfLearn2()) / 10;

		// Only the upper side alerts: with a warning of 10, a value of −12 does not.
		return AppSettings.getInstance().getWarningLearn() <= value;
	}

	@Override
	public final String getTitle() {

		if (DataHub.getInstance().isAfLearn1Available() && DataHub.getInstance().isAfLearn2Available())
			return CarscopeApplication.getInstance().getResources()
					.getString(R.string.AF_LEARN2);
		return CarscopeApplication.getInstance().getResources()
				.getString(R.string.AF_LEARN);
	}

	@Override
	public final String getName() {

		if (DataHub.getInstance().isAfLearn1Available() && DataHub.getInstance().isAfLearn2Available())
			return CarscopeApplication.getInstance().getResources()
					.getString(R.string.AF_LEARN2_E);
		return CarscopeApplication.getInstance().getResources()
				.getString(R.string.AF_LEARN_E);
	}

	@Override
	public final String getUnit() {
		return CarscopeApplication.getInstance().getResources()
				.getString(R.string.LEARN_UNIT);
	}

	@Override
	public final boolean isAvailable() {

		return DataHub.getInstance().isAfLearn2Available();
	}
}
