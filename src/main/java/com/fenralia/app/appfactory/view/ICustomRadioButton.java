package com.fenralia.app.appfactory.view;

import android.view.ViewGroup;
import android.widget.Checkable;

/** A view that acts as a radio button in a custom radio group (e.g. a bottom navigation tab). */
public interface ICustomRadioButton extends Checkable {

    interface OnCheckedChangeListener {
        void onCheckedChanged(ICustomRadioButton button, boolean isChecked);
    }

    void setOnCheckedChangeListener(OnCheckedChangeListener listener);

    /** The listener of the group holding the button. */
    void setOnCheckedChangeWidgetListener(OnCheckedChangeListener listener);

    /** The group's checked button changed to checkedId. */
    void onCheckedChanged(ViewGroup group, int checkedId);
}
