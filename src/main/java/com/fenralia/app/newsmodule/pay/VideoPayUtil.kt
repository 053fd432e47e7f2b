/*
 * Decides whether a video article plays as bought content or behind a pay prompt on the player,
 * and drives the purchase flow. judgeShowPayView stores the article, then waits on a two-count
 * latch fed by an access check and a membership lookup. Once the latch opens, it chooses on the UI
 * thread between fetching paid content and showing the price layout. The fields status, goodsInfo
 * and isMember are written by those callbacks and read after the latch opens. A successful content
 * fetch ends in showPaidView, which hides the pay layout.
 */
package com.fenralia.app.newsmodule.pay

import android.app.Activity
import android.content.Intent
import android.util.Log

import beecloudpaysdk.utils.net.OkHttpCallBack
import beecloudpaysdk.utils.net.PayDataInvokeUtils

import com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer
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

class VideoPayUtil(var activity: Activity, var catalogItem: CatalogItem? , var player: VideoPlayer, private var paidListener: PaidContentListener){

    /**
     * Assigned only in judgeShowPayView; the private methods that read it must run after that
     * call, or lateinit access throws.
     */
    private lateinit var articleItem: ArticleItem
    var goodsInfo: GoodsInfo? = null
    /**
     * Stays at its previous value when the user is logged out or the access request fails, since
     * those paths never write it.
     */
    var status = false
    val TAG = "VideoPayUtil"
    var isMember = false

    //会员实例
    var memberUtils: MemberUtils? = null

    private fun showPayView(){
        Log.d(TAG,"price ："+articleItem.price+" ****** vipPrice:${articleItem.vip_price} **** showVip:${articleItem.is_vip_price}")
        // No VIP price shows the normal price; a member sees only vip_price; a non-member is shown
        // both prices.
        if (!articleItem.is_vip_price){
            player.showPayAmountLayout(true,articleItem.price,articleItem.pay_tips)
        }else{
            if(isMember){
                player.showPayAmountLayout(true,articleItem.vip_price,articleItem.pay_tips)
            }else{
                player.showPayAmountLayout(true,articleItem.price,articleItem.vip_price,articleItem.pay_tips);
            }
        }

        val sourceJsonStr = sourceJSONString()

        val buyStatusListener = object : BuyStatusListener{
                override fun onBuySuccess(): Boolean {
                    getPaidContent()
                    return true
                }

                override fun onBuyFail() {

                }

            }

        // The flag is true only for a member on an article with is_vip_price; a non-member always
        // passes false.
        player.setPayAmountClickListener(GoldCoinPayClickListener(articleItem, sourceJsonStr, buyStatusListener,  if (isMember) articleItem.is_vip_price else false))
        player.setVipPayAmountClickListener {
            val userInfo = UserInfo.getUserInfo(it?.context)
            if (userInfo.isLogin){
                val intent = Intent(activity, MemberActivity::class.java)
                // Logged-in users open MemberActivity with request code 12135; this class does not
                // handle the result.
                activity.startActivityForResult(intent, 12135)
            }else{
                LoginUtils.invokeLogin(it?.context)
            }

        }
    }

    private fun sourceJSONString():String{
            val source = JSONObject()
            try {
                val meta = JSONObject()
                meta.put("type",articleItem.type)
                meta.put("title",articleItem.title)
                meta.put("summary",articleItem.summary)
                meta.put("url",articleItem.url)
                meta.put("logo",articleItem.logo)
                meta.put("id",articleItem.id)
                // "7" gives morefun, "36" gives tipOff, and any other value, or a null
                // catalogItem, gives article.
                if (catalogItem?.catalog_type == "7"){
                    source.put("category","morefun")
                }else if (catalogItem?.catalog_type == "36"){
                    source.put("category", "tipOff")
                }else{
                    source.put("category", "article")
                }
                source.put("meta",meta)
                source.put("operation",activity.getString(R.string.pay_buy_video))
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // If a put throws, the partly filled object is still returned.
            return source.toString()
    }


    fun showPaidView(){
        AppfacBuyEnableUtils.refresh(activity,true)
        player.showPayAmountLayout(false,null,"")
    }

    var latch: CountDownLatch? = null

    fun judgeShowPayView(articleItem: ArticleItem){
        this.articleItem = articleItem

        AppfacBuyEnableUtils.refresh(activity,false)

        // One count comes from the access request and one from the first membership update. The
        // waiter continues only after both, and the latch makes the status and isMember writes
        // made before countDown visible to it.
        latch = CountDownLatch(2)
        Thread(Runnable {
            latch?.await()
            Log.d(TAG,"CountDownLatch 未等待"+latch?.count)
            activity?.runOnUiThread (Runnable {
                Log.d(TAG,"runOnUiThread "+latch?.count)
                Log.d(TAG,"runOnUiThread 价格"+goodsInfo?.goods?.android?.vip_price)
                Log.d(TAG,"runOnUiThread 原始数据"+goodsInfo?.originData)
                if (status){
                    getPaidContent()
                }else{
                    showPayView()
                }
            })
        }).start()



        getUserPermission()
    }

    private fun getUserPermission(){
        val userInfo = UserInfo.getUserInfo(activity)
        if (!userInfo.isLogin){
           // Nothing to look up for a logged-out user, so both counts are released at once; the
           // pay view then shows unless status is still true from an earlier call.
           latch?.countDown()
           latch?.countDown()
            return
        }

        PayDataInvokeUtils.userGainAccess("android",
            articleItem.goodsID,
            activity.getString(R.string.tenantid),
            userInfo.userid,object : OkHttpCallBack(){
                override fun onSuccess(obj: Any?) {
                    try {
                        val objJSON = JSONObject(obj.toString())
                        // Only code 10000 counts as success; any other code forces status to
                        // false.
                        if (objJSON.optInt("code") == 10000){
                            val data = objJSON.optJSONObject("data")
                            if (data != null){
                                status = data.optBoolean("status")
                            }
                            goodsInfo = GoodsInfo.getGoodsInfo(objJSON.optJSONObject("data").toString())
                            // Overrides the status read from data just above with the parsed
                            // GoodsInfo value.
                            status = goodsInfo?.isStatus!!
                        }else{
                            status = false
                        }
                    }catch (e:Exception){
                        e.printStackTrace()
                    }finally {
                        // In finally so a parse error still releases the waiting thread.
                        latch?.countDown()
                    }
                }

                override fun onFailed(obj: Any?) {
                    latch?.countDown()
                    Log.e(TAG,"onFailed obj "+obj)
                }
            })

        //会员逻辑
         memberUtils = MemberUtils.getInstance(userInfo.userid)
         memberUtils?.let {
               it.registerMemberInfoObserver(object : MemberUtils.MemberInfoObserver{
                   override fun onChanged(memberInfo: MemberInfo?) {
                       // Only the first update is used: the observer counts down once and
                       // unregisters itself, so later updates do not change isMember.
                       isMember = memberInfo!!.is_vip
                       latch?.countDown()
                       memberUtils?.unregisterMemberInfoObserver(this)
                       Log.d(TAG,"memberUtils latch?.countDown()")
                   }
               })
           }

          // Requests the membership update that the observer registered above waits for.
          MemberUtils.refreshMemberInfo()
    }

    private fun getPaidContent(){
        PayHttpUtil.getPayArticleContent(
            articleItem.id.toString(),
            articleItem.goodsID,
            UserInfo.getUserInfo(activity).userid,
            articleItem.cps_id,
            paidListener,
            object : PaidResult {
                override fun onResult(result: Boolean, buyResultArticleIte: PaidMetas) {
                    // A false result leaves the pay layout shown.
                    if (result){
                        showPaidView()
                    }
                }
            })
    }
}
