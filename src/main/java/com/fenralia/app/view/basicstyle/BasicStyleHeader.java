/*
 * Adds nothing to ClassicsHeader. Both constructors pass straight through, and the one taking
 * attributes lets the header be declared in layout XML.
 */
package com.fenralia.app.view.basicstyle;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.header.ClassicsHeader;

/** The plain pull-to-refresh header (arrow, text, progress). */
public class BasicStyleHeader extends ClassicsHeader {

    public BasicStyleHeader(Context context) {
        super(context);
    }

    public BasicStyleHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
