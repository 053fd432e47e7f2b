// Stands in for Android-PickerView 3.x's OptionsPickerView (jcenter only; not served by Maven Central).
package com.bigkoo.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.NumberPicker;
import java.util.List;

/** A one-wheel option picker; submit reports the chosen index. */
public class OptionsPickerView<T> extends BasePickerView {
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private final OnOptionsSelectListener listener;
    private NumberPicker wheel;
    private int selected;

    private OptionsPickerView(Builder builder) {
        super(builder.context, "取消", "确定", builder.cancelColor, builder.submitColor, builder.subCalSize, true);
        listener = builder.listener;
        wheelTextColor = builder.textColorCenter;
    }

    public void setPicker(List<T> items) {
        wheels.removeAllViews();
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) labels[i] = String.valueOf(items.get(i));
        wheel = addWheel(labels, 0, labels.length - 1, false);
        setSelectOptions(selected);
    }

    public void setSelectOptions(int option1) {
        selected = option1;
        if (wheel != null && option1 >= wheel.getMinValue() && option1 <= wheel.getMaxValue()) wheel.setValue(option1);
    }

    @Override
    protected void onSubmit(View v) {
        // Only one wheel exists in this stub, so options2 and options3 are always 0; the library's
        // picker can show up to three linked wheels.
        if (listener != null && wheel != null) listener.onOptionsSelect(wheel.getValue(), 0, 0, v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private int cancelColor = Color.GRAY;
        private int submitColor = 0xff057dff;
        private int textColorCenter = Color.BLACK;
        private int subCalSize = 17;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setSubCalSize(int size) { subCalSize = size; return this; }
        public Builder setSubmitColor(int color) { submitColor = color; return this; }
        public Builder setCancelColor(int color) { cancelColor = color; return this; }
        public Builder setTextColorCenter(int color) { textColorCenter = color; return this; }

        public <T> OptionsPickerView<T> build() { return new OptionsPickerView<>(this); }
    }
}
