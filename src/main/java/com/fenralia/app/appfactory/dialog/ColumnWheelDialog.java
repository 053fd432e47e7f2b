/*
 * Bottom-anchored, full-width dialog that shows a single-column wheel of strings and reports the
 * chosen index and text to an OnSelectedListener when OK is tapped. The constructor only stores
 * the values. onCreate builds the window and views and then applies the values through setValues,
 * which can be called again later to replace the list. While the list is empty, a progress bar
 * shows in place of the choices.
 */
package com.fenralia.app.appfactory.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.fenralia.app.appfactory.R;

public class ColumnWheelDialog extends Dialog {

    private ProgressBar progressBar;
    private String[] values;
    private final int defaultSelection;
    private OnSelectedListener mlistener;
    private int themeColor;
    private NumberPickerView mNumberPicker;


    public ColumnWheelDialog(Context context, String[] values, int defaultSelection, int themeColor, OnSelectedListener listener) {
        super(context, R.style.WheelDialog);
        this.values = values;
        this.defaultSelection = defaultSelection;
        this.mlistener = listener;
        this.themeColor = themeColor;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(null);
        // With no window background and a transparent decor view, only the layout itself is drawn.
        window.getDecorView().setBackgroundColor(0x00000000);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(R.layout.dialog_appfact_column_wheel);
        mNumberPicker = findViewById(R.id.numberPicker);
        mNumberPicker.setWrapSelectorWheel(false);
        progressBar = findViewById(R.id.progressBar);
        setValues(values);
        TextView buttom = findViewById(R.id.okButton);
        buttom.setTextColor(themeColor);
        buttom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker range starts at 0, so its value is directly an index into values.
                // With an empty list, the tap only dismisses.
                if (mlistener != null && values.length != 0) {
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


    /**
     * Needs onCreate to have run, since it uses mNumberPicker and progressBar. An empty array
     * leaves the old values in place and shows the progress bar. For {"A","B","C"} with
     * defaultSelection 1, the range is 0..2 and "B" is selected; a one-item list always selects
     * index 0.
     */
    public void setValues(String[] values) {
        if (values.length != 0) {
            this.values = values;
            mNumberPicker.setDisplayedValues(values);
            mNumberPicker.setMinValue(0);
            mNumberPicker.setMaxValue(values.length - 1);
            if (values.length == 1) {
                mNumberPicker.setValue(0);
            } else {
                mNumberPicker.setValue(defaultSelection);
            }
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }
    }


    public interface OnSelectedListener {
        void onSelected(int pos, String value);
    }
}
