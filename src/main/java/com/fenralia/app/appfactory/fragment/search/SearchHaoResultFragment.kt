/*
 * Lists the public accounts that match a search keyword, requesting them ten at a time through
 * SearchDataInvoker and showing them in a BaseQuickAdapter list. The keyword is set by getInstance
 * or updateKeyword; initView registers for EventBus, sets up the list and the refresh layout, then
 * asks for the first page. Replies come back through the refresh and load-more callbacks: the
 * first replaces the list and reports to the host tab, the second appends rows, and the failure
 * callbacks show an error view or step the page back. pageIndex is the shared paging state: a new
 * keyword, a refresh or an AttentionRefresh event sets it back to 1, and load-more raises it. Each
 * row highlights the keyword, toggles following through SpiderKit and opens the author detail
 * screen; onDestroy unregisters from EventBus and releases the invoker.
 */
package com.fenralia.app.appfactory.fragment.search

import android.content.Intent
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.activity.search.ITabResult
import com.fenralia.app.appfactory.activity.search.SearchResultActivity
import com.fenralia.app.assembly.util.load
import com.fenralia.app.model.fragment.BaseFragment
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.newsmodule.model.SearchMsgReciver
import com.fenralia.app.newsmodule.utils.SearchDataInvoker
import com.fenralia.app.newsmodule.utils.spider.IAttentionCall
import com.fenralia.app.newsmodule.utils.spider.SpiderKit
import com.fenralia.app.newsmodule.view.FollowTextView
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.util.StringUtils
import com.fenralia.app.view.XSmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.track.TYReportManager
import com.lanmelor.details.MediaAuthorDetailActivity
import com.lanmelor.interfaces.IGetSpecialNumberTypeCallback
import com.lanmelor.model.attentionlist.PublicNumber
import com.lanmelor.model.attentionlist.SearchPublicNumber
import de.hdodenhof.circleimageview.CircleImageView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.regex.Pattern

/**
 * Acts as the search tab for public accounts; updateKeyword comes from ISearch, and the
 * DataInvokeCallBack methods are left empty because results arrive through the
 * IGetSpecialNumberTypeCallback methods.
 */
class SearchHaoResultFragment : BaseFragment(), ISearch,
    DataInvokeCallBack<SearchMsgReciver?>,
    IGetSpecialNumberTypeCallback<SearchPublicNumber?> {
    /**
     * Stays null until getInstance or updateKeyword sets it, and getData sends no request while it
     * is null.
     */
    private var keyWord: String? = null
    private lateinit var recyclerView: RecyclerView
    /**
     * The three result_content fields and searched are filled only in the row click handler, from
     * the clicked item.
     */
    var result_content_id // 搜索结果的 id
            : String? = null
    var result_content_title // 搜索结果的 title
            : String? = null
    var result_content_type // 搜索结果的 type
            : String? = null
    private var searchDataInvoker: SearchDataInvoker? = null
    private var searchResultAdapter: HaoAdapter? = null
    var searched = false
    /**
     * Text of the empty view, rewritten on each successful refresh so it names the current
     * keyword.
     */
    var text2: TextView? = null
    /**
     * One-based page number sent with each request; perPage fixes the page size at 10.
     */
    private var pageIndex = 1
    private val perPage = 10

    override fun updateKeyword(keyWord: String) {
        this.keyWord = keyWord
        // Restarts paging so the new keyword's results begin at the first page.
        pageIndex = 1
        getData(this.keyWord)
    }

    var iTabResult: ITabResult? = null
    override fun getLayoutResID(): Int {
        return R.layout.fragment_search_result
    }

    override fun initView() {
        // Needed for the notify subscriber below; onDestroy undoes it.
        EventBus.getDefault().register(this)
        loadingView = findViewById(R.id.mLoadingView)
        recyclerView = findViewById(R.id.recyclerView)
        initRecycler()
        initRefresh()
        // The loading view stays up until closeStateView in onRefreshSuccess or an error state
        // replaces it.
        showStateView(TYPE_LOADING, false)
        getData(keyWord)
    }

    /**
     * 获取 数据
     */
    private fun getData(keyWord: String?) {
        // The access token comes from the stored user info; the invoker is built once with the
        // user's mobile and then reused for every page.
        val userInfo: UserInfo = UserInfo.getUserInfo(activity)
        if (searchDataInvoker == null) {
            searchDataInvoker = SearchDataInvoker(this, UserInfo.getUserInfo(context).mobile)
        }
        // With no keyword no request is made, so the loading view stays as it is.
        if (keyWord != null) {
            searchDataInvoker?.getPublicNumber(
                userInfo.access_token,
                pageIndex,
                perPage,
                keyWord,
                this
            )
        }
    }

    private fun initRefresh() {
        // Pull-to-refresh is turned off, so the load-more gesture is the only one that fires a
        // request here, though the refresh listener is still set.
        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false)
        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshListener(OnRefreshListener { refreshLayout: RefreshLayout ->
                pageIndex = 1
                getData(keyWord)
            })
        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
            .setOnLoadMoreListener(OnLoadMoreListener { refreshLayout: RefreshLayout ->
                pageIndex++
                getData(keyWord)
            })
    }

    private fun initRecycler() {
        recyclerView.layoutManager = LinearLayoutManager(activity)
        searchResultAdapter = HaoAdapter(R.layout.x_subscribe_more_item)
        searchResultAdapter!!.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        searchResultAdapter!!.bindToRecyclerView(recyclerView)
        // Inflated without a parent and handed to the adapter, which shows it while the list has
        // no rows.
        val emptyView = LayoutInflater.from(activity).inflate(R.layout.empty_search, null)
        text2 = emptyView.findViewById(R.id.text2)
        text2?.setText(
            Html.fromHtml(
                StringUtils.parseSearchKwData(
                    ("“" + keyWord + "”" + "相关内容"),
                    keyWord,
                    "#FE4A45"
                )
            )
        )
        searchResultAdapter!!.setEmptyView(emptyView)
    }

    override fun onLoadMoreSuccess(result: SearchPublicNumber?, tagObj: Any?) {
        // Both indicators are stopped first, so the layout is never left spinning, even when
        // result is null.
        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        if (null != result) {
            if (searchResultAdapter != null) {
                val moreMeta = result.getData()?.getMeta()
                if (searchResultAdapter!!.data != null && moreMeta != null) {
                    // Rows are appended to the adapter's own backing list, which is why a full
                    // notifyDataSetChanged follows.
                    searchResultAdapter!!.data.addAll(moreMeta)
                }
            }
            if (searchResultAdapter != null) {
                searchResultAdapter!!.notifyDataSetChanged()
            }
        }
    }

    /**
     * Replaces the list with this page's accounts, reports the search, and passes the list to the
     * host tab.
     */
    override fun onRefreshSuccess(result: SearchPublicNumber?, tagObj: Any?) {
        if (null != result) {
            closeStateView()
            text2?.setText(
                Html.fromHtml(
                    StringUtils.parseSearchKwData(
                        ("“" + keyWord + "”" + "相关内容"),
                        keyWord,
                        "#FE4A45"
                    )
                )
            )
            if (searchResultAdapter != null) {
                if (searchResultAdapter!!.data != null) {
                    // Clearing first keeps a refresh from stacking on rows from an earlier keyword
                    // or page.
                    searchResultAdapter!!.data.clear()
                }
            }
            var meta: MutableList<PublicNumber>? = null
            if (result != null) {
                if (result.getData() != null) {
                    meta = result.getData()!!.getMeta()
                    if (meta != null) {
                        if (searchResultAdapter != null) {
                            if (searchResultAdapter!!.data != null) {
                                searchResultAdapter!!.data.addAll(meta)
                            }
                        }

                        // The cast to SearchResultActivity and meta[0] are both inside the try, so
                        // another host activity or an empty result list skips the report without
                        // stopping the refresh.
                        try {
                            val keyIsFrom: String? =
                                (activity as SearchResultActivity?)?.keyIsFrom

                            // keyIsFrom becomes two flags: "History" marks a search from history
                            // and "Hot" one from the hot list; any other value sets both to false.
                            if (keyIsFrom != null) {
                                TYReportManager.getInstance().searchRequest(
                                    keyWord.toString(), keyWord.toString(),
                                    keyIsFrom == "History",
                                    keyIsFrom == "Hot",
                                    meta.size, meta[0].id.toString()
                                )
                            }
                        } catch (e: Exception) {
                        }
                    }
                }
            }

            if (iTabResult != null) {
                // Hands the same account list, or null, to the host so the tab can react to the
                // result.
                iTabResult!!.onTab7((if ((result == null)) null else result.getData()?.getMeta()))
            }

            if (searchResultAdapter != null) {
                searchResultAdapter!!.notifyDataSetChanged()
            }
        }
    }

    override fun onRefreshFailed(data: SearchPublicNumber?, tagObj: Any?) {
        // A non-null reply whose error code is anything but 503 always clears the tab and shows
        // the error view, even when rows are already shown.
        if (data != null) {
            if (DataInvokeUtil.HTTP_CODE_503 != data.getError()?.getCode()) {
                if (iTabResult != null) {
                    iTabResult!!.onTab7(null)
                }
                showStateView(TYPE_NET_NOT_GIVE_FORCE, false)

                requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
                    .finishRefresh()
                requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
                    .finishLoadMore()
                return
            }
        }
        // A null reply or a 503 keeps rows already on screen; for example, with five rows shown
        // only the indicators stop, and the error view appears only when the list is empty.
        if (searchResultAdapter != null && searchResultAdapter!!.getData() != null && searchResultAdapter!!.getData().size > 0) {
            requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        } else {
            if (iTabResult != null) {
                iTabResult!!.onTab7(null)
            }
            showStateView(TYPE_NET_NOT_GIVE_FORCE, false)
            requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        }
    }

    override fun onLoadMoreFailed(data: SearchPublicNumber?, tagObj: Any?) {
        // Undoes the increment made by the load-more listener, never going below page 1.
        if (pageIndex > 1) pageIndex--
        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
    }

    override fun success(data: SearchMsgReciver?) {}
    override fun fault(data: Any?) {}

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Releases the invoker created in getData.
        searchDataInvoker?.destory()
    }

    /**
     * Declared inner so rows can read keyWord, iTabResult and the host activity of the fragment.
     */
    inner class HaoAdapter(layoutResId: Int) :
        BaseQuickAdapter<PublicNumber, BaseViewHolder>(layoutResId) {
        protected override fun convert(helper: BaseViewHolder, item: PublicNumber) {
            val imageView = helper.getView<CircleImageView>(R.id.image_my_subscribe_content_icon)
            val title = helper.getView<TextView>(R.id.tv_my_subscribe_content_title)
            val isAttention = helper.getView<TextView>(R.id.tv_fans)
            val source = helper.getView<TextView>(R.id.tv_summary)
            val userTag = helper.getView<ImageView>(R.id.user_tag)
            // An image value of "0" or an empty one falls back to the default user logo.
            if (("0" != item.getUserImage() && !TextUtils.isEmpty(item.getUserImage()))) {
                load(imageView, item.getUserImage())
            } else {
                imageView.setImageResource(R.drawable.new_user_logo_login)
            }
            // Highlights the keyword in the account name with the local parseSearchKwData.
            title.setText(
                Html.fromHtml(
                    parseSearchKwData(
                        item.getUserName(),
                        keyWord,
                        "#FE4A45"
                    )
                )
            )
            isAttention.setText("粉丝" + item.getFansNumber_format())
            source.setText(item.getDescription())
            val imageView1 = helper.getView<FollowTextView>(R.id.image_is_attention)
            imageView1.setStyle(2)
            val userInfo: UserInfo = UserInfo.getUserInfo(requireContext())
            // The follow button is hidden on the row whose user id is the signed-in user's
            // spider_userid.
            imageView1.setVisibility(if ((item.getUserId() == userInfo.spider_userid)) View.GONE else View.VISIBLE)
            imageView1.setSelected(item.isAttention)

            imageView1.setOnClickListener { v: View? ->
                imageView1.setClickable(false)
                SpiderKit.attention(
                    isAttention.getContext(),
                    item.getSpiderId(),
                    item.getUserName(),
                    object : IAttentionCall {
                        override fun onAttentionResult(isAtt: Boolean) {
                            imageView1.setClickable(true)
                            imageView1.setSelected(isAtt)
                            item.isAttention = isAtt
                            try {
                                // The fan count is changed locally rather than reloaded: 99 fans
                                // becomes 100 after following and 98 after unfollowing, and is
                                // shown as the number followed by R.string.guanzhu.
                                var fansNum: Int = item.getFansNumber()
                                if (isAtt) {
                                    fansNum++
                                } else {
                                    fansNum--
                                }
                                item.setFansNumber(fansNum)
                                isAttention.setText(
                                    "" + item.getFansNumber() +
                                            isAttention.getResources().getString(R.string.guanzhu)
                                )
                            } catch (e: NumberFormatException) {
                                e.printStackTrace()
                            }

                            // Tells the host that the follow state changed, then rebinds every row
                            // from the updated items.
                            val result: ITabResult? = iTabResult
                            if (result != null) {
                                result.notifyTab7()
                            }

                            notifyDataSetChanged()
                        }

                        override fun onAttentionFail() {
                            imageView1.setClickable(true)
                        }
                    })
                userInfo.isLogin()
            }
            helper.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Reports the click with the keyword, the row position and the account's id,
                    // nickname and type before leaving the screen.
                    TYReportManager.getInstance().searchResultClick(
                        keyWord.toString(), keyWord.toString(),
                        helper.adapterPosition, item.getId().toString(),
                        item.getUserNickName(), item.getType()
                    )

                    val intent = Intent(
                        isAttention.getContext(),
                        MediaAuthorDetailActivity::class.java
                    )
                    // The detail screen is opened with the account's user id as the "author_id"
                    // extra.
                    intent.putExtra("author_id", item.getUserId())
                    isAttention.getContext().startActivity(intent)

                    // Records what was clicked and lets a SearchResultActivity host know through
                    // searching.
                    searched = true
                    result_content_id = "" + item.getId()
                    result_content_title = item.getUserNickName()
                    result_content_type = ""

                    val activity = activity
                    if (activity is SearchResultActivity) {
                        activity.searching()
                    }
                }
            })
        }

        /**
         * Sets the selected state and swaps between the followed and follow icons to match it.
         */
        fun updateAttentionView(imageView: ImageView, isAttention: Boolean) {
            imageView.isSelected = isAttention
            if (isAttention) {
                imageView.setImageResource(R.drawable.icon_all_default_already_guanzhu)
            } else {
                imageView.setImageResource(R.drawable.icon_all_default_guanzhu)
            }
        }
    }

    /**
     * Runs on the main thread whenever an AttentionRefresh event is posted and reloads the results
     * from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun notify(event: AttentionRefresh) {
        pageIndex = 1
        getData(keyWord)
    }

    /**
     * Builds a font tag for Html.fromHtml, e.g. "news" and "#FE4A45" give <font
     * color="#FE4A45">news</font>.
     */
    private fun replaceString(keyString: String, color: String): String {
        return "<font color=\"$color\">$keyString</font>"
    }

    /**
     * 将 title 中与 kw（去掉空格后作为字面文本）匹配的部分用指定颜色的 font 标签包裹
     *
     * @param title 需要处理的字符串
     * @param kw    搜索关键字
     * @param color 高亮颜色
     */
    private fun parseSearchKwData(title: String?, kw: String?, color: String): String? {
        // An empty title gives "" and an empty keyword returns the title as it is, so neither
        // reaches the regex.
        if (TextUtils.isEmpty(title)) return ""
        if (TextUtils.isEmpty(kw)) {
            return title
        }
        var title = title
        // Spaces are removed from the keyword and the rest is quoted, so it matches as literal,
        // case-sensitive text: "ne ws" looks for "news".
        val pattern = Pattern.compile(Pattern.quote(kw!!.replace(" ", "")))
        val matcher = pattern.matcher(title)
        // Each matched text is stored once in the map, so repeated matches lead to a single
        // replace over the whole title.
        val tempDataMap = HashMap<String, String>()
        while (matcher.find()) {
            val key = matcher.group()
            val value = matcher.group()
            tempDataMap.put(key, value)
        }

        for (entry in tempDataMap.entries) {
            val tempKey = entry.key
            val tempString = replaceString(tempKey, color)
            // Each matched text is replaced as literal text in the whole title.
            title = title!!.replace(tempKey, tempString)
        }

        // For example, the title "News Today news" with the keyword "news" becomes "News Today
        // <font color="#FE4A45">news</font>", because the capitalised word does not match.
        return title
    }

    companion object {
        /**
         * The keyword is set before the fragment is attached, so initView can ask for it straight
         * away.
         */
        fun getInstance(keyWord: String): SearchHaoResultFragment {
            val searchResultFragment = SearchHaoResultFragment()
            searchResultFragment.keyWord = keyWord
            return searchResultFragment
        }
    }
}
