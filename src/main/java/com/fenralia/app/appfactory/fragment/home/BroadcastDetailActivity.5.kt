package com.fenralia.app.appfactory.fragment.home

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.google.android.material.appbar.AppBarLayout
import com.fenralia.app.appfactory.R
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.adaptor.comment.x.XCommentActivity
import com.fenralia.app.newsmodule.utils.CollectionController
import com.fenralia.app.newsmodule.utils.share.OnShareCollectionClickListener
import com.fenralia.app.reslib.config.NewsDetailStyleConfig
import com.fenralia.app.util.ClickUtils
import com.fenralia.app.view.TextSeekBar
import org.json.JSONObject

class BroadcastDetailActivity : BaseBackActivity(), OnShareCollectionClickListener {
    private var audioLiveManager: AudioLiveManager? = null
    private var playItem: ArticleItem? = null
    private var live = false
    private var previousProgramAdapter: PreviousProgramAdapter? = null
    private var next1: Drawable? = null
    private var next0: Drawable? = null
    private var last1: Drawable? = null
    private var last0: Drawable? = null
    private var isInitVodList = false
    private var collectionController: CollectionController? = null
    private var serverAppConfigInfo: NewsDetailStyleConfig? = null
    private fun onLastClick(view: View) {
        ClickUtils.delayClickable(view)
        // The player is told to move before the list selection changes. The list then mirrors that
        // step, one row further down.
        audioLiveManager?.playAudioNext()
        previousProgramAdapter?.let {
            val old = it.selectPosition
            // The selection only advances while it is before the last row, so it never runs past
            // the adapter data.
            if (it.selectPosition < it.data.size - 1) {
                it.selectPosition = it.selectPosition + 1
                // Repaints the old row and the newly selected row below it. For example, a move
                // from 3 to 4 refreshes rows 3 and 4.
                it.notifyItemRangeChanged(old, 2)
            }
        }
        // Re-evaluates which skip buttons are usable now that the playing item has changed.
        setLastNextEnable()
    }

    private fun onCollectClick(view: View) {
        if (audioLiveManager != null) {
            if (audioLiveManager!!.isLive) {
                val obj = JSONObject()
                // Live streams are collected by their live id. On-demand programs are collected by
                // their program id.
                obj.put("liveId", audioLiveManager!!.currentLiveItem?.id)
                collectionController?.collection(
                    true,
                    obj
                )
            } else {
                val obj = JSONObject()
                // For an on-demand program, the logo is set on the collected article before the
                // request is made, so the saved entry has an image.
                collectionController?.articleItem?.logo = getLogoUrl()
                obj.put("mediaSpecialId", audioLiveManager!!.currentProgramItem?.id)
                collectionController?.collection(
                    true,
                    obj
                )
            }
        }
    }

    private fun onCommentClick(view: View) {
        // The comment screen opens only when the server style config lists "comment_button". The
        // `!!` throws when the config or its set is null.
        if (serverAppConfigInfo?.linkedHashSet?.contains("comment_button")!!) {
            val intent = Intent()
            if (audioLiveManager != null) {
                if (audioLiveManager!!.isLive) {
                    // Falls back to playItem whenever there is no current live item or no manager,
                    // so the comment screen always gets some item under "data".
                    if (audioLiveManager!!.currentLiveItem != null) {
                        intent.putExtra("data", audioLiveManager!!.currentLiveItem as Parcelable?)
                    } else {
                        intent.putExtra("data", playItem as Parcelable?)
                    }
                } else {
                    intent.putExtra("data", playItem as Parcelable?)
                }
            } else {
                intent.putExtra("data", playItem as Parcelable?)
            }
            intent.setClass(this, XCommentActivity::class.java)
            startActivity(intent)
        }
    }

    private fun onCollapseAppBar(view: View) {
        // Collapses the header with animation.
        findViewById<AppBarLayout>(R.id.appbar).setExpanded(false, true)
    }

    private fun onBackoffClick(view: View) {
        ClickUtils.delayClickable(view)
        // seek bar updates are paused while seeking and resumed after 500 ms
        audioLiveManager?.setUpdateSeekUI(false)
        audioLiveManager?.seekToBeforeOrAfter(-15)
        // Posting through the seek bar runs the re-enable on the main thread 500 ms later, after
        // the seek has had time to take effect.
        findViewById<TextSeekBar>(R.id.seek).postDelayed({ audioLiveManager?.setUpdateSeekUI(true) }, 500)
    }

    private fun onForwardClick(view: View) {
        ClickUtils.delayClickable(view)
        // Same pause-seek-resume sequence as the rewind button, but 15 seconds forward.
        audioLiveManager?.setUpdateSeekUI(false)
        audioLiveManager?.seekToBeforeOrAfter(15)
        findViewById<TextSeekBar>(R.id.seek).postDelayed({ audioLiveManager?.setUpdateSeekUI(true) }, 500)
    }

    private fun onSortClick(view: View) {
        // The sort flag is flipped here and again on the next line before the list is reloaded, so
        // the order sent to onRefresh is the value after both flips.
        audioLiveManager?.let { it.sortOrder = !it.sortOrder }
        audioLiveManager?.sortOrder = !(audioLiveManager?.sortOrder ?: false)
        onRefresh(false)
    }

    var datePickerBottomDialog: DatePickerBottomDialog? = null

    private fun onDateClick(view: View) {
        // The dialog is kept in a field so it stays reachable after showDialog returns.
        datePickerBottomDialog = DatePickerBottomDialog(
            this, R.style.MBottomSheetDialog, null
        ) {

        }.showDialog()
    }

    /**
     * Keeps the enabled state and the icon of each transport button in step. Each button is
     * disabled together with its inactive drawable (last0/next0) and enabled together with
     * last1/next1.
     */
    fun setLastNextEnable() {
        if (audioLiveManager != null && audioLiveManager!!.isLive) {
            if (audioLiveManager != null && audioLiveManager!!.isLiveProgramArticlePre) {
                findViewById<ImageView>(R.id.last).isEnabled = true
                findViewById<ImageView>(R.id.last).setImageDrawable(last1)
            } else {
                findViewById<ImageView>(R.id.last).isEnabled = false
                findViewById<ImageView>(R.id.last).setImageDrawable(last0)
            }
            if (audioLiveManager != null && audioLiveManager!!.isLiveProgramArticleNext) {
                findViewById<ImageView>(R.id.next).isEnabled = true
                findViewById<ImageView>(R.id.next).setImageDrawable(next1)
                findViewById<ImageView>(R.id.forward).setImageDrawable(
                    Utility.tintDrawable(ContextCompat.getColor(this, R.color.yl_red),
                        ContextCompat.getDrawable(this, R.drawable.icon_home_broadcast_forward_blue))
                )
                findViewById<ImageView>(R.id.backoff).setImageDrawable(
                    Utility.tintDrawable(ContextCompat.getColor(this, R.color.yl_red),
                        ContextCompat.getDrawable(this, R.drawable.icon_home_broadcast_back_blue))
                )
                findViewById<ImageView>(R.id.forward).isEnabled = true
                findViewById<ImageView>(R.id.backoff).isEnabled = true
            } else {
                findViewById<ImageView>(R.id.next).isEnabled = false
                findViewById<ImageView>(R.id.next).setImageDrawable(next0)
                findViewById<ImageView>(R.id.forward).setImageDrawable(
                    Utility.tintDrawable(ContextCompat.getColor(this, R.color.yl_red),
                        ContextCompat.getDrawable(this, R.drawable.icon_home_broadcast_forward_blue))
                )
                findViewById<ImageView>(R.id.backoff).setImageDrawable(
                    Utility.tintDrawable(ContextCompat.getColor(this, R.color.yl_red),
                        ContextCompat.getDrawable(this, R.drawable.icon_home_broadcast_back_blue))
                )
                findViewById<ImageView>(R.id.forward).isEnabled = true
                findViewById<ImageView>(R.id.backoff).isEnabled = true
                // When no next live item exists, the red icons set just above are replaced with
                // gray ones. Seeking forward or back is then disabled.
                findViewById<ImageView>(R.id.forward).setImageDrawable(
                    Utility.tintDrawable(ContextCompat.getColor(this, R.color.yl_red_g),
                        ContextCompat.getDrawable(this, R.drawable.icon_home_broadcast_forward_gray))
                )
                findViewById<ImageView>(R.id.backoff).setImageDrawable(
                    Utility.tintDrawable(ContextCompat.getColor(this, R.color.yl_red_g),
                        ContextCompat.getDrawable(this, R.drawable.icon_home_broadcast_back_gray))
                )
                findViewById<ImageView>(R.id.forward).isEnabled = false
                findViewById<ImageView>(R.id.backoff).isEnabled = false
            }
        } else {
            // In on-demand mode, the previous/next buttons are left untouched until the program
            // list has been initialised.
            if (isInitVodList) {
                if (audioLiveManager != null && audioLiveManager!!.isVodProgramArticlePre) {
                    findViewById<ImageView>(R.id.last).isEnabled = true
                    findViewById<ImageView>(R.id.last).setImageDrawable(last1)
                } else {
                    findViewById<ImageView>(R.id.last).isEnabled = false
                    findViewById<ImageView>(R.id.last).setImageDrawable(last0)
                }
                if (audioLiveManager != null && audioLiveManager!!.isVodProgramArticleNext) {
                    findViewById<ImageView>(R.id.next).isEnabled = true
                    findViewById<ImageView>(R.id.next).setImageDrawable(next1)
                } else {
                    findViewById<ImageView>(R.id.next).isEnabled = false
                    findViewById<ImageView>(R.id.next).setImageDrawable(next0)
                }
            }
        }
    }


}
