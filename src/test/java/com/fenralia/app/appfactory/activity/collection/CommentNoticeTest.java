/*
 * Checks that the logged-in user's comments are listed with their article, both on
 * MyCommentActivity and on UserHomepageActivity, and that the 我的 tab leads to the homepage and on
 * to the profile editor. setUp logs in user 1001 and posts one comment through
 * MyCollectionTest.post, so each page has a comment to load. mine waits until a page's list
 * adapter holds at least one row besides its header and footer, then returns the first
 * UserCommentitem. The idle, post and id helpers are borrowed from MyCollectionTest.
 */
package com.fenralia.app.appfactory.activity.collection;

import static com.fenralia.app.appfactory.activity.collection.MyCollectionTest.idle;
import static com.fenralia.app.appfactory.activity.collection.MyCollectionTest.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alveto.appfactnet.basic.AppfacNetSDK;
import com.fenralia.app.appfactory.activity.sign.NewUserProfileActivity;
import com.fenralia.app.appfactory.activity.sign.UserHomepageActivity;
import com.fenralia.app.newsmodule.activity.DetailStart;
import com.fenralia.app.newsmodule.activity.Shown;
import com.fenralia.app.newsmodule.model.UserCommentitem;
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

/** My comments, listed by the 评论 shortcut and on my homepage. */
@RunWith(RobolectricTestRunner.class)
public class CommentNoticeTest {
    @Before
    public void setUp() throws Exception {
        StubServer.start(18080);
        StubServer.reset();
        AppfacNetSDK.init(RuntimeEnvironment.getApplication(), true);
        DataInvokeUtil.initVariable(RuntimeEnvironment.getApplication());
        // The saved user's id 1001 matches the uid of the comment posted below, so the comment
        // counts as this user's.
        UserInfo.saveUserInfo("{\"userid\":\"1001\",\"token\":\"tk-1001-a\",\"nickname\":\"读者小林\"}", RuntimeEnvironment.getApplication());
        // my comment (the server's comment 900000)
        post("api/comment", "id=20100&type=1&uid=1001&nickname=读者小林&content=支持");
    }

    @After
    public void tearDown() throws Exception {
        DetailStart.tearDown();
    }

    @Test
    public void myCommentsAreListedWithTheirArticle() throws Exception {
        MyCommentActivity page = DetailStart.open(Robolectric.buildActivity(MyCommentActivity.class)); // the header's 评论 shortcut
        // mine waits for the list to load, so the content can be read straight after the page
        // opens.
        assertEquals("支持", mine(page.findViewById(MyCollectionTest.id(page, "mCommentListView"))).getContent());
        Shown.tap(page, "全市冬季供暖全面启动"); // the commented article's title opens it
        // Tapping the title must start an activity; only its existence is checked.
        assertNotNull(shadowOf(page).getNextStartedActivity());
        // The homepage is opened without extras and shows the saved user's name and comments.
        UserHomepageActivity home = DetailStart.open(Robolectric.buildActivity(UserHomepageActivity.class)); // a tap on my profile header
        assertEquals("读者小林", ((TextView) home.findViewById(MyCollectionTest.id(home, "infoAuthorName"))).getText().toString());
        UserCommentitem mine = mine(home.findViewById(MyCollectionTest.id(home, "mCommentListView")));
        assertEquals("支持", mine.getContent());
        assertEquals("全市冬季供暖全面启动", mine.getTitle());
    }

    /** From the start: my name in 我的 opens my homepage, whose 编辑资料 opens my profile. */
    @Test
    public void myHomepagesEditOpensMyProfile() throws Exception {
        try {
            DetailStart.start();
            UserInfo.getUserInfo(RuntimeEnvironment.getApplication()); // 1001 (setUp), read in from this test's application
            Activity home = DetailStart.home();
            Shown.tap(home, "我的");
            Shown.tap(home, "读者小林");
            Activity mine = DetailStart.openNext(home);
            assertEquals(UserHomepageActivity.class, mine.getClass());
            Shown.tap(mine, "编辑资料");
            assertEquals(NewUserProfileActivity.class, DetailStart.openNext(mine).getClass());
        } finally {
            DetailStart.tearDown();
        }
    }

    static UserCommentitem mine(ListView view) throws Exception {
        ListAdapter list = view.getAdapter();
        // With one comment the adapter counts 3 rows: header, the comment and footer, so the loop
        // waits for at least 3, up to 40 rounds.
        for (int i = 0; i < 40 && (list == null || list.getCount() < 3); i++) { // XListView adds a header and a footer
            idle();
            list = view.getAdapter();
        }
        // Header and footer rows are not UserCommentitem, so the first row of that type is the
        // comment; null if none is found.
        for (int i = 0; i < list.getCount(); i++) if (list.getItem(i) instanceof UserCommentitem) return (UserCommentitem) list.getItem(i);
        return null;
    }
}
