package jp.co.weltavio.app.Carscope.setting;

final class RepeatUpdater implements Runnable {
	final NumberPicker picker;
	
	RepeatUpdater(NumberPicker numberpicker) {
		picker = numberpicker;
	}

	@Override
	public final void run() {
		if (picker.incrementing) {
			NumberPicker numberpicker = picker;
			float f = picker.value;
			float value = picker.value;
			numberpicker.changeValue(f + picker.step);
			picker.handler.postDelayed(this, picker.delay);
		} else if (picker.decrementing) {
			NumberPicker numberpicker2 = picker;
			float f2 = picker.value;
			float value2 = picker.value;
			numberpicker2.changeValue(f2 - picker.step);
			picker.handler.postDelayed(this, picker.delay);
		}
	}
}
