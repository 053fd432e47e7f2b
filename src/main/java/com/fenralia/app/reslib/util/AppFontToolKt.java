package com.fenralia.app.reslib.util;

import android.graphics.Typeface;
import android.widget.TextView;

import com.fenralia.app.appfactory.dexapplication.AppDoSomethingImpl;
import com.fenralia.app.assembly.app.AppDoSomething;

/** Shows a text in the app's font, when the app has one (called as AppFontToolKt by Java and Kotlin callers). */
public class AppFontToolKt {
    public static void setTextViewFont(TextView textView) {
        if (textView == null || !(AppDoSomething.doSomething instanceof AppDoSomethingImpl)) return;
        Typeface face = ((AppDoSomethingImpl) AppDoSomething.doSomething).getFontFace();
        if (face != null) textView.setTypeface(face);
    }
}
