package com.fenralia.app.newsmodule.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;

import com.fenralia.app.newsmodule.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Party dues: the form refuses an empty branch name; a filled form goes to payment, which answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PartyDuesTest {
    @After
    public void tearDown() {
        DetailStart.tearDown();
    }

    @Test
    public void formIsCheckedThenPaymentFails() throws Exception {
        Activity home = DetailStart.start();
        DetailStart.signIn("1001", "读者小林");
        Activity dues = DetailStart.tap(home, 20256, 100, "本地：党费缴纳");
        Button pay = dues.findViewById(R.id.payappfac);
        pay.performClick();
        assertEquals("请输入党支部名称", ShadowToast.getTextOfLatestToast());
        ((EditText) dues.findViewById(R.id.partyGroupName)).setText("机关第一党支部");
        ((EditText) dues.findViewById(R.id.name)).setText("林小读");
        ((EditText) dues.findViewById(R.id.number)).setText("610802199001011234");
        pay.performClick();
        DetailStart.until(() -> "缴纳党费失败，请稍候再试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("缴纳党费失败，请稍候再试", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isClickable());
    }
}
