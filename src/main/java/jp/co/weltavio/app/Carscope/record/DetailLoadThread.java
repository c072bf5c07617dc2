/*
 * Background loader for the record detail screen. It reads one drive and its samples from DataHub
 * into fields of CarscopeRecordDetail. From the samples it derives one fuel-economy point per
 * minute and a thinned route for the map overlay. It also builds start and end location text from
 * reverse geocoding or raw coordinates. When it finishes it posts LoadCompleteRunnable to the
 * detail handler; when there is no data it posts NoDriveDataNotifier instead.
 */
package jp.co.weltavio.app.Carscope.record;

import android.content.Context;
import android.location.Location;

import com.google.android.maps.GeoPoint;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;

import jp.co.weltavio.app.Carscope.R;
import jp.co.weltavio.app.Carscope.common.DataHub;
import jp.co.weltavio.app.Carscope.common.SensorData;
import jp.co.weltavio.app.Carscope.setting.AppSettings;

final class DetailLoadThread extends Thread {
   final CarscopeRecordDetail detail;
   Context context;

   public DetailLoadThread(CarscopeRecordDetail detail, Context context) {
      this.detail = detail;
      this.context = context;
   }

   @Override
   public final void run() {
      super.run();
      // Both lookups use the detail screen's historyId, so that field must be set before this
      // thread starts.
      this.detail.driveData = DataHub.getInstance().getDriveRecord(this.detail.historyId);
      this.detail.driveList = DataHub.getInstance().getSensorDataList(this.detail.historyId);
      // A missing record, a missing list and an empty list are all treated the same: the notifier
      // shows a toast and closes the screen.
      if(this.detail.driveData == null || this.detail.driveList == null || this.detail.driveList.size() == 0) {
         this.detail.handler.post(new NoDriveDataNotifier(this));
      } else {
         try {
            this.detail.pointList = new ArrayList<>();
            Iterator iterator = this.detail.driveList.iterator();
            // Fuel builds up between economy points, and the last point's time and distance mark
            // where the next interval starts. All start at zero, which is the first sample's
            // reference.
            float fuel = 0.0F;
            int lastPointTime = 0;
            int previousTime = 0;
            int lastPointDistance = 0;

            while(iterator.hasNext()) {
               SensorData data = (SensorData)iterator.next();
               // Fuel used per millisecond at this sample
               float fuelRate = data.getInjectionTime() / 10.0F * (data.getEngineSpeed() / 12.0F) * (AppSettings.getInstance().getFuelCorrect() / 10.0F)
                     / 60000.0F / 100000.0F;
               // Each sample adds its rate times the time since the previous sample. A sample at
               // 1500 ms after one at 1000 ms adds 500 times its rate, then the result is divided
               // by 1000.
               fuel += (data.getElapsedTime() - previousTime) * fuelRate / 1000.0F;
               previousTime = data.getElapsedTime();
               // One fuel economy point per minute of driving
               if(data.getElapsedTime() - lastPointTime > 60000) {
                  SensorData point = new SensorData();
                  point.setHistoryId(data.getHistoryId());
                  // Economy is the distance covered since the last point divided by the fuel
                  // counted in that span. With no fuel counted the float division gives Infinity,
                  // or NaN if the distance also did not change, and the int cast turns these into
                  // Integer.MAX_VALUE or 0.
                  point.setFuelEfficiency((int)((data.getDriveDistance() - lastPointDistance) / fuel));
                  point.setElapsedTime(data.getElapsedTime());
                  point.setSpeed(data.getSpeed()); // the speed SpeedUpdater shows for the point
                  point.setDriveDistance(data.getDriveDistance());
                  point.setLatitude(data.getLatitude());
                  point.setLongitude(data.getLongitude());
                  this.detail.pointList.add(point);
                  lastPointTime = data.getElapsedTime();
                  lastPointDistance = data.getDriveDistance();
                  // Resetting fuel here makes each point cover only its own interval rather than
                  // the drive so far.
                  fuel = 0.0F;
               }
            }

            // The overlay is cleared first so a reload does not add a second copy of the route.
            this.detail.routeOverlay.clear();
            // The route always starts at the record's start position, even if that position is
            // zero.
            GeoPoint lastPoint = new GeoPoint(this.detail.driveData.getStartLatitude(), this.detail.driveData.getStartLongitude());
            this.detail.routeOverlay.addPoint(lastPoint);
            Iterator routeIterator = this.detail.driveList.iterator();
            int lastRouteTime = 0;

            // Route points at least 10 s and 10 m apart
            while(routeIterator.hasNext()) {
               SensorData data = (SensorData)routeIterator.next();
               // The 10-second gap is measured from the last sample that was added, not the last
               // one examined, so rejected samples do not move the window forward.
               if(data.getElapsedTime() - lastRouteTime > 10000) {
                  GeoPoint point = new GeoPoint(data.getLatitude(), data.getLongitude());
                  // Samples with a zero latitude or zero longitude are skipped, as they are taken
                  // to have no fix.
                  if(point.getLatitudeE6() != 0 && point.getLongitudeE6() != 0) {
                     double latitude = point.getLatitudeE6() / 1000000.0D;
                     double longitude = point.getLongitudeE6() / 1000000.0D;
                     double lastLatitude = lastPoint.getLatitudeE6() / 1000000.0D;
                     double lastLongitude = lastPoint.getLongitudeE6() / 1000000.0D;
                     float[] distance = new float[1];
                     Location.distanceBetween(latitude, longitude, lastLatitude, lastLongitude, distance);
                     // Distance is measured from the last added point. A sample 8 m away is
                     // dropped and later samples are compared again against that same point.
                     if(distance[0] >= 10.0F) {
                        this.detail.routeOverlay.addPoint(point);
                        lastRouteTime = data.getElapsedTime();
                        lastPoint = point;
                     }
                  }
               }
            }

            // The recorded end position is always appended as the last route point.
            GeoPoint endPoint = new GeoPoint(this.detail.driveData.getEndLatitude(), this.detail.driveData.getEndLongitude());
            this.detail.routeOverlay.addPoint(endPoint);
            // Cleared before rebuilding so an earlier load's text is not left behind.
            this.detail.startLocationText = "";
            this.detail.endLocationText = "";
            String startAddress = ReverseGeocoder.getAddress(this.detail.driveData.getStartLatitude() / 1000000.0D, this.detail.driveData.getStartLongitude() / 1000000.0D);
            String endAddress = ReverseGeocoder.getAddress(this.detail.driveData.getEndLatitude() / 1000000.0D, this.detail.driveData.getEndLongitude() / 1000000.0D);
            StringBuffer buffer;
            NumberFormat format;
            // The geocoded address is used only when it was found and the start view is still
            // empty. Otherwise the coordinates are written out by hand.
            if(startAddress != null && this.detail.startLocationView.getText().length() == 0) {
               this.detail.startLocationText = startAddress;
            } else {
               buffer = new StringBuffer();
               // Both coordinates being zero is shown as no location info rather than as 0.000000.
               if(this.detail.driveData.getStartLatitude() == 0 && this.detail.driveData.getStartLongitude() == 0) {
                  buffer.append(this.detail.getResources().getString(R.string.NO_LOCATION_INFO));
               } else {
                  format = NumberFormat.getInstance();
                  format.setMaximumFractionDigits(6);
                  format.setMinimumFractionDigits(6);
                  // The hemisphere label comes from the sign and the number is printed as an
                  // absolute value. For example, -33868800 gives the south label and 33.868800.
                  if(this.detail.driveData.getStartLatitude() >= 0) {
                     buffer.append(this.detail.getResources().getString(R.string.NORTH_LATITUDE));
                  } else {
                     buffer.append(this.detail.getResources().getString(R.string.SOUTH_LATITUDE));
                  }

                  buffer.append(" ");
                  buffer.append(format.format(Math.abs(this.detail.driveData.getStartLatitude() / 1000000.0D)));
                  buffer.append("\n");
                  if(this.detail.driveData.getStartLongitude() >= 0) {
                     buffer.append(this.detail.getResources().getString(R.string.EAST_LONGITUDE));
                  } else {
                     buffer.append(this.detail.getResources().getString(R.string.WEST_LONGITUDE));
                  }

                  buffer.append(" ");
                  buffer.append(format.format(Math.abs(this.detail.driveData.getStartLongitude() / 1000000.0D)));
               }

               this.detail.startLocationText = buffer.toString();
            }

            // Same rules as the start text, applied to the end coordinates and the end view.
            if(endAddress != null && this.detail.endLocationView.getText().length() == 0) {
               this.detail.endLocationText = endAddress;
            } else {
               buffer = new StringBuffer();
               if(this.detail.driveData.getEndLatitude() == 0 && this.detail.driveData.getEndLongitude() == 0) {
                  buffer.append(this.detail.getResources().getString(R.string.NO_LOCATION_INFO));
               } else {
                  format = NumberFormat.getInstance();
                  format.setMaximumFractionDigits(6);
                  format.setMinimumFractionDigits(6);
                  if(this.detail.driveData.getEndLatitude() >= 0) {
                     buffer.append(this.detail.getResources().getString(R.string.NORTH_LATITUDE));
                  } else {
                     buffer.append(this.detail.getResources().getString(R.string.SOUTH_LATITUDE));
                  }

                  buffer.append(" ");
                  buffer.append(format.format(Math.abs(this.detail.driveData.getEndLatitude() / 1000000.0D)));
                  buffer.append("\n");
                  if(this.detail.driveData.getEndLongitude() >= 0) {
                     buffer.append(this.detail.getResources().getString(R.string.EAST_LONGITUDE));
                  } else {
                     buffer.append(this.detail.getResources().getString(R.string.WEST_LONGITUDE));
                  }

                  buffer.append(" ");
                  buffer.append(format.format(Math.abs(this.detail.driveData.getEndLongitude() / 1000000.0D)));
               }

               this.detail.endLocationText = buffer.toString();
            }

            // The UI update is posted only after every field above is set, since
            // LoadCompleteRunnable refreshes the display from them.
            this.detail.handler.post(new LoadCompleteRunnable(this));
            return;
         } catch (NullPointerException e) {
            e.printStackTrace();
         }
      }

   }
}
