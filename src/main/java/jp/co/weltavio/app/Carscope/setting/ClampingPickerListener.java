package jp.co.weltavio.app.Carscope.setting;

final class ClampingPickerListener implements PickerChangeListener {
	final IncrementNumberPicker incrementPicker;
	
	ClampingPickerListener(IncrementNumberPicker incrementnumberpicker) {
		incrementPicker = incrementnumberpicker;
	}

	@Override
	public final void onPickerChanged(NumberPicker picker, float value) {
		getClass().getName();
		if (value < incrementPicker.min) {
			incrementPicker.value = incrementPicker.min;
			picker.setValue(incrementPicker.value);
		} else if (value > incrementPicker.max) {
			incrementPicker.value = incrementPicker.max;
			picker.setValue(incrementPicker.value);
		} else {
			incrementPicker.value = value;
		}
	}
}
