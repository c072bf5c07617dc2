/*
 * Confirms a car type choice: it saves the activity's selectedIndex as the protocol type,
 * reconnects, then clears awaitingResult so the periodic tick may open connection dialogs again.
 */
package jp.co.weltavio.app.Carscope;

import android.content.DialogInterface;

import jp.co.weltavio.app.Carscope.common.ObdConnection;
import jp.co.weltavio.app.Carscope.setting.AppSettings;

final class CarTypeConfirmListener implements DialogInterface.OnClickListener {
  final CarscopeRealtimeActivityBase activity;

  CarTypeConfirmListener(CarscopeRealtimeActivityBase activity) {
    this.activity = activity;
  }

  public final void onClick(DialogInterface dialog, int which) {
    AppSettings.getInstance().setProtocolType(this.activity.selectedIndex);
    ObdConnection.getInstance().reconnect();
    this.activity.awaitingResult = false;
  }
}
