/*
 * Shares one VideoPlayer with the screen and listens to it. Every resume, pause, completion or
 * prepare redraws the seats. currentIndex starts at -1 and is set in three ways: by
 * setCurrentIndex, by a tap on another seat, or on a prepare while still -1, from the Int in
 * player.data. Binding reads currentIndex and player.isPlaying together, so both must be up to
 * date before the next redraw.
 */
package com.gardavia.adapter

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter
import com.fenralia.app.newsmodule.activity.microlive.JItemVideo
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.gardavia.bean.ListData
import com.tencent.liteav.demo.superplayer.ui.videoPlay.VideoPlayer
import com.tencent.liteav.demo.superplayer.ui.videoPlay.VideoPlayerListenerImpl

/**
 * The camera seats of a micro-live under its player. The seat being played (currentIndex) shows
 * the playing indicator while the player plays; tapping it pauses or resumes, tapping another
 * seat hands it to the item click listener to play.
 */
class HeBeiItemVideoAdapter(context: Context, private val player: VideoPlayer) : BaseRecyclerAdapter<ListData>(context) {
    private var currentIndex = -1

    init {
        // Every player state change redraws the seats, so the indicator follows the player.
        player.setOnPlayerListener(object : VideoPlayerListenerImpl() {
            override fun onResume(index: Int) = notifyDataSetChanged()
            override fun onpause(index: Int) = notifyDataSetChanged()
            override fun oncomplete(index: Int) = notifyDataSetChanged()
            override fun onPrepared(index: Int) {
                // Takes the Int in player.data only while no seat is current, so an index already
                // chosen is never overwritten here.
                if (currentIndex == -1 && player.data is Int) currentIndex = player.data as Int
                notifyDataSetChanged()
            }
        })
    }

    fun setCurrentIndex(index: Int) {
        currentIndex = index
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.microitemvideo, parent, false)
        view.setOnClickListener { v: View ->
            val index = v.tag as? Int ?: return@setOnClickListener
            val listener = itemClickListener ?: return@setOnClickListener
            if (index == currentIndex) {
                // A current seat with no live path ignores taps and is not redrawn.
                if (TextUtils.isEmpty(getItem(index)?.livePath)) return@setOnClickListener
                when {
                    player.isPlaying() -> player.pause()
                    // A completed video, or a player with autoplay off, is replayed at its current
                    // media index with autoplay turned on. A paused player otherwise just starts
                    // again.
                    player.isComplete() || !player.isAutoPlay() -> {
                        player.setAutoPlay(true)
                        player.playVideobj(player.currentMediaIndex)
                        player.resume_button_playstatus()
                    }
                    else -> player.start()
                }
            } else {
                currentIndex = index
                // Stores the chosen seat in player.data as well, so the player carries the index
                // the listener is asked to play.
                player.data = index
                listener.onItemClick(index, true, this)
            }
            notifyDataSetChanged()
        }
        return JItemVideo(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = holder as JItemVideo
        // The tag is rewritten on every bind, so a recycled row reports its present position to
        // the click handler.
        holder.itemView.tag = position
        item.hamapiImage.defaultBackGroundColor = AppFactoryGlobalConfig.getDefaultImagLoadBackground()
        item.hamapiImage.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable()
        item.play.setPaintColor(Color.WHITE)
        item.center_play.setBackgroundResource(R.drawable.icon_stop)
        val data = getItem(position)
        if (data != null) item.hamapiImage.load(data.imagepath) else item.hamapiImage.setDefaultRes()
        // Only the current seat, and only while the player plays, hides the centre play icon and
        // shows the live indicator. If seat 2 is current but paused, it shows the icon and its
        // indicator animation is paused.
        val playing = currentIndex == position && player.isPlaying()
        item.center_play.visibility = if (playing) View.GONE else View.VISIBLE
        item.rlLive.visibility = if (playing) View.VISIBLE else View.GONE
        if (playing) item.play.start() else item.play.pause()
    }
}
