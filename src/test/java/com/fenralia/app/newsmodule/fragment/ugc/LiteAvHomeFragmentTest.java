/*
 * Tests the short-video channel from two entries. ScreenDriver.channel opens the category 81 grid
 * directly. The other tests start the app, sign in as 1001 and tap through 小视频 into the swipe
 * player. Before any screen is built, setUp starts StubServer on a fixed port, resets it, and
 * initialises the network SDK and DataInvokeUtil with the test application. The player tests judge
 * layout by view bounds through inView, find the current page through a holder stored as a view
 * tag, and read the posted form fields from StubServer. tearDown removes the like on article 8002,
 * which survives resets.
 */
package com.fenralia.app.newsmodule.fragment.ugc;

import static com.fenralia.app.quanzi.ScreenDriver.click;
import static com.fenralia.app.quanzi.ScreenDriver.find;
import static com.fenralia.app.quanzi.ScreenDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.alveto.appfactnet.basic.AppfacNetSDK;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.DetailStart;
import com.fenralia.app.newsmodule.activity.Shown;
import com.fenralia.app.newsmodule.adaptor.comment.x.XCommentDialogFragment;
import com.fenralia.app.newsmodule.fragment.ugc.detail.LiteAvDetailActivity;
import com.fenralia.app.newsmodule.fragment.ugc.detail.LiteAvDetailAdapter;
import com.fenralia.app.quanzi.ScreenDriver;
import com.fenralia.app.reslib.util.DataInvokeUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

/** The short-video channel (category 81): a grid of the channel's videos with their play counts; a tap opens the swipe player at that video, whose comments take a new one. */
@RunWith(RobolectricTestRunner.class)
public class LiteAvHomeFragmentTest {
    @Before
    public void setUp() throws Exception {
        // The reset comes before every test, because the posted(...).get(0) reads below take the
        // first recorded request to be this test's.
        StubServer.start(18080);
        StubServer.reset();
        AppfacNetSDK.init(RuntimeEnvironment.getApplication(), true); // as the start does
        DataInvokeUtil.initVariable(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        DetailStart.request("DELETE", "api/content/support?uid=1001&article_id=8002"); // the server keeps likes across resets
        DetailStart.tearDown();
    }

    /** From the start: the player's video (its poster until it plays) fills the page under its controls; a like and a share are done by taps on them. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void thePlayerShowsTheVideoUnderItsControlsAndTakesALikeAndAShare() throws Exception {
        DetailStart.start();
        Activity home = DetailStart.home();
        DetailStart.signIn("1001", "读者小林");
        DetailStart.tapText(home, "小视频");
        DetailStart.tapText(home, "老街豆花制作过程");
        Activity player = DetailStart.openNext(home);
        ViewPager page = player.findViewById(R.id.mViewPager);
        // Integer maths: with a root 740 pixels tall the pager must be taller than 555 pixels, and
        // it must match the root's width exactly.
        assertTrue("the pager fills the page", page.getWidth() == page.getRootView().getWidth() && page.getHeight() > page.getRootView().getHeight() * 3 / 4);
        ImageView poster = null;
        // The pager keeps neighbouring pages as children too, so each child's holder is checked
        // against the current item. If none matches, poster stays null and inView fails.
        for (int i = 0; i < page.getChildCount(); i++) {
            LiteAvDetailAdapter.ViewHolder h = (LiteAvDetailAdapter.ViewHolder) page.getChildAt(i).getTag(R.id.lite_av_holder_id);
            if (h.getMPosition() == page.getCurrentItem()) poster = h.getBgIv();
        }
        inView(poster);
        // The poster must have a drawable and exactly the pager's height, meaning it covers the
        // whole page until the video plays.
        assertTrue("the poster shows over the page", poster.getDrawable() != null && poster.getHeight() == page.getHeight());
        // Each label must both be found and lie fully inside the window.
        for (String word : new String[]{"关注", "赞", "评论", "分享", "老街豆花制作过程 #美食探店", "说点什么吧…"}) inView(Shown.text(player, word));
        View avatar = player.findViewById(R.id.userIcon);
        inView(avatar);
        // This caps the avatar below one eighth of the pager's height; with a 740-pixel pager it
        // must be under 92 pixels.
        assertTrue("an avatar's size", avatar.getHeight() < page.getHeight() / 8);
        inView(player.findViewById(R.id.image_top_back));
        // the heart over 赞 likes the video: the count reads 1
        inView(player.findViewById(R.id.likeImage));
        player.findViewById(R.id.likeImage).performClick();
        // Shown.text finding "1" is the like count after the tap.
        Shown.text(player, "1");
        // The recorded support request carries 8002, the same id tearDown deletes.
        assertEquals("8002", StubServer.posted("api/content/support").get(0).get("article_id"));
        // 分享 opens the share panel; 复制链接 copies the video's page
        Shown.tap(player, "分享");
        Dialog panel = ShadowDialog.getLatestDialog();
        Shown.tap(panel.getWindow().getDecorView(), "复制链接");
        ClipboardManager clip = (ClipboardManager) player.getSystemService(Context.CLIPBOARD_SERVICE);
        // The assertion message is the clip's string form, so a failure shows what was actually
        // copied; the copied text need only start with the page address.
        assertTrue(String.valueOf(clip.getPrimaryClip()), clip.getPrimaryClip().getItemAt(0).getText().toString().startsWith(StubServer.base() + "/v/8002.html"));
    }

    /** The view has a size and lies within the window. */
    static void inView(View v) {
        // getLocationInWindow fills this pair with the view's x and y in window pixels.
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // The view must be shown, have a non-zero size, and have both corners inside the root. For
        // example, x 300 with width 80 in a 360-wide root fails because 380 exceeds 360.
        assertTrue(v + " shows in the window", v.isShown() && v.getWidth() > 0 && v.getHeight() > 0
                && at[0] >= 0 && at[1] >= 0 && at[0] + v.getWidth() <= v.getRootView().getWidth() && at[1] + v.getHeight() <= v.getRootView().getHeight());
    }

    @Test
    public void theGridShowsTheVideosAndATapOpensThePlayerAtIt() throws Exception {
        // This opens category 81 in column 281 under the 小视频 title and returns the root view for
        // text searches.
        View root = ScreenDriver.channel("81", "281", "小视频");
        waitFor(root, "江边晨跑的人们");
        waitFor(root, "老街豆花制作过程");
        // The grid shows the play count in the server's wording, so the format is not built on the
        // client.
        waitFor(root, "107次播放"); // its play count as the server formats it
        click(find(root, "老街豆花制作过程"));
        // The player is not launched. The test only reads the next intent started from
        // ScreenDriver.host and checks its target class.
        Intent next = shadowOf(ScreenDriver.host).getNextStartedActivity();
        assertEquals(LiteAvDetailActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aCommentOnAShortVideoIsPostedAndListed() throws Exception {
        DetailStart.start();
        Activity home = DetailStart.home();
        DetailStart.signIn("1001", "读者小林");
        DetailStart.tapText(home, "小视频");
        DetailStart.tapText(home, "老街豆花制作过程");
        AppCompatActivity player = (AppCompatActivity) DetailStart.openNext(home);
        inView(player.findViewById(R.id.comment)); // the comment control over 评论
        player.findViewById(R.id.comment).performClick();
        // Two idle passes let the comments dialog fragment attach before it is looked up by its
        // "bottom" tag.
        DetailStart.idle(2);
        XCommentDialogFragment comments = (XCommentDialogFragment) player.getSupportFragmentManager().findFragmentByTag("bottom");
        // This row opens the fragment's commentPop, whose input field and send bar are used next.
        comments.requireView().findViewById(R.id.lemesaylinly).performClick();
        comments.commentPop.commentInputText.setText("豆花看着真香");
        ViewGroup bar = (ViewGroup) comments.commentPop.getContentView();
        // Send is again the last child of the popup's content bar.
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        // This waits until the new text is listed in the dialog. Only then are the posted id and
        // content checked against what was typed.
        DetailStart.until(() -> ScreenDriver.texts(comments.requireView()).contains("豆花看着真香"));
        assertEquals("8002", StubServer.posted("api/comment").get(0).get("id"));
        assertEquals("豆花看着真香", StubServer.posted("api/comment").get(0).get("content"));
        assertTrue(ScreenDriver.texts(comments.requireView()).toString(), ScreenDriver.texts(comments.requireView()).contains("豆花看着真香"));
    }
}
