package com.fenralia.app.appfactory.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The group of ICustomRadioButton tabs (the home's bottom tabs): it is each added tab's widget
 * listener, and when a tab becomes checked it tells every tab the checked id, so only that one
 * stays checked. A tab without an id gets one, as RadioGroup does.
 */
public class CustomRadioGroup extends LinearLayout implements ICustomRadioButton.OnCheckedChangeListener {

    public CustomRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof ICustomRadioButton) {
            if (child.getId() == View.NO_ID) {
                child.setId(View.generateViewId());
            }
            ((ICustomRadioButton) child).setOnCheckedChangeWidgetListener(this);
        }
    }

    @Override
    public void onCheckedChanged(ICustomRadioButton button, boolean isChecked) {
        if (!isChecked) return;
        int checkedId = ((View) button).getId();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ICustomRadioButton) {
                ((ICustomRadioButton) child).onCheckedChanged(this, checkedId);
            }
        }
    }
}
