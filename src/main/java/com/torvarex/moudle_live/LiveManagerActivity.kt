/*
 * Lists the current user's live-stream audit records and lets them create, delete, start pushing,
 * watch, share or edit each one. onCreate wires the refresh layout and LiveManagerAdapter, whose
 * row clicks come back here through OnLiveFunClickListener, then loads the list with getData.
 * getData posts a JSON query to SpiderCmsApi, replaces the adapter's whole list with the response
 * and switches between the list and the empty view. Delete and start-live act only after the user
 * confirms in a LiveNoticePop. Start-live then passes a permission check before giving the push
 * address to the ILiveIProvider found through ARouter.
 */
package com.torvarex.moudle_live

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.torvarex.live.ILiveIProvider
import com.torvarex.moudle_live.adapter.LiveManagerAdapter
import com.torvarex.moudle_live.view.LiveNoticePop
import com.jaeger.library.StatusBarUtil
import com.fenralia.app.assembly.util.toast
import com.fenralia.app.model.activity.BaseBackActivity4NoDetail
import com.fenralia.app.model.interfaces.IPermissionsAgree
import com.fenralia.app.model.interfaces.PermissionUtil
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.fragment.baoliao.api.SpiderCmsApi
import com.fenralia.app.newsmodule.utils.share.ShareWrap
import com.fenralia.app.quanzi.model.BaseDataBean
import com.fenralia.app.quanzi.model.BaseDataListBean
import com.fenralia.app.quanzi.model.LiveAuditMod
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.view.SimpleDialog
import com.fenralia.app.user.model.UserInfo
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_live_list.*
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LiveManagerActivity : BaseBackActivity4NoDetail(), OnRefreshLoadMoreListener,LiveManagerAdapter.OnLiveFunClickListener {

    /**
     * Created in onCreate and nullable, so every callback reaches it through safe calls.
     */
    var adapter: LiveManagerAdapter? = null

    /**
     * The same color is also used for the title view background and the refresh footer.
     */
    override fun getStatusBarColor(): Int {
        return Color.parseColor("#F7F7F9")
    }

    override fun getLayoutResID(): Int {
        return R.layout.activity_live_list
    }

    override fun showTitleBar(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setLightMode(this)
        // Created here, before any delete confirmation can show it; the field is declared further
        // down.
        dialog = SimpleDialog(this)
        live_title_back.setOnClickListener {
            finish()
        }
        live_title_view.setBackgroundColor(getStatusBarColor())
        // This activity handles both refresh and load-more, but only refresh fetches data.
        mRefreshLayout.setOnLoadMoreListener(this)
        mRefreshLayout.setOnRefreshListener(this)
        mRefreshLayout.setFooterBackgroundColor(getStatusBarColor());
        adapter = LiveManagerAdapter(this)
        adapter?.listener = this
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = adapter
        live_title_more.setTextColor(AppFactoryGlobalConfig.getAppServerConfigInfo(this).mainColor)
        live_title_more.setOnClickListener {
            val intent = Intent(this, CreateLiveActivity::class.java)
            // Request code 10 is never checked; onActivityResult looks only at the result code.
            startActivityForResult(intent, 10)
        }
        getData()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // The empty view is hidden when a refresh starts; getData's response decides again whether
        // it shows.
        emptyView.visibility = View.GONE
        getData()
    }

    /**
     * Left empty because getData calls finishLoadMoreWithNoMoreData on every successful response,
     * so the footer stops asking for more.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any returning activity with result code 10086 triggers autoRefresh, which reaches
        // onRefresh through the listener set in onCreate.
        if (resultCode == 10086) {
            mRefreshLayout.autoRefresh()
        }
    }

    /**
     * Sends {"addUser": userid}, adding "authorId" only when spider_user_type equals "2"; the
     * tenant id comes from a string resource.
     */
    private fun getData() {
        val `object` = JSONObject()
        `object`.put("addUser", UserInfo.getUserInfo(this).userid)
        if(UserInfo.getUserInfo(this)?.spider_user_type.equals("2")){
            `object`.put("authorId", UserInfo.getUserInfo(this).spider_userid)
        }
        val body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"),
                `object`.toString())
        SpiderCmsApi.getSpiderCmsApi(this).getLiveAuditFindPage(body, getString(R.string.tenantid)).enqueue(object : Callback<BaseDataListBean<LiveAuditMod>> {
            override fun onResponse(call: Call<BaseDataListBean<LiveAuditMod>>, response: Response<BaseDataListBean<LiveAuditMod>>) {
                // Skips view updates if the screen finished or was destroyed while the request was
                // in flight.
                if (!isFinish && !isDestroyed) {
                    mRefreshLayout.finishRefresh()
                    mRefreshLayout.finishLoadMoreWithNoMoreData()
                    // On a null body or failure flag, the previous list is kept and the empty
                    // check below still runs on it.
                    if (response?.body() != null && response.body()!!.isSuccess)
                        adapter?.setDataList(response.body()!!.data.pageRecords)
                    // Empty only when data is non-null with size 0; null data counts as not empty,
                    // so the list stays visible.
                    val isEmpty = adapter?.data != null && adapter!!.data!!.size == 0
                    if (isEmpty) {
                        mRefreshLayout.visibility = View.GONE
                        emptyView.visibility = View.VISIBLE
                    } else {
                        mRefreshLayout.visibility = View.VISIBLE
                        emptyView.visibility = View.GONE
                    }
                }
            }

            override fun onFailure(call: Call<BaseDataListBean<LiveAuditMod>>, t: Throwable) {
                if (!isFinish && !isDestroyed) {
                    // Marks the refresh as failed; list and empty-view visibility stay as they
                    // were.
                    mRefreshLayout.finishRefresh(false)
                    toast("加载失败")
                }
            }
        })
    }

    var dialog: SimpleDialog?=null;
    /**
     * The record id is sent as "ids" to batchDelete only after the user confirms in the pop.
     */
    override fun onDelete(position: Int, id: String) {
        val pop=LiveNoticePop(this)
        pop.setListener {
            if (dialog!=null)dialog?.show()
            val json = JSONObject()
            json.put("ids",id)
            val body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"),
                    json.toString())
            SpiderCmsApi.getSpiderCmsApi(this).batchDelete(body
                , resources.getString(R.string.tenantid)).enqueue(object : Callback<BaseDataBean<String>> {
                override fun onResponse(call: Call<BaseDataBean<String>>, response: Response<BaseDataBean<String>>) {
                    if (!isFinish && !isDestroyed) {
                        if (dialog!=null)dialog?.dismiss()
                        if (response.body()?.isSuccess == true) {
                            toast("删除成功")
                            // Uses the position captured at click time. Example: 5 rows, delete
                            // position 1, leaving 4 and rebinding the range (1, 3) so later rows
                            // show their new positions.
                            adapter?.data?.removeAt(position)
                            adapter?.notifyItemRemoved(position)
                            adapter?.notifyItemRangeChanged(position,adapter?.data!!.size - position)
                        } else {
                            toast("删除失败")
                        }
                    }
                }

                // Dismisses the progress dialog and reports failure; the list is left unchanged.
                override fun onFailure(call: Call<BaseDataBean<String>>, t: Throwable) {
                    if (dialog!=null)dialog?.dismiss()
                    toast("删除失败")
                }
            })
        }
        pop.showAtLocation(rootView, Gravity.CENTER, 0, 0)
    }

    override fun onStartLive(steam: String?, orientation: Int) {
        // A null or empty push address stops here with a toast.
        if(TextUtils.isEmpty(steam)){
            toast("推流地址不存在")
            return
        }

        val pop = LiveNoticePop(this)
        pop.setListener {
            // onAgree and hasPermissions push the stream the same way; a refusal does nothing.
            PermissionUtil.invokeUGCPermission(this, object : IPermissionsAgree {
                override fun onAgree() {
                    val provider = ARouter.getInstance().navigation(ILiveIProvider::class.java)
                    // If no ILiveIProvider is registered with ARouter, provider is null and
                    // nothing happens.
                    provider?.push(this@LiveManagerActivity, steam.toString(), orientation)
                }

                override fun hasPermissions() {
                    val provider = ARouter.getInstance().navigation(ILiveIProvider::class.java)
                    provider?.push(this@LiveManagerActivity, steam.toString(), orientation)
                }

                override fun onRefuse() {
                }
            })
        }
        // 17 is the value of Gravity.CENTER, the same placement that onDelete uses.
        pop.showAtLocation(rootView,17,0,0)
    }

    /**
     * Opens LivePlayActivity in landscape, using the article id, the title and the intro as
     * summary, with an empty url and comments off. Kotlin's toString on a null field yields the
     * text "null".
     */
    override fun onLookLive(id: String, `data`: LiveAuditMod) {
        val intent=Intent(this, LivePlayActivity::class.java)
        intent.putExtra("IS_LANDSCAPE", true)
        intent.putExtra("article_id", `data`.articleId.toString())
        intent.putExtra("title", `data`.title.toString())
        intent.putExtra("summary", `data`.intro.toString())
        intent.putExtra("url", "")
        intent.putExtra("isComment", false)
        startActivity(intent)
    }
    /**
     * Created on the first share and reused after that.
     */
    var share: ShareWrap? = null
    override fun onShare(`data`: LiveAuditMod) {
        if (share == null) {
            share = ShareWrap(this, true, false)
        }
        val articleItem = ArticleItem()
        // Only url, summary and title are filled from the record before the share panel is shown
        // at the root view.
        articleItem.url=`data`.h5Url;
        articleItem.summary=`data`.intro;
        articleItem.title=`data`.title;
        share?.init(articleItem,null)
        share?.show(rootView)

    }

    /**
     * Opens CreateLiveActivity for an existing record. It is started without a result, so
     * returning from it does not refresh the list.
     */
    override fun onLiveInfo(id: String) {
        val intent = Intent(this, CreateLiveActivity::class.java)
        intent.putExtra("LIVE_ID", id)
        startActivity(intent)
    }

    /**
     * Runs the same permission-then-push flow as onStartLive, but without the empty-address check
     * or the confirmation pop.
     */
    fun start(steam: String, orientation: Int) {
        PermissionUtil.invokeUGCPermission(this, object : IPermissionsAgree {
            override fun onAgree() {
                val provider=ARouter.getInstance().navigation(ILiveIProvider::class.java)
                provider?.push(this@LiveManagerActivity,steam.toString(),orientation)

            }

            override fun onRefuse() {
            }

            override fun hasPermissions() {
                val provider = ARouter.getInstance().navigation(ILiveIProvider::class.java)
                provider?.push(this@LiveManagerActivity, steam.toString(), orientation)
            }
        })
    }

    /**
     * Passes every key event to the base class unchanged.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }
}
