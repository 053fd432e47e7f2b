/*
 * Runs the organisation features from the app's start. mine() signs in as 1001, opens the home
 * activity and taps 我的. It then waits for the user-centre list, finds the 我的组织 row among its
 * groups, clicks it through the user-centre fragment, and builds the YunFuMineActivity that click
 * started. From there the tests cover the message list and agreeing to a join request, walking an
 * organisation's levels, and changing it: a member added, a rename, a member removed and the
 * organisation left. A third test runs a member search with no match. Screens started for a result
 * are built by hand, their results are handed back with receiveResult, and the server's recorded
 * posts are checked for the ids sent.
 */
package com.torvarex.project.yunfu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.appfactory.adaptor.NewUserCenterRecyclerAdaptor;
import com.fenralia.app.model.H5LinkItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.DetailStart;
import com.fenralia.app.newsmodule.activity.Shown;
import com.fenralia.app.quanzi.ScreenDriver;
import com.fenralia.app.reslib.util.HomePageEntrance;
import com.fenralia.app.user.model.UserInfo;
import com.lanmelor.activity.MySubscribeActivityTest;
import com.torvarex.project.yunfu.fragment.YunFuOrgMsgListFragment;
import com.torvarex.project.yunfu.model.OrgMsgListItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import server.StubServer;

/** Organisation membership from the start: the user centre's 我的组织 row lists my organisation messages; a join request is agreed to from its detail. */
@RunWith(RobolectricTestRunner.class)
public class YunFuMineTest {
    @After
    public void tearDown() {
        DetailStart.tearDown(); // the start's pages closed, so its late timers reach no later test
    }

    /**
     * Depth-first over the fragments and their child managers, where the first match wins and null
     * means none. The isAdded check guards the child lookup, because getChildFragmentManager
     * throws for a fragment that is not attached to a host.
     */
    static Fragment find(FragmentManager fm, Class<?> cls) {
        for (Fragment f : fm.getFragments()) {
            if (cls.isInstance(f)) return f;
            Fragment c = f.isAdded() ? find(f.getChildFragmentManager(), cls) : null;
            if (c != null) return c;
        }
        return null;
    }

    /** From the start, signed in as 1001: the user centre's 我的组织 row opens the organisation screen. */
    static FragmentActivity mine() throws Exception {
        // The user info is saved before the start runs, so the home opens signed in as 1001.
        UserInfo.saveUserInfo("{\"userid\":\"1001\",\"token\":\"tk-1001-a\",\"nickname\":\"读者小林\"}", RuntimeEnvironment.getApplication());
        Intent i = HomePageEntrance.getHomeActivity(DetailStart.start());
        Activity home = DetailStart.open(Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i));
        DetailStart.idle(10);
        View root = home.getWindow().getDecorView();
        ScreenDriver.click(ScreenDriver.find(root, "我的"));
        RecyclerView rows = null;
        // Up to 30 single idles, until the user-centre list exists and has rows. The list is
        // looked up again each round because the tab's view may not exist yet.
        for (int k = 0; k < 30 && (rows == null || rows.getAdapter().getItemCount() == 0); k++) {
            DetailStart.idle(1);
            rows = root.findViewById(R.id.otherFunctionList);
        }
        H5LinkItem row = null;
        // Every group's items are scanned. The last item titled 我的组织 is kept, and row stays null
        // if there is none.
        for (H5LinkItem.UserCenterH5linkData group : ((NewUserCenterRecyclerAdaptor<?>) rows.getAdapter()).getmContentListData())
            for (H5LinkItem item : group.getH5LinkItems()) if ("我的组织".equals(item.getTitle())) row = item;
        // The click goes through the user-centre fragment's onItemClick with a null view and
        // position 0, so the item argument carries the row.
        MySubscribeActivityTest.userCentre(((FragmentActivity) home).getSupportFragmentManager()).onItemClick(null, 0, row);

        // DetailStart.opened returns the intent the click started for YunFuMineActivity, and that
        // activity is then built from it.
        return DetailStart.open(Robolectric.buildActivity(YunFuMineActivity.class, DetailStart.opened(YunFuMineActivity.class)));
    }

    @Test
    public void myMessagesAndAgreeingToAJoinRequest() throws Exception {
        FragmentActivity mine = mine();
        DetailStart.idle(3);
        YunFuOrgMsgListFragment list = (YunFuOrgMsgListFragment) find(mine.getSupportFragmentManager(), YunFuOrgMsgListFragment.class);
        // The messages load asynchronously, so their content is read only once the adapter has
        // rows.
        DetailStart.until(() -> list.getAdapter().getItemCount() > 0);
        List<String> shown = new ArrayList<>();
        for (OrgMsgListItem m : list.getAdapter().getData()) shown.add(m.content);
        // List equality also checks order: the join request comes first, then the notice of having
        // joined.
        assertEquals(Arrays.asList("王小明申请加入榆林日报社", "您已加入榆阳区融媒体中心"), shown);

        // the join request's detail (its log), read, then agreed to
        // (the row's tap, as the list's item listener makes it)
        JoinOrgMsgDetailActivity.Companion.startActivity(mine, list.getAdapter().getData().get(0));
        Activity page = DetailStart.open(Robolectric.buildActivity(JoinOrgMsgDetailActivity.class, DetailStart.opened(JoinOrgMsgDetailActivity.class)));
        // Opening the detail posts a read-message. The test waits for that post before waiting for
        // the log text.
        DetailStart.until(() -> !StubServer.posted("api/member/org-structure/read-message").isEmpty());
        DetailStart.until(() -> DetailStart.shown(page.getWindow().getDecorView()).contains("王小明提交了加入申请"));
        List<String> texts = new ArrayList<>();
        for (android.widget.TextView t : com.lanmelor.fragment.LanmeLorAttentionListTest.views(page.getWindow().getDecorView(), android.widget.TextView.class)) texts.add(t.getText().toString());
        assertTrue(texts.toString(), texts.contains("王小明申请加入榆林日报社") && texts.toString().contains("王小明提交了加入申请"));
        // the request's two answers show with their words
        View refuse = ScreenDriver.find(page.getWindow().getDecorView(), "拒绝"), agree = ScreenDriver.find(page.getWindow().getDecorView(), "同意");
        // A width and height above zero show that both buttons were laid out, not merely present
        // in the tree.
        assertTrue(refuse != null && refuse.getWidth() > 0 && refuse.getHeight() > 0 && agree != null && agree.getWidth() > 0 && agree.getHeight() > 0);
        agree.performClick();
        DetailStart.until(() -> !StubServer.posted("api/member/org-structure/deal-opration").isEmpty());
        // The first post recorded for deal-opration holds the agree's form fields, with the
        // request's id and its user_status.
        Map<String, String> sent = StubServer.posted("api/member/org-structure/deal-opration").get(0);
        assertEquals("501", sent.get("id"));
        assertEquals("1", sent.get("user_status"));
        // The had_agree view turns visible only once the post has been answered, so the wait
        // covers the round trip.
        DetailStart.until(() -> page.findViewById(R.id.had_agree).getVisibility() == View.VISIBLE); // the server's answer
        assertEquals(View.VISIBLE, page.findViewById(R.id.had_agree).getVisibility());
    }

    /** 我的组织's page: my organisations; one by its levels (crumbs), sub-organisations and members; a member added, the organisation renamed, a member removed, the organisation left. */
    @Test
    public void myOrganisationByItsLevelsAndMembers() throws Exception {
        FragmentActivity mine = mine();
        Shown.tap(mine, "我的组织"); // the tab: the pager turns from the messages to my organisations
        // The first message's text disappearing shows that the pager has left the messages page.
        DetailStart.until(() -> !DetailStart.shown(mine.getWindow().getDecorView()).contains("王小明申请加入榆林日报社"));
        Shown.tap(mine, "榆林日报社");
        // Each level's crumb is its name preceded by " > ". Tapping the crumb for 榆林日报社 later
        // takes the view back up a level.
        Shown.text(mine, " > 榆林日报社");
        Shown.text(mine, "摄影部");
        Shown.tap(mine, "编辑部"); // a level down: its member
        Shown.text(mine, " > 编辑部");
        Shown.text(mine, "山城记者");
        Shown.tap(mine, " > 榆林日报社"); // up again by its crumb
        DetailStart.until(() -> !DetailStart.shown(mine.getWindow().getDecorView()).contains("山城记者"));

        // a member added: the tenant's members, one chosen, 确定
        Shown.tap(mine, "添加成员");
        // The recorded IntentForResult keeps the request intent, so the same intent can be passed
        // to receiveResult below.
        ShadowActivity.IntentForResult asked = shadowOf(mine).getNextStartedActivityForResult();
        AddMemberActivity add = DetailStart.open(Robolectric.buildActivity(AddMemberActivity.class, asked.intent));
        Shown.tap(add, "山城记者");
        // Chosen members are held by user id, so the wait is for 1002 to be among them.
        DetailStart.until(() -> add.getMemberListAdapter().getChoosedMember().contains("1002")); // the server let the member join
        Shown.tap(add, "确定");
        // Waiting for the activity to finish after 确定 ensures its result is set before it is
        // handed back.
        DetailStart.until(add::isFinishing);
        assertEquals("1002", StubServer.posted("api/member/org-structure/batch-save").get(0).get("user_ids"));
        shadowOf(mine).receiveResult(asked.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        Shown.text(mine, "山城记者");

        // renamed: the editor hands the new name back
        Shown.tap(mine, "修改名称");
        // asked now holds the rename's request, so it must be read after the 修改名称 tap.
        asked = shadowOf(mine).getNextStartedActivityForResult();
        Activity edit = DetailStart.open(Robolectric.buildActivity(EditOrgNameActivity.class, asked.intent));
        Shown.field(edit, "请输入组织名称").setText("榆林日报社总社");
        Shown.tap(edit, "保存");
        DetailStart.until(edit::isFinishing);
        shadowOf(mine).receiveResult(asked.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        // The new crumb appears only after the editor's result has been handed back.
        Shown.text(mine, " > 榆林日报社总社");

        // a member removed
        Shown.tap(mine, "山城记者");
        Shown.tap(mine, "删除成员");
        DetailStart.until(() -> !DetailStart.shown(mine.getWindow().getDecorView()).contains("山城记者"));
        // The delete-org-member post names the removed user as be_user_id.
        assertEquals("1002", StubServer.posted("api/member/org-structure/delete-org-member").get(0).get("be_user_id"));

        // left: my organisations no longer hold it
        Shown.tap(mine, "退出组织");
        Shown.tap(mine, "确定退出");
        // After leaving, the other organisation remains on the list while the renamed one
        // disappears.
        Shown.text(mine, "榆阳区融媒体中心");
        DetailStart.until(() -> !DetailStart.shown(mine.getWindow().getDecorView()).contains("榆林日报社总社"));
        assertFalse(DetailStart.shown(mine.getWindow().getDecorView()).contains("榆林日报社总社"));
    }

    /** 添加成员's search: a keyword no member's name holds empties the list, so no earlier row looks like a match. */
    @Test
    public void aSearchThatMatchesNoMemberEmptiesTheList() throws Exception {
        FragmentActivity mine = mine();
        Shown.tap(mine, "我的组织");
        DetailStart.until(() -> !DetailStart.shown(mine.getWindow().getDecorView()).contains("王小明申请加入榆林日报社"));
        Shown.tap(mine, "榆林日报社");
        Shown.tap(mine, "添加成员");
        AddMemberActivity add = DetailStart.open(Robolectric.buildActivity(AddMemberActivity.class, shadowOf(mine).getNextStartedActivityForResult().intent));
        Shown.text(add, "山城记者");
        android.widget.EditText search = Shown.field(add, "搜索成员");
        search.setText("无此成员");
        // The search is run by sending the IME search action after the text is set.
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        // A keyword that matches no member must empty the adapter's data, so no row from the
        // earlier list remains.
        DetailStart.until(() -> add.getMemberListAdapter().getData().isEmpty());
        assertTrue(add.getMemberListAdapter().getData().isEmpty());
        assertFalse(DetailStart.shown(add.getWindow().getDecorView()).contains("山城记者"));
    }
}
