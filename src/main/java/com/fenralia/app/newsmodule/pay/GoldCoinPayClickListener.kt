/*
 * Opens a gold-coin payment dialog for an article when a signed-in user taps the view; otherwise
 * it starts login. The constructor values are passed straight to a new GoldCoinPayDialog on each
 * such tap.
 */
package com.fenralia.app.newsmodule.pay

import android.content.DialogInterface
import android.view.View

import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.user.model.UserInfo

open class GoldCoinPayClickListener constructor(
    private val articleItem: ArticleItem,
    private val source: String,
    private val buyStatusListener: BuyStatusListener,
    private val vipBuy: Boolean
) : View.OnClickListener {
    var dismiss: DialogInterface.OnDismissListener? = null
    override fun onClick(v: View) {
        val userInfo = UserInfo.getUserInfo(v.context)
        if (userInfo.isLogin) {
            val amountDialog = GoldCoinPayDialog(v.context, articleItem, source, buyStatusListener, vipBuy)
            // The dismiss field is read when the dialog closes, so a listener set after show()
            // still receives the dismissal.
            amountDialog.setOnDismissListener { dialog ->
                dismiss?.onDismiss(dialog)
            }
            amountDialog.show()
        } else {
            LoginUtils.invokeLogin(v.context)
        }
    }

    fun setOnDismissListener(dismiss: DialogInterface.OnDismissListener) {
        this.dismiss = dismiss
    }
}
