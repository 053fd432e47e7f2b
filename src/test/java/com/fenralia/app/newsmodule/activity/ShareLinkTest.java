/*
 * Opens articles from the home page and works the share panel behind the bottom bar's share
 * button. The first test taps the copy-link entry and checks the toast and the clipboard text
 * against the server's share address. It then fetches that address over HTTP and checks that the
 * page holds the article's title and opening line. The second test counts the 举报 entries in the
 * panel's grid.
 */
package com.fenralia.app.newsmodule.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** Share from an article's bottom bar: the share panel offers the link (a tap copies the article's address, which the stand-in answers with its page) and 举报 once. */
@RunWith(RobolectricTestRunner.class)
public class ShareLinkTest {
    @After
    public void tearDown() {
        DetailStart.tearDown();
    }

    @Test
    public void copyLinkCopiesTheArticleAddress() throws Exception {
        StyleSetActivity detail = (StyleSetActivity) DetailStart.tap(DetailStart.start(), 20100, 1, "全市冬季供暖全面启动");
        DetailStart.shows(detail, "阅读");
        assertTrue("the share button shows", detail.bottomShareView.isShown());
        detail.bottomShareView.performClick();
        // Two idle steps give the app time to show the panel before the latest dialog is read;
        // read too early, the dialog may not be there yet.
        DetailStart.idle(2);
        Dialog panel = ShadowDialog.getLatestDialog();
        Shown.tap(panel.getWindow().getDecorView(), "复制链接");
        assertEquals("链接已复制", ShadowToast.getTextOfLatestToast());
        ClipboardManager clip = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        String address = clip.getPrimaryClip().getItemAt(0).getText().toString();
        assertEquals(StubServer.base() + "/a/20100.html?share=1", address);
        // the address answers with the article's page
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(address).openConnection(java.net.Proxy.NO_PROXY);
        String page = new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        assertTrue(page, c.getResponseCode() == 200 && page.contains("全市冬季供暖全面启动") && page.contains("记者从有关部门获悉，全市冬季供暖全面启动。"));
    }

    @Test
    public void theSharePanelOffersReportOnce() throws Exception {
        StyleSetActivity detail = (StyleSetActivity) DetailStart.tap(DetailStart.start(), 20103, 1, "高校毕业生就业服务周举行");
        DetailStart.shows(detail, "阅读");
        detail.bottomShareView.performClick();
        DetailStart.idle(2);
        ViewGroup grid = ShadowDialog.getLatestDialog().findViewById(R.id.shareGrid);
        // Each grid child whose shown text contains 举报 counts once, so a doubled entry gives 2 and
        // fails. The failure message prints the whole grid's text.
        int reports = 0;
        for (int i = 0; i < grid.getChildCount(); i++)
            if (DetailStart.shown(grid.getChildAt(i)).contains("举报")) reports++;
        assertEquals(DetailStart.shown(grid), 1, reports);
    }
}
