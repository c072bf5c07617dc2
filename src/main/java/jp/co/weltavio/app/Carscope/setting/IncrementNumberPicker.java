/*
 * Wraps the NumberPicker with id minute from the time_picker layout and forwards range, value,
 * step, suffix, formatter and enabled state to it. This view keeps its own value and min/max. A
 * ClampingPickerListener built on this view receives the inner picker's changes. The inner range
 * is widened by one on each side, so the inner picker can step just past a bound before the
 * listener reacts.
 */
package jp.co.weltavio.app.Carscope.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import java.text.NumberFormat;

import jp.co.weltavio.app.Carscope.R;

public class IncrementNumberPicker extends FrameLayout {
    
    private final NumberPicker picker;
    
    float value;
    float minValue;
    float maxValue;
    
    public IncrementNumberPicker(Context context) {
        this(context, null);
    }

    public IncrementNumberPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IncrementNumberPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.time_picker, this, true);

        picker = (NumberPicker) findViewById(R.id.minute);
        // setFormatter must still be called before setValue or setRange, because the inner picker
        // formats its text with that NumberFormat on every update.
        picker.setValueFormatter(NumberPicker.DEFAULT_FORMATTER);
        picker.setValueChangeListener(new ClampingPickerListener(this));
        if(!isEnabled()) {
            setEnabled(false);
        }
    }
    
    public final Float getValue() {
    	return value;
    }

    public final void setValue(float newValue) {
    	value = newValue;
    	// The inner setValue does not notify the change listener, so the value is stored here
    	// directly.
    	picker.setValue(value);
    }
    
    public final void setRange(float min, float max) {
    	// For example, setRange(0, 100) gives the inner picker -1..101 while minValue/maxValue
    	// keep 0 and 100; the inner setRange also resets its value to -1, so call setValue
    	// afterwards.
    	picker.setRange(min - 1, max + 1);

    	minValue = min;
    	maxValue = max;
    }
    
    public final void setSuffix(String suffix) {
    	picker.setSuffix(suffix);
    }
    
    public final void setFormatter(NumberFormat formatter) {
    	picker.setFormatter(formatter);
    }
    
    public final void disableAcceleration() {
        picker.disableAcceleration();
    }
    
    public final void setStep(float step) {
        picker.setStep(step);
    }

    /**
     * Redraws the inner text with the current formatter and suffix; setSuffix alone does not.
     */
    public final void updateDisplay() {
        picker.updateText();
    }
    
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        picker.setEnabled(enabled);
    }
}
