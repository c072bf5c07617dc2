/*
 * Limits typed picker input to the picker's DIGITS and rejects any edit whose resulting text would
 * parse above the picker's maximum.
 */
package jp.co.weltavio.app.Carscope.setting;

import android.text.InputType;
import android.text.Spanned;
import android.text.method.NumberKeyListener;

final class DecimalKeyListener extends NumberKeyListener {
	final NumberPicker picker;
	
	DecimalKeyListener(NumberPicker numberpicker, byte b) {
		this(numberpicker);
	}

	private DecimalKeyListener(NumberPicker numberpicker) {
		picker = numberpicker;
	}

	@Override
	protected final char[] getAcceptedChars() {
		return NumberPicker.DIGITS;
	}

	@Override
	public final int getInputType() {
		return InputType.TYPE_CLASS_NUMBER;
	}

	@Override
	public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		CharSequence result = super.filter(source, start, end, dest, dstart, dend);
		// A null from the parent filter means the input is kept unchanged, so the raw slice of
		// source is used.
		if (result == null) {
			result = source.subSequence(start, end);
		}
		// Builds the whole text the field would hold after the edit.
		String newVal = String.valueOf(dest.subSequence(0, dstart)) + result + dest.subSequence(dend, dest.length());
		if ("".equals(newVal)) {
			return newVal;
		}
		// Example: with max 60, field "6" and "5" typed, "65" exceeds 60, so the empty result
		// drops the keystroke.
		if (NumberPicker.parseValue(newVal) > picker.maxValue) {
			return "";
		}
		return result;
	}
}
