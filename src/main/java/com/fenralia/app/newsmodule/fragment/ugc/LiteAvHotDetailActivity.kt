/*
 * Shows the detail page for one catalog: it reads a CmsCatalog from the launching intent, fetches
 * the catalog's details to fill the header, and pages the catalog's video list into a two-column
 * grid. Both requests run on a computation scheduler and deliver on the main thread. Their
 * subscriptions are gathered in one CompositeDisposable that onDestroy disposes. Paging state
 * lives in pageNum and pageSize. onRefresh resets it, onLoadMore advances it, getData's onError
 * rolls it back, and success replaces or appends adapter data depending on it.
 */
package com.fenralia.app.newsmodule.fragment.ugc

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.palette.graphics.Palette
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.jaeger.library.StatusBarUtil
import com.fenralia.app.assembly.views.BlurTransformation
import com.fenralia.app.assembly.views.CornerBlurView
import com.fenralia.app.model.activity.SwipeBackFragmentActivity
import com.fenralia.app.model.news.ArticleListData
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.fragment.ugc.mod.CmsCatalog
import com.fenralia.app.newsmodule.fragment.ugc.view.ExpandableTextView
import com.fenralia.app.newsmodule.utils.GridSpacingItemDecoration
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.view.XSmartRefreshLayout
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.json.JSONObject

class LiteAvHotDetailActivity : SwipeBackFragmentActivity(), OnRefreshLoadMoreListener {

    /**
     * Set from the "CMS_CATALOG" extra in onCreate and null when the extra is absent; both
     * requests then send a null id.
     */
    var catalog: CmsCatalog? = null
    var url = "https://gimg2.baidu.com/image_search/src=http%3A%2F%2Fpic1.win4000.com%2Fwallpaper%2F4%2F57d7abcf2070b.jpg&refer=http%3A%2F%2Fpic1.win4000.com&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=jpeg?sec=1633766387&t=7be409ecb18b272949b6f2fbad83a1a4"
    private lateinit var contentAdapter: LiteAvListAdapter2
    /**
     * Collects the subscriptions from getDetail and getData so that onDestroy can cut them off
     * before callbacks reach views of a finished activity.
     */
    private val disposables = CompositeDisposable()


    override fun getLayoutResID(): Int {
        return R.layout.activity_liteav_hot_detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        val extras = intent.extras
        catalog = extras?.getParcelable<CmsCatalog>("CMS_CATALOG")

        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }
        (findViewById<ImageView>(R.id.back).layoutParams as ConstraintLayout.LayoutParams).apply {
            topMargin = StatusBarUtil.getStatusBarHeight(this@LiteAvHotDetailActivity)
        }.let {
            findViewById<ImageView>(R.id.back).layoutParams = it
        }

        // Place the logo below the back button once it has been laid out
        findViewById<ImageView>(R.id.back).post {
            (findViewById<CornerBlurView>(R.id.logo).layoutParams as ConstraintLayout.LayoutParams).apply {
                // The back button's bottom is only known after layout, which is why this runs
                // inside post; the logo sits dimen6 below it.
                topMargin = findViewById<ImageView>(R.id.back).bottom + resources.getDimensionPixelSize(R.dimen.dimen6)
            }.let {
                findViewById<CornerBlurView>(R.id.logo).layoutParams = it
            }
        }
        findViewById<XSmartRefreshLayout>(R.id.mRefreshLayout).setOnRefreshLoadMoreListener(this)

        // The span count of 2 here must match the first argument of the spacing decoration below.
        findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = GridLayoutManager(
            this@LiteAvHotDetailActivity, 2
        )

        findViewById<RecyclerView>(R.id.mRecyclerView).addItemDecoration(
                GridSpacingItemDecoration(
                    2,
                    resources.getDimensionPixelSize(R.dimen.dimen10),
                    true
                )
            )

        contentAdapter = LiteAvListAdapter2(this@LiteAvHotDetailActivity)
        // The adapter receives the same catalog id used for the list request.
        contentAdapter.catalogId = catalog?.id
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = contentAdapter
        // Assigned before getDetail starts, so its callbacks can hide the loading view.
        loadingLayout = findViewById(R.id.mLoadingView)
        // The two requests run independently, and either may finish first.
        getDetail()
        getData()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * Stays visible until getDetail's observer gets a result, an error or completion.
     */
    var loadingLayout : View? = null

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Page 1 makes success clear the adapter before adding the new rows.
        pageNum = 1
        getData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // pageNum is advanced before the request and is rolled back by onError in getData when
        // the request fails.
        pageNum++
        getData()
    }

    /**
     * This is a 1-based page index shared by onRefresh, onLoadMore, getData and success.
     */
    var pageNum = 1
    var pageSize = 20

    @SuppressLint("ClickableViewAccessibility", "CheckResult")
    private fun rendColor(bitmap: Bitmap) {
        Palette.from(bitmap).maximumColorCount(10).generate { palette ->
            if (palette == null) return@generate
            val dominant = palette.dominantSwatch
            val vibrant: Palette.Swatch? = palette.vibrantSwatch
            val darkVibrant: Palette.Swatch? = palette.darkVibrantSwatch
            val lightVibrant: Palette.Swatch? = palette.lightVibrantSwatch
            val muted = palette.mutedSwatch
            val darkMuted: Palette.Swatch? = palette.darkMutedSwatch
            val lightMuted: Palette.Swatch? = palette.lightMutedSwatch
            val rgbValue = (vibrant ?: muted ?: lightMuted)?.rgb
            if (rgbValue != null) {
                findViewById<XSmartRefreshLayout>(R.id.mRefreshLayout).setHeaderBackgroundColor(rgbValue)
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun getDetail() {
        DataInvokeUtil.getLanmeLorApi()
            .getCmsCatalogById(catalog?.id)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<JSONObject> {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onNext(t: JSONObject) {
                    // Only a true "state" with a "data" object updates the header; any other reply
                    // leaves the header as laid out, but the loading view is still hidden.
                    if (t.optBoolean("state")) {
                        val detail = t.optJSONObject("data")
                        detail?.let {
                            findViewById<TextView>(R.id.titleText).text = detail.optString("name")

                            findViewById<ExpandableTextView>(R.id.summary).text =
                                detail.optString("metaDescription")

                            // optString yields an empty string for a missing key, so a missing
                            // image falls into the else branch.
                            val imagePath = detail.optString("imagePath")
                            val logo = findViewById<CornerBlurView>(R.id.logo)
                            logo.load2(imagePath)
                            if (imagePath.isNotEmpty()) {
                                val drawable =
                                    AppFactoryGlobalConfig.getDefaultImageLoadDrawable()
                                // The blurred copy of the same image becomes the header
                                // background, with the default drawable shown while it loads.
                                val options = RequestOptions()
                                    .transform(BlurTransformation(this@LiteAvHotDetailActivity))
                                    .placeholder(drawable)

                                Glide.with(this@LiteAvHotDetailActivity).asBitmap().load(imagePath).apply(options)
                                    .into(findViewById<ImageView>(R.id.bgImage))

                            } else {
                                // When there is no image, the title area gets a solid dark
                                // background instead.
                                findViewById<ConstraintLayout>(R.id.titleLayout).setBackgroundColor(Color.parseColor("#333333"))
                            }
                        }
                    }
                    // Hidden on every outcome, so a failed detail request cannot leave the loading
                    // view on screen.
                    loadingLayout?.visibility = View.GONE
                }

                override fun onError(e: Throwable) {
                    loadingLayout?.visibility = View.GONE
                }

                override fun onComplete() {
                    loadingLayout?.visibility = View.GONE
                }
            })
    }

    @SuppressLint("CheckResult")
    private fun getData() {


        DataInvokeUtil.getLanmeLorApi()
                .getMyVideoList(
                    catalog?.id, null,
                    null, pageNum, pageSize
                )
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<JSONObject> {
                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }

                    override fun onNext(t: JSONObject) {
                        val listData = ArticleListData()
                        // ArticleListData parses the raw reply, and success decides from pageNum
                        // whether to replace or append.
                        listData.readFromJson(t)
                        success(listData)
                    }

                    override fun onError(e: Throwable) {
                        // Undoes the increment from onLoadMore. For example, if loading page 3
                        // fails, pageNum goes back to 2 and the next load-more asks for page 3
                        // again; page 1 is never decremented.
                        if (pageNum > 1) pageNum--
                        findViewById<XSmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh()
                        // The false argument reports the load-more as failed, unlike the true
                        // passed in success.
                        findViewById<XSmartRefreshLayout>(R.id.mRefreshLayout).finishLoadMore(false)
                    }

                    override fun onComplete() {
                    }
                })
    }

    fun success(data: ArticleListData?) {
        // Both gestures are re-enabled and both indicators are ended whichever one started the
        // request; null data leaves the list untouched.
        findViewById<XSmartRefreshLayout>(R.id.mRefreshLayout).setEnableRefresh(true)
        findViewById<XSmartRefreshLayout>(R.id.mRefreshLayout).setEnableLoadMore(true)
        findViewById<XSmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh()
        findViewById<XSmartRefreshLayout>(R.id.mRefreshLayout).finishLoadMore(true)

        data?.let {
            if (pageNum == 1) {
                // A refresh replaces the list. For example, 60 rows from three pages are cleared
                // and the first 20 of the new reply are added; later pages append.
                contentAdapter.data.clear()
            }
            contentAdapter.pageIndex = pageNum
            contentAdapter.addData(data.articleList)
            // When haveMore is false, the layout is told no further pages remain.
            findViewById<XSmartRefreshLayout>(R.id.mRefreshLayout).setNoMoreData(!data.haveMore())
        }
    }

    /**
     * Returning false lets the content extend under the status bar, which the margin set on the
     * back button in onCreate accounts for.
     */
    override fun getFitSystemWindow(): Boolean {
        return false
    }

    override fun getStatusBarColor(): Int {
        return Color.TRANSPARENT
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.javaClass.name)
        super.onStop()
    }

    override fun onDestroy() {
        // Disposed before super.onDestroy, so requests still in flight no longer call into this
        // activity's views.
        disposables.dispose()
        super.onDestroy()
    }

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null
}
