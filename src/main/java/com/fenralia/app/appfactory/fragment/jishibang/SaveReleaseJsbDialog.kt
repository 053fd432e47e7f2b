/*
 * Shows a centred prompt asking whether to keep the current edit. Its cancel and confirm buttons
 * each dismiss the dialog before running their optional callback. The layout and handlers are set
 * up in init, and onStart sets the window width to 270 dp each time the dialog starts.
 */
package com.fenralia.app.appfactory.fragment.jishibang

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import com.fenralia.app.appfactory.R
import com.fenralia.app.util.DisplayUtils

/**
 *编辑吉士邦保留编辑提示弹窗
 */
class SaveReleaseJsbDialog(
    context: Context,
    themeResId: Int,
    cancel: (() -> Unit)? = null,
    confirm: (() -> Unit)? = null,
) :
    Dialog(context, themeResId) {
    init {
        val dialogLayout =
            View.inflate(context, R.layout.save_release_jsb_dialog, null)
        val title = dialogLayout.findViewById<TextView>(R.id.title)
        val cancelButton = dialogLayout.findViewById<TextView>(R.id.cancel)
        val confirmButton = dialogLayout.findViewById<TextView>(R.id.confirm)
        //加粗
        title.paint.setFakeBoldText(true);
        title.text = "保留此次编辑？"
        // Both callbacks are optional, so with null ones the buttons only dismiss. Closing through
        // the back key or an outside tap dismisses without calling either callback.
        cancelButton.setOnClickListener {
            dismiss()
            cancel?.invoke()
        }
        confirmButton.setOnClickListener {
            dismiss()
            confirm?.invoke()
        }
        setContentView(dialogLayout)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
    }
    override fun onStart() {
        super.onStart()
        // The width is applied in onStart, once the dialog's window exists; only the width is
        // changed, and the height keeps the window's own value.
        val layoutParams = window?.attributes
        //可以来用于设置宽度，
        layoutParams?.width = DisplayUtils.dp2px(context, 270F)
        window?.attributes = layoutParams
    }

}
