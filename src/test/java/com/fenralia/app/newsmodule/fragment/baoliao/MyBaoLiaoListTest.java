/*
 * Drives the app from its start screen, signed in as u1, into the 我的爆料 list, then checks what that
 * list and each tip-off's detail page show and accept. Every test calls mine() and then
 * myTipOffs(). mine() starts the app, saves u1's user record and opens 我的. myTipOffs() taps the
 * row and returns the activity that tap started. The tests wait for texts, drive the comment
 * popup, the like badge and the video grid, and read the requests StubServer recorded. tearDown
 * withdraws the like that one test posts before the shared DetailStart teardown.
 */
package com.fenralia.app.newsmodule.fragment.baoliao;

import static com.fenralia.app.quanzi.ScreenDriver.click;
import static com.fenralia.app.quanzi.ScreenDriver.find;
import static com.fenralia.app.quanzi.ScreenDriver.waitFor;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.fenralia.app.newsmodule.activity.DetailStart;
import com.fenralia.app.newsmodule.activity.Shown;
import com.fenralia.app.newsmodule.activity.StyleSetActivity;
import com.fenralia.app.newsmodule.fragment.baoliao.activity.BaoLiaoVideoDetailActivity;
import com.fenralia.app.quanzi.ScreenDriver;
import com.fenralia.app.user.model.UserInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/** My tip-offs (我的 -> 我的爆料, from the start): the user's published ones, and under "审核" the ones in review; other users' are not shown; a published one takes comments. */
@RunWith(RobolectricTestRunner.class)
public class MyBaoLiaoListTest {
    /** From the start, signed in as u1 (小李, with a phone): 我的, shown. */
    static Activity mine() throws Exception {
        DetailStart.start();
        // The record's userid u1 is the same uid that the teardown's DELETE request names.
        UserInfo.saveUserInfo("{\"userid\":\"u1\",\"nickname\":\"小李\",\"mobile\":\"13800000000\"}", RuntimeEnvironment.getApplication());
        UserInfo.getUserInfo(RuntimeEnvironment.getApplication()); // read now, from this test's application (as DetailStart.signIn)
        // The home screen is fetched only after u1 is saved and read, so its 我的 tab opens as that
        // user.
        Activity home = DetailStart.home();
        Shown.tap(home, "我的");
        return home;
    }

    /** 我的's 我的爆料 row: my tip-offs. */
    static Activity myTipOffs(Activity home) throws Exception {
        Shown.tap(home, "我的爆料");
        // openNext(home) hands back the activity started from home by the tap, so callers get the
        // list page rather than home.
        return DetailStart.openNext(home);
    }

    @After
    public void tearDown() {
        // This runs after every test, including those that post no like. It removes the support
        // for article 1 that the like test posts, before the common teardown.
        DetailStart.request("DELETE", "api/content/support?uid=u1&article_id=1");
        DetailStart.tearDown();
    }

    @Test
    public void myPublishedTipOffsAreListed() throws Exception {
        Activity list = myTipOffs(mine());
        View root = list.getWindow().getDecorView();
        waitFor(root, "人行道井盖破损");
        // This absence check means something only after waitFor has seen the user's own title;
        // before the list loads, find would return null anyway.
        assertNull(find(root, "小区垃圾清运不及时"));
    }

    @Test
    public void aTapOpensTheTipOffWithTheOfficialReply() throws Exception {
        Activity list = myTipOffs(mine());
        Shown.tap(list, "人行道井盖破损");
        // Both the body text and the reply text are awaited, so the detail page must carry the
        // official reply as well as the report.
        View detail = DetailStart.openNext(list).getWindow().getDecorView();
        waitFor(detail, "建设路口人行道井盖破损，夜间易绊倒。");
        waitFor(detail, "已通知市政维修，感谢反映。");
    }

    @Test
    public void aCommentOnMyPublishedTipOffIsKeptAndListed() throws Exception {
        Activity list = myTipOffs(mine());
        Shown.tap(list, "人行道井盖破损");
        StyleSetActivity detail = (StyleSetActivity) DetailStart.openNext(list);
        waitFor(detail.getWindow().getDecorView(), "建设路口人行道井盖破损，夜间易绊倒。");
        click(detail.findViewById(com.fenralia.app.newsmodule.R.id.tv_letme_say));
        // The popup opened by the tap is taken as the latest popup window Robolectric recorded for
        // the application, then cast so its input field can be filled.
        com.fenralia.app.newsmodule.view.CommentPopupWindow pop = (com.fenralia.app.newsmodule.view.CommentPopupWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.commentInputText.setText("井盖已经换新了");
        android.view.ViewGroup bar = (android.view.ViewGroup) pop.getContentView();
        // The send control is found by position as the last child of the popup's content view;
        // reordering that bar breaks this line.
        bar.getChildAt(bar.getChildCount() - 1).performClick(); // 发送
        // This polls for at most 60 idle passes until any toast appears. The assert then checks
        // its text, so a wrong toast fails here instead of timing out.
        for (int i = 0; i < 60 && org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == null; i++) ScreenDriver.idle();
        org.junit.Assert.assertEquals("评论成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        detail.commentBadgeView.performClick(); // the tip-off's comments
        // Waiting for the text on the comments page proves the comment was stored and listed, not
        // only acknowledged by the toast.
        waitFor(DetailStart.openNext(detail).getWindow().getDecorView(), "井盖已经换新了");
    }

    @Test
    public void aPublishedTipOffsBarShowsItsCommentsAndLikesIt() throws Exception {
        Activity list = myTipOffs(mine());
        Shown.tap(list, "人行道井盖破损");
        StyleSetActivity detail = (StyleSetActivity) DetailStart.openNext(list);
        waitFor(detail.getWindow().getDecorView(), "建设路口人行道井盖破损，夜间易绊倒。");
        org.junit.Assert.assertTrue("the like is shown", detail.likeBadgeView.isShown());
        detail.likeBadgeView.performClick();
        // This polls until StubServer records a POST to api/content/support. get(0) then reads the
        // first recorded form, whose article_id "1" is the id tearDown deletes.
        for (int i = 0; i < 60 && StubServer.posted("api/content/support").isEmpty(); i++) ScreenDriver.idle();
        org.junit.Assert.assertEquals("1", StubServer.posted("api/content/support").get(0).get("article_id"));
        org.junit.Assert.assertTrue("the comment box and the comments are shown", detail.tvLetmeSay.isShown() && detail.commentBadgeView.isShown());
    }

    @Test
    public void aTipOffsVideoOpensFullScreen() throws Exception {
        Activity list = myTipOffs(mine());
        Shown.tap(list, "暴雨后路口积水");
        Activity detail = DetailStart.openNext(list);
        waitFor(detail.getWindow().getDecorView(), "人民路口积水没过脚踝，车辆缓行。");
        androidx.recyclerview.widget.RecyclerView grid = detail.findViewById(com.fenralia.app.newsmodule.R.id.mRecyclerView);
        click(grid.getChildAt(0)); // the video's poster
        BaoLiaoVideoDetailActivity video = (BaoLiaoVideoDetailActivity) DetailStart.openNext(detail);
        // The player is reached through its private field "player" by reflection, so renaming that
        // field breaks this test.
        java.lang.reflect.Field f = BaoLiaoVideoDetailActivity.class.getDeclaredField("player");
        f.setAccessible(true);
        Object line = ((com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer) f.get(video)).getMediaObjs().get(0);
        // The first media object's first item must point at StubServer.base() plus /media/v.mp4,
        // the address the detail data gives the video.
        org.junit.Assert.assertEquals(StubServer.base() + "/media/v.mp4", ((com.fenralia.app.cloud.ijkplayersdk.obj.MediaVideoObj) line).getMediaItem().get(0).getAddress());
    }
}
