package com.fenralia.app.newsmodule.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.DetailStart;
import com.fenralia.app.newsmodule.activity.ImageTextDetailActivity2;
import com.fenralia.app.newsmodule.activity.MemberActivity;
import com.fenralia.app.newsmodule.activity.Shown;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** A paid article of the 本地 list: its price gate, buying and tipping (its tippers shown) through the payment stand-in, which answers unpaid. */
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
    @Config(qualifiers = "w360dp-h740dp-xxhdpi") // a phone's screen: the reward block has room above the body
    public void theTippersShowAndAChosenTipStaysUnpaid() throws Exception {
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
        // who tipped the article: the stand-in's buyers of its reward goods
        Shown.text(a, "2人打赏");
        RecyclerView heads = a.findViewById(R.id.giveMoneyPeople);
        assertEquals(View.VISIBLE, heads.getVisibility());
        assertEquals(2, heads.getAdapter().getItemCount());
        Shown.tap(a, "打赏"); // the reward button: the amounts to choose from
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Shown.text(dialog, "￥2.00");
        Shown.text(dialog, "￥10.00");
        Shown.tap(dialog, "￥5.00");
        RecyclerView amounts = dialog.findViewById(R.id.moneyList);
        DetailStart.until(() -> amounts.getChildAt(1).findViewById(R.id.moneyNum).isSelected()); // the chosen amount shows chosen
        assertTrue(amounts.getChildAt(1).findViewById(R.id.moneyNum).isSelected());
        Shown.tap(dialog, "确认打赏");
        AlertDialog pay = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("暂不支持支付", String.valueOf(shadowOf(pay).getMessage()));
    }
}
