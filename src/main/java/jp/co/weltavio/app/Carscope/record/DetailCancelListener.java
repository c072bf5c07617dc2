/*
 * Cancel listener for a dialog on the record detail screen: cancelling that dialog closes the
 * whole detail activity through finish().
 */
package jp.co.weltavio.app.Carscope.record;

import android.content.DialogInterface;

final class DetailCancelListener implements DialogInterface.OnCancelListener {
   final CarscopeRecordDetail detail;

   DetailCancelListener(CarscopeRecordDetail detail) {
      this.detail = detail;
   }

   @Override
   public final void onCancel(DialogInterface dialogInterface) {
      this.detail.finish();
   }
}
