/*
 * Shows rows of LivesType3 videos that share one VideoPlayer, and tracks in currentIndex which row
 * owns the playback. Each player callback redraws every row, so the row whose index equals
 * currentIndex shows the live indicator only while the player is actually playing. Tapping the
 * current row pauses, replays or resumes the player depending on its state; tapping another row
 * restarts playback and moves currentIndex. The tapped index is also stored in player.data, which
 * onPrepared uses to choose a row when none has been chosen yet.
 */
package com.fenralia.app.newsmodule.activity.microlive;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.microlive.LivesType3;
import com.fenralia.app.newsmodule.model.VideoPlayerListenerImpl;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class ItemVideoAdapter extends BaseRecyclerAdapter<LivesType3> {

    public ItemVideoAdapter(Context context,VideoPlayer player) {
        super(context);
        this.player = player;
        // Registering the listener here means the player reports to this adapter for its whole
        // life; each callback only redraws rows, and onPrepared may set currentIndex first.
        player.setOnPlayerListener(new VideoPlayerListenerImpl() {
            @Override
            public void onResume(int index) {
                super.onResume(index);
                ItemVideoAdapter.this.notifyDataSetChanged();
            }

            @Override
            public void onpause(int currentIndex) {
                super.onpause(currentIndex);
                Log.d("J8ItemVideoAdapter","onpause  currentIndex :: " + ItemVideoAdapter.this.currentIndex);
                ItemVideoAdapter.this.notifyDataSetChanged();
            }

            @Override
            public void oncomplete(int index) {
                super.oncomplete(index);
                Log.d("J8ItemVideoAdapter","oncomplete  currentIndex :: " + ItemVideoAdapter.this.currentIndex);
                ItemVideoAdapter.this.notifyDataSetChanged();
            }

            @Override
            public void onPrepared(int currentIndex) {
                super.onPrepared(currentIndex);
                // Only the first prepare with no row chosen adopts the index last stored in
                // player.data by a click; once currentIndex is set, later prepares leave it alone.
                if(ItemVideoAdapter.this.currentIndex==-1 && null!=ItemVideoAdapter.this.player && ItemVideoAdapter.this.player.data instanceof Integer){
                    ItemVideoAdapter.this.currentIndex = (int) ItemVideoAdapter.this.player.data;
                }
                Log.d("J8ItemVideoAdapter","onPrepared  currentIndex :: " + ItemVideoAdapter.this.currentIndex);
                ItemVideoAdapter.this.notifyDataSetChanged();
            }
        });
    }
    VideoPlayer player;

    /**
     * -1 means no row has been chosen, so no row shows as playing.
     */
    int currentIndex = -1;
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.microitemvideo, parent, false);
        JItemVideo item = new JItemVideo(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v,this);
                // Clicks do nothing unless an itemClickListener is set.
                if(itemClickListener != null){
                    try{
                        // The row position comes from the view tag set in onBindViewHolder; a tag
                        // that is not a number throws, and the catch below drops the click.
                        int index = Integer.valueOf("" + v.getTag());
                        Log.d("J8ItemVideoAdapter","index  = "+index+"  currentIndex :: " + currentIndex);
                        if (index == currentIndex) {
                            // 适用于点击的是当前播放的项的处理
                            if(!TextUtils.isEmpty(getItem(index).getVideopath())){
                                // Tap on the playing row: pause while it plays, replay the current
                                // media after it has finished, replay if autoplay was turned off,
                                // otherwise start; rows with an empty video path get none of
                                // these.
                                if(player.isPlaying()){ //播放状态 点击暂停视频
                                    player.pause();
                                } else if(player.isComplete()){ //播放结束
                                    player.setAutoPlay(true);
                                    player.playVideobj(player.currentMediaIndex);
                                    player.resume_button_playstatus();
                                } else if (!player.isAutoPlay()) { // 有暂停过，则重新播放
                                    player.setAutoPlay(true);
                                    player.playVideobj(player.currentMediaIndex);
                                } else {
                                    player.start();
                                }
                            }
                        }else{ // 点击的不是当前播放的项
                            // Tap on another row: playback restarts at the player's
                            // currentMediaIndex with autoplay on, and only then does currentIndex
                            // move to the tapped row.
                            player.setAutoPlay(true);
                            player.playVideobj(player.currentMediaIndex);
                            player.resume_button_playstatus();
                            currentIndex = index;
                        }

                        // Storing the index in player.data lets onPrepared recover the row if
                        // currentIndex is still -1.
                        player.data = index;
                        itemClickListener.onItemClick(index, true, ItemVideoAdapter.this);
                        notifyDataSetChanged();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                NBSActionInstrumentation.onClickEventExit();
            }
        });
        return item;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        JItemVideo item = (JItemVideo) holder;
        // The plain position tag is what the click handler parses back into a row index.
        holder.itemView.setTag(position);

        item.hamapiImage.defaultBackGroundColor = AppFactoryGlobalConfig.getDefaultImagLoadBackground();
        item.hamapiImage.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();

        item.play.setPaintColor(Color.WHITE);
        item.center_play.setBackgroundResource(R.drawable.icon_stop);
        if(getItem(position)!=null)
            item.hamapiImage.load(getItem(position).getImagepath());
        else
            item.hamapiImage.setDefaultRes(true);

        // For example, with currentIndex 2 and the player playing, row 2 hides its centre button
        // and shows the animated indicator and live badge, while every other row shows the centre
        // button; once paused, row 2 looks the same as the others.
        if(currentIndex == position && player.isPlaying()){
            item.center_play.setVisibility(View.GONE);
            item.play.start();
            item.rlLive.setVisibility(View.VISIBLE);
        }else{
            item.center_play.setVisibility(View.VISIBLE);
            item.play.pause();
            item.rlLive.setVisibility(View.GONE);
        }
    }
}
