/*
 * Runs one audio-on-demand detail screen. onCreate hides the live-radio buttons, wires the seek
 * bar, registers for the play service's time and completion broadcasts and requests the article
 * detail. When the detail arrives in success, the screen fills in its text and then either
 * prepares playback at once for a free item or waits for the pay flow, whose onPaidAudio prepares
 * it later. Play state lives in the inherited isPlay, isFirst and isComplete flags. startPlay,
 * togglePauseAudio, updateCurrentTime and audioComplete keep these flags in step with the service,
 * and finish decides whether the audio carries on in the floating player or stops.
 */
package com.fenralia.app.newsmodule.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;

import com.fenralia.app.cloud.ijkplayersdk.untils.Tools;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ArticleItemReciver;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.broadcast.AudioVodBroadcast;
import com.fenralia.app.newsmodule.service.AudioVodPlayService;
import com.fenralia.app.newsmodule.service.servicenotification.MediaNotificationManager;
import com.fenralia.app.newsmodule.utils.KillMusicUtils;
import com.fenralia.app.newsmodule.utils.NewsDetailInvoker;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.user.model.UserInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Detail of an audio-on-demand item (news type 11): its title, summary and cover, and a player
 * (play / pause and a seekable time bar) driven through AudioVodPlayService ("Action" 7 play,
 * 2 pause, 3 resume, 9 seek). Progress comes back by the AudioVod_* broadcasts.
 */
public class AudioVodDetailActivity extends BaseAudioActivity
        implements AudioVodBroadcast.AudioVodBroad, DataInvokeCallBack<ArticleItemReciver> {
    private NewsDetailInvoker newsDetailInvoker;
    private AudioVodBroadcast broadcast;
    /**
     * True while the user drags the seek bar. While it is true, updateCurrentTime leaves the bar's
     * range, progress and current-time label alone, so incoming progress does not pull the thumb
     * away from the finger.
     */
    private boolean seeking;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These controls belong to the live-radio screens. Here openProgramList and showStreamLine
        // do nothing and there is no previous or next item, so the buttons are hidden.
        streamLineBtn.setVisibility(View.GONE);
        programBtn.setVisibility(View.GONE);
        loopModeBtn.setVisibility(View.GONE);
        next_audioBtn.setVisibility(View.GONE);
        prev_audioBtn.setVisibility(View.GONE);
        currentPlayPosition.setText(Tools.convertTimeFormat(0));
        totoalLength.setText(Tools.convertTimeFormat(0));
        // The bar counts whole seconds: updateCurrentTime sets its max and progress from
        // millisecond times divided by 1000.
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only a drag updates the label here; progress set in code from the broadcasts
                // writes its label in updateCurrentTime.
                if (fromUser) currentPlayPosition.setText(Tools.convertTimeFormat(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                seeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                seeking = false;
                Intent intent = new Intent(AudioVodDetailActivity.this, AudioVodPlayService.class);
                intent.putExtra("Action", 9);
                // Seconds back to milliseconds for the service, e.g. progress 75 sends time 75000.
                intent.putExtra("time", bar.getProgress() * 1000L);
                startService(intent);
            }
        });

        // The receiver listens for only the time update and completion actions. It is unregistered
        // and set to null in finish.
        IntentFilter filter = new IntentFilter();
        filter.addAction(AudioVodBroadcast.Audio_UpdateTime);
        filter.addAction(AudioVodBroadcast.AudioComplete);
        broadcast = new AudioVodBroadcast();
        registerReceiver(broadcast, filter);
        broadcast.audioLiveBroadHanlder = this;
        Intent intent = new Intent(this, AudioVodPlayService.class);
        // Action 65284 is sent to the service as the screen opens; finish sends 65283 when it
        // closes.
        intent.putExtra("Action", 65284);
        startService(intent);

        // With autoplay on, KillMusicUtils.stopAudioLive is called up front, as startPlay also
        // does before it plays.
        if (isAutoPlay) {
            KillMusicUtils.stopAudioLive(this);
        }
        newsDetailInvoker = new NewsDetailInvoker(this);
        // catid is an empty string when the screen got no catalog extra.
        String catid = catalogItem != null ? catalogItem.getCatid() : "";
        UserInfo userInfo = UserInfo.getUserInfo(this);
        // Both requests pass the same id, catid and user id, but in a different argument order, so
        // keep the order when editing either call.
        if (userInfo.isLogin()) {
            newsDetailInvoker.getArticleByIdWithUid("" + articleItem.getId(), catid, userInfo.getUserid());
        } else {
            newsDetailInvoker.getArticleById("" + articleItem.getId(), userInfo.getUserid(), catid);
        }
        onPageStart();
    }

    @Override
    protected void bindAudioService() {
        bindService(new Intent(this, AudioVodPlayService.class), audioServiceConnect, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void success(ArticleItemReciver reciver) {
        // This is set before the answer is checked, so even a failed answer counts as fetched. A
        // null answer, a false state or a missing article shows the error toast and keeps the
        // article from the intent.
        isGetDeatils = true;
        if (reciver == null || !reciver.state || reciver.articleItem == null) {
            ToastUtil.show(this, R.string.noraml_newserror);
            return;
        }
        articleItem = reciver.articleItem;
        articleItem.setmShowSwitch(showSwitch);
        setNewsTitle();
        if (TextUtils.isEmpty(articleItem.getSummary())) {
            setCl_lyaoutVisiable(View.GONE);
        } else {
            setCl_lyaoutVisiable(View.VISIBLE);
            audioDes.setText(articleItem.getSummary());
        }
        refreshBottomStyle(articleItem, 1);
        setArgs();
        broccoliLayout.setVisibility(View.GONE);
        // Remembered statically as the audio detail shown last.
        AudioIDs = articleItem.getId();
        // An item with no goods id is free: the paid views show and playback is prepared at once.
        // Otherwise NormalPayUtil decides whether to show the pay bar, and paid audio comes back
        // through onPaidAudio.
        if (TextUtils.isEmpty(articleItem.getGoodsID())) {
            normalPayUtil.showPaidView();
            sendPlayCMD();
        } else {
            normalPayUtil.judgeShowPayView(articleItem);
        }
        getComponentData();
    }

    @Override
    public void fault(Object data) {
        ToastUtil.show(this, R.string.noraml_newserror);
    }

    @Override
    protected void onPaidAudio(String audioJson) {
        // The paid audio JSON replaces the article's audio before sendPlayCMD reads it.
        articleItem.setAudio(audioJson);
        sendPlayCMD();
    }

    /** Picks the first address of the article's audio (ANDROID, else PC) and plays it when autoplay is on. */
    protected void sendPlayCMD() {
        try {
            // Only the first entry's url is used. A missing or empty list leaves url as it was and
            // plays nothing; JSON that fails to parse lands in the catch and shows the error
            // toast.
            JSONObject audio = new JSONObject(articleItem.getAudio());
            cdnEncrypt = audio.optString("cdnConfigEncrypt");
            JSONArray list = audio.has("ANDROID") ? audio.optJSONArray("ANDROID") : audio.optJSONArray("PC");
            if (list != null && list.length() > 0) {
                url = list.optJSONObject(0).optString("url");
                // When the floating player already plays this article, nothing is restarted. The
                // button just mirrors the bound service's state, and isFirst is cleared so the
                // next tap pauses or resumes instead of starting over.
                if (continuePlay) {
                    isPlay = serviceBinder != null && serviceBinder.isPlay();
                    isFirst = false;
                    updateToggleDrawable();
                } else if (isAutoPlay) {
                    startPlay(url, articleItem, cdnEncrypt);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(this, R.string.noraml_newserror);
        }
    }

    @Override
    public void startPlay(String url, ArticleItem item, String cdnEncrypt) {
        // An empty url does nothing. Otherwise the flags are reset for a fresh play, and Action 7
        // goes to the service with the url, article, catalog, the CDN values from the server
        // config and the notification type.
        if (TextUtils.isEmpty(url)) return;
        KillMusicUtils.stopAudioLive(this);
        isPlay = true;
        isComplete = false;
        isFirst = false;
        getDeatils = true;
        Intent intent = new Intent(this, AudioVodPlayService.class);
        intent.putExtra("Action", 7);
        intent.putExtra("url", url);
        intent.putExtra("data", item);
        intent.putExtra("catalog", catalogItem);
        intent.putExtra("cdnEncrypt", cdnEncrypt);
        intent.putExtra("cdn_iv", AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv);
        intent.putExtra("cdn_key", AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key);
        intent.putExtra("audioType", MediaNotificationManager.TYPE_IMAGE_TEXT);
        startService(intent);
        // isPlay is already true here, so the button shows pause before the first time update
        // arrives.
        updateToggleDrawable();
    }

    @Override
    void togglePauseAudio() {
        // Before the first play, or after the end, a tap starts again from the beginning rather
        // than resuming.
        if (isFirst || isComplete) {
            startPlay(url, articleItem, cdnEncrypt);
            return;
        }
        Intent intent = new Intent(this, AudioVodPlayService.class);
        // 2 pauses and 3 resumes. isPlay flips at once, without waiting for the service.
        intent.putExtra("Action", isPlay ? 2 : 3);
        isPlay = !isPlay;
        startService(intent);
        updateToggleDrawable();
    }

    @Override
    void openProgramList() {
    }

    @Override
    protected void showStreamLine() {
    }

    @Override
    public void updateCurrentTime(Intent intent) {
        // Times arrive in milliseconds and are shown in whole seconds, e.g. time 61500 and total
        // 180000 give progress 61 of max 180.
        long ctime = intent.getLongExtra("time", 0);
        long ttime = intent.getLongExtra("total", 0);
        int current = (int) (ctime / 1000);
        int total = (int) (ttime / 1000);
        seekbar.setEnabled(true);
        if (!seeking) {
            // The max is at least 1, so a zero total still gives the bar a valid range.
            seekbar.setMax(Math.max(total, 1));
            seekbar.setProgress(current);
            currentPlayPosition.setText(Tools.convertTimeFormat(current));
        }
        totoalLength.setText(Tools.convertTimeFormat(total));
        // Any time update means audio is running, so a screen whose button showed play switches it
        // to pause.
        if (!isPlay) {
            isPlay = true;
            updateToggleDrawable();
        }
    }

    @Override
    public void audioComplete(Intent intent) {
        // isComplete makes the next tap call startPlay again instead of resuming.
        isPlay = false;
        isComplete = true;
        updateToggleDrawable();
    }

    @Override
    public void seekComplete() {
    }

    @Override
    public void togglePauseAudio(Intent intent) {
        togglePauseAudio();
    }

    @Override
    public void finish() {
        // Leaving while playing hands the audio to the floating player; otherwise the on-demand
        // audio is stopped and the floating player hidden.
        if (isPlay) {
            sendShowFloaWinMsg();
        } else {
            KillMusicUtils.stopAudioVod(this);
            sendHideFloaWinMsg();
        }
        if (newsDetailInvoker != null) newsDetailInvoker.destory();
        newsDetailInvoker = null;
        // The receiver is unregistered, with a failure only logged, and Action 65283 is sent. Both
        // happen only while a receiver is still held, and it is set to null here, so a second
        // finish does not repeat them.
        if (broadcast != null) {
            try {
                unregisterReceiver(broadcast);
            } catch (Exception e) {
                e.printStackTrace();
            }
            broadcast = null;
            Intent intent = new Intent(this, AudioVodPlayService.class);
            intent.putExtra("Action", 65283);
            startService(intent);
        }
        super.finish();
    }
}
