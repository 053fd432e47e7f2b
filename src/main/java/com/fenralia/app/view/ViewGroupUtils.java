package com.fenralia.app.view;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/** Bounds of a view inside a ViewGroup, in the group's coordinates. */
public class ViewGroupUtils {
    public static void getDescendantRect(ViewGroup parent, View descendant, Rect out) {
        out.set(0, 0, descendant.getWidth(), descendant.getHeight());
        parent.offsetDescendantRectToMyCoords(descendant, out);
    }
}
