/*
 * Gauge item for engine oil temperature whose range, scale steps and unit all depend on two
 * settings: the unit type (0 keeps the reading, any other value converts it through
 * UnitUtils.celsiusToFahrenheit) and the scale mode. The alert compares the unconverted hub
 * reading, so the warning threshold is in the reading's own unit whatever the display shows. On
 * meter styles 5 and 6 the default unit text becomes an "x10" label. getExtraLabels supplies four
 * fixed numbers.
 */
package jp.co.weltavio.app.Carscope.gauge;

import jp.co.weltavio.app.Carscope.CarscopeApplication;
import jp.co.weltavio.app.Carscope.R;
import jp.co.weltavio.app.Carscope.common.DataHub;
import jp.co.weltavio.app.Carscope.common.SensorData;
import jp.co.weltavio.app.Carscope.common.UnitUtils;
import jp.co.weltavio.app.Carscope.setting.AppSettings;

/**
 * 油温アイテム
 */
public final class OilTempItem extends GaugeRenderer {

// @see jp.co.weltavio.app.Carscope.gauge.GaugeRenderer#convertReading(jp.co.weltavio.app.Carscope.common.SensorData)
	@Override
	public float convertReading(SensorData data) {
		if (AppSettings.getInstance().getUnitType() == 0) {
    		// Unit type 0 returns the reading as is; any other value passes it through the
    		// conversion.
    		return (float) data.getEgOilTemp();
		} else {
			return UnitUtils.celsiusToFahrenheit(data.getEgOilTemp());
		}
	}

// @see jp.co.weltavio.app.Carscope.gauge.GaugeRenderer#prepare()
	@Override
	public void prepare() {
		super.prepare();
		this.faceStyle = 2;
		
    	// displayType equals this item's index (20) in ItemRegistry.
    	this.displayType = 20;

	}

// @see jp.co.weltavio.app.Carscope.gauge.GaugeRenderer#createScale()
	@Override
	protected ScaleParams createScale() {
			// Within each unit type, scale mode 1 takes smaller steps than every other mode.
			if (AppSettings.getInstance().getScaleMode() == 1) {
				return AppSettings.getInstance().getUnitType() == 0 ?
					new ScaleParams(this, 10, 5, 5) : new ScaleParams(this, 20, 5, 10);
			}
			return AppSettings.getInstance().getUnitType() == 0 ?
					new ScaleParams(this, 20, 5, 10) : new ScaleParams(this, 40, 10, 20);
	}

// @see jp.co.weltavio.app.Carscope.gauge.GaugeRenderer#getMaxValue()
	@Override
	public float getMaxValue() {
		// With unit type 0, scale mode 0 gives 130 and any other mode 140; every other unit type
		// returns 280.
		if (AppSettings.getInstance().getUnitType() == 0) {
			return AppSettings.getInstance().getScaleMode() == 0 ? 130 : 140;
		} else if (AppSettings.getInstance().getScaleMode() == 0) {
		}
    	return 280;
	}

// @see jp.co.weltavio.app.Carscope.gauge.GaugeRenderer#getMinValue()
	@Override
	public float getMinValue() {
		// With unit type 0 the range is 30 to 130 in mode 0 and 80 to 140 otherwise; other unit
		// types start at 80 in mode 0, else 180.
		if (AppSettings.getInstance().getUnitType() == 0) {
			return AppSettings.getInstance().getScaleMode() == 0 ? 30 : 80;
		}
		return AppSettings.getInstance().getScaleMode() == 0 ? 80 : 180;
	}

    /**
     * 警告あり（デフォルトはfalse）を返す
     * @return boolean
     */
    @Override
    public boolean hasAlert() {
    	// The current hub reading, unconverted: with a threshold of 120, a reading of 120 alerts
    	// because equality counts.
    	float data = DataHub.getInstance().getCurrentReading().getEgOilTemp();
		if (AppSettings.getInstance().getWarningEgOilTemp() <= data) {
    		return true;
		} else {
    		return false;
		}
    }

// @see jp.co.weltavio.app.Carscope.gauge.GaugeRenderer#getTitle()
	@Override
	public String getTitle() {
		return CarscopeApplication.getInstance().getResources().getString(R.string.EG_OIL_TEMP);
	}
	
// @see jp.co.weltavio.app.Carscope.gauge.GaugeRenderer#getName()
	@Override
	public String getName() {
		return CarscopeApplication.getInstance().getResources().getString(R.string.EG_OIL_TEMP_E);
	}
	
// @see jp.co.weltavio.app.Carscope.gauge.GaugeRenderer#getUnit()
	@Override
	public String getUnit() {
		if (AppSettings.getInstance().getUnitType() == 0) {
    		return CarscopeApplication.getInstance().getResources().getString(R.string.EG_OIL_TEMP_UNIT_SI);
		} else {
    		return CarscopeApplication.getInstance().getResources().getString(R.string.EG_OIL_TEMP_UNIT_US);
		}
	}

// @see jp.co.weltavio.app.Carscope.gauge.GaugeRenderer#isAvailable()
	@Override
	public boolean isAvailable() {
		return DataHub.getInstance().isOilTempAvailable();
	}

// @see jp.co.weltavio.app.Carscope.gauge.GaugeRenderer#getExtraLabels()
	@Override
	public String[] getExtraLabels() {
		// Fixed strings that do not depend on the unit type or scale mode.
		return new String[] { "140", "120", "100", "80" };
	}

    @Override
	protected String getDefaultUnit() {
    	// Meter styles 5 and 6 get a times-ten unit label chosen by unit type; every other style
    	// uses the inherited default.
    	if ((AppSettings.getInstance().getMeterStyle() == 5)
    			|| (AppSettings.getInstance().getMeterStyle() == 6)) {
    		return AppSettings.getInstance().getUnitType() == 0 ? "x10 ℃" : "x10 ℉";
    	} else {
    		return super.getDefaultUnit();
    	}
    }

}
