package com.torvarex.project.yunfu.activity;

import static org.junit.Assert.assertEquals;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import server.StubServer;

/** Organisation membership (job 22) from the start: the user centre's 我的组织 row lists my organisation messages; a join request is agreed to from its detail. */
@RunWith(RobolectricTestRunner.class)
public class YunFuMineTest {
    @After
    public void tearDown() {
        DetailStart.tearDown(); // the start's pages closed, so its late timers reach no later test
    }

    static Fragment find(FragmentManager fm, Class<?> cls) {
        for (Fragment f : fm.getFragments()) {
            if (cls.isInstance(f)) return f;
            Fragment c = f.isAdded() ? find(f.getChildFragmentManager(), cls) : null;
            if (c != null) return c;
        }
        return null;
    }

    @Test
    public void myMessagesAndAgreeingToAJoinRequest() throws Exception {
        UserInfo.saveUserInfo("{\"userid\":\"1001\",\"token\":\"tk-1001-a\",\"nickname\":\"读者小林\"}", RuntimeEnvironment.getApplication());
        Intent i = HomePageEntrance.getHomeActivity(DetailStart.start());
        Activity home = DetailStart.open(Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i));
        DetailStart.idle(10);
        View root = home.getWindow().getDecorView();
        ScreenDriver.click(ScreenDriver.find(root, "我的"));
        RecyclerView rows = null;
        for (int k = 0; k < 30 && (rows == null || rows.getAdapter().getItemCount() == 0); k++) {
            DetailStart.idle(1);
            rows = root.findViewById(R.id.otherFunctionList);
        }
        H5LinkItem row = null;
        for (H5LinkItem.UserCenterH5linkData group : ((NewUserCenterRecyclerAdaptor<?>) rows.getAdapter()).getmContentListData())
            for (H5LinkItem item : group.getH5LinkItems()) if ("我的组织".equals(item.getTitle())) row = item;
        MySubscribeActivityTest.userCentre(((FragmentActivity) home).getSupportFragmentManager()).onItemClick(null, 0, row);

        FragmentActivity mine = Robolectric.buildActivity(YunFuMineActivity.class, DetailStart.opened(YunFuMineActivity.class)).setup().get();
        DetailStart.idle(3);
        YunFuOrgMsgListFragment list = (YunFuOrgMsgListFragment) find(mine.getSupportFragmentManager(), YunFuOrgMsgListFragment.class);
        DetailStart.until(() -> list.getAdapter().getItemCount() > 0);
        List<String> shown = new ArrayList<>();
        for (OrgMsgListItem m : list.getAdapter().getData()) shown.add(m.content);
        assertEquals(Arrays.asList("王小明申请加入榆林日报社", "您已加入榆阳区融媒体中心"), shown);

        // the join request's detail (its log), read, then agreed to
        // (the row's tap, as the list's item listener makes it)
        JoinOrgMsgDetailActivity.Companion.startActivity(mine, list.getAdapter().getData().get(0));
        Activity page = Robolectric.buildActivity(JoinOrgMsgDetailActivity.class, DetailStart.opened(JoinOrgMsgDetailActivity.class)).setup().get();
        DetailStart.until(() -> !StubServer.posted("api/member/org-structure/read-message").isEmpty());
        DetailStart.until(() -> DetailStart.shown(page.getWindow().getDecorView()).contains("王小明提交了加入申请"));
        List<String> texts = new ArrayList<>();
        for (android.widget.TextView t : com.lanmelor.fragment.LanmeLorAttentionListTest.views(page.getWindow().getDecorView(), android.widget.TextView.class)) texts.add(t.getText().toString());
        assertTrue(texts.toString(), texts.contains("王小明申请加入榆林日报社") && texts.toString().contains("王小明提交了加入申请"));
        // the request's two answers show with their words
        View refuse = ScreenDriver.find(page.getWindow().getDecorView(), "拒绝"), agree = ScreenDriver.find(page.getWindow().getDecorView(), "同意");
        assertTrue(refuse != null && refuse.getWidth() > 0 && refuse.getHeight() > 0 && agree != null && agree.getWidth() > 0 && agree.getHeight() > 0);
        agree.performClick();
        DetailStart.until(() -> !StubServer.posted("api/member/org-structure/deal-opration").isEmpty());
        Map<String, String> sent = StubServer.posted("api/member/org-structure/deal-opration").get(0);
        assertEquals("501", sent.get("id"));
        assertEquals("1", sent.get("user_status"));
        DetailStart.until(() -> page.findViewById(R.id.had_agree).getVisibility() == View.VISIBLE); // the server's answer
        assertEquals(View.VISIBLE, page.findViewById(R.id.had_agree).getVisibility());
    }
}
