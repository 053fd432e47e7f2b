/*
 * Checks both links of the SMS login screen. The helper shown clicks a link, confirms it started
 * the agreement detail page, opens that page from the intent and waits for the HTML its WebView is
 * given. Each link is then checked by a text its page must contain.
 */
package com.fenralia.app.appfactory.activity.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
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

/** The login screen's links show the server's user agreement and privacy policy. */
@RunWith(RobolectricTestRunner.class)
public class AgreementTest {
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
    public void theLinksShowTheAgreementAndThePolicy() throws Exception {
        Activity login = DetailStart.open(Robolectric.buildActivity(LoginBySMSActivity.class));
        assertTrue(shown(login, "tv_user_agreement").contains("欢迎使用本客户端"));
        Thread.sleep(600); // the screen drops a second tap within half a second
        // The raw heading tag shows that the page is given HTML markup, not plain text.
        assertTrue(shown(login, "tv_privacy_policy").contains("<h3>隐私政策</h3>"));
    }

    /** Taps the link and gives the HTML the opened page shows. */
    static String shown(Activity login, String link) throws InterruptedException {
        login.findViewById(id(login, link)).performClick();
        // The click only records the start; the page is then built from that intent.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(UserAgreementDetailActivity.class.getName(), next.getComponent().getClassName());
        Activity page = DetailStart.open(Robolectric.buildActivity(UserAgreementDetailActivity.class, next));
        WebView web = page.findViewById(id(page, "wb_user_agreement_content"));
        // At most 40 rounds of 100 ms sleep and 300 ms looper time, until the shadow has a
        // loadDataWithBaseURL call.
        for (int i = 0; i < 40 && shadowOf(web).getLastLoadDataWithBaseURL() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        // Gives the data of the last such call, which is the HTML string itself.
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    static int id(Activity a, String name) {
        // Resolves a view id by its resource name in the activity's package.
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }
}
