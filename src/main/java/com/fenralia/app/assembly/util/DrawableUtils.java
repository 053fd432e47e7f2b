/*
 * Chains setters on one GradientDrawable and hands it out through create.
 */
package com.fenralia.app.assembly.util;

import android.graphics.drawable.GradientDrawable;

public class DrawableUtils {

    /** Builds a GradientDrawable step by step. */
    public static class GradientDrawableBuilder {
        /**
         * Every setter and create share this single instance, so a setter called after create
         * still changes the drawable already returned.
         */
        private final GradientDrawable drawable = new GradientDrawable();

        public GradientDrawableBuilder setColor(int color) {
            drawable.setColor(color);
            return this;
        }

        /** Corner radius in px. */
        public GradientDrawableBuilder setRadius(int radius) {
            drawable.setCornerRadius(radius);
            return this;
        }

        public GradientDrawableBuilder setStroke(int width, int color) {
            // Stroke width is in pixels.
            drawable.setStroke(width, color);
            return this;
        }

        /** A GradientDrawable shape: RECTANGLE, OVAL, LINE or RING. */
        public GradientDrawableBuilder setShape(int shape) {
            drawable.setShape(shape);
            return this;
        }

        public GradientDrawable create() {
            return drawable;
        }
    }
}
