/*
 * Shows a paged list of the current user's fans, or of the accounts they follow, chosen by the
 * "type" intent extra, and lets each row be followed or unfollowed. onCreate sets the title and
 * empty-state art, wires pull-to-refresh and load-more, and builds the adapter; onResume then
 * loads page 1, and getData either replaces or appends rows depending on pageNum. Follow and
 * unfollow take one of two paths: plain members go straight through the member attention calls,
 * while rows with an author id first get an access token through SpiderKit and then call
 * LanmeLorDetailController. Each success path rewrites the attention and mutual flags at the
 * clicked position and redraws only that row.
 */
package com.fenralia.app.appfactory.fragment.home

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.jaeger.library.StatusBarUtil
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.adaptor.MyFansAdapter
import com.fenralia.app.assembly.util.toast
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.newsmodule.utils.spider.ITokenCall
import com.fenralia.app.newsmodule.utils.spider.SpiderKit
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.view.XSmartRefreshLayout
import com.lanmelor.controler.LanmeLorDetailController
import com.lanmelor.details.MediaAuthorDetailActivity
import com.lanmelor.interfaces.ILanmeLorAttention
import com.lanmelor.model.attentionlist.FansData

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

import org.json.JSONObject

open class MyFansActivity : BaseBackActivity() {

    /**
     * Page number sent as "page", starting at 1; pull-to-refresh and onResume reset it to 1, and
     * load-more raises it before requesting, so after two load-mores page 3 is fetched and
     * appended.
     */
    var pageNum = 1
    /**
     * Created in setRecycler during onCreate, so it exists before onResume's first getData and
     * before any response callback touches mAdapter.data.
     */
    lateinit var  mAdapter: MyFansAdapter
    /**
     * 2, which is also the default when the extra is absent, means fans; any other value means
     * follows. The same value goes to the adapter and into the list request.
     */
    var type = 1

    override fun getLayoutResID(): Int {
        return R.layout.activity_my_fans
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setLightMode(this)
        // The loading view stays up until the first list response arrives and onNext calls
        // closeStateView.
        showStateView("loading",false)
        type = intent.getIntExtra("type",2)
        // Only the value 2 selects the fans wording and empty image; type 1 or type 3 both get the
        // follows wording.
        if (type==2){
            setTitle("我的粉丝")
            findViewById<ImageView>(R.id.imageView).setImageResource(R.drawable.bg_empty_fans)
            findViewById<TextView>(R.id.text_empty).text = "暂无粉丝"
        }else{
            setTitle("我的关注")
            findViewById<ImageView>(R.id.imageView).setImageResource(R.drawable.bg_empty_focus)
            findViewById<TextView>(R.id.text_empty).text = "暂无关注"
        }
        // Refresh restarts at page 1, so getData replaces the adapter data instead of appending to
        // it.
        findViewById<XSmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            pageNum = 1
           getData()
        }
        findViewById<XSmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            // Raised before the request, so getData sees pageNum above 1 and appends the returned
            // rows.
            pageNum++
            getData()
        }
        setRecycler()
    }

    private fun setRecycler() {
        mAdapter = MyFansAdapter(R.layout.item_my_fans)
        mAdapter.type = type
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        mAdapter.bindToRecyclerView(findViewById(R.id.recyclerView))
        //设置点击事件
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val metaBean = adapter.getItem(position) as FansData.MetaBean
           // Only rows with userType 2 open the author detail page, using the id and nickname from
           // authorInfo; any other user type gets a toast and no navigation.
           if (metaBean.userType==2){
                MediaAuthorDetailActivity.start(this,metaBean.authorInfo.authorId,metaBean.authorInfo.nickname)
            }else{
                toast(this,"该号为非融媒号")
            }

        }
        //设置点击事件
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val metaBean = adapter.getItem(position) as FansData.MetaBean
            // text_focus follows, while both all_focus and already_focus unfollow; any other child
            // id is ignored.
            when (view.id) {
                //关注
               R.id.text_focus -> {
                    addFocus(metaBean , position)
                }
                //取消关注
                R.id.all_focus -> {
                    cancelFocus(metaBean , position)
                }
                //取消关注
               R.id.already_focus -> {
                   cancelFocus(metaBean , position)
                }
                else -> {}
            }
        }
    }

    private fun addFocus(item : FansData.MetaBean, position: Int) {
        // An empty authorId marks a plain member, followed through memberAttention keyed by the
        // row's numeric id. A non-empty one is an author, handled through the token flow with
        // attention = false, which selects the follow call.
        if (TextUtils.isEmpty(item.authorInfo.authorId)){
            //新增互动关注
            val hashMap = HashMap<String, String>()
            val userId = UserInfo.getUserInfo(this).userid
            hashMap["attention_uid"] = userId
            hashMap["attentioned_uids"] = item.id.toString()
            DataInvokeUtil.getLanmeLorApi().memberAttention(hashMap)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<JSONObject>{
                    override fun onSubscribe(d: Disposable) {

                    }
                    override fun onNext(t: JSONObject) {
                        Log.e("wy",t.toString())
                        // A reply whose state is not true is dropped without a message and leaves
                        // the row unchanged; onError below ignores failures the same way.
                        if (!t.optBoolean("state")) return
                        // Following sets both attention and mutual to true at the index captured
                        // when the row was clicked, then redraws only that row.
                        mAdapter.data[position].setAttention(true)
                        mAdapter.data[position].setMutual(true)
                        mAdapter.notifyItemChanged(position)
                        toast(this@MyFansActivity,"关注成功")

                    }
                    override fun onError(e: Throwable) {

                    }
                    override fun onComplete() {

                    }
                })
        }else{
            //关注融媒号
            val authorId = item.authorInfo.authorId
            checkAccessToken(position,authorId,false)
        }
    }

    private fun cancelFocus(item : FansData.MetaBean, position: Int) {
        // Mirrors addFocus, but the request uses the key attentioned_uid rather than
        // attentioned_uids, and the token flow gets attention = true, which selects the unfollow
        // call.
        if (TextUtils.isEmpty(item.authorInfo.authorId)){
            //取消互动关注
            val hashMap = HashMap<String, String>()
            val userId = UserInfo.getUserInfo(this).userid
            hashMap["attention_uid"] = userId
            hashMap["attentioned_uid"] = item.id.toString()
            DataInvokeUtil.getLanmeLorApi().cancelmemberAttention(hashMap)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<JSONObject>{
                    override fun onSubscribe(d: Disposable) {

                    }
                    override fun onNext(t: JSONObject) {
                        Log.e("wy",t.toString())
                        if (!t.optBoolean("state")) return
                        // Unfollowing clears both flags together, the reverse of what addFocus
                        // sets.
                        mAdapter.data[position].setAttention(false)
                        mAdapter.data[position].setMutual(false)
                        mAdapter.notifyItemChanged(position)
                        toast(this@MyFansActivity,"取消关注成功")
                    }
                    override fun onError(e: Throwable) {

                    }
                    override fun onComplete() {

                    }
                })
        }else{
            //取消关注融媒号
            val authorId = item.authorInfo.authorId
            checkAccessToken(position,authorId,true)
        }

    }

    /**
     * Here attention means the row is currently followed: true routes to unAttention, false routes
     * to attention, and onTokenFail picks the matching failure toast.
     */
    private fun checkAccessToken(position: Int,authorId: String,attention: Boolean){
        SpiderKit.checkAccessToken(this, object : ITokenCall {
            override fun onLoginNext(userInfo: UserInfo): Boolean {
                // Returns false, after a toast, when the target author is the logged-in user's own
                // spider account, and returns true for any other author.
                if (authorId == userInfo.spider_userid) {
                    toast(
                        this@MyFansActivity,
                        "不支持用户自己关注自己"
                    )
                    return false
                }
                return true
            }

            // Nothing happens when there is no login, so the row keeps its current state.
            override fun onNoLogin() {}
            override fun onTokenSuccess(userInfo: UserInfo) {
                if (attention){
                  LanmeLorDetailController().unAttention(userInfo.access_token,
                      authorId, object : ILanmeLorAttention {
                          // hasAttention is not read; success always writes the fixed values for
                          // an unfollow at the captured position.
                          override fun updateAttention(hasAttention: Boolean) {
                              mAdapter.data[position].setAttention(false)
                              mAdapter.data[position].setMutual(false)
                              mAdapter.notifyItemChanged(position)
                              toast(
                                  this@MyFansActivity,
                                  "取消关注成功"
                              )
                          }
                          // Both error overloads show the same toast, whether or not a description
                          // is given.
                          override fun updateAttentionError() {
                              toast(this@MyFansActivity,"取消关注失败")
                          }

                          override fun updateAttentionError(description: String?) {
                              toast(this@MyFansActivity,"取消关注失败")
                          }
                      })
                }else{
                  LanmeLorDetailController().attention(userInfo.access_token,
                      authorId, object : ILanmeLorAttention {
                          // As in the unfollow branch, hasAttention is ignored and the row is
                          // always marked followed and mutual.
                          override fun updateAttention(hasAttention: Boolean) {
                              mAdapter.data[position].setAttention(true)
                              mAdapter.data[position].setMutual(true)
                              mAdapter.notifyItemChanged(position)
                              toast(
                                  this@MyFansActivity,
                                  "关注成功"
                              )
                          }
                          override fun updateAttentionError() {
                              toast(this@MyFansActivity,"关注失败")
                          }

                          override fun updateAttentionError(description: String?) {
                              toast(this@MyFansActivity,"关注失败")
                          }
                      })
                }
            }

            // The failure toast follows the requested direction: attention true means an unfollow
            // failed.
            override fun onTokenFail() {
                if (attention){
                    toast(this@MyFansActivity,"取消关注失败")
                }else{
                    toast(this@MyFansActivity,"关注失败")
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // This also runs on the first show after onCreate, and its first response clears the
        // loading view. Returning to the screen reloads the list from the first page.
        pageNum = 1
        getData()
    }

    private fun getData(){
        // Each request sends the current user's id, the list type, the page and a fixed page size
        // of 20.
        val userInfo = UserInfo.getUserInfo(this)
        val map = HashMap<String, Any>()
        map["user_id"] = userInfo.userid
        map["type"] = type
        map["page"] = pageNum
        map["perPage"] = 20
        DataInvokeUtil.getLanmeLorApi().getFansList(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<JSONObject> {
                override fun onSubscribe(d: Disposable) {
                }
                override fun onNext(body: JSONObject) {
                    closeStateView()
                    val data = Gson().fromJson(body.toString(), FansData::class.java)
                    // Both indicators are finished on every successful response, because the same
                    // method serves refresh and load-more.
                    findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    if (data.isState){
                       // A null or empty meta list on page 1 shows the empty view. On later pages
                       // it leaves the list as it was, so reaching the end keeps the rows already
                       // loaded.
                       if (data.data.meta != null && data.data.meta.size != 0){
                           findViewById<View>(R.id.emptyView).visibility = View.GONE
                           findViewById<XSmartRefreshLayout>(R.id.refreshLayout).visibility = View.VISIBLE
                           // Page 1 replaces all rows and later pages append; for example, a
                           // refresh followed by two load-mores can hold up to 60 rows.
                           if (pageNum ==1){
                               mAdapter.setNewData(data.data.meta)
                           }else{
                               mAdapter.addData(data.data.meta)
                           }
                        }else{
                           if (pageNum ==1){
                               findViewById<View>(R.id.emptyView).visibility = View.VISIBLE
                               findViewById<XSmartRefreshLayout>(R.id.refreshLayout).visibility = View.GONE
                           }
                        }
                    }else{
                        // A false state shows the server message and swaps in the empty view,
                        // hiding any rows already loaded.
                        ToastUtil.show(this@MyFansActivity, data.message)
                        findViewById<View>(R.id.emptyView).visibility = View.VISIBLE
                        findViewById<XSmartRefreshLayout>(R.id.refreshLayout).visibility = View.GONE
                    }
                }

                // A failed request toasts the throwable's message and shows the empty view in
                // place of the list.
                override fun onError(e: Throwable) {
                    ToastUtil.show(this@MyFansActivity, e.message)
                    findViewById<View>(R.id.emptyView).visibility = View.VISIBLE
                    findViewById<XSmartRefreshLayout>(R.id.refreshLayout).visibility = View.GONE
                }
                override fun onComplete() {
                }
            })
    }

    /**
     * Only delegates to the default key handling.
     */
    override fun onKeyDown(i: Int, keyEvent: KeyEvent?): Boolean {
        return super.onKeyDown(i, keyEvent)
    }
}
