/*
 * Title view that switches the default typeface to bold on selection and back to normal on
 * deselection, overriding both callbacks without calling the parent's versions.
 */
package com.fenralia.app.fbnavsk;

import android.content.Context;
import android.graphics.Typeface;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

// 选中Title字体加粗
public class SelectBoldPagerTitleView extends ColorTransitionPagerTitleView {

    public SelectBoldPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }
}
