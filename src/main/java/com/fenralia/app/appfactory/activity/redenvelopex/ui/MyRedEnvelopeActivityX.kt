/*
 * Shows the user's red-envelope wallet: a balance summary that walletInfo fetches and optDetail
 * renders, and a paged list of withdrawal records that withdrawalRecord fetches and optList feeds
 * into the adapter. The balance and the withdrawal threshold are kept in fields that the cash-out
 * and rule buttons read. Both fields stay at zero until the wallet call succeeds, so cash-out
 * starts disabled. Pull-to-refresh resets page to 1 and load-more advances it. Each gesture
 * disables both refresh and load-more until the response or error handler re-enables them, so a
 * second gesture cannot start while one is in flight.
 */
package com.fenralia.app.appfactory.activity.redenvelopex.ui

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jaeger.library.StatusBarUtil
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.activity.redenvelopex.MyRedEnvelopeAdapterX
import com.fenralia.app.appfactory.activity.redenvelopex.mod.WithdrawalRecord
import com.fenralia.app.appfactory.activity.redenvelopex.view.CashOutTipPop
import com.fenralia.app.model.activity.SwipeBackFragmentActivity
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.view.XSmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.text.DecimalFormat

import org.json.JSONObject

class MyRedEnvelopeActivityX:SwipeBackFragmentActivity(), OnRefreshLoadMoreListener {

    var adapter: MyRedEnvelopeAdapterX?=null
    /**
     * 账户余额
     */
    var user_balance=0.00
    /**
     * 提现所需金额
     */
    var withdraw_need_money=0.00

    /**
     * Holds the 1-based page last requested. optList replaces the list when it is 1 and appends
     * otherwise, and it compares this value with paging.lastPage to tell whether more pages exist.
     */
    var page=1

    override fun getLayoutResID(): Int=R.layout.activity_my_red_envelopex


    override fun setRootViewBackground() {
        mRootView.setBackgroundColor(Color.parseColor("#F7F7F9"))
    }

    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<ImageView>(R.id.live_title_back).setOnClickListener {
            finish()
        }
        // Cash-out stays disabled until optDetail has filled user_balance and withdraw_need_money
        // from a successful wallet response.
        findViewById<TextView>(R.id.cashOutTv).isEnabled=false


        (findViewById<RelativeLayout>(R.id.title_view).layoutParams as ViewGroup.MarginLayoutParams).topMargin=StatusBarUtil.getStatusBarHeight(this)
        findViewById<RelativeLayout>(R.id.title_view).requestLayout()

        findViewById<XSmartRefreshLayout>(R.id.mRefreshLayout).setOnRefreshLoadMoreListener(this)
        adapter= MyRedEnvelopeAdapterX(this)
        findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager=LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter=adapter

        findViewById<TextView>(R.id.live_title_more).setOnClickListener {
            // While the threshold is still zero, for example before walletInfo has succeeded,
            // tapping the rules button does nothing.
            if (withdraw_need_money==0.00){
                return@setOnClickListener
            }
            val intent =Intent(this,CashRuleActivity::class.java)
            intent.putExtra("MONEY",withdraw_need_money.toString())
            startActivity(intent)
        }
        findViewById<TextView>(R.id.cashOutTv).setOnClickListener {
            // Navigation needs a balance strictly above the threshold. For example, with a balance
            // of 10.00 and a threshold of 10.00, the tip popup is shown instead. Request code 1000
            // is matched again in onActivityResult.
            if (user_balance>withdraw_need_money){
                val intent =Intent(this,CashOutActivity::class.java)
                intent.putExtra("USER_BALANCE",user_balance.toString())
                startActivityForResult(intent,1000)
            }else{
                val pop=CashOutTipPop(this)
                pop.showAtLocation(mRootView,Gravity.CENTER,0,0)
            }
        }

        findViewById<ImageView>(R.id.img_help).setOnClickListener {
            // ACTION_DIAL only opens the dialer with the fixed number filled in; the user must
            // still place the call.
            val intent = Intent(Intent.ACTION_DIAL)
            val data = Uri.parse("tel:" + "010-12345678")
            intent.data = data
            startActivity(intent)
        }


        //钱包信息
        walletInfo()
        //提现记录
        withdrawalRecord()
    }


    override fun onRefresh(refreshLayout: RefreshLayout) {
        page=1
        // Both gestures are switched off until onNext or onError in withdrawalRecord turns them
        // back on.
        findViewById<XSmartRefreshLayout>(R.id.mRefreshLayout).setEnableLoadMore(false)
        findViewById<XSmartRefreshLayout>(R.id.mRefreshLayout).setEnableRefresh(false)
        //提现记录
        withdrawalRecord()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // `page` is incremented before the request. On an error it is rolled back, so the
        // next load-more asks for the failed page again.
        page++
        findViewById<XSmartRefreshLayout>(R.id.mRefreshLayout).setEnableLoadMore(false)
        findViewById<XSmartRefreshLayout>(R.id.mRefreshLayout).setEnableRefresh(false)

        withdrawalRecord()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the pair 1000 and 1001 reloads. autoRefresh triggers onRefresh, which resets page
        // to 1 and reloads the records from the start.
        if (requestCode == 1000 && resultCode == 1001){
            walletInfo()
            findViewById<XSmartRefreshLayout>(R.id.mRefreshLayout).autoRefresh()
        }
    }

    /**
     * 提现记录
     */
    private fun withdrawalRecord() {
        // Asks for 20 records per page for the current user, does the network work on the IO
        // scheduler and handles the result on the main thread.
        DataInvokeUtil.getLanmeLorApi().walletRecord(UserInfo.getUserInfo(this).userid,page,20)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<JSONObject> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(t: JSONObject) {
                    // Only the refresh is finished here. Finishing load-more is left to optList,
                    // which decides whether more data remains.
                    findViewById<XSmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh()
                    findViewById<XSmartRefreshLayout>(R.id.mRefreshLayout).setEnableLoadMore(true)
                    findViewById<XSmartRefreshLayout>(R.id.mRefreshLayout).setEnableRefresh(true)
                    optList(t)
                }

                override fun onError(e: Throwable) {
                    if (page>1) page--
                    findViewById<XSmartRefreshLayout>(R.id.mRefreshLayout).setEnableLoadMore(true)
                    findViewById<XSmartRefreshLayout>(R.id.mRefreshLayout).setEnableRefresh(true)
                    findViewById<XSmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh()
                    findViewById<XSmartRefreshLayout>(R.id.mRefreshLayout).finishLoadMore()
                    // Elvis binds tighter than the comparison, so this reads as (size ?: 0) > 0. A
                    // null adapter or null data counts as empty and shows the empty view.
                    if (adapter?.data?.size?:0>0){
                        findViewById<LinearLayout>(R.id.emptyView).visibility=View.GONE
                    }else{
                        findViewById<LinearLayout>(R.id.emptyView).visibility=View.VISIBLE
                    }
                }

                override fun onComplete() {
                }
            })
    }

    private fun optList(t:JSONObject) {
        try {
            // When the response reports a false state, the list is left untouched and only the
            // load-more spinner is stopped.
            if (t.optBoolean("state")){
                val data=t.optJSONObject("data")
                if (data!=null){
                    val meta =data.optJSONArray("meta")
                    val type = object : TypeToken<List<WithdrawalRecord?>?>() {}.type
                    val result: List<WithdrawalRecord> = Gson().fromJson(meta.toString(), type)
                    // Page 1 replaces the adapter's data, which covers both the first load and a
                    // refresh. Every later page is appended.
                    if (page==1){
                        adapter?.setDataList(result)
                    }else{
                        adapter?.addDataList(result)
                    }

                    val paging =data.optJSONObject("paging")
                    if (paging!=null){

                        // Marks the end of the list when the page just loaded is the last one. For
                        // example, lastPage 3 with page 3 disables further load-more, while page 2
                        // just stops the spinner.
                        if (paging.optInt("lastPage")==page){
                            findViewById<XSmartRefreshLayout>(R.id.mRefreshLayout).finishLoadMoreWithNoMoreData()
                        }else{
                            findViewById<XSmartRefreshLayout>(R.id.mRefreshLayout).finishLoadMore()
                        }

                    }


                }
            }else{

                findViewById<XSmartRefreshLayout>(R.id.mRefreshLayout).finishLoadMore()
            }
        }catch (e:Exception){e.printStackTrace()}
        // This runs after the try block, even if parsing threw, so the empty view always matches
        // what the adapter currently holds.
        if (adapter?.data?.size?:0>0){
            findViewById<LinearLayout>(R.id.emptyView).visibility=View.GONE
        }else{
            findViewById<LinearLayout>(R.id.emptyView).visibility=View.VISIBLE
        }
    }

    /**
     * 钱包信息
     */
    private fun walletInfo() {
        DataInvokeUtil.getLanmeLorApi().walletInfo(UserInfo.getUserInfo(this).userid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<JSONObject> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(t: JSONObject) {
                   optDetail(t)
                }


                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }
            })
    }

    private fun optDetail(t:JSONObject) {
        try {
            if (t.optBoolean("state")){
                val data=t.optJSONObject("data")
                if (data!=null) {
                    // optDouble yields NaN when a key is absent. A NaN balance makes the cash-out
                    // comparison false, so the tip popup appears.
                    withdraw_need_money = data.optDouble("withdraw_need_money")
                    user_balance = data.optDouble("user_balance")

                    val total_receive = data.optString("total_receive_money")
                    val total_withdraw = data.optString("total_withdraw_money")
                    // Uses the Double's default string form, so a threshold of 10 shows as "10.0".
                    // The balance below is formatted with two decimals instead, so 12.5 shows as
                    // "12.50".
                    findViewById<TextView>(R.id.v2).text = "账户余额大于${withdraw_need_money}元可提现"
                    val df = DecimalFormat("0.00")
                    findViewById<TextView>(R.id.surplusTv).text = df.format(user_balance)
                    findViewById<TextView>(R.id.v3).text = total_withdraw
                    findViewById<TextView>(R.id.v4).text = total_receive

                    // Cash-out is enabled only when a response with state true and a data object
                    // arrives. A failed wallet call leaves the button disabled.
                    findViewById<TextView>(R.id.cashOutTv).isEnabled = true
                }

            }
        }catch (e:Exception){e.printStackTrace()}
    }

    /**
     * These overrides pair with the status-bar margin set in onCreate. Color 0 is fully
     * transparent in ARGB.
     */
    override fun getBarTextColorIsDefault(): Boolean = false

    override fun getFitSystemWindow(): Boolean = false

    override fun getStatusBarColor(): Int = 0
}
