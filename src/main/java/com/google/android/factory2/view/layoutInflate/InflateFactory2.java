package com.google.android.factory2.view.layoutInflate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * An inflater factory that creates the custom (fully named) views of its screen itself and keeps
 * track of them, so a closing page can drop the ones that are no longer shown.
 */
public class InflateFactory2 implements LayoutInflater.Factory2 {
    private final List<WeakReference<View>> views = new ArrayList<>();

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        if (name.indexOf('.') < 0) return null;
        try {
            View view = LayoutInflater.from(context).createView(name, null, attrs);
            views.add(new WeakReference<>(view));
            return view;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return onCreateView(null, name, context, attrs);
    }

    /** Forgets the views that are gone or no longer attached to a window. */
    public void removeDestoryView() {
        for (Iterator<WeakReference<View>> it = views.iterator(); it.hasNext(); ) {
            View view = it.next().get();
            if (view == null || !view.isAttachedToWindow()) it.remove();
        }
    }
}
