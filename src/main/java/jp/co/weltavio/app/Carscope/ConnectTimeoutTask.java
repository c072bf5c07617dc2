/*
 * Timer task that hands each run, on the timer's thread, to the dialog's static
 * checkConnectionState.
 */
package jp.co.weltavio.app.Carscope;

import java.util.TimerTask;

final class ConnectTimeoutTask extends TimerTask {
  final CarscopeConnectDialog dialog;

  ConnectTimeoutTask(CarscopeConnectDialog dialog) {
    super();
    this.dialog = dialog;
  }

  public final void run() {
    CarscopeConnectDialog.checkConnectionState(this.dialog);
  }
}
