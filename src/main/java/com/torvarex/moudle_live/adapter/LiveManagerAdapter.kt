/*
 * Lists a user's live sessions for management, and each row shows a title, creation time, logo,
 * screen orientation, schedule state and audit mark with matching actions. onBindViewHolder parses
 * the row's start and end times with the shared sdf to pick one of three states (upcoming, live,
 * ended). Within that state, auditStatus 1, 2 or 3 decides which action area, label, icon and
 * click handler appear. Every action is reported through the optional listener, so the adapter
 * itself never starts, shows, shares or deletes anything. setDataList replaces the whole list and
 * redraws it.
 */
package com.torvarex.moudle_live.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.torvarex.moudle_live.R
import com.fenralia.app.quanzi.model.LiveAuditMod
import java.text.SimpleDateFormat
import java.util.Locale

class LiveManagerAdapter(val context: Context) : RecyclerView.Adapter<LiveManagerHolder>() {
    val data: MutableList<LiveAuditMod> = ArrayList()
    /**
     * Parses startTime and endTime, for example "2000-01-01 20:00:00". An unparsable or null value
     * throws, and the catch below clears the row's status, audit mark and actions.
     */
    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
    val color1 = Color.parseColor("#011A9E") //直播预告
    val color2 = Color.parseColor("#FF8714") //直播中
    val color3 = Color.parseColor("#999999") //直播结束
    /**
     * This stays null until the host assigns it, and every click handler calls it with ?. so
     * clicks made before then do nothing.
     */
    var listener: OnLiveFunClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LiveManagerHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_live_manager, parent, false)
        return LiveManagerHolder(view)
    }

    override fun onBindViewHolder(holder: LiveManagerHolder, position: Int) {
        val mod = data[position]
        holder.getTitleView().text = mod.title
        holder.getCreateTime().text = "创建时间：${mod.addTime}"
        holder.getLogoIV().load2(mod.imagePath)

        // Tapping anywhere on the row asks for the session details by id, whatever state is chosen
        // below.
        holder.itemView.setOnClickListener {
            listener?.onLiveInfo(mod.id)
        }

        try {
            // A startTime later than now selects the upcoming state. endTime is parsed only in the
            // else branch, so an upcoming row with a bad endTime still binds normally.
            val startTime = sdf.parse(mod.startTime).time //开始时间
            if (startTime > System.currentTimeMillis()) { // 未开始
                holder.getLiveTime().text = "直播预告 ${mod.startTime}"
                holder.getLiveTime().setTextColor(color1)
                // Each state repeats the same three-way switch. Any auditStatus other than 1, 2 or
                // 3 matches no branch and leaves the views, text and listeners last set on this
                // recycled holder.
                when (mod.auditStatus) {
                    // For a pending audit the divider keeps its space as INVISIBLE and the whole
                    // action bar is removed, but listeners set by an earlier binding stay attached
                    // to the hidden views.
                    1 -> { //默认状态
                        holder.getAuditStatus().setImageResource(R.drawable.live_audit_1)
                        holder.getLine1().visibility = View.INVISIBLE
                        holder.getBottomView().visibility = View.GONE
                    }
                    2 -> { //通过
                        holder.getAuditStatus().setImageResource(R.drawable.live_audit_2)
                        holder.getLine1().visibility = View.VISIBLE
                        holder.getBottomView().visibility = View.VISIBLE
                        holder.getFunLayout().visibility = View.VISIBLE
                        holder.getLine2().visibility = View.VISIBLE
                        holder.getShareView().visibility = View.VISIBLE
                        holder.getFunTV().text = "开始直播"
                        // setCompoundDrawables uses the drawable's own bounds, so they are set to
                        // its intrinsic size first. The !! turns a missing resource into an
                        // exception that the catch below handles like a parse failure.
                        val d = ContextCompat.getDrawable(context, R.drawable.live_start_icon)!!
                        d.setBounds(0, 0, d.intrinsicWidth, d.intrinsicHeight)
                        holder.getFunTV().setCompoundDrawables(d, null, null, null)
                        // Passes the push URL and screenStyleFlag, which the listener receives as
                        // its orientation argument.
                        holder.getFunLayout().setOnClickListener {
                            listener?.onStartLive(mod.pushStreamUrl, mod.screenStyleFlag)
                        }
                        // Here the click is bound on the child with id shareView inside the share
                        // view, while the ended state binds the share view itself; the catch
                        // clears both.
                        holder.getShareView().findViewById<FrameLayout>(R.id.shareView).setOnClickListener {
                            listener?.onShare(mod)
                        }
                    }
                    3 -> { //失败
                        holder.getAuditStatus().setImageResource(R.drawable.live_audit_3)
                        holder.getLine1().visibility = View.VISIBLE
                        holder.getBottomView().visibility = View.VISIBLE
                        holder.getShareView().visibility = View.GONE
                        holder.getLine2().visibility = View.GONE
                        holder.getFunTV().text = "删除直播"
                        val d = ContextCompat.getDrawable(context, R.drawable.live_delete)!!
                        d.setBounds(0, 0, d.intrinsicWidth, d.intrinsicHeight)
                        holder.getFunTV().setCompoundDrawables(d, null, null, null)
                        holder.getFunLayout().setOnClickListener {
                            // position is captured at bind time, so the listener receives the
                            // index this row had when it was last bound, together with the session
                            // id.
                            listener?.onDelete(position, mod.id)
                        }
                    }
                }
            } else {
                val endTime = sdf.parse(mod.endTime).time //结束时间
                // With start 20:00:00 and end 21:00:00, a current time of 20:30 is live, while
                // exactly 21:00:00 (until excludes the end) or any later time falls to the ended
                // state. A current time equal to startTime also lands there, because the range
                // starts at startTime + 1.
                if (System.currentTimeMillis() in startTime + 1 until endTime) {
                    holder.getLiveTime().text = "直播中 ${mod.startTime}"
                    holder.getLiveTime().setTextColor(color2)
                    when (mod.auditStatus) {
                        1 -> { //默认状态
                            holder.getAuditStatus().setImageResource(R.drawable.live_audit_1)
                            holder.getLine1().visibility = View.INVISIBLE
                            holder.getBottomView().visibility = View.GONE
                        }
                        2 -> { //通过
                            holder.getAuditStatus().setImageResource(R.drawable.live_audit_2)
                            holder.getLine1().visibility = View.VISIBLE
                            holder.getBottomView().visibility = View.VISIBLE
                            // While a session is live and approved, sharing and its divider are
                            // hidden, and the action still calls onStartLive with the same
                            // arguments as in the upcoming state.
                            holder.getShareView().visibility = View.GONE
                            holder.getLine2().visibility = View.GONE
                            holder.getFunTV().text = "开始直播"
                            val d = ContextCompat.getDrawable(context, R.drawable.live_start_icon)!!
                            d.setBounds(0, 0, d.intrinsicWidth, d.intrinsicHeight)
                            holder.getFunTV().setCompoundDrawables(d, null, null, null)
                            holder.getFunLayout().setOnClickListener {
                                listener?.onStartLive(mod.pushStreamUrl, mod.screenStyleFlag)
                            }
                        }
                        // In all three states a rejected session offers only deletion, with
                        // sharing hidden.
                        3 -> { //失败
                            holder.getAuditStatus().setImageResource(R.drawable.live_audit_3)
                            holder.getLine1().visibility = View.VISIBLE
                            holder.getBottomView().visibility = View.VISIBLE
                            holder.getShareView().visibility = View.GONE
                            holder.getLine2().visibility = View.GONE
                            holder.getFunTV().text = "删除直播"
                            val d = ContextCompat.getDrawable(context, R.drawable.live_delete)!!
                            d.setBounds(0, 0, d.intrinsicWidth, d.intrinsicHeight)
                            holder.getFunTV().setCompoundDrawables(d, null, null, null)
                            holder.getFunLayout().setOnClickListener {
                                listener?.onDelete(position, mod.id)
                            }
                        }
                    }
                } else { //结束
                    holder.getLiveTime().text = "直播结束 ${mod.startTime}"
                    holder.getLiveTime().setTextColor(color3)
                    when (mod.auditStatus) {
                        1 -> { //默认状态
                            holder.getAuditStatus().setImageResource(R.drawable.live_audit_1)
                            holder.getLine1().visibility = View.INVISIBLE
                            holder.getBottomView().visibility = View.GONE
                        }
                        2 -> { //通过
                            holder.getAuditStatus().setImageResource(R.drawable.live_audit_2)
                            holder.getLine1().visibility = View.VISIBLE
                            holder.getBottomView().visibility = View.VISIBLE
                            // After the end, an approved session can be shared and viewed, and
                            // onLookLive receives both the id and the full row.
                            holder.getShareView().visibility = View.VISIBLE
                            holder.getLine2().visibility = View.VISIBLE
                            holder.getFunTV().text = "查看直播"
                            val d = ContextCompat.getDrawable(context, R.drawable.live_look_icon)!!
                            d.setBounds(0, 0, d.intrinsicWidth, d.intrinsicHeight)
                            holder.getFunTV().setCompoundDrawables(d, null, null, null)
                            holder.getFunLayout().setOnClickListener {
                                listener?.onLookLive(mod.id, mod)
                            }
                            holder.getShareView().setOnClickListener {
                                listener?.onShare(mod)
                            }
                        }
                        3 -> { //失败
                            holder.getAuditStatus().setImageResource(R.drawable.live_audit_3)
                            holder.getLine1().visibility = View.VISIBLE
                            holder.getBottomView().visibility = View.VISIBLE
                            holder.getShareView().visibility = View.GONE
                            holder.getLine2().visibility = View.GONE
                            holder.getFunTV().text = "删除直播"
                            val d = ContextCompat.getDrawable(context, R.drawable.live_delete)!!
                            d.setBounds(0, 0, d.intrinsicWidth, d.intrinsicHeight)
                            holder.getFunTV().setCompoundDrawables(d, null, null, null)
                            holder.getFunLayout().setOnClickListener {
                                listener?.onDelete(position, mod.id)
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // A parse failure is swallowed, so the row keeps its title, time and logo. The status
            // text and audit mark are cleared and the actions are hidden and detached.
            e.printStackTrace()
            holder.getLiveTime().text = ""
            holder.getAuditStatus().setImageDrawable(null)
            holder.getLine1().visibility = View.INVISIBLE
            holder.getBottomView().visibility = View.GONE
            holder.getFunLayout().setOnClickListener(null)
            holder.getShareView().setOnClickListener(null)
            // The safe call allows the share view to lack a child with that id.
            holder.getShareView().findViewById<FrameLayout>(R.id.shareView)?.setOnClickListener(null)
        }

        //方向
        if (mod.screenStyleFlag==1){
            // This runs after the try/catch, so the orientation icon is set even when the times
            // fail to parse. Any flag other than 1 shows the vertical icon.
            holder.getScreenStyleIv().setImageResource(R.drawable.live_horizontal_icon)
        }else{
            holder.getScreenStyleIv().setImageResource(R.drawable.live_vertica_icon)
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Copies the given items into the adapter's own list, replacing all rows, and redraws every
     * row. An empty list clears the screen.
     */
    fun setDataList(data: List<LiveAuditMod>) {
        this.data.clear()
        this.data.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Callbacks carry only data from LiveAuditMod or the bound position. The adapter does not
     * change its list after onDelete, so removing the row has to happen outside, for example
     * through setDataList.
     */
    interface OnLiveFunClickListener {
        fun onStartLive(steam: String?,orientation :Int)
        fun onLookLive(id: String,data: LiveAuditMod)
        fun onLiveInfo(id: String)
        fun onDelete(position: Int, id: String)
        fun onShare(data: LiveAuditMod)
    }
}
