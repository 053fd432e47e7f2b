package com.fenralia.app.newsmodule.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;

import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.DetailStart;
import com.fenralia.app.newsmodule.activity.ImageTextDetailActivity2;
import com.fenralia.app.newsmodule.activity.MemberActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** A paid article of the 本地 list (jobs 23, 25): its price gate, buying and tipping through the payment stand-in, which answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PaidArticleTest {
    @After
    public void tearDown() {
        DetailStart.tearDown();
    }

    @Test
    public void paidArticleShowsItsPricesAndBuyingStaysUnpaid() throws Exception {
        Activity home = DetailStart.start();
        DetailStart.signIn("1001", "读者小林");
        ImageTextDetailActivity2 a = (ImageTextDetailActivity2) DetailStart.tap(home, 20257, 1, "本地：年度经济形势深度解读");
        String shown = DetailStart.shows(a, "¥2.00 购买");
        assertTrue(shown, shown.contains("会员价¥1.00|") && shown.contains("付费后阅读全文|"));
        a.playHowMuch.performClick();
        assertEquals("暂不支持支付", String.valueOf(shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage()));
        DetailStart.idle(2);
        // not bought: the gate stays and no paid content is shown
        assertFalse(a.normalPayUtil.getStatus());
        assertTrue(DetailStart.shown(a.getWindow().getDecorView()).contains("¥2.00 购买|"));
        // the member price leads to the membership page
        a.tvVipPayHowMuch.performClick();
        assertEquals(MemberActivity.class.getName(), DetailStart.next(a).getComponent().getClassName());
    }

    @Test
    public void tipIsRefusedByThePaymentStandIn() throws Exception {
        Activity home = DetailStart.start();
        DetailStart.signIn("1001", "读者小林");
        Activity a = DetailStart.tap(home, 20257, 1, "本地：年度经济形势深度解读");
        DetailStart.shows(a, "¥2.00 购买");
        // the body's web view reports its page finished (Robolectric's loads nothing): the page adds the blocks under the body then
        DetailStart.until(() -> {
            WebView body = a.findViewById(R.id.mNewsContentView);
            shadowOf(body).getWebViewClient().onPageFinished(body, body.getUrl());
            return a.findViewById(R.id.giveMoney).hasOnClickListeners();
        });
        assertEquals(View.VISIBLE, a.findViewById(R.id.rewardView).getVisibility());
        DetailStart.tapText(a, "打赏"); // the reward button
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("暂不支持打赏", String.valueOf(shadowOf(d).getMessage()));
        d.dismiss();
        DetailStart.idle(1);
        // nobody has tipped: the tippers' heads stay hidden
        assertEquals(View.GONE, a.findViewById(R.id.giveMoneyPeople).getVisibility());
    }
}
