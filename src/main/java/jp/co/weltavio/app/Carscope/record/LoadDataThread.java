/*
 * On a worker thread, this loads a drive record and its sensor samples from DataHub into fields of
 * the detail activity. It then folds the samples into summary points of distance, fuel efficiency
 * and position. It also builds start and end location text, either as a looked-up address or as
 * formatted coordinates. At the end it posts ShowDataRunnable to the activity's handler, or
 * NoDataRunnable when data is missing. The runnables then read the fields this thread filled in.
 */
package jp.co.weltavio.app.Carscope.record;

import android.content.Context;

import java.text.NumberFormat;
import java.util.ArrayList;

import jp.co.weltavio.app.Carscope.R;
import jp.co.weltavio.app.Carscope.common.DataHub;
import jp.co.weltavio.app.Carscope.common.SensorData;
import jp.co.weltavio.app.Carscope.setting.AppSettings;

final class LoadDataThread extends Thread {
	final CarscopeRecordDetail2 owner;
	/**
	 * Context that NoDataRunnable uses for its toast.
	 */
	Context context;

	public LoadDataThread(CarscopeRecordDetail2 detail, Context context) {
		super();
		owner = detail;
		this.context = context;
	}

	@Override
	public final void run() {
		super.run();
		owner.driveRecord = DataHub.getInstance().getDriveRecord(owner.historyId);
		owner.dataList = DataHub.getInstance().getSensorDataList(owner.historyId);
		// A missing record, a null list or an empty list all take the no-data path.
		if (owner.driveRecord == null || owner.dataList == null || owner.dataList.size() == 0) {
			owner.handler.post(new NoDataRunnable(this));
		} else {
			try {
				owner.graphList = new ArrayList<SensorData>();
				int previousTime = 0;
				int lastPointDistance = 0;
				int lastPointTime = 0;
				float fuel = 0f;
				// one summary point per minute of driving
				for (SensorData data : owner.dataList) {
					// Per-sample rate: (injection time / 10) × (engine speed / 12) × (fuel
					// correction / 10), then ÷ 60000 ÷ 100000. Example: 30, 1200 and 100 give 3 ×
					// 100 × 10 = 3000, and 3000 / 60000 / 100000 = 5e-7.
					float fuelPerSec = (float) data.getInjectionTime() / 10f;
					float minutePerSec = (float) data.getEngineSpeed() / 12f;
					float mileagePerMin = (float) AppSettings.getInstance().getFuelCorrect() / 10f;
					float fuelPerMin = fuelPerSec * minutePerSec;
					float milePerMin = fuelPerMin * mileagePerMin;
					float milePerMilli = milePerMin / 60000f;
					float usePerMilli = milePerMilli / 100000f;
					// Adds fuel used over the gap since the previous sample.
					fuel += ((float)(data.getElapsedTime() - previousTime) * usePerMilli / 1000f);
					// previousTime always holds the last sample's time, so each gap is measured
					// from one sample to the next.
					previousTime = data.getElapsedTime();
					// The gap must be strictly over 60000 ms. With samples at 0, 60000 and 60500,
					// the first point is made at 60500.
					if (previousTime - lastPointTime > 60000) {
						SensorData sd = new SensorData();
						sd.setElapsedTime(data.getElapsedTime());
						// Efficiency is the distance since the last point divided by the fuel
						// summed since then, truncated to an int.
						sd.setFuelEfficiency((int) ((data.getDriveDistance() - lastPointDistance) / fuel));
						sd.setElapsedTime(data.getElapsedTime());
						sd.setDriveDistance(data.getDriveDistance());
						sd.setLatitude(data.getLatitude());
						sd.setLongitude(data.getLongitude());
						owner.graphList.add(sd);
						lastPointDistance = data.getDriveDistance();
						// Fuel, distance base and time base all restart at each point.
						fuel = 0f;
						lastPointTime = previousTime;
					}
				}
				// Cleared first, so both fields hold "" until one of the branches below sets them.
				owner.startLocation = "";
				owner.endLocation = "";
				// The stored coordinates are divided by 1,000,000 before the lookup.
				String strStartLocation = ReverseGeocoder.getAddress(((double) owner.driveRecord.getStartLatitude()) / 1000000.0, ((double) owner.driveRecord.getStartLongitude()) / 1000000.0);
				String strEndLocation = ReverseGeocoder.getAddress(((double) owner.driveRecord.getEndLatitude()) / 1000000.0, ((double) owner.driveRecord.getEndLongitude()) / 1000000.0);
				// The coordinate text is used when the lookup returned null or the view already
				// shows text. Otherwise the address is used.
				if (strStartLocation == null || owner.startLocationView.getText().length() != 0) {
					StringBuffer sbStartLocation = new StringBuffer();
					NumberFormat nfSL = NumberFormat.getInstance();
					nfSL.setMaximumFractionDigits(6);
					nfSL.setMinimumFractionDigits(6);
					if (owner.driveRecord.getStartLatitude() >= 0) {
						sbStartLocation.append(owner.getResources().getString(R.string.NORTH_LATITUDE));
					} else {
						sbStartLocation.append(owner.getResources().getString(R.string.SOUTH_LATITUDE));
					}
					sbStartLocation.append(" ");
					// The absolute value is shown with exactly six fraction digits, and the sign
					// picks the north or south label. For example, -33868820 becomes the south
					// label followed by 33.868820.
					sbStartLocation.append(nfSL.format(Math.abs((double) owner.driveRecord.getStartLatitude() / 1000000.0)));
					sbStartLocation.append("\n");
					if (owner.driveRecord.getStartLongitude() >= 0) {
						sbStartLocation.append(owner.getResources().getString(R.string.EAST_LONGITUDE));
					} else {
						sbStartLocation.append(owner.getResources().getString(R.string.WEST_LONGITUDE));
					}
					sbStartLocation.append(" ");
					sbStartLocation.append(nfSL.format(Math.abs((double) owner.driveRecord.getStartLongitude() / 1000000.0)));
					owner.startLocation = sbStartLocation.toString();
				} else {
					owner.startLocation = strStartLocation;
				}
				if (strEndLocation == null || owner.endLocationView.getText().length() != 0) {
					StringBuffer sbEL = new StringBuffer();
					NumberFormat nfEL = NumberFormat.getInstance();
					nfEL.setMaximumFractionDigits(6);
					nfEL.setMinimumFractionDigits(6);
					if (owner.driveRecord.getEndLatitude() >= 0) {
						sbEL.append(owner.getResources().getString(R.string.NORTH_LATITUDE));
					} else {
						sbEL.append(owner.getResources().getString(R.string.SOUTH_LATITUDE));
					}
					sbEL.append(" ");
					sbEL.append(nfEL.format(Math.abs((double) owner.driveRecord.getEndLatitude() / 1000000.0)));
					sbEL.append("\n");
					if (owner.driveRecord.getEndLongitude() >= 0) {
						sbEL.append(owner.getResources().getString(R.string.EAST_LONGITUDE));
					} else {
						sbEL.append(owner.getResources().getString(R.string.WEST_LONGITUDE));
					}
					sbEL.append(" ");
					sbEL.append(nfEL.format(Math.abs((double) owner.driveRecord.getEndLongitude() / 1000000.0)));
					owner.endLocation = sbEL.toString();
				} else {
					owner.endLocation = strEndLocation;
				}

				owner.handler.post(new ShowDataRunnable(this));
			} catch (NullPointerException npe) {
				npe.printStackTrace();
			}
		}
	}
}
