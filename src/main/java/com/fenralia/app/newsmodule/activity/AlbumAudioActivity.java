/*
 * Plays the audio items of one album: a list fragment reports item taps through the call callback,
 * the activity fetches that item's details, and it then drives a separate playback service with
 * intents carrying integer "Action" codes. The service reports progress and completion back
 * through a registered receiver, which updates the time labels, the seek bar and the play/pause
 * button. The flags isPlaying, isComplete and getDeatils track where playback stands, while
 * AppConfig.albumItemId and albumCatalogId persist between instances so that reopening the album
 * that was left playing resumes its state. On finish the activity either stops playback or leaves
 * it running and asks for a floating window.
 */
package com.fenralia.app.newsmodule.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.torvarex.collect.AcquisitionManager;
import com.fenralia.app.appfactory.cache.AppConfig;
import com.fenralia.app.assembly.views.ImageButtonX;
import com.fenralia.app.assembly.views.NetImageViewE;
import com.fenralia.app.cloud.ijkplayersdk.music.MusicPlayer;
import com.fenralia.app.cloud.ijkplayersdk.untils.Tools;
import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ArticleItemReciver;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.news.ReadDataReciver;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.broadcast.AudioVodBroadcast;
import com.fenralia.app.newsmodule.fragment.album.AlbumFragment;
import com.fenralia.app.newsmodule.interfaces.AlbumClickCall;
import com.fenralia.app.newsmodule.service.AudioVodPlayService;
import com.fenralia.app.newsmodule.service.servicenotification.MediaNotificationManager;
import com.fenralia.app.newsmodule.utils.DomainUtil;
import com.fenralia.app.newsmodule.utils.KillMusicUtils;
import com.fenralia.app.newsmodule.utils.NewsDetailInvoker;
import com.fenralia.app.newsmodule.utils.ReadStatusInvoker;
import com.fenralia.app.newsmodule.utils.VideoAudioActivityRunningTask;
import com.fenralia.app.reslib.analysis.AnalysisUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.shared.AppSharePreference;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.user.utils.DeviceInfo;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tencent.mmkv.MMKV;
import com.track.TYReportManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives article-detail results through DataInvokeCallBack and playback-service broadcasts
 * through AudioVodBroad.
 */
public class AlbumAudioActivity extends BaseBackActivity implements DataInvokeCallBack<ArticleItemReciver>, AudioVodBroadcast.AudioVodBroad {

    public NBSTraceUnit _nbs_trace;
    protected CatalogItem navigate;
    protected CatalogItem catalogItem;
    protected TextView currentPlayPosition;
    protected TextView totoalLength;
    protected NetImageViewE albumAudio;
    protected ImageButtonX playBtn;
    protected NewsDetailInvoker newsDetailInvoker;
    protected SeekBar Aseekbar;
    String cdnEncrypt;
    private MusicPlayer.PlayCode VodPlayMode = MusicPlayer.PlayCode.ORDER_PLAY;
    private final String PlayMode = "PlayMode";
    /**
     * Maps each stream title to its URL; it is refilled on every successful detail load, and
     * startPlay sends whichever value the HashMap iterates first.
     */
    protected Map<String, String> lines = new HashMap<>();
    protected ArticleItem articleItem;
    protected AudioVodBroadcast broadcast;
    /**
     * Mirrors the play/pause button; toggleAudio clears it and updateCurrentTime sets it again
     * once the service reports progress.
     */
    protected boolean isPlaying = false;
    /**
     * True when the service has no track loaded, so the next toggle starts a new track instead of
     * resuming.
     */
    protected boolean isComplete = true;
    /**
     * True once details for the current item have arrived; finish checks it to decide whether
     * playback should be stopped.
     */
    protected boolean getDeatils = false;
    /**
     * Set when the opened catalog matches the album left playing; the first clickItem consumes it
     * instead of restarting playback.
     */
    protected boolean isFromBackPlay = false;
    ReadStatusInvoker readStatusInvoker;
    protected boolean isAutoPlay = true;
    public AlbumClickCall call;
    protected AlbumFragment fragment;
    protected ImageButtonX back;
    /**
     * Creation time in milliseconds; finish reports the whole seconds spent since then.
     */
    long inTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceStates) {
        // Clears any running video and audio tasks and registers this instance, all before
        // super.onCreate.
        NBSTraceEngine.startTracing(this.getClass().getName());
        inTime = System.currentTimeMillis();
        VideoAudioActivityRunningTask.clearAllVideoTask();
        VideoAudioActivityRunningTask.clearAllAudioTask();
        VideoAudioActivityRunningTask.AudioActivity.add(this);
        super.onCreate(savedInstanceStates);

        KillMusicUtils.stopAudioLive(this);
        Map<String, Object> datas = AppSharePreference.getSharedData(PlayMode, this);
        if (datas != null && datas.containsKey(PlayMode)) {

            // The stored value is parsed via string concatenation, so a non-numeric value would
            // throw NumberFormatException; 0xff01 (65281) selects single-loop play and any other
            // number selects order play.
            int playmode = Integer.valueOf("" + datas.get(PlayMode));

            if (playmode == 0xff01) {
                VodPlayMode = MusicPlayer.PlayCode.SINGLE_LOOP_PLAY;
            } else {
                VodPlayMode = MusicPlayer.PlayCode.ORDER_PLAY;
            }
        }
        // The receiver and the service start before the views are looked up.
        initBroad();
        initBaseViews();
        showPageTransition();
        TYReportManager.getInstance().appViewScreen("音频专辑", true);
        NBSAppInstrumentation.activityCreateEndIns();

    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_album_audio;
    }

    protected void initBaseViews() {
        // catalogItem must be present, because getCatid is called on it below without a null
        // check.
        navigate = getIntent().getParcelableExtra("catalog");
        catalogItem = getIntent().getParcelableExtra("data");
        newsDetailInvoker = new NewsDetailInvoker(this);
        currentPlayPosition = (TextView) findViewById(R.id.currentPlayPosition);
        totoalLength = (TextView) findViewById(R.id.totoalLength);
        albumAudio = (NetImageViewE) findViewById(R.id.albumAudio);
        Aseekbar = findViewById(R.id.Aseekbar);
        setSeekBarListener();
        ViewGroup.LayoutParams params = albumAudio.getLayoutParams();
        // Sets the cover height from the screen width, so a 1080 px wide screen gives an image
        // about 405 px tall.
        params.height = (int) (getResources().getDisplayMetrics().widthPixels / 2.6666667f);
        albumAudio.setLayoutParams(params);
        isAutoPlay = MMKV.defaultMMKV().decodeBool("AUTO_PLAY", false);
        // Runs when the fragment reports a selected item. When the album is being reopened while
        // it plays, it only marks the state as playing and touches the button when the item id
        // matches the stored one. Otherwise it resets every flag, records a read, stops the
        // service and disables the button until success re-enables it. It then fetches details 500
        // ms later.
        call = new AlbumClickCall() {
            @Override
            public void clickItem(Parcelable dat) {
                articleItem = (ArticleItem) dat;

                if (isFromBackPlay) {
                    isFromBackPlay = false;
                    isPlaying = true;
                    getDeatils = true;
                    isComplete = false;

                    if (articleItem != null && AppConfig.albumItemId == articleItem.getId()) {
                        updateToggleDrawable();
                    }
                } else {
                    isPlaying = false;
                    isComplete = true;
                    getDeatils = false;
                    updateToggleDrawable();
                    if (articleItem != null) {
                        readStatus();
                    }
                    stopPlay();
                    playBtn.setClickable(false);
                    currentPlayPosition.setText(getResources().getString(R.string.albumAudioTime));
                    totoalLength.setText(getResources().getString(R.string.albumAudioTime));
                    Aseekbar.setProgress(0);
                    mRootView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getAudioDetail();
                        }
                    }, 500);
                }
            }
        };
        playBtn = (ImageButtonX) findViewById(R.id.albumAudioPlayBtn);
        playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                toggleAudio();
                NBSActionInstrumentation.onClickEventExit();
            }
        });


        // AppConfig.albumCatalogId must be non-null here, since equals is called on it.
        if (AppConfig.albumCatalogId.equals(catalogItem.getCatid())) {
            isFromBackPlay = true;
        } else {
            // A different album: playback is stopped, the remembered ids are reset and the
            // floating window is hidden.
            stopPlay();
            AppConfig.albumItemId = -1;
            AppConfig.albumCatalogId = "";
            sendHideFloaWinMsg();
        }

        back = (ImageButtonX) findViewById(R.id.albumaduio_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        fragment = new AlbumFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", catalogItem.getCatid());
        bundle.putString("title", catalogItem.getCatname());
        // Tells the fragment which item was last playing; it is -1 when the ids were reset above.
        bundle.putLong("lastItemid", AppConfig.albumItemId);
        fragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.listContentInfo_audio, fragment);
        transaction.show(fragment);
        // Commits synchronously, so the fragment is attached before onCreate returns.
        transaction.commitNowAllowingStateLoss();

    }

    /**
     * Does nothing until an item is selected. The result arrives through success or fault, because
     * the invoker was built with this. The logged-in variant takes (id, navigateId, userid), while
     * the other takes (id, userid, navigateId).
     */
    protected void getAudioDetail() {
        if (articleItem == null) {
            return;
        }
        String navigateId = "";
        if (navigate != null) {
            navigateId = navigate.getCatid();
        }
        UserInfo info = UserInfo.getUserInfo(getBaseContext());

        if (info.isLogin()) {
            newsDetailInvoker.getArticleByIdWithUid(String.valueOf("" + articleItem.getId()), navigateId, info.getUserid());
        } else {
            newsDetailInvoker.getArticleById(String.valueOf("" + articleItem.getId()), info.getUserid(), navigateId);
        }
    }

    @Override
    public void success(ArticleItemReciver articleItemReciver) {
        if (articleItemReciver.state) {
            if (articleItemReciver.articleItem != null && fragment != null) {
                fragment.item = articleItem;
            }

            try {
                ArticleItem article = articleItemReciver.articleItem;
                TYReportManager.getInstance().commodityDetail("列表", "" + article.getArticleId(), article.getTitle(), 5,
                        article.getAuthorId(), article.getNickName(), article.getPublishDate_format(), "" + article.getArticleId(), article.getTitle(), "", "");

                // A JSONException here skips re-enabling the play button and setting getDeatils,
                // so the item cannot be played.
                JSONObject object = new JSONObject(articleItemReciver.articleItem.getAudio());
                cdnEncrypt = object.optString("cdnConfigEncrypt");
                JSONArray PC = object.optJSONArray("PC");
                lines.clear();
                // A missing "PC" array gives null here and leaves no stream lines.
                for (int i = 0; PC != null && i < PC.length(); i++) {
                    JSONObject jobj = PC.optJSONObject(i);
                    lines.put(jobj.optString("title"), jobj.optString("url"));
                }
                // Shows the item's stored duration text until the service sends real times.
                totoalLength.setText(articleItemReciver.articleItem.getProp4());
                playBtn.setClickable(true);
                getDeatils = true;
                if (isAutoPlay) {
                    // After a fresh selection isPlaying is false and isComplete is true, so this
                    // toggle reaches startPlay.
                    toggleAudio();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Registers for the service's time and completion broadcasts and points the receiver at this
     * activity, then starts the service with action 0xff04. finish unregisters the receiver.
     */
    protected void initBroad() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("AudioVod_UpdateTime");
        intentFilter.addAction("AudioVodComplete");
        broadcast = new AudioVodBroadcast();
        registerReceiver(broadcast, intentFilter);
        broadcast.audioLiveBroadHanlder = this;
        Intent serviceIntent = new Intent();
        serviceIntent.putExtra("Action", 0xff04);
        serviceIntent.setClass(this, AudioVodPlayService.class);
        startService(serviceIntent);
    }

    @Override
    public void togglePauseAudio(Intent intent) {
    }

    @Override
    public void updateCurrentTime(Intent intent) {
        Aseekbar.setEnabled(true);
        long ctime = intent.getLongExtra("time", 0);
        long ttime = intent.getLongExtra("total", 0);
        int lengthint = (int) (ctime / 1000);
        int totalint = (int) (ttime / 1000);
        String length = Tools.convertTimeFormat(lengthint);
        String totoal = Tools.convertTimeFormat(totalint);
        currentPlayPosition.setText(length);
        totoalLength.setText(totoal);
        Aseekbar.setMax(totalint);
        Aseekbar.setProgress(lengthint);
        if (!isPlaying) {
            isPlaying = true;
            updateToggleDrawable();
        }

    }

    @Override
    public void audioComplete(Intent intent) {
        isPlaying = false;
        isComplete = true;
        updateToggleDrawable();
    }

    @Override
    public void seekComplete() {
    }

    /**
     * Action 7 carries the item, catalog, CDN settings and a stream URL; the url extra is left out
     * when no lines were parsed.
     */
    protected void startPlay() {
        Intent intent = new Intent();
        intent.putExtra("Action", 7);

        intent.putExtra("cdnEncrypt", cdnEncrypt);
        intent.putExtra("cdn_iv", AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv);
        intent.putExtra("cdn_key", AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key);

        if (lines.values().size() > 0) {
            intent.putExtra("url", lines.values().toArray()[0].toString());
        }
        intent.putExtra("data", articleItem);
        intent.putExtra("catalog", catalogItem);
        intent.putExtra("audioType", MediaNotificationManager.TYPE_IMAGE_TEXT);
        intent.putExtra("navigate", navigate);
        intent.setClass(this, AudioVodPlayService.class);
        startService(intent);

    }

    /**
     * Action 5 is sent on every new selection and whenever a different album is opened.
     */
    protected void stopPlay() {
        Intent intent = new Intent();
        intent.putExtra("Action", 5);
        intent.setClass(this, AudioVodPlayService.class);
        startService(intent);
    }

    /**
     * Shows the pause icon while playing and the play icon otherwise.
     */
    protected void updateToggleDrawable() {
        Drawable drawable = null;
        if (isPlaying) {
            drawable = getResources().getDrawable(R.drawable.audio_pausbtn);
        } else {
            drawable = getResources().getDrawable(R.drawable.audio_playbtn);
        }
        playBtn.setBackground(drawable);
    }

    /**
     * There are three cases. When playing, it sends action 2 and clears isPlaying. When paused
     * mid-track, it sends action 3 and leaves isPlaying false until the next time update sets it.
     * When no track is loaded, it calls startPlay. The icon is refreshed immediately in every
     * case.
     */
    void toggleAudio() {
        Intent intent = new Intent();
        intent.setClass(this, AudioVodPlayService.class);
        if (isPlaying) {
            isPlaying = false;
            intent.putExtra("Action", 2);
            startService(intent);
        } else {
            if (!isComplete) {
                intent.putExtra("Action", 3);
                startService(intent);
            } else {
                isComplete = false;
                startPlay();
            }
        }
        updateToggleDrawable();
    }

    /**
     * Local broadcast that passes the current item and catalog, flagged as an album, to whatever
     * shows the floating window.
     */
    protected final void sendShowFloaWinMsg() {
        Intent i = new Intent();
        i.setAction("ShowAction");
        i.putExtra("data", articleItem);
        i.putExtra("catalog", catalogItem);
        i.putExtra("isAlbum", true);
        LocalBroadcastManager.getInstance(this).sendBroadcast(i);
    }

    protected final void sendHideFloaWinMsg() {
        Intent i = new Intent();
        i.setAction("HideAction");
        LocalBroadcastManager.getInstance(this).sendBroadcast(i);
    }

    @Override
    public void finish() {
        TYReportManager.getInstance().appViewScreen("音频专辑", false);
        if (articleItem != null) {
            TYReportManager.getInstance().commodityDetailExit("列表", "" + articleItem.getArticleId(), articleItem.getTitle(), "" + articleItem.getArticleId(), articleItem.getTitle(), 5,
                    articleItem.getAuthorId(), articleItem.getNickName(), articleItem.getPublishDate_format(), "" + articleItem.getArticleId(),
                    articleItem.getTitle(), (System.currentTimeMillis() - inTime) / 1000, "", 0l);
        }
        if (readStatusInvoker != null) {
            readStatusInvoker.destory();
        }
        readStatusInvoker = null;

        boolean isPad = DeviceInfo.getDeviceInfo(this).isPad();
        MMKV.defaultMMKV().encode("Audio_ID", -1l);
        sendHideFloaWinMsg();
        // Stops playback and forgets the album when details were loaded but nothing is playing, or
        // always on a pad. While audio plays, it shows the floating window after 500 ms and stores
        // the ids so that reopening this catalog sets isFromBackPlay. If nothing is playing and no
        // details were loaded, the ids are left unchanged.
        if ((!isPlaying && getDeatils) || isPad) {
            KillMusicUtils.stopAudioVod(this);
            AppSharePreference.clearShareData(TAG, this);
            AppSharePreference.clearShareData(PlayMode, this);
            AppConfig.albumItemId = -1;
            AppConfig.albumCatalogId = "";
        } else {
            if (isPlaying) {
                mRootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendShowFloaWinMsg();
                    }
                }, 500);
                if (articleItem != null) {
                    MMKV.defaultMMKV().encode("Audio_ID", articleItem.getId());
                    AppConfig.albumItemId = articleItem.getId();
                    AppConfig.albumCatalogId = catalogItem.getCatid();
                }
            }
        }
        // Sends action 6 to the service on every finish, whichever branch ran.
        KillMusicUtils.audioVodAction(this, 6);
        super.finish();
        if (newsDetailInvoker != null) {
            newsDetailInvoker.destory();
            newsDetailInvoker = null;
        }
        if (newsDetailInvoker != null) {
            newsDetailInvoker.destory();
            newsDetailInvoker = null;
        }
        if (broadcast != null) {
            // Unregisters the receiver registered in initBroad and then sends action 0xff03.
            unregisterReceiver(broadcast);
            KillMusicUtils.audioVodAction(this, 0xff03);
        }

    }

    @Override
    public void fault(Object targetObject) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {


        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        UserInfo userInfo = UserInfo.getUserInfo(this);
        if (articleItem != null) {
            // Reports a read-enter for the selected item; nothing is reported before the first
            // selection.
            AcquisitionManager.getInstance().readEnter(userInfo, "" + articleItem.getId(), DomainUtil.getDomain(articleItem.getUrl()),
                    articleItem.getUrl(), articleItem.getTitle(), articleItem.getContent());
        }
        NBSAppInstrumentation.activityStartEndIns();

    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
        UserInfo userInfo = UserInfo.getUserInfo(this);
        if (articleItem != null) {
            // Reports the matching read-exit, also only when an item is selected.
            AcquisitionManager.getInstance().readExit(userInfo, "" + articleItem.getId(), DomainUtil.getDomain(articleItem.getUrl()), articleItem.getUrl(),
                    articleItem.getTitle(), articleItem.getContent());
        }

    }

    protected void setSeekBarListener() {
        SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (isSeekAction) {
                    Log.v(TAG, "progress: " + progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Once set, progress changes are logged.
                isSeekAction = true;

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks to the bar's final position in seconds when the user lets go.
                int progress = seekBar.getProgress();
                seek(progress);
                Log.v(TAG, "seek to " + progress);
            }
        };
        Aseekbar.setOnSeekBarChangeListener(seekBarListener);
    }

    /**
     * Ignored while no track is loaded. Progress is in seconds, so 83 becomes 83000 ms for action
     * 9.
     */
    protected void seek(int progress) {
        if (!isComplete) {
            Intent seekIntent = new Intent();
            seekIntent.putExtra("Action", 9);
            seekIntent.setClass(this, AudioVodPlayService.class);
            seekIntent.putExtra("time", progress * 1000L);
            startService(seekIntent);
        }
    }

    /**
     * 阅读统计
     */
    public void readStatus() {
        // Callers must ensure articleItem is non-null. A successful response records the server's
        // virtual increment, and a failure records an increment of 1.
        readStatusInvoker = new ReadStatusInvoker(new DataInvokeCallBack<ReadDataReciver>() {
            @Override
            public void success(ReadDataReciver targetObject) {
                AnalysisUtils.readsAnalysis(getApplicationContext(), articleItem, targetObject.virtualIncrement);
            }

            @Override
            public void fault(Object targetObject) {
                AnalysisUtils.readsAnalysis(getApplicationContext(), articleItem, 1);
            }
        });
        readStatusInvoker.readStatistics(articleItem.getId() + "", 1);
    }

    /**
     * Set by the first touch on the seek bar.
     */
    boolean isSeekAction = false;

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }
}
