package com.ralrevo.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.fenralia.app.model.interfaces.PermissionUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.StubServer;

/** Drives the program's start as a user would: launcher, privacy dialog, splash and ad, home screen. */
final class StartDriver {
    static final int PORT = 18080;

    private StartDriver() {
    }

    static void startServer() throws java.io.IOException {
        StubServer.start(PORT);
        StubServer.reset();
        // the device plays any sound it is given (the start ad's audio) for a second
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // hosts the code names by address (not apihost) reach the stand-in too, as through a proxy
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(PORT));
    }

    /** Grants the start permissions, as a user answering the system prompts would (and lets the audio services bind as on a phone). */
    static void grantStartPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PermissionUtil.INSTANCE.getSplashNormalPermissions());
        com.fenralia.app.newsmodule.activity.DetailStart.bindAudioServices();
    }

    static HomeActivity launch() {
        return com.fenralia.app.newsmodule.activity.DetailStart.open(Robolectric.buildActivity(HomeActivity.class)); // closed by the test's DetailStart.tearDown()
    }

    static Dialog privacyDialog() {
        idle(Duration.ZERO);
        return ShadowDialog.getLatestDialog();
    }

    static void click(Dialog dialog, String idName) {
        int id = dialog.getContext().getResources().getIdentifier(idName, "id", dialog.getContext().getPackageName());
        dialog.findViewById(id).performClick();
    }

    /** Lets the clock and the background requests run until the launcher starts another activity. */
    static Intent waitForNextActivity(Activity from, long maxMillis) {
        long end = System.currentTimeMillis() + maxMillis;
        while (System.currentTimeMillis() < end) {
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            idle(Duration.ofMillis(500));
        }
        return null;
    }

    /** When each poll (by its place in the code) took its step 0. */
    private static final java.util.Map<String, Long> pollStarts = new java.util.HashMap<>();

    /**
     * Whether a poll may take its step i (counted from 0) of max: on a loaded machine the server's answers come late,
     * so it also goes on until 20 s of real time have passed since its step 0.
     */
    static boolean more(int i, int max) {
        StackWalker.StackFrame at = StackWalker.getInstance().walk(s -> s.skip(1).findFirst()).get();
        String poll = at.getClassName() + ":" + at.getLineNumber();
        long now = System.currentTimeMillis();
        if (i == 0) pollStarts.put(poll, now);
        return i < max || now - pollStarts.get(poll) < 20_000;
    }

    /** The latest activity started from a, passing over a late start of a's own page (the launcher's timers may start the home again). */
    static Intent nextStarted(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        while (next != null && next.getComponent().getClassName().equals(a.getClass().getName())) next = shadowOf(a).getNextStartedActivity();
        return next;
    }

    static void idle(Duration step) {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        looper.idleFor(step);
        looper.idle();
    }

    static Activity open(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = com.fenralia.app.newsmodule.activity.DetailStart.open(Robolectric.buildActivity(cls, intent)); // closed by the test's DetailStart.tearDown() (or the next start)
        for (int i = 0; i < 20; i++) {
            idle(Duration.ofMillis(200));
        }
        return activity;
    }

    /** The texts of the shown, visible text views, in layout order. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }
}
