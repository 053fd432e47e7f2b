/*
 * Shows the sub-replies under one reply to a politics item and lets the user post a further reply.
 * A caller opens it through startActivity, which packs the ids, a self-publish flag and an
 * ICatalogNav into the intent. onCreate reads these back, wires the views and asks
 * PoliticsReplyCtrl for the list through onRefresh. The controller reports back through
 * getReplySubDataResult, which loads the list, and through replySubmitResult, which runs after a
 * post and reloads the list on success. The controller must be created in onCreate before
 * onRefresh or any click uses it, and it is released in finish.
 */
package com.dralania.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.EditText

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.reslib.interfaces.ICatalogNav
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.view.XSmartRefreshLayout
import com.dralania.adapter.PoliticsSubReplyDetailAdapter
import com.dralania.controller.IReplySubDataResult
import com.dralania.controller.IReplySubmitResult
import com.dralania.controller.PoliticsReplyCtrl
import com.dralania.model.reply.ReplySubDataResult

class PoliticsReplyActivity : BaseBackActivity(), IReplySubDataResult,
    IReplySubmitResult {
    lateinit var appfacIcon: View
    lateinit var appfacPublish: View
    lateinit var appfacComment: EditText
    lateinit var controller: PoliticsReplyCtrl
    var id: String? = null


    companion object {
        const val REPLY_ID = "REPLY_ID"
        const val RELAID = "relaId"
        const val REPLY_USER_NAME = "REPLY_USER_NAME"
        const val POLITICS_ID = "POLITICS_ID"
        const val IS_SELF_PUBLISH = "IS_SELF_PUBLISH"
        const val NavigateArg = "NavigateArg"
        /**
         * Each argument is stored under its companion key. onCreate and getReplySubDataResult read
         * navigate back with getParcelableExtra and assert it with !!, so the activity needs it to
         * start.
         */
        fun startActivity(
            context: Context,
            id: String,
            relaId: String,
            politicId: String,
            isSelfPublish: Boolean,
            replyUserName: String?,
            navigate: ICatalogNav
        ) {
            val intent = Intent(context, PoliticsReplyActivity::class.java)
            intent.putExtra(REPLY_ID, id)
            intent.putExtra(RELAID, relaId)
            intent.putExtra(POLITICS_ID, politicId)
            intent.putExtra(IS_SELF_PUBLISH, isSelfPublish)
            intent.putExtra(REPLY_USER_NAME, replyUserName)
            intent.putExtra(NavigateArg, navigate)
            context.startActivity(intent)

        }
    }

    /**
     * On success the list is reloaded and the input cleared before the toast. The keyboard is
     * hidden in both branches.
     */
    override fun replySubmitResult(state: Boolean) {
        if (state) {
            onRefresh()
            appfacComment.setText(null)
            ToastUtil.show(this, "发布成功")
        } else {
            ToastUtil.show(this, "发布失败")

        }
        hideKeyBroad()
    }

    override fun getLayoutResID(): Int {
        return R.layout.politics_reply
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra(REPLY_USER_NAME) + "的回复"
        appfacPublish = findViewById<View>(R.id.appfacPublish)
        appfacIcon = findViewById(R.id.appfacIcon)
        appfacComment = findViewById<EditText>(R.id.appfacComment);
        var navigateArg =
            intent.getParcelableExtra<ICatalogNav>(NavigateArg)
        // The hint is formatted with politics_identification from the navigation argument, so a
        // missing NavigateArg extra throws here.
        appfacComment.hint =
            resources.getString(R.string.can_politic_object_reanswer, navigateArg!!.politics_identification)
        // Pull-to-refresh and load-more are both turned off, so the list changes only when
        // onRefresh is called.
        findViewById<XSmartRefreshLayout>(R.id.refreshLayout).apply {
            setEnableRefresh(false)
            setEnableLoadMore(false)
        }
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = ViewUtils.generateRecyclerLinearLayoutManager(this@PoliticsReplyActivity, true)
        }

        controller = PoliticsReplyCtrl()
        id = intent.getStringExtra(REPLY_ID)

        // The publish view shows only when IS_SELF_PUBLISH is true. The flag defaults to false
        // when the extra is absent.
        if (intent.getBooleanExtra(IS_SELF_PUBLISH, false)) {
            appfacPublish.setVisibility(View.VISIBLE)
        } else {
            appfacPublish.setVisibility(View.GONE)
        }
        // controller is assigned a few lines above, so this first load does not touch an
        // uninitialised lateinit.
        onRefresh()
        appfacIcon.setOnClickListener {
            // Empty input does nothing. Otherwise the text is sent with the current user's
            // nickname and avatar, and this activity receives replySubmitResult.
            if (!TextUtils.isEmpty(appfacComment.getEditableText().toString())) {
                val userInfo = UserInfo.getUserInfo(this)
                controller.politicsAddReply(
                    intent.getStringExtra(POLITICS_ID).toString(),
                    intent.getStringExtra(RELAID).toString(),
                    appfacComment.getEditableText().toString(),
                    userInfo.nickname,
                    userInfo.avatar,
                    intent.getStringExtra(REPLY_ID).toString(),
                    this
                )
            }
        }
    }

    /**
     * userId stays empty for a signed-out user, and politicsId stays empty when the extra is
     * missing or has zero length. Both are therefore always non-null strings for getReplyList.
     */
    fun onRefresh() {
        var userId = ""
        val userInfo = UserInfo.getUserInfo(this)
        val isLogin = userInfo.isLogin
        if (isLogin) {
            userId = userInfo.userid
        }
        var politicsId = ""
        if (intent.getStringExtra(POLITICS_ID) != null && intent.getStringExtra(POLITICS_ID)!!
                .length > 0
        ) {
            politicsId = intent.getStringExtra(POLITICS_ID)!!
        }
        controller.getReplyList(
            intent.getStringExtra(REPLY_ID).toString(),
            politicsId, userId, this
        )
    }

    /**
     * Each successful load builds a new PoliticsSubReplyDetailAdapter from data.getData() and sets
     * it on the RecyclerView, replacing the old adapter rather than adding to it.
     */
    override fun getReplySubDataResult(state: Boolean, data: ReplySubDataResult?) {
        if (state && data != null) {
            var navigateArg =
                intent.getParcelableExtra<ICatalogNav>(NavigateArg)
            var adapter = PoliticsSubReplyDetailAdapter(this, navigateArg!!)
            adapter.add(data.getData())
            findViewById<RecyclerView>(R.id.recyclerView).apply {
                setAdapter(adapter)
            }


        } else {
            // A snackbar appears only when an error description exists. A null result, a null
            // error or an empty description shows nothing.
            var des = if (data == null) "" else data.getError()?.getDescription()
            if (des != null && des.length > 0) {
                ViewUtils.showSnackBar(mRootView, des)
            }
        }
    }

    /**
     * destory runs after super.finish, so the controller is released whenever the activity closes
     * through finish.
     */
    override fun finish() {
        super.finish()
        controller.destory()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }
}
