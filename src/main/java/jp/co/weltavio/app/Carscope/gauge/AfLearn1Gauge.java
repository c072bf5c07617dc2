/*
 * Configures the shared gauge renderer to show an air-fuel learning value. convertReading divides
 * the raw reading by 10, prepare fixes one decimal place, and the dial spans -15 to 15. hasAlert
 * divides DataHub's current reading the same way before comparing it with the learn warning from
 * AppSettings. Title and name switch to the numbered resource strings only when both learn
 * channels report available, so a lone channel shows the unnumbered labels.
 */
package jp.co.weltavio.app.Carscope.gauge;

import jp.co.weltavio.app.Carscope.R;

public final class AfLearn1Gauge extends jp.co.weltavio.app.Carscope.gauge.GaugeRenderer {
	@Override
	public final void prepare() {
		// super.prepare runs first so that the field values set below replace whatever the base
		// class assigns.
		super.prepare();
		this.faceStyle = 4;
		this.displayType = 6;
		this.valueFormat.setMinimumFractionDigits(1);
		this.valueFormat.setMaximumFractionDigits(1);
	}
	
	@Override
	protected final jp.co.weltavio.app.Carscope.gauge.ScaleParams createScale() {
		return new jp.co.weltavio.app.Carscope.gauge.ScaleParams(this, 5.0f, 1.0f, 5.0f);
	}

	@Override
	public final float getMaxValue() {
		return 15.0f;
	}

	@Override
	public final float getMinValue() {
		return -15.0f;
	}

	@Override
	public final boolean hasAlert() {
		// A reading equal to the threshold counts as an alert; e.g. raw 37 gives 3.7, which alerts
		// with a threshold of 3.7 but not with 3.8. Only readings at or above the threshold
		// trigger, never readings below it.
		return jp.co.weltavio.app.Carscope.setting.AppSettings.getInstance().getWarningLearn() <= jp.co.weltavio.app.Carscope.common.DataHub.getInstance().getCurrentReading().getAfLearn() / 10.0f;
	}

	@Override
	public final float convertReading(final jp.co.weltavio.app.Carscope.common.SensorData sensorData) {
		return sensorData.getAfLearn() / 10.0f;
	}

	@Override
	public final String getTitle() {
		final String s;
		if (jp.co.weltavio.app.Carscope.common.DataHub.getInstance().isAfLearn1Available() && jp.co.weltavio.app.Carscope.common.DataHub.getInstance().isAfLearn2Available()) {
			s = jp.co.weltavio.app.Carscope.CarscopeApplication.getInstance().getResources().getString(R.string.AF_LEARN1);
		}
		else {
			s = jp.co.weltavio.app.Carscope.CarscopeApplication.getInstance().getResources().getString(R.string.AF_LEARN);
		}
		return s;
	}

	@Override
	public final String getName() {
		final String s;
		if (jp.co.weltavio.app.Carscope.common.DataHub.getInstance().isAfLearn1Available() && jp.co.weltavio.app.Carscope.common.DataHub.getInstance().isAfLearn2Available()) {
			s = jp.co.weltavio.app.Carscope.CarscopeApplication.getInstance().getResources().getString(R.string.AF_LEARN1_E);
		}
		else {
			s = jp.co.weltavio.app.Carscope.CarscopeApplication.getInstance().getResources().getString(R.string.AF_LEARN_E);
		}
		return s;
	}

	@Override
	public final String getUnit() {
		return jp.co.weltavio.app.Carscope.CarscopeApplication.getInstance().getResources().getString(R.string.LEARN_UNIT);
	}

	@Override
	public final boolean isAvailable() {
		return jp.co.weltavio.app.Carscope.common.DataHub.getInstance().isAfLearn1Available();
	}
}
