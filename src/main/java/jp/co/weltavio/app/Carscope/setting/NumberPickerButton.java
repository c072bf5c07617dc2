/*
 * ImageButton for the picker's increment and decrement controls that tells its NumberPicker to
 * stop repeating when released. Release is detected from touch or trackball
 * ACTION_UP/ACTION_CANCEL and from key-up of DPAD center or Enter. The button's view id chooses
 * stopIncrementing or stopDecrementing.
 */
package jp.co.weltavio.app.Carscope.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageButton;

import jp.co.weltavio.app.Carscope.R;

public class NumberPickerButton
	extends ImageButton {

	private NumberPicker picker;

public NumberPickerButton(Context context, AttributeSet attrs, int defStyle) {
super(context, attrs, defStyle);
}

public NumberPickerButton(Context context, AttributeSet attrs) {
super(context, attrs);
}


public NumberPickerButton(Context context) {
super(context);
}


/**
 * setPicker must have been called before any release, because picker is used without a null check.
 */
private void notifyRelease() {
// A button with neither id stops nothing.
if (R.id.increment == getId()) {
picker.stopIncrementing();
} else if (R.id.decrement == getId()) {
picker.stopDecrementing();
}
}


private void handleTouchUp(MotionEvent event) {
if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
notifyRelease();
}
}

public final void setPicker(NumberPicker picker) {
this.picker = picker;
}

@Override
public boolean onKeyUp(int keyCode, KeyEvent event) {

if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
|| keyCode == KeyEvent.KEYCODE_ENTER) {
notifyRelease();
}

return super.onKeyUp(keyCode, event);
}

@Override
public boolean onTouchEvent(MotionEvent event) {
// The release check runs first, and the event still goes to super so click and long-click handling
// work.
handleTouchUp(event);
return super.onTouchEvent(event);
}

@Override
public boolean onTrackballEvent(MotionEvent event) {
handleTouchUp(event);
return super.onTrackballEvent(event);
}
}
