/*
 * Opens the guide page with a LINK_TITLE extra and polls until its WebView has been given HTML
 * through loadDataWithBaseURL, then checks that the guide text is in it.
 */
package com.fenralia.app.appfactory.activity.setting;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.content.Intent;
import android.webkit.WebView;

import com.alveto.appfactnet.basic.AppfacNetSDK;
import com.fenralia.app.newsmodule.activity.DetailStart;
import com.fenralia.app.reslib.util.DataInvokeUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import server.StubServer;

/** The creator guide (user centre row numberGuide) shows the server's guide text. */
@RunWith(RobolectricTestRunner.class)
public class NumberGuideTest {
    @Before
    public void setUp() throws Exception {
        StubServer.start(18080);
        StubServer.reset();
        AppfacNetSDK.init(RuntimeEnvironment.getApplication(), true);
        DataInvokeUtil.initVariable(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        DetailStart.tearDown();
    }

    @Test
    public void showsTheGuide() throws Exception {
        Intent row = new Intent(RuntimeEnvironment.getApplication(), NumberGuidActivity.class).putExtra("LINK_TITLE", "号主指南");
        Activity guide = DetailStart.open(Robolectric.buildActivity(NumberGuidActivity.class, row));
        WebView web = guide.findViewById(guide.getResources().getIdentifier("webView", "id", guide.getPackageName()));
        // At most 40 rounds of 100 ms sleep and 300 ms looper time; the Robolectric shadow records
        // the last loadDataWithBaseURL call and gives null until one is made.
        for (int i = 0; i < 40 && shadowOf(web).getLastLoadDataWithBaseURL() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        // data is the HTML string passed in, so the check is on the markup, not on rendered text.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("审核通过后，可在号主中心发布"));
    }
}
