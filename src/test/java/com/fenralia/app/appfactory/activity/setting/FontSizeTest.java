/*
 * Opens the font size page, clicks the row whose adapter item is the LARGE type, and checks both
 * the stored size and how the row's title is drawn. The setting outlives the page, so tearDown
 * sets it back to NORMAL.
 */
package com.fenralia.app.appfactory.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.fenralia.app.newsmodule.activity.DetailStart;
import com.fenralia.app.reslib.util.infalte.ImgTxtNewsFontControl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Picking "大" keeps it as the article font size and marks that row. */
@RunWith(RobolectricTestRunner.class)
public class FontSizeTest {
    @After
    public void tearDown() {
        DetailStart.tearDown();
        new ImgTxtNewsFontControl(RuntimeEnvironment.getApplication()).setWebViewFont(null, ImgTxtNewsFontControl.TYPE.NORMAL);
    }

    @Test
    public void theChosenSizeIsKept() {
        Activity a = DetailStart.open(Robolectric.buildActivity(FontSizeSettingActivity.class));
        ListView list = a.findViewById(a.getResources().getIdentifier("fontSizeList", "id", a.getPackageName()));
        // Finds LARGE's position by item identity; it stays -1 if the adapter has no such item.
        int large = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (list.getAdapter().getItem(i) == ImgTxtNewsFontControl.TYPE.LARGE) large = i;
        com.fenralia.app.newsmodule.activity.DetailStart.afterTapGuards();
        // The row view comes from the adapter, and its position doubles as the item id.
        list.performItemClick(list.getAdapter().getView(large, null, list), large, large);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ImgTxtNewsFontControl.TYPE.LARGE, new ImgTxtNewsFontControl(a).getWebViewFont(a, false));
        // A freshly built row view shows how the adapter now draws the chosen size.
        TextView title = list.getAdapter().getView(large, null, list).findViewById(a.getResources().getIdentifier("fontSizeTitle", "id", a.getPackageName()));
        assertEquals("大", title.getText().toString());
        assertEquals(0xFFEA413C, title.getCurrentTextColor()); // drawn as the chosen one
    }
}
