package jp.co.weltavio.app.Carscope;

import android.view.View;

/**
 * Shows the idle screen's meter button (posted to the UI thread).
 */
final class ShowMeterRunnable implements Runnable {
  final CarscopeNoOperationActivity activity;

  ShowMeterRunnable(CarscopeNoOperationActivity activity) {
    this.activity = activity;
  }

  public final void run() {
    this.activity.findViewById(R.id.ButtonMeter).setVisibility(View.VISIBLE);
  }
}
