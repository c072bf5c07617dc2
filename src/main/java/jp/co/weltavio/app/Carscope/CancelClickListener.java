/*
 * Cancels the clicked dialog, which also runs any cancel listener set on that dialog, and touches
 * no other state.
 */
package jp.co.weltavio.app.Carscope;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
  final CarscopeRealtimeActivityBase activity;

  CancelClickListener(CarscopeRealtimeActivityBase activity) {
    this.activity = activity;
  }

  public final void onClick(DialogInterface dialog, int which) {
    dialog.cancel();
  }
}
