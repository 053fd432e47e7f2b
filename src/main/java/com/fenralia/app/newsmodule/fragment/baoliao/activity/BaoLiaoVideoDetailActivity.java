package com.fenralia.app.newsmodule.fragment.baoliao.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenralia.app.cloud.ijkplayers.listener.VideoPlayerListener;
import com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer;
import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.model.news.BaoLiaoMeta;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.model.VideoPlayObj;
import com.fenralia.app.newsmodule.service.AudioVodPlayService;
import com.fenralia.app.newsmodule.utils.KillMusicUtils;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.newsmodule.utils.VideoAddressGet;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaoLiaoVideoDetailActivity extends BaseBackActivity {
    @Override
    public int getLayoutResID() {
        return R.layout.activity_baoliao_video_detail;
    }

    /**
     * Parcelled item from the launch extras. Only the first string in its video list is used, and
     * it is parsed as JSON.
     */
    BaoLiaoMeta meta;

    VideoPlayer player;

    /**
     * Stays true until onPrepared sees a video whose height is not below its width. While it is
     * false, back closes the activity even in full screen.
     */
    boolean horizontalScreenVideo = true;

    ImageView imageBack;
    private int catalog_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        initView();
        stopAudio();

        // Must follow initView, because setVideoData calls methods on player, which initView
        // assigns.
        getParams_2();
    }

    //关闭音频播放、直播
    protected void stopAudio() {
        // The audio-on-demand service is started with Action 5, then live and on-demand audio are
        // stopped. The local "HideAction" broadcast reaches only receivers registered with this
        // app's LocalBroadcastManager.
        stopPlay();
        KillMusicUtils.stopAudioLive(this);
        KillMusicUtils.stopAudioVod(this);
        Intent intent = new Intent();
        intent.setAction("HideAction");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * 停止音频播放
     */
    protected void stopPlay() {
        Intent intent = new Intent();
        intent.putExtra("Action", 5);
        intent.setClass(this, AudioVodPlayService.class);
        // startService creates the service if it is not running, so this call can start it only to
        // deliver the Action extra.
        startService(intent);
    }

    /**
     * 接收外部打开方式的参数
     */
    private void getParams_2() {
        // The framework constant strings serve only as extra keys. A true boolean under
        // EXTRA_REFERRER marks a launch that carries a raw URL under the ACTION_ATTACH_DATA key.
        boolean isCustomScheme = getIntent().getBooleanExtra(Intent.EXTRA_REFERRER, false);
        if (isCustomScheme) {
            String url = getIntent().getStringExtra(Intent.ACTION_ATTACH_DATA);
            try {
                // Builds {"ANDROID":[{"url":url}]} with no poster key. putOpt skips a null value,
                // so a missing extra gives {"ANDROID":[{}]}.
                JSONObject jsonObject = new JSONObject();
                JSONArray jsonArray = new JSONArray();
                JSONObject object = new JSONObject();
                object.putOpt("url", url);
                jsonArray.put(0, object);
                jsonObject.putOpt("ANDROID", jsonArray);
                setVideoData(jsonObject);
            } catch (Exception ex) {
                ex.printStackTrace();
                ToastUtil.show(this, "视频播放地址错误");
            }
        } else {
            // With no extras, meta stays null and no media is loaded.
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                meta = (BaoLiaoMeta) bundle.getParcelable("meta");
                catalog_id = bundle.getInt("catalog_id");
            }

            if (meta != null) {
                try {
                    // A malformed video string is only logged, so the screen stays black with no
                    // error view.
                    JSONObject jsonObject = new JSONObject(meta.getVideo().get(0));
                    setVideoData(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void setRootViewBackground() {
        mRootView.setBackgroundColor(Color.BLACK);
    }

    private void initView() {
        // The base title bar is hidden, and the image_back icon serves as the way out.
        mTitileBar.setVisibility(View.GONE);

        imageBack = (ImageView) findViewById(R.id.image_back);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A landscape video in full screen first drops out of full screen. Any other state
                // closes the activity.
                if (player != null && player.isFullScreen() && horizontalScreenVideo) {
                    player.toggleFullScreen();
                } else {
                    BaoLiaoVideoDetailActivity.this.finish();
                }
            }
        });

        player = findViewById(R.id.video_player);
        player.isAutoPlay = true;
        player.statusShowFlag = false;
        player.setTimeLabelShowHour(true);
        player.toggleFullScreenEnable(true);
        player.setTopControlViewVisible(View.GONE);
        player.setSmallView(0);
        player.setSmallBacBtnActivity(this);
        // Starts from a stopped state. Media is assigned later in setVideoData.
        player.stop();
        player.setOnPlayerListener(new VideoPlayerListener() {
            @Override
            public void onVideoTimeUpdate(int pid, int currentTime) {
            }

            @Override
            public void onSeek(int pid, long currentTime, long totalTime) {
            }

            @Override
            public void onPrepared(int pid) {
                Log.d(TAG, "onPrepared");
                // For example, 1920x1080 counts as landscape. 1080x1920, or a square video, counts
                // as portrait: the back icon is hidden and full screen is forced.
                if (player.mVideoHeight < player.mVideoWidth) {//横屏
                    if (player.isFullScreen()) {
                        imageBack.setVisibility(View.GONE);
                    }
                    horizontalScreenVideo = true;
                } else {//竖屏
                    imageBack.setVisibility(View.GONE);
                    horizontalScreenVideo = false;
                    //视频为竖屏直接自动进入全屏
                    if (!player.isFullScreen()) {
                        player.toggleFullScreen();
                    }
                    player.setvideoQualityTitleViseble(BaoLiaoVideoDetailActivity.this);
                }
            }

            @Override
            public void onstartBuffer(int pid) {
            }

            @Override
            public void onEndBuffer(int pid) {
            }

            @Override
            public void onResume(int pid) {
            }

            @Override
            public void onError(int pid, int what, int extra) {
            }

            @Override
            public void oncomplete(int pid) {
                Log.d(TAG, "oncomplete");
            }

            @Override
            public void onpause(int pid) {
            }

            @Override
            public void onstop(int pid) {
            }

            @Override
            public void onSeekComplete(int id) {
            }

            @Override
            public void ontoggleFullScreen(int id, boolean isFullScreen) {
                // For landscape videos, the back icon shows only outside full screen. For portrait
                // videos, each toggle turns the full-screen button off, so the forced full screen
                // cannot be left from the player.
                if (horizontalScreenVideo) {//横屏
                    if (isFullScreen) {
                        imageBack.setVisibility(View.GONE);
                    } else {
                        imageBack.setVisibility(View.VISIBLE);
                    }
                } else {
                    player.toggleFullScreenEnable(false);
                }
            }

            @Override
            public void onPlayingBufferCache(int id, int percent) {
            }

            @Override
            public void onVideoComletionAd() {
            }
        });
        player.setPosterClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * 设置播放资源
     *
     * @param jsonObject 播放数据
     */
    public void setVideoData(JSONObject jsonObject) {
        // A null object shows the error view and leaves the current media list as it is.
        if (jsonObject != null) {
            player.stop();
            player.setErrorViewVisible(View.GONE);

            try {
                String videoId = "";

                //基础信息
                String posterCut = jsonObject.optString("poster", "");
                // The poster is blank when the key is absent, as for URL launches, and the default
                // drawable is passed alongside it.
                player.setPoster(posterCut, AppFactoryGlobalConfig.getDefaultImageLoadDrawable(), AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.img_cut);

                //获取播放路线和名称
                JSONArray array = VideoAddressGet.getAddress(jsonObject);

                //添加到播放列表
                VideoPlayObj mediaObj = new VideoPlayObj();
                // The single cdnConfigEncrypt value is copied onto every line, while the CDN key
                // and iv come from global config.
                String cdnConfigEncrypt = jsonObject.optString("cdnConfigEncrypt");
                mediaObj.setCdn_iv(AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv);
                mediaObj.setCdn_key(AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key);
                mediaObj.setTitle("");
                mediaObj.setVID(videoId);

                for (int i = 0; i < array.length(); i++) {
                    // optJSONObject returns null for a non-object entry. The resulting exception
                    // lands in the catch below, which shows the error view.
                    JSONObject item = array.optJSONObject(i);
                    VideoPlayObj.VideoLineItem lineItem = new VideoPlayObj.VideoLineItem();
                    lineItem.setAddress(item.optString("url"));
                    lineItem.setQuality(item.optString("title"));
                    lineItem.setCdnEncypt(cdnConfigEncrypt);

                    mediaObj.getMediaItem().add(lineItem);
                }

                // Clearing first leaves only this object, so index 0 in playVideobj refers to it.
                player.getMediaObjs().clear();
                player.addMediaObjs(mediaObj);

                // An empty address array starts nothing and shows no error; only the poster
                // remains.
                if (mediaObj.getMediaItem().size() > 0) {
                    player.showLoadingView();
                    player.playVideobj(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
                player.setErrorViewVisible(View.VISIBLE);
            }
        } else {
            player.setErrorViewVisible(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Same rule as the back icon: a full-screen landscape video drops out of full screen, and
        // anything else goes back.
        if (player != null && player.isFullScreen() && horizontalScreenVideo) {
            player.toggleFullScreen();
        } else
            super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();

        //活动如果从堆栈上恢复，显示播放
        if (player != null) {
            // Runs on every return to the foreground, including the first start right after
            // onCreate.
            player.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (player != null) {
            player.pagePause = true;
            player.pause();
        }
    }

    @Override
    public void finish() {
        super.finish();

        // Runs after super.finish. It covers both the back icon and the back key, since the
        // default back handling finishes the activity.
        if (player != null) {
            player.stop();
            player.onUnregisterReceiver();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
