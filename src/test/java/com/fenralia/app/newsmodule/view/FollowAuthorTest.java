package com.fenralia.app.newsmodule.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.DetailStart;
import com.fenralia.app.newsmodule.activity.Shown;
import com.fenralia.app.reslib.util.ModuleReferenceConfig;
import com.fenralia.app.spider.SpiderCollection;
import com.fenralia.app.user.model.UserInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import server.StubServer;

/** An article's author header: it shows whether the member follows the author, a tap follows; logged out a tap asks to log in. */
@RunWith(RobolectricTestRunner.class)
public class FollowAuthorTest {
    @After
    public void tearDown() {
        SpiderCollection.INSTANCE.getStatusMap().clear();
        DetailStart.tearDown();
    }

    private static FollowTextView header(Activity detail) throws Exception {
        assertTrue(DetailStart.shows(detail, "影像榆林").contains("影像榆林"));
        return ((BaseSpiderView) detail.findViewById(R.id.spiderView)).getSpiderFollow();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void tapOnTheAuthorsFollowButtonFollowsThem() throws Exception {
        // signed in as the login leaves it: the CMS token is asked for first
        UserInfo.saveUserInfo("{\"userid\":\"1001\",\"token\":\"tk-1001-a\",\"nickname\":\"读者小林\"}", RuntimeEnvironment.getApplication());
        FollowTextView follow = header(DetailStart.tap(DetailStart.start(), 20105, 1, "非遗文化展在市博物馆开幕"));
        DetailStart.until(() -> SpiderCollection.INSTANCE.getStatusMap().get("901") != null);
        assertEquals(Integer.valueOf(0), SpiderCollection.INSTANCE.getStatusMap().get("901"));
        assertEquals("＋ 关注", follow.getText().toString());
        // a detail page an earlier test left open may answer late and cache its own (signed-out) member: read ours again
        UserInfo.setFlag++;
        follow.performClick();
        DetailStart.until(follow::isSelected);
        assertEquals("已关注", follow.getText().toString());
        Map<String, Object> follows = (Map<String, Object>) ((Map<String, Object>) StubServer.data("lanmelor/attention")).get("follows");
        assertTrue(((List<Object>) follows.get("1001")).contains("901"));
    }

    /** The author's picture in the header takes an avatar's size: the article's title, body and bottom bar keep their room on the screen. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void theAuthorsPictureLeavesTheArticleItsRoom() throws Exception {
        Activity detail = DetailStart.tap(DetailStart.start(), 20105, 1, "非遗文化展在市博物馆开幕");
        ImageView headerPicture = ((BaseSpiderView) header(detail).getParent()).getSpiderImage();
        int avatar = Math.round(48 * detail.getResources().getDisplayMetrics().density);
        DetailStart.until(() -> headerPicture.getDrawable() != null);
        assertTrue("an avatar's size", headerPicture.isShown() && headerPicture.getHeight() > 0 && headerPicture.getHeight() <= avatar && headerPicture.getWidth() <= avatar);
        assertTrue(DetailStart.shown(detail.getWindow().getDecorView()).contains("记者从有关部门获悉，非遗文化展在市博物馆开幕。"));
        inView(Shown.text(detail, "非遗文化展在市博物馆开幕"));
        inView(detail.findViewById(R.id.linear_news_bottom_back_bar));
    }

    /** The view has a size and lies within the window. */
    static void inView(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        assertTrue(v + " shows in the window", v.isShown() && v.getWidth() > 0 && v.getHeight() > 0
                && at[0] >= 0 && at[1] >= 0 && at[0] + v.getWidth() <= v.getRootView().getWidth() && at[1] + v.getHeight() <= v.getRootView().getHeight());
    }

    @Test
    public void loggedOutTapAsksToLogIn() throws Exception {
        Activity detail = DetailStart.tap(DetailStart.start(), 20105, 1, "非遗文化展在市博物馆开幕");
        FollowTextView follow = header(detail);
        follow.performClick();
        DetailStart.idle(2);
        assertFalse(follow.isSelected());
        assertEquals("请先登录", String.valueOf(ShadowToast.getTextOfLatestToast()));
        Intent login = DetailStart.next(detail);
        assertEquals(ModuleReferenceConfig.LoginActivity, login.getComponent().getClassName());
    }
}
