/*
 * Shows an OK/Cancel dialog that wraps an IncrementNumberPicker inflated from a layout. The picker
 * is set up with a number format, a suffix, a range and a step, and on OK the picked value goes to
 * a ValueListener. Cancel has no listener, so it only closes the dialog.
 */
package jp.co.weltavio.app.Carscope.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import java.text.NumberFormat;

import jp.co.weltavio.app.Carscope.R;

public final class IncrementPickerDialog extends AlertDialog implements DialogInterface.OnClickListener {
	private final ValueListener listener;
	private final IncrementNumberPicker picker;

	/**
	 * In the int form, each int is widened to float, so both constructors set up the picker the
	 * same way.
	 */
	public IncrementPickerDialog(Context context, ValueListener listener2, int startValue, int startStep, int start, int end, NumberFormat format, String unit) {
		super(context);
		listener = listener2;
		setTitle(null);
		setButton(context.getText(android.R.string.ok), this);
		setButton2(context.getText(android.R.string.cancel), (DialogInterface.OnClickListener) null);
		View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.time_picker_dialog, null);
		setView(view);
		picker = (IncrementNumberPicker) view.findViewById(R.id.timePicker);
		picker.setFormatter(format);
		picker.setSuffix(unit);
		picker.setRange((float) start, (float) end);
		picker.setStep((float) startStep);
		picker.updateDisplay();
		// The starting value is applied last, after the formatter, suffix, range and step are in
		// place and the display has been updated.
		picker.setValue((float) startValue);
	}

	public IncrementPickerDialog(Context context, ValueListener listener2, float startValue, float startStep, float start, float end, NumberFormat format, String unit) {
		super(context);
		listener = listener2;
		setTitle(null);
		setButton(context.getText(android.R.string.ok), this);
		setButton2(context.getText(android.R.string.cancel), (DialogInterface.OnClickListener) null);
		View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.time_picker_dialog, null);
		setView(view);
		picker = (IncrementNumberPicker) view.findViewById(R.id.timePicker);
		picker.setFormatter(format);
		picker.setSuffix(unit);
		picker.setRange(start, end);
		picker.setStep(startStep);
		picker.updateDisplay();
		picker.setValue(startValue);
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		getClass().getName();
		// Only OK is wired to this method, so which is not checked. With a null listener, OK just
		// closes the dialog without reading the picker.
		if (listener != null) {
			picker.clearFocus();
			listener.onValueChanged(picker.getValue());
		}
	}
}
