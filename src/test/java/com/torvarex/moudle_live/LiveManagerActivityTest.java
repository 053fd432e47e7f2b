/*
 * Drives the live management screen and the create-live form against the local server on port
 * 18080. Most tests reset the server, initialise the network SDK and DataInvokeUtil, configure
 * ScreenDriver and save a signed-in user, then build LiveManagerActivity. The screen field keeps
 * that controller so tearDown can run it to destroy. Helpers look up resources by name through
 * getIdentifier, open and set the form's time wheels, and, for one step, replace the server with a
 * plain HttpServer that answers 500, so failure paths can be checked.
 */
package com.torvarex.moudle_live;

import static com.fenralia.app.quanzi.ScreenDriver.click;
import static com.fenralia.app.quanzi.ScreenDriver.find;
import static com.fenralia.app.quanzi.ScreenDriver.idle;
import static com.fenralia.app.quanzi.ScreenDriver.texts;
import static com.fenralia.app.quanzi.ScreenDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alveto.appfactnet.basic.AppfacNetSDK;
import com.fenralia.app.model.interfaces.PermissionUtil;
import com.fenralia.app.newsmodule.activity.DetailStart;
import com.fenralia.app.quanzi.ScreenDriver;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.model.UserInfo;
import com.hebei.view.WheelViewX;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torvarex.moudle_live.view.wheel.BWheelView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import server.StubServer;

/** The user centre's live management lists my own streams; a refused one can be deleted after confirming; a member allowed to go live creates one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp") // a phone's screen: the user centre's rows and the live form show whole
public class LiveManagerActivityTest {
    /**
     * Set only by tests that build LiveManagerActivity themselves; it stays null otherwise, which
     * tearDown checks.
     */
    org.robolectric.android.controller.ActivityController<LiveManagerActivity> screen;

    @After
    public void tearDown() {
        // The screen is run down to destroy before the shared teardown runs.
        if (screen != null) screen.pause().stop().destroy();
        DetailStart.tearDown(); // the start's pages closed, no member left signed in; the deletion and the created live are undone with the server's reset
    }

    @Test
    public void myStreamsAreListedAndARefusedOneIsDeleted() throws Exception {
        StubServer.start(18080);
        // The reset restores the server's seeded lives, so a deletion or creation made by an
        // earlier test does not show here.
        StubServer.reset();
        AppfacNetSDK.init(RuntimeEnvironment.getApplication(), true);
        DataInvokeUtil.initVariable(RuntimeEnvironment.getApplication());
        ScreenDriver.configure();
        // User 1001 is saved before the screen is built, so the screen's first load already runs
        // signed in.
        UserInfo.saveUserInfo("{\"userid\":\"1001\",\"token\":\"tk-1001-a\",\"nickname\":\"读者小林\"}", RuntimeEnvironment.getApplication());
        screen = Robolectric.buildActivity(LiveManagerActivity.class).setup();
        View root = screen.get().getWindow().getDecorView();
        waitFor(root, "老街年货大集");
        // Once a known title shows, the list has loaded. It must hold 周末书市现场直播 and must leave out
        // 古城夜景慢直播.
        assertTrue(texts(root).toString(), texts(root).contains("周末书市现场直播") && !texts(root).contains("古城夜景慢直播"));

        click(find(root, "删除直播")); // the refused stream's action
        // The confirmation is a PopupWindow, so it is read from the application's latest popup
        // rather than from the screen's view tree.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(find(pop.getContentView(), "确定"));
        // Idles at most 60 rounds for the success toast, so a slow answer fails on the assertion
        // with the real toast text instead of hanging.
        for (int i = 0; i < 60 && !"删除成功".equals(ShadowToast.getTextOfLatestToast()); i++) idle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The first post to batchDelete must name the refused stream's id, 7001, in its ids
        // parameter.
        assertEquals("7001", StubServer.posted("api/liveAudit/batchDelete").get(0).get("ids"));
        for (int i = 0; i < 60 && texts(root).contains("周末书市现场直播"); i++) idle(); // the list as loaded again
        assertFalse(texts(root).toString(), texts(root).contains("周末书市现场直播"));
    }

    /** A live whose start time came without its seconds (unreadable): its row, drawn where another live's was, offers none of that live's actions. */
    @Test
    public void aLiveWithAnUnreadableTimeOffersNoActionOfAnother() throws Exception {
        StubServer.start(18080);
        StubServer.reset();
        AppfacNetSDK.init(RuntimeEnvironment.getApplication(), true);
        DataInvokeUtil.initVariable(RuntimeEnvironment.getApplication());
        ScreenDriver.configure();
        UserInfo.saveUserInfo("{\"userid\":\"1001\",\"token\":\"tk-1001-a\",\"nickname\":\"读者小林\"}", RuntimeEnvironment.getApplication());
        screen = Robolectric.buildActivity(LiveManagerActivity.class).setup();
        View root = screen.get().getWindow().getDecorView();
        waitFor(root, "老街年货大集");
        // Creates a live straight through the API, with start and end times given to the minute
        // only. enc makes the title, the image URL and the spaces in the times fit the query
        // string.
        DetailStart.request("POST", "api/liveAudit/save?addUser=1001&title=" + enc("河畔灯会") + "&imagePath=" + enc(StubServer.base() + "/img/ad.png")
                + "&startTime=" + enc("2030-02-10 19:00") + "&endTime=" + enc("2030-02-10 21:00"));
        ((SmartRefreshLayout) screen.get().findViewById(id(screen.get(), "mRefreshLayout"))).autoRefresh(); // pulled down
        // Waits for the new title to show after the refresh before looking up its row.
        waitFor(root, "河畔灯会");
        // Climbs from the title's view to the view directly inside the RecyclerView, so texts
        // reads the whole row, not just the title.
        View row = find(root, "河畔灯会");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        List<String> shown = texts(row);
        // The row must offer none of the delete, start or share actions.
        assertFalse(shown.toString(), shown.contains("删除直播") || shown.contains("开始直播") || shown.contains("分享"));
    }

    static String enc(String s) {
        // URLEncoder turns a space into + and non-ASCII characters into UTF-8 percent escapes.
        return java.net.URLEncoder.encode(s, java.nio.charset.StandardCharsets.UTF_8);
    }

    /** From the start, signed in as the member allowed to go live: 我的 → 直播管理 → 创建直播, fills the form (its cover picked from the album) and creates it; it is listed. */
    @Test
    public void aMemberAllowedToGoLiveCreatesOneAndItIsListed() throws Exception {
        // Unlike the other tests, this one goes through the app's start, so the home screen and
        // its tabs exist.
        DetailStart.start();
        // signed in as the stand-in's login answers for the member allowed to go live (LoginTest logs in through the page), read in from this test's application
        String answer = new String(new java.net.URL(StubServer.base() + "/api/login?mobile=13800138000&password=123456").openStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        // Only data.meta of the login answer is saved as the user, and it is read back once before
        // the home screen is used.
        UserInfo.saveUserInfo(new org.json.JSONObject(answer).getJSONObject("data").getJSONObject("meta").toString(), RuntimeEnvironment.getApplication());
        UserInfo.getUserInfo(RuntimeEnvironment.getApplication());
        Activity home = DetailStart.home();
        DetailStart.tapText(home, "我的");
        DetailStart.shows(home, "退出登录"); // the rows of a logged-in member
        DetailStart.tapText(home, "直播管理");
        // next returns the intent the tap started. The test builds the manager from it, since
        // Robolectric does not launch started activities.
        Intent toManager = DetailStart.next(home);
        assertEquals(LiveManagerActivity.class.getName(), toManager.getComponent().getClassName());
        Activity manager = DetailStart.open(Robolectric.buildActivity(LiveManagerActivity.class, toManager));
        DetailStart.shows(manager, "老街年货大集");
        DetailStart.tapText(manager, "创建直播");
        Intent toForm = DetailStart.next(manager);
        CreateLiveActivity form = DetailStart.open(Robolectric.buildActivity(CreateLiveActivity.class, toForm));

        // the cover: its slot offers the album; the picker's picture becomes the cover
        DetailStart.tapText(form, "添加封面");
        // The cover slot opens a Dialog sheet, unlike the deletion's PopupWindow, so the sheet is
        // taken as the latest dialog.
        Dialog sheet = ShadowDialog.getLatestDialog();
        click(find(sheet.getWindow().getDecorView(), "从相册选择"));
        Intent picker = shadowOf(form).getNextStartedActivity();
        assertEquals(PictureSelectorActivity.class.getName(), picker.getComponent().getClassName());
        // A temporary file gives the picked media a real path; its three bytes only make the file
        // non-empty.
        File cover = File.createTempFile("cover", ".jpg");
        Files.write(cover.toPath(), new byte[]{1, 2, 3});
        LocalMedia photo = new LocalMedia();
        photo.setPath(cover.getPath());
        photo.setRealPath(cover.getPath());
        photo.setMimeType("image/jpeg");
        List<LocalMedia> picked = new ArrayList<>();
        picked.add(photo);
        // The picker's result is delivered by hand, with RESULT_OK and the list packed by
        // PictureSelector.putIntentResult.
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));

        ((EditText) form.findViewById(id(form, "titleInput"))).setText("江边音乐节现场");
        ((EditText) form.findViewById(id(form, "introInput"))).setText("音乐节直播");
        pickTime(form, "startLayout", 1); // tomorrow, 1:00
        pickTime(form, "endLayout", 2); // tomorrow, 2:00
        View again = wheel(form, "startLayout").requireView(); // the start's wheel opens at the time it shows
        // pickTime sets the hour on options2, so index 1 here shows that the start wheel kept
        // 1:00.
        assertEquals(1, ((WheelViewX) again.findViewById(id(form, "options2"))).getCurrentItem());
        // Cancel closes the reopened wheel without changing the start time.
        click(find(again, form.getString(id(form, "cancel", "string"))));
        View create = form.findViewById(id(form, "createButton"));
        assertTrue(create.isEnabled());
        create.performClick();
        DetailStart.until(form::isFinishing);
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        // Exactly one image upload, the cover's, is expected.
        assertEquals(1, StubServer.posted("api/image/uploadImage").size());
        // The form's result code is handed to the manager by hand, since the two activities were
        // built separately. The manager must then list the new live beside the seeded one.
        shadowOf(manager).receiveResult(toForm, shadowOf(form).getResultCode(), null);
        DetailStart.shows(manager, "江边音乐节现场");
        assertTrue(texts(manager.getWindow().getDecorView()).toString(), texts(manager.getWindow().getDecorView()).contains("老街年货大集"));
    }

    /** The server fails the deletion (an error status without a body): the page says so and keeps the row. */
    @Test
    public void aDeletionTheServerFailsIsReportedAndTheRowKept() throws Exception {
        StubServer.start(18080);
        StubServer.reset();
        AppfacNetSDK.init(RuntimeEnvironment.getApplication(), true);
        DataInvokeUtil.initVariable(RuntimeEnvironment.getApplication());
        ScreenDriver.configure();
        UserInfo.saveUserInfo("{\"userid\":\"1001\",\"token\":\"tk-1001-a\",\"nickname\":\"读者小林\"}", RuntimeEnvironment.getApplication());
        screen = Robolectric.buildActivity(LiveManagerActivity.class).setup();
        View root = screen.get().getWindow().getDecorView();
        // Waits for the stream so its row exists before the server fails.
        waitFor(root, "周末书市现场直播");

        click(find(root, "删除直播"));
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The confirm tap runs inside the step, so its request meets the failing server. The wait
        // for the failure toast also runs before the local server is started again.
        whileTheServerFails(() -> {
            click(find(pop.getContentView(), "确定"));
            DetailStart.until(() -> "删除失败".equals(ShadowToast.getTextOfLatestToast()));
        });
        assertEquals("删除失败", ShadowToast.getTextOfLatestToast());
        // The row stays listed after the failed deletion.
        assertTrue(texts(root).toString(), texts(root).contains("周末书市现场直播"));
    }

    /** The server fails the cover's upload (an error status without a body): the form says so and stays open. */
    @Test
    public void aCoverUploadTheServerFailsIsReported() throws Exception {
        StubServer.start(18080);
        StubServer.reset();
        AppfacNetSDK.init(RuntimeEnvironment.getApplication(), true);
        DataInvokeUtil.initVariable(RuntimeEnvironment.getApplication());
        ScreenDriver.configure();
        DetailStart.signIn("1001", "读者小林");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtil.INSTANCE.getStoragePermissions());
        CreateLiveActivity form = DetailStart.open(Robolectric.buildActivity(CreateLiveActivity.class));
        DetailStart.tapText(form, "添加封面");
        Dialog sheet = ShadowDialog.getLatestDialog();
        click(find(sheet.getWindow().getDecorView(), "从相册选择"));
        Intent picker = shadowOf(form).getNextStartedActivity();
        File cover = File.createTempFile("cover", ".jpg");
        Files.write(cover.toPath(), new byte[]{1, 2, 3});
        LocalMedia photo = new LocalMedia();
        photo.setPath(cover.getPath());
        photo.setRealPath(cover.getPath());
        photo.setMimeType("image/jpeg");
        List<LocalMedia> picked = new ArrayList<>();
        picked.add(photo);
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        ((EditText) form.findViewById(id(form, "titleInput"))).setText("江边音乐节现场");
        ((EditText) form.findViewById(id(form, "introInput"))).setText("音乐节直播");
        pickTime(form, "startLayout", 1);
        pickTime(form, "endLayout", 2);
        View create = form.findViewById(id(form, "createButton"));
        assertTrue(create.isEnabled());

        // Only the create tap runs while the server fails, so the cover upload gets the 500.
        whileTheServerFails(() -> {
            create.performClick();
            DetailStart.until(() -> "封面图上传失败".equals(ShadowToast.getTextOfLatestToast()));
        });
        assertEquals("封面图上传失败", ShadowToast.getTextOfLatestToast());
        // The form stays open, and the save endpoint must have had no post, so creation stops at
        // the failed cover.
        assertFalse(form.isFinishing());
        assertTrue(StubServer.posted("api/liveAudit/save").isEmpty());
    }

    /** Runs the step while every request to the server's port is answered with an error status and no body (the stand-in is stopped meanwhile). */
    static void whileTheServerFails(Step step) throws Exception {
        // Stopping the local server frees port 18080 for the failing server.
        StubServer.stop();
        // The failing server binds the loopback address on the same port; backlog 0 leaves the
        // system default.
        HttpServer down = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 18080), 0);
        down.createContext("/", ex -> {
            // A response length of -1 sends the status with no body.
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
        down.start();
        try {
            step.run();
        } finally {
            // finally restarts the local server even when the step throws, so tearDown and later
            // tests still reach it. stop(0) closes at once, without waiting for exchanges in
            // progress.
            down.stop(0);
            StubServer.start(18080);
        }
    }

    /**
     * A Runnable that may throw checked exceptions, so a step can call the waiting helpers.
     */
    interface Step {
        void run() throws Exception;
    }

    /** Opens the row's time wheel, turns it to tomorrow at the full hour and takes it. */
    static void pickTime(CreateLiveActivity form, String row, int hour) throws InterruptedException {
        // Sets the opened wheel's three columns. options1 index 1 is tomorrow, options2 takes the
        // hour as its index (hour 2 gives index 2), and options3 index 0 is the full hour.
        BWheelView wheel = wheel(form, row);
        View sheet = wheel.requireView();
        ((WheelViewX) sheet.findViewById(id(form, "options1"))).setCurrentItem(1);
        ((WheelViewX) sheet.findViewById(id(form, "options2"))).setCurrentItem(hour);
        ((WheelViewX) sheet.findViewById(id(form, "options3"))).setCurrentItem(0);
        click(find(sheet, form.getString(id(form, "confirm", "string"))));
        // Waits for the wheel to be removed, so the next wheel lookup cannot return this one.
        DetailStart.until(() -> !wheel.isAdded());
    }

    /** Taps the row and returns its time wheel once shown. */
    static BWheelView wheel(CreateLiveActivity form, String row) throws InterruptedException {
        form.findViewById(id(form, row)).performClick();
        // A one-element array lets the lambda store what it finds, since captured locals must be
        // effectively final.
        BWheelView[] wheel = new BWheelView[1];
        DetailStart.until(() -> {
            for (Fragment f : form.getSupportFragmentManager().getFragments())
                if (f instanceof BWheelView && f.isResumed() && !f.isRemoving()) wheel[0] = (BWheelView) f;
            return wheel[0] != null;
        });
        return wheel[0];
    }

    static int id(Activity a, String name) {
        return id(a, name, "id");
    }

    static int id(Activity a, String name, String type) {
        // getIdentifier returns 0 when the app's package has no resource of that name and type.
        return a.getResources().getIdentifier(name, type, a.getPackageName());
    }
}
