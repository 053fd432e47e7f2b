/*
 * Runs on a phone-sized xxhdpi configuration. It installs a package so the share target counts as
 * present, then goes from 订阅 to the account page, its more panel and 海报分享. It checks the card's
 * texts on the panel and taps 微信好友. The share outcome is caught by a listener that records only
 * error messages into shared. The listener is registered just before that tap and removed in
 * tearDown.
 */
package com.fenralia.app.newsmodule.view;

import static com.fenralia.app.quanzi.ScreenDriver.click;
import static com.fenralia.app.quanzi.ScreenDriver.find;
import static com.fenralia.app.quanzi.ScreenDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.view.View;

import com.fenralia.app.newsmodule.activity.DetailStart;
import com.fenralia.app.newsmodule.activity.Shown;
import com.fenralia.app.share.SocialShareControl;
import com.lanmelor.activity.SubscribeMoreFragment;
import com.lanmelor.details.MediaAuthorDetailActivity;
import com.lanmelor.fragment.LanmeLorAttentionListTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** An account's 海报分享 from the start (订阅 -> the account -> more), on a phone: its card laid out on the configuration's template, then shared. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
public class PosterShareTest {
    private final List<String> shared = new ArrayList<>();
    /**
     * Completion and cancel record nothing, so any outcome other than one error leaves shared
     * different from the expected string.
     */
    private final SocialShareControl.SocialShareListener listener = new SocialShareControl.SocialShareListener() {
        public void shareComplete() {
        }

        public void shareCancel(String message) {
        }

        public void shareError(String message, Throwable throwable) {
            shared.add(message);
        }
    };

    @After
    public void tearDown() {
        // The listener is removed after each test so it is not called once this test has ended.
        SocialShareControl.removeSocialShareListener(listener);
        DetailStart.tearDown();
    }

    @Test
    public void theAccountsPosterIsLaidOnTheTemplateAndShared() throws Exception {
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm"; // the phone has WeChat
        // Robolectric's package manager now reports this package as installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weixin);
        View page = LanmeLorAttentionListTest.page("订阅", SubscribeMoreFragment.class);
        waitFor(page, "榆林乡村号");
        click(find(page, "榆林乡村号"));
        // The click only records an intent. opened(...) fetches it, and DetailStart.open builds
        // the account activity from it.
        MediaAuthorDetailActivity author = DetailStart.open(Robolectric.buildActivity(MediaAuthorDetailActivity.class, DetailStart.opened(MediaAuthorDetailActivity.class)));
        DetailStart.shows(author, "秋日红枣丰收季");
        assertTrue("more shows", author.mTitlebar_More.isShown());
        author.mTitlebar_More.performClick();
        Dialog panel = ShadowDialog.getLatestDialog();
        Shown.tap(panel.getWindow().getDecorView(), "海报分享");

        // the card in the template's card area shows the account's name, summary and first titles, each with room (as Shown.text asserts)
        for (String text : new String[]{"榆林乡村号", "乡村里的新鲜事", "枣农合作社建起烘干房", "秋日红枣丰收季"})
            Shown.text(panel.getWindow().getDecorView(), text);

        // The listener is added after the layout checks, so only the share tap's result lands in
        // shared.
        SocialShareControl.addSocialShareListener(listener);
        Shown.tap(panel.getWindow().getDecorView(), "微信好友");
        // Exactly one error must be recorded, and it must name the WEIXIN target.
        assertEquals("[share unavailable: WEIXIN]", shared.toString());
        assertTrue("the panel closes", !panel.isShowing());
    }
}
