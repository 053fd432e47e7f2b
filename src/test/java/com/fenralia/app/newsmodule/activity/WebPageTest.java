package com.fenralia.app.newsmodule.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.utils.MJavaScriptInterface;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.user.model.UserInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import server.StubServer;

/** A link row opens the in-app web page, which asks the server for the item and loads the address it names. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    @After
    public void tearDown() {
        DetailStart.tearDown();
    }

    @Test
    public void linkRowLoadsItsAddress() throws Exception {
        Activity page = DetailStart.tap(DetailStart.start(), 20255, 4, "本地：市民服务指南");
        // the page adds the tenant to the address
        String address = StubServer.base() + "/a/20255.html?tenantid=" + page.getString(com.fenralia.app.newsmodule.R.string.tenantid);
        DetailStart.until(() -> address.equals(loaded(page.getWindow().getDecorView())));
        assertEquals(address, loaded(page.getWindow().getDecorView()));
    }

    /** A shop row (a youzan_sdk:// link) needs the shop module, which this build does not hold: the app says so and opens nothing. */
    @Test
    public void shopRowSaysTheShopIsNotBuiltIn() throws Exception {
        Activity home = DetailStart.start();
        ArticleItem row = new ArticleItem();
        row.setId(20258);
        row.setType(4);
        row.setUrl("youzan_sdk://" + StubServer.base() + "/shop/index"); // as the 本地 list gives it
        while (shadowOf(home).getNextStartedActivity() != null) ;
        DetailStart.afterTapGuards();
        NewsItemClickUtils.OpenItemNewsHandle(home, 4, row, new CatalogItem());
        assertEquals("没有开启有赞商城功能", String.valueOf(ShadowToast.getTextOfLatestToast()));
        android.content.Intent next = shadowOf(home).getNextStartedActivity(); // the start may open the home again meanwhile
        assertNull(next == null || next.getComponent().getClassName().startsWith("com.fenralia.app.newsmodule") ? next : null);
    }

    /** A link from outside the app (its gwa...://browser?url= scheme) opens the app's own pages, and no other site's. */
    @Test
    public void outsideLinkOpensOnlyTheAppsPages() throws Exception {
        DetailStart.start();
        String link = "gwa" + RuntimeEnvironment.getApplication().getPackageName().replace(".", "") + "://browser?url=";
        Activity own = DetailStart.open(Robolectric.buildActivity(WebViewPageActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link + Uri.encode(StubServer.base() + "/a/20255.html")))));
        Activity other = DetailStart.open(Robolectric.buildActivity(WebViewPageActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link + Uri.encode("https://www.example.com/news/1.html")))));
        DetailStart.until(() -> loaded(own.getWindow().getDecorView()) != null);
        DetailStart.idle(4);
        assertTrue(loaded(own.getWindow().getDecorView()).startsWith(StubServer.base() + "/a/20255.html"));
        assertNull(loaded(other.getWindow().getDecorView()));
    }

    /** The page's script bridge signs requests for the app's own pages; once the reader follows a link to another site, that site's page gets no signature. */
    @Test
    public void bridgeSignsOnlyForTheAppsPages() throws Exception {
        WebView web = appPage("{\"userid\":\"7001\",\"nickname\":\"读者\"}");
        MJavaScriptInterface bridge = (MJavaScriptInterface) shadowOf(web).getJavascriptInterface("android");
        assertNotEquals("", fromPage(() -> bridge.mfsign("{\"id\":\"20255\"}")));
        followLink(web, "https://www.example.com/news/1.html");
        assertEquals("", fromPage(() -> bridge.mfsign("{\"id\":\"20255\"}")));
    }

    /** The bridge tells the app's own pages who is signed in; another site's page, reached by a link, is told no one. */
    @Test
    public void bridgeTellsTheMemberOnlyToTheAppsPages() throws Exception {
        WebView web = appPage("{\"userid\":\"7001\",\"nickname\":\"读者\"}");
        MJavaScriptInterface bridge = (MJavaScriptInterface) shadowOf(web).getJavascriptInterface("android");
        assertTrue(fromPage(bridge::getUserInfo).contains("7001"));
        followLink(web, "https://www.example.com/news/1.html");
        assertEquals("{}", fromPage(bridge::getUserInfo));
        assertFalse(fromPage(() -> bridge.morefunObjcGetUserInfo(false)).contains("7001"));
        assertFalse(fromPage(() -> bridge.morefunObjcGetUserInfoFilterOriginData(false)).contains("7001"));
    }

    /** The app's page asking for the member without the stored data keeps that data for the app (the user centre reads its unread count from it). */
    @Test
    public void memberForPageKeepsTheStoredData() throws Exception {
        WebView web = appPage("{\"userid\":\"7001\",\"nickname\":\"读者\",\"unreadCount\":2}");
        MJavaScriptInterface bridge = (MJavaScriptInterface) shadowOf(web).getJavascriptInterface("android");
        assertTrue(fromPage(() -> bridge.morefunObjcGetUserInfoFilterOriginData(false)).contains("7001"));
        assertTrue(String.valueOf(UserInfo.getUserInfo(RuntimeEnvironment.getApplication()).getOriginData()).contains("\"unreadCount\":2"));
    }

    /** The member (as stored at sign-in) reading the app's page of a link row; its web view. */
    private static WebView appPage(String member) throws Exception {
        Activity home = DetailStart.start();
        UserInfo.saveUserInfo(member, RuntimeEnvironment.getApplication());
        UserInfo.getUserInfo(RuntimeEnvironment.getApplication());
        Activity page = DetailStart.tap(home, 20255, 4, "本地：市民服务指南");
        DetailStart.until(() -> loaded(page.getWindow().getDecorView()) != null);
        return webView(page.getWindow().getDecorView());
    }

    /** The reader taps a link in the page. */
    private static void followLink(WebView web, String url) {
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
        assertEquals(url, web.getUrl());
    }

    /** A bridge method runs on the web view's own thread (JavaBridge), not the main one. */
    private static <T> T fromPage(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        new Thread(task, "JavaBridge").start();
        DetailStart.until(task::isDone);
        return task.get();
    }

    private static WebView webView(View v) {
        if (v instanceof WebView) return (WebView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = webView(((ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }

    private static String loaded(View v) {
        if (v instanceof WebView) return shadowOf((WebView) v).getLastLoadedUrl();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String url = loaded(((ViewGroup) v).getChildAt(i));
            if (url != null) return url;
        }
        return null;
    }
}
