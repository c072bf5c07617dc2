/*
 * Keeps the agree button's enabled state in step with a check box: each toggle enables the button
 * when checked and disables it when unchecked.
 */
package jp.co.weltavio.app.Carscope;

import android.widget.Button;
import android.widget.CompoundButton;

final class AgreeCheckListener implements CompoundButton.OnCheckedChangeListener {
	private final Button agreeButton;
	final CarscopeStartCheckDialog dialog;

	AgreeCheckListener(CarscopeStartCheckDialog d, Button b) {
		dialog = d;
		agreeButton = b;
	}

	@Override
	public void onCheckedChanged(CompoundButton v, boolean isChecked) {
		agreeButton.setEnabled(isChecked);
	}
}
