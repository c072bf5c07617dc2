/*
 * Repeats a step while the picker's incrementing or decrementing flag is set, reposting itself
 * after the picker's delay. Clearing both flags ends the loop.
 */
package jp.co.weltavio.app.Carscope.setting;

final class RepeatUpdater implements Runnable {
	final NumberPicker picker;
	
	RepeatUpdater(NumberPicker numberpicker) {
		picker = numberpicker;
	}

	@Override
	public final void run() {
		// Incrementing is checked first, so if both flags are set, the value only goes up.
		if (picker.incrementing) {
			picker.changeValue(picker.value + picker.step);
			picker.handler.postDelayed(this, picker.delay);
		} else if (picker.decrementing) {
			picker.changeValue(picker.value - picker.step);
			picker.handler.postDelayed(this, picker.delay);
		}
	}
}
