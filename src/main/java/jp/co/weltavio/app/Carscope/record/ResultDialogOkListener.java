/*
 * OK handler for the export result alert. It drops the conversion's current drive record and
 * closes the conversion screen.
 */
package jp.co.weltavio.app.Carscope.record;

import android.content.DialogInterface;

final class ResultDialogOkListener implements DialogInterface.OnClickListener {
   final ResultDialog dialog;

   ResultDialogOkListener(ResultDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onClick(DialogInterface dialogInterface, int which) {
      this.dialog.task.conversion.historyRecord = null;
      this.dialog.task.conversion.finish();
   }
}
