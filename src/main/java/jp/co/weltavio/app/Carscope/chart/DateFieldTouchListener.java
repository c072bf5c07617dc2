/*
 * Opens a DatePickerDialog when the date field of the parts change dialog is touched. It starts at
 * changeDate when useKm is set and at checkDate otherwise. The chosen date comes back through
 * DateSetListener.
 */
package jp.co.weltavio.app.Carscope.chart;

import android.app.DatePickerDialog;
import android.view.MotionEvent;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;

final class DateFieldTouchListener implements View.OnTouchListener {
    final CarscopePartsChangeDialog dialog;

    private final SimpleDateFormat dateFormat;

    DateFieldTouchListener(CarscopePartsChangeDialog dialog, SimpleDateFormat dateFormat) {
        this.dialog = dialog;
        this.dateFormat = dateFormat;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        dialog.dateEdit.requestFocus();
        // Every touch event reaches here. The picker opens only while dialog.needsRefresh is
        // false, and markNeedsRefresh is called before the picker is built.
        if (!dialog.needsRefresh) {
            dialog.markNeedsRefresh();
            Calendar cal = Calendar.getInstance();
            if (dialog.useKm) {
                cal.setTime(dialog.changeDate);
            } else {
                cal.setTime(dialog.checkDate);
            }
            int setYear = cal.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, as DatePickerDialog expects, so no adjustment is
            // needed.
            int setMonth = cal.get(Calendar.MONTH);
            int setDay = cal.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog dateDiag = new DatePickerDialog(dialog, new DateSetListener(this, cal,
                    dateFormat), setYear, setMonth, setDay);
            dateDiag.show();
        }
        return true;
    }
}
