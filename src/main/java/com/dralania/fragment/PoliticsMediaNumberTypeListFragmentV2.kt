/*
 * Shows a list of politics author items for the user to pick from, grouped by tags that come from
 * a classify response. The tag names fill the magic indicator, and the first tag's id is put on p
 * before refreshing. After that, a title click or a search sets tagId or searchString on p and
 * calls refresh again. onRefreshSuccess replaces the adapter's whole list, and load-more is turned
 * off. Clicking an item either opens NeedToAskingPoliticsActivity or returns the item to the
 * caller as a result, and both paths finish the host activity.
 */
package com.dralania.fragment

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.base.BaseAdapter
import com.base.BaseRefreshContract
import com.base.BaseRefreshFragment
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.dralania.activity.NeedToAskingPoliticsActivity
import com.dralania.adapter.PoliticsMediaNumberRecyclerAdapterV2
import com.dralania.model.PoliticsMediaNumberTypeGroupListData
import com.dralania.model.filter.AuthorListResult
import com.dralania.model.filter.PoliticsAuthorItem
import com.dralania.view.AppFactoryMagicIndicator
import com.utils.OnSearchViewEventListener
import com.utils.SearchViewUtils

import net.lucode.hackware.magicindicator.FragmentContainerHelper

class PoliticsMediaNumberTypeListFragmentV2 : BaseRefreshFragment<Presenter, AuthorListResult, PoliticsAuthorItem?>(), RefreshView {
    private var classifyData: PoliticsMediaNumberTypeGroupListData? = null
    private var appFactoryMagicIndicator: AppFactoryMagicIndicator? = null

    var isStep1Choose: Boolean = false
    private var helper: FragmentContainerHelper? = null
    override fun getAdapter(): PoliticsMediaNumberRecyclerAdapterV2 {
        return PoliticsMediaNumberRecyclerAdapterV2(context!!)
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    }

    override fun getPresenter(): Presenter {
        return Presenter(this)
    }

    override fun initArgs() {
        super.initArgs()
        // Unless the caller sets this flag, it defaults to false, so an item click returns a
        // result instead of opening the asking page.
        isStep1Choose = fragmentArguments.getBoolean(IsStep1Choose, false)
    }

    override fun getLayoutResID(): Int {
        return R.layout.fragment_politics_media_number_type
    }

    private var searchViewUtils: SearchViewUtils? = null
    override fun initView() {
        super.initView()
        // The empty listener makes the loading image clickable, so taps on it are consumed and do
        // not reach the views beneath.
        loadingImage?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {}
        })
        // This is read once here; if it is null, the asking page gets a new CatalogItem() instead.
        val catalogItem = fragmentArguments.getParcelable<CatalogItem>(NavigateArgs)
        baseAdapter?.itemClickListener = BaseAdapter.OnItemClickListener<PoliticsAuthorItem?> { clickView: View, position: Int, data: PoliticsAuthorItem?, adapter: BaseAdapter<PoliticsAuthorItem?> ->
            if (this@PoliticsMediaNumberTypeListFragmentV2.isStep1Choose) {
                // Picked as the first step: open the asking page directly
                NeedToAskingPoliticsActivity.startActivityWithObjectPolitics(activity!!, data, catalogItem ?: CatalogItem())
                activity?.finish()
            } else {
                // Hand the picked item back to the calling page
                val intent = Intent()
                // A null item is put as a null extra, so the caller may receive no item with
                // RESULT_OK.
                intent.putExtra(SELECT_MEDIA_TYPE, data as Parcelable?)
                activity?.setResult(Activity.RESULT_OK, intent)
                activity?.finish()
            }
        }
        appFactoryMagicIndicator = findViewById<View>(R.id.table) as AppFactoryMagicIndicator?
        appFactoryMagicIndicator?.setOnTitleClickListener { index: Int, text: String? ->
            if (classifyData != null) {
                helper?.handlePageSelected(index)
                p?.tagId = classifyData!!.data.meta.get(index).authorTagId
                // The search text is cleared in both the field and p, so the newly chosen tag's
                // list is not filtered by an old query.
                searchViewUtils?.searchEdit?.setText("")
                p?.searchString = ""
                p?.refresh()
            }
        }
        // The title listener reaches helper only through a safe call, so creating it after the
        // listener is set is fine.
        helper = FragmentContainerHelper(appFactoryMagicIndicator)
        // This loading state stays up until a refresh closes it or a failure replaces it with the
        // no-content state.
        showStateView(TYPE_LOADING, false)
        // Each refresh replaces the whole list, and the load-more callbacks below do nothing.
        smartRefreshLayout?.setEnableLoadMore(false)
        initSearch()
    }

    private fun initSearch() {
        val parent = findViewById<FrameLayout>(R.id.frame_content)
        searchViewUtils = SearchViewUtils.SearchViewBuilder(context!!)
            .setSearchParent(parent)
            .setSearchViewEventListener(object : OnSearchViewEventListener {
                override fun onStartImageClick() {
                }

                override fun onCloseImageClick() {
                }

                override fun onCloseSearchRelativeView() {
                }

                override fun onShowSearchRelativeView() {
                }

                override fun onTextChange(text: String) {
                }

                override fun onSearch(searchText: String) {
                    p?.searchString = searchText
                    p?.refresh()
                }
            })
            .needSuspensionView(activity!!, true).build()
        val linearSearchArea = searchViewUtils!!.searchView!!.findViewById<View>(R.id.linear_search_area)
        val layoutParams: LinearLayout.LayoutParams =
            linearSearchArea.layoutParams as LinearLayout.LayoutParams
        // The search area gets no start margin, and the start image is hidden below.
        layoutParams.marginStart = 0
        linearSearchArea.setLayoutParams(layoutParams)
        searchViewUtils?.searchEdit?.hint = "搜索问政对象"
        searchViewUtils?.imageStart?.visibility = View.GONE
        // At index 0 the search view is drawn below the frame's other children.
        parent.addView(searchViewUtils!!.searchView, 0)
        val searchViewLayoutParams = searchViewUtils?.searchView!!.layoutParams
        // The search view is stretched to the full screen width in pixels.
        searchViewLayoutParams.width = resources.displayMetrics.widthPixels
        searchViewUtils?.searchView?.layoutParams = searchViewLayoutParams
    }

    override fun onGetClassifySuccess(classifyData: PoliticsMediaNumberTypeGroupListData) {
        this.classifyData = classifyData
        val titles = ArrayList<String?>()
        for (item in classifyData.data.meta) {
            titles.add(item.authorTagName)
        }
        appFactoryMagicIndicator?.titles = titles

        if (p != null) {
            // The first tag's id selects the initial list, so meta needs at least one entry.
            p!!.tagId = classifyData.data.meta.get(0).authorTagId
        }
        p?.refresh()
    }

    override fun onGetClassifyFailed(data: Any?) {
        showStateView(TYPE_NO_CONTENT, false)
    }

    override fun onRefreshSuccess(data: AuthorListResult) {
        val list = ArrayList<PoliticsAuthorItem?>()
        data.let {
            list.addAll(it.data.meta)
        }
        baseAdapter?.listData = list
        smartRefreshLayout?.finishRefresh()
        closeStateView()
        // The state view is closed first and then shown again only when the result is empty, so an
        // empty list and a failure look the same.
        if (baseAdapter?.listData?.isEmpty() == true) showStateView(TYPE_NO_CONTENT, false)
    }

    override fun onRefreshFailed(data: Any?) {
        smartRefreshLayout?.finishRefresh()
        showStateView(TYPE_NO_CONTENT, false)
    }

    override fun onLoadMoreSuccess(data: AuthorListResult) {
    }

    override fun onLoadMoreFailed(data: Any?) {
    }

    override fun setPresenter(presenter: BaseRefreshContract.BaseRefreshPresenter) {
    }

    override fun initOther() {
        super.initOther()
        p?.start()
    }

    companion object {
        /**
         * The calling page reads the chosen PoliticsAuthorItem from the result intent under this
         * key.
         */
        val SELECT_MEDIA_TYPE = "select_media_type"
        const val IsStep1Choose: String = "IsStep1Choose"
        const val NavigateArgs = "NavigateArgs"
    }
}
