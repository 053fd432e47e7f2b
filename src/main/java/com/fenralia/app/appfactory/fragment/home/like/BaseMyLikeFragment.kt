/*
 * Paged base fragment for a "my like" list. Subclasses supply typeNew, the Gson Type and the row
 * adapter. initView wires refresh, load-more and retry taps to getData, which sends uid, paging
 * and type fields to getUserMessage and handles the reply on the main thread. Parsed records get
 * date-title flags from buildData, then replace the list on page 1 or are appended to it.
 * pageIndex is the shared paging cursor: set to 1 by refresh or retry, raised by load-more, and
 * stepped back when a later page fails.
 */
package com.fenralia.app.appfactory.fragment.home.like

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.fragment.home.MyLikeMod
import com.fenralia.app.appfactory.fragment.home.PageRecords
import com.fenralia.app.model.fragment.BaseFragment
import com.fenralia.app.quanzi.recyclerview.GridSpacingItemDecoration
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.view.XSmartRefreshLayout
import com.utils.DisplayUtil
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.lang.reflect.Type
import org.json.JSONObject

abstract class BaseMyLikeFragment<T> : BaseFragment() {

    /**
     * Assigned from setAdapter in initView; getData's callback reads it, so it must be set before
     * the first request.
     */
    lateinit var adapter : BaseQuickAdapter<PageRecords<T>, BaseViewHolder>

    override fun getLayoutResID(): Int {
        return R.layout.my_like_fragment
    }

    /**
     * 1-based page sent as page_number; onNext and buildData treat page 1 as a fresh list.
     */
    var pageIndex = 1

    private val pageSize = 20

    /**
     * Clearing it in onDestroyView disposes requests still in flight. Their callbacks call
     * requireView, which throws once the view is gone.
     */
    private val disposables = CompositeDisposable()

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    override fun initView() {
        loadingView =  requireView().findViewById(R.id.mLoadingView)

        // The loading state stays visible until the first reply or error closes it.
        showStateView(TYPE_LOADING,false)
        loadingImage.setOnClickListener {
            // Ignored while loading is shown, so repeated taps do not start duplicate requests.
            if(currentState!= TYPE_LOADING){
                pageIndex = 1
                getData()
                requireView().findViewById<ImageView>(R.id.empty).visibility = View.GONE
                showStateView(TYPE_LOADING,false)
            }
        }
        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            pageIndex = 1
            getData()
            requireView().findViewById<ImageView>(R.id.empty).visibility = View.GONE
            showStateView(TYPE_LOADING,false)
        }
        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            // Advances the cursor before the request; onError steps it back if this page fails.
            pageIndex++
            getData()
        }
        // Type 207 uses a three-column grid with a 1.5dp spacing decoration; every other type uses
        // a vertical list.
        if (typeNew() == 207) {
            requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(requireContext(),3)
            requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
                GridSpacingItemDecoration(
                    3,
                    DisplayUtil.dip2px(activity as Context, 1.5f),
                    DisplayUtil.dip2px(activity as Context, 1.5f),
                    false
                )
            )
        }else{
            requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(requireContext())
        }

        // Must come before getData at the end, since onNext reads adapter.data.
        adapter = setAdapter()

        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        requireView().findViewById<ImageView>(R.id.empty).setOnClickListener {
            pageIndex = 1
            getData()
            requireView().findViewById<ImageView>(R.id.empty).visibility = View.GONE
            showStateView(TYPE_LOADING,false)
        }
        getData()
    }

    /**
     * 获取接口数据
     */
    fun getData(){
        val userInfo = UserInfo.getUserInfo(requireContext())
        val map = HashMap<String,Any>()
        map["uid"] = userInfo.userid
        map["page_size"] = pageSize
        map["page_number"] = pageIndex
        map["type"] = 9
        map["order_field"] = "addTime"
        map["type_new"] = typeNew()
        DataInvokeUtil.getLanmeLorApi().getUserMessage(map,getString(R.string.tenantid))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<JSONObject> {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onNext(t: JSONObject) {
                    closeStateView()
                    requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    closeStateView()
                    try {
                        val typeOfT = genericType()
                        val response = Gson().fromJson<MyLikeMod<T>?>(t.toString(), typeOfT)
                        // A missing level anywhere in result.data.data.pageRecords skips the
                        // update, and a parse exception is only printed. In both cases the empty
                        // check below still runs on the old data.
                        response?.result?.data?.data?.pageRecords?.let { datas ->
                            buildData(datas)
                            // buildData runs first because, on later pages, it compares the batch
                            // with the last item already in the adapter.
                            if (pageIndex == 1){
                                adapter.setNewData(datas)
                            }else{
                                adapter.addData(datas)
                            }
                        }
                    }catch (e:Exception){
                        e.printStackTrace()
                    }
                    // With no items, only the empty image is shown and the refresh layout is
                    // hidden. A tap on that image is then the only way to reload.
                    if (adapter.data.size == 0){
                        requireView().findViewById<ImageView>(R.id.empty).visibility = View.VISIBLE
                        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).visibility = View.GONE
                    }else{
                        requireView().findViewById<ImageView>(R.id.empty).visibility = View.GONE
                        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).visibility = View.VISIBLE
                    }
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    closeStateView()
                    requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    // A failed first page shows the network error state. A failed later page steps
                    // pageIndex back, so the next load-more asks for the same page again.
                    if(pageIndex==1)
                        showStateView(TYPE_NET_NOT_GIVE_FORCE,false)
                    else pageIndex--
                }

                override fun onComplete() {

                }
            })

    }

    /**
     * 添加时间日期的标题
     * @param records List<PageRecords<T>>
     */
    private fun buildData(records: List<PageRecords<T>>) {
        // Null on page 1 so the batch is judged on its own, even when the adapter still holds the
        // old list during a refresh.
        val data = if (pageIndex == 1) null else adapter.data
        val count = records.size
        // On page 1 or when the adapter is empty, the first record always gets a title.
        if(data==null || data.size==0)
            for(i in 0  until  count){
                if(i == 0){
                    records[i].showDateTitle = true
                }else{

                    records[i].showDateTitle = records[i].dateTypeString != records[i-1].dateTypeString
                }
            }
        else{
            // A title appears wherever dateTypeString changes. Example: the adapter ends with "B"
            // and the new records are "B","C","C"; the flags are false, true, false.
            for(i in 0  until count){
                if(i == 0){
                    records[i].showDateTitle = data[data.size-1].dateTypeString != records[i].dateTypeString
                }else{
                    records[i].showDateTitle = records[i].dateTypeString != records[i-1].dateTypeString
                }
            }
        }

    }

    /**
     * Sent as type_new; 207 also switches the layout to the grid.
     */
    abstract fun typeNew():Int

    /**
     * Must be the full Type of MyLikeMod<T>, since T is erased at runtime and Gson could not
     * resolve it otherwise.
     */
    abstract fun genericType(): Type

    /**
     * Called once in initView; the result is kept in adapter.
     */
    abstract fun setAdapter() : BaseQuickAdapter<PageRecords<T>,BaseViewHolder>



}
