/*
 * Callback that receives the float value confirmed in a picker dialog.
 */
package jp.co.weltavio.app.Carscope.setting;

public interface ValueListener {
	void onValueChanged(Float f);
}
