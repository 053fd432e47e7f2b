package com.gardavia

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.gardavia.bean.ListData
import com.gardavia.socket.LiveWSS
import com.mcloud.smart.tablayout.SmartTabLayout
import com.mcloud.smart.tablayout.SmartTabLayout.Tab
import com.fenralia.app.assembly.util.load
import com.fenralia.app.controller.live.OnLookBackTimeStampChangedListener
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.HandleDataCollectActivity
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter
import com.fenralia.app.newsmodule.activity.microlive.MicroLiveTableAdaptor
import com.fenralia.app.newsmodule.fragment.baoliao.api.CMCAppApi
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.newsmodule.utils.spider.IAttentionCall
import com.fenralia.app.newsmodule.utils.spider.SpiderKit
import com.fenralia.app.newsmodule.view.CommentPopupWindow
import com.fenralia.app.newsmodule.view.FollowTextView
import com.fenralia.app.quanzi.model.Read
import com.fenralia.app.user.model.UserInfo
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HeBeiXMLDetailActivity : HandleDataCollectActivity(),
    BaseRecyclerAdapter.ItemClickListener,
    OnLookBackTimeStampChangedListener,
    LiveWSS.OnSocketMessageListener,
    CommentPopupWindow.OnCommentPublishListener {

    private var articleData: ListData? = null
    private var catalogItem: CatalogItem? = null
    private var fragmentIntroduce: HeBeiMicroImageTextDetailFragment? = null
    private var liveFragment: HeBeiLiveFragment? = null
    private var imCommentFragment: HeBeiCommentFragment? = null
    var data: ListData? = null
        private set

    val fragmentList = ArrayList<Fragment>()
    var microType: String? = null
        private set
    private var microTabAdaptor: MicroLiveTableAdaptor? = null
    var commentFlag: Int? = null
    var bottomLayout:LinearLayout?=null
        private set
    var position = 0
        private set
    private var articleID: String? = null


    /**
     * 底部布局
     */
    private fun inflateVsFooterNor() {
        val stub = findViewById<ViewStub>(R.id.vsFooterNor)
        stub?.inflate()
        (findViewById<View>(R.id.authoricon) as ImageView).load(articleData?.userPic)
        findViewById<TextView>(R.id.authorName).text = articleData?.userNick

        //如果虚拟浏览量不启用
        try {
            val appCustomParams: JSONObject =
                JSONObject(articleData?.appCustomParams?:"")
            val isVirtualHitCountFlag = appCustomParams.optJSONObject("virtualHitCountSetting")
            // Only an explicit false hides the view count. A missing virtualHitCountSetting object
            // or a missing flag leaves it visible, because the flag defaults to true.
            if (isVirtualHitCountFlag != null && !isVirtualHitCountFlag!!.optBoolean("virtualHitCountFlag", true)) {
                findViewById<TextView>(R.id.lookNum).visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        //获取浏览量
        CMCAppApi.getCmcAppApi(this).sysreadStatisticsCMS(
            articleData?.articleId.toString(), "1"
        ).enqueue(object : Callback<Read?> {
            override fun onResponse(call: Call<Read?>, response: Response<Read?>) {
                val read = response.body()
                // A null body, null data or empty reads_format leaves lookNum unchanged. A failed
                // request does the same.
                if (!TextUtils.isEmpty(read?.data?.reads_format)) {
                    findViewById<TextView>(R.id.lookNum).text =
                        read?.data?.reads_format + "人次观看"
                }
            }

            override fun onFailure(call: Call<Read?>, t: Throwable) {
                t.localizedMessage
            }
        })

        //关注按钮
        val ivGuanzhu =findViewById<FollowTextView>(R.id.iv_guanzhu)

        ivGuanzhu.style = 2
        // When authorId is null or 0, this block adds no follow status check and no click handler.
        if (articleData?.authorId != null && articleData?.authorId != 0L) {
            SpiderKit.getAttentionStatus(
                this@HeBeiXMLDetailActivity,
                articleData?.authorId.toString(),
                object : IAttentionCall {
                    override fun onAttentionResult(attention: Boolean) {
                        // The follow button is made visible only once a status or follow result
                        // arrives. On failure its visibility is left unchanged.
                        ivGuanzhu.visibility = View.VISIBLE
                        ivGuanzhu.isSelected = attention
                    }

                    override fun onAttentionFail() {}
                }
            )

            ivGuanzhu.setOnClickListener(View.OnClickListener {
                SpiderKit.attention(
                    this@HeBeiXMLDetailActivity,
                    articleData?.authorId.toString(),
                    articleData?.author.toString(), object : IAttentionCall {
                        override fun onAttentionResult(attention: Boolean) {

                            ivGuanzhu.visibility=View.VISIBLE



                            ivGuanzhu.isSelected = attention
                        }

                        override fun onAttentionFail() {}
                    })
            })
        }

    }


    /**
     * tab基础
     * 1.初始化已经添加的fragment
     * 2.初始化tab点击事件
     * 3.初始化页面滑动事件
     */
    private fun initTabBase() {
        // The list is cleared so that a repeat call does not append duplicate fragments.
        fragmentList.clear()

        // When microType is "1" there is no intro page, so every later page shifts one index down.
        if (microType != "1") {
            initFragmentIntroduce()
            fragmentList.add(fragmentIntroduce!!)
        }

        //评论
        imCommentFragment = HeBeiCommentFragment()

        val args = Bundle()
        // A null articleId makes toString() return the text "null". That text is caught here and
        // replaced with articleItem's id.
        var articleId = articleData?.articleId.toString()
        if (articleId == "null") {
            articleId = articleItem.id.toString() + ""
        }
        args.putString(
            "ARTICLE_ID",
            articleId
        ) // 文章ID
        args.putParcelable("c", catalogItem)
        articleID = articleId


        // commentFlag goes both to the comment fragment's arguments and to the activity field.
        if (articleData != null && articleData!!.commentFlag !== null) {
            args.putInt("CommentFlag", articleData!!.commentFlag!!.toInt())
            commentFlag = articleData!!.commentFlag!!.toInt()
        }

        //直播tips
        if (articleData != null && articleData!!.liveNotice != null) {
            args.putString("LiveNotice", articleData!!.liveNotice)
        }

        imCommentFragment?.arguments = args

        initLiveFragment()
        // Live comes before comment here. The titles added below must follow the same order as
        // fragmentList.
        fragmentList.add(liveFragment!!)
        fragmentList.add(imCommentFragment!!)


        //推荐
        val fragmentRecommed = HeBeiRecommedFragment()
        val bundleRecommed = Bundle()
        bundleRecommed.putString("articleItemID", articleData?.articleId.toString())
        if (articleItem != null) {
            bundleRecommed.putInt("catalogID", articleItem!!.catalogId)
        }
        fragmentRecommed.arguments = bundleRecommed
        fragmentList.add(fragmentRecommed)


        microTabAdaptor = MicroLiveTableAdaptor(supportFragmentManager, fragmentList)
        microTabAdaptor?.apply {
            // Each title is keyed by the current map size, so titles get keys 0, 1, 2... in
            // insertion order. With microType "1": 0 = 图文直播, 1 = comment, 2 = 推荐. Otherwise the
            // intro title takes key 0 and the rest shift by one.
            if (microType != "1") microTabAdaptor?.titile?.put(
                titile.size(),
                resources.getString(R.string.jianjie)
            )
            microTabAdaptor?.titile?.put(titile.size(), "图文直播")
            microTabAdaptor?.titile?.put(
                titile.size(),
                resources.getString(R.string.micro_comment)
            )
            microTabAdaptor?.titile?.put(titile.size(), "推荐")

        }



        // The limit equals the page count, so every page stays alive. With four pages, up to four
        // pages are kept on each side of the current one.
        findViewById<ViewPager>(R.id.xmFooterNorPager).offscreenPageLimit = fragmentList.size

        findViewById<ViewPager>(R.id.xmFooterNorPager).adapter = microTabAdaptor
        findViewById<SmartTabLayout>(R.id.xmFooterNorTab).setupWithViewPager(
            findViewById(
                R.id.xmFooterNorPager
            )
        )
        if (microType != "1") {
            //权限设置
            if (UserInfo.isLogin(this@HeBeiXMLDetailActivity)) {
                // The publish button is shown only for a logged-in user whose livePermission is
                // exactly 1.
                if (UserInfo.getUserInfo(this@HeBeiXMLDetailActivity).livePermission == 1) {
                    findViewById<ImageView>(R.id.publishArticle).visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(R.id.publishArticle).visibility = View.GONE
                }
            } else {
                findViewById<ImageView>(R.id.publishArticle).visibility = View.GONE
            }
        }

        // This must run after setupWithViewPager, because tabs from getTabAt exist only once the
        // layout is bound to the pager.
        setTabStyle(fragmentList)

        findViewById<ImageView>(R.id.publishArticle).setOnClickListener {
            // The login check is repeated on click, since login state can change after the button
            // was shown.
            if (UserInfo.isLogin(this@HeBeiXMLDetailActivity)) {
                val intent = Intent()
                intent.putExtra(
                    "CATALOG_ID",
                    articleData?.catalogId.toString()
                )
                intent.putExtra(
                    "ARTICLE_ID",
                    articleData?.articleId.toString()
                )

                intent.setClass(
                    this@HeBeiXMLDetailActivity,
                    MicroLivePublishImgTextActivity::class.java
                )
                startActivity(intent)
            } else {
                LoginUtils.invokeLogin(this@HeBeiXMLDetailActivity)
            }
        }
        findViewById<ViewPager>(R.id.xmFooterNorPager).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageSelected(position: Int) {
                // The pager position indexes fragmentList directly, so both must stay in the same
                // order.
                val fragment: androidx.fragment.app.Fragment = fragmentList.get(position)
                // The publish button only appears on the live page, and only under the same
                // permission rule as above.
                if (fragment is HeBeiLiveFragment) {
                    //权限设置
                    if (UserInfo.isLogin(this@HeBeiXMLDetailActivity)) {
                        if (UserInfo.getUserInfo(this@HeBeiXMLDetailActivity).livePermission == 1) {
                            findViewById<ImageView>(R.id.publishArticle).visibility = View.VISIBLE
                        } else {
                            findViewById<ImageView>(R.id.publishArticle).visibility = View.GONE
                        }
                    } else {
                        findViewById<ImageView>(R.id.publishArticle).visibility = View.GONE
                    }


                } else {
                    findViewById<ImageView>(R.id.publishArticle).visibility = View.GONE
                }
                // The bottom layout is hidden only on the recommend page.
                if (fragment is HeBeiRecommedFragment) {
                    bottomLayout?.setVisibility(View.GONE)
                }else{
                    bottomLayout?.setVisibility(View.VISIBLE)
                }
            }
        })
    }


    /**
     * Each tab gets the hebei_tab custom view. Tab 0 starts styled as selected with the downward
     * sort icon, and isUp is reset to false.
     */
    private fun setTabStyle(fragment: ArrayList<Fragment>) {
        for (i in 0 until fragment.size) {
            val tab: Tab? = findViewById<SmartTabLayout>(R.id.xmFooterNorTab).getTabAt(i)
            tab?.setCustomView(R.layout.hebei_tab)
            val ttvv: TextView? = tab?.getCustomView()?.findViewById(R.id.ttvv)
            val iv: ImageView? = tab?.getCustomView()?.findViewById(R.id.iv)
            ttvv?.text = microTabAdaptor?.getPageTitle(i)
            ttvv?.textSize = 16f
            if (i == 0) {
                ttvv?.setTextColor(ContextCompat.getColor(this, R.color.yl_red))
                ttvv?.setTypeface(null, Typeface.BOLD)
                iv?.setImageResource(R.drawable.hebei_paixu_down)
                isUp = false
            } else {
                iv?.setImageResource(0)
            }
        }

        findViewById<SmartTabLayout>(R.id.xmFooterNorTab).setOnTabSelectedListener(object :
            SmartTabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: Tab?) {
                val ttvv: TextView? = tab?.getCustomView()?.findViewById(R.id.ttvv)
                ttvv?.textSize = 16f
                ttvv?.setTextColor(ContextCompat.getColor(this@HeBeiXMLDetailActivity, R.color.yl_red))
                ttvv?.setTypeface(null, Typeface.BOLD)
                tab?.let {
                    val position = it.position

                    findViewById<ViewPager>(R.id.xmFooterNorPager).currentItem = position

                    // Position 1 is the tab with the sort icon. That is the live page when the
                    // intro tab exists, and the comment page when microType is "1".
                    if (position == 1) {
                        isUp = false
                        val iv: ImageView? = tab?.customView?.findViewById(R.id.iv)
                        iv?.setImageResource(R.drawable.hebei_paixu_down)
                    }
                }
            }

            // Restores the normal style. On tab 1 it swaps in the neutral sort icon.
            override fun onTabUnselected(tab: Tab?) {
                val ttvv: TextView? = tab?.customView?.findViewById(R.id.ttvv)
                ttvv?.textSize = 16f
                ttvv?.setTextColor(ContextCompat.getColor(this@HeBeiXMLDetailActivity, R.color.yl_272121))
                ttvv?.setTypeface(null, Typeface.NORMAL)
                tab?.let {
                    val position = it.position

                    findViewById<ViewPager>(R.id.xmFooterNorPager).currentItem = position
                    if (position == 1) {
                        val iv: ImageView? = tab?.customView?.findViewById(R.id.iv)
                        iv?.setImageResource(R.drawable.hebei_paixu)
                    }
                }
            }

            override fun onTabReselected(tab: Tab?) {


                tab?.let {
                    val position = it.position
                    // Reselecting tab 1 flips isUp and its icon, then calls changeOrder(). Each
                    // repeat tap toggles between the down and up icons.
                    if (position == 1) {
                        val iv: ImageView? = tab?.customView?.findViewById(R.id.iv)
                        if (isUp) {
                            iv?.setImageResource(R.drawable.hebei_paixu_down)
                            isUp = false
                        } else {
                            iv?.setImageResource(R.drawable.hebei_paixu_up)
                            isUp = true
                        }
                        changeOrder()
                    }
                }
            }
        })
    }

    /**
     * Tracks the sort direction shown on tab 1. It is reset to false whenever tabs are styled or
     * tab 1 is selected again after leaving it.
     */
    var isUp = false

}
