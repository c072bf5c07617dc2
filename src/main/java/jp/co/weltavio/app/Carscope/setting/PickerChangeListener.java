/*
 * Callback that receives a picker and its newly proposed float value.
 */
package jp.co.weltavio.app.Carscope.setting;

public interface PickerChangeListener {
	void onPickerChanged(NumberPicker numberPicker, float f);
}
