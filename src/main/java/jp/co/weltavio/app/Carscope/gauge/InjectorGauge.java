/*
 * Shows injector injection time as the raw reading divided by 1000, printed with exactly three
 * decimals, on a dial from 0 to 20 with labels at 20, 10 and 0. hasAlert divides DataHub's current
 * reading the same way before comparing it with the injector warning from AppSettings, so the
 * threshold is in the displayed unit.
 */
package jp.co.weltavio.app.Carscope.gauge;

import jp.co.weltavio.app.Carscope.R;

public final class InjectorGauge extends jp.co.weltavio.app.Carscope.gauge.GaugeRenderer {
    @Override
    public final void prepare() {
        super.prepare();
        this.faceStyle = 3;
        this.displayType = 17;
        // Setting both the minimum and maximum to 3 fixes the width; e.g. raw 2345 gives 2.345,
        // and raw 2000 prints as 2.000 rather than 2.
        this.valueFormat.setMinimumFractionDigits(3);
        this.valueFormat.setMaximumFractionDigits(3);
    }

    @Override
    protected final jp.co.weltavio.app.Carscope.gauge.ScaleParams createScale() {
        return new jp.co.weltavio.app.Carscope.gauge.ScaleParams(this, 5.0f, 1.0f, 5.0f);
    }

    @Override
    public final float getMaxValue() {
        return 20.0f;
    }

    @Override
    public final float getMinValue() {
        return 0.0f;
    }

    @Override
    public final boolean hasAlert() {
        // An equal value alerts; e.g. warning 15.0 with raw 15000 gives 15.0 and returns true.
        return jp.co.weltavio.app.Carscope.setting.AppSettings.getInstance().getWarningInjector() <= jp.co.weltavio.app.Carscope.common.DataHub.getInstance().getCurrentReading().getInjectionTime() / 1000.0f;
    }

    @Override
    public final float convertReading(final jp.co.weltavio.app.Carscope.common.SensorData sensorData) {
        return sensorData.getInjectionTime() / 1000.0f;
    }

    @Override
    public final String getTitle() {
        return jp.co.weltavio.app.Carscope.CarscopeApplication.getInstance().getResources().getString(R.string.INJECTOR);
    }

    @Override
    public final String getName() {
        return jp.co.weltavio.app.Carscope.CarscopeApplication.getInstance().getResources().getString(R.string.INJECTOR_E);
    }

    @Override
    public final String getUnit() {
        return jp.co.weltavio.app.Carscope.CarscopeApplication.getInstance().getResources().getString(R.string.INJECTOR_UNIT);
    }

    @Override
    public final boolean isAvailable() {
        return jp.co.weltavio.app.Carscope.common.DataHub.getInstance().hasInjector();
    }

    @Override
    public final String[] getExtraLabels() {
        // Five labels run downward from 20 to 0, the same order as the other gauges' label lists.
        return new String[]{"20", "", "10", "", "0"};
    }
}
