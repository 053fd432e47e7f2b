package com.fenralia.app.appfactory.activity.redenvelopex.utils;

import android.text.InputFilter;
import android.text.Spanned;

/** Lets only amounts of money be typed: digits with at most one point and two decimals. */
public class CashierInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                + dest.subSequence(dend, dest.length());
        return result.matches("^(0|[1-9]\\d*)?(\\.\\d{0,2})?$") ? null : "";
    }
}
