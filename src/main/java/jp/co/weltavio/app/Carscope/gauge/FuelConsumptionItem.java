/*
 * Gauge item for average fuel consumption, taking its value from DataHub's average rather than
 * from the SensorData passed in. The average is divided by 1000 for km/L and, for unit types other
 * than 0, converted with UnitUtils.kmplToMpg. formatReading caps the display at "99.9". The scale
 * is borrowed from item 23 in ItemRegistry, and the upper bound depends on the unit type and the
 * fuel target setting.
 */
package jp.co.weltavio.app.Carscope.gauge;

import jp.co.weltavio.app.Carscope.CarscopeApplication;
import jp.co.weltavio.app.Carscope.R;
import jp.co.weltavio.app.Carscope.common.DataHub;
import jp.co.weltavio.app.Carscope.common.SensorData;
import jp.co.weltavio.app.Carscope.common.UnitUtils;
import jp.co.weltavio.app.Carscope.setting.AppSettings;

/**
 * 平均燃費（km/L）アイテム
 */
public final class FuelConsumptionItem extends GaugeRenderer {

// @see jp.co.weltavio.app.Carscope.gauge.GaugeRenderer#convertReading(jp.co.weltavio.app.Carscope.common.SensorData)
	@Override
	public float convertReading(SensorData data) {
		if (AppSettings.getInstance().getUnitType() == 0) {
        	// Uses the hub average, so 15234 becomes 15.234 whatever SensorData is passed.
        	return (float) (DataHub.getInstance().getAverageFuelConsumption()) / 1000.0f;	// km/L
		}
    	// Non-metric path: the same divide-by-1000 scaling, then conversion.
    	return UnitUtils.kmplToMpg(DataHub.getInstance().getAverageFuelConsumption() / 1000.0f);
	}

// @see jp.co.weltavio.app.Carscope.gauge.GaugeRenderer#prepare()
	@Override
	public void prepare() {
		super.prepare();
		
    	// displayType equals this item's index (24) in ItemRegistry.
    	this.displayType = 24;
		
		this.valueFormat.setMinimumFractionDigits(1);
		this.valueFormat.setMaximumFractionDigits(1);
	}

// @see jp.co.weltavio.app.Carscope.gauge.GaugeRenderer#formatReading(jp.co.weltavio.app.Carscope.common.SensorData)
	@Override
	public String formatReading(SensorData data) {
		// Goes through convertReading so unit conversion applies before the cap.
		float re = convertReading(data);
		// Values of 100 or more print as "99.9": 123.4 shows "99.9", while 45.6 shows "45.6".
		return (re < 100) ? this.valueFormat.format(re) : "99.9";
	}

// @see jp.co.weltavio.app.Carscope.gauge.GaugeRenderer#createScale()
	@Override
	protected ScaleParams createScale() {
		// Same range as FuelGauge (item 23), so its steps; the default zero steps never end the scale loops.
		return ItemRegistry.getInstance().getItem(23).createScale();
	}

// @see jp.co.weltavio.app.Carscope.gauge.GaugeRenderer#getMaxValue()
	@Override
	public float getMaxValue() {
		// Metric with a target at or below 25 gives 30; a target of 26, or any non-metric unit
		// type, gives 60.
		if (AppSettings.getInstance().getUnitType() == 0 && AppSettings.getInstance().getFuelTarget() <= 25) {
			return 30;
		}
		return 60;
	}

// @see jp.co.weltavio.app.Carscope.gauge.GaugeRenderer#getMinValue()
	@Override
	public float getMinValue() {
    	// The lower bound is fixed at 0.
    	return 0;
	}


// @see jp.co.weltavio.app.Carscope.gauge.GaugeRenderer#getTitle()
	@Override
	public String getTitle() {
		return CarscopeApplication.getInstance().getResources().getString(R.string.FUEL_CONSUMPTION);
	}
	
// @see jp.co.weltavio.app.Carscope.gauge.GaugeRenderer#getName()
	@Override
	public String getName() {
		return CarscopeApplication.getInstance().getResources().getString(R.string.FUEL_CONSUMPTION);
	}
	
// @see jp.co.weltavio.app.Carscope.gauge.GaugeRenderer#getUnit()
	@Override
	public String getUnit() {
		// Same unit-type test as convertReading, so the label matches the value.
		if (AppSettings.getInstance().getUnitType() == 0) {
			return CarscopeApplication.getInstance().getResources().getString(R.string.FUEL_AVG_UNIT_SI);
		} else {
    		return CarscopeApplication.getInstance().getResources().getString(R.string.FUEL_AVG_UNIT_US);
		}
	}

// @see jp.co.weltavio.app.Carscope.gauge.GaugeRenderer#isAvailable()
	@Override
	public boolean isAvailable() {
		// Shown only when the hub reports fuel consumption data.
		return DataHub.getInstance().isFuelConsumptionAvailable();
	}

}
