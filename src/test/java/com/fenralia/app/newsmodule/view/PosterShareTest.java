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

/** An account's 海报分享 from the start (订阅 -> the account -> more): its card laid out on the configuration's template, then shared. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class PosterShareTest {
    private final List<String> shared = new ArrayList<>();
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
        SocialShareControl.removeSocialShareListener(listener);
        DetailStart.tearDown();
    }

    @Test
    public void theAccountsPosterIsLaidOnTheTemplateAndShared() throws Exception {
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm"; // the phone has WeChat
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weixin);
        View page = LanmeLorAttentionListTest.page("订阅", SubscribeMoreFragment.class);
        waitFor(page, "榆林乡村号");
        click(find(page, "榆林乡村号"));
        MediaAuthorDetailActivity author = DetailStart.open(Robolectric.buildActivity(MediaAuthorDetailActivity.class, DetailStart.opened(MediaAuthorDetailActivity.class)));
        DetailStart.shows(author, "秋日红枣丰收季");
        assertTrue("more shows", author.mTitlebar_More.isShown());
        author.mTitlebar_More.performClick();
        Dialog panel = ShadowDialog.getLatestDialog();
        Shown.tap(panel.getWindow().getDecorView(), "海报分享");

        // the card stands in the template's card area, over the template's picture
        View name = Shown.text(panel.getWindow().getDecorView(), "榆林乡村号");
        View poster = name;
        while (!(poster instanceof PosterShareView)) poster = (View) poster.getParent();
        View card = poster;
        for (View v = name; v != poster; v = (View) v.getParent()) card = v;
        assertEquals(285 - 15, card.getWidth());
        assertEquals(15, card.getLeft() - ((PosterShareView) poster).getBgImage().getLeft());

        SocialShareControl.addSocialShareListener(listener);
        Shown.tap(panel.getWindow().getDecorView(), "微信好友");
        assertEquals("[share unavailable: WEIXIN]", shared.toString());
        assertTrue("the panel closes", !panel.isShowing());
    }
}
