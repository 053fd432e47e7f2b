/*
 * Signs in as 1001, opens 我的 then 会员中心, and checks that MemberActivity shows the user, the
 * non-member status and the goods with their prices. Tapping 立即开通 then raises a 暂不支持支付 alert. The
 * test also checks that the activity has set its result code and a false purchase flag for the
 * page that opened it.
 */
package com.fenralia.app.newsmodule.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.fenralia.app.newsmodule.activity.DetailStart;
import com.fenralia.app.newsmodule.activity.MemberActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Membership: the "my" tab's 会员中心 row opens the membership page with the goods on sale; buying stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class MemberTest {
    @After
    public void tearDown() {
        DetailStart.tearDown();
    }

    @Test
    public void membershipPageListsTheGoodsAndBuyingStaysUnpaid() throws Exception {
        DetailStart.start();
        DetailStart.signIn("1001", "读者小林");
        Activity home = DetailStart.home();
        DetailStart.tapText(home, "我的");
        DetailStart.tapText(home, "会员中心");
        Activity member = DetailStart.openNext(home);
        assertTrue(member instanceof MemberActivity);
        // shows waits for ￥128.00 and returns the page's texts with "|" after each one. Each
        // contains check therefore ties a label to the text straight after it, such as 月度会员
        // followed by ￥15.00.
        String shown = DetailStart.shows(member, "￥128.00");
        assertTrue(shown, shown.contains("读者小林|") && shown.contains("您还不是会员|") && shown.contains("月度会员|￥15.00|"));
        DetailStart.tapText(member, "立即开通");
        assertEquals("暂不支持支付", String.valueOf(shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage()));
        // not bought: the page hands "no VIP bought" back to the page that opened it
        assertEquals(MemberActivity.REQUEST_CODE, shadowOf(member).getResultCode());
        // The default true means a missing extra fails the test; only an explicit false passes.
        assertFalse(shadowOf(member).getResultIntent().getBooleanExtra(MemberActivity.REQUEST_KEY, true));
    }
}
