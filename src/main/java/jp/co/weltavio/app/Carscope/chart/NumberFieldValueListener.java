/*
 * Stores the number picked for the distance field in the parts change dialog and shows it in that
 * field, followed by a space and its unit.
 */
package jp.co.weltavio.app.Carscope.chart;

import jp.co.weltavio.app.Carscope.setting.ValueListener;

final class NumberFieldValueListener implements ValueListener {
    final NumberFieldTouchListener touchListener;

    private final String unit;

    NumberFieldValueListener(NumberFieldTouchListener touchListener, String unit) {
        this.touchListener = touchListener;
        this.unit = unit;
    }

    @Override
    public final void onValueChanged(Float value) {
        // useKm picks the target: lastValue when set, secondaryValue otherwise. intValue drops any
        // fraction.
        if (touchListener.dialog.useKm) {
            touchListener.dialog.lastValue = value.intValue();
        } else {
            touchListener.dialog.secondaryValue = value.intValue();
        }
        touchListener.dialog.distanceEdit.setText(new StringBuilder(String.valueOf(value.intValue()))
                .append(" ").append(unit).toString());
    }
}
