/*
 * Shows a paged list of the current user's small videos from the remote API, filtered by a status
 * set chosen from type, and lets the user delete the selected items or every item of that status.
 * initView wires up the views, adapter and refresh listener, then starts the first loadData.
 * onRefresh and onLoadMore change the shared pageNum before calling loadData, and its response
 * either replaces or extends the adapter's items depending on that value. Both delete paths pass
 * through a confirmation dialog into deleteCollection, which resets pageNum to 1 and reloads on
 * success.
 */
package com.fenralia.app.appfactory.activity.smallvideo

import android.view.View
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.fenralia.app.appfactory.R
import com.fenralia.app.assembly.util.toast
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.model.collection.BaseMode
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.appcloud.project.gxapp.view.widget.CommonDialog
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.json.JSONObject

// type 为 1 时查询状态 "2"，否则查询状态 "1,4,5"
class WorksFragment(var type: Int, val showLoad: Boolean) : HqyNavFragment(),
    OnRefreshLoadMoreListener, View.OnClickListener {

    lateinit var refresh: SmartRefreshLayout
    lateinit var recyclerView: RecyclerView
    lateinit var tvDelete: TextView
    lateinit var ll_bottom_funcation:LinearLayout
    lateinit var adapter: MyWorksListAdapter
    lateinit var tvClear:TextView
    /**
     * Page cursor shared by every load. A value of 1 makes the next response replace the list, and
     * any larger value makes it append.
     */
    var pageNum = 1
    var pageSize = 15

    override fun getLayoutResID(): Int {
        return R.layout.fragment_works
    }

    override fun initView() {
        loadingView = findViewById(R.id.mLoadingView)
        initStateView()
        // A tap on the state view's image is ignored while the loading state is already showing,
        // so repeated taps do not start overlapping requests.
        loadingImage.setOnClickListener {
            if (currentState != TYPE_LOADING) {
                showStateView(TYPE_LOADING, false)
                loadData()
            }
        }
        refresh = findViewById(R.id.refresh)
        recyclerView = findViewById(R.id.recyclerView)
        recyclerView.layoutManager = ViewUtils.generateRecyclerLinearLayoutManager(activity, true)
        refresh.setOnRefreshLoadMoreListener(this)
        // The adapter must exist before loadData runs, because onNext writes the fetched items
        // into it.
        adapter = MyWorksListAdapter(requireContext(), type)
        recyclerView.adapter = adapter

        ll_bottom_funcation = findViewById(R.id.bottom_layout)
        tvDelete =  findViewById(R.id.tv_delete)
        tvClear = findViewById(R.id.tv_click_clear)
        tvClear.setOnClickListener(this)
        tvDelete.setOnClickListener(this)

        // showLoad only decides whether the loading overlay appears. The first page is requested
        // either way.
        if (showLoad) {
            showStateView(TYPE_LOADING, false)
        }
        loadData()

        // Only the size of the selected list is used, to keep the delete button's count in step
        // with the checkboxes.
        adapter.setSelectCallBack(object :MyWorksListAdapter.SelectedListener{
            override fun haveSelected(arrayList: ArrayList<Int>) {
                tvDelete.text = String.format(getString(R.string.delete_num),arrayList.size)
            }

        })
    }

    private fun loadData() {
        val userInfo = UserInfo.getUserInfo(requireContext())
        // Type 1 maps to "2" and any other value maps to "1,4,5". deleteCollection repeats the
        // same mapping for clear-all, so the two must change together.
        val statusFilter = if (type == 1) "2" else "1,4,5"
        DataInvokeUtil.getLanmeLorApi()
            .getMyVideoList(
                null,
                userInfo.userid,
                statusFilter,
                pageNum,
                pageSize
            ).subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object :
                Observer<JSONObject> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: JSONObject) {
                    // Any exception thrown below, including from Gson parsing, is printed and
                    // otherwise ignored.
                    try {
                        // The state overlay is closed before parsing, so it is gone even when the
                        // response turns out to be unusable.
                        closeStateView()
                        val data = Gson().fromJson(t.toString(), WorkData::class.java) as WorkData
                        // Both indicators are stopped because this one handler serves
                        // pull-to-refresh and load-more alike.
                        refresh.finishRefresh()
                        refresh.finishLoadMore()
                        refresh.setEnableRefresh(true)
                        if (data.isState) {
                            // Load-more stays enabled only while pages remain. For example, page 2
                            // of lastPage 3 gives true, and page 3 of 3 gives false.
                            val loadMore = data.data.paging.lastPage > data.data.paging.page
                            refresh.setEnableLoadMore(loadMore)
                            if (data.data!= null && data.data.meta != null) {
                                val metas = data.data.meta
                                // On the first page, the delete count goes back to 0 and the
                                // selection is cleared, because the items they referred to are
                                // being replaced.
                                if (pageNum== 1) {
                                    tvDelete.text = java.lang.String.format(getString(R.string.delete_num),0)
                                    adapter.checkBoxUserIdList?.clear()
                                    // An empty first page shows the no-content state, and both
                                    // type branches set the same image.
                                    if (metas.isEmpty()) {
                                        if (type== 1) {
                                            setImgRes(R.drawable.bg_no_content)
                                        }else{
                                            setImgRes(R.drawable.bg_no_content)
                                        }
                                        showStateView(TYPE_NO_CONTENT,true)
                                    } else {
                                        adapter.setMetas(metas)
                                    }
                                }else{
                                    // Later pages are appended, and the existing selection is
                                    // kept.
                                    adapter.addMetas(metas)
                                }
                                // The adapter is told which page was just applied.
                                adapter.pageIndex = pageNum
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    // A failed request only logs and switches to the network-error state view.
                    showStateView(TYPE_NET_NOT_GIVE_FORCE, false)
                }

                override fun onComplete() {
                }
            })
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Pull-to-refresh restarts at page 1 so that the response replaces the whole list.
        pageNum = 1
        loadData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page is incremented before loading so that the response is appended to the current
        // items.
        pageNum++
        loadData()
    }

    override fun onClick(v: View?) {
        // v!! relies on this listener being registered only on tvClear and tvDelete. Clear-all
        // passes an empty id string, because that path sends the status filter instead.
        if (v!!.id == R.id.tv_click_clear){
            CommonDialog.Builder().builder(activity)
                .setTitle("")
                .setMsg("是否删除所有作品?")
                .setLeftButton(getString(R.string.quxiao))
                .setRightButton("清空")
                { _, _ ->
                    deleteCollection(true, "")
                }
                .create().show()

        }else if(v.id==R.id.tv_delete){
            getDeleteData()
        }
    }

    /**
     * 设置编辑状态：0 显示底部操作栏，其他值隐藏
     */
    fun setEditLayout(state:Int){
        // State 0 enters edit mode, shows the checkboxes and sets the label to the current
        // selection count. Any other value hides them again.
        if (state==0){
            adapter.showCheckBox(true)
            ll_bottom_funcation.visibility=View.VISIBLE
            ll_bottom_funcation.animation= AnimationUtils.loadAnimation(activity,R.anim.push_bottom_in)
            tvDelete.text=String.format(getString(R.string.delete_num),adapter.getSelectMetas_2().size)
        }else{
            adapter.showCheckBox(false)
            ll_bottom_funcation.visibility=View.GONE
            ll_bottom_funcation.animation= AnimationUtils.loadAnimation(activity,R.anim.push_bottom_out)
        }
    }

    private fun getDeleteData(){
        val selectMetas = adapter.getSelectMetas_2()
        // With nothing selected, a toast is shown and no dialog opens.
        if (selectMetas ==null||selectMetas.isEmpty()){
            requireActivity().toast("请选择需要删除的作品")
            return
        }
        val userIds = StringBuilder("")
        // Joins the ids with commas, adding a comma only before a following element. For example,
        // ids 7, 9 and 12 give "7,9,12".
        for (i in selectMetas.indices){
            userIds.append(selectMetas[i].id)
            if (i< selectMetas.size -1){
                userIds.append(",")
            }
        }
        // The joined string is captured by the dialog, and nothing is deleted unless the right
        // button is pressed.
        CommonDialog.Builder().builder(activity)
            .setTitle("")
            .setMsg("是否删除选中作品?")
            .setLeftButton(getString(R.string.quxiao))
            .setRightButton("删除")
            { _, _ ->
                deleteCollection(false, userIds.toString())
            }
            .create().show()

    }

    private fun deleteCollection(
        isAll: Boolean,
        userIds: String
    ) {
        // The request body holds user_id plus either the status filter (clear all) or ids
        // (selected items), never both.
        val hashMap: HashMap<String, Any?> = HashMap()
        val userId: String = UserInfo.userinfo.userid
        hashMap["user_id"] = userId
        if (isAll) {
            hashMap["status"] = if (type == 1) "2" else "1,4,5"
        } else {
            hashMap["ids"] = userIds
        }
        DataInvokeUtil.getLanmeLorApi().deleteSmallVideo(hashMap)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<JSONObject> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: JSONObject) {
                    val model = Gson().fromJson(t.toString(), BaseMode::class.java) as BaseMode
                    // On success, the list reloads from page 1 so deleted items disappear. Because
                    // pageNum is 1, loadData also resets the selection and the delete count.
                    if (model.isState) {
                        pageNum = 1
                        loadData()
                        requireActivity().toast("删除成功")
                    } else {
                        requireActivity().toast("删除失败")
                    }
                }

                override fun onComplete() {
                }

                // A transport error shows the same failure toast as a response whose state is
                // false.
                override fun onError(e: Throwable) {
                    requireActivity().toast("删除失败")
                }
            })
    }

}
