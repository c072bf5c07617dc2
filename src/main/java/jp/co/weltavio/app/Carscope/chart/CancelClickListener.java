/*
 * Closes the parts change dialog when cancel is clicked, without writing anything to AppSettings.
 */
package jp.co.weltavio.app.Carscope.chart;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final CarscopePartsChangeDialog dialog;

    CancelClickListener(CarscopePartsChangeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.finish();
    }
}
