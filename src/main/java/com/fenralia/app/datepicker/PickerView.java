/*
 * One NumberPicker whose indexes map onto a copied list of strings. setItems resets the range to
 * the list's indexes and selects the first entry. getSelectedItem reads the string at the current
 * index, or returns an empty string when the list is empty.
 */
package com.fenralia.app.datepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/** One wheel of text options; getSelectedItem() is the option under the wheel's middle. */
public class PickerView extends NumberPicker {
    private final List<String> items = new ArrayList<>();

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItems(List<String> data) {
        items.clear();
        items.addAll(data);
        // The old labels are cleared before the range changes, so the picker never indexes the old
        // array with the new, wider range.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(0, items.size() - 1));
        if (!items.isEmpty()) setDisplayedValues(items.toArray(new String[0]));
        setValue(0);
    }

    public String getSelectedItem() {
        return items.isEmpty() ? "" : items.get(getValue());
    }
}
