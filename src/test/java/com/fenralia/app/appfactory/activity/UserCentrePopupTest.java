/*
 * Drives the user centre activity under Robolectric against a local HTTP server on port 18080,
 * logging in by SMS code and checking the interactive dialog that appears after login. setUp
 * starts and resets the server, routes HTTP through it with proxy properties, initialises the
 * network, user and data SDKs, logs out any user and loads the server's configuration. loginPopup
 * carries one login across two activities: it clicks the centre's login entry, builds the started
 * LoginBySMSActivity from the captured intent, fills in the phone and code, hands the login's
 * result back to the centre, then polls the centre's fragments for the dialog. Both tests reuse
 * it, one following the dialog's thumbnail and the other recreating the activity.
 */
package com.fenralia.app.appfactory.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alveto.appfactnet.basic.AppfacNetSDK;
import com.fenralia.app.appfactory.activity.sign.LoginBySMSActivity;
import com.fenralia.app.interactsdk.ui.fragment.InteractDialog;
import com.fenralia.app.newsmodule.activity.DetailStart;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.user.net.AppfacUserSDK;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import server.AccountRoutes;
import server.StubServer;

/** The user centre of the top bar's member icon: logging in there shows the server's login pop-up. */
@RunWith(RobolectricTestRunner.class)
public class UserCentrePopupTest {
    @Before
    public void setUp() throws Exception {
        // The server is started before reset and before the configuration request below, which
        // reads from it.
        StubServer.start(18080);
        StubServer.reset();
        // the pop-up service's host reaches the stand-in as through a proxy (as the start tests do)
        System.setProperty("http.proxyHost", "127.0.0.1");
        // The port must match the one StubServer.start was given, or proxied requests reach
        // nothing.
        System.setProperty("http.proxyPort", "18080");
        AppfacNetSDK.init(RuntimeEnvironment.getApplication(), true);
        AppfacUserSDK.init(RuntimeEnvironment.getApplication(), true);
        DataInvokeUtil.initVariable(RuntimeEnvironment.getApplication());
        // Each test begins logged out, so the centre offers the login entry that loginPopup
        // clicks.
        UserInfo.loginOut(RuntimeEnvironment.getApplication());
        AppFactoryGlobalConfig.initServerConfig(new JSONObject(StubServer.get("api/configuration")).optJSONObject("data"), RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        DetailStart.tearDown(); // its pages closed and no user left for the next test
        // Cleared so later tests in the same JVM do not send their HTTP through the proxy.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    public void loggingInThereShowsTheLoginPopup() throws Exception {
        FragmentActivity centre = DetailStart.open(Robolectric.buildActivity(UserCeneterHomeActivity.class, open()));
        InteractDialog popup = loginPopup(centre);
        // The dialog is hosted by the centre, so the activity started by the thumbnail is read
        // from the centre's shadow.
        popup.getView().findViewById(id(centre, "interact_thumb")).performClick();
        Intent act = shadowOf(centre).getNextStartedActivity();
        // the card opens the activity's page
        assertEquals(StubServer.base() + "/act/welcome.html", act.getStringExtra("url"));
        assertEquals("新用户见面礼", act.getStringExtra("title"));
    }

    @Test
    public void thePopupStillShowsWhenTheScreenTurns() throws Exception {
        // The controller is kept rather than only its activity, so recreate can be called on it.
        ActivityController<UserCeneterHomeActivity> c = Robolectric.buildActivity(UserCeneterHomeActivity.class, open());
        loginPopup(DetailStart.open(c));
        // After recreate, c.get() returns the new activity instance, so the dialog is looked up
        // again in its fragment manager rather than reused.
        c.recreate(); // the system recreates the pop-up from its saved state
        InteractDialog popup = null;
        for (Fragment f : c.get().getSupportFragmentManager().getFragments()) if (f instanceof InteractDialog) popup = (InteractDialog) f;
        assertTrue(popup.getDialog().isShowing());
        assertNotNull(popup.getView().findViewById(id(c.get(), "interact_thumb")));
    }

    /** What the top bar's member icon starts (HqySbToolBar). */
    static Intent open() {
        return new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.fenralia.app.appfactory.activity.UserCeneterHomeActivity")
                .putExtra("isRefreshHomeMemberIcon", false);
    }

    /** Logs in from the user centre and returns the login pop-up it shows. */
    static InteractDialog loginPopup(FragmentActivity centre) throws Exception {
        // Ten rounds, about one second of real time and three of looper time, let the centre's
        // startup requests settle before the login click.
        for (int i = 0; i < 10; i++) idle();
        centre.findViewById(id(centre, "tvLogin")).performClick();
        // The login page is started for a result; its intent is kept to identify the request when
        // the result is handed back.
        ShadowActivity.IntentForResult ask = shadowOf(centre).getNextStartedActivityForResult();
        assertEquals(LoginBySMSActivity.class.getName(), ask.intent.getComponent().getClassName());

        // Built from the captured intent, so the login page gets the same extras the centre sent.
        Activity login = DetailStart.open(Robolectric.buildActivity(LoginBySMSActivity.class, ask.intent));
        ((EditText) login.findViewById(id(login, "et_login_phone_number"))).setText("13800138000");
        login.findViewById(id(login, "getVerifyCodeTv")).performClick();
        // Polls up to 40 rounds until the server has issued a code for this number and type "5";
        // the same lookup then supplies the code typed in.
        for (int i = 0; i < 40 && AccountRoutes.code("13800138000", "5") == null; i++) idle();
        ((EditText) login.findViewById(id(login, "verifyEt"))).setText(AccountRoutes.code("13800138000", "5"));
        ((CheckBox) login.findViewById(id(login, "cb_check_box"))).setChecked(true);
        login.findViewById(id(login, "bt_login")).performClick();
        // The login page finishes once its login succeeds; up to 40 rounds are allowed.
        for (int i = 0; i < 40 && !login.isFinishing(); i++) idle();
        // The two activities were built separately, so the login's result code and data are passed
        // to the centre through receiveResult, which calls its onActivityResult for the original
        // request.
        shadowOf(centre).receiveResult(ask.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());

        InteractDialog popup = null;
        // Up to 60 rounds; the loop stops on the first round that finds an InteractDialog, and if
        // several are present the last one in the list is taken.
        for (int i = 0; i < 60 && popup == null; i++) {
            idle();
            for (Fragment f : centre.getSupportFragmentManager().getFragments()) if (f instanceof InteractDialog) popup = (InteractDialog) f;
        }
        assertNotNull("the login pop-up", popup);
        return popup;
    }

    static int id(Activity a, String name) {
        // Resolves the view id by name in the activity's package; an unknown name yields 0.
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }

    static void idle() throws InterruptedException {
        // The real sleep gives background network threads time to answer, then the main looper is
        // advanced 300 ms of virtual time so posted and delayed callbacks run.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }
}
