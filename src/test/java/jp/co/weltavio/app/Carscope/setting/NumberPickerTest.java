/*
 * Robolectric tests that drive an IncrementPickerDialog over a bare Activity with the
 * SettingScreens helpers. show builds the dialog with a callback that adds each accepted value to
 * picked. The tests then tap or hold the increment and decrement buttons, read the picker's text
 * with shown() and accept with the positive button.
 */
package jp.co.weltavio.app.Carscope.setting;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static jp.co.weltavio.app.Carscope.setting.SettingScreens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.text.NumberFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.co.weltavio.app.Carscope.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NumberPickerTest {
	final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	final List<Float> picked = new ArrayList<>();

	/**
	 * A US format with grouping off and the fraction digits fixed at both ends makes 1.9 with 2
	 * digits read "1.90" and 4940 with 0 digits read "4940" rather than "4,940". picked keeps the
	 * results of every show in a test, so a test's second dialog reports at index 1.
	 */
	IncrementPickerDialog show(float start, float step, float min, float max, int digits, String unit) {
		NumberFormat format = NumberFormat.getInstance(Locale.US);
		format.setGroupingUsed(false);
		format.setMinimumFractionDigits(digits);
		format.setMaximumFractionDigits(digits);
		IncrementPickerDialog dialog = new IncrementPickerDialog(activity, picked::add, start, step, min, max, format, unit);
		dialog.show();
		return dialog;
	}

	@Test
	public void buttonsStepByTheStepAndStopAtTheBounds() {
		show(1.9f, 0.05f, -1f, 2f, 2, "bar");
		assertEquals("1.90bar", shown());
		step(R.id.increment, 1);
		assertEquals("1.95bar", shown());
		// Three taps from 1.95 would pass the max of 2, but the value holds at 2.00.
		step(R.id.increment, 3);
		assertEquals("2.00bar", shown());
		press(BUTTON_POSITIVE);
		assertEquals(2f, picked.get(0), 1e-4f);

		show(-0.9f, 0.05f, -1f, 2f, 2, "bar");
		// Five taps from -0.9 pass -0.95 and reach -1.00 after two, then hold at the min.
		step(R.id.decrement, 5);
		assertEquals("-1.00bar", shown());
		step(R.id.increment, 1);
		press(BUTTON_POSITIVE);
		assertEquals(-0.95f, picked.get(1), 1e-4f);
	}

	@Test
	public void aHeldButtonRepeatsUntilReleased() {
		show(4900, 10, 300, 5000, 0, "");
		View increment = dialog().findViewById(R.id.increment);
		increment.performLongClick();
		// A 350 ms hold raises 4900 to 4940, four steps of 10.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
		assertEquals("4940", shown());
		// Lifting the finger ends the repeat, so a further second of idling leaves 4940.
		increment.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("4940", shown());

		increment.performLongClick();
		// Two seconds of holding would overshoot 5000, but the value stops at the max.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("5000", shown());
		// A cancel ends the hold just as an up does.
		increment.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
		press(BUTTON_POSITIVE);
		assertEquals(5000f, picked.get(0), 0f);
	}
}
