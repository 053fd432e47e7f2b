/*
 * Connects an article WebView to native media players. It reads the article's video and audio
 * address arrays from JSON and rewrites the HTML's appvideo and appaudio tags with asset templates
 * keyed by tag index. It also registers itself with page JavaScript under two interface names.
 * Page scripts report element boxes in CSS pixels; these are multiplied by screen density to place
 * a floating VideoPlayer in floatPlayerContainer, or WebInsertAudioView controls inside the
 * WebView. The have*Array methods should run before the matching parseHTML*Node method, because
 * parsing reads the lists they fill, and each list position equals the tag's order in the
 * document. JavascriptInterface calls arrive off the UI thread, so view work is posted through
 * runOnUiThread, which does nothing once destory has set isDispose.
 */
package com.fenralia.app.newsmodule.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.widget.AbsoluteLayout;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;

import com.gyf.immersionbar.OSUtils;
import com.fenralia.app.assembly.util.AssetsManager;
import com.fenralia.app.assembly.util.ConfiguRation;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.view.WebBrowser;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.service.AudioItem;
import com.fenralia.app.newsmodule.view.WebInsertAudioView;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.user.model.UserInfo;
import com.tencent.liteav.demo.superplayer.ui.videoPlay.VideoPlayObj;
import com.tencent.liteav.demo.superplayer.ui.videoPlay.VideoPlayer;
import com.tencent.liteav.demo.superplayer.ui.videoPlay.VideoPlayerListenerImpl;
import com.tencent.mmkv.MMKV;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.regex.Matcher;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class WebViewInsertHandle {

    /**
     * Cast to Activity in runOnUiThread, so it must be an Activity context; destory sets it to
     * null, after which no posted work runs.
     */
    Context mContext;
    WebBrowser mWebBrowser;
    public VideoPlayer videoPlayer;
    public RelativeLayout floatPlayerContainer;
    /**
     * Audio views added to the WebView, each tagged with its appaudio index; the order is creation
     * order, which is why lookups search by tag.
     */
    ArrayList<View> nativeControls = new ArrayList<>();
    /**
     * Index of the video the page last asked to play; an audio control starting playback sets it
     * back to -1.
     */
    int videoIndex = -1;
    ArrayList<VideoPlayObj> videoPlayObjArrayList = new ArrayList<>();
    /**
     * Poster values by appvideo index; parseHTMLVideoNode pads with nulls so a tag's poster sits
     * at that tag's index.
     */
    ArrayList<String> videoPosterlist = new ArrayList<String>();
    ArrayList<AudioItem> audioPlayObjArrayList = new ArrayList<>();
    /**
     * One entry per appaudio tag, built by parseHTMLAudioNode and handed, by tag index, to the
     * view created in addJSAudioControl.
     */
    ArrayList<WebInsertAudioView.InsertAudioItem> insertAudioItemArrayList = new ArrayList<>();
    /**
     * Once true, JavaScript callbacks return early and runOnUiThread drops its work.
     */
    boolean isDispose = false;
    int playIconMaxSize = 36;
    PlayerListener playerListener;
    ArticleItem articleItem;
    CatalogItem catalogItem;
    /**
     * Margin in CSS pixels supplied by the page through resizeVideoView; when positive,
     * appendVideoNode uses it instead of the dimension resource.
     */
    private float locl;
    /**
     * Both names expose this same object to page scripts, so every JavascriptInterface method is
     * reachable under either name.
     */
    final String JsVideoCall = "JsVideoCall";
    final String JsAudioCall = "JsAudioCall";
    /**
     * Loads the two HTML templates from assets up front, so the append*Node methods can copy them
     * without touching assets again.
     */
    public WebViewInsertHandle(Context context, ArticleItem articleItem, CatalogItem catalogItem, WebBrowser webBrowser) {
        this.articleItem = articleItem;
        this.catalogItem = catalogItem;
        configuRation = new ConfiguRation(context);
        mContext = context;
        this.mWebBrowser = webBrowser;
        this.mWebBrowser.setFocusableInTouchMode(true);
        videoinsertnode = AssetsManager.getTextFromAssetsFile(mContext, "web/videoinsertnode.txt");
        audioinsertnode = AssetsManager.getTextFromAssetsFile(mContext, "web/audioinsertnode.txt");
        webBrowser.addJavascriptInterface(this, JsVideoCall);

        webBrowser.addJavascriptInterface(this, JsAudioCall);
    }
    public void updateArticleItem(ArticleItem articleItem){
        this.articleItem = articleItem;
    }
    /**
     * With no player, isVideoComplete returns false, so the result is true and isPlaying is never
     * reached on a null player.
     */
    public boolean videoViewPlaying() {
        return !isVideoComplete() || videoPlayer.isPlaying();
    }
    /**
     * Vertical scroll offset applied to floatPlayerContainer when a new player is attached; set
     * from outside this class.
     */
    public int scrollY;
    /**
     * Called by the page when a video placeholder is tapped, with its box in CSS pixels and its
     * appvideo index as text. When login_play is 1 and the user is not logged in, it only opens
     * login. Otherwise it stops every inline audio view, then either shows a no-source toast or
     * builds a fresh player placed over the placeholder.
     */
    @JavascriptInterface
    public void playJSVideo(int left, int top, int offsetWidth, int offsetHeight, String idx) {
        if (isDispose) return;
        if (AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.login_play == 1) {
            if (!UserInfo.isLogin(mContext)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoginUtils.invokeLogin(mContext);
                    }
                });
                return;
            }
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (View view : nativeControls) {
                    if (view != null && view instanceof WebInsertAudioView) {
                        WebInsertAudioView item = (WebInsertAudioView) view;
                        item.stopPlay();
                            item.updateToggleDrawable();
                    }
                }
            }
        });

        // A non-numeric idx throws here, after the audio-stop task has already been queued.
        int index = Integer.parseInt(idx);

        // haveVideoArray stores null for entries with no address, so a tag without a playable line
        // takes this branch just like an index past the list end.
        if (index >= videoPlayObjArrayList.size() || videoPlayObjArrayList.get(index) == null) {
            videoIndex = index;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show(mContext, R.string.no_video_source);
                    if (null != videoPlayer) {
                        videoPlayer.stop();
                        if (videoPlayer.getParent() != null) {
                            ((ViewGroup) videoPlayer.getParent()).removeView(videoPlayer);
                        }
                    }
                }
            });
            return;
        }
        videoIndex = index;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again because destory can run between posting this task and running it.
                if (isDispose) return;
                stopHandle();
                KillMusicUtils.stopAudioPlay(mContext);
                // The previous player is detached, stopped and unregistered before the new one is
                // made, so the container holds a single player.
                if (videoPlayer != null && videoPlayer.getParent() != null) {
                    ((ViewGroup) videoPlayer.getParent()).removeView(videoPlayer);
                    videoPlayer.stop();
                    videoPlayer.onUnregisterReceiver();
                    videoPlayer = null;
                }
                videoPlayer = new VideoPlayer(mContext);
                videoPlayer.fullScreenAdd2WindowContentLayer = true;
                videoPlayer.hideButtonBack();
                ColseVideo colseVideo = new ColseVideo();
                // Gives the player a callback that clears this handle's videoPlayer field when the
                // user closes the video.
                videoPlayer.colseVideo(floatPlayerContainer, videoPlayer, colseVideo);
                playerListener = new PlayerListener(videoPlayer);
                videoPlayer.setOnPlayerListener(playerListener);
                videoPlayer.setNonWifiTipsMainColor(AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getMainColor());
                videoPlayer.isShowInWebView = true;
                videoPlayer.setErrorViewVisible(View.GONE);
                videoPlayer.toggleFullScreenEnable(false);
                videoPlayer.setClickable(false);
                videoPlayer.showLoadingView();
                float density = mContext.getResources().getDisplayMetrics().density;
                int left_rigth_Padding = mContext.getResources().getDimensionPixelSize(R.dimen.dimen12);
                int widthPixels = mContext.getResources().getDisplayMetrics().widthPixels;
                // Example at density 3: a box of 360 by 203 at left 10, top 100 becomes 1080 by
                // 609 pixels at left 30 and top 300 plus the WebView's top.
                playerWidth = (int) (offsetWidth * density);
                playerHeight = (int) (offsetHeight * density);
                playerLeft = (int) (left * density);
                // getTop is measured within the WebView's parent, so the WebView's own offset
                // there is added to the page coordinate.
                playerTop = (int) (top * density) + mWebBrowser.getTop();

                Log.e("playerWidth:", "playerWidth:" + playerWidth + "playerHeight:" + playerHeight + "playerLeft:" + playerLeft + "playerTop:" + playerTop);

                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(playerWidth, playerHeight);
                rlp.leftMargin = playerLeft;
                rlp.topMargin = playerTop;

                // The tag holds the appvideo index; resizeNativeControl reads it to ask the page
                // where that element now is.
                videoPlayer.setTag(index);
                VideoPlayObj videoObj = videoPlayObjArrayList.get(videoIndex);
                videoPlayer.stop();
                videoPlayer.getMediaObjs().clear();
                videoPlayer.resume_button_playstatus();
                videoPlayer.addMediaObjs(videoObj);
                videoPlayer.hideMore();
                // With no posters, the task returns here: media is loaded, but the player is never
                // attached or started.
                if (videoPosterlist == null || videoPosterlist.isEmpty()) {
                    return;
                }
                // Reads the poster at videoIndex, which parseHTMLVideoNode filled only for indexes
                // that have a play object.
                videoPlayer.setPoster(videoPosterlist.get(videoIndex), false, true);
                videoPlayer.setLayoutParams(rlp);
                if (videoPlayer != null && videoPlayer.getParent() == null) {
                    if (null != mWebBrowser) {
                        floatPlayerContainer.addView(videoPlayer);
                        floatPlayerContainer.scrollTo(0,scrollY);
                    }
                }
                videoPlayer.setAutoPlay(true);
                playerListener.state=true;
                videoPlayer.setBackgroundColor(Color.BLACK);
                // Plays the single media object added above, then asks the page for fresh
                // positions of every native control.
                videoPlayer.playVideobj(0);
                resizeNativeControl();
            }
        });
    }

    /**
     * Restores the top margin computed in playJSVideo, which includes the WebView's top, after
     * resizeVideoControlIndex has set a margin without it. Requires a live player.
     */
    public void resetPlayerPosition(){
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoPlayer.getLayoutParams();
        layoutParams.topMargin = (int) playerTop;
        videoPlayer.setLayoutParams(layoutParams);
    }

    /**
     * Writes -1 under Audio_ID in the default MMKV store before stopping audio, so stored state
     * shows no audio item as current.
     */
    void stopHandle(){
        MMKV.defaultMMKV().encode("Audio_ID", -1L);
        KillMusicUtils.stopAudioPlay(mContext);
    }

    /**
     * Asks the page, through javascript: URLs, to run getJsVideoIdPosition for the player's tag
     * and getJsAudioIdPosition for each tagged audio view. Called by Java after playback starts
     * and by the page itself.
     */
    @JavascriptInterface
    public void resizeNativeControl() {
        Log.e("kankanzenmechongzhi", "isDispose:" + isDispose + "mWebBrowser:");
        if (isDispose) return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (videoPlayer != null) {
                    int videoPlayTag = -1;
                    if (videoPlayer.getTag() != null) {
                        videoPlayTag = (int) videoPlayer.getTag();
                    }
                    boolean flag = mWebBrowser == null;
                    if (videoPlayTag >= 0 && mWebBrowser != null) {
                        mWebBrowser.loadUrl("javascript:getJsVideoIdPosition(" + videoPlayTag + ")");
                    }

                    Log.e("kankanzenmechongzhi", "videoPlayTag:" + videoPlayTag + "mWebBrowser:" + flag);
                }
            }
        });
        // This loop runs on the calling thread; only the loadUrl calls are posted to the UI
        // thread.
        for (int i = 0; i < nativeControls.size(); i++) {
            View item = nativeControls.get(i);
            int tag = -1;
            if (item.getTag() != null) {
                tag = (int) item.getTag();
            }
            if (tag >= 0) {
                // Copied into a local so the Runnable captures this iteration's tag rather than
                // the loop variable.
                int indexTag = tag;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mWebBrowser == null) return;
                        Log.w("zxd","调用索引为"+indexTag+"的音频播放器坐标重置");
                        mWebBrowser.loadUrl("javascript:getJsAudioIdPosition(" + indexTag + ")");
                    }
                });
            }
        }
    }

    /**
     * Moves and resizes the floating player to the box the page reports, scaled by density. Unlike
     * playJSVideo, it does not add the WebView's top, and idx is ignored; with no player or
     * non-RelativeLayout params it does nothing.
     */
    @JavascriptInterface
    public void resizeVideoControlIndex(int left, int top, int offsetWidth, int offsetHeight, String idx) {
        Log.e("kankanzenmechongzhi", "left:" + left + "top:" + top + "offsetWidth:" + offsetWidth + "offsetHeight：" + offsetHeight);
        if (isDispose) return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams = null;
                if (videoPlayer != null && videoPlayer.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    layoutParams = (RelativeLayout.LayoutParams) videoPlayer.getLayoutParams();
                }
                if (layoutParams == null) return;

                float density = mContext.getResources().getDisplayMetrics().density;
                int width = (int) (offsetWidth * density);
                int height = (int) (offsetHeight * density);
                int leftMargin = (int) (left * density);
                int topMargin = (int) (top * density);

                layoutParams.width = width;
                layoutParams.height = height;

                layoutParams.leftMargin = leftMargin;
                layoutParams.topMargin = topMargin;
                Log.e("playerWidth2:", "playerWidth:" + width + "playerHeight:" + height + "playerLeft:" + leftMargin + "playerTop:" + topMargin);
                videoPlayer.setLayoutParams(layoutParams);
            }
        });
    }

    @JavascriptInterface
    public void resizeAudioControlIndex(int left, int top, int offsetWidth, int offsetHeight, String idx) {
        if (isDispose) return;
        // nativeControls is in creation order, so the view is found by comparing tags with idx;
        // every view added by addJSAudioControl has an int tag.
        int indexIdx = Integer.parseInt(idx);
        int findIndex = -1;
        for(int k = 0 ; nativeControls!=null && k<nativeControls.size();k++){
            int tempTag = (int) nativeControls.get(k).getTag();
            if(tempTag == indexIdx){
                findIndex = k;
                break;
            }
        }
        Log.w("zxd","resizeControlIndex findIndex ："+findIndex);
        // An idx with no matching view ends the call here, before anything is posted.
        if (!(findIndex>=0 && findIndex<nativeControls.size())) return;
        int index = findIndex;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again because the list can change or be dropped by destory before the
                // posted task runs.
                if (nativeControls!=null &&index < nativeControls.size()) {
                    View itemView = nativeControls.get(index);
                    Log.w("zxd","取到itemView："+itemView);
                    if (itemView != null && itemView.getParent() != null ) {
                        Log.w("zxd","回调了索引为"+index+"的组件坐标重置");
                        AbsoluteLayout.LayoutParams layoutParams = null;
                        if (itemView != null && itemView.getLayoutParams() instanceof AbsoluteLayout.LayoutParams) {
                            layoutParams = (AbsoluteLayout.LayoutParams) itemView.getLayoutParams();
                        }
                        if (layoutParams == null) return;
                        float density = mContext.getResources().getDisplayMetrics().density;
                        int width = (int) (offsetWidth * density);
                        int height = (int) (offsetHeight * density);
                        int y = (int) (top * density);
                        int widthPixels = mContext.getResources().getDisplayMetrics().widthPixels;
                        // The audio view is centred horizontally and the page's left is ignored;
                        // e.g. widthPixels 1080 and width 900 give x 90.
                        int x = (widthPixels - width) / 2;

                        layoutParams.width = width;
                        layoutParams.height = height;

                        layoutParams.x = x;
                        layoutParams.y = y;
                        Log.e("playerWidthAudio:", "playerWidth:" + width + "playerHeight:" + height + "playerLeft:" + x + "playerTop:" + y);
                        itemView.setLayoutParams(layoutParams);
                    }
                }
            }
        });
    }

    /**
     * Creates a WebInsertAudioView at the page-reported spot inside the WebView, using
     * AbsoluteLayout params, tags it with idx, and keeps it in nativeControls for later
     * repositioning and teardown.
     */
    @JavascriptInterface
    public void addJSAudioControl(int left, int top, int offsetWidth, int offsetHeight, String idx) {
        if (isDispose) return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isDispose || mWebBrowser == null) return;
                Log.w("zxd","========生成原生音频view");
                float density = mContext.getResources().getDisplayMetrics().density;
                int width = (int) (offsetWidth * density);
                int height = (int) (offsetHeight * density);
                int y = (int) (top * density);
                int widthPixels = mContext.getResources().getDisplayMetrics().widthPixels;
                int x = (widthPixels - width) / 2;

                // On Flyme the y position also adds the WebView's top and subtracts 20 pixels.
                if(OSUtils.isFlymeOS()){
                    y = (int) (top * density)+mWebBrowser.getTop()-20;
                }

                AbsoluteLayout.LayoutParams webLayoutParams = new AbsoluteLayout.LayoutParams(width, height, x, y);
                WebInsertAudioView itemView = new WebInsertAudioView(mContext,catalogItem);
                itemView.setLayoutParams(webLayoutParams);
                int indexIdx = Integer.parseInt(idx);
                itemView.setTag(indexIdx);

                mWebBrowser.addView(itemView);
                nativeControls.add(itemView);

                // An idx beyond the parsed tags gives the view null data instead of throwing.
                itemView.setAudioData(indexIdx >= insertAudioItemArrayList.size() ? null : insertAudioItemArrayList.get(indexIdx));
                // When this view starts playing, the video is stopped and detached and every other
                // audio view is reset, so only one medium plays at a time.
                itemView.intserAudioActionListener = new WebInsertAudioView.IntserAudioActionListener() {
                    @Override
                    public void triggerPlayAction(View view) {
                        if (videoPlayer != null) {
                            videoPlayer.stop();
                            if (videoPlayer.getParent() != null) {
                                ((ViewGroup) videoPlayer.getParent()).removeView(videoPlayer);
                            }
                        }
                        videoIndex = -1;
                        for (View item : nativeControls) {
                            if (item != null && item != view && item instanceof WebInsertAudioView) {
                                WebInsertAudioView audioItemView = (WebInsertAudioView) item;
                                audioItemView.reset();
                                audioItemView.updateToggleDrawable();
                            }
                        }
                    }
                };
                itemView.onPositionListener = new WebInsertAudioView.OnPositionListener() {
                    @Override
                    public void onPosition(int top) {
                        // Scrolls the nearest NestedScrollView ancestor so the view's top, shifted
                        // by the WebView's top, comes into view; the walk expects such an ancestor
                        // above the WebView.
                        int scrollViewTop = top = top + mWebBrowser.getTop();
                        ViewParent viewParent = mWebBrowser.getParent();
                        while (!(viewParent instanceof NestedScrollView)) {
                            viewParent = viewParent.getParent();
                        }
                        if (viewParent instanceof NestedScrollView)
                            ((NestedScrollView) viewParent).smoothScrollTo(0,scrollViewTop);
                    }
                };
            }
        });
    }

    /**
     * Rebuilds videoPlayObjArrayList from video_arr with one entry per element. An entry is null
     * when VideoAddressGet yields no lines; otherwise it is one VideoPlayObj with a line per
     * address, carrying its url, its title as quality, and the element's cdnConfigEncrypt. Returns
     * whether the content has an appvideo tag; any exception gives false.
     */
    public boolean haveVideoArray(ArticleItem articleItem) {
        try {
            JSONArray videoArr = articleItem.orginDataObject.optJSONArray("video_arr");
            VideoPlayObj videoPlayObj;
            videoPlayObjArrayList.clear();
            for (int i = 0; videoArr != null && i < videoArr.length(); i++) {
                JSONObject jsonItem = videoArr.optJSONObject(i);
                videoPlayObj = null;
                JSONArray jsbArray = VideoAddressGet.getAddress(jsonItem);
                for (int j = 0; jsbArray != null && j < jsbArray.length(); j++) {
                    // The object is made lazily on the first address, so elements with no address
                    // stay null and keep later indexes aligned with tag order.
                    if (videoPlayObj == null) {
                        videoPlayObj = new VideoPlayObj();
                        videoPlayObj.setTitle("");
                        videoPlayObj.setVID(articleItem.getVid());
                        videoPlayObj.setCdn_iv(AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv);
                        videoPlayObj.setCdn_key(AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key);
                    }
                    JSONObject jsonObject = jsbArray.optJSONObject(j);
                    VideoPlayObj.VideoLineItem lineItem = new VideoPlayObj.VideoLineItem();
                    lineItem.setCdnEncypt(jsonItem.optString("cdnConfigEncrypt"));
                    lineItem.setAddress(jsonObject.optString("url"));
                    lineItem.setQuality(jsonObject.optString("title"));
                    videoPlayObj.getMediaItem().add(lineItem);
                }
                videoPlayObjArrayList.add(videoPlayObj);
            }
            articleItem.getContent().contains("<appvideo");
            return articleItem.getContent().contains("<appvideo");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Resets the stored Audio_ID and AudioIndex to -1 through ConfiguRation, then stops audio.
     */
    protected final void stopPlayAll(){
        configuRation.shardLong("Audio_ID", -1);
        configuRation.shardInt("AudioIndex", -1);
        KillMusicUtils.stopAudioPlay(mContext);
    }
    ConfiguRation configuRation;
    /**
     * Entries with no "PC" addresses are stored as null, so indices in audioPlayObjArrayList
     * follow appaudio tag order.
     */
    public boolean haveAudioArray(ArticleItem articleItem) {
        try {
            JSONArray audioArr = articleItem.orginDataObject.optJSONArray("audio_arr");
            AudioItem audioPlayObj;
            audioPlayObjArrayList.clear();
            for (int i = 0; audioArr != null && i < audioArr.length(); i++) {
                JSONObject jsonItem = audioArr.optJSONObject(i);
                JSONArray jsbArray = jsonItem.optJSONArray("PC");
                audioPlayObj =  new AudioItem();
                audioPlayObj.cdnIv = AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv;
                audioPlayObj.cdnKey = AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key;
                audioPlayObj.cdnEncrypt = jsonItem.optString("cdnConfigEncrypt");
                // Each pass overwrites url, so only the last PC entry's address is kept.
                for (int j = 0; jsbArray != null && j < jsbArray.length(); j++) {
                    JSONObject jsonObject = jsbArray.optJSONObject(j);
                    audioPlayObj.url = jsonObject.optString("url");
                }
                audioPlayObjArrayList.add(jsbArray!= null && jsbArray.length()>0 ? audioPlayObj : null);
            }
            return articleItem.getContent().contains("<appaudio");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean isFullScreen() {
        if (videoPlayer != null) {
            //全屏
            return videoPlayer.isFull();
        }

        return false;
    }

    /**
     * Only ever leaves full screen; it never enters it.
     */
    public void toggleFullScreen() {
        if (videoPlayer != null) {
            videoPlayer.setFullScreen(false);
        }
    }

    /**
     * Marks the player's pause as page-driven before pausing it.
     */
    public void onPause() {
        if (null != videoPlayer) {
            videoPlayer.pagePause = true;
            videoPlayer.pause();
        }
    }

    public void onResume() {
        if (null != videoPlayer) {
            videoPlayer.onResume();
        }
    }

    /**
     * One-shot teardown; a second call returns at once. It unregisters both JavaScript names,
     * clears the data lists, stops and detaches the player, and destroys each audio view,
     * recording in isPlay whether any was playing. It then nulls the context and WebView, so later
     * runOnUiThread calls do nothing.
     */
    public void destory() {
        if (isDispose) return;

        if (mWebBrowser != null) {
            mWebBrowser.removeJavascriptInterface("JsVideoCall");
        }

        if (mWebBrowser != null) {
            mWebBrowser.removeJavascriptInterface("JsAudioCall");
        }
        // Set before the views are torn down, so callbacks that arrive meanwhile return early.
        isDispose = true;
        audioPlayObjArrayList.clear();
        videoPlayObjArrayList.clear();
        if (null != videoPlayer) {
            videoPlayer.stop();
            if (videoPlayer.getParent() != null) {
                ((ViewGroup) videoPlayer.getParent()).removeView(videoPlayer);
            }
            videoPlayer.onUnregisterReceiver();
        }
        videoPlayer = null;

        if (playerListener != null && playerListener.mRefrence != null) {
            playerListener.mRefrence.clear();
            playerListener.mRefrence = null;
        }

        for (View view : nativeControls) {
            if (view != null && view instanceof WebInsertAudioView) {
                WebInsertAudioView item = (WebInsertAudioView) view;
                if(item.isPlay()){
                    isPlay=true;
                }
                item.destroy();
            }
        }
        if (nativeControls != null) {
            nativeControls.clear();
        }
        nativeControls = null;
        playerListener = null;
        mWebBrowser = null;
        mContext = null;
    }

    String videoinsertnode,audioinsertnode;

    /**
     * Replaces each appvideo tag's children with the filled template and gives it the id appVideo
     * plus its index. For indexes with a play object, it copies the tag's title onto that object
     * and records its poster.
     */
    public void parseHTMLVideoNode(Document doc) {
        if (isDispose) return;
        Elements elements = doc.getElementsByTag("appvideo");
        for (int i = 0; i < elements.size(); i++) {
            Element span = elements.get(i);
            span.empty();
            String value = span.attr("poster");
            span.append(appendVideoNode(i, value,span));
            span.attr("id", "appVideo" + i);
            String title = span.attr("title");
            if (i < videoPlayObjArrayList.size() && videoPlayObjArrayList.get(i) != null) {
                videoPlayObjArrayList.get(i).setTitle(title);
                // Pads so add(i, value) lands at i; e.g. with play objects at 0 and 2, the list
                // [p0] gets a null and then p2, giving [p0, null, p2].
                while (videoPosterlist.size() < i) {
                    videoPosterlist.add(null);
                }
                videoPosterlist.add(i,value);
            }
        }
    }

    public int playerWidth = 0, playerHeight = 0, playerLeft = 0, playerTop = 0;
    boolean isPlay = false;

    /**
     * Stores a page-supplied margin for later appendVideoNode calls, so it only affects tags
     * parsed after this runs.
     */
    @JavascriptInterface
    public void resizeVideoView(float l) {
        this.locl = l;
        Log.e("locl",l+"qweqweq");

        Log.e("locl",locl+"adsasdasd");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }
    /**
     * Fills the video template and caps the tag's height at a 16:9 frame. Example: width 1080,
     * locl 16 at density 3 gives a margin of 48, a remaining width of 984, a height of 553 pixels
     * and 184 CSS pixels.
     */
    public String appendVideoNode(int idx, String value, Element element) {
        String baseStr = new String(videoinsertnode);
        Log.e("newLocl",locl+"locl");
        int MARGIN_LEFT_RIGHT ;
        if(locl > 0){
            float density = mContext.getResources().getDisplayMetrics().density;
            MARGIN_LEFT_RIGHT = (int) (locl*density);
        }else {
            MARGIN_LEFT_RIGHT = mContext.getResources().getDimensionPixelSize(R.dimen.appfactory_liststyle_marginlr);
        }
        int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;

        int remainWidth = screenWidth - MARGIN_LEFT_RIGHT * 2;
        int itemHeight = (int) (remainWidth / (16f / 9));
        itemHeight = (int) (itemHeight/mContext.getResources().getDisplayMetrics().density);
        baseStr = baseStr.replaceAll("#videoImgHeight", itemHeight + "px");

        String widthHeight = "max-height:"+itemHeight+"px;";

        LogUtils.e("listHtmlData:", "max-height:"+itemHeight+"remainWidth:"+remainWidth);

        element.attr("style", widthHeight);

        int leftPadding = (remainWidth-playIconMaxSize)/2;
        // The poster is HTML-escaped and then passed through Matcher.quoteReplacement, so a dollar
        // sign or backslash in it is not read as a group reference by replaceAll.
        baseStr = baseStr.replaceAll("#videoLogo", Matcher.quoteReplacement(escapeHtml(value))).replaceAll("#videoIndex", "" + idx).replaceAll("#appVideoItemDivID", "appVideoItemDivID" + idx).replaceAll("#appVideoPlayIconId", "appVideoPlayIconId" + idx);
        LogUtils.e("listHtmlData:", "baseStr:" + (baseStr));
        return baseStr;
    }

    /**
     * Replaces the five HTML-special characters with entities; null gives an empty string.
     */
    private static String escapeHtml(String text) {
        if (text == null) return "";
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Builds one InsertAudioItem per appaudio tag, copying title, logo and id from the article and
     * duration and custom title from the tag. Stream info is attached only where haveAudioArray
     * produced a non-null entry, and that shared AudioItem gets the tag's title as its name.
     */
    public void parseHTMLAudioNode(Document doc) {
        if (isDispose) return;
        Elements elements = doc.getElementsByTag("appaudio");
        for (int i = 0; i < elements.size(); i++) {
            WebInsertAudioView.InsertAudioItem insertAudioItem = new WebInsertAudioView.InsertAudioItem();
            Element span = elements.get(i);
            span.empty();
            String value = span.attr("poster");
            span.append(appendAudioNode(i, span));
            span.attr("id", "appAudio" + i);
            String title = span.attr("title");
            String duration = span.attr("duration");
            String customtItle = span.attr("customtitle");
            Log.e("customtitle:",customtItle);
            insertAudioItem.articleItem.setTitle(articleItem.getTitle());
            insertAudioItem.articleItem.setType(1);
            insertAudioItem.articleItem.setLogo(articleItem.getLogo());
            insertAudioItem.articleItem.setCustomtitle(customtItle);
            insertAudioItem.articleItem.setId(articleItem.getId());
            // The cast keeps the low 32 bits of the millisecond clock, so the value can be
            // negative and differs between tags parsed at different moments.
            insertAudioItem.articleItem.setCatalogId((int) System.currentTimeMillis());
            insertAudioItem.articleItem.setProp4(duration);

            if (i < audioPlayObjArrayList.size() && audioPlayObjArrayList.get(i) != null) {
                insertAudioItem.streamInfo = audioPlayObjArrayList.get(i);
                insertAudioItem.streamInfo.audioName = title;
            }
            insertAudioItemArrayList.add(insertAudioItem);
        }
    }

    /**
     * The height comes from the dime_fifty dimension converted back to CSS pixels; e.g. 150 pixels
     * at density 3 gives 50.
     */
    public String appendAudioNode(int idx, Element element) {
        String baseStr = new String(audioinsertnode);
        float density = mContext.getResources().getDisplayMetrics().density;
        int size = mContext.getResources().getDimensionPixelSize(R.dimen.dime_fifty);
        int itemHeight = (int) (size / density);
        baseStr = baseStr.replaceAll("#AudioImgHeight", itemHeight + "px");
        String widthHeight = "max-height:" + itemHeight + "px;";
        element.attr("style", widthHeight);
        baseStr = baseStr.replaceAll("#AudioIndex", "" + idx).replaceAll("#appAudioItemDivID", "appAudioItemDivID" + idx);
        return baseStr;
    }

    /**
     * Posts through the WebView and then goes through the immediate variant, so disposal is
     * checked both when posting and when running.
     */
    void runOnUiThread(final Runnable runnable, int milliseconds) {
        if (mContext != null && !isDispose)
            mWebBrowser.postDelayed(new Runnable() {
                @Override
                public void run() {
                    WebViewInsertHandle.this.runOnUiThread(runnable);
                }
            }, milliseconds);
    }

    /**
     * Requires an Activity context; after destory both the context and the flag make this a no-op.
     */
    void runOnUiThread(Runnable runnable) {
        if (mContext != null && !isDispose)
            ((Activity) mContext).runOnUiThread(runnable);
    }

    public void setIsHandModePause(boolean ishandModePause) {
        if (videoPlayer != null) {
            videoPlayer.isHandModePause = ishandModePause;
        }
    }
    public boolean isHandModePause() {
        if (videoPlayer != null) {
            return videoPlayer.isHandModePause;
        }
        return false;
    }

    public boolean isVideoComplete() {
        if (videoPlayer != null) {
            return videoPlayer.isComplete;
        }
        return false;

    }

    public boolean isVidePlaying() {
        if (videoPlayer != null) {
            return videoPlayer.isPlaying();
        }
        return false;
    }

    /**
     * Passed to the player so that closing the video drops this handle's reference; later checks
     * then see no player.
     */
    public class ColseVideo implements VideoPlayer.CloseWebVideo{
        @Override
        public void closeVideo() {
            videoPlayer.onUnregisterReceiver();
            videoPlayer = null;
        }
    }

    /**
     * Holds the player weakly so the listener does not keep a discarded player alive. state is
     * true from start or pause until completion.
     */
    class PlayerListener extends VideoPlayerListenerImpl {
        public boolean state = false;
        public PlayerListener(VideoPlayer videoPlayer) {
            super();
            mRefrence = new WeakReference<VideoPlayer>(videoPlayer);
        }
        WeakReference<VideoPlayer> mRefrence;
        @Override
        public void onpause(int playerState) {
            state = true;
            super.onpause(playerState);
        }

        @Override
        public void onPrepared(int state) {
            super.onPrepared(state);
            VideoPlayer videoPlayer = mRefrence.get();
            if (videoPlayer != null) {
                videoPlayer.toggleFullScreenEnable(true);
                videoPlayer.hideButtonBack();
            }
        }

        @Override
        public void oncomplete(int videoPlayState) {
            state = false;
            super.oncomplete(videoPlayState);
            try {
                // A cleared reference throws here, and the catch absorbs it.
                if (mRefrence.get().isFull()) {
                    mRefrence.get().setFullScreen(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void ontoggleFullScreen(int playerState, boolean isFullsreen) {
            super.ontoggleFullScreen(playerState, isFullsreen);

            VideoPlayer videoPlayer = mRefrence.get();
            if (videoPlayer != null) {
                videoPlayer.hideButtonBack();
            }
        }

        /**
         * On each buffer-progress report, asks the page to run its resizeNativeControl function,
         * so native views keep being realigned while the page lays out.
         */
        @Override
        public void onPlayingBufferCache(int curPosition, int max) {
            super.onPlayingBufferCache(curPosition, max);
            if (mWebBrowser != null) {
                mWebBrowser.loadUrl("javascript:resizeNativeControl('from onPlayingBufferCache')");
            }
        }
    }

}
