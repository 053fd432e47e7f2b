package com.fenralia.app.xnav

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.fenralia.app.assembly.widget.EmbedGridView
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.fragment.cebian.NavigateTagBean
import com.fenralia.app.xnav.room.ChannelDao
import com.fenralia.app.xnav.room.ChannelDatabase
import com.fenralia.app.xnav.room.NavChannel

/**
 * The channel editor of a second-level navigation: "my channels" on top (tap to open one; in
 * editing mode tap to remove it) and the other channels by category below (tap to add). Closing
 * it stores the arrangement and reports the new channel list.
 */
class EditColumnViewX @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), DragAdapterX.OnDeleteListener, AdapterView.OnItemClickListener {

    interface OnChangeListener {
        fun onChange(catalogItems: List<CatalogItem>?)
    }

    interface OnChannelSelectLisener {
        fun onSelect(ps: Int)
    }

    val mContext: Context = context
    var mCatalogItems: MutableList<CatalogItem>? = null
    /** Id of the navigation whose channels these are; its own channel always stays in "my channels". */
    var parentNid: String? = null
    lateinit var dao: ChannelDao
    val userChannelList = ArrayList<NavChannel>()
    val otherChannelList = ArrayList<NavChannel>()
    lateinit var userAdapter: DragAdapterX
    val categoryList = ArrayList<NavigateTagBean.DataBean.MetaBean?>()
    val channelMap = HashMap<String, ArrayList<NavChannel>>()
    val mChannelViewMap = HashMap<String, ChannelView>()
    lateinit var mChangeListener: OnChangeListener
    private var mSelectListener: OnChannelSelectLisener? = null
    /** Set when a channel was added or removed since the editor opened. */
    var channelsChanged = false

    val mScrollView: ScrollView = ScrollView(context)
    val mRootParentView = LinearLayout(context)
    val userGridView = EmbedGridView(context)
    private val editButton = TextView(context)

    /** The user's channels, as catalog items, in the user's order. */
    val reultData: List<CatalogItem>
        get() = getShowData()

    init {
        setBackgroundColor(Color.WHITE)
        isClickable = true
        // closed until the navigation's expand button opens it
        visibility = GONE
        val pad = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, resources.displayMetrics).toInt()
        mRootParentView.orientation = LinearLayout.VERTICAL
        mRootParentView.setPadding(pad, pad, pad, pad)
        val header = LinearLayout(context)
        val title = TextView(context).apply { text = "我的频道"; setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f) }
        header.addView(title, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        editButton.setOnClickListener { userAdapter.isEditing = !userAdapter.isEditing; setTagView() }
        header.addView(editButton)
        val closeButton = TextView(context).apply { text = "  ×"; setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f) }
        closeButton.setOnClickListener { close() }
        header.addView(closeButton)
        mRootParentView.addView(header)
        userGridView.numColumns = 4
        mRootParentView.addView(userGridView)
        mScrollView.addView(mRootParentView)
        addView(mScrollView)
        setTagView()
    }

    fun setCataLogId(id: String?) {
        parentNid = id
        dao = ChannelDatabase.getDatabase(mContext, id ?: "").channelDao()
    }

    fun setOnChangeListener(listener: OnChangeListener) {
        mChangeListener = listener
    }

    fun setOnChannelSelectLisener(listener: OnChannelSelectLisener) {
        mSelectListener = listener
    }

    fun getShowData(): ArrayList<CatalogItem> {
        val channels = if (::userAdapter.isInitialized) userAdapter.channelList else userChannelList
        val byId = mCatalogItems?.associateBy { it.id } ?: emptyMap()
        return channels.mapNotNullTo(ArrayList()) { byId[it.id] }
    }

    /** Marks the tab shown now (the same order as the user's channels). */
    fun setCurrShowData(data: ArrayList<CatalogItem>?) {
        if (data == null || !::userAdapter.isInitialized) return
        val order = data.map { it.id }
        userAdapter.channelList.sortBy { order.indexOf(it.id).let { i -> if (i < 0) Int.MAX_VALUE else i } }
        userAdapter.notifyDataSetChanged()
    }

    /** Marks the channel at position as the one shown; called as the editor opens. */
    fun currPage(position: Int) {
        if (!::userAdapter.isInitialized) return
        if (userGridView.adapter !== userAdapter) userGridView.adapter = userAdapter
        userAdapter.currentPosition = position
        userAdapter.notifyDataSetChanged()
    }

    /** Shows whether the editor is in editing mode on its button. */
    fun setTagView() {
        editButton.text = if (::userAdapter.isInitialized && userAdapter.isEditing) "完成" else "编辑"
    }

    fun updateChannelItem(catalogItem: CatalogItem, index: Int) {
        if (!::userAdapter.isInitialized || index !in userAdapter.channelList.indices) return
        userAdapter.channelList[index].name = catalogItem.catname ?: ""
        userAdapter.notifyDataSetChanged()
    }

    /** Hides the editor; stores the arrangement and reports it. */
    fun close() {
        visibility = View.GONE
        if (::userAdapter.isInitialized) userAdapter.isEditing = false
        channelsChanged = false
        if (::dao.isInitialized && ::mChangeListener.isInitialized) closeProcess()
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (userAdapter.isEditing) {
            if (position > 0) userAdapter.delete(position)
            return
        }
        mSelectListener?.onSelect(position)
        close()
    }

    override fun onDelete(position: Int) {
        val channel = userAdapter.channelList.removeAt(position)
        channel.show = 0
        val view = mChannelViewMap[channel.tag_name]
        if (view != null) view.addChannel(channel) else otherChannelList.add(channel)
        userAdapter.notifyDataSetChanged()
        channelsChanged = true
    }
}
