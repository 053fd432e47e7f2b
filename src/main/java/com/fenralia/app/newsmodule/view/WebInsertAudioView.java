/*
 * Inline audio player embedded in an article. It shows the title and duration, and it controls
 * AudioVodPlayService by starting it with intents that carry an integer "Action" extra. Progress,
 * completion and toggle broadcasts come back through an AudioVodBroadcast that calls this view's
 * callbacks. Playback state is held in isPlay, isFirst and isComplete. The article id and the
 * view's Integer tag are saved through ConfiguRation while playing, so that a rebuilt view with
 * the same id and tag restores its playing state in setAudioData. Floating-window show and hide
 * requests go out as local broadcasts. Callers set the tag before setAudioData, and after destroy
 * the view cannot be used again.
 */
package com.fenralia.app.newsmodule.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.fenralia.app.assembly.util.ConfiguRation;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.ImageButtonX;
import com.fenralia.app.assembly.views.NetImageViewX;
import com.fenralia.app.cloud.ijkplayersdk.untils.Tools;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.broadcast.AudioVodBroadcast;
import com.fenralia.app.newsmodule.service.AbsAudioPlayService;
import com.fenralia.app.newsmodule.service.AudioItem;
import com.fenralia.app.newsmodule.service.AudioVodPlayService;
import com.fenralia.app.newsmodule.service.servicenotification.MediaNotificationManager;
import com.fenralia.app.newsmodule.utils.KillMusicUtils;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.tencent.mmkv.MMKV;

public class WebInsertAudioView extends FrameLayout   implements AudioVodBroadcast.AudioVodBroad, View.OnClickListener {
    protected ImageButtonX audio_play;

    /**
     * Keys for the persisted article id and view tag; both are reset to -1 by clear.
     */
    public final String  WebAudioID="Web_Audio_ID";
    public final String AudioIndex="AudioIndex";
    protected TextView play_progress,total_progress,audio_title;
    View   toggleBtnContainer;
    protected NetImageViewX audio_logo;
    SeekBar audioSeekBar;
    Context mContext;
    protected AudioVodBroadcast broadcast;
    /**
     * Receives this view on every click, and again when setAudioData restores a playing state.
     */
    public IntserAudioActionListener intserAudioActionListener;
    ConfiguRation configuRation;
    CatalogItem catalogItem;
    public WebInsertAudioView(Context context, CatalogItem catalogItem) {
        super(context);
        configuRation = new ConfiguRation(context);
        mContext = context;
        this.catalogItem = catalogItem;
        LayoutInflater.from(context).inflate(R.layout.aappfactory_imgtxt_news_audioplayer2,this);
        init();
        setSeekBarListener();
    }
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removes any padding from the inflated root child once the view is attached.
        if (getChildCount()>0){

            View view = this.getChildAt(0);
            view.setPaddingRelative(0,0,0,0);
        }
    }
    /**
     * Resets the elapsed label and shows the duration parsed from prop4; the title is hidden when
     * there is no custom title.
     */
    public void setAudioData( WebInsertAudioView.InsertAudioItem adudioItem) {
         this.audioItem = adudioItem;
        if(this.audioItem != null  && this.audioItem.articleItem != null) {
             AudioItem streamInfo = this.audioItem.streamInfo;
            play_progress.setText("00:00");
            if(!TextUtils.isEmpty(this.audioItem.articleItem.getProp4())){
                String  totalStr=  Tools.convertTimeFormat(Tools.formatDuration2Int(this.audioItem.articleItem.getProp4()));
                total_progress.setText(totalStr);
            }
            audio_logo.setBackgroundColor(0);
            if(!TextUtils.isEmpty(this.audioItem.articleItem.getCustomtitle())){
                audio_title.setText(this.audioItem.articleItem.getCustomtitle());
                audio_title.setVisibility(VISIBLE);
            }else{
                audio_title.setVisibility(GONE);
            }
        }

        // 恢复当前正在播放的音频状态
        long   vod_audio_index = configuRation.getShardLong(WebAudioID,-1);
        int   web_audio_index =  configuRation.getShardInt(AudioIndex,-1);
        // Restoring needs a non-null audioItem and a tag that unboxes to an int. For example,
        // saved values 42 and 3 match only a view whose article id is 42 and whose tag is 3; saved
        // -1 values match nothing.
        if( vod_audio_index == this.audioItem.articleItem.getId()
                && web_audio_index ==  (int)getTag() ) {
            isPlay = true;
             if (intserAudioActionListener != null) {
                intserAudioActionListener.triggerPlayAction(this);
            }
             if (isFirst) {
                isFirst = false;
                initBroad();
            }
            // Redraws the button and reports getTop() after a 500 ms delay rather than during
            // binding. The mContext check skips the work if destroy ran first.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(mContext == null) return;
                    updateToggleDrawable();
                    if (onPositionListener!=null){
                        onPositionListener.onPosition(getTop());
                    }
                }
            }, 500);

        }
    }

    public OnPositionListener onPositionListener;
    boolean haveRegisterBroadcast = false;
    /**
     * Stays true until a play attempt registers the receiver; reset sets it back to true.
     */
    protected boolean isFirst = true;
    protected boolean isPlay = false;
    /**
     * When true, the next toggle starts playback from scratch through startPlay instead of
     * resuming.
     */
    protected boolean isComplete =false;
    boolean isDispose = false;
    /**
     * Looks up the inflated children and points the broadcast handler at this view, so receiver
     * callbacks reach it.
     */
    protected void init(){
        audioSeekBar = Utility.findViewById(this,R.id.audioSeek);
        total_progress = Utility.findViewById(this,R.id.total_progress);
        audio_logo = Utility.findViewById(this,R.id.audio_logo);
        audio_play = Utility.findViewById(this,R.id.audio_p);
        play_progress = Utility.findViewById(this,R.id.play_progress);
        audio_title = Utility.findViewById(this,R.id.audio_title);
        audioPlayStatus = Utility.findViewById(this,R.id.audioPlayStatus);
        toggleBtnContainer = Utility.findViewById(this,R.id.toggleBtnContainer);

        play_progress.setText("00:00");
        broadcast = new AudioVodBroadcast();
        broadcast.audioLiveBroadHanlder = this;
        audio_play.setOnClickListener(this);
    }

    private void setSeekBarListener() {
        audioSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                Log.e("timeUpdata:","onProgressChanged:"+fromUser);
                // Only user drags update the label here; changes made in code are labeled by
                // updateCurrentTime.
                if(fromUser) {
                    // 获得当前时间
                    String curPosStr = Tools.convertTimeFormat(progress);
                    play_progress.setText(curPosStr);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.e("timeUpdata:","onStartTrackingTouch:"+isPlay());
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.e("timeUpdata:","onStopTrackingTouch:"+seekBar.getProgress() * 1000l);
                // Progress is in seconds, because the bar's maximum is the total divided by 1000.
                // On release while playing, Action 9 is sent with that value in milliseconds:
                // progress 75 becomes time 75000.
                if(isPlay()) {
                    Intent intent = new Intent();
                    intent.putExtra("Action", 9);
                    intent.setClass(getContext(),AudioVodPlayService.class);
                    intent.putExtra("time",(long)(seekBar.getProgress() * 1000l));
                    mContext.startService(intent);
                }
            }
        });
    }


    /**
     * 样式转换
     */
    public void updateToggleDrawable(){
        // The pressed and normal images are set to the same drawable, so the button shows no press
        // state. When playing, the status image is loaded through Glide; otherwise it is set
        // directly.
        if(mContext == null) return;
         Drawable playBtnDrawable;
        if(isPlay){
            playBtnDrawable = mContext.getResources().getDrawable(R.drawable.insert_audio_pausebtn);
            Glide.with(mContext).load(R.drawable.instert_audio_playstatus).into(audioPlayStatus);
        }else {
            playBtnDrawable = mContext.getResources().getDrawable(R.drawable.insert_audio_playbtn);
            audioPlayStatus.setImageResource(R.drawable.instert_audio_playstatus);
        }
        audio_play.pressImg = playBtnDrawable;
        audio_play.normalImg = playBtnDrawable;
        audio_play.updateEffDrawable();
    }
       protected void initBroad()
    {
        // The flag prevents a second registration of the same receiver; the receiver listens for
        // the three actions below through the context.
        if(haveRegisterBroadcast) return;
        haveRegisterBroadcast = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction("AudioVod_UpdateTime");
        filter.addAction("AudioVodComplete");
        filter.addAction("toggle_vod_audio");
        mContext.registerReceiver(broadcast, filter);
    }
    InsertAudioItem audioItem;
    void unregisterReceiver(){
        // Unregisters only if initBroad registered, which keeps repeated reset calls harmless.
        if(!haveRegisterBroadcast) return;
        haveRegisterBroadcast = false;
        if(broadcast != null)mContext.unregisterReceiver(broadcast);
        }
    /**
     * Clears the saved markers, resets the UI and receiver, and then asks KillMusicUtils to stop
     * audio.
     */
    public void stopPlay() {
        clear();
        reset();
        KillMusicUtils.stopAudioPlay(mContext);
    }
    ImageView audioPlayStatus;
     void clear(){
        // Writing -1 to all three stores means no view matches in setAudioData until
        // checkFloatingWindowPlay saves new values.
        MMKV.defaultMMKV().encode("Audio_ID",-1L);
        configuRation.shardLong(WebAudioID,-1);
        configuRation.shardInt(AudioIndex,-1);
    }
    public void reset(){
        unregisterReceiver();
        if(audioItem != null  && audioItem.articleItem != null){
            play_progress.setText("00:00");
        }
        audioSeekBar.setProgress(0);
        // The seek bar stays disabled until updateCurrentTime reports a non-zero total.
        audioSeekBar.setEnabled(false);
        isPlay = false;
        isFirst = true;
        // Makes the next toggle call startPlay.
        isComplete = true;
        audioPlayStatus.setImageResource(R.drawable.instert_audio_playstatus);

 }

    @Override
    public void updateCurrentTime(Intent intent) {
        // Converts milliseconds to whole seconds: time 75500 becomes 75.
        int progress = (int)(intent.getLongExtra("time",0)/1000);
        String curPosStr = Tools.convertTimeFormat(progress);
        play_progress.setText(curPosStr);

        long total = intent.getLongExtra("total",0l);
        // A zero or missing total leaves the maximum, the total label and the enabled state as
        // they were.
        if(total != 0) {
            int totalint = (int) (total/1000l);
            String totalStr = Tools.convertTimeFormat(totalint);
            total_progress.setText(totalStr);
            audioSeekBar.setMax(totalint);
            audioSeekBar.setEnabled(true);
        }
        Log.e("timeUpdata:",""+progress);
        audioSeekBar.setProgress(progress);
    }

    @Override
    public void audioComplete(Intent intent) {


        Log.e("timeUpdata:","audioComplete");

        // Only the flags and the button change here; the receiver stays registered and the saved
        // markers are kept.
        isPlay = false;
        isFirst = true;
        isComplete = true;
        updateToggleDrawable();
    }

    @Override
    public void seekComplete() {
        Log.e("timeUpdata:","seekComplete");
    }

    @Override
    public void togglePauseAudio(Intent event) {
        Log.e("timeUpdata:","togglePauseAudio");
        togglePauseAudio();
    }
    @Override
    public void onClick(View view) {
        if(intserAudioActionListener != null) {
            intserAudioActionListener.triggerPlayAction(this);
        }
        // The listener is notified even when no stream address exists, in which case only the
        // toast is shown.
        if(audioItem.streamInfo == null
                || TextUtils.isEmpty(audioItem.streamInfo.getAddress()) ){
            ToastUtil.show(mContext,R.string.no_insert_audiores);
        }else{
            // A first or finished play runs stopPlay. That resets isFirst to true, so the next
            // check always registers the receiver again before playback starts.
            if(isFirst || isComplete){
                 stopPlay();
            }
            if(isFirst) {
                isFirst = false;
                initBroad();
            }
            // Toggles after a 500 ms delay; the mContext check skips the toggle if the view was
            // destroyed in the meantime.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(mContext == null) return;
                    togglePauseAudio();
                }
            }, 500);
        }
    }
    /**
     * 触发播放Action
     */
    protected void startPlay() {
        // Needs a non-null streamInfo. It sends Action 7 with the stream address, the cdn values,
        // the audio type and the article, and marks the view as playing.
        isFirst = false;
        isPlay = true;
        isComplete = false;
        Intent  intent = new Intent();
        intent.putExtra("Action", 7);
        intent.putExtra("url",  audioItem.streamInfo.getAddress());
        intent.putExtra("cdnEncrypt",  audioItem.streamInfo.cdnEncrypt);
        intent.putExtra("cdn_iv",  audioItem.streamInfo.cdnIv);
        intent.putExtra("cdn_key",  audioItem.streamInfo.cdnKey);
        intent.putExtra("cdn_key",  audioItem.streamInfo.cdnKey);
        intent.putExtra("audioType", MediaNotificationManager.TYPE_IMAGE_TEXT);
        intent.putExtra("data", audioItem.articleItem);
        intent.setClass(getContext(), AudioVodPlayService.class);
        mContext.startService(intent);
    }

    public interface IntserAudioActionListener{
        void triggerPlayAction(View v);
    }

    void togglePauseAudio(){
        Intent intent = new Intent();
        intent.setClass(mContext,AudioVodPlayService.class);
        // While playing, this clears the markers, sends Action 2 and asks for the floating window
        // to hide. Otherwise it saves the markers and shows the window, then sends Action 3 to
        // resume or calls startPlay after completion.
        if(isPlay){
            clear();
            intent.putExtra("Action",2);
            isPlay = false;
            sendHideFloaWinMsg();

         }else{
            isPlay = true;
            checkFloatingWindowPlay();
             if(!isComplete){
                intent.putExtra("Action",3);
            }else{
                startPlay();
            }
        }
        mContext.startService(intent);
        updateToggleDrawable();
    }

    public void destroy() {
        // Runs only once. checkFloatingWindowPlay runs before reset, so a view that is still
        // playing saves its id and tag for a rebuilt view to restore.
        if(isDispose) return;
        isDispose = true;
        if(getParent() != null) ((ViewGroup)getParent()).removeView(this);
        audio_play.setOnClickListener(null);
        checkFloatingWindowPlay();
        reset();
        broadcast.audioLiveBroadHanlder = null;
        broadcast = null;
        mContext = null;
        audioItem = null;
        intserAudioActionListener = null;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public static class InsertAudioItem{
        public AudioItem streamInfo;
        /**
         * The article defaults to a new, non-null instance; streamInfo stays null until it is set,
         * and a click then only shows the toast.
         */
        public ArticleItem articleItem = new ArticleItem();
    }
    public interface OnPositionListener{
        void onPosition(int position);
    }

    boolean isRegisterVodReceiver=false;
    protected  AbsAudioPlayService.AudioPlayBinder  serviceBinderVod = null;
    private void checkFloatingWindowPlay(){
        // Saves the article id and tag only while playing; getTag must hold an Integer.
        if(isPlay) {
             configuRation.shardLong( WebAudioID,audioItem.articleItem.getId());
            configuRation.shardInt( AudioIndex,(int)getTag());
            sendShowFloatWinMsg();
        }
    }

    protected  final void sendHideFloaWinMsg() {
        Intent intent = new Intent();
        intent.setAction("HideAction");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    protected  final void sendShowFloatWinMsg() {
        Intent intent = new Intent();
        intent.setAction("ShowAction");
        intent.putExtra("data", audioItem.articleItem);
        intent.putExtra("catalog", catalogItem);
        // The Handler uses the calling thread's looper. The send uses getContext() rather than
        // mContext, so it still works if destroy clears mContext within the 350 ms.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LocalBroadcastManager.getInstance( getContext() ).sendBroadcast( intent );
            }
        },350);
    }

    /**
     * Stores the service's binder when the connection is made and drops it on disconnect.
     */
    private ServiceConnection audioServiceConnectVod = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            serviceBinderVod = (AbsAudioPlayService.AudioPlayBinder) service;
         }
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            serviceBinderVod = null;
        }
    };
}
