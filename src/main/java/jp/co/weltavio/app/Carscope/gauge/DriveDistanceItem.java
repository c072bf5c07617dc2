/*
 * Gauge item for drive distance. The raw value is divided by 1000 and, when the unit type is not
 * 0, converted to miles through UnitUtils; the unit label follows the same switch. It shows one
 * decimal place. Both range bounds are 0, and the title and name use the same string.
 */
package jp.co.weltavio.app.Carscope.gauge;

import jp.co.weltavio.app.Carscope.CarscopeApplication;
import jp.co.weltavio.app.Carscope.R;
import jp.co.weltavio.app.Carscope.common.DataHub;
import jp.co.weltavio.app.Carscope.common.SensorData;
import jp.co.weltavio.app.Carscope.common.UnitUtils;
import jp.co.weltavio.app.Carscope.setting.AppSettings;

/**
 * ドライブ距離アイテム
 */
public final class DriveDistanceItem extends GaugeRenderer {

// @see jp.co.weltavio.app.Carscope.gauge.GaugeRenderer#convertReading(jp.co.weltavio.app.Carscope.common.SensorData)
	@Override
	public float convertReading(SensorData data) {
		if (AppSettings.getInstance().getUnitType() == 0) {
    		// The raw value is scaled by 1000, so 12345 becomes 12.345, displayed with the one
    		// fraction digit set in prepare.
    		return data.getDriveDistance() / 1000.0f;
		}
		// Any unit type other than 0 is treated as the non-metric case, and the conversion runs
		// after the same scaling.
		return UnitUtils.kmToMiles(data.getDriveDistance() / 1000.0f);
	}

// @see jp.co.weltavio.app.Carscope.gauge.GaugeRenderer#prepare()
	@Override
	public void prepare() {
		super.prepare();
		
    	// displayType equals this item's index (25) in ItemRegistry.
    	this.displayType = 25;

		this.valueFormat.setMinimumFractionDigits(1);
		this.valueFormat.setMaximumFractionDigits(1);
	}

// @see jp.co.weltavio.app.Carscope.gauge.GaugeRenderer#getMaxValue()
	@Override
	public float getMaxValue() {
    	// Both bounds return 0, and this class does not override createScale.
    	return 0;
	}

// @see jp.co.weltavio.app.Carscope.gauge.GaugeRenderer#getMinValue()
	@Override
	public float getMinValue() {
    	return 0;	// ０固定
	}


// @see jp.co.weltavio.app.Carscope.gauge.GaugeRenderer#getTitle()
	@Override
	public String getTitle() {
		return CarscopeApplication.getInstance().getResources().getString(R.string.DRIVE_DISTANCE);
	}
	
// @see jp.co.weltavio.app.Carscope.gauge.GaugeRenderer#getName()
	@Override
	public String getName() {
		return CarscopeApplication.getInstance().getResources().getString(R.string.DRIVE_DISTANCE);
	}
	
// @see jp.co.weltavio.app.Carscope.gauge.GaugeRenderer#getUnit()
	@Override
	public String getUnit() {
		// Same unit-type test as convertReading, so the label matches the converted value.
		if (AppSettings.getInstance().getUnitType() == 0) {
			return CarscopeApplication.getInstance().getResources().getString(R.string.DISTANCE_UNIT_SI);
		} else {
    		return CarscopeApplication.getInstance().getResources().getString(R.string.DISTANCE_UNIT_US);
		}
	}

// @see jp.co.weltavio.app.Carscope.gauge.GaugeRenderer#isAvailable()
	@Override
	public boolean isAvailable() {
		return DataHub.getInstance().isDriveDistanceAvailable();
	}

}
