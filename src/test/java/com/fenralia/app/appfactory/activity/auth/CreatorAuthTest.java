/*
 * Exercises creator certification: the choice page that lists the server's account kinds, the
 * personal form with its field checks, ID-picture slots and submission, and the quick creator
 * account opened from a dialog. setUp logs in user 1002 with a spider id and loads the server
 * configuration; tests either build one activity with Robolectric or walk from DetailStart's home
 * through the 我的 tab, following each started page with DetailStart.openNext. Results are checked
 * through toasts, the server's record of posted requests, and a plain HTTP query of the login
 * endpoint with the saved user's id and token. find, id and idle are the view-search, id-lookup
 * and polling helpers the tests share.
 */
package com.fenralia.app.appfactory.activity.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.alveto.appfactnet.basic.AppfacNetSDK;
import com.fenralia.app.appfactory.viewmodel.AuthViewModel;
import com.fenralia.app.newsmodule.activity.DetailStart;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.model.SpiderAuthTypeData;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.model.UserInfo;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.json.JSONObject;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import server.StubServer;

/** The creator certification offers the server's account kinds; the personal form checks its fields, uploads the ID pictures and sends the application, which the server keeps in review. */
@RunWith(RobolectricTestRunner.class)
public class CreatorAuthTest {
    @Before
    public void setUp() throws Exception {
        StubServer.start(18080);
        StubServer.reset();
        AppfacNetSDK.init(RuntimeEnvironment.getApplication(), true);
        DataInvokeUtil.initVariable(RuntimeEnvironment.getApplication());
        // The userid and token saved here are the ones the tests later pass to the
        // renovation-login query, so the two must stay equal.
        UserInfo.saveUserInfo("{\"userid\":\"1002\",\"token\":\"tk-1002-a\",\"nickname\":\"山城记者\",\"spider_userid\":\"9102\"}", RuntimeEnvironment.getApplication());
        UserInfo.getUserInfo(RuntimeEnvironment.getApplication()); // read in now, from this test's application (as DetailStart.signIn)
        // The configuration is installed from the server's api/configuration data object before
        // any page is opened.
        AppFactoryGlobalConfig.initServerConfig(new JSONObject(StubServer.get("api/configuration")).optJSONObject("data"), RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        DetailStart.tearDown(); // the start's pages closed, the server's kept posts dropped, no user left for the next test
    }

    @Test
    public void theKindsAreOfferedAndThePersonalOneOpensItsForm() throws Exception {
        Activity choose = DetailStart.open(Robolectric.buildActivity(AuthChooseActivity.class));
        View person = choose.findViewById(id(choose, "layout_personal")), org = choose.findViewById(id(choose, "layout_personal_2"));
        // Polls up to 40 rounds until both kind layouts are visible; the assertion that follows
        // fails if they never became so.
        for (int i = 0; i < 40 && (person.getVisibility() != View.VISIBLE || org.getVisibility() != View.VISIBLE); i++) idle();
        assertTrue(person.getVisibility() == View.VISIBLE && org.getVisibility() == View.VISIBLE);

        // The started intent must name AuthActivity, carry isPerson true and a parcelable Person
        // whose authorTypeName is checked.
        choose.findViewById(id(choose, "text_auth_person")).performClick();
        Intent form = shadowOf(choose).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), form.getComponent().getClassName());
        assertTrue(form.getBooleanExtra("isPerson", false));
        assertEquals("个人号", form.<SpiderAuthTypeData.Person>getParcelableExtra("person").authorTypeName);
    }

    /** From the start: 我的 → 入驻申请 → 个人认证; each ID-card slot opens the picture picker and takes the picked photo, which the application sends. */
    @Test
    public void thePersonalApplicationTakesItsPicturesFromThePickerAndIsKeptInReview() throws Exception {
        DetailStart.start();
        Activity home = DetailStart.home();
        DetailStart.tapText(home, "我的");
        DetailStart.tapText(home, "入驻申请");
        Activity choose = DetailStart.openNext(home);
        View person = choose.findViewById(id(choose, "layout_personal"));
        DetailStart.until(() -> person.getVisibility() == View.VISIBLE);
        choose.findViewById(id(choose, "text_auth_person")).performClick();
        AuthActivity form = (AuthActivity) DetailStart.openNext(choose);
        // ViewModelProvider on the form returns the AuthViewModel already held in the form's
        // ViewModelStore under that class, or creates one if none is held.
        AuthViewModel model = new ViewModelProvider(form).get(AuthViewModel.class);
        // Waiting for the subscribe items means the form's data request has answered before the
        // form is filled in.
        DetailStart.until(() -> model.getSubscribeItems().getValue() != null);
        TextView tag = form.findViewById(id(form, "tv_tag"));
        tag.setText("乡村");
        // Text and tag index are set directly, bypassing the tag wheel that the last test drives.
        tag.setTag(0);
        DetailStart.afterTapGuards();
        form.findViewById(id(form, "tv_submit")).performClick();
        // With only the tag set, the first check that fails is the empty introduction, so that
        // prompt is the toast.
        assertEquals("请输入简介", ShadowToast.getTextOfLatestToast());

        String[][] fields = {{"ed_introduction", "记录山城"}, {"ed_description", "本地新闻"}, {"ed_operator_name", "林记者"},
                {"ed_identification_number", "110105199003071239"}, {"ed_phone_number", "13900139000"}, {"ed_email", "lin@example.com"}};
        // Fields are found by resource id here; the last test finds the same fields by their hint
        // text instead.
        for (String[] f : fields) ((TextView) form.findViewById(id(form, f[0]))).setText(f[1]);
        File card = File.createTempFile("card", ".jpg");
        // The temporary file only needs to exist with a path for the picker result; its three
        // bytes are not a real image.
        Files.write(card.toPath(), "jpg".getBytes(StandardCharsets.UTF_8));
        for (String slot : new String[]{"img_card_zheng", "img_card_fang"}) {
            Thread.sleep(900); // after the picker's double-tap window
            form.findViewById(id(form, slot)).performClick();
            // Each slot click must start the picture selector, whose intent is then used to return
            // the chosen photo.
            Intent picker = shadowOf(form).getNextStartedActivity();
            assertEquals(PictureSelectorActivity.class.getName(), picker.getComponent().getClassName());
            LocalMedia photo = new LocalMedia();
            photo.setPath(card.getPath());
            photo.setMimeType("image/jpeg");
            // putIntentResult packs the one-photo list into a result intent, and receiveResult
            // delivers it to the form for the picker's request, so the slot records the photo's
            // path.
            shadowOf(form).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(new java.util.ArrayList<>(java.util.List.of(photo))));
        }
        // Both slots took the same file, so joining the front and back paths checks both in one
        // assertion, e.g. "/tmp/card1.jpg|/tmp/card1.jpg".
        assertEquals(card.getPath() + "|" + card.getPath(), form.getSfzFacePath() + "|" + form.getSfzFangPath());
        DetailStart.afterTapGuards();
        form.findViewById(id(form, "tv_submit")).performClick();
        DetailStart.until(form::isFinishing); // the pictures and the application are sent in the background
        // The failure message includes the configured spider value and the member id, so a failed
        // submit shows which account it used.
        assertEquals("spider " + AppFactoryGlobalConfig.getAppServerConfigInfo(form).spider + ", member " + UserInfo.getUserInfo(form).getUserid(),
                "提交成功!", ShadowToast.getTextOfLatestToast());
        // Two uploads are expected, one per ID-card picture.
        assertEquals(2, StubServer.posted("utils/fileStorage/client/upload/file").size());
        String me = new String(new URL(StubServer.base() + "/api/renovation-login?user_id=1002&token=tk-1002-a").openStream().readAllBytes(), StandardCharsets.UTF_8);
        // The login answer for user 1002 must carry status 2 once the application has been
        // received.
        assertTrue(me, me.contains("\"status\":2"));
    }

    @Test
    public void theQuickCreatorAccountIsOpenedFromCreate() throws Exception {
        Activity choose = DetailStart.open(Robolectric.buildActivity(AuthChooseActivity.class));
        for (int i = 0; i < 10; i++) idle();
        choose.findViewById(id(choose, "text_create")).performClick();
        // find searches the latest dialog's decor view for a TextView with exactly that text.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "立即开通").performClick();
        // First waits for the request to reach the server, then for the toast, which is shown only
        // after the server's answer.
        for (int i = 0; i < 40 && StubServer.posted("api/member/non-cer-spider").isEmpty(); i++) idle();
        for (int i = 0; i < 40 && !"认证成功，您可以开始创作".equals(ShadowToast.getTextOfLatestToast()); i++) idle(); // the server's answer
        assertEquals("认证成功，您可以开始创作", ShadowToast.getTextOfLatestToast());
        String me = new String(new URL(StubServer.base() + "/api/renovation-login?user_id=1002&token=tk-1002-a").openStream().readAllBytes(), StandardCharsets.UTF_8);
        // The opened quick account is confirmed from the server's side by spider_user_type "4" in
        // the login answer.
        assertTrue(me, me.contains("\"spider_user_type\":\"4\""));
    }

    /** From the start: 我的 → 入驻申请 → 个人认证's 去认证 opens the form, whose operator name is a field that takes what is typed. */
    @Test
    public void fromMyTabTheOperatorNameIsTypedIntoTheForm() throws Exception {
        try {
            DetailStart.start();
            Activity home = DetailStart.home();
            com.fenralia.app.newsmodule.activity.Shown.tap(home, "我的");
            com.fenralia.app.newsmodule.activity.Shown.tap(home, "入驻申请");
            Activity choose = DetailStart.openNext(home);
            com.fenralia.app.newsmodule.activity.Shown.tap(choose, "去认证");
            AuthActivity form = (AuthActivity) DetailStart.openNext(choose);
            AuthViewModel model = new ViewModelProvider(form).get(AuthViewModel.class);
            DetailStart.until(() -> model.getSubscribeItems().getValue() != null);
            DetailStart.until(() -> model.getTags().getValue() != null);
            TextView tag = form.findViewById(id(form, "tv_tag"));
            tag.performClick(); // 请选择标签 opens the tag wheel, whose 确定 takes the tag shown
            com.fenralia.app.newsmodule.activity.Shown.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
            // Confirming the wheel must leave a non-empty tag, so the tag check no longer stops
            // the submit.
            assertTrue(tag.getText().length() > 0);
            String[][] fields = {{"请输入简介", "记录山城"}, {"请输入描述", "本地新闻"}, {"请输入运营者身份证号", "110105199003071239"},
                    {"请输入运营者手机号", "13900139000"}, {"请输入邮箱", "lin@example.com"}};
            // The operator name is left out of these fields, so the first submit stops at its
            // check and the second passes it.
            for (String[] f : fields) com.fenralia.app.newsmodule.activity.Shown.field(form, f[0]).setText(f[1]);
            com.fenralia.app.newsmodule.activity.Shown.tap(form, "提交");
            // With every other field and the tag filled, validation stops at the operator name.
            assertEquals("请输入运营者姓名", ShadowToast.getTextOfLatestToast());
            com.fenralia.app.newsmodule.activity.Shown.field(form, "请输入运营者姓名").setText("林记者");
            com.fenralia.app.newsmodule.activity.Shown.tap(form, "提交");
            assertEquals("请选身份证正面照", ShadowToast.getTextOfLatestToast()); // past the operator's name, at the pictures
        } finally {
            DetailStart.tearDown();
        }
    }

    static View find(View v, String text) {
        // contentEquals compares against any CharSequence, so styled text with the same characters
        // also matches.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        // Depth-first over children in order; the first match found is returned, and null if the
        // subtree holds none.
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            View f = find(((android.view.ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    static int id(Activity a, String name) {
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }

    static void idle() throws InterruptedException {
        // A real 100 ms sleep for background threads, then 300 ms of virtual main-looper time so
        // posted callbacks run.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }
}
