/*
 * Clears the dialog's useKm flag and calls updateView so the layout follows it. Later picks then
 * go to secondaryValue and checkDate.
 */
package jp.co.weltavio.app.Carscope.chart;

import android.view.View;

final class DisableDateModeClickListener implements View.OnClickListener {
    final CarscopePartsChangeDialog dialog;

    DisableDateModeClickListener(CarscopePartsChangeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.useKm = false;
        dialog.updateView();
    }
}
