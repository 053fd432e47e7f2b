package com.zc;

import static com.fenralia.app.quanzi.ScreenDriver.click;
import static com.fenralia.app.quanzi.ScreenDriver.find;
import static com.fenralia.app.quanzi.ScreenDriver.texts;
import static com.fenralia.app.quanzi.ScreenDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import java.util.Arrays;

import com.fenralia.app.quanzi.ScreenDriver;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.model.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/** The staff directory (nav key 46): my departments, a department's staff, a member's card. */
@RunWith(RobolectricTestRunner.class)
public class ContactsNavFragmentTest {
    @Before
    public void setUp() throws Exception {
        StubServer.start(18080);
        StubServer.reset();
        if (DataInvokeUtil.ServerURL.isEmpty()) DataInvokeUtil.initVariable(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        StubServer.reset();
    }

    @Test
    public void myDepartmentOpensItsStaff() throws Exception {
        UserInfo.saveUserInfo("{\"userid\":\"1001\",\"token\":\"tk-1001-a\",\"mobile\":\"13800138000\",\"nickname\":\"读者小林\"}", RuntimeEnvironment.getApplication());
        View root = ScreenDriver.channel("46", "293", "通讯录");
        waitFor(root, "总编室");
        assertFalse(texts(root).contains("新闻中心"));
        click(find(root, "总编室"));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("1", next.getStringExtra(ZCContactsActivity.ID));
        View page = Robolectric.buildActivity(ZCContactsActivity.class, next).setup().get().getWindow().getDecorView();
        waitFor(page, "张晓林");
        assertFalse(texts(page).contains("李文"));
        // a member's card: departments, positions, phone (shown: showphone 1)
        click(find(page, "张晓林"));
        next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        View card = Robolectric.buildActivity(ZCContactDetailActivity.class, next).setup().get().getWindow().getDecorView();
        waitFor(card, "主任");
        assertTrue(texts(card).toString(), texts(card).containsAll(Arrays.asList("总编室", "13800138000", "zxl@example.com")));
    }

    @Test
    public void loggedOutTheDirectoryAsksToLogIn() throws Exception {
        UserInfo.loginOut(RuntimeEnvironment.getApplication());
        View root = ScreenDriver.channel("46", "293", "通讯录");
        View login = find(root, RuntimeEnvironment.getApplication().getString(com.fenralia.app.newsmodule.R.string.go_to_login));
        click(login);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().contains("Login"));
    }
}
