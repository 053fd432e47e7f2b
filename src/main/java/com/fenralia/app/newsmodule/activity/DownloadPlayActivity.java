/*
 * A full-screen player for the media path given in the "path" extra. onCreate finds the
 * VideoPlayer, turns off its full-screen control, shows the loading view and schedules playback.
 * setData then wraps the path in a one-item VideoObj and plays index 0. Later lifecycle calls
 * pause the player on pause, unregister its receiver in finish and stop it in onDestroy.
 */
package com.fenralia.app.newsmodule.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.fenralia.app.cloud.ijkplayersdk.VideoM;
import com.fenralia.app.cloud.ijkplayersdk.VideoObj;
import com.fenralia.app.cloud.ijkplayersdk.obj.MediaVideoItem;
import com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer;
import com.fenralia.app.model.activity.FragmentActivityBase;
import com.fenralia.app.newsmodule.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

public class DownloadPlayActivity extends FragmentActivityBase implements View.OnClickListener {
    public NBSTraceUnit _nbs_trace;

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_activity_download_paly;
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private VideoPlayer player;

    /**
     * Stays "" until initView runs. getStringExtra returns null when the extra is missing, and
     * that null is what setData would pass on as the address.
     */
    String path = "";

    private void initView() {
        player = (VideoPlayer) findViewById(R.id.videoPlayer);
        path = getIntent().getStringExtra("path");
        // Full-screen switching in the player is turned off. setFullSysUiV makes the window full
        // screen directly instead.
        player.setFullScreenBtnVisible(View.GONE);
        player.toggleFullScreenEnable(false);
        player.showLoadingView();
        // Playback starts 1.5 seconds after the view is set up while the loading view shows; if
        // the activity is finishing or destroyed by then, nothing is played.
        player.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing() && !isDestroyed()) setData();
            }
        }, 1500);
        setFullSysUiV();
    }

    /**
     * Hides the status and navigation bars and lays content out behind them. Only on API 19 and
     * above is immersive sticky added, which lets swiped-in bars show briefly and hide again.
     */
    final void setFullSysUiV() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        int newUiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION

                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

        if (Build.VERSION.SDK_INT >= 19) {
            newUiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
    }

    /**
     * Builds a one-entry playlist. A VideoM holds the path as its address and the buffer string as
     * its quality label; it goes into a VideoObj, and playback starts at index 0.
     */
    private void setData() {
        VideoM videoM = new VideoM();
        videoM.address = path;
        videoM.Quality = getResources().getString(R.string.buffer);
        List<MediaVideoItem> list = new ArrayList<>();
        list.add(videoM);
        VideoObj obj = new VideoObj();
        obj.list = list;
        player.addMediaObjs(obj);
        player.playobj(0);
        player.setvideoQualityTitleViseble(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks pass only through the instrumentation hooks; no view action is handled here.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            // Sets the player's pagePause flag before pausing. Nothing in this class clears it
            // again in onResume.
            player.pagePause = true;
            player.pause();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity directly and returns false instead of going through the
        // superclass key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        // The player's receiver is unregistered as soon as finishing starts, before onDestroy
        // stops playback.
        super.finish();
        if (player != null)
            player.onUnregisterReceiver();
    }

    @Override
    protected void onDestroy() {
        // Playback is stopped after the superclass teardown. The receiver was already unregistered
        // in finish.
        super.onDestroy();
        if (player != null) {
            player.stop();
        }
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
