/*
 * Shows the detail page of one work order, looked up by the "orderid" intent extra. onCreate reads
 * the extras, sets the title, sizes the custom title bar, shows the loading state and calls
 * getDetail. getDetail requests the order on an IO thread and handles the JSON on the main thread.
 * The first record fills the text views, and can also reveal an inspection-info block and a grid
 * of attachments. Tapping an attachment packs the whole attachment list into an ArticleItem and
 * hands it to NewsItemClickUtils.
 */
package com.dralania.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jaeger.library.StatusBarUtil
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.assembly.util.load
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.GridSpacingItemDecoration
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.dralania.model.DoListMod
import com.qmuiteam.qmui.kotlin.dip

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_politics_detail.*

import org.json.JSONArray
import org.json.JSONObject

/**
 * Overrides the base activity's hooks so the page draws its own title bar under a transparent
 * status bar, with content from activity_politics_detail.
 */
class PoliticsDetailActivity : BaseBackActivity() {
    override fun showTitleBar(): Boolean {
        return false
    }

    override fun getFitSystemWindow(): Boolean {
        return false
    }

    override fun getStatusBarColor(): Int {
        return 0
    }

    override fun getBarTextColorIsDefault(): Boolean {
        return false
    }

    /**
     * Replaces the base status bar colouring with the library's dark-mode and transparent-window
     * calls, so getStatusBarColor's 0 is not what the user sees.
     */
    override fun refreshStatusBarColor() {
        StatusBarUtil.setDarkMode(this)
        StatusBarUtil.setTransparentForWindow(this)
    }

    override fun getLayoutResID(): Int {
        return R.layout.activity_politics_detail
    }

    var type = 1
    /**
     * Read from the "orderid" extra in onCreate and passed unchanged to polityDetail; it is null
     * when the extra is absent.
     */
    var orderid: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        orderid = intent.getStringExtra("orderid")
        // Each of the five known "type" values selects a fixed detail title; any other value, or
        // no extra at all, leaves the title text as laid out.
        intent?.getStringExtra("type")?.let {
            when (it) {
                "投诉工单" -> {
                    tv_politics_detail_title.text = "投诉详情"
                }
                "咨询工单" -> {
                    tv_politics_detail_title.text = "资讯详情"
                }
                "求助工单" -> {
                    tv_politics_detail_title.text = "求助详情"
                }
                "意见建议工单" -> {
                    tv_politics_detail_title.text = "建议详情"
                }
                "举报工单" -> {
                    tv_politics_detail_title.text = "举报详情"
                }
            }
        }
        // The window is drawn under the status bar, so the title bar's height is the status bar's
        // height plus 44dp; e.g. a 72px status bar at density 3 gives 72 + 132 = 204px.
        titleLayout.let {
            val params = it.layoutParams
            params.height = StatusBarUtil.getStatusBarHeight(this) + dip(44)
            titleLayout.layoutParams = params
        }
        backView.setOnClickListener {
            finish()
        }
        // Bound here, before the first showStateView call that follows.
        loadingView = findViewById(R.id.mLoadingView)
        // The loading view stays up until onNext chooses content or no-content, or onError shows
        // no-content.
        showStateView("loading", false)
        // Called once per onCreate; neither error path retries the request.
        getDetail()
    }

    @SuppressLint("SetTextI18n")
    fun getDetail() {
        // Work runs on the IO scheduler and results arrive on the main thread, which is why onNext
        // and onError can set views directly.
        DataInvokeUtil.lanmeLorApi.polityDetail(orderid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<JSONObject> {
                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: JSONObject) {
                    // Only a true "state" flag with a non-empty "data" array fills the page, and
                    // only the first element is shown. A false flag or an empty array shows the
                    // no-content view.
                    if (t.optBoolean("state")) {
                        t.optJSONArray("data")?.let { array->
                            if (array.length()>0){
                                array.optJSONObject(0)?.let {item->
                                    TitleTv.text = item.optString("Title")
                                    SourceInfoTv.text = item.optString("SourceInfo")
                                    BusinessClassifyTv.text = item.optString("BusinessClassify")
                                    StateNameTv.text = item.optString("StateName")
                                    // The order number gets a "NO." prefix; e.g. OrderID 123
                                    // displays as "NO.123". AddTime is written to two views.
                                    OrderIDTv.text = "NO."+item.optString("OrderID")
                                    AddTimeTv.text = item.optString("AddTime")
                                    AddTime2Tv.text = item.optString("AddTime")
                                    ContentTv.text = item.optString("Content")
                                    // The inspection block is revealed only when the key exists
                                    // and its string is non-empty. Otherwise its visibility stays
                                    // as laid out.
                                    if (item.has("JianChaInfo")) {
                                        val tmep = item.optString("JianChaInfo")
                                        if (!TextUtils.isEmpty(tmep)){
                                            JianChaInfoTv.text = tmep
                                            JianChaInfoLayout.visibility = View.VISIBLE
                                        }
                                    }
                                    // The attachment grid appears only for a non-empty "dolist".
                                    // Each entry supplies a "deptname" and a "FilePath", and the
                                    // adapter loads each file path into an ImageView.
                                    if (item.has("dolist")) item.optJSONArray("dolist")?.let {
                                        if (it.length()>0){
                                            recyclerView.visibility =View.VISIBLE
                                            recyclerView.layoutManager = GridLayoutManager(this@PoliticsDetailActivity, 3)
                                            // gap between three 105dp columns, leaving 12dp at each side
                                            val spacing = (Utility.getScreenWidth(
                                                this@PoliticsDetailActivity
                                            ) - dip(105) * 3 - dip(12) * 2) / 2
                                            // Spacing is computed in pixels with integer division;
                                            // e.g. at density 3 on a 1080px screen: (1080 − 945 −
                                            // 72) / 2 = 31px.
                                            recyclerView.addItemDecoration(GridSpacingItemDecoration(3, spacing, false))
                                            val adapter = object : BaseQuickAdapter<DoListMod, BaseViewHolder>(R.layout.item_do_list){
                                                override fun convert(helper: BaseViewHolder, item: DoListMod?) {
                                                    helper.getView<ImageView>(R.id.logoIv).load(item?.filePath)
                                                }
                                            }
                                            recyclerView.adapter = adapter
                                            // Entries are copied in array order, so adapter
                                            // positions match the list indices the click handler
                                            // relies on.
                                            var list =ArrayList<DoListMod>()
                                            var i = 0
                                            while (i<it.length()){
                                                it.optJSONObject(i).let {
                                                  list.add(DoListMod(it.optString("deptname"),it.optString("FilePath")))
                                                }
                                                i++
                                            }
                                            adapter.setNewData(list)
                                            // A click packs every attachment, not just the tapped
                                            // one, into a JSON array of {src, info} objects. That
                                            // array is stored as the item's image string, and the
                                            // item is opened with the tapped position.
                                            adapter.setOnItemClickListener { adapter, view, position ->
                                                val array = JSONArray()
                                                for (mod in list) {
                                                    val obj = JSONObject()
                                                    obj.put("src", mod.filePath)
                                                    obj.put("info", mod.deptname)
                                                    array.put(obj)
                                                }
                                                val item = ArticleItem()
                                                item.title = TitleTv.text.toString()
                                                item.image = array.toString()
                                                item.type = 2
                                                NewsItemClickUtils.OpenItemNewsHandle(
                                                    this@PoliticsDetailActivity,
                                                    2,
                                                    item, CatalogItem(), position
                                                )
                                            }
                                        }
                                    }
                                    // Hides the loading view once the first record has been bound,
                                    // whether or not attachments were present.
                                    closeStateView()
                                }
                            }else{
                                showStateView("noContent", false)
                            }
                        }
                    } else {
                        showStateView("noContent", false)
                    }
                }

                // Any request or delivery failure ends the loading state with the no-content view.
                override fun onError(e: Throwable) {
                    showStateView("noContent", false)
                }
            })

    }

    /**
     * Delegates unchanged to the base class, so key handling is the same as in BaseBackActivity.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }
}
