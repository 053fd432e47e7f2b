/*
 * Decides whether an article's paid content is shown or a purchase prompt is offered, and wires up
 * the prompt's buttons. judgeShowPayView starts two asynchronous checks: the purchase status from
 * PayDataInvokeUtils and the member flag from MemberUtils. A background thread waits on a
 * two-count latch until both have reported, then switches to the UI thread. If the goods are
 * already bought, getPaidContent fetches the content and showPaidView swaps the pay views for the
 * paid views; otherwise showPayView fills the price texts in the host's Others views. status and
 * isMember are written by those callbacks and read only after the latch opens.
 */
package com.fenralia.app.newsmodule.pay

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.TextView

import beecloudpaysdk.utils.net.OkHttpCallBack
import beecloudpaysdk.utils.net.PayDataInvokeUtils

import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.MemberActivity
import com.fenralia.app.newsmodule.utils.AppfacBuyEnableUtils
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.user.model.UserInfo

import java.util.concurrent.CountDownLatch

import org.json.JSONException
import org.json.JSONObject

class NormalPayUtil @JvmOverloads constructor(var activity: Activity,
                         var catalogItem: CatalogItem,
                         private var others: Others,
                         private var paidListener: PaidContentListener,
                         private var isAudio: Boolean = false,
                         private var payContentResultRefreshListener: PayContentResultRefreshListener? = null
) {


    /**
     * Set by judgeShowPayView. showPayView, sourceJSONString, getUserPermission and getPaidContent
     * all read it, so judgeShowPayView must run before any of them.
     */
    private lateinit var articleItem: ArticleItem


    /**
     * Replaced on each judgeShowPayView call; the callbacks count down whichever latch this field
     * holds when they fire.
     */
    var latch: CountDownLatch? = null


    fun judgeShowPayView(articleItem: ArticleItem) {
        AppfacBuyEnableUtils.refresh(activity, false)
        this.articleItem = articleItem
        // Wait for both the purchase status and the member info before choosing a view
        latch = CountDownLatch(2)
        // Blocks a plain worker thread rather than the UI thread until both counts have dropped.
        Thread {
            latch?.await()
            activity.runOnUiThread {
                if (status) {
                    getPaidContent()
                } else {
                    showPayView()
                }
            }
        }.start()
        // Runs after the latch and the waiting thread exist, so counts from fast callbacks are not
        // lost.
        getUserPermission()
    }

    private fun showPayView() {
        val amount: String
        // The VIP price is turned into a string before formatting, for example 3 becomes "3",
        // while the normal price passes articleItem.price directly.
        val vipPrice = "${articleItem.vip_price}"
        if (!isAudio) {
            amount = activity.getString(R.string.pay_amount)
        } else {
            amount = activity.getString(R.string.audio_pay_amount)
        }
        Log.d(TAG, "price ："+articleItem.price +" ****** vipPrice:"+articleItem.vip_price+" **** showVip:"+articleItem.is_vip_price)
        // There are three cases. With no VIP price, only the normal button shows. A member with a
        // VIP price sees the normal button carrying the VIP amount. A non-member sees the normal
        // price plus a separate VIP offer button.
        if (!articleItem.is_vip_price) {
            others.openView().text = amount.format(articleItem.price)
            others.openView().visibility = View.VISIBLE
            others.getVipPayView().visibility = View.GONE
        } else {
            if (isMember) {
                others.openView().visibility = View.VISIBLE
                others.getVipPayView().visibility = View.GONE
                others.openView().text = amount.format(vipPrice)
            } else {
                others.getVipPayView().text = activity.getString(R.string.vip_pay_amount).format(vipPrice)
                others.openView().text = amount.format(articleItem.price)
                others.openView().visibility = View.VISIBLE
                others.getVipPayView().visibility = View.VISIBLE
            }
        }
        others.payView()?.let {
            it.forEach { view ->
                view.visibility = View.VISIBLE
            }
        }
        others.paidView()?.let {
            it.forEach { view ->
                view.visibility = View.GONE
            }
        }
        // The purchase click carries the source JSON, and a successful buy refetches the content.
        // The last argument requests VIP pricing only when the user is a member and the article
        // has a VIP price.
        others.openView().setOnClickListener(GoldCoinPayClickListener(
                articleItem,
                sourceJSONString(),
                object : BuyStatusListener {
                    override fun onBuySuccess(): Boolean {
                        getPaidContent()
                        return true
                    }

                    override fun onBuyFail() {
                    }
                },
                isMember && articleItem.is_vip_price))
        // When logged in, the VIP button opens MemberActivity for a result; otherwise it starts
        // login.
        others.getVipPayView().setOnClickListener {
            val userInfo = UserInfo.getUserInfo(it?.context)
            if (userInfo.isLogin) {
                activity.startActivityForResult(Intent(activity, MemberActivity::class.java), 12135)
            } else {
                LoginUtils.invokeLogin(it?.context)
            }
        }
    }

    /**
     * Builds the source string for the pay flow from a meta object of article fields, a category
     * chosen by catalog_type ("7" gives morefun, "36" gives tipOff, anything else gives article)
     * and the host's operation string. A JSONException is only printed, so later keys may be
     * absent.
     */
    private fun sourceJSONString(): String {
        val ret = JSONObject()
        try {
            val meta = JSONObject()
            meta.put("type", articleItem.type)
            meta.put("title", articleItem.title)
            meta.put("summary", articleItem.summary)
            meta.put("url", articleItem.url)
            meta.put("logo", articleItem.logo)
            meta.put("id", articleItem.id)

            when {
                catalogItem.catalog_type == "7" -> ret.put("category", "morefun")
                catalogItem.catalog_type == "36" -> ret.put("category", "tipOff")
                else -> ret.put("category", "article")
            }
            ret.put("meta", meta)
            ret.put("operation", others.operation())
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ret.toString()
    }

    /**
     * For a logged-in user, each check counts the latch down once: the purchase request in finally
     * or onFailed, and the member observer on its first change, after which it unregisters itself.
     * status becomes true only when code is 10000 and the data reports the goods as bought.
     */
    private fun getUserPermission() {
        val userInfo = UserInfo.getUserInfo(activity)
        Log.d(TAG, "userInfo.isLogin is ${userInfo.isLogin}")
        if (userInfo.isLogin) {
            PayDataInvokeUtils.userGainAccess("android", articleItem.goodsID, activity.getString(R.string.tenantid), userInfo.userid, object : OkHttpCallBack() {
                override fun onSuccess(obj: Any?) {
                    try {
                        val jsonObject = JSONObject("$obj")
                        Log.e(TAG, "onSuccess obj ==  $obj")
                        if (jsonObject.optInt("code") == 10000) {
                            goodsInfo = GoodsInfo.getGoodsInfo(jsonObject.optJSONObject("data").toString())
                            status = goodsInfo?.isStatus!!
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    } finally {
                        Log.d(TAG, "finally ")
                        latch?.countDown()
                        Log.d(TAG, "finally latch?.countDown() ")
                    }
                }

                override fun onFailed(obj: Any?) {
                    Log.e(TAG, "onFailed obj $obj")
                    latch?.countDown()
                    Log.d(TAG, "onFailed latch?.countDown() ")
                }
            })

            // The observer is registered before refreshMemberInfo is called, so the refreshed
            // value reaches it.
            memberUtils = MemberUtils.getInstance(userInfo.userid)
            memberUtils?.registerMemberInfoObserver(object : MemberUtils.MemberInfoObserver {
                override fun onChanged(memberInfo: MemberInfo?) {
                    isMember = memberInfo!!.is_vip
                    latch?.countDown()
                    memberUtils?.unregisterMemberInfoObserver(this)
                    Log.d(TAG, "memberUtils latch?.countDown()")

                }
            })
            MemberUtils.refreshMemberInfo()
        } else {
            // A logged-out user releases both counts at once, so status and isMember stay false
            // and the pay view is shown.
            latch?.countDown()
            latch?.countDown()
        }
    }

    /**
     * Public, so a host can switch to the paid state directly. It passes true to
     * AppfacBuyEnableUtils.refresh, where judgeShowPayView passes false.
     */
    fun showPaidView() {
        AppfacBuyEnableUtils.refresh(activity, true)
        others.payView()?.let {
            it.forEach { view ->
                view.visibility = View.GONE
            }
        }
        others.paidView()?.let {
            it.forEach { view ->
                view.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Requests the content using the article id, goods id, user id and cps_id. Paid views are
     * shown only on a true result, but the refresh listener receives the returned metas either
     * way.
     */
    private fun getPaidContent() {
        PayHttpUtil.getPayArticleContent("${articleItem.id}", articleItem.goodsID, UserInfo.getUserInfo(activity).userid, articleItem.cps_id, paidListener, object : PaidResult {
            override fun onResult(result: Boolean, buyResultArticleIte: PaidMetas) {
                if (result) {
                    showPaidView()
                }
                payContentResultRefreshListener?.refreshNewPayResultContent(buyResultArticleIte)
            }
        })
    }

    /**
     * Supplied by the host screen: the two price buttons, the view lists toggled between the
     * unpaid and paid states (a null list is skipped), and the operation value written into the
     * source JSON.
     */
    interface Others {
        fun openView(): TextView
        fun getVipPayView(): TextView
        fun payView(): List<View>?
        fun paidView(): List<View>?
        fun operation(): String
    }

    var goodsInfo: GoodsInfo? = null
    var memberUtils: MemberUtils? = null
    /**
     * Written on the network callback thread and read on the UI thread after the latch opens.
     */
    var status = false
    val TAG = "NormalPayUtil"
    var isMember: Boolean = false
}
