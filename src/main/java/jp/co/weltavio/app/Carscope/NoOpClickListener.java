/*
 * Dialog button handler that does nothing itself; any closing of the dialog is left to the
 * dialog's own handling.
 */
package jp.co.weltavio.app.Carscope;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
  final CarscopeRealtimeActivityBase activity;

  NoOpClickListener(CarscopeRealtimeActivityBase activity) {
    this.activity = activity;
  }

  public final void onClick(DialogInterface dialog, int which) {
  }
}
