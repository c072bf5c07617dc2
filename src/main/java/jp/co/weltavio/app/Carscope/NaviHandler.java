package jp.co.weltavio.app.Carscope;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/**
 * Applies a new navi drive state to the screen on the UI thread: state 1 shows the overlay, any
 * other state hides it.
 */
final class NaviHandler extends Handler {
  final CarscopeNaviBaseActivity activity;

  NaviHandler(CarscopeNaviBaseActivity activity) {
    super(Looper.getMainLooper());
    this.activity = activity;
  }

  public final void handleMessage(Message msg) {
    if (this.activity.overlayView != null) {
      if (msg.what == 1)
        this.activity.overlayView.setVisibility(View.VISIBLE);
      else
        this.activity.overlayView.setVisibility(View.GONE);
    }
  }
}
