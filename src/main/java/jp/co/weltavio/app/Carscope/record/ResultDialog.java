/*
 * Runnable posted by CsvExportThread to show the export result on the handler's thread. It builds
 * a cancelable alert from the given title and message string resources. Its OK button ends the
 * conversion screen.
 */
package jp.co.weltavio.app.Carscope.record;

import android.app.AlertDialog;

final class ResultDialog implements Runnable {
   final CsvExportThread task;
   private final int titleRes;
   private final int messageRes;

   ResultDialog(CsvExportThread task, int titleRes, int messageRes) {
      this.task = task;
      this.titleRes = titleRes;
      this.messageRes = messageRes;
   }

   @Override
   public final void run() {
      AlertDialog.Builder builder = new AlertDialog.Builder(this.task.conversion);
      builder.setTitle(this.task.conversion.getResources().getString(this.titleRes));
      builder.setMessage(this.task.conversion.getResources().getString(this.messageRes));
      builder.setPositiveButton(android.R.string.ok, new ResultDialogOkListener(this));
      // Dismissing the alert without pressing OK skips ResultDialogOkListener, so the conversion
      // screen stays open.
      builder.setCancelable(true);
      builder.create().show();
   }
}
