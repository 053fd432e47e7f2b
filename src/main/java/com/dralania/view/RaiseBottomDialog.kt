/*
 * Shows a full-width rating dialog and posts a whole-number score, with the current user's
 * nickname and user id, for the item `id`. onCreate sizes the window, picks the title from
 * navigate's politics_type, and wires the cancel, rating and confirm views. Confirm calls submit
 * only once score is nonzero. submit keeps its Rx subscription in disposable, and dismiss disposes
 * it, so closing the dialog drops a pending request. The outcome goes to listener as a boolean.
 */
package com.dralania.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.ViewGroup
import android.widget.RatingBar
import android.widget.TextView
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.reslib.interfaces.ICatalogNav
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.RxUtils
import io.reactivex.disposables.Disposable

/**
 * @description: 评分底部弹窗
 **/
class RaiseBottomDialog(context: Context
                        , var id: String,
                        var listener: RaiseStatusListener? = null,
                        var navigate: ICatalogNav) : Dialog(context, R.style.ProgressDialogStyle) {

    /**
     * Stays 0 until the rating bar changes; a 0 blocks submission. rating.toInt() truncates, so
     * 3.5 stars becomes 3.
     */
    var score = 0
    var disposable: Disposable? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Zero decor padding plus MATCH_PARENT width make the dialog span the screen edge to edge.
        window!!.apply {
            decorView.setPadding(0, 0, 0, 0)
            val attributes = attributes
            attributes.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                horizontalMargin = 0f
            }
            setAttributes(attributes)
        }

        //设置点击外部是否能取消
        setCancelable(false)
        setContentView(R.layout.politics_raise_dialog)
        // Types 4 and 5 append a fixed suffix to the identification; every other type formats it
        // into a string resource.
        if (navigate?.politics_type == 4 || navigate?.politics_type == 5) {
            //评分-领导Identification
            findViewById<TextView>(R.id.raise_left_title).text = navigate?.politics_identification + "评分"
        } else {
            //左边标题是“评价-领导Identification”
            findViewById<TextView>(R.id.raise_left_title).text =
                context.resources.getString(R.string.politic_pingjia, navigate?.politics_identification)
        }
        findViewById<TextView>(R.id.cancel).setOnClickListener {
            dismiss()
        }

        findViewById<RatingBar>(R.id.ratingbar).onRatingBarChangeListener = RatingBar.OnRatingBarChangeListener { ratingBar, rating, fromUser ->
            score = rating.toInt()
        }
        findViewById<TextView>(R.id.sure).setOnClickListener {
            if (score == 0) {
                ToastUtil.show(context, "请先打分")
            } else {
                submit()
            }
        }

    }

    fun submit() {
        val userInfo = UserInfo.getUserInfo(context)
        disposable = DataInvokeUtil.getLanmeLorApi()
            .politicsMarkScore(
                id, score, userInfo.nickname, userInfo.userid
            )
            .compose(RxUtils.schedulersTransformer())
            .subscribe({
            Log.w("APPTAG",it.toString())
                // A missing "state" key counts as false. Only this success path closes the dialog;
                // on error it stays open.
                listener?.raiseStatusCall(it.optBoolean("state",false))
                dismiss()
            }, {
                Log.w("APPTAG",it.toString())
                listener?.raiseStatusCall(false)
            })
    }

    /**
     * Disposing after super.dismiss cancels an in-flight submit, so its callbacks do not fire once
     * the dialog is closed.
     */
    override fun dismiss() {
        super.dismiss()
        disposable?.dispose()
    }

    interface RaiseStatusListener {
        fun raiseStatusCall(status: Boolean)
    }
}
