/*
 * Callback that reports a click on a view with its position and an action code.
 */
package com.utils;

import android.view.View;

public interface CollectionListener {
    void onClick(View view,int position,int action);
}
