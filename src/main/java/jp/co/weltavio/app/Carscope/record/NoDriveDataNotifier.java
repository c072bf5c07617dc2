/*
 * Runs on the detail handler's thread when no drive data could be loaded. It shows a long toast,
 * dismisses the loading dialog and closes the detail screen.
 */
package jp.co.weltavio.app.Carscope.record;

import android.widget.Toast;

import jp.co.weltavio.app.Carscope.R;

final class NoDriveDataNotifier implements Runnable {
   final DetailLoadThread loader;

   NoDriveDataNotifier(DetailLoadThread loader) {
      this.loader = loader;
   }

   @Override
   public final void run() {
      Toast.makeText(this.loader.context, this.loader.detail.getResources().getText(R.string.NO_DRIVE_DATA), Toast.LENGTH_LONG).show();
      this.loader.detail.loadingDialog.dismiss();
      this.loader.detail.finish();
   }
}
