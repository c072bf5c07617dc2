/*
 * Keeps the owning picker's stored value within its min and max. An out-of-range value is replaced
 * by the nearest bound and pushed back into the picker; an in-range value is stored as is.
 */
package jp.co.weltavio.app.Carscope.setting;

final class ClampingPickerListener implements PickerChangeListener {
	final IncrementNumberPicker incrementPicker;
	
	ClampingPickerListener(IncrementNumberPicker incrementnumberpicker) {
		incrementPicker = incrementnumberpicker;
	}

	@Override
	public final void onPickerChanged(NumberPicker picker, float value) {
		getClass().getName();
		// Example: with min 5 and max 60, an input of 70 stores 60 and calls setValue(60).
		if (value < incrementPicker.minValue) {
			incrementPicker.value = incrementPicker.minValue;
			picker.setValue(incrementPicker.value);
		} else if (value > incrementPicker.maxValue) {
			incrementPicker.value = incrementPicker.maxValue;
			picker.setValue(incrementPicker.value);
		} else {
			incrementPicker.value = value;
		}
	}
}
