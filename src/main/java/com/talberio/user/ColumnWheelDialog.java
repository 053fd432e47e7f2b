/*
 * Shows a full-width wheel picker at the bottom of the screen over a fixed array of strings. The
 * constructor only stores the inputs, and onCreate builds the views. The theme-coloured OK button
 * reports the chosen position and its string to the callback and then closes the dialog. Cancel
 * closes it without reporting anything.
 */
package com.talberio.user;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

public class ColumnWheelDialog extends Dialog{
    private NumberPickerView mNumberPicker;
    private final String[] values;
    private final int defaultSelection;
    private int themeColor;
    private OnSelectedListener mlistener;

    public ColumnWheelDialog(Context context, String[] values, int defaultSelection,
                             int themeColor, OnSelectedListener listener) {
        super(context, R.style.WheelDialog);
        this.values = values;
        this.defaultSelection = defaultSelection;
        this.mlistener = listener;
        this.themeColor = themeColor;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Android requires window features to be requested before setContentView, so this call has
        // to stay ahead of the layout inflation.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Clearing the window background lets only the layout's own background show, stretched to
        // full width and as tall as its content.
        window.setBackgroundDrawable(null);
        window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        setContentView(R.layout.dialog_column_wheel);
        mNumberPicker = findViewById(R.id.numberPicker);
        mNumberPicker.setWrapSelectorWheel(false);
        mNumberPicker.setDisplayedValues(values);

        // Picker values are positions in values, from 0 to length - 1, so defaultSelection must
        // fall in that range.
        mNumberPicker.setMinValue(0);
        mNumberPicker.setMaxValue(values.length - 1);
        mNumberPicker.setValue(defaultSelection);

        TextView okButton = findViewById(R.id.okButton);
        okButton.setTextColor(themeColor);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, OK behaves like cancel.
                if (mlistener != null) {
                    // The picker value is reused as the array index, so the reported index and
                    // string always refer to the same entry.
                    mlistener.onSelected(mNumberPicker.getValue(), values[mNumberPicker.getValue()]);
                }
                dismiss();
            }
        });

        findViewById(R.id.cancelButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public interface OnSelectedListener {
        void onSelected(int index, String value);
    }
}
