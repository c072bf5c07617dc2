/*
 * Takes the date chosen in the picker and stores it in the parts change dialog's changeDate or
 * checkDate, depending on useKm at that moment. It also shows the date in the date field,
 * formatted with dateFormat.
 */
package jp.co.weltavio.app.Carscope.chart;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

final class DateSetListener implements DatePickerDialog.OnDateSetListener {
    final DateFieldTouchListener touchListener;

    private final Calendar calendar;

    private final SimpleDateFormat dateFormat;

    DateSetListener(DateFieldTouchListener touchListener, Calendar calendar, SimpleDateFormat dateFormat) {
        this.touchListener = touchListener;
        this.calendar = calendar;
        this.dateFormat = dateFormat;
    }

    @Override
    public final void onDateSet(DatePicker picker, int year, int month, int day) {
        // set changes only year, month and day, so the time of day carried by the Calendar passed
        // in from DateFieldTouchListener is kept.
        calendar.set(year, month, day);
        if (touchListener.dialog.useKm) {
            touchListener.dialog.changeDate = calendar.getTime();
        } else {
            touchListener.dialog.checkDate = calendar.getTime();
        }
        touchListener.dialog.dateEdit.setText(dateFormat.format(calendar.getTime()));
    }
}
