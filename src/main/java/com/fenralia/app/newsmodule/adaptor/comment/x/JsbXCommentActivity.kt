/*
 * Hosts a JsbXCommentFragment for the article passed as the "data" extra, copying intent extras
 * into the fragment's arguments. The activity's CommentPopupListener sends an approval request for
 * a comment through DataInvokeUtil's API. On a true "state" it logs analytics, shows a toast and
 * reloads the fragment from page 1 as resolved. When the article id is positive, a statistics
 * provider found through ARouter is told of the visit on SdkRun's task queue.
 */
package com.fenralia.app.newsmodule.adaptor.comment.x

import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.widget.Toast

import com.alibaba.android.arouter.launcher.ARouter
import com.torvarex.sydst.ISydstProvider
import com.fenralia.app.SdkRun
import com.fenralia.app.dialog.CommentPopupListener
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.RxUtils
import com.fenralia.app.util.BeaconReportManager
import com.umeng.analytics.MobclickAgent

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import org.json.JSONObject

class JsbXCommentActivity : BaseBackActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val fragment = JsbXCommentFragment()
        val bun = Bundle()
        val data = intent.getParcelableExtra<ArticleItem>("data")

        // Elvis binds tighter than the comparison, so a null article or id counts as 0 and skips
        // reporting; the fragment is still built either way.
        if (data?.id ?: 0L > 0L) {
            initShunYiOpen(data)
        }
        bun.putParcelable("data", data)
        bun.putBoolean("HIDE_COMMENT_ICO", true)
        // Defaults to 1 when the caller passed no type.
        bun.putInt("type", intent.getIntExtra("type", 1))

        // Captured by the listener below; sent as rela_id when a comment is approved, and 0 if the
        // extra is missing.
        var jsbId = intent.getIntExtra("jsbId", 0)
        val jsbUserId = intent.getStringExtra("jsbUserId");

        bun.putInt("resolvedState", intent.getIntExtra("resolvedState", 0))

        bun.putInt("innerType", intent.getIntExtra("innerType", 0))

        fragment.arguments = bun
        fragment.commentPopupListener = object : CommentPopupListener {
            override fun report(id: String) {
            }

            override fun accept(id: String, content: String, uid: String, name: String) {
                val userInfo = UserInfo.getUserInfo(this@JsbXCommentActivity);
                // Request fields come from the comment plus the logged-in user, with a missing
                // user id sent as an empty string.
                val map: MutableMap<String, Any> = LinkedHashMap()
                map["id"] = id
                map["rela_id"] = jsbId
                map["content"] = content
                map["uid"] = userInfo.userid?:""
                map["add_user"] = userInfo.spider_userid?:""
                DataInvokeUtil.getLanmeLorApi().accept(map)
                    .compose(RxUtils.schedulersTransformer())
                    .subscribe(object : Observer<JSONObject> {
                        override fun onSubscribe(d: Disposable) {
                            // Puts the subscription in the activity's shared disposable container.
                            mCompositeDisposable.add(d)
                        }

                        override fun onNext(data: JSONObject) {
                            Log.e(TAG, data.toString())
                            // optBoolean yields false when "state" is missing or not a boolean, so
                            // such replies take the failure branch.
                            if (data.optBoolean("state")) {
                                MobclickAgent.onEvent(this@JsbXCommentActivity, "approve_post_comment")
                                BeaconReportManager.getInstance()
                                    .approve_post_comment(
                                        jsbId.toString(),
                                        content,
                                        id,
                                        uid,
                                        name
                                    )
                                val toast = Toast.makeText(this@JsbXCommentActivity, "采纳成功", Toast.LENGTH_SHORT)
                                toast.show()
                                // Both fields are set before the reload, so the list is fetched
                                // again from the first page in the resolved state.
                                fragment.resolvedState = 1;
                                fragment.page = 1;
                                fragment.getNewsComment()

                            } else {
                                val toast = Toast.makeText(this@JsbXCommentActivity, "采纳失败", Toast.LENGTH_SHORT)
                                toast.show()
                            }
                        }

                        override fun onComplete() {}
                        // Failures are only printed; the user sees no toast.
                        override fun onError(e: Throwable) {
                            e.printStackTrace()
                        }
                    })
            }

            override fun articleUserId(): String {
                // Empty when no "jsbUserId" extra was given.
                return jsbUserId ?: "";
            }
        }
        // The transaction runs at once and does not throw if state was already saved.
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.commentContent, fragment)
            show(fragment)
            commitNowAllowingStateLoss()
        }
        setTitle(R.string.comment)
    }

    // Reports the comment page visit to the statistics provider, if one is registered
    private fun initShunYiOpen(data: ArticleItem?) {
        val provider = ARouter.getInstance().navigation(ISydstProvider::class.java)
        if (provider != null) {

            // Tries the extra first, then the article's catalog id as text, and uses "0" only if
            // that text is empty.
            var navigate_id: String = intent.getStringExtra("navigate_id")?:""
            if (navigate_id.isEmpty()) {
                navigate_id = "" + data?.catalogId
            }
            if (navigate_id.isEmpty()) {
                navigate_id = "0"
            }
            // Runs later on SdkRun's queue; a missing id is sent as "0" and a missing type as 0.
            SdkRun.addTask {
                provider.statisticsBrowseComment(navigate_id,""+(data?.id?:0L), data?.type?:0,
                    data?.publishdate_format, data?.title, data?.url)
            }
        }
    }

    /**
     * This layout must hold the R.id.commentContent container that onCreate replaces with the
     * fragment.
     */
    override fun getLayoutResID(): Int {
        return R.layout.aappfactory_activity_comment
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return super.onKeyDown(keyCode, event)
    }
}
