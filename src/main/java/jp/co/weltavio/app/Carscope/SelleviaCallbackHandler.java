package jp.co.weltavio.app.Carscope;

import com.sellevia.android.appmgr.service.ISelleviaCallback;

/**
 * Receives the navi platform's events; the first value is the drive state. It is stored in the
 * application (key blocking reads it there) and handed to the screen's handler for the overlay.
 */
final class SelleviaCallbackHandler extends ISelleviaCallback.Stub {
  final CarscopeNaviBaseActivity activity;

  SelleviaCallbackHandler(CarscopeNaviBaseActivity activity) {
    this.activity = activity;
  }

  public final void onEvent(int state, int param2, int param3, int[] values, String text) {
    // Runs on a binder thread, so the view work is left to the handler.
    CarscopeApplication.getInstance().setDriveState(state);
    if (this.activity.handler != null)
      this.activity.handler.sendEmptyMessage(state);
  }
}
