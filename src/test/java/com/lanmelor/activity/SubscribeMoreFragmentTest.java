package com.lanmelor.activity;

import static com.fenralia.app.quanzi.ScreenDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.DetailStart;
import com.fenralia.app.user.model.UserInfo;
import com.lanmelor.adapter.SubscribeMoreAdapter;
import com.lanmelor.fragment.LanmeLorAttentionListTest;
import com.lanmelor.model.attentionlist.PublicNumber;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.StubServer;

/** The subscribe channel (nav key 54) from the start: the account categories, each with its accounts; following needs a login. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeMoreFragmentTest {
    @After
    public void tearDown() {
        com.fenralia.app.spider.SpiderCollection.INSTANCE.getStatusMap().clear(); // the follow states heard, which the next test's member has not
        DetailStart.tearDown(); // the start's pages closed, so its late timers reach no later test
    }

    /** The accounts of the shown category's list (the rows below the first are on the screen once scrolled to). */
    static List<String> accounts(View page) {
        List<String> out = new ArrayList<>();
        for (RecyclerView rv : LanmeLorAttentionListTest.views(page, RecyclerView.class))
            if (rv.isShown() && rv.getAdapter() instanceof SubscribeMoreAdapter)
                for (Object p : ((SubscribeMoreAdapter<?>) rv.getAdapter()).getData()) out.add(((PublicNumber) p).getUserName());
        return out;
    }

    @Test
    public void aCategoryListsItsAccountsAndFollowingAsksToLogIn() throws Exception {
        UserInfo.loginOut(RuntimeEnvironment.getApplication());
        View page = LanmeLorAttentionListTest.page("订阅", SubscribeMoreFragment.class);
        waitFor(page, "榆林乡村号");
        assertEquals(Arrays.asList("榆林乡村号", "影像榆林"), accounts(page));
        for (RadioButton b : LanmeLorAttentionListTest.views(page, RadioButton.class)) if ("美食".contentEquals(b.getText())) b.performClick();
        waitFor(page, "陕北味道");
        assertEquals(Arrays.asList("陕北味道"), accounts(page));

        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        View follow = null;
        for (View v : LanmeLorAttentionListTest.views(page, View.class)) if (v.getId() == R.id.image_is_attention && v.isShown()) follow = v;
        follow.performClick();
        DetailStart.idle(2);
        // (the start may open its home again meanwhile)
        Intent next;
        do next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); while (next != null && next.getComponent().getClassName().contains("AppHome"));
        assertTrue(String.valueOf(next), next != null && next.getComponent().getClassName().contains("Login"));
    }

    /** The channel's search: a name typed into the field (by its hint) lists the accounts holding it, from every category,
     *  a followed one reading 已关注; 取消 leaves the search. */
    @Test
    public void theSearchListsTheAccountsByName() throws Exception {
        UserInfo.saveUserInfo("{\"userid\":\"1001\",\"token\":\"tk-1001-a\",\"nickname\":\"读者小林\"}", RuntimeEnvironment.getApplication());
        View page = LanmeLorAttentionListTest.page("订阅", SubscribeMoreFragment.class);
        waitFor(page, "榆林乡村号");
        android.app.Activity host = androidx.fragment.app.FragmentManager.findFragment(page).requireActivity();
        android.widget.EditText field = com.fenralia.app.newsmodule.activity.Shown.field(host, "请输入关键字搜索");
        field.requestFocus();
        field.setText("陕北");
        field.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        waitFor(page, "陕北味道");
        assertTrue(DetailStart.shown(page), DetailStart.shown(page).matches("(?s).*\\|陕北味道\\|.*\\|已关注\\|.*"));
        com.fenralia.app.newsmodule.activity.Shown.tap(host, "取消");
        assertEquals("", field.getText().toString());
    }
}
