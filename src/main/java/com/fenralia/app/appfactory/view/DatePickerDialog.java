package com.fenralia.app.appfactory.view;

import android.content.Context;

/** The app's date picker: the platform dialog (theme 0 takes the default date picker theme). */
public class DatePickerDialog extends android.app.DatePickerDialog {

    public DatePickerDialog(Context context, int themeResId, OnDateSetListener listener, int year, int month, int dayOfMonth) {
        super(context, themeResId, listener, year, month, dayOfMonth);
    }
}
