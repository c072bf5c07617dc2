/*
 * Cancel listener for the meter dialog on the detail screen: cancelling clears the flag that
 * records the dialog as shown.
 */
package jp.co.weltavio.app.Carscope.record;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
   final CarscopeRecordDetail detail;

   DialogCancelListener(CarscopeRecordDetail detail) {
      this.detail = detail;
   }

   @Override
   public final void onCancel(DialogInterface dialogInterface) {
      this.detail.meterDialogShown = false;
   }
}
