/*
 * Shows a pickable, paged three-column grid of network images or videos. onCreateView reads the
 * media type, the maximum and any preselected items from the arguments, builds the grid and
 * adapter, and requests the current page, which starts at 1. Pull-to-refresh resets the page to 1
 * and load-more advances it; both send the same request with this fragment as the OkHttp callback.
 * onResponse parses the JSON on the UI thread, replaces the list for page 1 or appends for later
 * pages, and stops load-more after the last page.
 */
package com.talberio.assistantwrite.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talberio.assistantwrite.R
import com.talberio.assistantwrite.utils.HttpUtil
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.zalsatia.photo.manager.adapter.assistant.AssistantNetMediaAdapter
import com.zalsatia.photo.manager.adapter.assistant.SpaceItemDecoration
import com.zalsatia.photo.manager.bean.Media
import com.zalsatia.photo.manager.bean.NetMaterialResponse
import com.zalsatia.photo.manager.bean.NetMediaMeta
import com.zalsatia.photo.manager.interfaces.SelectListener
import com.zalsatia.photo.manager.interfaces.SelectedFragment
import com.zalsatia.photo.manager.utils.Utils
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

class SingleNetPickerFragment :androidx.fragment.app.Fragment(), SelectListener, SelectedFragment,
    OnRefreshListener, OnLoadMoreListener,Callback {

    /**
     * Stores the latest count so onSelectedNumb can answer without asking the adapter, then passes
     * it on to the host activity if it registered as a listener.
     */
    public override fun onSelectNumber(numb: Int) {
        selectedNumb = numb;
        selectListener?.onSelectNumber(numb);
    }
    /**
     * Set in onAttach only when the host activity implements SelectListener; otherwise it stays
     * null and counts are not forwarded.
     */
    private var selectListener: SelectListener? = null
    private var selectedNumb=0;
    public override fun onSelectedNumb(): Int {
        return selectedNumb;
    }

    /**
     * Wraps each NetMediaMeta the adapter holds as selected in a new Media, keeping the adapter's
     * order, and returns an empty list when nothing is selected. The adapter is lateinit, so
     * calling this before onCreateView throws.
     */
    public override fun onSelectedMedias(): ArrayList<Media>? {
        val medias: ArrayList<Media> = ArrayList<Media>()
        for (meta in adapter.selectedMedias) {
            medias.add(Media(meta));
        }
        return medias;
    }

    private var mRootView: View?=null
    /**
     * Compared with Media.IMAGE and Media.VIDEO in setDate; any other value sends no request at
     * all.
     */
    private var media_type = 0
    private var max =1
    /**
     * Handed to the adapter each time page 1 arrives, so a refresh applies this preselection
     * again.
     */
    internal var selectedMediaList:java.util.ArrayList<NetMediaMeta>? = null
    var recyclerView: RecyclerView?=null
    var refreshLayout: SmartRefreshLayout?=null

    /**
     * Every request asks for 18 items; page is 1-based, so the third load asks for page 3.
     */
    private val perPage = 18
    internal var page = 1
    internal lateinit var adapter: AssistantNetMediaAdapter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (activity is SelectListener) {
            this.selectListener = activity as SelectListener;

        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Arguments are missing only when the fragment is built without newInstance, and then the
        // defaults stay. A missing "max" still gives 1, and a missing list gives null.
        if (arguments != null) {
            media_type = requireArguments().getInt("media_type")
            max = requireArguments().getInt("max",1);
            selectedMediaList = requireArguments().getParcelableArrayList("selectedMediaList");
        }
        mRootView = inflater.inflate(R.layout.assistant_net_picker_fragment_layout, null)
        // Runs after mRootView is set, because init finds both views inside it.
        init()
        return mRootView
    }

    private fun init() {
        refreshLayout = mRootView?.findViewById<View>(R.id.refreshLayout) as SmartRefreshLayout
        refreshLayout!!.setRefreshHeader(ClassicsHeader(activity))
        refreshLayout!!.setRefreshFooter(ClassicsFooter(activity))
        refreshLayout!!.setOnRefreshListener(this)
        refreshLayout!!.setOnLoadMoreListener(this)

        recyclerView = mRootView?.findViewById<View>(R.id.recyclerView) as RecyclerView

        // The same span count goes to the layout manager, the adapter and the spacing decoration,
        // so all three agree on three columns with 1dp gaps.
        val spanCount = 3
        val gridLayoutManager = GridLayoutManager(activity, spanCount)
        adapter = AssistantNetMediaAdapter(activity, media_type,spanCount,max,this)

        recyclerView!!.setLayoutManager(gridLayoutManager)
        recyclerView!!.addItemDecoration(SpaceItemDecoration(spanCount, Utils.dip2px(activity, 1f)))
        recyclerView!!.setAdapter(adapter)
        // The first request goes out as soon as the view is built.
        setDate();
    }

    // Requests the current page of images or videos, depending on the media type
    private fun setDate() {
        if (media_type == Media.IMAGE){
            HttpUtil.getMaterialImageList(activity?.application, page, perPage, null,this)
        }else if (media_type == Media.VIDEO){
            HttpUtil.getMaterialVideoList(activity?.application, page, perPage, null,this)

        }

    }

    public override fun onResponse(call: Call, response: Response) {
        // This runs on an OkHttp background thread. A response that arrives after the fragment is
        // detached is dropped, and its body is never read.
        if (activity==null){
            return;
        }
        val body = response.body()
        if (body!=null){
            // The body is read here, off the UI thread. Only parsing and the adapter updates move
            // to the UI thread.
            val string = body.string()
            requireActivity().runOnUiThread({
                // Both spinners stop before parsing, so bad JSON or a false state still ends the
                // animation and leaves the list unchanged.
                refreshLayout?.finishLoadMore()
                refreshLayout?.finishRefresh()
                val gson = Gson()
                val materialResponse = try {
                    gson.fromJson<NetMaterialResponse>(string, NetMaterialResponse::class.java)
                } catch (e: JsonParseException) {
                    null
                }
                if (materialResponse != null && materialResponse.isState()) {
                    val data = materialResponse.getData();
                    if (data!=null){
                                val meta = data.getMeta();
                                if (meta!=null){
                                    // The first load and every refresh replace the list. Later
                                    // pages are appended after it.
                                    if (page == 1) {
                                        adapter.setMediaList(meta,selectedMediaList)
                                    } else {
                                        adapter.addMediaList(meta)
                                    }
                                    val responseData = materialResponse.getData();
                                    if (responseData!=null){
                                        val paging = responseData.getPaging();
                                        if (paging!=null){
                                            // For example, currentPage 4 with lastPage 4 disables
                                            // further load-more, while currentPage 3 leaves the
                                            // footer active.
                                            if (paging.getLastPage() == paging.getCurrentPage()){
                                                refreshLayout?.finishLoadMoreWithNoMoreData()
                                            }
                                        }

                                    }
                                }


                    }
                }
            })
        }
    }

    public override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page is advanced before the request, so the callback sees the page it asked for; a
        // failed load rolls the counter back, so the next load-more asks for that page again.
        page++
        setDate()
    }

    /**
     * Starts again from page 1, and the response then replaces the whole list.
     */
    public override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        setDate()
    }

    companion object {

        /**
         * The list is put into the arguments only when it is non-null, so onCreateView reads null
         * otherwise.
         */
        fun newInstance(media_type: Int,max:Int,selectedMediaList:java.util.ArrayList<NetMediaMeta>?): androidx.fragment.app.Fragment {
            val fragment = SingleNetPickerFragment()
            val args = Bundle()
            args.putInt("media_type", media_type)
            args.putInt("max",max)
            if (selectedMediaList!=null){
                args.putParcelableArrayList("selectedMediaList",selectedMediaList)
            }

            fragment.arguments=(args)
            return fragment
        }
    }

    public override fun onFailure(call: Call, e: IOException) {
        // Failure stops the spinners and rolls back a load-more's page; the list stays as it was.
        activity?.runOnUiThread ({
            // Rolls back only past the first page, so the counter never drops below 1.
            if (page > 1) page--
            refreshLayout?.finishLoadMore()
            refreshLayout?.finishRefresh()
        })
    }
}
