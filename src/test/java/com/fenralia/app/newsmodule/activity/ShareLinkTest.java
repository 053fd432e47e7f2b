package com.fenralia.app.newsmodule.activity;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.ViewGroup;

import com.fenralia.app.newsmodule.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

/** Share from an article's bottom bar: the share panel offers the link (a tap copies the article's address) and 举报 once. */
@RunWith(RobolectricTestRunner.class)
public class ShareLinkTest {
    @After
    public void tearDown() {
        DetailStart.tearDown();
    }

    @Test
    public void copyLinkCopiesTheArticleAddress() throws Exception {
        StyleSetActivity detail = (StyleSetActivity) DetailStart.tap(DetailStart.start(), 20103, 1, "高校毕业生就业服务周举行");
        DetailStart.shows(detail, "阅读");
        detail.bottomShareView.performClick();
        DetailStart.idle(2);
        Dialog panel = ShadowDialog.getLatestDialog();
        ViewGroup grid = panel.findViewById(R.id.shareGrid);
        for (int i = 0; i < grid.getChildCount(); i++)
            if (DetailStart.shown(grid.getChildAt(i)).contains("复制链接")) grid.getChildAt(i).performClick();
        ClipboardManager clip = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(StubServer.base() + "/a/20103.html?share=1", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void theSharePanelOffersReportOnce() throws Exception {
        StyleSetActivity detail = (StyleSetActivity) DetailStart.tap(DetailStart.start(), 20103, 1, "高校毕业生就业服务周举行");
        DetailStart.shows(detail, "阅读");
        detail.bottomShareView.performClick();
        DetailStart.idle(2);
        ViewGroup grid = ShadowDialog.getLatestDialog().findViewById(R.id.shareGrid);
        int reports = 0;
        for (int i = 0; i < grid.getChildCount(); i++)
            if (DetailStart.shown(grid.getChildAt(i)).contains("举报")) reports++;
        assertEquals(DetailStart.shown(grid), 1, reports);
    }
}
