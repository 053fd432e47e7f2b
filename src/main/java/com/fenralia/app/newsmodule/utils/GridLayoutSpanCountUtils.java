package com.fenralia.app.newsmodule.utils;

/** Columns of a tip-off's media grid, and the row type spec that carries its media count. */
public class GridLayoutSpanCountUtils {

    /** One column for one item, two for two or four (a square), else three. */
    public static int calculateSpanCount(int mediaCount) {
        if (mediaCount <= 1) return 1;
        if (mediaCount == 2 || mediaCount == 4) return 2;
        return 3;
    }

    /** A row type spec like View.MeasureSpec: the mode in the top 8 bits (the media count), the row type below. */
    public static class ItemTypeSpec {
        private static final int MODE_SHIFT = 24;
        private static final int MODE_MASK = 0xFF << MODE_SHIFT;

        public static int getMode(int spec) {
            return spec & MODE_MASK;
        }
    }
}
