/*
 * Exits the app from a dialog button: it turns promotion mode off and saves the current mode id as
 * the last meter before calling closeApp and finish.
 */
package jp.co.weltavio.app.Carscope;

import android.content.DialogInterface;

import jp.co.weltavio.app.Carscope.setting.AppSettings;

final class ExitClickListener implements DialogInterface.OnClickListener {
  final CarscopeRealtimeActivityBase activity;

  ExitClickListener(CarscopeRealtimeActivityBase activity) {
    this.activity = activity;
  }

  public final void onClick(DialogInterface dialog, int which) {
    AppSettings.getInstance().setPromotionMode(false);
    AppSettings.getInstance().setLastMeterId(this.activity.getModeId());
    this.activity.closeApp();
    this.activity.finish();
  }
}
