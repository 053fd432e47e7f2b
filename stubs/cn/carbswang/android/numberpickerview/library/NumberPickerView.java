// Stands in for NumberPickerView (cn.carbswang; jcenter only), built on the platform NumberPicker.
package cn.carbswang.android.numberpickerview.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/** A wheel of values min..max, optionally shown as the given strings. */
public class NumberPickerView extends NumberPicker {
    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }

    public NumberPickerView(Context context) { super(context); }

    public NumberPickerView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        super.setOnValueChangedListener(listener == null ? null : (p, oldVal, newVal) -> listener.onValueChange(this, oldVal, newVal));
    }

    /** Shows the strings instead, for values 0..length-1, keeping the current index where it still fits. */
    public void refreshByNewDisplayedValues(String[] display) {
        int value = Math.min(getValue() - getMinValue(), display.length - 1);
        super.setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(display.length - 1);
        super.setDisplayedValues(display);
        setValue(Math.max(0, value));
    }
}
