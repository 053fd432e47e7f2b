/*
 * Shows a live audio stream as a stacked overlay: a full-size background image, a centred 130dp
 * circular logo, a centred 64dp play/pause button and a hidden error text. setData builds a new
 * MusicPlayer from an article's audio JSON or from a ready item list, first stopping and releasing
 * any earlier player. The click listener and the player callbacks keep the button icon in step
 * with playback. A playback or parse error swaps the button and logo for the error text. pause and
 * start need setData to have run first.
 */
package com.fenralia.app.newsmodule.fragment.navlive;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fenralia.app.assembly.views.CircularImageViewX;
import com.fenralia.app.cloud.ijkplayers.listener.PlayerListener;
import com.fenralia.app.cloud.ijkplayersdk.music.MusicPlayer;
import com.fenralia.app.cloud.ijkplayersdk.obj.MediaMusicItem;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.service.AudioItem;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AudioLiveView extends FrameLayout  {
    private static final String TAG = "AudioLiveView";
    private ImageView mPlayView;
    private ImageView mBackgroudView;

    public AudioLiveView(@NonNull Context context) {
        this(context, null);
    }

    public AudioLiveView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Null until the first setData; each later setData stops and releases the current player
     * before replacing it.
     */
    private MusicPlayer musicPlayer;

    public void setBackgroundImageUrl(String url) {
        // A null or empty url leaves the current background as it is.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Glide.with(this).load(Uri.parse(url)).into(mBackgroudView);
    }

    /**
     * Children are added in z-order (background, logo, play button, error text), so the button
     * draws over the logo; -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
     */
    public AudioLiveView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBackgroudView = new ImageView(context);
        mBackgroudView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mBackgroudView, new FrameLayout.LayoutParams(-1, -1));
        LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
        params.gravity = Gravity.CENTER;
        mPlayView = new ImageView(context);
        // Converts 130dp to pixels; at density 3.0 this gives 390px, and the 64dp button below
        // gives 192px.
        int width = (int) (130 * context.getResources().getDisplayMetrics().density);
        logoView = new CircularImageViewX(context);
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(width, width);
        params1.gravity = Gravity.CENTER;
        addView(logoView, params1);
        int small = (int) (64 * context.getResources().getDisplayMetrics().density);
        mPlayView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        errorView = new TextView(context);
        errorView.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(small, small);
        params2.gravity = Gravity.CENTER;
        addView(mPlayView, params2);
        addView(errorView, params);
        errorView.setVisibility(View.GONE);
        mPlayView.setImageResource(R.drawable.ic_play_arrow_white_48dp);
        mPlayView.setOnClickListener(playClickListener);
    }

    /**
     * Sets the icon at once from the state it toggles to, rather than waiting for a player
     * callback; before setData a click does nothing.
     */
    private final View.OnClickListener playClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null == musicPlayer) {
                return;
            }
            if (musicPlayer.isPlaying()) {
                musicPlayer.pause();
                mPlayView.setImageResource(R.drawable.ic_play_arrow_white_48dp);
            } else {
                musicPlayer.play();
                mPlayView.setImageResource(R.drawable.ic_pause_white_48dp);
            }
        }
    };
    /**
     * Only completion, pause, stop and error change the UI; prepare and seek do nothing, and the
     * buffering callbacks only log.
     */
    private final PlayerListener playerListener = new PlayerListener() {
        @Override
        public void onPrepared(int postion) {

        }

        @Override
        public void oncomplete(int postion) {
            updatePlay();
        }

        @Override
        public void onSeek(int postion, long currentTime, long totalTime) {

        }

        @Override
        public void onpause(int postion) {
            updatePlay();
        }

        @Override
        public void onstop(int postion) {
            updatePlay();
        }

        @Override
        public void onError(int postion, int what, int extra) {
            showPlayError();
        }

        @Override
        public void onSeekComplete(int position) {
        }

        @Override
        public void onstartBuffer(int position) {
            Log.v(TAG, "onstartBuffer");
        }


        @Override
        public void onPlayingBufferCache(int position, int percent) {
            Log.v(TAG, "onPlayingBufferCache" + percent);
        }

        @Override
        public void onEndBuffer(int position) {
            Log.v(TAG, "onEndBuffer");
        }

    };
    private TextView errorView;
    private CircularImageViewX logoView;

    /**
     * Chooses the icon from the player's actual state, so it needs a non-null player.
     */
    private void updatePlay() {
        if (musicPlayer.isPlaying()) {
            mPlayView.setImageResource(R.drawable.ic_pause_white_48dp);
        } else {
            mPlayView.setImageResource(R.drawable.ic_play_arrow_white_48dp);
        }
    }


    /**
     * Hides both the button and the logo; a later successful setData makes them visible again.
     */
    public void showPlayError() {
        mPlayView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        logoView.setVisibility(View.GONE);
        // The message is fixed and is not taken from the error codes passed to onError.
        errorView.setText("亲 ,播放出错啦 暂时无法播放哦^_^");
    }

    private void hidePlayError() {
        mPlayView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        logoView.setVisibility(View.VISIBLE);
    }


    public void stop() {
        // Can be called before setData; the icon is reset to play either way.
        if (null != musicPlayer) {
            musicPlayer.stop();
        }
        mPlayView.setImageResource(R.drawable.ic_play_arrow_white_48dp);
    }

    public void pause() {
        // Dereferences musicPlayer without a check, so setData must have run.
        musicPlayer.pause();
        mPlayView.setImageResource(R.drawable.ic_play_arrow_white_48dp);
    }

    public void start() {
        musicPlayer.start();
        mPlayView.setImageResource(R.drawable.ic_pause_white_48dp);
    }

    public boolean isPlaying() {
        // Reports false when no player has been created yet.
        if (null != musicPlayer) {
            return musicPlayer.isPlaying();
        }
        return false;
    }

    public void release() {
        if (null != musicPlayer) {
            musicPlayer.release();
        }
    }

    public void setData(ArticleItem articleItem) {
        Log.v(TAG, "logo:" + articleItem.getLogo());
        RequestOptions options = new RequestOptions().placeholder(R.drawable.audio_play_small_btn_bg);
        // The logo request starts before the JSON is parsed, so it is issued even when parsing
        // fails, though showPlayError then hides the logo view.
        Glide.with(this).load(Uri.parse(articleItem.getLogo())).apply(options).into(logoView);
        try {
            // Expects an object holding an "ANDROID" array of objects that each have "url", plus a
            // "cdnConfigEncrypt" string shared by every item. Any missing key throws JSONException
            // and leads to showPlayError.
            JSONObject jsonObject = new JSONObject(articleItem.getAudio());
            JSONArray jsonArray = jsonObject.getJSONArray("ANDROID");
            String m3u8CdnEncrypt = jsonObject.getString("cdnConfigEncrypt");
            List<MediaMusicItem> mediaMusicItems = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject itemObject = jsonArray.getJSONObject(i);
                AudioItem musicItem = new AudioItem();
                musicItem.url = itemObject.getString("url");
                musicItem.cdnEncrypt = m3u8CdnEncrypt;
                // The CDN iv and key come from global app config and are the same for every item.
                musicItem.cdnIv = AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv;
                musicItem.cdnKey = AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key;
                mediaMusicItems.add(musicItem);
            }
            // The old player is replaced only after all items have parsed, so malformed JSON
            // leaves the previous player in place.
            if (musicPlayer != null) {
                musicPlayer.stop();
                musicPlayer.release();
                updatePlay();
            }
            musicPlayer = new MusicPlayer(getContext());
            musicPlayer.setOnPlayerListener(playerListener);
            musicPlayer.addMediaObjs(mediaMusicItems);
            // Only a successful load shows the button and logo again after an earlier error.
            hidePlayError();
        } catch (JSONException e) {
            showPlayError();
        }
    }

    /**
     * Does the same player swap as the article overload, but uses the given list as-is with no
     * parsing, so it cannot fail into the error state.
     */
    public void setData(List<MediaMusicItem> list) {
        if (musicPlayer != null) {
            musicPlayer.stop();
            musicPlayer.release();
            updatePlay();
        }
        musicPlayer = new MusicPlayer(getContext());
        musicPlayer.setOnPlayerListener(playerListener);
        musicPlayer.addMediaObjs(list);
        hidePlayError();
    }

    public void setLogo(String url) {
        // Uses the same placeholder as setData, and no empty-url check is made here.
        RequestOptions options = new RequestOptions().placeholder(R.drawable.audio_play_small_btn_bg);
        Glide.with(this).load(Uri.parse(url)).apply(options).into(logoView);
    }

}
