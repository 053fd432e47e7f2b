/*
 * Shows a bottom sheet that cannot be dragged, built from the bind-wechat layout. The close icon
 * only dismisses it. The action text dismisses it and then notifies whatever BindWechatListener
 * the host assigned.
 */
package com.fenralia.app.appfactory.activity.redenvelopex.view

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.fenralia.app.appfactory.R
import com.fenralia.app.model.fragment.LBottomSheetFragment

class BindWechatBottomSheet : LBottomSheetFragment() {

    var listener: BindWechatListener? = null

    override fun onLayoutRes(): Int {
        return R.layout.bottom_sheet_bind_wechat
    }

    override fun draggable(): Boolean {
        return false
    }

    override fun onViewCreated(mRootView: View) {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.cancelIV).setOnClickListener {
            dismiss()
        }
        // The sheet is dismissed before the listener is called. If no listener was assigned, the
        // tap just closes the sheet.
        requireView().findViewById<TextView>(R.id.bindActionTv).setOnClickListener {
            dismiss()
            listener?.onBindWechatSheetClicked()
        }
    }

    interface BindWechatListener {
        fun onBindWechatSheetClicked()
    }

}
