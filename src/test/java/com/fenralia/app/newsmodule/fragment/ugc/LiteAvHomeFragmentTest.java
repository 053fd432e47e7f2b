package com.fenralia.app.newsmodule.fragment.ugc;

import static com.fenralia.app.quanzi.ScreenDriver.click;
import static com.fenralia.app.quanzi.ScreenDriver.find;
import static com.fenralia.app.quanzi.ScreenDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.alveto.appfactnet.basic.AppfacNetSDK;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.DetailStart;
import com.fenralia.app.newsmodule.adaptor.comment.x.XCommentDialogFragment;
import com.fenralia.app.newsmodule.fragment.ugc.detail.LiteAvDetailActivity;
import com.fenralia.app.quanzi.ScreenDriver;
import com.fenralia.app.reslib.util.DataInvokeUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/** The short-video channel (category 81): a grid of the channel's videos with their play counts; a tap opens the swipe player at that video, whose comments take a new one. */
@RunWith(RobolectricTestRunner.class)
public class LiteAvHomeFragmentTest {
    @Before
    public void setUp() throws Exception {
        StubServer.start(18080);
        StubServer.reset();
        AppfacNetSDK.init(RuntimeEnvironment.getApplication(), true); // as the start does
        DataInvokeUtil.initVariable(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        DetailStart.tearDown();
    }

    @Test
    public void theGridShowsTheVideosAndATapOpensThePlayerAtIt() throws Exception {
        View root = ScreenDriver.channel("81", "281", "小视频");
        waitFor(root, "江边晨跑的人们");
        waitFor(root, "老街豆花制作过程");
        waitFor(root, "107次播放"); // its play count as the server formats it
        click(find(root, "老街豆花制作过程"));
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
        player.findViewById(R.id.comment).performClick();
        DetailStart.idle(2);
        XCommentDialogFragment comments = (XCommentDialogFragment) player.getSupportFragmentManager().findFragmentByTag("bottom");
        comments.requireView().findViewById(R.id.lemesaylinly).performClick();
        comments.commentPop.commentInputText.setText("豆花看着真香");
        ViewGroup bar = (ViewGroup) comments.commentPop.getContentView();
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        DetailStart.until(() -> ScreenDriver.texts(comments.requireView()).contains("豆花看着真香"));
        assertEquals("8002", StubServer.posted("api/comment").get(0).get("id"));
        assertEquals("豆花看着真香", StubServer.posted("api/comment").get(0).get("content"));
        assertTrue(ScreenDriver.texts(comments.requireView()).toString(), ScreenDriver.texts(comments.requireView()).contains("豆花看着真香"));
    }
}
