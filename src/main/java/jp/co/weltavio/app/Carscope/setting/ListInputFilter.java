/*
 * Filters picker text input. When displayedValues is set, an edit is kept only if the resulting
 * text is a case-insensitive prefix of some displayed value; otherwise the picker's inputFilter
 * decides.
 */
package jp.co.weltavio.app.Carscope.setting;

import android.text.InputFilter;
import android.text.Spanned;

final class ListInputFilter implements InputFilter {
	final NumberPicker picker;
	
	ListInputFilter(NumberPicker picker2, byte b) {
		this(picker2);
	}

	private ListInputFilter(NumberPicker picker2) {
		picker = picker2;
	}

	@Override
	public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		if (picker.displayedValues != null) {
			CharSequence filtered = String.valueOf(source.subSequence(start, end));
			// Example: with values "Low" and "High", field "h" and "I" typed, "hi" is a prefix of
			// "high", so "I" is kept.
			String result = String.valueOf(String.valueOf(dest.subSequence(0, dstart)) + filtered + dest.subSequence(dend, dest.length())).toLowerCase();
			for (String val : picker.displayedValues) {
				if (val.toLowerCase().startsWith(result)) {
					return filtered;
				}
			}
			return "";
		}
		return picker.inputFilter.filter(source, start, end, dest, dstart, dend);
	}
}
