package com.fenralia.app.newsmodule.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

    private static String loaded(View v) {
        if (v instanceof WebView) return shadowOf((WebView) v).getLastLoadedUrl();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String url = loaded(((ViewGroup) v).getChildAt(i));
            if (url != null) return url;
        }
        return null;
    }
}
