package com.fenralia.app.newsmodule.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.fenralia.app.model.interfaces.PermissionUtil;
import com.ralrevo.app.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import server.StubServer;

/** The program's start as the detail tests need it: server up, privacy agreed, home reached. */
public final class DetailStart {
    private DetailStart() {
    }

    /** The screen the start opened (it may open it again while a tap's page loads). */
    private static String home;
    /** The pages this helper opened, closed by tearDown() (or by the next start(), for a test without it). */
    private static final java.util.List<org.robolectric.android.controller.ActivityController<?>> opened = new java.util.ArrayList<>();

    /** Starts the server and the launcher, agrees to the privacy dialog and waits until the start opens the home; returns the launcher. */
    public static Activity start() throws Exception {
        // the port may be held for a while by another run on this machine
        for (int i = 0; ; i++) {
            try {
                StubServer.start(18080);
                break;
            } catch (java.net.BindException e) {
                if (i == 120) throw e;
                Thread.sleep(1000);
            }
        }
        closeOpened();
        StubServer.reset();
        // players an earlier test left open belong to its finished application: forget them
        com.fenralia.app.newsmodule.utils.VideoAudioActivityRunningTask.VideoActivity.clear();
        com.fenralia.app.newsmodule.utils.VideoAudioActivityRunningTask.AudioActivity.clear();
        radioPlayer(null); // one an earlier test left is not this application's
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtil.INSTANCE.getSplashNormalPermissions());
        bindAudioServices();
        HomeActivity launcher = open(Robolectric.buildActivity(HomeActivity.class));
        idle(1);
        Dialog d = ShadowDialog.getLatestDialog();
        // the privacy dialog shows until it was agreed to once
        if (d != null) d.findViewById(d.getContext().getResources().getIdentifier("tv_i_known", "id", d.getContext().getPackageName())).performClick();
        for (int i = 0; i < 120; i++) {
            Intent next = shadowOf(launcher).getNextStartedActivity();
            if (next != null) {
                home = next.getComponent().getClassName();
                return launcher;
            }
            idle(1);
        }
        throw new AssertionError("the start did not open the home screen");
    }

    /** The audio play services answer a bind with their binder, and an unbind tells the page nothing, as on a phone (the radio tab plays its station at once;
     *  Robolectric hands a bind no binder unless it is given one, and calls onServiceDisconnected on an unbind, where a phone calls it only when the service dies). */
    public static void bindAudioServices() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        for (Class<? extends android.app.Service> s : java.util.Arrays.asList(com.fenralia.app.newsmodule.service.AudioLivePlayService.class, com.fenralia.app.newsmodule.service.AudioVodPlayService.class)) {
            Intent i = new Intent(app, s);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(i, new android.content.ComponentName(app, s), Robolectric.buildService(s, i).create().get().onBind(i));
        }
    }

    /** Leaves nothing for the next test (each test's @After calls it): the pages opened here (closed, so their late server answers reach no later test's set-up),
     *  the server's kept posts, the signed-in member, the open players. */
    public static void tearDown() {
        closeOpened();
        StubServer.reset();
        com.fenralia.app.user.model.UserInfo.loginOut(RuntimeEnvironment.getApplication());
        com.fenralia.app.newsmodule.utils.VideoAudioActivityRunningTask.clearAllVideoTask();
        com.fenralia.app.newsmodule.utils.VideoAudioActivityRunningTask.clearAllAudioTask();
        stopRadioPlayer();
    }

    /** The radio player (one a process) that a test started belongs to that test's application, its bound services and its pages: the test stops it (its timers, its services) and the next test starts its own. */
    public static void stopRadioPlayer() {
        com.fenralia.app.appfactory.fragment.home.AudioLiveManager m = radioPlayer(null);
        if (m != null) m.stopAllAudio();
    }

    /** Sets the process's radio player to m, returning the one it had. */
    private static com.fenralia.app.appfactory.fragment.home.AudioLiveManager radioPlayer(com.fenralia.app.appfactory.fragment.home.AudioLiveManager m) {
        try {
            java.lang.reflect.Field f = com.fenralia.app.appfactory.fragment.home.AudioLiveManager.class.getDeclaredField("instance");
            f.setAccessible(true);
            com.fenralia.app.appfactory.fragment.home.AudioLiveManager was = (com.fenralia.app.appfactory.fragment.home.AudioLiveManager) f.get(null);
            f.set(null, m);
            return was;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sends a request to the stand-in (a test's @After undoes what the server keeps across resets, e.g. a like). */
    public static void request(String method, String pathAndQuery) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(StubServer.base() + "/" + pathAndQuery).openConnection(java.net.Proxy.NO_PROXY);
            c.setRequestMethod(method);
            c.getResponseCode();
            c.disconnect();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The member signed in, as the login screen leaves it stored. */
    public static void signIn(String userid, String nickname) {
        com.fenralia.app.user.model.UserInfo.saveUserInfo("{\"userid\":\"" + userid + "\",\"nickname\":\"" + nickname + "\"}", RuntimeEnvironment.getApplication());
        // read it into UserInfo's static cache now, from this test's application: a page an earlier test left open
        // would otherwise be the first to read it, from that test's (signed-out) application
        com.fenralia.app.user.model.UserInfo.getUserInfo(RuntimeEnvironment.getApplication());
    }

    /** The texts of the shown text views and the pages loaded into web views, in layout order. */
    public static String shown(android.view.View v) {
        StringBuilder out = new StringBuilder();
        collect(v, out);
        return out.toString();
    }

    private static void collect(android.view.View v, StringBuilder out) {
        if (v.getVisibility() != android.view.View.VISIBLE) return;
        if (v instanceof android.webkit.WebView) {
            org.robolectric.shadows.ShadowWebView.LoadDataWithBaseURL d = shadowOf((android.webkit.WebView) v).getLastLoadDataWithBaseURL();
            if (d != null) out.append(d.data).append('|');
        }
        if (v instanceof android.widget.TextView) out.append(((android.widget.TextView) v).getText()).append('|');
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), out);
    }

    /** Opens an item as a tap on its list row does. */
    public static Activity tap(Activity from, long id, int type, String title) throws Exception {
        com.fenralia.app.model.news.ArticleItem item = new com.fenralia.app.model.news.ArticleItem();
        item.setId(id);
        item.setType(type);
        item.setTitle(title);
        // what the start opened after the home screen (if anything) is not the tap's page
        while (shadowOf(from).getNextStartedActivity() != null) ;
        afterTapGuards();
        com.fenralia.app.newsmodule.utils.NewsItemClickUtils.OpenItemNewsHandle(from, type, item, new com.fenralia.app.model.news.CatalogItem());
        until(() -> {
            Intent i = shadowOf(from).peekNextStartedActivity();
            if (i == null || !i.getComponent().getClassName().equals(home)) return i != null;
            shadowOf(from).getNextStartedActivity();
            return false;
        });
        return openNext(from);
    }

    /** Waits until a tap falls outside the app's guards against fast taps, which the last taps left (of this test or of the one before, on any page):
     *  a tap on a list row or widget (NewsItemClickUtils.OpenItemNewsHandle) within 1.5 s of the last one it took is dropped, so is a tap that asks
     *  isFastClick within 2 s of its last call or NoDoubleClickUtils within 0.5 s, and a tab of the channel strip tapped within 1 s of the last tab tap
     *  (DoubleClickManager) refreshes its page instead of switching. Each keeps that time in one field for the whole process, in real time; a user's tap comes later. */
    public static void afterTapGuards() {
        waitOut(field(com.fenralia.app.newsmodule.utils.NewsItemClickUtils.class, null, "lastClickTime"), 1500 + 1);
        waitOut(com.fenralia.app.assembly.util.FunKt.getLastClickTime(), com.fenralia.app.assembly.util.FunKt.MIN_CLICK_DELAY_TIME);
        waitOut(field(com.fenralia.app.assembly.clickutils.NoDoubleClickUtils.class, null, "lastClick"), 500);
        waitOut(field(com.utils.DoubleClickManager.class, com.utils.DoubleClickManager.getInstance(), "mFirstClickTime"), 1000 + 1);
    }

    private static long field(Class<?> c, Object of, String name) {
        try {
            java.lang.reflect.Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            return f.getLong(of);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void waitOut(long last, long guard) {
        try {
            for (long left; (left = last + guard - System.currentTimeMillis()) > 0; ) Thread.sleep(left);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Lets the clock and the background requests run for n steps of 500 ms. */
    public static void idle(int n) throws InterruptedException {
        for (int i = 0; i < n; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    /** Lets the clock and the background requests run (500 ms steps, up to 30 s, and on a loaded machine up to 20 s of real time) until the condition holds. */
    public static void until(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        for (int i = 0; (i < 60 || System.currentTimeMillis() < end) && !done.getAsBoolean(); i++) idle(1);
    }

    /** What the activity shows once it shows the text (waiting up to 30 s). */
    public static String shows(Activity a, String text) throws InterruptedException {
        until(() -> shown(a.getWindow().getDecorView()).contains(text));
        return shown(a.getWindow().getDecorView());
    }

    /** Opens the activity the given one started last. */
    public static Activity openNext(Activity from) throws Exception {
        Intent next = next(from);
        if (next == null) throw new AssertionError("nothing was opened");
        Activity a = open(Robolectric.buildActivity(DetailStart.class.getClassLoader().loadClass(next.getComponent().getClassName()).asSubclass(Activity.class), next));
        idle(10);
        return a;
    }

    /** The activity from started last, once it has, passing over a late start of the home screen by the launcher (its timers). */
    public static Intent next(Activity from) throws InterruptedException {
        until(() -> {
            Intent i = shadowOf(from).peekNextStartedActivity();
            if (i == null || !i.getComponent().getClassName().equals(home)) return i != null;
            shadowOf(from).getNextStartedActivity();
            return false;
        });
        return shadowOf(from).getNextStartedActivity();
    }

    /** The next screen of class cls that was started (the start may open its home again meanwhile); null if none. */
    public static Intent opened(Class<?> cls) {
        Intent i;
        do i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); while (i != null && !cls.getName().equals(i.getComponent().getClassName()));
        return i;
    }

    /** Opens the home screen the start opened. */
    public static Activity home() throws Exception {
        return open(Robolectric.buildActivity(DetailStart.class.getClassLoader().loadClass(home).asSubclass(Activity.class)));
    }

    /** Taps the shown text (its first clickable container), once the activity shows it. */
    public static void tapText(Activity a, String text) throws InterruptedException {
        until(() -> find(a.getWindow().getDecorView(), text) != null);
        android.view.View v = find(a.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("not shown: " + text);
        while (!v.isClickable() && v.getParent() instanceof android.view.View) v = (android.view.View) v.getParent();
        afterTapGuards();
        v.performClick();
    }

    private static android.view.View find(android.view.View v, String text) {
        if (v.getVisibility() != android.view.View.VISIBLE) return null;
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) return v;
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            android.view.View f = find(((android.view.ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** Opens the page; tearDown() (or the next start()) closes it. */
    public static <T extends Activity> T open(org.robolectric.android.controller.ActivityController<T> c) {
        opened.add(c);
        return c.setup().get();
    }

    /** Destroys the pages opened here, latest first, so their late server answers reach no later test. */
    private static void closeOpened() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                opened.get(i).close();
            } catch (RuntimeException e) {
                // a page an earlier test's environment cannot close any more: only forget it
            }
        }
        opened.clear();
    }
}
