/*
 * Vertical LinearLayout with increment and decrement buttons around a non-focusable numeric text
 * field, holding a float value that moves by step. A tap calls changeValue, which notifies the
 * PickerChangeListener and rewrites the text; setValue and setRange change the value silently. A
 * long press sets incrementing or decrementing and posts repeater to handler, and
 * NumberPickerButton clears those flags on release. On first layout it copies the platform number
 * picker's button backgrounds by reflection. The text is always the setFormatter NumberFormat
 * output plus suffix.
 */
package jp.co.weltavio.app.Carscope.setting;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.text.NumberFormat;

import jp.co.weltavio.app.Carscope.R;

public class NumberPicker
	extends LinearLayout
	implements View.OnClickListener,
	           View.OnFocusChangeListener,
	           View.OnLongClickListener {
				
	
    /**
     * Platform picker class chosen by SDK level: the internal widget class before Honeycomb, the
     * public one from Honeycomb on.
     */
    private static String pickerClassName;

    static {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
            pickerClassName = "com.android.internal.widget.NumberPicker";
        } else {
            pickerClassName = "android.widget.NumberPicker";
        }
    }

    public static final FormatterSource DEFAULT_FORMATTER = new FormatterHolder();
    static final char[] DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};

    private final NumberPickerButton incrementButton;
	private final NumberPickerButton decrementButton;
	private final EditText textField;
	final InputFilter inputFilter;
	
	/**
	 * Current value; it is not clamped here, so keeping it within bounds is left to the change
	 * listener.
	 */
	float value;
	
	private float minValue;
	float maxValue;
	
	String[] displayedValues;
	private NumberFormat formatter;
	private FormatterSource valueFormatter;
    private PickerChangeListener valueChangeListener;
	
	final Handler handler;
	private final Runnable repeater = new RepeatUpdater(this);

	/**
	 * Package-visible for repeater; disableAcceleration sets it to 0.
	 */
	long delay = 100L;
	/**
	 * Set by onLongClick and cleared by NumberPickerButton when the button is released.
	 */
	boolean incrementing;
	boolean decrementing;
	/**
	 * Set only after the reflection copy succeeds, so onLayout retries on each layout until it
	 * does.
	 */
	private boolean initialized;

	private String suffix = "";

	private float previousValue;
	
	/**
	 * Amount each tap adds or subtracts; defaults to 1.
	 */
	float step = 1;
	
	
	public NumberPicker(Context context) {
this(context, null);
}

public NumberPicker(Context context, AttributeSet attrs) {
this(context, attrs, 0);
}

public NumberPicker(Context context, AttributeSet attrs, int defStyle) {
super(context, attrs);
setOrientation(LinearLayout.VERTICAL);

LayoutInflater inflater = (LayoutInflater)
context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
inflater.inflate(R.layout.number_picker, this, true);


// Bound to the constructing thread's looper, so posted repeats run on that thread.
handler = new Handler();

new ListInputFilter(this, (byte) 0);
inputFilter = new DecimalKeyListener(this, (byte) 0);

incrementButton = (NumberPickerButton) findViewById(R.id.increment);
incrementButton.setOnClickListener(this);
incrementButton.setOnLongClickListener(this);
// Lets each button report its own release back to this picker.
incrementButton.setPicker(this);

decrementButton = (NumberPickerButton) findViewById(R.id.decrement);
decrementButton.setOnClickListener(this);
decrementButton.setOnLongClickListener(this);
decrementButton.setPicker(this);

textField = (EditText) findViewById(R.id.timepicker_input);
textField.setOnFocusChangeListener(this);

// The field accepts numeric input but is not focusable, so the buttons are the intended way to
// change the value.
textField.setRawInputType(InputType.TYPE_CLASS_NUMBER);
textField.setFocusable(false);

if(!isEnabled()) {
    setEnabled(false);
}
}


/**
 * Precondition: setFormatter must have been called, because formatter has no default.
 */
private String formatValue(float value) {
    return formatter.format(value);
}

/**
 * Text typed so far that is no number yet (a lone "-" or ".") counts as 0, so the key filter lets it
 * through.
 */
static float parseValue(String text) {
    try {
        return Float.parseFloat(text);
    } catch (NumberFormatException e) {
        return 0;
    }
}

void updateText() {
   textField.setText(formatValue(value) + suffix);
   // The cursor moves to the end of the new text.
   textField.setSelection(textField.getText().length());
}

// Borrows the button backgrounds of the platform number picker via reflection
@Override
protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
super.onLayout(changed, left, top, right, bottom);

// Any reflection failure skips the rest, keeps the default backgrounds and leaves initialized
// false.
if (!initialized) {
try {
    Context ctx = getContext();
    Constructor<?> constructor = ctx.getClassLoader().loadClass(
            pickerClassName).getConstructor(Context.class);
    Object picker = constructor.newInstance(ctx);
    Class<?> pickerClass = picker.getClass();
    
    Field field = pickerClass.getDeclaredField("mIncrementButton");
    if (!field.isAccessible()) {
        field.setAccessible(true);
    }
    ImageButton incButton = (ImageButton)field.get(picker);
    incrementButton.setBackgroundDrawable(incButton.getBackground());
    
    field = pickerClass.getDeclaredField("mDecrementButton");
    if (!field.isAccessible()) {
        field.setAccessible(true);
    }
    ImageButton decButton = (ImageButton)field.get(picker);
    decrementButton.setBackgroundDrawable(decButton.getBackground());
    
    initialized = true;
} catch (Exception e) {
    e.toString();
}
}
}

/**
 * Order matters: the listener runs before updateText, so if it calls setValue to clamp (value 100
 * at max 100, a tap gives 101, reset to 100), the final text shows the clamped value.
 */
final void changeValue(float value) {
previousValue = this.value;

this.value = value;

if (valueChangeListener != null) {
valueChangeListener.onPickerChanged(this, this.value);
}

updateText();
}
	
	

	
    public final void disableAcceleration() {
        delay = 0L;
    }

	
	/**
	 * No listener call and no clamping.
	 */
	public final void setValue(float current) {
		value = current;
		updateText();
	}
	
	
	/**
	 * Also resets the value to min and redraws.
	 */
	public final void setRange(float min, float max) {
		minValue = min;
		maxValue = max;
		value = minValue;
		updateText();
	}

	public final void setSuffix(String suffix) {
		this.suffix = suffix;
	}
	
    public final void setFormatter(NumberFormat formatter) {
        this.formatter = formatter;
    }
    
    
    public final void setValueFormatter(FormatterSource formatter) {
        this.valueFormatter = formatter;
    }

	
	public final void setValueChangeListener(PickerChangeListener listener) {
        this.valueChangeListener = listener;
    }
	

	
	public final void stopIncrementing() {
	 incrementing = false;
	}

    public final void setStep(float step) {
        this.step = step;
    }

	 
	public final void stopDecrementing() {
	 decrementing = false;
	}


	 




@Override
public void onClick(View v) {

    "".equals(formatValue(value));

updateText();
    
    if (!textField.hasFocus()) textField.requestFocus();
    
// The view id picks the direction; with step 0.1, value 2.5 becomes about 2.6, and the formatter
// rounds away float error.
if (R.id.increment == v.getId()) {
changeValue(value + step);
} else if (R.id.decrement == v.getId()) {
changeValue(value - step);
}
}


@Override
public void onFocusChange(View v, boolean hasFocus) {


// On losing focus, both branches redraw from value, so anything typed into the field is discarded.
if (!hasFocus) {
    String str = String.valueOf(((TextView) v).getText());
    if ("".equals(str)) {
        updateText();
    } else {
        updateText();
    }
}
}


@Override
public boolean onLongClick(View v) {


textField.clearFocus();

if (R.id.increment == v.getId()) {
incrementing = true;
handler.post(repeater);
} else if (R.id.decrement == v.getId()) {
decrementing = true;
handler.post(repeater);
}
// Returning true consumes the long press, so no click is performed on release.
return true;
}
@Override
public void setEnabled(boolean enabled) {
// The enabled state is passed to both buttons and the field, so a disabled picker ignores input.
super.setEnabled(enabled);
incrementButton.setEnabled(enabled);
decrementButton.setEnabled(enabled);
textField.setEnabled(enabled);
}

	
	
}
