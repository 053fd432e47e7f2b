/*
 * Drives the app's start in Robolectric against a stub server, one scenario per test. Where
 * needed, each test edits the stub's JSON, then launches HomeActivity and gets past the privacy
 * dialog. It then inspects the activity the start opens next, or checks that none opens. setUp
 * starts the server and grants permissions before each test, and tearDown closes the start's
 * pages. Tests that touch process-wide state, such as DataInvokeUtil.OpenAfpAdv or the MMKV cache,
 * do so at a set point around the launch; the flag is put back in a finally block.
 */
package com.ralrevo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.fenralia.app.appfactory.StartAdInfoActivity;
import com.fenralia.app.newsmodule.activity.Shown;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.DataInvokeUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import server.StubServer;

/** The program's start: privacy dialog, configuration (server, else bundled), forced update, the guide on a first start, home tabs. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityStartTest {
    /**
     * Titles of the four home tabs. Tests check them with containsAll, so their order and any
     * other texts on screen do not matter.
     */
    private static final List<String> TABS = Arrays.asList("首页", "视听", "帮办", "我的");

    @Before
    public void setUp() throws Exception {
        // Each test starts the stub server here; tests that need the offline path stop it
        // themselves after this.
        StartDriver.startServer();
        StartDriver.grantStartPermissions();
    }

    @After
    public void tearDown() {
        com.fenralia.app.newsmodule.activity.DetailStart.tearDown(); // the start's pages closed, so its late timers reach no later test
    }

    @Test
    public void agreeingToThePrivacyDialogLeadsToTheHomeTabsOfTheConfiguration() throws Exception {
        // First-run path: the privacy dialog must appear and its 同意 text is tapped. The start must
        // then open, within 60 000 ms, a home screen whose decor view shows all four tab titles.
        HomeActivity launcher = StartDriver.launch();
        Dialog dialog = StartDriver.privacyDialog();
        assertNotNull("first run shows the privacy dialog", dialog);
        Shown.tap(dialog.getWindow().getDecorView(), "同意");
        Intent home = StartDriver.waitForNextActivity(launcher, 60_000);
        assertNotNull("the home screen is opened", home);
        // Robolectric only records the started intent, so open builds that activity before its
        // views can be read.
        Activity shown = StartDriver.open(home);
        assertTrue(StartDriver.texts(shown.getWindow().getDecorView()).containsAll(TABS));
    }

    @Test
    public void decliningThePrivacyDialogFinishes() throws Exception {
        HomeActivity launcher = StartDriver.launch();
        // Tapping 不同意 must finish the launcher instead of going on with the start.
        Shown.tap(StartDriver.privacyDialog().getWindow().getDecorView(), "不同意");
        assertTrue(launcher.isFinishing());
    }

    /** The privacy dialog's 《用户协议》 opens the agreement page with the server's agreement; its back control closes it. */
    @Test
    public void thePrivacyDialogsAgreementLinkShowsTheAgreement() throws Exception {
        HomeActivity launcher = StartDriver.launch();
        Dialog dialog = StartDriver.privacyDialog();
        // The dialog's text view is looked up by resource name at run time rather than through a
        // generated id constant.
        TextView text = dialog.findViewById(dialog.getContext().getResources().getIdentifier("text_privacy", "id", dialog.getContext().getPackageName()));
        Spanned shown = (Spanned) text.getText();
        // Every clickable span is checked, and only the one covering exactly 《用户协议》 is clicked. If
        // none matches, nothing is started and the assertNotNull below fails.
        for (ClickableSpan link : shown.getSpans(0, shown.length(), ClickableSpan.class))
            if ("《用户协议》".contentEquals(shown.subSequence(shown.getSpanStart(link), shown.getSpanEnd(link)))) link.onClick(text); // a tap on it
        Intent page = StartDriver.nextStarted(launcher);
        assertNotNull(page);
        Activity agreement = StartDriver.open(page);
        Shown.text(agreement, "用户服务协议");
        // The page must show the stub's agreement text, not only its title.
        assertTrue(com.fenralia.app.newsmodule.activity.DetailStart.shows(agreement, "欢迎使用本客户端").contains("欢迎使用本客户端"));
        android.view.View back = agreement.findViewById(agreement.getResources().getIdentifier("image_back", "id", agreement.getPackageName()));
        // The back view must be shown and laid out with a nonzero size, so a user could actually
        // tap it, before it is clicked.
        assertTrue(back.isShown() && back.getWidth() > 0 && back.getHeight() > 0);
        back.performClick();
        assertTrue(agreement.isFinishing());
    }

    @Test
    public void withoutTheServerTheBundledConfigurationBuildsTheHome() throws Exception {
        // Stopping the server before launch forces the start onto its bundled configuration, and
        // the home must still show all four tabs.
        StubServer.stop();
        HomeActivity launcher = StartDriver.launch();
        // Here the dialog is passed by clicking its tv_i_known view by id rather than by tapping a
        // text.
        StartDriver.click(StartDriver.privacyDialog(), "tv_i_known");
        Intent home = StartDriver.waitForNextActivity(launcher, 60_000);
        assertNotNull(home);
        Activity shown = StartDriver.open(home);
        assertTrue(StartDriver.texts(shown.getWindow().getDecorView()).containsAll(TABS));
    }

    @Test
    public void aForcedUpdateStopsTheStart() throws Exception {
        // String.replace edits the stub's JSON as text. The stub must contain exactly "is_force":
        // 0 with that spacing, or nothing changes and the test fails.
        StubServer.put("api/configuration", StubServer.get("api/configuration").replace("\"is_force\": 0", "\"is_force\": 1"));
        HomeActivity launcher = StartDriver.launch();
        StartDriver.click(StartDriver.privacyDialog(), "tv_i_known");
        // With a forced update the start must not go on: no next activity may arrive within 15 000
        // ms, and the latest dialog must still be showing.
        assertNull(StartDriver.waitForNextActivity(launcher, 15_000));
        Dialog upgrade = ShadowDialog.getLatestDialog();
        assertNotNull(upgrade);
        assertEquals(true, upgrade.isShowing());
    }

    /** An ad type other than 1 or 2 with the build's AFP switch on and no ad position fetches no ad: the start goes on home. */
    @Test
    public void anAfpAdTypeWithoutAnAdPositionGoesHome() throws Exception {
        // Changing ad_type from 1 to 0 selects the ad path described above, where the type is
        // neither 1 nor 2.
        StubServer.put("api/configuration", StubServer.get("api/configuration").replace("\"ad_type\": 1", "\"ad_type\": 0"));
        HomeActivity launcher = StartDriver.launch();
        StartDriver.click(StartDriver.privacyDialog(), "tv_i_known");
        // The static flag is saved so the finally block can restore it for later tests in the same
        // process.
        boolean afp = DataInvokeUtil.OpenAfpAdv;
        DataInvokeUtil.OpenAfpAdv = true; // as a build whose open_afp_adv is 1 (set after the agreement, whose set-up reads the resource)
        try {
            Intent home = StartDriver.waitForNextActivity(launcher, 60_000);
            assertNotNull("the start does not wait on an ad it never asks for", home);
            Activity shown = StartDriver.open(home);
            assertTrue(StartDriver.texts(shown.getWindow().getDecorView()).containsAll(TABS));
        } finally {
            DataInvokeUtil.OpenAfpAdv = afp;
        }
    }

    /** A cached configuration read again with its second-level navigation keeps the spaces inside its texts. */
    @Test
    public void aCachedConfigurationKeepsTheSpacesInItsTexts() throws Exception {
        DataInvokeUtil.initVariable(org.robolectric.RuntimeEnvironment.getApplication()); // as the start does (the server's address)
        // The stub's configuration is parsed and its app_summary given inner spaces, which is the
        // case being checked.
        org.json.JSONObject cached = new org.json.JSONObject(StubServer.get("api/configuration"));
        cached.getJSONObject("data").put("app_summary", "本地新闻 广播电视 便民服务");
        // A one-element array lets the anonymous callback set the flag, because inner classes may
        // only capture effectively final locals.
        boolean[] done = {false};
        // loadAllSecondNav is driven directly with the edited JSON. onAllReady and onFailed both
        // end the wait; onBaseReady does not.
        new com.fenralia.app.appfactory.utils.ServerConfigRx().loadAllSecondNav(cached, new com.fenralia.app.appfactory.utils.ServerConfigRx.ConfigSecondNavCallBack() {
            @Override
            public void onBaseReady(org.json.JSONObject jsonObject) {
            }

            @Override
            public void onAllReady(org.json.JSONObject jsonObject) {
                done[0] = true;
            }

            @Override
            public void onFailed() {
                done[0] = true;
            }
        }, true);
        // The wait needs both a finished callback and the stored app_summary to match, so a
        // failure alone does not end it.
        com.fenralia.app.newsmodule.activity.DetailStart.until(() -> done[0] && "本地新闻 广播电视 便民服务".equals(AppFactoryGlobalConfig.getAppServerConfigInfo(org.robolectric.RuntimeEnvironment.getApplication()).app_summary));
        assertEquals("本地新闻 广播电视 便民服务", AppFactoryGlobalConfig.getAppServerConfigInfo(org.robolectric.RuntimeEnvironment.getApplication()).app_summary);
    }

    /** A start without the server builds the home from the cached configuration, whose texts keep their spaces. */
    @Test
    public void aStartFromTheCachedConfigurationKeepsTheSpacesInItsTexts() throws Exception {
        // The cached JSON is built from the stub's text while the server is still up; the server
        // is stopped only afterwards.
        org.json.JSONObject cached = new org.json.JSONObject(StubServer.get("api/configuration"));
        cached.getJSONObject("data").put("app_summary", "本地新闻 广播电视 便民服务");
        StubServer.stop();
        HomeActivity launcher = StartDriver.launch();
        // The cache entry is written after the launch and before the agreement. It is therefore in
        // MMKV's default store when the start, going on after the agreement, reads its
        // configuration without a server.
        com.tencent.mmkv.MMKV.defaultMMKV().putString("CACHE_CONFIGURATION", cached.toString());
        StartDriver.click(StartDriver.privacyDialog(), "tv_i_known");
        assertNotNull(StartDriver.waitForNextActivity(launcher, 60_000));
        assertEquals("本地新闻 广播电视 便民服务", AppFactoryGlobalConfig.getAppServerConfigInfo(launcher).app_summary);
    }

    /** A first start whose configuration lists guide images shows the guide (need_guideimg 1); its end, 马上体验 under its one image, goes home. */
    @Test
    public void aFirstStartWithGuideImagesShowsTheGuideWhoseEndGoesHome() throws Exception {
        // The empty guide_img list is replaced by one image served by the stub, so the first start
        // takes the guide branch.
        StubServer.put("api/configuration", StubServer.get("api/configuration").replace("\"guide_img\": []", "\"guide_img\": [\"" + StubServer.base() + "/img/start.png\"]"));
        HomeActivity launcher = StartDriver.launch();
        StartDriver.click(StartDriver.privacyDialog(), "tv_i_known");
        Intent next = StartDriver.waitForNextActivity(launcher, 60_000);
        assertNotNull(next);
        // The next activity must be the guide, not the home.
        assertEquals("com.fenralia.app.appfactory.activity.home.GuideActivity", next.getComponent().getClassName());
        Activity guide = StartDriver.open(next);
        ViewPager pages = guide.findViewById(guide.getResources().getIdentifier("guideSwitch", "id", guide.getPackageName()));
        // One listed image gives exactly one pager page, so the first page is also the last.
        assertEquals(1, pages.getAdapter().getCount());
        ImageView image = (ImageView) pages.getChildAt(0);
        // Polls in 300 ms idle steps while more(i, 40) allows. It stops once the image holds a
        // bitmap other than the shared default loading drawable, meaning the downloaded picture
        // has replaced the placeholder.
        for (int i = 0; StartDriver.more(i, 40) && !(image.getDrawable() instanceof BitmapDrawable && image.getDrawable() != AppFactoryGlobalConfig.getDefaultImageLoadDrawable()); i++)
            StartDriver.idle(Duration.ofMillis(300));
        assertTrue("the guide's image is shown", image.getDrawable() instanceof BitmapDrawable && image.getDrawable() != AppFactoryGlobalConfig.getDefaultImageLoadDrawable());
        TextView end = guide.findViewById(guide.getResources().getIdentifier("mashangtiyan", "id", guide.getPackageName()));
        assertTrue(end.isShown());
        assertEquals("马上体验", end.getText().toString());
        // Clicking the end control must start AppHome21Style.
        end.performClick();
        Intent home = StartDriver.nextStarted(guide);
        assertNotNull(home);
        assertEquals("com.fenralia.app.nav2.AppHome21Style", home.getComponent().getClassName());
    }

    /** A tap on the start ad opens its page as the start goes on; the page's result (10086) decides the start once, opening the home one time. */
    @Test
    public void theStartAdsPageResultOpensTheHomeOnce() throws Exception {
        // The start ad is given a turn_url on the stub server, so the ad has a page to open.
        StubServer.put("api/start-ad", StubServer.get("api/start-ad").replace("\"turn_url\": \"\"", "\"turn_url\": \"" + StubServer.base() + "/ad.html\""));
        HomeActivity launcher = StartDriver.launch();
        StartDriver.click(StartDriver.privacyDialog(), "tv_i_known");
        View ad = null;
        // Polls in 100 ms steps while more(i, 200) allows, until a shown, clickable ad image
        // appears among the launcher's views.
        for (int i = 0; StartDriver.more(i, 200) && ad == null; i++) {
            ad = shownAd(launcher.getWindow().getDecorView());
            if (ad == null) StartDriver.idle(Duration.ofMillis(100));
        }
        assertNotNull("the start ad shows", ad);
        ad.performClick();
        Intent adPage = null;
        // Drains the launcher's queue of started intents, keeping the last one for
        // StartAdInfoActivity and dropping the rest.
        for (Intent next; (next = shadowOf(launcher).getNextStartedActivity()) != null; )
            if (next.getComponent().getClassName().equals(StartAdInfoActivity.class.getName())) adPage = next;
        assertNotNull("the ad's page is opened", adPage);
        // Delivers RESULT_OK for that intent as if the ad page had returned. Idling with zero
        // duration then runs whatever the result posted.
        shadowOf(launcher).receiveResult(adPage, Activity.RESULT_OK, null);
        StartDriver.idle(Duration.ZERO);
        List<String> started = new ArrayList<>();
        // Collects everything started after the result. The list must be exactly one
        // AppHome21Style, so a second home start would fail it.
        for (Intent next; (next = shadowOf(launcher).getNextStartedActivity()) != null; ) started.add(next.getComponent().getClassName());
        assertEquals(Collections.singletonList("com.fenralia.app.nav2.AppHome21Style"), started);
    }

    /** The shown start ad's picture that a tap opens. */
    private static View shownAd(View v) {
        // A match needs the ad image id, visibility and a click listener. The search is
        // depth-first and returns the first match, or null when there is none.
        if (v.getId() == R.id.adImageView && v.isShown() && v.hasOnClickListeners()) return v;
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            View f = shownAd(((android.view.ViewGroup) v).getChildAt(i));
            if (f != null) return f;
        }
        return null;
    }
}
