package com.fenralia.app.appfactory.activity.sign;

import static com.fenralia.app.appfactory.activity.sign.ExternalAccountTest.id;
import static com.fenralia.app.appfactory.activity.sign.ExternalAccountTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.alveto.appfactnet.basic.AppfacNetSDK;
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

import java.net.URL;
import java.nio.charset.StandardCharsets;

import server.AccountRoutes;
import server.StubServer;

/** C5: the new number's texted code moves my account to it; my own number is refused before any code is sent. */
@RunWith(RobolectricTestRunner.class)
public class ChangePhoneTest {
    @Before
    public void setUp() throws Exception {
        StubServer.start(18080);
        StubServer.reset();
        AppfacNetSDK.init(RuntimeEnvironment.getApplication(), true);
        DataInvokeUtil.initVariable(RuntimeEnvironment.getApplication());
        UserInfo.saveUserInfo("{\"userid\":\"1002\",\"token\":\"tk-1002-a\",\"mobile\":\"13900139000\"}", RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        // the number goes back as the app changed it (texted code, then api/mobile)
        get("api/mobile-verify?mobile=13900139000&type=3");
        get("api/mobile?user_id=1002&token=tk-1002-a&mobile=13900139000&verify=" + AccountRoutes.code("13900139000", "3"));
        StubServer.reset();
        UserInfo.loginOut(RuntimeEnvironment.getApplication());
    }

    @Test
    public void theNewNumbersCodeMovesTheAccount() throws Exception {
        Activity page = Robolectric.buildActivity(ModifyPhoneActivity.class).setup().get();
        EditText phone = page.findViewById(id(page, "et_login_phone_number"));
        phone.setText("13900139000");
        page.findViewById(id(page, "tv_get_verification_code")).performClick();
        assertEquals("与原手机号一致", ShadowToast.getTextOfLatestToast());

        phone.setText("13500135000");
        page.findViewById(id(page, "tv_get_verification_code")).performClick();
        for (int i = 0; i < 40 && AccountRoutes.code("13500135000", "3") == null; i++) idle();
        ((EditText) page.findViewById(id(page, "ed_fill_in_verification_code"))).setText(AccountRoutes.code("13500135000", "3"));
        page.findViewById(id(page, "tv_save")).performClick();
        for (int i = 0; i < 40 && !page.isFinishing(); i++) idle();
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(get("api/login?mobile=13500135000&password=abcdef").contains("\"userid\":\"1002\""));
    }

    static String get(String pathAndQuery) throws Exception {
        return new String(new URL(StubServer.base() + "/" + pathAndQuery).openStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
