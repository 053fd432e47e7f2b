package com.fenralia.app.appfactory.fragment.home

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.Log
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.model.ProgramListItem
import com.fenralia.app.appfactory.model.ProgramWeekItem
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.newsmodule.utils.share.OnShareCollectionClickListener
import com.fenralia.app.reslib.config.NewsDetailStyleConfig
import com.fenralia.app.user.model.UserInfo
import io.reactivex.disposables.CompositeDisposable
import java.util.Date
import java.util.Timer

class BroadcastDetailActivity : BaseBackActivity(), OnShareCollectionClickListener {
    private lateinit var programAdapter: ProgramAdapter

    var audioLiveManager: AudioLiveManager? = null
    var clock1: Drawable? = null
    var last0: Drawable? = null
    var last1: Drawable? = null
    var next0: Drawable? = null
    var next1: Drawable? = null
    var play0: Drawable? = null
    var play1: Drawable? = null

    var selectDateList: List<Date>? = null
    var isInitVodList = false;
    var isFromCollect = false;

    val mDateList: MutableList<ProgramWeekItem> = ArrayList()
    val compositeDisposable = CompositeDisposable()

    override fun getLayoutResID(): Int {
        return R.layout.broadcast_detail_activity
    }

    /**
     * Builds the tinted control icons: the "1" variants use yl_red, while last0 and next0 use
     * yl_red_g on the gray assets.
     */
    private fun tintIcon() {
        last1 = Utility.tintDrawable(
            ContextCompat.getColor(
                this,
                R.color.yl_red
            ), ContextCompat.getDrawable(this, R.drawable.icon_home_last)
        )
        last0 = Utility.tintDrawable(
            ContextCompat.getColor(
                this,
                R.color.yl_red_g
            ), ContextCompat.getDrawable(this, R.drawable.icon_home_last_gray)
        )
        next0 = Utility.tintDrawable(
            ContextCompat.getColor(
                this,
                R.color.yl_red_g
            ), ContextCompat.getDrawable(this, R.drawable.icon_home_next_gray)
        )
        next1 = Utility.tintDrawable(
            ContextCompat.getColor(
                this,
                R.color.yl_red
            ), ContextCompat.getDrawable(this, R.drawable.icon_home_next)
        )
        // play0 holds the pause glyph and play1 the play glyph, both red.
        play0 = Utility.tintDrawable(
            ContextCompat.getColor(
                this,
                R.color.yl_red
            ), ContextCompat.getDrawable(this, R.drawable.icon_home_broadcast_pause)
        )
        play1 = Utility.tintDrawable(
            ContextCompat.getColor(
                this,
                R.color.yl_red
            ), ContextCompat.getDrawable(this, R.drawable.icon_home_broadcast_play)
        )

        clock1 = Utility.tintDrawable(
            ContextCompat.getColor(
                this,
                R.color.yl_red
            ), ContextCompat.getDrawable(this, R.drawable.icon_home_clock)
        )
    }

    var logoUrl: String = ""
    var playUrl: String = ""
    var isVodChangePlay = false
    var cdn: String = ""
    fun onItemClick(position: Int) {


        // The click is dispatched on the state getItemState2 derives for the item; states outside
        // the four handled branches do nothing.
        val item = ProgramListItem.getItemState2(programAdapter.getItem(position));
        when (item) {
            ProgramListItem.GuideItemState.REPLAY -> {
                audioLiveManager?.let {
                    // A null item at this position skips playback, but the selection still moves
                    // and the list is still redrawn.
                    val pl = programAdapter.data[position] as ProgramListItem?
                    if (null != pl) {
                        // The current audio is paused before a replay starts, so only one stream
                        // is active.
                        it.pauseAudio()
                        // The clicked item is given the activity's playUrl before playback, so
                        // both play paths receive that URL rather than the item's own.
                        pl.url=playUrl
                        it.currentArticleItem
                        Log.e("playUrl:::",pl.getRecordUrl()+"playUrl"+playUrl)

                        // A non-empty record URL routes to playLiveProgramAudioForDeatil2; an
                        // empty one falls back to playLiveProgramAudioForDeatil, both with the
                        // manager's tempBroadcastDetailDatePosition.
                        if (pl.getRecordUrl().length!=0){
                            it.playLiveProgramAudioForDeatil2(
                                pl, it.tempBroadcastDetailDatePosition
                            )

                            Log.e("playUrl:::走哪一个",pl.getRecordUrl()+"playUrl"+playUrl)
                        }else{
                            it.playLiveProgramAudioForDeatil(
                                pl, it.tempBroadcastDetailDatePosition
                            )
                        }
                    }
                }
                programAdapter.selectPosition = position
                programAdapter.notifyDataSetChanged()
            }
            ProgramListItem.GuideItemState.LIVE -> {
                // With no audioLiveManager the live branch still marks the row selected and
                // disables the speed control.
                audioLiveManager?.apply {
                    pauseAudio()
                    playLiveAudio(currentLiveItem)

                }
                programAdapter.selectPosition = position
                // In live mode the speed button is reset to its default icon and disabled, since
                // live audio is not sped up.
                findViewById<ImageView>(R.id.speed).setImageResource(R.drawable.icon_home_broadcast_speed)
                findViewById<ImageView>(R.id.speed).isEnabled = false
                audioLiveManager?.setLive(true)
                programAdapter.notifyDataSetChanged()

            }
            ProgramListItem.GuideItemState.COMING_SOON -> {
                // Booking and cancelling both require a logged-in user; otherwise the login flow
                // is opened and the item is left unchanged.
                if (UserInfo.getUserInfo(this).isLogin)
                    appointment(programAdapter.getItem(position), position)
                else
                    LoginUtils.invokeLogin(this)

            }
            ProgramListItem.GuideItemState.APPOINTMENTED -> {
                if (UserInfo.getUserInfo(this).isLogin)
                    cancelAppointment(programAdapter.getItem(position), position)
                else
                    LoginUtils.invokeLogin(this)

            }
            else -> {
            }
        }


    }


    /**
     * The Timer is created with the activity.
     */
    var refreshTimer: Timer = Timer()
    var serverAppConfigInfo: NewsDetailStyleConfig? = null

}
