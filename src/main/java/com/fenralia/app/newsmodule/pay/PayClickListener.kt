/*
 * Starts a purchase on click. A logged-in user gets a PayDialog built from the article, their user
 * id, the source string, the VIP flag and the result listener, with the pay-method layout shown
 * right after show(). Anyone else is sent to login.
 */
package com.fenralia.app.newsmodule.pay

import android.content.DialogInterface
import android.view.View

import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.user.model.UserInfo

open class PayClickListener(
        private var articleItem: ArticleItem,
        private var source: String,
        private var buyStatusListener: BuyStatusListener,
        private var vipBuy: Boolean
) : View.OnClickListener {
    /**
     * Optional, and forwarded from the dialog's own dismiss; when unset, dismissing does nothing
     * further.
     */
    var dismiss: DialogInterface.OnDismissListener? = null
    override fun onClick(v: View?) {
        val userInfo = UserInfo.getUserInfo(v?.context)
        if (userInfo.isLogin) {
            val payDialog = PayDialog(v?.context, articleItem, userInfo.userid.toString(), source, buyStatusListener)
            payDialog.setVipBuy(vipBuy)
            payDialog.setOnDismissListener { dialog -> dismiss?.onDismiss(dialog) }
            payDialog.show()
            payDialog.showPayMethodLayout()
        } else {
            LoginUtils.invokeLogin(v?.context)
        }
    }

    fun setOnDismissListener(dismiss: DialogInterface.OnDismissListener) {
        this.dismiss = dismiss
    }

}
