/*
 * Sets the dialog's useKm flag and calls updateView so the layout follows it. Later picks then go
 * to lastValue and changeDate.
 */
package jp.co.weltavio.app.Carscope.chart;

import android.view.View;

final class EnableDateModeClickListener implements View.OnClickListener {
    final CarscopePartsChangeDialog dialog;

    EnableDateModeClickListener(CarscopePartsChangeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.useKm = true;
        dialog.updateView();
    }
}
