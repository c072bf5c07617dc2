/*
 * Shows the second accelerator channel as a voltage from 0 to 5, dividing the raw integer by 1000
 * and printing it with three decimals. The gauge is offered only when the percent form of that
 * channel is absent, so the two gauges for one channel are not both available. Title and name
 * switch to numbered strings when both voltage channels exist. No alert is ever raised.
 */
package jp.co.weltavio.app.Carscope.gauge;

import jp.co.weltavio.app.Carscope.CarscopeApplication;
import jp.co.weltavio.app.Carscope.R;
import jp.co.weltavio.app.Carscope.common.DataHub;
import jp.co.weltavio.app.Carscope.common.SensorData;
import jp.co.weltavio.app.Carscope.setting.AppSettings;

public final class AccelVoltage2Gauge extends GaugeRenderer {
	@Override
	public final float convertReading(SensorData sensorData) {
		// Not clamped: a raw 1800 yields 1.8 and a raw 5200 yields 5.2, past getMaxValue.
		return (float)sensorData.getAccelVolt2() / 1000;
	}

	@Override
	public final void prepare() {
		super.prepare();
		faceStyle = 3;
		displayType = 34;
		decimalDigits = 1;
		
		// Fixing both bounds at 3 makes 1.8 print as 1.800, so the text keeps the same number of
		// digits as the value changes.
		valueFormat.setMinimumFractionDigits(3);
		valueFormat.setMaximumFractionDigits(3);
	}
	
	@Override
	protected final ScaleParams createScale() {
		// Meter styles 5 and 6 take the first set of scale values, all other styles the second.
		if (AppSettings.getInstance().getMeterStyle() == 5 || AppSettings.getInstance().getMeterStyle() == 6) {
			return new ScaleParams(this, 1.0F, 0.5F, 1.0F);
		} else {
			return new ScaleParams(this, 1.0F, 0.1F, 0.5F);
		}
	}

	@Override
	public final float getMaxValue() {
		return 5.0F;
	}

	@Override
	public final float getMinValue() {
		return 0;
	}

	@Override
	public final boolean hasAlert() {
		return false;
	}

	@Override
	public final String getTitle() {
		if (DataHub.getInstance().hasAccelVolt1() && DataHub.getInstance().hasAccelVolt2()) {
			return CarscopeApplication.getInstance().getResources().getString(R.string.ACCEL_VOLT2);
		} else {
			return CarscopeApplication.getInstance().getResources().getString(R.string.ACCEL_VOLT);
		}
	}

	@Override
	public final String getName() {
		if (DataHub.getInstance().hasAccelVolt1() && DataHub.getInstance().hasAccelVolt2()) {
			return CarscopeApplication.getInstance().getResources().getString(R.string.ACCEL_VOLT2_E);
		} else {
			return CarscopeApplication.getInstance().getResources().getString(R.string.ACCEL_VOLT_E);
		}
	}

	@Override
	public final String getUnit() {
		return CarscopeApplication.getInstance().getResources().getString(R.string.ACCEL_VOLT_UNIT);
	}

	@Override
	public final boolean isAvailable() {
		// Returns false whenever the second percent reading exists, even if the voltage is also
		// present.
		if (DataHub.getInstance().isAccel2Available()) {
			return false;
		} else {
			return DataHub.getInstance().hasAccelVolt2();
		}
	}
	
	@Override
	public final String[] getExtraLabels() {
		// There are six slots, with "0" at index 0 and "5" at index 5. The four blanks between
		// leave the inner positions unlabelled.
		String[] extraLabels = new String[6];
		extraLabels[0] = "0";
		extraLabels[1] = "";
		extraLabels[2] = "";
		extraLabels[3] = "";
		extraLabels[4] = "";
		extraLabels[5] = "5";
		return extraLabels;
	}
}
