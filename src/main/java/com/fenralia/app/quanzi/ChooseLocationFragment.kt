/*
 * A bottom sheet for choosing a place, with a nearby list and a keyword-suggestion list. The
 * nearby list comes from a Baidu nearby POI search around the globally cached location. The
 * suggestion list comes from Baidu suggestion search in that location's city. onCreateView binds
 * views, creates the adapters and starts the first nearby search, and only then attaches
 * listeners. Asynchronous results enter through poiListener into updateAllUI and through the
 * suggestion listener into updateSearchResultUI; both rebuild a backing list and share one
 * loading/state view. Tapping a row reports it to OnSelectItemClickListener and dismisses the
 * sheet, and each dismiss or cancel override notifies OnDismissListener.
 */
package com.fenralia.app.quanzi

import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.baidu.location.BDLocation
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener
import com.baidu.mapapi.search.poi.PoiDetailResult
import com.baidu.mapapi.search.poi.PoiDetailSearchResult
import com.baidu.mapapi.search.poi.PoiIndoorResult
import com.baidu.mapapi.search.poi.PoiNearbySearchOption
import com.baidu.mapapi.search.poi.PoiResult
import com.baidu.mapapi.search.poi.PoiSearch
import com.baidu.mapapi.search.poi.PoiSortType
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener
import com.baidu.mapapi.search.sug.SuggestionResult
import com.baidu.mapapi.search.sug.SuggestionSearch
import com.baidu.mapapi.search.sug.SuggestionSearchOption
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.assembly.util.Utility.findViewById
import com.fenralia.app.assembly.views.EditTextWithDel
import com.fenralia.app.model.interfaces.ILocation
import com.fenralia.app.model.interfaces.PermissionUtil
import com.fenralia.app.model.utils.getPlaceholderPath
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.newsmodule.R
import com.fenralia.app.quanzi.adapter.ChooseLocationAdapter
import com.fenralia.app.quanzi.adapter.ChooseLocationSearchResultAdapter
import com.fenralia.app.quanzi.model.LocationInfo
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.view.XSmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.utils.BaseFullBottomSheetFragment
import com.utils.ClickUtils
import com.utils.KeyBoardUtils

/**
 * Open so subclasses can override the state-view hooks. It implements the pull-to-refresh
 * callbacks for the nearby list and the click handler for the header controls.
 */
open class ChooseLocationFragment : BaseFullBottomSheetFragment(), OnRefreshLoadMoreListener,
    View.OnClickListener {
    /**
     * Receives the LocationInfo of the tapped row; set through the chainable setter below.
     */
    private var onSelectItemClickListener: OnSelectItemClickListener? = null
    /**
     * Called from onCancel, dismiss and dismissAllowingStateLoss.
     */
    private var onDismissListener: OnDismissListener? = null
    private var mAllAdapter: ChooseLocationAdapter? = null
    private var mSearchResultAdapter: ChooseLocationSearchResultAdapter? = null
    /**
     * Backing list handed to ChooseLocationAdapter, so it is mutated in place and followed by a
     * notify call rather than replaced.
     */
    private val mAllDataList: MutableList<LocationInfo> = ArrayList()
    /**
     * Backing list for ChooseLocationSearchResultAdapter, mutated in place the same way.
     */
    private val mSearchResultDataList: MutableList<LocationInfo> = ArrayList()
    /**
     * Page number sent to the nearby search. At 0, updateAllUI clears the list and re-adds the
     * fixed rows; at higher values it appends. onLoadMore increments it and onRefresh resets it.
     */
    private var mPageIndex = 0
    /**
     * Stays 0 within this class, so each suggestion result replaces the search list rather than
     * appending to it.
     */
    private var mSearchPageIndex = 0
    private lateinit var mRootView: View
    private lateinit var tv_title: TextView
    private lateinit var iv_close: ImageView
    private lateinit var layout_search_one: LinearLayout
    private lateinit var refreshLayout_one: XSmartRefreshLayout
    private lateinit var recyclerview_one: RecyclerView
    private lateinit var layout_search_and_cancel: LinearLayout
    private lateinit var et_search_two: EditTextWithDel
    private lateinit var refreshLayout_two: XSmartRefreshLayout
    private lateinit var recyclerview_search_result: RecyclerView
    /**
     * True while the search panel is shown; updateSearchResultUI changes the state view only in
     * that case.
     */
    var isShowSearch = false//是否是搜索页面
    /**
     * loading页面
     */
    private var loadingView: View? = null
    protected var loadingImage: ImageView? = null
    protected var loadingProgress: ProgressBar? = null
    /**
     * Type last passed to showStateView; the image-load failure callback reads it when it fires,
     * not when the load started.
     */
    protected var currentState = "loading"
    private lateinit var tv_cancel_two: TextView
    /**
     * Index in mAllDataList of the row checked by a tap, or -1 if none. The LOCATION_TITLE match
     * in updateAllUI sets a row's flag without updating this index.
     */
    private var mCheckAllPosition = -1 //选中的位置
    /**
     * Same role for the search list; updateSearchResultUI resets it to -1 when it rebuilds the
     * list.
     */
    private var mCheckSearchPosition = -1 //选中的位置
    /**
     * Created with the fragment, before any view exists; nearbyPoiSearch registers poiListener on
     * it before each request.
     */
    private val poiSearch = PoiSearch.newInstance() //poi搜索
    private val mSuggestionSearch = SuggestionSearch.newInstance() //sug搜索
    private lateinit var view_top_control: View
    /**
     * Created lazily on the first sugSearch call and registered once.
     */
    private var onGetSuggestionResultListener: OnGetSuggestionResultListener? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mRootView = inflater.inflate(R.layout.fragment_choose_location, container, false)
        // Order matters here: the adapters in initData bind to recycler views found in initView.
        // initListener attaches row-click handlers only when the adapters already exist, so it
        // must come after initData.
        initView()
        initData()
        initListener()
        return mRootView
    }

    private fun initView() {
        view_top_control = findViewById(mRootView, R.id.view_top_control)
        tv_title = findViewById(mRootView, R.id.tv_title)
        iv_close = findViewById(mRootView, R.id.iv_close)
        layout_search_one = findViewById(mRootView, R.id.layout_search_one)
        layout_search_and_cancel = findViewById(mRootView, R.id.layout_search_and_cancel)
        et_search_two = findViewById(mRootView, R.id.et_search_two)
        tv_cancel_two = findViewById(mRootView, R.id.tv_cancel_two)
        refreshLayout_one = findViewById(mRootView, R.id.refreshLayout_one)
        recyclerview_one = findViewById(mRootView, R.id.recyclerview_one)
        refreshLayout_two = findViewById(mRootView, R.id.refreshLayout_two)
        recyclerview_search_result = findViewById(mRootView, R.id.recyclerview_search_result)
        // If this id is missing from the layout, initStateView falls back to R.id.loadingLayout.
        loadingView = findViewById(mRootView, R.id.mLoadingView)
        initStateView()
    }

    /**
     * 初始化数据列表
     */
    private fun initData() {
        initHuatiAllList()
        initHuatiSearchResultList()
        getAllLocationList()
    }


    private fun getAllLocationList() {
        // The loading state stays up until a result reaches updateAllUI, which calls
        // updateUI(false) to hide it or show "noContent".
        showStateView("loading", false)
        // With a cached location, the search runs at once, using its address string as the
        // keyword, or "" when that address is null.
        if (null != AppFactoryGlobalConfig.location) {
            nearbyPoiSearch(AppFactoryGlobalConfig.location?.address?.address ?: "")
        } else {
            // Without a cached location, a fix is requested first. Success stores it globally, so
            // later searches and the "my location" row can use it.
            PermissionUtil.getLocation(requireContext(), object : ILocation {
                override fun onLocation(bdLocation: BDLocation) {
                    // The fix may arrive after the fragment has left its activity. The null check
                    // runs before requireActivity(), which would throw when detached.
                    if (activity == null || requireActivity().isFinishing) {
                        return
                    }
                    AppFactoryGlobalConfig.location = bdLocation
                    //回去重新获取列表
                    nearbyPoiSearch(AppFactoryGlobalConfig.location?.address?.address ?:"")
                }

                override fun onFail() {
                    // On failure, a null result still builds the fixed "none" row, so the list is
                    // not left on the loading state.
                    updateAllUI(null)
                }
            })
        }
    }

    /**
     * 初始化监听
     */
    private fun initListener() {
        iv_close.setOnClickListener(this)
        layout_search_one.setOnClickListener(this)
        tv_cancel_two.setOnClickListener(this)
        refreshLayout_one.setEnableRefresh(true)
        refreshLayout_one.setEnableAutoLoadMore(true)
        refreshLayout_one.setOnRefreshLoadMoreListener(this)
        // Each edit runs a suggestion search. The city comes from the cached location, so without
        // one the search list is emptied instead, which also disables load-more on
        // refreshLayout_two.
        et_search_two.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            override fun afterTextChanged(editable: Editable) {
                // Clearing the box, including the setText("") in updateUI(false), empties the
                // results without sending a request.
                if (TextUtils.isEmpty(et_search_two.text.toString())) {
                    clearSearchResultData()
                } else {
                    if (null != AppFactoryGlobalConfig.location) {
                        sugSearch(et_search_two.text.toString())
                    } else {
                        updateSearchResultUI(null)
                    }
                }
            }
        })
        // Handles the keyboard's search action or an Enter key event. It returns false, so the
        // event is not consumed and the default handling still runs.
        et_search_two.setOnEditorActionListener { textView, actionId, keyEvent ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || keyEvent != null && keyEvent.keyCode == KeyEvent.KEYCODE_ENTER) {
                KeyBoardUtils.hideSoftInput(requireContext(), et_search_two)
                if (null != AppFactoryGlobalConfig.location) {
                    sugSearch(et_search_two.text.toString())
                } else {
                    updateSearchResultUI(null)
                }
            }
            false
        }
        // Moves the check mark from the old row to the tapped row in both the backing list and the
        // adapter's data, then redraws just those two rows. Example: with row 2 checked, tapping
        // row 5 clears and redraws row 2, then marks row 5 and sets mCheckAllPosition to 5.
        if (mAllAdapter != null) {
            mAllAdapter!!.setOnItemClickListener { adapter, view, position ->
                ClickUtils.delayClickable(view)
                if (position != mCheckAllPosition) {
                    if (mCheckAllPosition != -1) {
                        mAllDataList[mCheckAllPosition].localChecked = false
                        mAllAdapter!!.data?.get(mCheckAllPosition)?.localChecked = false
                        mAllAdapter!!.notifyItemChanged(mCheckAllPosition)
                    }
                    mAllDataList[position].localChecked = true
                    mAllAdapter!!.data?.get(position)?.localChecked = true
                    mCheckAllPosition = position
                    mAllAdapter!!.notifyItemChanged(position)
                }
                // Runs even when the tapped row was already checked, so a repeat tap still selects
                // it and closes the sheet.
                onSelectItemClickListener?.onSelectItemClick(mAllDataList[position])
                dismiss()
            }
        }
        if (mSearchResultAdapter != null) {
            // Same single-check logic as the nearby list, applied to the suggestion rows and
            // mCheckSearchPosition.
            mSearchResultAdapter!!.setOnItemClickListener { adapter, view, position ->
                ClickUtils.delayClickable(view)
                if (position != mCheckSearchPosition) {
                    if (mCheckSearchPosition != -1) {
                        mSearchResultDataList[mCheckSearchPosition].localChecked = false
                        mSearchResultAdapter!!.data?.get(mCheckSearchPosition)?.localChecked =
                            false
                        mSearchResultAdapter!!.notifyItemChanged(mCheckSearchPosition)
                    }
                    mSearchResultDataList[position].localChecked = true
                    mSearchResultAdapter!!.data?.get(position)?.localChecked = true
                    mCheckSearchPosition = position
                    mSearchResultAdapter!!.notifyItemChanged(position)
                }
                onSelectItemClickListener?.onSelectItemClick(mSearchResultDataList[position])
                dismiss()
            }
        }
    }


    override fun onStart() {
        // Assigned before super.onStart() runs.
        peekHeight = 1F
        super.onStart()
    }

    private fun initHuatiAllList() {
        // The adapter wraps mAllDataList directly, which is why later code only mutates that list
        // and calls notify.
        mAllAdapter = ChooseLocationAdapter(mAllDataList)
        recyclerview_one.layoutManager = ViewUtils.generateRecyclerLinearLayoutManager(
            requireContext(),
            true
        )
        mAllAdapter?.bindToRecyclerView(recyclerview_one)
    }


    /**
     * Called with null on location failure and with each POI page from poiListener. A first page
     * gives at least one fixed row, plus a second if a location is cached, and then the POIs.
     * Example: with a location and 20 POIs, the list has 22 rows; each later page appends up to 20
     * more after finishing the load-more spinner.
     */
    fun updateAllUI(poiResult: PoiResult?) {
        if (mPageIndex == 0) {
            refreshLayout_one.finishRefresh()
            mAllDataList.clear()
            val locationInfo = LocationInfo()
            // -1 marks the fixed rows that do not come from a POI result.
            locationInfo.localLocationType = -1
            locationInfo.poiInfo.name = getString(R.string.none_loaction)
            locationInfo.poiInfo.address = "所在位置"
            mAllDataList.add(locationInfo)
            if (null != AppFactoryGlobalConfig.location) {
                val myLocationInfo = LocationInfo()
                myLocationInfo.localLocationType = -1
                myLocationInfo.poiInfo.name = "我的位置"
                // Uses the location's full address string and its own coordinates, so choosing
                // this row returns the user's position.
                myLocationInfo.poiInfo.address = AppFactoryGlobalConfig.location!!.addrStr
                myLocationInfo.poiInfo.location =
                    LatLng(
                        AppFactoryGlobalConfig.location!!.latitude,
                        AppFactoryGlobalConfig.location!!.longitude
                    )
                mAllDataList.add(myLocationInfo)
            }
        } else {
            refreshLayout_one.finishLoadMore()
        }
        // A null result or a null POI list adds nothing, leaving only the fixed rows on page 0.
        if (null != poiResult && null != poiResult.allPoi) {
            for (i in poiResult.allPoi.indices) {
                val locationInfo = LocationInfo()
                val poiInfo = poiResult.allPoi[i]
                locationInfo.poiInfo = poiInfo
                mAllDataList.add(locationInfo)
            }
        }
        val size = mAllDataList.size
        var checkName:String? = null
        if (arguments != null){
            // LOCATION_TITLE is the name of the current choice. The first row whose POI name
            // equals it is marked checked, and the loop stops there.
            checkName = requireArguments().getString("LOCATION_TITLE");
        }
        for (i in 0 until size) {
            if (checkName != null &&  checkName == mAllDataList[i].poiInfo.name) {
                mAllDataList[i].localChecked = true
                break
            }
        }
        mAllAdapter?.notifyDataSetChanged()
        // Always switches back to the nearby panel, which also clears the search box and results,
        // whichever panel was open.
        updateUI(false)
    }

    private fun initHuatiSearchResultList() {
        // Wraps mSearchResultDataList in place, like the nearby adapter.
        mSearchResultAdapter = ChooseLocationSearchResultAdapter(mSearchResultDataList)
        recyclerview_search_result.layoutManager =
            ViewUtils.generateRecyclerLinearLayoutManager(requireContext(), true)
        mSearchResultAdapter?.bindToRecyclerView(recyclerview_search_result)
    }


    /**
     * Clears only the rows; mCheckSearchPosition keeps its value.
     */
    fun clearSearchResultData() {
        mSearchResultDataList.clear()
        mSearchResultAdapter?.notifyDataSetChanged()
    }

    /**
     * Maps each suggestion to a LocationInfo, copying key, city, point and uid. The address is
     * city followed by district; for example, city "A" and district "B" give "AB".
     */
    fun updateSearchResultUI(suggestionResult: SuggestionResult?) {
        if (mSearchPageIndex == 0) {
            refreshLayout_two.finishRefresh()
            mSearchResultDataList.clear()
            mCheckSearchPosition = -1
        } else {
            refreshLayout_two.finishLoadMore()
        }
        if (null != suggestionResult && null != suggestionResult.allSuggestions && suggestionResult.allSuggestions.size > 0) {
            val suggestInfoList: List<SuggestionResult.SuggestionInfo> =
                suggestionResult.allSuggestions
            for (i in suggestInfoList.indices) {
                val suggestInfo = suggestInfoList[i]
                val locationInfo = LocationInfo()
                locationInfo.poiInfo.name = suggestInfo.key
                locationInfo.poiInfo.city = suggestInfo.city
                locationInfo.poiInfo.location = suggestInfo.pt
                locationInfo.poiInfo.uid = suggestInfo.uid
                locationInfo.poiInfo.address = suggestInfo.city + suggestInfo.district
                mSearchResultDataList.add(locationInfo)
            }
        } else {
            // An empty or null result turns off load-more for the search list, and nothing in this
            // class turns it back on.
            refreshLayout_two.setEnableLoadMore(false)
        }
        mSearchResultAdapter?.notifyDataSetChanged()
        // Outside search mode the state view belongs to the nearby list, so it is left alone here.
        if (isShowSearch) {
            if (mSearchResultDataList.size != 0) closeStateView() else showStateView(
                "noContent",
                false
            )
        }
    }


    /**
     * Only plain POI results are used; they go straight to updateAllUI, which handles the page
     * logic. The detail and indoor callbacks do nothing.
     */
    private val poiListener = object : OnGetPoiSearchResultListener {
        override fun onGetPoiResult(poiResult: PoiResult) {
            updateAllUI(poiResult)
        }

        override fun onGetPoiDetailResult(poiDetailResult: PoiDetailResult) {}
        override fun onGetPoiDetailResult(poiDetailSearchResult: PoiDetailSearchResult?) {

        }

        override fun onGetPoiIndoorResult(poiIndoorResult: PoiIndoorResult?) {}
    }


    override fun onClick(view: View?) {
        when (view?.id) {
            // Dismissing is skipped unless the fragment is resumed.
            R.id.iv_close -> if (isResumed) dismiss()
            R.id.layout_search_one -> updateUI(true)
            R.id.tv_cancel_two -> updateUI(false)
            R.id.mLoadingView -> {
            }
            else -> {
            }
        }
    }

    /**
     * Switches panels. Entering search focuses the box, shows the keyboard and clears old results.
     * Leaving search clears the text, focus and results, hides the keyboard, then shows
     * "noContent" only if the nearby list is empty.
     */
    fun updateUI(isShowSearch: Boolean) {
        this.isShowSearch = isShowSearch
        if (isShowSearch) {
            layout_search_and_cancel.visibility = View.VISIBLE
            refreshLayout_two.visibility = View.VISIBLE
            refreshLayout_one.visibility = View.GONE
            et_search_two.requestFocus()
            KeyBoardUtils.showSoftInput(requireContext(), et_search_two)
            clearSearchResultData()
        } else {
            layout_search_and_cancel.visibility = View.GONE
            refreshLayout_two.visibility = View.GONE
            refreshLayout_one.visibility = View.VISIBLE
            // This setText also fires afterTextChanged with empty text, which clears the results
            // once more.
            et_search_two.setText("")
            et_search_two.clearFocus()
            clearSearchResultData()
            KeyBoardUtils.hideSoftInput(requireContext(), et_search_two)
            if (mAllDataList.size != 0) closeStateView() else showStateView(
                "noContent",
                false
            )
        }
    }

    /**
     * Without a cached location no page can be requested, so the spinner is stopped at once.
     * Otherwise the next page is requested and updateAllUI appends it.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        if (null == AppFactoryGlobalConfig.location) {
            refreshLayout.finishLoadMore()
            return
        }
        mPageIndex++
        nearbyPoiSearch(AppFactoryGlobalConfig.location?.address?.address ?:"")
    }

    /**
     * Resetting to page 0 makes updateAllUI rebuild the list from scratch. getAllLocationList also
     * asks for a location again if none is cached.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        mPageIndex = 0
        getAllLocationList()
    }

    /**
     * Lookups are done once and cached, so showStateView can call this on every use.
     */
    protected open fun initStateView() {
        if (loadingView == null) {
            loadingView = mRootView.findViewById(R.id.loadingLayout)
        }
        if (loadingImage == null || loadingProgress == null) {
            if (loadingView != null) {
                loadingImage = loadingView!!.findViewById(R.id.image_loading)
                loadingProgress = loadingView!!.findViewById(R.id.progressBar)
            }
        }
    }

    /**
     * Chooses an image URL from the server config and a fallback drawable according to type.
     * forceDefault shows only the drawable. An empty URL falls back to getPlaceholderPath, and if
     * that is also empty the drawable is shown. It returns quietly when the view or context is
     * missing.
     */
    protected open fun showStateView(type: String, forceDefault: Boolean) {
        val context = context
        if (loadingView == null || context == null) return
        currentState = type
        loadingView!!.visibility = View.VISIBLE
        var defaultDrawableId = R.drawable.no_content
        initStateView()

        var image: String? = null
        val configInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(context)
        when (type) {
            "network" -> {
                loadingImage?.visibility = View.VISIBLE
                loadingProgress?.visibility = View.GONE
                image = configInfo.network
                defaultDrawableId = R.drawable.net_not_give_force
                // Only the "network" state also shows a toast.
                Toast.makeText(context, R.string.net_not_give_force, Toast.LENGTH_SHORT).show()
            }
            "loading" -> {
                image = configInfo.loading
                loadingProgress?.visibility = View.VISIBLE
                loadingImage?.visibility = View.GONE
                defaultDrawableId = R.drawable.lib_custom_progress_dialog
            }
            "noContent" -> {
                image = configInfo.noContent
                loadingImage?.visibility = View.VISIBLE
                loadingProgress?.visibility = View.GONE
                defaultDrawableId = R.drawable.no_content
            }
            else -> {
                image = configInfo.noContent
                loadingImage?.visibility = View.VISIBLE
                loadingProgress?.visibility = View.GONE
            }
        }
        val loadingDrawable = ContextCompat.getDrawable(
            context, defaultDrawableId
        )
        if (forceDefault) {
            loadingImage?.setImageDrawable(loadingDrawable)
            return
        }
        if (TextUtils.isEmpty(image)) {
            image = getPlaceholderPath(context, type)
        }
        if (!TextUtils.isEmpty(image)) {
            // When a URL is present, the image is shown and the progress bar hidden for every
            // type, "loading" included. Example: "loading" with a configured loading URL shows
            // that image, and the progress bar returns only if the load fails.
            loadingImage?.visibility = View.VISIBLE
            loadingProgress?.visibility = View.GONE
            GlideUtils.loadUrl(image, context, object : GlideUtils.GlideLoadListener {
                override fun failed() {
                    // A failed load while still loading shows the spinner; for other states the
                    // fallback drawable is shown.
                    if ("loading" == currentState) {
                        loadingProgress?.visibility = View.VISIBLE
                        loadingImage?.visibility = View.GONE
                    } else {
                        loadingProgress?.visibility = View.GONE
                        loadingImage?.visibility = View.VISIBLE
                        loadingImage?.setImageDrawable(loadingDrawable)
                    }
                }

                override fun success() {}
                override fun success(drawable: Drawable) {
                    loadingImage?.setImageDrawable(drawable)
                }
            })
        } else {
            loadingProgress?.visibility = View.GONE
            loadingImage?.visibility = View.VISIBLE
            loadingImage?.setImageDrawable(loadingDrawable)
        }
    }

    open fun closeStateView() {
        // Only hides the view; currentState keeps the last type.
        if (loadingView == null) return
        loadingView!!.visibility = View.GONE
    }

    /**
     * 附近POI搜索
     */
    fun nearbyPoiSearch(keyWord: String, x_y: LatLng? = null) {
        // The listener is re-registered before each request. With no x_y, the center is the cached
        // location, which must then be non-null because of the !! below. Results are sorted
        // nearest first, 20 per page at page mPageIndex, within radius 5000.
        poiSearch.setOnGetPoiSearchResultListener(poiListener)
        val option = PoiNearbySearchOption()
            .keyword(keyWord)
            .sortType(PoiSortType.distance_from_near_to_far)
            .location(
                x_y ?: LatLng(
                    AppFactoryGlobalConfig.location!!.latitude,
                    AppFactoryGlobalConfig.location!!.longitude
                )
            )
            .pageNum(mPageIndex)
            .pageCapacity(20)
            .radius(5000)
        // Asynchronous: the result arrives later through poiListener.onGetPoiResult.
        poiSearch.searchNearby(option)
    }

    /**
     * Sug搜索
     */
    fun sugSearch(keyWord: String) {
        // Each call sends a new request, one per text change, and every response replaces the
        // search list through updateSearchResultUI.
        if (onGetSuggestionResultListener == null) {
            onGetSuggestionResultListener = OnGetSuggestionResultListener {
                updateSearchResultUI(it)
            }
            mSuggestionSearch?.setOnGetSuggestionResultListener(onGetSuggestionResultListener)
        }
        // Limits suggestions to the cached location's city.
        mSuggestionSearch?.requestSuggestion(
            SuggestionSearchOption().city(
                AppFactoryGlobalConfig.location?.city
            ).keyword(keyWord)
        )

    }


    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        Log.d("APPTAG", "CalendarBottomSheetFragment->onCancel")
        // Tapping outside or pressing back notifies the dismiss listener here.
        onDismissListener?.dismiss()
    }

    override fun dismiss() {
        // The keyboard is hidden first, while the context is still available; requireContext()
        // throws if the fragment is already detached.
        KeyBoardUtils.hideSoftInput(requireContext(), et_search_two)
        super.dismiss()
        Log.d("APPTAG", "CalendarBottomSheetFragment->dismiss")
        onDismissListener?.dismiss()
    }

    override fun dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss()
        Log.d("APPTAG", "CalendarBottomSheetFragment->dismissAllowingStateLoss")
        onDismissListener?.dismiss()
    }

    /**
     * Returns this so it can be chained with setOnDismissListener.
     */
    fun setOnSelectItemClickListener(onSelectItemClickListener: OnSelectItemClickListener?): ChooseLocationFragment {
        this.onSelectItemClickListener = onSelectItemClickListener
        return this
    }

    /**
     * Also chainable; the listener is invoked from all three dismiss and cancel overrides.
     */
    fun setOnDismissListener(onDismissListener: OnDismissListener?): ChooseLocationFragment {
        this.onDismissListener = onDismissListener
        return this
    }

    /**
     * Receives the chosen row, which may be a fixed row with localLocationType -1, a POI row or a
     * suggestion row.
     */
    interface OnSelectItemClickListener {
        fun onSelectItemClick(locationInfo: LocationInfo)
    }

    /**
     * Called whenever the sheet is dismissed or cancelled.
     */
    interface OnDismissListener {
        fun dismiss()
    }

}
