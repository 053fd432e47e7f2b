/*
 * Drives a two-pane panel with a catalog list on the left and a paged article list on the right,
 * sharing one refresh layout and one loading view. The first call to showVideoVodProgram
 * subscribes to catalogs and requests them. The first catalog's id becomes childId, and a refresh
 * is started for it. Refresh and load-more both request a page of childId's content, and every
 * page comes back through onChanged, which the init block registered. catalogTouchFlag locks the
 * catalog list from the start of each load until onChanged, success or fault clears it.
 */
package com.fenralia.app.newsmodule.view

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.model.news.ArticleListData
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.databinding.TxqcVideoliveRightviewLayoutBinding
import com.fenralia.app.newsmodule.fragment.BaseNewsListFragment
import com.fenralia.app.newsmodule.fragment.navlive.TxqcLiveNavVM
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.reslib.databinding.LibRequestLoadingLayoutBinding
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class TxqcVideoLiveRightViewControl(
    private val lifeOwner: LifecycleOwner,
    private val binding: TxqcVideoliveRightviewLayoutBinding,
    private val txqcLiveNavVm: TxqcLiveNavVM,
    var catalogId: String?
) : OnRefreshLoadMoreListener, Observer<ArticleListData>, LiveNavCall {
    var loadingView: LibRequestLoadingLayoutBinding? = null
    var catalogAdapter: TxqcVideoVodChannelItemAdapter
    var catalogChildAdapter: TxqcVideoVodCatalogChildAdapter
    /**
     * Id of the selected catalog entry. It stays empty until catalogs load, and it is the key for
     * every content request and for items opened from the right list.
     */
    var childId: String
    var contentListFragment: BaseNewsListFragment? = null
    /**
     * Page last requested. Refresh sets it to 1, load-more increments it before requesting, and
     * onChanged rolls it back when that request yields null.
     */
    private var pageIndex = 0
    /**
     * Keeps the catalog observer and the catalog request in showVideoVodProgram to a single run
     * per instance.
     */
    var catalogInvokeFlag = false
    /**
     * While true, the listener intercepts every event on the catalog list, so the list neither
     * scrolls nor reports item clicks.
     */
    var catalogTouchFlag:Boolean = true


    init {
        loadingView = DataBindingUtil.bind(binding.root.findViewById<View>(R.id.rightLoading))
        catalogAdapter = TxqcVideoVodChannelItemAdapter(binding.root.context)
        catalogChildAdapter = TxqcVideoVodCatalogChildAdapter(binding.root.context)
        this.childId = ""
        // Swallows touches on the catalog list while its content is still loading
        binding.channelList.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener{
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                return catalogTouchFlag
            }

            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
        })
        binding.channelList.adapter = catalogAdapter
        binding.channelList.setBackgroundColor(0xFFEEEEEE.toInt())
        // Only a click on a different entry reloads. It locks the list, empties the right list and
        // shows loading, then ends any running refresh or load-more so the layout is idle.
        // onRefresh then fetches page 1 of the new id.
        catalogAdapter.setItemClickListener { i, _, _ ->
            if(i != catalogAdapter.currentIndex){
                catalogTouchFlag = true
                catalogAdapter.currentIndex = i
                this.childId = catalogAdapter.data[i].catid
                catalogAdapter.notifyDataSetChanged()
                catalogChildAdapter.data.clear()
                catalogChildAdapter.notifyDataSetChanged()
                loadingView?.showLoading()
                binding.refresh.finishLoadMore()
                binding.refresh.finishRefresh()
                onRefresh(binding.refresh)
            }
        }
        catalogChildAdapter.setItemClickListener { i, _, _ ->
            val item = catalogChildAdapter.data[i]
            val catalogItem = CatalogItem()
            catalogItem.catid = childId
            NewsItemClickUtils.OpenItemNewsHandle(
                binding.root.context, item.type,
                item, catalogItem
            )
        }
        binding.recyclerview.adapter = catalogChildAdapter
        txqcLiveNavVm.channelChildListObs.observe(lifeOwner, this)
        pageIndex = 1

        catalogTouchFlag = true
    }

    private fun showContentListView(position:Int){
        val fragmentManager = (lifeOwner as? Fragment)?.childFragmentManager
            ?: return
        // The previous fragment is removed before a new one is added, so at most one sits in
        // contentListView. Failures in either transaction are only printed.
        if(contentListFragment != null){
            try {
                fragmentManager.beginTransaction().remove(contentListFragment!!).commitNowAllowingStateLoss()
            }catch (ex:Exception){
                ex.printStackTrace()
            }
        }
        contentListFragment = BaseNewsListFragment()
        val arguments = bundleOf(
            "id" to this.childId,
            "catalog" to catalogAdapter.data[position]
        )
        contentListFragment?.arguments = arguments
        // Lets the fragment report back through success and fault, which unlock the catalog list.
        contentListFragment?.setLiveCall(this)
        try {
            fragmentManager.beginTransaction()
                .add(R.id.contentListView, contentListFragment!!)
                .commitNowAllowingStateLoss()
        }catch (ex:Exception){
           ex.printStackTrace()
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // For example, after page 1 a load-more requests page 2. If that returns null, onChanged
        // rolls pageIndex back to 1, so the next load-more asks for page 2 again.
        pageIndex += 1
        txqcLiveNavVm.getNavContentList(this.childId, pageIndex, 3)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageIndex = 1
        txqcLiveNavVm.getNavContentList(this.childId, pageIndex, 3)
    }

    fun showVideoVodProgram(){
        binding.root.visibility = View.VISIBLE
        if(!catalogInvokeFlag){
            catalogInvokeFlag = true
            txqcLiveNavVm.channelCatalogItemObs.observe(lifeOwner){
                // Catalogs are appended, the first entry is selected and fetched, and the loading
                // view is shifted. A null response or an empty list shows no-content instead.
                it?.catalogs?.takeIf {
                    it.isNotEmpty()
                }?.also {
                    catalogAdapter.data.apply {
                        addAll(it)
                    }
                    catalogAdapter.notifyDataSetChanged()
                    this.childId = catalogAdapter.data[0].catid
                    onRefresh(binding.refresh)
                }?.also {
                    offLoadingViewLeftMargin()
                } ?: run {
                    loadingView?.showNoContent()
                }
            }
            txqcLiveNavVm.getChannelCatalogItem(catalogId.toString())
        }else{
            if(catalogAdapter.itemCount==0){
                loadingView?.showNoContent()
            }
        }
    }

    private fun offLoadingViewLeftMargin(){
        this.loadingView?.root?.apply {
            (layoutParams as ViewGroup.MarginLayoutParams?)?.let {
                // Moves the loading view right by the catalog list's width so it covers only the
                // content pane. If the list has not been measured yet, this width is 0.
                it.leftMargin = binding.channelList.measuredWidth
                requestLayout()
            }
        }
    }

    fun hideView(){
        binding.root.visibility= View.GONE
    }

    override fun onChanged(t: ArticleListData?) {
        catalogTouchFlag = false
        binding.refresh.finishRefresh()
        binding.refresh.finishLoadMore()
        loadingView?.closeLoading()
        // A null result means the request failed. The page is rolled back except on page 1, and
        // the error view appears only when the list is empty.
        if (t == null) {
            if (pageIndex > 1) {
                pageIndex--
            }
            if(catalogChildAdapter.itemCount == 0){
                loadingView?.showNetError()
            }
            return
        }
        t.articleList?.also {
            // Page 1 replaces the list and later pages append to it. A null articleList leaves the
            // list untouched.
            if(pageIndex == 1){
                catalogChildAdapter.data.clear()
            }
            catalogChildAdapter.data.addAll(it)
            catalogChildAdapter.notifyDataSetChanged()
        }
        if(catalogChildAdapter.itemCount == 0){
            loadingView?.showNoContent()
        }
    }

    /**
     * Callbacks from the embedded list fragment. Either outcome unlocks the catalog list and hides
     * loading.
     */
    override fun success(data: ArticleListData) {
        catalogTouchFlag = false
        loadingView?.closeLoading()
    }

    override fun fault() {
        catalogTouchFlag = false
        loadingView?.closeLoading()
    }
}
