package com.fenralia.app.newsmodule.adaptor.groupimage;

/**
 * Stored in ArticleItem.extendField of photo-group items of a list with the mixed extra style (3):
 * which extra sub-style (1-4) the row is drawn in. Sub-styles 1 and 2 are the two extra layouts
 * with comments, 3 and 4 the same layouts (2, then 1) without.
 */
public class GroupImgItemExtendsType {
    /** the sub-styles given to consecutive rows, cycling every four rows */
    public static final int[] TypeReflected = {1, 2, 3, 4};

    public int type;
}
