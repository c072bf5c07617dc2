/*
 * Opens an IncrementPickerDialog when the distance field of the parts change dialog is touched.
 * The picker uses the start value, step, maximum and unit given at construction, with a minimum of
 * 0. The picked number comes back through NumberFieldValueListener.
 */
package jp.co.weltavio.app.Carscope.chart;

import android.view.MotionEvent;
import android.view.View;

import java.text.NumberFormat;

import jp.co.weltavio.app.Carscope.setting.IncrementPickerDialog;

final class NumberFieldTouchListener implements View.OnTouchListener {
    final CarscopePartsChangeDialog dialog;

    private final int initialValue;

    private final int step;

    private final int minValue;

    private final int maxValue;

    private final String unit;

    NumberFieldTouchListener(CarscopePartsChangeDialog dialog, int initialValue, int step, int maxValue,
            String unit) {
        this.dialog = dialog;
        this.initialValue = initialValue;
        this.step = step;
        minValue = 0;
        this.maxValue = maxValue;
        this.unit = unit;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        dialog.distanceEdit.requestFocus();
        // Every touch event reaches here. The picker opens only while dialog.needsRefresh is
        // false, after markNeedsRefresh is called.
        if (!dialog.needsRefresh) {
            dialog.markNeedsRefresh();
            // No grouping and no fraction digits, so values show as plain integers such as "1500".
            NumberFormat form = NumberFormat.getInstance();
            form.setGroupingUsed(false);
            form.setMinimumFractionDigits(0);
            form.setMaximumFractionDigits(0);
            IncrementPickerDialog dia = new IncrementPickerDialog(dialog,
                    new NumberFieldValueListener(this, unit), initialValue, step, minValue, maxValue, form, new StringBuilder(" ")
                            .append(unit).toString());
            dia.show();
        }
        return true;
    }
}
