package com.fenralia.app.newsmodule.fragment.baoliao;

import static com.fenralia.app.quanzi.ScreenDriver.click;
import static com.fenralia.app.quanzi.ScreenDriver.find;
import static com.fenralia.app.quanzi.ScreenDriver.waitFor;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alveto.appfactnet.basic.AppfacNetSDK;
import com.fenralia.app.newsmodule.fragment.baoliao.activity.BaoLiaoDetailActivity;
import com.fenralia.app.newsmodule.fragment.baoliao.activity.BaoLiaoVideoDetailActivity;
import com.fenralia.app.newsmodule.fragment.baoliao.activity.MyBaoLiaoListActivity;
import com.fenralia.app.quanzi.ScreenDriver;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.model.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/** My tip-offs: the user's published ones, and under "审核" the ones in review; other users' are not shown; a published one takes comments. */
@RunWith(RobolectricTestRunner.class)
public class MyBaoLiaoListTest {
    @Before
    public void setUp() throws Exception {
        StubServer.start(18080);
        StubServer.reset();
        AppfacNetSDK.init(RuntimeEnvironment.getApplication(), true); // as the start does
        DataInvokeUtil.initVariable(RuntimeEnvironment.getApplication());
        ScreenDriver.configure();
        UserInfo.saveUserInfo("{\"userid\":\"u1\",\"nickname\":\"小李\"}", RuntimeEnvironment.getApplication());
    }

    final java.util.List<org.robolectric.android.controller.ActivityController<?>> opened = new java.util.ArrayList<>();

    /** The screen the intent starts, shown (closed after the test). */
    <T extends Activity> T open(Class<T> cls, Intent intent) {
        org.robolectric.android.controller.ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    @After
    public void tearDown() {
        com.fenralia.app.newsmodule.activity.DetailStart.request("DELETE", "api/content/support?uid=u1&article_id=1");
        for (org.robolectric.android.controller.ActivityController<?> c : opened) c.pause().stop().destroy();
        UserInfo.loginOut(RuntimeEnvironment.getApplication());
        StubServer.reset();
    }

    @Test
    public void myPublishedTipOffsAreListed() throws Exception {
        Activity list = open(MyBaoLiaoListActivity.class, null);
        View root = list.getWindow().getDecorView();
        waitFor(root, "人行道井盖破损");
        assertNull(find(root, "小区垃圾清运不及时"));
    }

    @Test
    public void aTapOpensTheTipOffWithTheOfficialReply() throws Exception {
        Activity list = open(MyBaoLiaoListActivity.class, null);
        waitFor(list.getWindow().getDecorView(), "人行道井盖破损");
        click(find(list.getWindow().getDecorView(), "人行道井盖破损"));
        Intent next = shadowOf(list).getNextStartedActivity();
        View detail = open(BaoLiaoDetailActivity.class, next).getWindow().getDecorView();
        waitFor(detail, "建设路口人行道井盖破损，夜间易绊倒。");
        waitFor(detail, "已通知市政维修，感谢反映。");
    }

    @Test
    public void aCommentOnMyPublishedTipOffIsKeptAndListed() throws Exception {
        Activity list = open(MyBaoLiaoListActivity.class, null);
        waitFor(list.getWindow().getDecorView(), "人行道井盖破损");
        click(find(list.getWindow().getDecorView(), "人行道井盖破损"));
        com.fenralia.app.newsmodule.activity.StyleSetActivity detail = open(BaoLiaoDetailActivity.class, shadowOf(list).getNextStartedActivity());
        waitFor(detail.getWindow().getDecorView(), "建设路口人行道井盖破损，夜间易绊倒。");
        click(detail.findViewById(com.fenralia.app.newsmodule.R.id.tv_letme_say));
        com.fenralia.app.newsmodule.view.CommentPopupWindow pop = (com.fenralia.app.newsmodule.view.CommentPopupWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.commentInputText.setText("井盖已经换新了");
        android.view.ViewGroup bar = (android.view.ViewGroup) pop.getContentView();
        bar.getChildAt(bar.getChildCount() - 1).performClick(); // 发送
        for (int i = 0; i < 60 && org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == null; i++) ScreenDriver.idle();
        org.junit.Assert.assertEquals("评论成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        detail.commentBadgeView.performClick(); // the tip-off's comments
        waitFor(open(com.fenralia.app.newsmodule.adaptor.comment.x.XCommentActivity.class, shadowOf(detail).getNextStartedActivity()).getWindow().getDecorView(), "井盖已经换新了");
    }

    @Test
    public void aPublishedTipOffsBarShowsItsCommentsAndLikesIt() throws Exception {
        Activity list = open(MyBaoLiaoListActivity.class, null);
        waitFor(list.getWindow().getDecorView(), "人行道井盖破损");
        click(find(list.getWindow().getDecorView(), "人行道井盖破损"));
        com.fenralia.app.newsmodule.activity.StyleSetActivity detail = open(BaoLiaoDetailActivity.class, shadowOf(list).getNextStartedActivity());
        waitFor(detail.getWindow().getDecorView(), "建设路口人行道井盖破损，夜间易绊倒。");
        org.junit.Assert.assertTrue("the like is shown", detail.likeBadgeView.isShown());
        detail.likeBadgeView.performClick();
        for (int i = 0; i < 60 && StubServer.posted("api/content/support").isEmpty(); i++) ScreenDriver.idle();
        org.junit.Assert.assertEquals("1", StubServer.posted("api/content/support").get(0).get("article_id"));
        org.junit.Assert.assertTrue("the comment box and the comments are shown", detail.tvLetmeSay.isShown() && detail.commentBadgeView.isShown());
    }

    @Test
    public void aTipOffsVideoOpensFullScreen() throws Exception {
        Activity list = open(MyBaoLiaoListActivity.class, null);
        waitFor(list.getWindow().getDecorView(), "暴雨后路口积水");
        click(find(list.getWindow().getDecorView(), "暴雨后路口积水"));
        Activity detail = open(BaoLiaoDetailActivity.class, shadowOf(list).getNextStartedActivity());
        waitFor(detail.getWindow().getDecorView(), "人民路口积水没过脚踝，车辆缓行。");
        androidx.recyclerview.widget.RecyclerView grid = detail.findViewById(com.fenralia.app.newsmodule.R.id.mRecyclerView);
        click(grid.getChildAt(0)); // the video's poster
        Intent next = shadowOf(detail).getNextStartedActivity();
        BaoLiaoVideoDetailActivity video = open(BaoLiaoVideoDetailActivity.class, next);
        java.lang.reflect.Field f = BaoLiaoVideoDetailActivity.class.getDeclaredField("player");
        f.setAccessible(true);
        Object line = ((com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer) f.get(video)).getMediaObjs().get(0);
        org.junit.Assert.assertEquals(StubServer.base() + "/media/v.mp4", ((com.fenralia.app.cloud.ijkplayersdk.obj.MediaVideoObj) line).getMediaItem().get(0).getAddress());
    }
}
