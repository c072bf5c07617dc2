/*
 * Click listener for a list dialog. The index of the clicked item picks which graph renderer opens
 * its series chooser, so the list order must match graphRenderers.
 */
package jp.co.weltavio.app.Carscope.record;

import android.content.DialogInterface;

final class OptionSelectListener implements DialogInterface.OnClickListener {
   final CarscopeRecordDetail detail;

   OptionSelectListener(CarscopeRecordDetail detail) {
      this.detail = detail;
   }

   @Override
   public final void onClick(DialogInterface dialogInterface, int which) {
      this.detail.graphRenderers[which].showSeriesChooser();
   }
}
