/*
 * Checks the withdraw page as member 1001 against StubServer. An amount over the balance is
 * refused before any request is made, and a valid amount is posted and then refused by the
 * server's answer. Both tests first poll until the balance label is filled, since the over-balance
 * check compares against that balance.
 */
package com.fenralia.app.appfactory.activity.redenvelope;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alveto.appfactnet.basic.AppfacNetSDK;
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
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.StubServer;

/** Withdrawing my bonus: more than the balance is refused by the page, a valid request by the (unpaid) payment service. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {
    @Before
    public void setUp() throws Exception {
        StubServer.start(18080);
        StubServer.reset();
        AppfacNetSDK.init(RuntimeEnvironment.getApplication(), true);
        DataInvokeUtil.initVariable(RuntimeEnvironment.getApplication());
        UserInfo.saveUserInfo("{\"userid\":\"1001\",\"token\":\"tk-1001-a\",\"nickname\":\"读者小林\",\"mobile\":\"13800138000\"}", RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        DetailStart.tearDown();
    }

    @Test
    public void aWithdrawalIsCheckedAgainstTheBalanceAndRefusedAsUnpaid() throws Exception {
        Activity page = DetailStart.open(Robolectric.buildActivity(WithdrawActivity.class));
        // the balance has come from the server
        for (int i = 0; i < 40 && this.<android.widget.TextView>view(page, "tv_can_withdrawal_money").getText().length() == 0; i++) idle();
        // 20 is more than the 12.50 balance, so the page answers with a toast at once, and the
        // assertion follows without idling.
        Shown.field(page, "请输入提现金额").setText("20");
        Shown.tap(page, "确认提现");
        assertEquals("您最多可提现12.50 元", ShadowToast.getTextOfLatestToast());

        Shown.field(page, "请输入提现金额").setText("5");
        Shown.field(page, "支付宝实名").setText("林小读");
        Shown.field(page, "支付宝账号").setText("lin@example.com");
        Shown.tap(page, "确认提现");
        for (int i = 0; i < 40 && StubServer.posted("api/payment/withdraw-bonus-apply").isEmpty(); i++) idle();
        for (int i = 0; i < 40 && !"提现失败：支付服务未开通".equals(ShadowToast.getTextOfLatestToast()); i++) idle(); // the server's answer
        // Index 0 holds 5, which shows that the refused 20 was never posted to this endpoint. The
        // money field is sent as the typed string.
        assertEquals("5", StubServer.posted("api/payment/withdraw-bonus-apply").get(0).get("money"));
        assertEquals("提现失败：支付服务未开通", ShadowToast.getTextOfLatestToast());
    }

    /** An amount that is only a point is asked for again. */
    @Test
    public void aLonePointAsTheAmountIsAskedForAgain() throws Exception {
        Activity page = DetailStart.open(Robolectric.buildActivity(WithdrawActivity.class));
        for (int i = 0; i < 40 && this.<android.widget.TextView>view(page, "tv_can_withdrawal_money").getText().length() == 0; i++) idle();
        // A lone point is not a usable amount, so the expected toast is the same prompt that the
        // field shows as its hint.
        Shown.field(page, "请输入提现金额").setText(".");
        Shown.tap(page, "确认提现");
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
    }

    @SuppressWarnings("unchecked")
    <T extends android.view.View> T view(Activity a, String id) {
        return (T) a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
    }

    static void idle() throws InterruptedException {
        // Sleeps 100 ms of real time for request threads, then runs 300 ms of main-looper time for
        // their callbacks.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }
}
