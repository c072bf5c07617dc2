/*
 * Clears awaitingResult when its button is clicked, so the next periodic tick may open a
 * connection dialog again.
 */
package jp.co.weltavio.app.Carscope;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
  final CarscopeRealtimeActivityBase activity;

  DismissClickListener(CarscopeRealtimeActivityBase activity) {
    this.activity = activity;
  }

  public final void onClick(DialogInterface dialog, int which) {
    this.activity.awaitingResult = false;
  }
}
