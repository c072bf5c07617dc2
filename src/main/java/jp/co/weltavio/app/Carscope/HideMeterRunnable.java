package jp.co.weltavio.app.Carscope;

import android.view.View;

/**
 * Hides the idle screen's meter button (posted to the UI thread); INVISIBLE keeps its space, as in
 * onCreate.
 */
final class HideMeterRunnable implements Runnable {
  final CarscopeNoOperationActivity activity;

  HideMeterRunnable(CarscopeNoOperationActivity activity) {
    this.activity = activity;
  }

  public final void run() {
    this.activity.findViewById(R.id.ButtonMeter).setVisibility(View.INVISIBLE);
  }
}
