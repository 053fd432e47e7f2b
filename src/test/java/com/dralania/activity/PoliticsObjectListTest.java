/*
 * Walks the ask-a-department path from the app's start the way a user would: a saved user, the
 * home screen, a tap on the module tagged 43, the department picker, a search, a tap on the
 * result, and the ask form it opens. It ends by checking the form that StubServer records.
 * Robolectric does not start the screens an intent names, so each screen is built by hand from the
 * intent that DetailStart.opened gives for its class, and is then waited on.
 */
package com.dralania.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dralania.adapter.PoliticsMediaNumberRecyclerAdapterV2;
import com.dralania.model.filter.PoliticsAuthorItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.DetailStart;
import com.fenralia.app.reslib.util.HomePageEntrance;
import com.fenralia.app.user.model.UserInfo;
import com.lanmelor.fragment.LanmeLorAttentionListTest;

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

/** Choose the department to ask from the start: the 问政 tab lists the departments by tag, a search narrows them, a tap opens the ask form addressed to it. */
@RunWith(RobolectricTestRunner.class)
public class PoliticsObjectListTest {
    @After
    public void tearDown() {
        DetailStart.tearDown(); // the start's pages closed, so its late timers reach no later test
    }

    /**
     * Keeps the list's order, so the assertions check the order as well as the names.
     */
    static List<String> names(PoliticsMediaNumberRecyclerAdapterV2 list) {
        List<String> out = new ArrayList<>();
        for (PoliticsAuthorItem a : list.getListData()) out.add(a.getUserName());
        return out;
    }

    @Test
    public void aDepartmentPickedFromTheTabGetsTheQuestion() throws Exception {
        UserInfo.saveUserInfo("{\"userid\":\"1001\",\"token\":\"tk-1001-a\",\"nickname\":\"读者小林\"}", RuntimeEnvironment.getApplication());
        Intent i = HomePageEntrance.getHomeActivity(DetailStart.start());
        // Here the home's class is known only by name; asSubclass makes the cast to an Activity
        // class explicit and throws if the class is not one.
        Activity home = DetailStart.open(Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i));
        DetailStart.idle(10);
        // Every view tagged with type 43 gets a bare ACTION_UP touch; the equals check skips views
        // with another tag or none.
        for (View v : LanmeLorAttentionListTest.views(home.getWindow().getDecorView(), View.class))
            if ("43".equals(v.getTag(R.id.tag_radio_ModuleItem_type))) v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Activity pick = DetailStart.open(Robolectric.buildActivity(PoliticsObjectListActivity.class, DetailStart.opened(PoliticsObjectListActivity.class)));
        DetailStart.idle(2);
        RecyclerView rows = pick.findViewById(R.id.mRecyclerView);
        PoliticsMediaNumberRecyclerAdapterV2 list = (PoliticsMediaNumberRecyclerAdapterV2) rows.getAdapter();
        DetailStart.until(() -> list.getItemCount() > 0);
        // the first tag's departments
        assertEquals(Arrays.asList("榆林市教育局", "榆林市住房和城乡建设局", "榆林市交通运输局"), names(list));

        // The first EditText in the picker's tree is taken as its search field.
        EditText search = LanmeLorAttentionListTest.views(pick.getWindow().getDecorView(), EditText.class).get(0);
        search.setText("教育");
        // Acts as a press of the keyboard's search key.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        DetailStart.until(() -> list.getItemCount() == 1);
        assertEquals(Arrays.asList("榆林市教育局"), names(list));
        // Robolectric has not laid the list out, so it has no child views and
        // findViewHolderForAdapterPosition would return null. Measuring and laying it out at a
        // phone-sized 1080 by 1600 creates the rows.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1600);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();

        // the ask form, addressed to the department
        Activity form = DetailStart.open(Robolectric.buildActivity(NeedToAskingPoliticsActivity.class, DetailStart.opened(NeedToAskingPoliticsActivity.class)));
        DetailStart.idle(2);
        assertEquals("榆林市教育局", ((TextView) form.findViewById(R.id.tv_asking_politics_object_name)).getText().toString());
        ((TextView) form.findViewById(R.id.ed_asking_politics_title)).setText("校车接送时间");
        ((TextView) form.findViewById(R.id.content)).setText("能否把校车早上出发时间推迟半小时");
        ((TextView) form.findViewById(R.id.b_name)).setText("林小燕");
        ((TextView) form.findViewById(R.id.b_phone)).setText("13800138000");
        ((TextView) form.findViewById(R.id.tv_location)).setText("榆林市榆阳区");
        ((NeedToAskingPoliticsActivity) form).getFragment().onSubmit();
        // The form was submitted through its fragment's onSubmit rather than a button tap; this
        // waits until the server has recorded the post.
        DetailStart.until(() -> !StubServer.posted("api/politics/add-politics").isEmpty());
        Map<String, String> sent = StubServer.posted("api/politics/add-politics").get(0);
        // The post must carry the picked department and the typed title.
        assertEquals("3101", sent.get("targetDepartment"));
        assertEquals("校车接送时间", sent.get("title"));
    }
}
