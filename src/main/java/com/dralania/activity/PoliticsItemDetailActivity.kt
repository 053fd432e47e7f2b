/*
 * Shows the question in a single full-screen white RecyclerView and loads it once in onCreate. The
 * parsed PoliticsShow is turned into rows by rows() and handed to a PoliticsDetailAdapter,
 * together with the navigation labels and the asker's user id. The one subscription is kept so
 * that onDestroy can dispose of it.
 */
package com.dralania.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.dralania.adapter.PoliticsDetailAdapter
import com.dralania.model.PoliticsShow
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.reslib.interfaces.ICatalogNav
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.RxUtils
import io.reactivex.disposables.Disposable

/**
 * One politics question (问政) with its pictures, its handling progress and replies, and the rating of the replies.
 * Extras: id, share_url, fromUserCenter, authorId, navigate (without it, the plain 问政 labels).
 */
class PoliticsItemDetailActivity : AppCompatActivity() {
    private var disposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val list = RecyclerView(this)
        list.layoutManager = LinearLayoutManager(this)
        list.setBackgroundColor(0xFFFFFFFF.toInt())
        setContentView(list)
        // A missing navigate extra falls back to an empty CatalogItem.
        val navigate = intent.getParcelableExtra<ICatalogNav>("navigate") ?: CatalogItem()
        val userInfo = UserInfo.getUserInfo(this)
        // Sends the id (0 if absent), a fixed 4, the user id only when logged in (otherwise ""),
        // and the author id (or "").
        disposable = DataInvokeUtil.getLanmeLorApi()
            .getPoliticsDetail(intent.getLongExtra("id", 0), 4, if (userInfo.isLogin) userInfo.userid else "", intent.getStringExtra("authorId") ?: "")
            .compose(RxUtils.schedulersTransformer())
            .subscribe({
                // Parses the response's "data" field; if that yields null, no adapter is set and
                // the list stays empty.
                val show = JSON.parseObject(it.optString("data"), PoliticsShow::class.java) ?: return@subscribe
                list.adapter = PoliticsDetailAdapter(this, navigate).apply {
                    currentPoliticsPublishUserId = show.userId
                    data = show.rows()
                }
            }, { it.printStackTrace() })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing drops a pending request, so its callback does not touch the list after the
        // activity is gone.
        disposable?.dispose()
    }

    companion object {
        private const val SHARE_URL = "share_url"

        @JvmStatic
        @JvmOverloads
        fun startActivity(id: Long, context: Context, fromUserCenter: Boolean, shareUrl: String?, authorId: String? = null, navigate: ICatalogNav? = null) {
            val intent = Intent(context, PoliticsItemDetailActivity::class.java)
                .putExtra("id", id)
                .putExtra(SHARE_URL, shareUrl)
                .putExtra("fromUserCenter", fromUserCenter)
                .putExtra("authorId", authorId)
            // navigate is added only when it is given, so the screen's own fallback applies
            // otherwise.
            navigate?.let { intent.putExtra("navigate", it) }
            // A non-Activity context has no task to start in, so NEW_TASK is added.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /** The form the news list opens an item by: no author, the item's catalog as navigation. */
        @JvmStatic
        fun startActivity(id: Long, context: Context, fromUserCenter: Boolean, shareUrl: String?, navigate: ICatalogNav?) =
            startActivity(id, context, fromUserCenter, shareUrl, null, navigate)
    }
}
