/*
 * Plays a video dynamic inline in the list. One VideoPlayer, and the adapter position it is
 * playing, live in the static videoHandler shared by every holder. A tap on the poster creates the
 * player if needed, loads or resumes the first video, and moves the player view into this holder's
 * container. When a recycled holder is rebound, it keeps the player only if it is at the position
 * that is playing; otherwise it detaches the player. The handler listens on EventBus to dispose or
 * pause the player, and to pause or resume on owner lifecycle events, and the owner's key listener
 * leaves full screen first.
 */
package com.lanmelor.adapter;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.assembly.util.FunKt;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer;
import com.fenralia.app.model.activity.FragmentActivityBase;
import com.fenralia.app.model.fragment.BaseFragment;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.model.VideoPlayObj;
import com.fenralia.app.newsmodule.model.VideoPlayerListenerImpl;
import com.fenralia.app.newsmodule.utils.KillMusicUtils;
import com.lanmelor.event.LanmeLorAttentionVideoItemPlayEvent;
import com.lanmelor.event.ZiMeitOwnerLifeCycle;
import com.lanmelor.model.listitem.DynamicVideoDtoList;
import com.lanmelor.model.listitem.LanmeLorListItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// 视频动态
public class LanmeLorAttentionVideoDynamicHolder extends BaseLanmeLorDynamicViewHolder implements View.OnClickListener {

    ImageView videoImage;
    RelativeLayout videoImageContainer;

    public LanmeLorAttentionVideoDynamicHolder(View itemView) {
        super(itemView);
        videoImage = itemView.findViewById(R.id.videoImage);
        videoImage.setOnClickListener(this);
        videoImageContainer = itemView.findViewById(R.id.videoImageContainer);
    }

    @Override
    public void onClick(View view) {
        if (view == videoImage){
            // Reads the list item stored on itemView under the tagSaveId key.
            LanmeLorListItem data = (LanmeLorListItem) itemView.getTag(R.id.tagSaveId);
            if (videoHandler.videoPlayer != null){
                play(data);
            }else {
                createPlayer();
                play(data);
            }
            // Attaching comes after play, so a newly created player or one taken from another row
            // ends up inside this row's container.
            addPlayer();
            return;
        }

        super.onClick(view);
    }

    @Override
    public void setData(LanmeLorListItem data,int position) {
        super.setData(data,position);
        String posterUrl = null;
        try {
            // A missing or empty video list throws and is caught, which leaves posterUrl null.
            DynamicVideoDtoList dynamicVideoDtoList = data.getDynamicContentDto().getDynamicVideoDtoList().get(0);
            posterUrl = dynamicVideoDtoList.getPoster();
        }catch (Exception e){
            e.printStackTrace();
        }

        FunKt.load(videoImage, posterUrl);

        // The width is 0 before the first layout. In that case sizing waits for the next pre-draw,
        // and the listener removes itself so sizing runs only once.
        if (videoImageContainer.getMeasuredWidth() > 0){
            setVideoImageSize();
        }else {
            ViewTreeObserver vto = videoImageContainer.getViewTreeObserver();
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    videoImageContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                    setVideoImageSize();

                    // Returning true lets this frame go ahead and draw.
                    return true;
                }
            });
        }

        // 复用的条目只保留正在播放的那一个的播放器
        RecyclerView parent = (RecyclerView) Utility.invokeFiled(this,"mOwnerRecyclerView");
        if ( parent != null && videoHandler.videoPlayer!=null ){
            int index = parent.getChildAdapterPosition(itemView);
            // For example, with item 3 playing, a holder rebound at position 3 takes the player
            // back. A holder rebound at position 7 removes the player if it sits in this
            // container, so the video does not show on the wrong row.
            if (videoHandler.currentClickIndex == index && videoHandler.videoPlayer.isPlaying()){

                addPlayer();
            }else {
                ViewParent parent1 = videoHandler.videoPlayer.getParent();
                if (parent1 == videoImageContainer){
                    videoImageContainer.removeView(videoHandler.videoPlayer);
                }

            }
        }
    }


    protected void addPlayer() {
        // The player is sized to the container's measured box, which setVideoImageSize makes 16:9.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(videoImageContainer.getMeasuredWidth(), videoImageContainer.getMeasuredHeight());

        // A view can have only one parent, so the player is first removed from any other
        // container, such as another row or the decor view. If it is already here, nothing
        // changes.
        if (videoHandler.videoPlayer.getParent() != null && videoHandler.videoPlayer.getParent() != videoImageContainer) {
            ((ViewGroup) videoHandler.videoPlayer.getParent()).removeView(videoHandler.videoPlayer);
            videoImageContainer.addView(videoHandler.videoPlayer, lp);
        }else if (videoHandler.videoPlayer.getParent() == null){
            videoImageContainer.addView(videoHandler.videoPlayer, lp);
        }
    }

    protected void createPlayer() {
        videoHandler.videoPlayer = new VideoPlayer(itemView.getContext());
        videoHandler.videoPlayer.hideButtonBack();
        videoHandler.videoPlayer.setSmallView(View.GONE);
    }

    protected void setVideoImageSize() {
        int containerWidth = videoImageContainer.getMeasuredWidth();
        ViewGroup.LayoutParams lp = videoImageContainer.getLayoutParams();
        // The height is width × 9/16, truncated; for example, a width of 1080 gives 1080 / 1.777…
        // = 607.5, which becomes 607.
        lp.height = (int) (containerWidth / (16.0f/9.0f));
        videoImageContainer.setLayoutParams(lp);
    }

    protected void play(LanmeLorListItem data  ) {
        // Other audio playback is stopped before the video starts.
        KillMusicUtils.stopAudioPlay(itemView.getContext());
        videoHandler.videoPlayer.setAutoPlay(true);
        videoHandler.videoPlayer.setTopControlViewVisible(View.GONE);
        videoHandler.videoPlayer.resume_button_playstatus();
        RecyclerView parent = (RecyclerView) Utility.invokeFiled(this,"mOwnerRecyclerView");
        // The index stays -1 when the holder has no owning RecyclerView.
        int index = -1;
        if (parent != null){
            index = parent.getChildAdapterPosition(itemView);
        }

        videoHandler.videoPlayer.setErrorViewVisible( View.GONE);
        videoHandler.videoPlayer.setvideoQualityTitleViseble( View.GONE);
        videoHandler.videoPlayer.setFullScreenBtnVisible(View.VISIBLE);
        videoHandler.videoPlayer.toggleFullScreenEnable(true);
        videoHandler.videoPlayer.isShowInWebView = true;
        videoHandler.videoPlayer.setOnPlayerListener(new VideoPlayerListenerImpl(){
            @Override
            public void ontoggleFullScreen(int screenMode, boolean actionByUser) {
                super.ontoggleFullScreen(screenMode, actionByUser);
                // isHigh on the owner's activity is set to true on entering full screen and to
                // false on leaving it.
                FragmentActivityBase activity = ((FragmentActivityBase) mOwner.getActivity());
                if (actionByUser) {
                    activity.isHigh = true;
                    // Full screen is done by moving the player out of its row and into the
                    // window's decor view at match-parent size.
                    FrameLayout decorView = (FrameLayout) ((Activity) itemView.getContext()).getWindow().getDecorView();
                    ViewGroup videoContainer = (ViewGroup) videoHandler.videoPlayer.getParent();
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    videoContainer.removeView(videoHandler.videoPlayer);
                    decorView.addView(videoHandler.videoPlayer, lp);
                } else {
                    activity.isHigh = false;
                    if (videoHandler.videoPlayer != null && videoHandler.videoPlayer.getParent() != null) {
                        ((ViewGroup) videoHandler.videoPlayer.getParent()).removeView(videoHandler.videoPlayer);
                    }
                    if (videoHandler.videoPlayer != null) {
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        // On leaving full screen, the player goes back into this row's container
                        // through addPlayer.
                        addPlayer();
                    }
                }
            }
        });

        // Tapping the same position again with media already loaded resumes playback. Otherwise
        // the player stops, its media list is replaced with one standard-quality line built from
        // the first video URL, and the new position is recorded.
        if (videoHandler.currentClickIndex == index && videoHandler.videoPlayer.getMediaObjs().size() > 0){
            videoHandler.videoPlayer.resume();
        }else {
            videoHandler.videoPlayer.stop();
            VideoPlayObj obj = new VideoPlayObj();
            obj.setTitle( data.getDynamicContentDto().getContent());

            VideoPlayObj.VideoLineItem item =new VideoPlayObj.VideoLineItem();
            item.setAddress(data.getDynamicContentDto().getDynamicVideoDtoList().get(0).getVideoUrl());
            item.setQuality(itemView.getResources().getString(R.string.standard_quility));
            obj.getMediaItem().add(item);

            videoHandler.videoPlayer.getMediaObjs().clear();
            videoHandler.videoPlayer.addMediaObjs(obj);
            videoHandler.currentClickIndex = index;

            if (obj.getMediaItem().size() > 0) {
                videoHandler.videoPlayer.showLoadingView();
                videoHandler.videoPlayer.playVideobj(0);
            }
        }
    }

    @Override
    protected void setOwner(BaseFragment owner) {
        super.setOwner(owner);

        // 全屏时返回键先退出全屏
        owner.setOnKeyCodeListener(new BaseFragment.OnKeyClikListener() {
            @Override
            public boolean onKey(int keyCode, KeyEvent event) {
                if (videoHandler.videoPlayer != null && videoHandler.videoPlayer.isFullScreen()){
                    videoHandler.videoPlayer.toggleFullScreen();
                    return true;
                }
                return false;
            }
        });
    }
    /**
     * The handler is static, so the player and the playing position outlive any single holder. It
     * is created once and registers itself on EventBus in its constructor.
     */
    public final static VideoHandler videoHandler = new VideoHandler();
    public static class VideoHandler{
        public VideoPlayer videoPlayer;
        public int currentClickIndex = -1;

        public VideoHandler() {
            EventBus.getDefault().register(this);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void disposePlayer(LanmeLorAttentionVideoItemPlayEvent event){
            if (videoPlayer!=null){
                // A true flag disposes of the player: it stops, is detached and cleared, and the
                // index goes back to -1, so the next tap creates a fresh player. A false flag only
                // pauses it.
                if (event.flag){
                    videoPlayer.stop();
                    if (videoPlayer.getParent()!=null){
                        ((ViewGroup)videoPlayer.getParent()).removeView(videoPlayer);
                    }
                    videoPlayer = null;
                    currentClickIndex = -1;
                }else {
                    videoPlayer.pause();
                }
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void fragmentLifeCycle(ZiMeitOwnerLifeCycle event){
            // Flag 1 pauses and flag 2 resumes. Any other flag is ignored.
            if (1 == event.getFlag()){
                if (videoPlayer!=null){
                    videoPlayer.pause();
                }
            }else if (2 == event.getFlag()) {
                if (videoPlayer!=null){
                    videoPlayer.resume();
                }
            }
        }
    }
}
