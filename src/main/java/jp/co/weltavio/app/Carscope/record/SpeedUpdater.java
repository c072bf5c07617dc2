/*
 * Runnable posted to the detail screen's handler that shows one sample's clock time, speed and
 * distance in the screen's text views, in metric or imperial units according to the unit setting.
 */
package jp.co.weltavio.app.Carscope.record;

import java.sql.Date;

import jp.co.weltavio.app.Carscope.common.SensorData;
import jp.co.weltavio.app.Carscope.common.UnitUtils;
import jp.co.weltavio.app.Carscope.setting.AppSettings;

final class SpeedUpdater implements Runnable {
  final GraphRenderer renderer;

  private final SensorData point;

  SpeedUpdater(GraphRenderer recordRenderer, final SensorData graphPoint) {
    renderer = recordRenderer;
    point = graphPoint;
  }

  @Override
  public void run() {
    // Does nothing once loading is cleared, so posts still queued after surfaceDestroyed change
    // nothing.
    if (renderer.detail.loading) {
      // The clock time is the drive's start time plus the sample's elapsed time, formatted with
      // the screen's date format.
      Date currentTime = new Date(renderer.detail.driveData.getStartTime() + point.getElapsedTime());
      renderer.detail.timeValue.setText(renderer.detail.dateFormat.format(currentTime));
      String speed;
      String totalKilometer;
      if (AppSettings.getInstance().getUnitType() == 0) {
        speed =
            Integer.toString(point.getSpeed());
        speed += "km/h";
        String km =
            String.valueOf(renderer.detail.decimalFormat.format(point
                .getDriveDistance()
                / 1000.0F));
        totalKilometer = km + "km";
      } else {
        speed =
            String.valueOf((int)(point.getSpeed() / 1.6093F));
        speed += "mph";
        String mile =
            String.valueOf(renderer.detail.decimalFormat.format(UnitUtils.kmToMiles(point
                .getDriveDistance()
                / 1000.0F)));
        totalKilometer = mile + "mi";
      }
      renderer.detail.speedValue.setText(speed);
      renderer.detail.distanceValue.setText(totalKilometer);
    }
  }

}
