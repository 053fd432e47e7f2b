/*
 * Covers the 我要问政 form from the start: picking a letter type and a place through the screens it
 * starts for a result, posting a question, refusing an empty one, and picking the department.
 * Robolectric neither runs the started screens nor returns their results. So each test builds the
 * started screen from its recorded intent, acts on it, and hands its result code and intent back
 * to the host with callOnActivityResult and the original request code. form() and asked() are
 * shared helpers, and MyQuestionsTest reuses form().
 */
package com.dralania.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.baoliao.activity.BaoLiaoLocationActivity;
import com.fenralia.app.newsmodule.activity.DetailStart;
import com.dralania.activity.AppfacLetterTypeActivity;
import com.dralania.activity.PoliticsObjectListActivity;
import com.dralania.adapter.AppfacLetterTypeAdapter;
import com.fenralia.app.user.model.UserInfo;
import com.lanmelor.fragment.LanmeLorAttentionListTest;
import com.model.AppfacLetterResult;

import com.fenralia.app.newsmodule.activity.Shown;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import server.StubServer;

/** Ask a department (nav key 43) from the start: home -> 我要问政: the letter types to pick from, the one picked reaches the form; a question is sent and the form emptied; an empty content is refused. */
@RunWith(RobolectricTestRunner.class)
public class AskPoliticsChannelTest {
    @After
    public void tearDown() {
        DetailStart.tearDown(); // the start's pages closed, so its late timers reach no later test
    }

    /**
     * Saves a user, opens the page that holds the form, and fills the title, content, name and
     * phone. The contact fields are found by the hint they display.
     */
    static View form(String title, String content) throws Exception {
        UserInfo.saveUserInfo("{\"userid\":\"1001\",\"token\":\"tk-1001-a\",\"nickname\":\"读者小林\"}", RuntimeEnvironment.getApplication());
        View f = LanmeLorAttentionListTest.page("我要问政", NavNeedToAskingPoliticsFragment.class);
        ((TextView) f.findViewById(R.id.ed_asking_politics_title)).setText(title);
        ((TextView) f.findViewById(R.id.content)).setText(content);
        // the contact fields, found by the hints they show
        Activity host = FragmentManager.findFragment(f).requireActivity();
        Shown.field(host, "请输入姓名").setText("林小燕");
        Shown.field(host, "请输入手机号").setText("13800138000");
        return f;
    }

    /** The next screen of class cls that host started for a result (the home may have started others meanwhile). */
    static ShadowActivity.IntentForResult asked(Activity host, Class<?> cls) {
        ShadowActivity.IntentForResult i;
        // Skipped entries are consumed, so a later call will not see them. When the queue runs out
        // without a match, the result is null.
        do i = shadowOf(host).getNextStartedActivityForResult(); while (i != null && !cls.getName().equals(i.intent.getComponent().getClassName()));
        return i;
    }

    @Test
    public void aQuestionIsSentToTheChannelsDepartment() throws Exception {
        View f = form("小区路灯不亮", "榆阳区新建路的路灯坏了一个月");
        f.findViewById(R.id.appfac_typelist).performClick();
        DetailStart.idle(1);
        Activity host = FragmentManager.findFragment(f).requireActivity();
        ShadowActivity.IntentForResult asked = asked(host, AppfacLetterTypeActivity.class);
        // The picker is built from the exact intent the host started it with, so it sees the same
        // extras.
        Activity types = DetailStart.open(Robolectric.buildActivity(AppfacLetterTypeActivity.class, asked.intent));
        // the picker lists the channel's letter types (read from its list)
        AppfacLetterTypeAdapter list = (AppfacLetterTypeAdapter) ((RecyclerView) types.findViewById(R.id.recyclerView)).getAdapter();
        DetailStart.until(() -> list.getItemCount() > 0);
        StringBuilder kinds = new StringBuilder();
        // Each type's value is joined with a trailing '|', so one string checks both the count and
        // the order.
        for (AppfacLetterResult.LetterItem k : list.getListData()) kinds.append(k.getVal()).append('|');
        assertEquals("咨询|建议|投诉|求助|", kinds.toString());
        // a type picked (the row's listener) comes back to the form through the screen that hosts it
        ((AppfacLetterTypeActivity) types).onItemClick(types.getWindow().getDecorView(), 1, list.getListData().get(1), list);
        // The request code from asked() routes the picker's result, inside the host, to the form,
        // which then shows the second type.
        shadowOf(host).callOnActivityResult(asked.requestCode, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        assertEquals("建议", ((TextView) f.findViewById(R.id.appfac_typelist)).getText().toString());

        // the place, picked on the map screen the location row opens
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The location permissions were granted just before this tap, so it can go on to the map
        // screen that the next lines expect.
        f.findViewById(R.id.tv_location).performClick();
        DetailStart.idle(2);
        ShadowActivity.IntentForResult map = asked(host, BaoLiaoLocationActivity.class);
        assertEquals(BaoLiaoLocationActivity.class.getName(), map.intent.getComponent().getClassName());
        // A PoiInfo holding only an address is enough for the form, which shows that address and
        // later posts it.
        PoiInfo place = new PoiInfo();
        place.address = "榆林市榆阳区新建路";
        shadowOf(host).callOnActivityResult(map.requestCode, Activity.RESULT_OK, new Intent().putExtra("location", place));
        assertEquals("榆林市榆阳区新建路", ((TextView) f.findViewById(R.id.tv_location)).getText().toString());

        f.findViewById(R.id.tv_submit).performClick();
        DetailStart.until(() -> !StubServer.posted("api/politics/add-politics").isEmpty());
        // The first recorded post, as a map from field name to value.
        Map<String, String> sent = StubServer.posted("api/politics/add-politics").get(0);
        assertEquals("小区路灯不亮", sent.get("title"));
        assertEquals("榆阳区新建路的路灯坏了一个月", sent.get("content"));
        // The userId comes from the user saved in form().
        assertEquals("1001", sent.get("userId"));
        assertEquals("295", sent.get("targetDepartment"));
        // The classification and the address are checked against the type and the place picked
        // above.
        assertEquals("2", sent.get("classification"));
        assertEquals("榆林市榆阳区新建路", sent.get("address"));
        DetailStart.until(() -> ((TextView) f.findViewById(R.id.content)).getText().length() == 0); // the server's answer
        assertEquals("", ((TextView) f.findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void anEmptyContentIsRefused() throws Exception {
        View f = form("小区路灯不亮", "");
        f.findViewById(R.id.tv_submit).performClick();
        // The idle gives any post the tap queued time to reach the server before the check that
        // none did.
        DetailStart.idle(2);
        assertEquals("请填写内容", ShadowToast.getTextOfLatestToast());
        assertTrue(StubServer.posted("api/politics/add-politics").isEmpty());
    }

    /** The department row opens the picker; the department picked there reaches the form and gets the question. */
    @Test
    public void aDepartmentPickedOnTheFormGetsTheQuestion() throws Exception {
        // The form is filled, then the place is set as text directly, so no map screen is
        // involved.
        View f = form("加装电梯补贴", "补贴怎么申请");
        ((TextView) f.findViewById(R.id.tv_location)).setText("榆林市榆阳区");
        f.findViewById(R.id.linear_asking_politics_title).performClick();
        Activity host = FragmentManager.findFragment(f).requireActivity();
        ShadowActivity.IntentForResult asked = asked(host, PoliticsObjectListActivity.class);
        Activity pick = DetailStart.open(Robolectric.buildActivity(PoliticsObjectListActivity.class, asked.intent));
        RecyclerView rows = pick.findViewById(R.id.mRecyclerView);
        DetailStart.until(() -> rows.getAdapter().getItemCount() > 0);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1600);
        // The second row is tapped after the list is laid out at phone size, since a list that has
        // not been laid out has no view holders.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The picker's result goes back to the host under the request code it was started with.
        shadowOf(host).callOnActivityResult(asked.requestCode, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        assertEquals("榆林市住房和城乡建设局", ((TextView) f.findViewById(R.id.tv_asking_politics_object_name)).getText().toString());
        f.findViewById(R.id.tv_submit).performClick();
        DetailStart.until(() -> !StubServer.posted("api/politics/add-politics").isEmpty());
        assertEquals("3102", StubServer.posted("api/politics/add-politics").get(0).get("targetDepartment"));
    }
}
