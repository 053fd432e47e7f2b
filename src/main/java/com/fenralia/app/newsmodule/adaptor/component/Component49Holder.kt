/*
 * Shows a horizontal strip of the public numbers the signed-in user follows, plus a configurable
 * title row and "see more" row. Each bind styles the title and the more-row from the
 * ComponentItem, attaches the shared adapter and calls getData. getData either requests the list
 * or, when logged out, shows the empty view. The holder listens on the default EventBus from
 * construction, and every AttentionEvent or LoginEvent triggers a fresh fetch. destroy must be
 * called to unregister it. The holder is its own Retrofit callback: onResponse parses the body
 * with Gson and replaces the adapter's data.
 */
package com.fenralia.app.newsmodule.adaptor.component

import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.fenralia.app.assembly.views.NetImageViewE
import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.model.eventbus.event.LoginEvent
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.nav2.startActivity
import com.fenralia.app.newsmodule.R
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.lanmelor.activity.XSubscribeMoreActivity
import com.lanmelor.controler.AttentionEvent
import com.lanmelor.model.attentionlist.PublicNumber
import com.lanmelor.model.attentionlist.PublicNumberList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Acts as the click listener for both more-rows and as the callback for the list request. IEvent
 * supplies destroy.
 */
class Component49Holder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener, Callback<JSONObject>, IEvent {

    /**
     * Shown instead of attentionList when the user is logged out or the fetched list is empty.
     */
    val empty = itemView.findViewById<View>(R.id.empty)
    val attentionList = itemView.findViewById<View>(R.id.attentionList)
    val mRecyclerView = itemView.findViewById<RecyclerView>(R.id.mRecyclerView)

    protected var qingdao_separate: View = itemView.findViewById(R.id.qingdao_separate)

    protected var mFootMoreContainer: View
    protected var mFootSeeMoreText: TextView

    protected var mTopDownViewLine: View //top是指在顶部的样式
    protected var mTopContainer: View //顶部容器
    protected var mTextTitleContainer: RelativeLayout
    protected var mTextTitle: TextView
    protected var mTitleView: View
    protected var mImageTitle: NetImageViewE

    /**
     * 顶部文字--查看更多
     */
    protected var mTopMoreContainer: View
    protected var moreText: TextView
    protected var emptyMore: TextView

    /**
     * A single adapter instance is reused on every rebind, and onResponse replaces its data.
     */
    val adapter = SpiderAdapter(itemView.context)

    init {
        mFootMoreContainer = itemView!!.findViewById(R.id.jinghuafoot)
        mFootSeeMoreText = itemView!!.findViewById(R.id.checktoSeeMore)

        //顶部一行样式
        mTopDownViewLine = itemView!!.findViewById(R.id.jinghua_down_view)
        mTopContainer = itemView!!.findViewById(R.id.topLayoutRect)
        mTextTitleContainer = itemView!!.findViewById(R.id.jinghua_texttitle)
        mTextTitle = itemView!!.findViewById(R.id.jinghuaTitle)
        mTitleView = itemView!!.findViewById(R.id.title_view)
        mImageTitle = itemView!!.findViewById(R.id.jinghuatitle_image)
        moreText = itemView!!.findViewById(R.id.moreText)
        emptyMore = itemView!!.findViewById(R.id.tv_more)

        /**
         * 顶部文字--查看更多
         */
        mTopMoreContainer = itemView!!.findViewById(R.id.jinghua_moreTextview)

        // The isRegistered guard matters because EventBus throws if the same subscriber is
        // registered twice.
        if (EventBus.getDefault().isRegistered(this)) {
        } else {
            EventBus.getDefault().register(this)
        }
    }

    fun setViewHolderData(componentItem: ComponentItem) {
        setTitleStyles(componentItem)
        setMoreStyle(componentItem)

        // A new LinearLayoutManager is created on every bind, and every bind also starts a network
        // fetch through getData.
        mRecyclerView.layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
        mRecyclerView.adapter = adapter
        getData()
    }
    /**
     * 关注信息发生变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun attention(event: AttentionEvent) {
        Log.e("AAAAAXXXXX", "attention ${System.currentTimeMillis()} ${hashCode()}")
        getData()
    }

    /**
     * MAIN delivery lets getData touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginState(loginEvent: LoginEvent) {
        getData()
    }

    /**
     * Without this call, EventBus keeps a reference to the holder and its views and keeps
     * refetching on every event.
     */
    override fun destroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Login state is read fresh on each call, so a LoginEvent switches between the list and the
     * empty view.
     */
    private fun getData() {
        val userInfo = UserInfo.getUserInfo(itemView.context)
        if (userInfo.isLogin) {
            attentionList.visibility = View.VISIBLE
            empty.visibility = View.GONE
            val map = mutableMapOf<String, String>()
            val access_token = userInfo.access_token
            map["access_token"] = access_token
            // The request runs asynchronously and its result goes to this holder's onResponse or
            // onFailure.
            DataInvokeUtil.getLanmeLorApi().getMyAttentionPublicNumberList(map).enqueue(this)
        } else {
            attentionList.visibility = View.GONE
            empty.visibility = View.VISIBLE
            empty.setOnClickListener {
                itemView.context.startActivity(Intent(itemView.context,XSubscribeMoreActivity::class.java)
                    .apply {
                        // The title extra is emptyMore's text, which setMoreStyle sets to the more
                        // name with ">" appended.
                        putExtra("title",emptyMore.text)
                    })
            }
        }
    }

    private fun setMoreStyle(componentItem: ComponentItem) {

        // These defaults stay in place when other_field is missing, giving the top-row branch with
        // empty text.
        var type = 0
        var str = ""
        try {
            // json key value 处理
            var obj = componentItem.orginDataObject.optJSONObject("other_field")
            if (obj != null) {
                // A value of 1 puts "see more" in the footer. Any other value, including a missing
                // key (0), uses the top row.
                type = obj.optInt("more_position", 0)
                // Falls back to the Jinghua_seeMore string when the key is absent.
                str = obj.optString("more_name", itemView.resources.getString(R.string.Jinghua_seeMore))
                try {
                    // For example, a more_name of "More" gives "More>".
                    emptyMore.text = "${str}>"
                    emptyMore.setTextColor(AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.context).getMainColor())
                } catch (e: java.lang.Exception) {
                    e.printStackTrace();
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // When show_more is 0, both rows are hidden whatever more_position says.
        if (componentItem.getShow_more() == 0) {
            mTopMoreContainer.setVisibility(View.GONE)
            mFootMoreContainer.setVisibility(View.GONE)


        } else if (type == 1) {
            //只有下面一行显示
            mTopMoreContainer.setVisibility(View.GONE)
            mFootMoreContainer.setVisibility(View.VISIBLE)
            mFootSeeMoreText.setText(str)

            val bg = ContextCompat.getDrawable(itemView.context, R.drawable.seemore_shape)
            // mutate gives this view its own drawable state, so recoloring the stroke does not
            // change other users of seemore_shape.
            var drawable = bg!!.mutate()
            if (drawable is GradientDrawable) {
                drawable.setStroke(itemView.resources.getDimensionPixelSize(R.dimen.dimen1), AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.context).getMainColor())
            }

            mFootSeeMoreText.setBackground(drawable)
            mFootSeeMoreText.setTextColor(AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.context).getMainColor())
            mFootSeeMoreText.setOnClickListener(this)
        } else {
            // This branch is taken for every type except 1 once show_more is non-zero. The whole
            // top container becomes the click target.
            moreText.text = str


            //只有上面一行显示
            mTopMoreContainer.setVisibility(View.VISIBLE)
            mFootMoreContainer.setVisibility(View.GONE)
            mTopContainer.setOnClickListener(this)
        }


    }

    /**
     * 根据title settings 设置显示标题相关样式
     * 标题类型：1：文字标题，2：图片标题，3：不显示标题
     */
    private fun setTitleStyles(componentItem: ComponentItem) {
        // The separator is hidden on every bind, whatever the title type.
        qingdao_separate.visibility = View.GONE

        val margintb = itemView.resources.getDimensionPixelSize(R.dimen.appfactory_liststyle_margintb)
        val marginlr = itemView.resources.getDimensionPixelSize(R.dimen.appfactory_liststyle_marginlr)
        if (componentItem.title_type == 1) {//文字标题
            mTextTitleContainer.visibility = View.VISIBLE
            mImageTitle.visibility = View.GONE

            // Padding is applied only for title types 1 and 2. Type 3 leaves the container's
            // existing padding.
            mTopContainer.setPaddingRelative(marginlr, margintb, marginlr, margintb)
            mTextTitle.text = componentItem.title
            mTextTitle.visibility = View.VISIBLE

            if (componentItem.text_align == 1) {//居中
                RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT)
                        .addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE)
                // Fresh params centre the title in its RelativeLayout parent, replacing the
                // layout's own params.
                val params = RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT)
                params.alignWithParent = true
                params.addRule(RelativeLayout.CENTER_IN_PARENT, mTextTitle.id)
                mTextTitle.layoutParams = params
                mTextTitle.gravity = Gravity.CENTER

                mTopDownViewLine.setBackgroundColor(DefaultBgUtil.getTintColor(mTextTitle.context))
            } else if (componentItem.text_align == 2) {
                // With text_align 2, both the title view and the down line are hidden.
                mTitleView.visibility = View.GONE // 直接隐藏分割线
                mTopDownViewLine.visibility = View.GONE
                mTitleView.setBackgroundColor(DefaultBgUtil.getTintColor(mTextTitle.context))
            }
        } else if (componentItem.title_type == 2) {
            mTextTitle.visibility = View.GONE
            mImageTitle.visibility = View.VISIBLE

            mTopContainer.setPaddingRelative(marginlr, margintb, marginlr, margintb)
            // For image titles, the title string itself is what gets passed to load.
            mImageTitle.load(componentItem.title)

        } else if (componentItem.title_type == 3) {
            //3表示不显示标题，也不显示分割线
            mTopDownViewLine.visibility = View.GONE
            mTextTitle.visibility = View.GONE
        }


    }

    /**
     * Handles clicks from both the footer text and the top container. The title extra is always
     * taken from moreText.
     */
    override fun onClick(v: View?) {
        itemView.context.startActivity(Intent(itemView.context,XSubscribeMoreActivity::class.java)
            .apply {
                putExtra("title",moreText.text)
            })
    }

    override fun onResponse(call: Call<JSONObject>, response: Response<JSONObject>) {
        // A null body returns early and the current list stays on screen.
        if (response.body() == null) return
        // The update runs in a runnable posted to the item view, so all adapter changes happen on
        // the UI thread.
        itemView.post {
            val gson = Gson()
            // The JSONObject is turned back into JSON text so Gson can map it onto
            // PublicNumberList.
            val json = response.body().toString()
            val publicNumberList = gson.fromJson(json, PublicNumberList::class.java)

            // The data is cleared before refilling, so repeated fetches triggered by events
            // replace the list instead of appending to it.
            adapter.data.clear()
            publicNumberList.data?.meta?.let {
                for (number in it) {
                    adapter.data.add(number as PublicNumber)
                }
            }
            adapter.notifyDataSetChanged()

            // An empty result, or one with no meta, switches back to the empty view.
            if(adapter.data.size == 0){
                attentionList.visibility = View.GONE
                empty.visibility = View.VISIBLE
                empty.setOnClickListener {
                    itemView.context.startActivity(XSubscribeMoreActivity::class.java.name)
                }
            }
        }
    }

    /**
     * Failures are ignored, so the views keep whatever state the previous bind or response left.
     */
    override fun onFailure(call: Call<JSONObject>, t: Throwable) {
    }
}
