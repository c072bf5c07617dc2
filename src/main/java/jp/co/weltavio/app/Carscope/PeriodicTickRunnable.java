/*
 * Does the activity's per-tick work on the handler thread. It plays back timed promotion entries,
 * shows or hides the side and centre indicators, starts updates, and opens the connection dialog
 * that the Bluetooth and connection state call for. It also measures ticks per second. Every check
 * in a run uses the one timestamp taken at the start.
 */
package jp.co.weltavio.app.Carscope;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;

import jp.co.weltavio.app.Carscope.common.DataHub;
import jp.co.weltavio.app.Carscope.common.ObdConnection;
import jp.co.weltavio.app.Carscope.setting.AppSettings;

final class PeriodicTickRunnable implements Runnable {
  final CarscopeRealtimeActivityBase activity;

  PeriodicTickRunnable(CarscopeRealtimeActivityBase activity) {
    this.activity = activity;
  }

  PeriodicTickRunnable(CarscopeRealtimeActivityBase activity, byte ignored) {
    this(activity);
  }

  public final void run() {
    long currentTime = System.currentTimeMillis();
    // With flicking off, a tick only counts itself and clears updatePosted.
    if (this.activity.flickEnabled) {
      try {
        // An entry is due once more time than its timestamp has passed since resumeTime; a
        // timestamp of 3000 fires after more than 3 s. Resetting resumeTime at posting makes each
        // timestamp a delay after the previous step. It also keeps the same entry from being
        // posted twice before EventDispatchRunnable advances frameStage. The size check ends
        // playback after the last entry.
        if (AppSettings.getInstance().isPromotionMode() && this.activity.items.size() > this.activity.frameStage
            && this.activity.items.get(this.activity.frameStage).timestamp < currentTime - this.activity.resumeTime) {
          this.activity.handler.post(new EventDispatchRunnable(this));
          this.activity.resumeTime = System.currentTimeMillis();
        }
        // The side indicators stay visible for 5 s after the last tap, and each turns visible only
        // when its matching activity exists.
        if (currentTime - this.activity.lastTapTime < 5000) {
          if (this.activity.rightVisibility == View.INVISIBLE && this.activity.rightActivity != null) {
            this.activity.rightVisibility = View.VISIBLE;
          }
          if (this.activity.leftVisibility == View.INVISIBLE && this.activity.leftActivity != null) {
            this.activity.leftVisibility = View.VISIBLE;
          }
        } else {
          if (this.activity.rightVisibility == View.VISIBLE) {
            this.activity.rightVisibility = View.INVISIBLE;
          }
          if (this.activity.leftVisibility == View.VISIBLE) {
            this.activity.leftVisibility = View.INVISIBLE;
          }
        }
        // An active trouble code with warnings enabled makes the centre indicator blink, toggling
        // at most once per 800 ms; otherwise the indicator is kept hidden.
        if (!DataHub.getInstance().getTroubleCode().equals("") && AppSettings.getInstance().isTroubleWarningEnabled()) {
          if (currentTime - this.activity.lastEventTime > 800) {
            if (this.activity.centerVisibility == View.VISIBLE) {
              this.activity.centerVisibility = View.INVISIBLE;
            } else {
              this.activity.centerVisibility = View.VISIBLE;
            }
            this.activity.lastEventTime = currentTime;
          }
        } else if (this.activity.centerVisibility == View.VISIBLE) {
          this.activity.centerVisibility = View.INVISIBLE;
        }
        this.activity.startUpdates();
        // Setting awaitingResult after each launch keeps to one dialog at a time until a listener
        // or result clears it. The checks go in order: Bluetooth off, then no saved device, then
        // the connection state.
        if (this.activity.hasWindowFocus() && !this.activity.awaitingResult && !this.activity.menuRequested && !AppSettings.getInstance().isDemoOrPromotionMode()) {
          if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            Intent intent = new Intent(this.activity, CarscopeConnectDialog.class);
            intent.putExtra("ExtraKeyConnectDialogType", 1);
            this.activity.startActivityForResult(intent, 1);
            this.activity.awaitingResult = true;
          } else if (AppSettings.getInstance().getDeviceAddress().length() == 0) {
            Intent intent = new Intent(this.activity, CarscopeDeviceListDialog.class);
            intent.putExtra("LaunchMode", 1);
            this.activity.startActivityForResult(intent, 0);
            this.activity.awaitingResult = true;
          } else {
            // Only states 1 and 0 open a dialog; any other state waits for a later tick.
            int connectionState = ObdConnection.getInstance().getState();
            if (connectionState == 1) {
              Intent intent = new Intent(this.activity, CarscopeConnectDialog.class);
              intent.putExtra("ExtraKeyConnectDialogType", 2);
              this.activity.startActivityForResult(intent, 2);
              this.activity.awaitingResult = true;
            } else if (connectionState == 0) {
              // In mode 1 a dropped connection ends the screen. The return also skips the frame
              // counting and the updatePosted reset below.
              if (AppSettings.getInstance().getCurrentMode() == 1) {
                AppSettings.getInstance().setLastMeterId(this.activity.getModeId());
                this.activity.closeApp();
                this.activity.finish();
                return;
              }
              Intent intent = new Intent(this.activity, CarscopeConnectDialog.class);
              int errorCode = ObdConnection.getInstance().getErrorCode();
              int dialogType;
              // The request code equals the dialog type. Ready takes precedence over the error
              // code; otherwise 0 gives 4, -201 to -203 give 5 to 7, and any other code gives 8,
              // so -202 gives type 6.
              if (ObdConnection.getInstance().isReady()) {
                dialogType = 3;
              } else {
                switch (errorCode) {
                case 0:
                  dialogType = 4;
                  break;
                case -201:
                  dialogType = 5;
                  break;
                case -202:
                  dialogType = 6;
                  break;
                case -203:
                  dialogType = 7;
                  break;
                default:
                  dialogType = 8;
                  break;
                }
              }
              intent.putExtra("ExtraKeyConnectDialogType", dialogType);
              this.activity.startActivityForResult(intent, dialogType);
              this.activity.awaitingResult = true;
            }
          }
        }
        // frameCount counts ticks within the current second. Once a second it moves into
        // frameRate, for example 30 ticks gives frameRate 30.
        this.activity.frameCount++;
        // A gap of more than 2 s, such as after a pause, resets the rate to 0 and restarts the
        // window; otherwise startTime moves by exactly 1000, so the windows don't drift with tick
        // timing.
        if (currentTime - 2000 > this.activity.startTime) {
          this.activity.frameRate = 0;
          this.activity.frameCount = 0;
          this.activity.startTime = currentTime;
        } else if (currentTime - 1000 > this.activity.startTime) {
          this.activity.frameRate = this.activity.frameCount;
          this.activity.frameCount = 0;
          this.activity.startTime += 1000;
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    // Counted even when flicking is off.
    this.activity.tickCount = this.activity.tickCount + 1;
    // Clearing updatePosted lets RefreshTimerTask post the update again.
    this.activity.updatePosted = false;
  }
}
