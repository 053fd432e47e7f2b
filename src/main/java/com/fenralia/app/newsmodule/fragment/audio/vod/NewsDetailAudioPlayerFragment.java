/*
 * Plays the audio attached to a news article through AudioVodPlayService. Commands go to the
 * service as Intents whose integer "Action" extra selects the command, and time, completion and
 * toggle broadcasts come back via AudioVodBroadcast. initView shows the logo and title, stops
 * other vod and live audio, registers the receiver and calls sendPlayCMD, which parses the
 * article's stream list. Because initView clears isAutoPlay, that first pass only enables the play
 * button; the first tap starts playback and later taps pause or resume. The isPlay and isComplete
 * flags decide which command a tap sends and which icon is shown.
 */
package com.fenralia.app.newsmodule.fragment.audio.vod;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenralia.app.appfactory.cache.AppConfig;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.ImageButtonX;
import com.fenralia.app.assembly.views.NetImageViewX;
import com.fenralia.app.cloud.ijkplayersdk.untils.Tools;
import com.fenralia.app.model.fragment.BaseFragment;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.broadcast.AudioVodBroadcast;
import com.fenralia.app.newsmodule.service.AudioVodPlayService;
import com.fenralia.app.newsmodule.utils.KillMusicUtils;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsDetailAudioPlayerFragment extends BaseFragment implements View.OnClickListener, AudioVodBroadcast.AudioVodBroad
{
    @Override
    public int getLayoutResID() {
        return com.fenralia.app.newsmodule.R.layout.aappfactory_imgtxt_news_audioplayer;
    }

    /**
     * isFirst means no tap has happened yet. isAutoPlay lets playWithKinds start playback at once.
     * isComplete makes the next resume re-run sendPlayCMD instead of sending a resume command.
     */
    protected boolean isFirst = true, isAutoPlay = true, isPlay = false, isComplete = false, getDeatils = false;
    /**
     * Maps stream title to url in JSON order. A repeated title keeps only its last url, while
     * streamLabelList keeps every title.
     */
    protected Map<String, String> lineMap = new LinkedHashMap<>();
    /**
     * Position of the chosen stream in the PC array, or -1 until sendPlayCMD first picks one.
     */
    protected int lineIndex = -1;
    protected List<String> streamLabelList = new ArrayList<>();
    protected ArticleItem articleItem;
    protected AudioVodBroadcast broadcast;
    protected ImageButtonX audio_play;

    protected TextView play_progress;

    protected NetImageViewX audio_logo;
    protected TextView audio_title;
    /**
     * Holds the url of the last stream parsed by sendPlayCMD, which is what the first tap plays.
     */
    protected String url;

    @Override
    public void initView() {
        articleItem = getArguments().getParcelable("data");
        new AppConfig(getContext());
        isAutoPlay = false;

        audio_logo = (NetImageViewX) Utility.findViewById(mRootView, com.fenralia.app.newsmodule.R.id.audio_logo);
        audio_play = (ImageButtonX) Utility.findViewById(mRootView, com.fenralia.app.newsmodule.R.id.audio_p);

        play_progress = (TextView) Utility.findViewById(mRootView, com.fenralia.app.newsmodule.R.id.play_progress);
        audio_title = (TextView) Utility.findViewById(mRootView, com.fenralia.app.newsmodule.R.id.audio_title);

        audio_logo.load(articleItem.getAudio_logo());
        audio_title.setText(articleItem.getAudio_title());
        audio_title.setSelected(true);
        KillMusicUtils.stopAudioVod(requireContext());
        KillMusicUtils.stopAudioLive(requireContext());

        // The button stays unclickable until playWithKinds runs, so if the stream list cannot be
        // parsed it never becomes tappable.
        audio_play.setClickable(false);
        audio_play.setOnClickListener(this);
        initBroad();
        sendPlayCMD();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * After registering for the three actions, it starts the service with Action 65284. onDetach
     * undoes both steps.
     */
    protected void initBroad() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("AudioVod_UpdateTime");
        intentFilter.addAction("AudioVodComplete");
        intentFilter.addAction("toggle_vod_audio");
        broadcast = new AudioVodBroadcast();
        getActivity().registerReceiver(broadcast, intentFilter);
        broadcast.audioLiveBroadHanlder = this;

        Intent intent = new Intent();
        intent.putExtra("Action", 65284);
        intent.setClass(getContext(), AudioVodPlayService.class);
        startService(intent);
    }

    @Override
    public void onDetach() {
        KillMusicUtils.stopAudioVod(requireContext());
        // The unregister and Action 65283 only happen when initBroad ran, since unregisterReceiver
        // throws for a receiver that was never registered.
        if (broadcast != null) {
            getContext().unregisterReceiver(broadcast);
            Intent intent = new Intent();
            intent.putExtra("Action", 65283);
            intent.setClass(getContext(), AudioVodPlayService.class);
            startService(intent);
        }

        super.onDetach();
    }

    /**
     * Without auto-play it only shows the play icon. Either way the button becomes clickable and
     * the icon is synced with isPlay.
     */
    protected void playWithKinds(String url, ArticleItem vodItem) {
        if (isAutoPlay) {
            startPlay(url, vodItem);
        } else {
            audio_play.setImageResource(com.fenralia.app.newsmodule.R.drawable.audio_playbtn);
        }
        audio_play.setClickable(true);
        updateToggleDrawable();
    }

    /**
     * Sets the flags to playing and not complete before sending Action 7 with the url and the
     * article.
     */
    protected void startPlay(String url,ArticleItem vodItem) {
        getDeatils=true;
        isPlay = true;
        isComplete = false;
        Intent intent = new Intent();
        intent.putExtra("Action", 7);
        intent.putExtra("url", url);
        intent.putExtra("data", vodItem);
        intent.setClass(getContext(), AudioVodPlayService.class);
        startService(intent);
    }

    /**
     * While playing, it sends Action 2 and clears isPlay. Otherwise it sets isPlay and either
     * sends Action 3 to resume or, after completion, re-runs sendPlayCMD. That call restarts the
     * saved line, because the first tap turned isAutoPlay on.
     */
    protected void togglePauseAudio() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), AudioVodPlayService.class);
        if (isPlay) {
            intent.putExtra("Action", 2);
            isPlay = false;
        } else {
            isPlay = true;
            if (!isComplete) {
                intent.putExtra("Action", 3);
            } else {
                sendPlayCMD();
            }
        }
        startService(intent);
        updateToggleDrawable();
    }

    /**
     * Each call refills lineMap and streamLabelList, and url ends as the last entry's url. While
     * lineIndex is -1 the last entry is chosen: with three entries, i = 2 sets lineIndex to 2 and
     * plays it, and later calls replay entry 2. A missing "PC" array or bad JSON lands in the
     * catch and shows an error toast.
     */
    protected void sendPlayCMD() {
        try {
            JSONObject object1 = new JSONObject(articleItem.getAudio());
            JSONArray pcArray = object1.optJSONArray("PC");
            streamLabelList.clear();
            lineMap.clear();
            for (int i = 0; i < pcArray.length(); i++) {
                JSONObject item = pcArray.optJSONObject(i);
                String title = item.optString("title");
                url = item.optString("url");
                lineMap.put(title, url);
                if (lineIndex == -1) {
                    if (i == pcArray.length() - 1) {
                        lineIndex = i;
                        playWithKinds(url, articleItem);
                    }
                } else {
                    if (i == lineIndex) {
                        lineIndex = i;
                        playWithKinds(url, articleItem);
                    }
                }
                streamLabelList.add(title);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(getContext(), com.fenralia.app.newsmodule.R.string.noraml_newserror);
        }
    }

    /**
     * The same drawable goes to both the pressed and normal states: the pause icon while isPlay is
     * set, the play icon otherwise.
     */
    protected void updateToggleDrawable() {
        Drawable drawable;
        if (isPlay) {
            drawable = getResources().getDrawable(com.fenralia.app.newsmodule.R.drawable.audio_pausbtn);
        } else {
            drawable = getResources().getDrawable(com.fenralia.app.newsmodule.R.drawable.audio_playbtn);
        }
        audio_play.pressImg = drawable;
        audio_play.normalImg = drawable;
        audio_play.updateEffDrawable();
    }

    public ComponentName startService(Intent service)
    {
        return getContext().startService(service);
    }

    @Override
    public void onClick(View v)
    {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == com.fenralia.app.newsmodule.R.id.audio_p)
        {

            // On the first tap while auto-play is off, it turns auto-play on, clears isFirst and
            // plays the saved url. Every later tap goes to togglePauseAudio.
            if (isFirst && !isAutoPlay)
            {
                isAutoPlay = true;
                isFirst = false;
                isComplete = true;
                startPlay(url,articleItem);
            }
            else
            {
                togglePauseAudio();
            }

        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void updateCurrentTime(Intent data) {
        long _time = data.getLongExtra("time", 0);
        long _total = data.getLongExtra("total", 0);

        // Milliseconds are truncated to whole seconds, so 95500 becomes 95 before formatting. Only
        // the current position is written to play_progress.
        int second = (int) (_time / 1000);
        int totalSecond = (int) (_total / 1000);
        String currentTime = Tools.convertTimeFormat(second);
        String totalTime = Tools.convertTimeFormat(totalSecond);
        play_progress.setText(currentTime);
    }

    /**
     * Leaves isComplete set, so the next tap goes through sendPlayCMD and restarts the stream from
     * the saved line.
     */
    @Override
    public void audioComplete(Intent data) {
        isPlay = false;
        isComplete = true;
        updateToggleDrawable();
    }



    @Override
    public void togglePauseAudio(Intent data) {
    }

    @Override
    public void onPause() {
        // only pause; toggling while stopped would start playback
        if (isPlay) {
            togglePauseAudio();
        }
        super.onPause();
    }

    @Override
    public void seekComplete() {

    }
}
