package com.fenralia.app.newsmodule.fragment.imagetext

import android.app.Activity
import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.view.WebBrowser
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.ImageTextDetailActivity2
import com.fenralia.app.newsmodule.model.JSImgItem
import com.fenralia.app.newsmodule.newsdetail_component.NewsDetailComponentUtils
import com.fenralia.app.newsmodule.pay.GivenMoneyItem
import com.fenralia.app.newsmodule.pay.GivenMoneyPeopleListAdapter
import com.fenralia.app.newsmodule.pay.NormalPayUtil
import com.fenralia.app.newsmodule.pay.PaidContentListener
import com.fenralia.app.newsmodule.view.WeatherSetter
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.utils.RxUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jsoup.Jsoup
import org.jsoup.nodes.Document

/*
 * The parts of the image-text detail page (ImageTextDetailFragment2 inside ImageTextDetailActivity2)
 * that are built from the article once it is known: the title block, the HTML body, the blocks
 * under the body (editor, disclaimer, keywords, reward, detail components) and the pay bar.
 * Blocks whose views the page layout does not have are skipped.
 */

/** The detail activity hosting the fragment, or null when it is hosted elsewhere (micro live). */
fun detailActivity(fragment: ImageTextDetailFragment2): ImageTextDetailActivity2? =
    fragment.activity as? ImageTextDetailActivity2

/** Title, source, publish date and author of the article, following its show switches. */
fun setNewsTitlev2(fragment: ImageTextDetailFragment2) {
    val article = fragment.article ?: return
    val showSwitch = fragment.mShowSwitch ?: article.getmShowSwitch()
    val title = if (!TextUtils.isEmpty(article.real_title)) article.real_title else article.title
    fragment.tvNewsTitle?.text = title
    fragment.tvNewsTitle?.paint?.isFakeBoldText = true
    fragment.layoutRootTitleInfo?.visibility = View.VISIBLE

    val source = article.referName
    val showSource = (showSwitch == null || showSwitch.allowShowSource) && !TextUtils.isEmpty(source)
    for (tv in listOf(fragment.tvSource, fragment.tvSource2)) {
        tv ?: continue
        tv.visibility = if (showSource) View.VISIBLE else View.GONE
        tv.text = source
    }
    val date = article.publishDate_format
    val showDate = (showSwitch == null || showSwitch.allowShowPublishDate) && !TextUtils.isEmpty(date)
    for (tv in listOf(fragment.tvPublishDate, fragment.tvPublishDate2)) {
        tv ?: continue
        tv.visibility = if (showDate) View.VISIBLE else View.GONE
        tv.text = date
    }
    // the read count arrives later (setNormalReadNumber)
    for (tv in listOf(fragment.tvReadNumber, fragment.tvReadNumber2)) tv?.visibility = View.GONE

    fragment.tvAuthor?.let {
        if (TextUtils.isEmpty(article.author)) {
            it.visibility = View.GONE
        } else {
            it.visibility = View.VISIBLE
            it.text = article.author
        }
    }
}

/** The weather block of pages that have one (views city / weather / temperature / weather_icon / noData). */
fun initWeatherView(fragment: ImageTextDetailFragment2) {
    if (fragment.weatherSetter != null) return
    val root = fragment.mRootView ?: return
    val noData = root.findViewById<View>(R.id.noData) ?: return
    val block = noData.parent as? View ?: return
    if (block.findViewById<View>(R.id.city) == null) return
    block.visibility = View.VISIBLE
    fragment.weatherSetter = WeatherSetter(block)
}

/**
 * Prepares the article HTML off the main thread (native video / audio nodes, pictures that open the
 * album, a mobile head), then loads it into the page's web view.
 */
fun parseHtml(fragment: ImageTextDetailFragment2, html: String?): Job {
    val source = html ?: ""
    return GlobalScope.launch(Dispatchers.Main) {
        val images = ArrayList<JSImgItem>()
        val page = withContext(Dispatchers.Default) {
            try {
                buildPage(fragment, source, images)
            } catch (e: Exception) {
                e.printStackTrace()
                source
            }
        }
        if (fragment.activity == null || fragment.isDispose()) return@launch
        fragment.webImages.clear()
        fragment.webImages.addAll(images)
        parseHtmlContent(fragment, page)
    }
}

private fun buildPage(fragment: ImageTextDetailFragment2, html: String, images: MutableList<JSImgItem>): String {
    val doc: Document = Jsoup.parse(html)
    val article = fragment.article
    val insert = fragment.webViewInsertHandle
    if (article != null && insert != null && !TextUtils.isEmpty(article.content)) {
        if (insert.haveVideoArray(article)) insert.parseHTMLVideoNode(doc)
        if (insert.haveAudioArray(article)) insert.parseHTMLAudioNode(doc)
    }
    var index = 0
    for (img in doc.getElementsByTag("img")) {
        val src = img.absUrl("src").ifEmpty { img.attr("src") }
        if (TextUtils.isEmpty(src)) continue
        val item = JSImgItem()
        item.src = src
        item.hasATag = img.parents().any { it.tagName().equals("a", true) }
        images.add(item)
        img.attr(
            "onclick",
            "window.${ImageTextDetailFragment2.Js2GroupImage}.openImgAlbum(window.scrollX,window.scrollY,event.clientX,event.clientY,'$index')"
        )
        img.removeAttr("width")
        img.removeAttr("height")
        index++
    }
    val head = doc.head()
    head.appendElement("meta")
        .attr("name", "viewport")
        .attr("content", "width=device-width,initial-scale=1,maximum-scale=1,user-scalable=no")
    head.appendElement("style").appendText(
        "body{margin:0;padding:0 15px;word-wrap:break-word;color:#333;font-size:17px;line-height:1.8;}" +
                "img,video,iframe{max-width:100%!important;height:auto;}" +
                "p{margin:0 0 12px 0;}table{max-width:100%;}"
    )
    return doc.outerHtml()
}

/** Chrome client of the detail web view: file choosing through the fragment, page title ignored. */
class ImageTextWebChrome(
    val fragment: ImageTextDetailFragment2,
    activity: Activity?,
    browser: WebBrowser
) : WebBrowser.WebChrome(activity, browser, fragment)

/** "责任编辑：…" under the body, from the article's responsible editor (else its author). */
fun zerenbianji(fragment: ImageTextDetailFragment2) {
    val article = fragment.article ?: return
    val tv = fragment.text_editor ?: return
    val editor = if (!TextUtils.isEmpty(article.zerenbianji)) article.zerenbianji else article.Author
    if (TextUtils.isEmpty(editor)) {
        tv.visibility = View.GONE
    } else {
        tv.visibility = View.VISIBLE
        tv.text = "责任编辑：$editor"
    }
}

/** The article's disclaimer ("disclaimer" of its data) in R.id.tvDisclaimer. */
fun setDisclaimer(fragment: ImageTextDetailFragment2) {
    val tv = fragment.mRootView?.findViewById<TextView>(R.id.tvDisclaimer) ?: return
    val text = fragment.article?.orginDataObject?.optString("disclaimer")
    if (TextUtils.isEmpty(text)) {
        tv.visibility = View.GONE
    } else {
        tv.visibility = View.VISIBLE
        tv.text = text
    }
}

/** The article's keywords as tags in R.id.keywordLayout; a tag opens the search for it. */
fun setKeyWord(fragment: ImageTextDetailFragment2) {
    val layout = fragment.mRootView?.findViewById<ViewGroup>(R.id.keywordLayout) ?: return
    layout.removeAllViews()
    val keywords = fragment.article?.keyword?.filter { !TextUtils.isEmpty(it) }
    if (keywords.isNullOrEmpty()) {
        layout.visibility = View.GONE
        return
    }
    layout.visibility = View.VISIBLE
    val context = layout.context
    val density = context.resources.displayMetrics.density
    val mainColor = AppFactoryGlobalConfig.getAppServerConfigInfo(context).mainColor
    for (word in keywords) {
        val tv = TextView(context)
        tv.text = "#$word"
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        tv.setTextColor(mainColor)
        val pad = (6 * density).toInt()
        tv.setPadding(pad, pad / 2, pad, pad / 2)
        val lp = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        lp.marginEnd = pad
        layout.addView(tv, lp)
    }
}

/**
 * The reward block (R.id.giveMoney button, R.id.tvRewardTitle, R.id.giveMoneyPeople heads) when the
 * article allows rewards ("is_reward" 1); the button opens the reward dialog.
 */
fun initReward(fragment: ImageTextDetailFragment2) {
    val root = fragment.mRootView ?: return
    val button = root.findViewById<View>(R.id.giveMoney) ?: return
    val block = root.findViewById<View>(R.id.rewardView) ?: button
    fragment.rewardView = block
    fragment.tvRewardTitle = root.findViewById<TextView>(R.id.tvRewardTitle)
    val allowed = fragment.article?.orginDataObject?.optInt("is_reward", 0) == 1
    if (!allowed || fragment.fromMicroLive) {
        block.visibility = View.GONE
        return
    }
    block.visibility = View.VISIBLE
    button.setOnClickListener(fragment)
    fragment.giveMoneyPeople = root.findViewById<RecyclerView>(R.id.giveMoneyPeople)
    fragment.giveMoneyPeople?.let {
        it.layoutManager = LinearLayoutManager(it.context, RecyclerView.HORIZONTAL, false)
        fragment.givenMoneyPeopleListAdapter = GivenMoneyPeopleListAdapter()
        it.adapter = fragment.givenMoneyPeopleListAdapter
    }
    refreshGivenMoneyHead(fragment)
}

/**
 * Refreshes the heads of the people who rewarded the article: the buyers of its reward goods (by
 * its cps id), hidden while there are none.
 */
fun refreshGivenMoneyHead(fragment: ImageTextDetailFragment2) {
    val adapter = fragment.givenMoneyPeopleListAdapter ?: return
    DataInvokeUtil.getLanmeLorApi().getGivenMoneyPeople(1, fragment.article?.cps_id)
        .compose(RxUtils.schedulersTransformer())
        .subscribe({ json ->
            adapter.data.clear()
            json.optJSONObject("data")?.optJSONArray("meta")?.let { adapter.data.addAll(JSON.parseArray(it.toString(), GivenMoneyItem::class.java)) }
            adapter.notifyDataSetChanged()
            fragment.giveMoneyPeople?.visibility = if (adapter.data.isEmpty()) View.GONE else View.VISIBLE
            fragment.tvRewardTitle?.text = if (adapter.data.isEmpty()) "" else "${adapter.data.size}人打赏"
        }, { it.printStackTrace() })
}

/** The detail components of the article (related news, comments, ...) under the body. */
fun addComponent(fragment: ImageTextDetailFragment2) {
    val reciver = fragment.mArticleItemReciver ?: return
    val activity = fragment.activity ?: return
    if (fragment.fromMicroLive) return
    val root = fragment.mRootView ?: return
    var container = fragment.rlCommend ?: root.findViewById<ViewGroup>(R.id.rlCommend)
    if (container == null) {
        // no component container in the layout: put one after the body
        val body = fragment.mWebView ?: return
        val parent = body.parent as? ViewGroup ?: return
        container = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        parent.addView(
            container, parent.indexOfChild(body) + 1,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )
    }
    fragment.rlCommend = container
    container.removeAllViews()
    fragment.llRecommend?.visibility = View.GONE
    if (reciver.components.isNullOrEmpty()) return
    NewsDetailComponentUtils.addComponentList(
        container, reciver.components, fragment.article, activity,
        fragment.childFragmentManager, 1, fragment
    )
}

/** "N阅读" once the read is reported, when the article shows its hit count. */
fun setNormalReadNumber(fragment: ImageTextDetailFragment2, reads: Long) {
    val tv = fragment.tvReadNumber ?: return
    val showSwitch = fragment.mShowSwitch ?: fragment.article?.getmShowSwitch()
    if (showSwitch != null && !showSwitch.allowShowHitCount) {
        tv.visibility = View.GONE
        return
    }
    tv.visibility = View.VISIBLE
    tv.text = when {
        reads >= 10000 -> String.format("%.1f万阅读", reads / 10000f)
        else -> "${reads}阅读"
    }
}

/**
 * The pay bar of a paid article (R.id.paySeeMoreLayout with R.id.tvPayTips, R.id.playHowMuch and
 * R.id.tvVipPayHowMuch) and the activity's NormalPayUtil that shows it or the paid content.
 */
fun initPayView(activity: ImageTextDetailActivity2) {
    if (activity.normalPayUtil != null) return
    activity.paySeeMoreLayout = activity.findViewById<ViewGroup>(R.id.paySeeMoreLayout)
    activity.tvPayTips = activity.findViewById<TextView>(R.id.tvPayTips) ?: TextView(activity)
    activity.playHowMuch = activity.findViewById<TextView>(R.id.playHowMuch) ?: TextView(activity).also {
        it.setTextColor(Color.WHITE)
    }
    activity.tvVipPayHowMuch = activity.findViewById<TextView>(R.id.tvVipPayHowMuch) ?: TextView(activity)
    val others = object : NormalPayUtil.Others {
        override fun openView(): TextView = activity.playHowMuch
        override fun getVipPayView(): TextView = activity.tvVipPayHowMuch
        override fun payView(): List<View>? = activity.paySeeMoreLayout?.let { listOf<View>(it) }
        override fun paidView(): List<View>? = null
        override fun operation(): String = "阅读"
    }
    activity.normalPayUtil = NormalPayUtil(
        activity, activity.catalogItem ?: CatalogItem(), others,
        PaidContentListener { }, false, activity
    )
}
