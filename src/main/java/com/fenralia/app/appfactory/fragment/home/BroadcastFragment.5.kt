package com.fenralia.app.appfactory.fragment.home

import android.graphics.drawable.Drawable
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import com.lzf.easyfloat.utils.DisplayUtils
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.model.ProgramListItem
import com.fenralia.app.appfactory.view.MyImageView
import com.fenralia.app.appfactory.view.aligningrecyclerview.AligningRecyclerView
import com.fenralia.app.assembly.util.load
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.assembly.views.GlideRoundTransform
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.ArticleListData
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.utils.CollectionController
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.util.BeaconReportManager
import com.fenralia.app.view.TextSeekBar
import com.utils.IToRefresh

class BroadcastFragment : HqyNavFragment(), DataInvokeCallBack<ArticleListData>, IToRefresh {
    private var catalogItem: CatalogItem? = null
    private var isClickPlay: Boolean? = null
    private var collectionController: CollectionController? = null
    private var clock1: Drawable? = null
    private var lastDrawable: Drawable? = null
    private var audioLiveManager: AudioLiveManager? = null
    private var currentLiveArticleItem: ArticleItem? = null

    /**
     * This sizes the logo card and the list padding against a screen 812dp tall, and only shrinks
     * them, never grows them.
     */
    private fun resetWidgetSize() {
        val screen_hight = DisplayUtils.getScreenHeight(requireContext())
        val small_hight = DisplayUtils.dp2px(requireContext(), 812f)
        var paddingBottom = DisplayUtils.dp2px(requireContext(), 290f)
        if (screen_hight < small_hight) {
            // The scale is the screen height less 100 pixels over 812dp, so the logo shrinks on
            // short screens. With an 812dp reference of 2436px and a 1920px screen, the scale is
            // 1820 / 2436, about 0.747, and 290dp at 870px becomes about 650px.
            val scale: Float =
                    (DisplayUtils.getScreenHeight(requireContext()) - 100) * 1f / DisplayUtils.dp2px(requireContext(), 812f).toFloat()
            val params: ViewGroup.LayoutParams = requireView().findViewById<CardView>(R.id.cardview_big_logo).layoutParams
            params.width = (DisplayUtils.dp2px(requireContext(), 290f) * scale).toInt()
            params.height = (DisplayUtils.dp2px(requireContext(), 290f) * scale).toInt()
            // The bottom padding tracks the scaled logo size so the list keeps the same proportion
            // as the card.
            paddingBottom  = (DisplayUtils.dp2px(requireContext(), 290f) * scale).toInt()
            requireView().findViewById<CardView>(R.id.cardview_big_logo).setLayoutParams(params)
        }
        // The padding is applied on every call; on tall screens it stays at the unscaled 290dp.
        requireView().findViewById<AligningRecyclerView>(R.id.recyclerView).setPadding(0,0,0,paddingBottom)
    }

    /**
     * When disabled, the clock shows the gray icon. When enabled, it shows clock1, which may be
     * null and then clears the image.
     */
    fun updateClockUI(isEnable: Boolean) {
        if (isEnable) {
            requireView().findViewById<ImageView>(R.id.clock).setEnabled(true)
            requireView().findViewById<ImageView>(R.id.clock).setImageDrawable(clock1)
        } else {
            requireView().findViewById<ImageView>(R.id.clock).setEnabled(false)
            requireView().findViewById<ImageView>(R.id.clock).setImageResource(R.drawable.icon_home_clock_gray)
        }
    }

    fun getLastDrawable(): Drawable? {
        return lastDrawable
    }

    fun setLastDrawable(lastDrawable: Drawable?) {
        this.lastDrawable = lastDrawable
    }

    /**
     * A null item leaves every view unchanged and starts no collection check.
     */
    private fun initBroadCastView(articleItem: ArticleItem?) {
        articleItem?.let {
            requireView().findViewById<TextView>(R.id.broadcast_title).setText(it.title)
            requireView().findViewById<TextView>(R.id.title).setText(it.title)
            requireView().findViewById<TextView>(R.id.broadcast_program).setText(it.title)
            requireView().findViewById<MyImageView>(R.id.iv_big_logo).load(it.logo)
            val transformation = GlideRoundTransform(requireContext(), requireContext().resources.getDimension(R.dimen.dimen2))
            GlideUtils.loadUrl(it.logo, requireView().findViewById<ImageView>(R.id.broadcast_logo), null,
                    AppFactoryGlobalConfig.getDefaultImageLoadDrawable(), false, false, transformation)
            initCollectionStatus(it)
        }
    }

    /**
     * With showLive false, the jump-to-live button shows and seeking is always off. With it true,
     * the button hides and seeking follows the current program's state. If audioLiveManager is
     * null, the seek bar is left as it was.
     */
    fun initShowHideUI(showLive: Boolean) {
        if (showLive) {
            requireView().findViewById<ImageView>(R.id.iv_to_current_live).visibility = View.GONE
            audioLiveManager?.let {
                // Seek is enabled only when a program list exists and the current position indexes
                // into it; every other case leaves it disabled.
                if (it.currentPlayLiveProgramDateItem?.programList != null && it.currentPlayLiveProgramDateItem!!.programList.size > 0 && it.currentLiveProgramArticlePosition >= 0) {
                    // This bound check keeps the list lookup below from going out of range when
                    // the position outlasts the list.
                    if (it.currentPlayLiveProgramDateItem!!.programList.size > it.currentLiveProgramArticlePosition) {
                        // A program in REPLAY state disables the seek bar, while any other state
                        // enables it.
                        if (ProgramListItem.getItemState2(it.currentPlayLiveProgramDateItem!!.programList[it.currentLiveProgramArticlePosition]) == ProgramListItem.GuideItemState.REPLAY) {
                            requireView().findViewById<TextSeekBar>(R.id.seek).setEnable(false)
                        } else {
                            requireView().findViewById<TextSeekBar>(R.id.seek).setEnable(true)
                        }
                    } else {
                        requireView().findViewById<TextSeekBar>(R.id.seek).setEnable(false)
                    }
                } else {
                    requireView().findViewById<TextSeekBar>(R.id.seek).setEnable(false)
                }
            }
        } else {
            requireView().findViewById<ImageView>(R.id.iv_to_current_live).visibility = View.VISIBLE
            requireView().findViewById<TextSeekBar>(R.id.seek).setEnable(false)
        }
        // The previous and next controls are refreshed on both paths, after the seek state has
        // been set.
        setLastNextEnable()
    }

    /**
     * A new controller replaces any earlier one for each item, and its status is checked at once.
     */
    private fun initCollectionStatus(articleItem: ArticleItem?) {
        articleItem?.let {
            collectionController = CollectionController(requireContext(),catalogItem, articleItem, object : CollectionController.CollectStatusListener {
                override fun onCollectionStatus(isCollected: Boolean) {
                    // The status callback may arrive after the view is gone, where requireView
                    // throws, so the exception is caught and logged.
                    try {
                        if (requireView().findViewById<ImageView>(R.id.icon_collect) != null) {
                            requireView().findViewById<ImageView>(R.id.icon_collect).setImageResource(if (isCollected) R.drawable.icon_home_broadcast_collected else R.drawable.icon_home_broadcast_collect)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // Unlike onCollectionStatus, this path has no guard, so it expects the view to
                // still exist.
                override fun onCollectionOk(isCollected: Boolean, newsId: String?) {
                    requireView().findViewById<ImageView>(R.id.icon_collect).setImageResource(if (isCollected) R.drawable.icon_home_broadcast_collected else R.drawable.icon_home_broadcast_collect)
                }

                override fun onCollectionErr(errMsg: String?) {}
            })
            collectionController!!.checkCollection()
        }
    }

    val playerStatusListener: AudioLiveManager.PlayerStatusListener

    fun isClickPlay(): Boolean? {
        return isClickPlay
    }

    fun setClickPlay(clickPlay: Boolean?) {
        isClickPlay = clickPlay
    }

    /**
     * The live item's id is turned into a string even when it is null, so the report may receive
     * the text "null".
     */
    private fun clickPlay() {
        BeaconReportManager.getInstance().listen_radio_live(currentLiveArticleItem?.id.toString(),currentLiveArticleItem?.title,currentLiveArticleItem?.audio_title)
        audioLiveManager?.requestPermissionToTogglePauseAudio(activity)
        // The stored state is read right after the toggle request, so it reflects whatever
        // isPlaying reports at that moment.
        isClickPlay = audioLiveManager?.isPlaying
        // Focus is released before being requested again, in that order.
        releaseAudioFocus()
        requestFocus()
    }

    // Whether the touch point lies within the view's on-screen bounds
    private fun inRangeOfView(view: View, ev: MotionEvent): Boolean {
        var location = IntArray(2)
        view.getLocationOnScreen(location)
        val x = location[0]
        val y = location[1]
        val sx = ev.rawX
        val sy = ev.rawY
        // The comparisons use raw screen coordinates and include the edges, so a touch exactly on
        // a border counts as inside.
        if (sx < x || sx > x + view.width || sy < y || sy > y + view.height) {
            return false
        }
        return true
    }

    // True when the touch point is below the view's top edge
    private fun outOfView(view: View, ev: MotionEvent): Boolean {
        var location = IntArray(2)
        view.getLocationOnScreen(location)
        val x = location[0]
        val y = location[1]
        val ex = ev.rawX
        val ey = ev.rawY
        Log.e("jdoeHight:", "eX:${ey}x:${x}ey:${ey}y:${y}")
        // Only the vertical position is compared; a touch exactly on the top edge returns false.
        if (ey > y) {
            return true
        }
        return false
    }

}
