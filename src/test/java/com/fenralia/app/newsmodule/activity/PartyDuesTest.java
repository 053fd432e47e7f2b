/*
 * A signed-in reader opens row 20256 (type 100) from the home page and works the party-dues form
 * under Robolectric. An empty submit must be refused, and a filled submit must reach payment and
 * fail.
 */
package com.fenralia.app.newsmodule.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;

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
        Shown.tap(dues, "缴纳党费");
        // With all three fields still empty, the toast names the branch field, so that check comes
        // before the name and ID-number checks.
        assertEquals("请输入党支部名称", ShadowToast.getTextOfLatestToast());
        Shown.field(dues, "请输入党支部名称").setText("机关第一党支部");
        Shown.field(dues, "请输入姓名").setText("林小读");
        Shown.field(dues, "请输入身份证号").setText("610802199001011234");
        Shown.tap(dues, "缴纳党费");
        DetailStart.until(() -> "缴纳党费失败，请稍候再试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("缴纳党费失败，请稍候再试", ShadowToast.getTextOfLatestToast());
        Button pay = dues.findViewById(R.id.payappfac);
        // After the failed payment the pay button must still be clickable, so the form can be sent
        // again.
        assertTrue(pay.isClickable());
    }
}
