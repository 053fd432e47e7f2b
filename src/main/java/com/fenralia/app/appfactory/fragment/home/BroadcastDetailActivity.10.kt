package com.fenralia.app.appfactory.fragment.home

import android.graphics.Color
import android.text.Html
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torvarex.project.shanshipin.bean.AudioStatusChanged
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.model.ProgramListItem
import com.fenralia.app.appfactory.model.ProgramWeekItem
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.assembly.views.GlideRoundTransform
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.activity.microlive.x.IMCommentData
import com.fenralia.app.newsmodule.utils.share.OnShareCollectionClickListener
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.util.formatNumber
import com.fenralia.app.view.TextSeekBar
import com.utils.TimeUtils
import de.hdodenhof.circleimageview.CircleImageView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

// This file shows part of the class BroadcastDetailActivity: the audio status handler,
// the key handler, and the list adapters for previous programs, dates, programs and comments.
// Members used here that are declared in other parts:
// val logoUrl: String
class BroadcastDetailActivity : BaseBackActivity(), OnShareCollectionClickListener {

    inner class DateAdapter : BaseQuickAdapter<ProgramWeekItem, BaseViewHolder>(R.layout.broadcast_date_item) {
        /**
         * Starts at 3, so the fourth date is shown as selected before any tap, for example today's
         * date in a week list that begins three days earlier.
         */
        var selectPosition = 3
        override fun convert(helper: BaseViewHolder, item: ProgramWeekItem?) {
            var text: TextView = helper.getView(R.id.text)
            if (item != null) {
                text.text = item.title
                text.paint.setFakeBoldText(true)
                // A row is highlighted only when its adapter position equals selectPosition; after
                // changing selectPosition, the old and new rows must be refreshed.
                if (selectPosition == helper.adapterPosition) {
                    text.setBackgroundResource(R.drawable.shape_stroke_ff8714_corner_11_bg)
                    text.setTextColor(Color.parseColor("#FF8714"))
                } else {
                    text.setTextColor(Color.BLACK)
                    text.setBackgroundResource(0)
                }
            }
        }

    }

    inner class ProgramAdapter : BaseQuickAdapter<ProgramListItem, BaseViewHolder>(R.layout.broadcast_program_item) {
        /**
         * Starts at -1 so no row matches until a selection is made.
         */
        var selectPosition = -1
        var livePosition = 0
        override fun convert(helper: BaseViewHolder, item: ProgramListItem?) {
            var logo = helper.getView<ImageView>(R.id.logo)
            var title = helper.getView<TextView>(R.id.title)
            var summary = helper.getView<TextView>(R.id.summary)
            var status = helper.getView<ImageView>(R.id.status)
            if (item != null) {
                GlideUtils.loadUrl(item.imageUrl, logo, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable(), false, false, GlideRoundTransform(mContext, mContext.resources.getDimension(R.dimen.dimen2)))
                title.text = item.name
                summary.text = TimeUtils.toFormat2(item.start, item.end)
                var itemState = ProgramListItem.getItemState2(item)
                when (itemState) {
                    ProgramListItem.GuideItemState.REPLAY -> {
                        // A replay with record equal to 0 hides its status icon, but the icon
                        // resource below is still set.
                        if (item.record == 0) {
                            status.visibility = View.GONE
                        } else {
                            status.visibility = View.VISIBLE
                        }
                        // The seek bar is looked up on the activity, not in the row, so binding
                        // any replay row turns seeking off for the whole screen, and the last row
                        // bound decides its state.
                        findViewById<TextSeekBar>(R.id.seek).enable = false

                        if (selectPosition == helper.adapterPosition) {
                            status.setImageResource(R.drawable.icon_home_broadcast_look_backing)
                        } else {
                            status.setImageResource(R.drawable.icon_home_broadcast_look_back)
                        }
                    }
                    ProgramListItem.GuideItemState.LIVE -> {
                        status.visibility = View.VISIBLE
                        // Records whichever live row was bound most recently; it keeps its value
                        // until another live row binds, so it can point to a row that is no longer
                        // live.
                        livePosition = helper.adapterPosition
                        if (selectPosition == helper.adapterPosition) {
                            status.setImageResource(R.drawable.icon_home_broadcast_living)
                            // Seeking is on only when the live row is also the selected one;
                            // picking any other row turns it off again.
                            findViewById<TextSeekBar>(R.id.seek).enable = true
                        } else {
                            status.setImageResource(R.drawable.icon_home_broadcast_live)
                            findViewById<TextSeekBar>(R.id.seek).enable = false
                        }
                    }
                    ProgramListItem.GuideItemState.COMING_SOON -> {
                        // Upcoming and booked programs get their icon resource set while the view
                        // stays hidden, so no icon shows until the visibility here changes.
                        status.visibility = View.GONE
                        status.setImageResource(R.drawable.icon_home_broadcast_subscribe)
                    }
                    ProgramListItem.GuideItemState.APPOINTMENTED -> {
                        status.visibility = View.GONE
                        status.setImageResource(R.drawable.icon_home_broadcast_subscribed)

                    }
                    else -> {
                        status.visibility = View.GONE
                    }
                }
                if (selectPosition == helper.adapterPosition) {
                    title.setTextColor(Color.parseColor("#011A9E"))
                } else {
                    title.setTextColor(this@BroadcastDetailActivity.resources.getColor(R.color.black))
                }
                // Clicks on the status icon go to the adapter's child click listener, even when
                // the icon is hidden.
                helper.addOnClickListener(R.id.status)
            }

        }

    }

    inner class SayAdapter : RecyclerView.Adapter<SayAdapter.ViewHolder>() {
        /**
         * Appends and redraws the whole list; duplicates are not filtered here.
         */
        fun add(list: List<IMCommentData>) {
            data.addAll(list)
            notifyDataSetChanged()
        }

        val data = mutableListOf<IMCommentData>()
        var nameColor = Color.parseColor("#000000")

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SayAdapter.ViewHolder {
            var view = LayoutInflater.from(parent.context).inflate(R.layout.broadcast_say_item, parent, false)
            return ViewHolder(view)
        }

        override fun getItemCount(): Int {
            return data.size
        }

        override fun onBindViewHolder(holder: SayAdapter.ViewHolder, position: Int) {
            holder.text.setIncludeFontPadding(false)
            val data = data.get(position)
            // Name and content go straight into the HTML, so any markup they contain is rendered.
            holder.text.text = Html.fromHtml("<b>${data.name}：</b>${data.content}")
            // The first comment has no avatar and uses a fixed blue; every later row uses
            // nameColor.
            if (position == 0) {
                holder.avatar.visibility = View.GONE
                holder.text.setTextColor(Color.parseColor("#011A9E"))
            } else {
                holder.avatar.visibility = View.VISIBLE
                // The image URL passed here is the comment's name field, not an avatar URL.
                GlideUtils.loadUrl(data.name, holder.avatar, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
                holder.text.setTextColor(nameColor)
            }
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val avatar: CircleImageView = itemView.findViewById(R.id.avatar)
            val text: TextView = itemView.findViewById(R.id.text)

        }

        /**
         * Not read or written anywhere in this adapter.
         */
        val set = hashSetOf<String>()
    }


    inner class PreviousProgramAdapter : BaseQuickAdapter<ArticleItem, BaseViewHolder>(R.layout.previous_program_item) {
        var selectPosition = -1
        override fun convert(helper: BaseViewHolder, item: ArticleItem?) {
            var order: TextView = helper.getView(R.id.order)
            var logo: ImageView = helper.getView(R.id.logo)
            var status: ImageView = helper.getView(R.id.status)
            var title: TextView = helper.getView(R.id.title)
            var summary: TextView = helper.getView(R.id.summary)
            var time: TextView = helper.getView(R.id.text_time)
            var progress: TextView = helper.getView(R.id.progress)
            var playNum: TextView = helper.getView(R.id.play_number)
            if (item != null) {
                // The rank shown is one-based: position 0 shows "1", and the first three are
                // orange.
                order.setText((helper.adapterPosition + 1).toString())
                order.setTextColor(if (helper.adapterPosition < 3) Color.parseColor("#FF8714") else Color.BLACK)
                // Every row shows the same activity-level logoUrl, not an image from the item.
                GlideUtils.loadUrl(logoUrl, logo, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable(), false, false, GlideRoundTransform(mContext, mContext.resources.getDimension(R.dimen.dimen2)))
                title.text = item.title
                time.text = item.publishdate_format
                playNum.text = formatNumber(item.hitCount, 1).toString()
                // Falls back to desc when summary is null or empty.
                summary.text = if (TextUtils.isEmpty(item.summary)) item.desc else item.summary
                if (selectPosition == helper.adapterPosition) {
                    status.visibility = View.VISIBLE
                    progress.visibility = View.VISIBLE
                } else {
                    status.visibility = View.GONE
                    // INVISIBLE, not GONE, keeps the progress text's space so row height stays the
                    // same whether or not the row is selected.
                    progress.visibility = View.INVISIBLE
                }
            }
        }

    }

    /**
     * Runs on the main thread because EventBus is told to use ThreadMode.MAIN, so views may be
     * touched here; the body currently does nothing with the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAudioStatusChanged(status: AudioStatusChanged) {
    }

    /**
     * Only delegates to the base class, so key handling, including back, is the same as in
     * BaseBackActivity.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

}
