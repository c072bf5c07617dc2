package jp.co.weltavio.app.Carscope.setting;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import jp.co.weltavio.app.Carscope.R;

import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Works a settings screen as the user does: taps a row (found by its label), answers the dialog
 * it opens and reads the row back from the list's own adapter.
 */
final class SettingScreens {

	private SettingScreens() {
	}

	static int position(CarscopeSettingBase screen, int label) {
		SettingItemAdapter adapter = screen.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++)
			if (((SettingItem) adapter.getItem(i)).labelResId == label)
				return i;
		throw new AssertionError("no row " + screen.getString(label));
	}

	static void tap(CarscopeSettingBase screen, int label) {
		int p = position(screen, label);
		ListView list = screen.listView;
		list.performItemClick(list.getAdapter().getView(p, null, list), p, p);
		idle();
	}

	/** The value text the row shows. */
	static String value(CarscopeSettingBase screen, int label) {
		ListView list = screen.listView;
		TextView text = (TextView) list.getAdapter().getView(position(screen, label), null, list)
				.findViewById(R.id.TextViewValue);
		return text.getText().toString();
	}

	static boolean checked(CarscopeSettingBase screen, int label) {
		return ((SettingItem) screen.getAdapter().getItem(position(screen, label))).iconResId == R.drawable.btn_check_on;
	}

	static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	/** Taps a choice of the dialog's list. */
	static void choose(int index) {
		shadowOf(dialog()).clickOnItem(index);
		idle();
	}

	/** Taps the picker's increment or decrement button. */
	static void step(int buttonId, int times) {
		for (int i = 0; i < times; i++)
			dialog().findViewById(buttonId).performClick();
	}

	/** The picker's text. */
	static String shown() {
		return ((TextView) dialog().findViewById(R.id.timepicker_input)).getText().toString();
	}

	static void press(int button) {
		dialog().getButton(button).performClick();
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
