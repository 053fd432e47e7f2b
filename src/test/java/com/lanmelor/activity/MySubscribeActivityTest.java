/*
 * Robolectric test that starts the app as a signed-in member, opens the user centre, taps 我的订阅 and
 * checks the followed accounts the list shows. The home activity class is read from the intent
 * HomePageEntrance gives. MySubscribeActivity is opened from the intent the tap started, and the
 * test waits on the adapter rather than on text. tearDown closes the start's pages, so their late
 * timers do not reach a later test.
 */
package com.lanmelor.activity;

import static com.fenralia.app.quanzi.ScreenDriver.click;
import static com.fenralia.app.quanzi.ScreenDriver.find;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.appfactory.fragment.home.NewUserCenterHomeFragment;

import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.DetailStart;
import com.fenralia.app.newsmodule.activity.Shown;
import com.fenralia.app.reslib.util.HomePageEntrance;
import com.fenralia.app.user.model.UserInfo;
import com.lanmelor.adapter.MySubscribeAdapter;
import com.lanmelor.model.attentionlist.PublicNumber;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.StubServer;

/** My followed accounts from the start: the user centre's 我的订阅 row lists the accounts I follow. */
@RunWith(RobolectricTestRunner.class)
public class MySubscribeActivityTest {
    @After
    public void tearDown() {
        DetailStart.tearDown(); // the start's pages closed, so its late timers reach no later test
    }

    /**
     * Searches depth-first through each fragment manager, descending only into added fragments,
     * and returns null when no user centre fragment is found.
     */
    public static NewUserCenterHomeFragment userCentre(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof NewUserCenterHomeFragment) return (NewUserCenterHomeFragment) f;
            NewUserCenterHomeFragment c = f.isAdded() ? userCentre(f.getChildFragmentManager()) : null;
            if (c != null) return c;
        }
        return null;
    }

    @Test
    public void theUserCentreRowListsTheAccountsIFollow() throws Exception {
        // The saved user carries a token along with the id, to be sent with the subscription
        // request.
        UserInfo.saveUserInfo("{\"userid\":\"1001\",\"token\":\"tk-1001-a\",\"access_token\":\"tk-1001-a\",\"nickname\":\"读者小林\"}", RuntimeEnvironment.getApplication());
        Intent i = HomePageEntrance.getHomeActivity(DetailStart.start());
        // The home activity class is found by name from the intent's component.
        Activity home = DetailStart.open(Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i));
        DetailStart.idle(10);
        View root = home.getWindow().getDecorView();
        click(find(root, "我的"));
        Shown.tap(home, "我的订阅");
        Intent next = DetailStart.opened(MySubscribeActivity.class);

        Activity mine = DetailStart.open(Robolectric.buildActivity(MySubscribeActivity.class, next));
        MySubscribeAdapter list = (MySubscribeAdapter) ((RecyclerView) mine.findViewById(R.id.recyclerView)).getAdapter();
        // Waits until the adapter holds more than one item.
        DetailStart.until(() -> list.getItemCount() > 1);
        List<String> names = new ArrayList<>();
        // Only PublicNumber items are counted; other items in the data are skipped.
        for (Object o : list.getData()) if (o instanceof PublicNumber) names.add(((PublicNumber) o).getUserName());
        // Accounts are compared in list order.
        assertEquals(Arrays.asList("榆林乡村号", "陕北味道"), names);
    }
}
