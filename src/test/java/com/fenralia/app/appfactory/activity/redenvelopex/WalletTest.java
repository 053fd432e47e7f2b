/*
 * Opens the wallet page as member 1001 and checks the balance and received-envelope records that
 * StubServer supplies. A second test walks from the home screen to cash-out. The first test polls
 * until both the list and the balance label are filled, then lays the list out so that its first
 * row exists. It collects every text in that row and looks for the title, the amount and the time.
 */
package com.fenralia.app.appfactory.activity.redenvelopex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alveto.appfactnet.basic.AppfacNetSDK;
import com.fenralia.app.appfactory.activity.redenvelopex.ui.MyRedEnvelopeActivityX;
import com.fenralia.app.newsmodule.activity.DetailStart;
import com.fenralia.app.newsmodule.activity.Shown;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.model.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.StubServer;

/** The wallet shows my balance and the red envelopes I received as its records. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    @Before
    public void setUp() throws Exception {
        StubServer.start(18080);
        StubServer.reset();
        AppfacNetSDK.init(RuntimeEnvironment.getApplication(), true);
        DataInvokeUtil.initVariable(RuntimeEnvironment.getApplication());
        UserInfo.saveUserInfo("{\"userid\":\"1001\",\"token\":\"tk-1001-a\",\"nickname\":\"读者小林\"}", RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        DetailStart.tearDown(); // the start's pages closed, the server reset, no user left
    }

    @Test
    public void balanceAndReceivedEnvelopesAreShown() throws Exception {
        Activity a = DetailStart.open(Robolectric.buildActivity(MyRedEnvelopeActivityX.class));
        RecyclerView list = a.findViewById(id(a, "mRecyclerView"));
        TextView balance = a.findViewById(id(a, "surplusTv"));
        // The loop keeps going until both the list and the label are filled, whichever comes
        // first. It runs at most 40 rounds, each of 100 ms of sleep and 300 ms of looper time.
        for (int i = 0; i < 40 && (list.getAdapter().getItemCount() == 0 || balance.getText().length() == 0); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        assertEquals("12.50", balance.getText().toString());
        assertEquals(1, list.getAdapter().getItemCount());
        // Measuring and laying out at 1080 by 1920 makes the list create view holders. Without
        // this step position 0 has no holder, and reading its itemView would throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> shown = new ArrayList<>();
        texts(list.findViewHolderForAdapterPosition(0).itemView, shown);
        // The row's texts are checked as a collected list, so the test does not depend on which
        // view id holds each value. The list is printed if the check fails.
        assertTrue(shown.toString(), shown.contains("阅读有礼") && shown.contains("¥2.00") && shown.contains("2026-12-01 09:30:00"));
    }

    /** From the start: 我的 -> 我的钱包 -> 提现 opens cash-out; an amount with no payout account bound asks for one. */
    @Test
    public void cashingOutAsksForAPayoutAccountFirst() throws Exception {
        DetailStart.start(); // signed in as 1001 (setUp)
        Activity home = DetailStart.home();
        Shown.tap(home, "我的");
        Shown.tap(home, "我的钱包");
        Activity wallet = DetailStart.openNext(home);
        Shown.text(wallet, "12.50"); // the balance is in: 提现 now opens cash-out
        Shown.tap(wallet, "提现");
        Activity cash = DetailStart.openNext(wallet);
        Shown.field(cash, "请输入提现金额").setText("5");
        // This tap has an amount set, so it is the step expected to bring up the prompt to choose
        // a payout account.
        Shown.tap(cash, "提现");
        Shown.text(cash, "请选择到账方式");
    }

    /**
     * Adds the text of every TextView in the subtree in depth-first order, buttons included since
     * they extend TextView. Nested groups are walked recursively.
     */
    static void texts(View v, List<String> out) {
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }

    static int id(Activity a, String name) {
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }
}
