/*
 * Shows a confirmation bottom sheet that cannot be dragged, with a name taken from the WECHAT_NAME
 * argument. The close icon and the cancel text both just dismiss it. The confirm text dismisses it
 * and then calls the host's UnBindWechatListener, so the sheet itself performs no action beyond
 * closing.
 */
package com.fenralia.app.appfactory.activity.redenvelopex.view

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.fenralia.app.appfactory.R
import com.fenralia.app.model.fragment.LBottomSheetFragment

class UnBindWechatBottomSheet : LBottomSheetFragment() {

    var listener: UnBindWechatListener? = null

    override fun onLayoutRes(): Int {
        return R.layout.bottom_sheet_bind_cancel_wechat
    }

    override fun draggable(): Boolean {
        return false
    }

    override fun onViewCreated(mRootView: View) {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no arguments bundle or no WECHAT_NAME entry, the text is set to null and the field
        // shows empty.
        requireView().findViewById<TextView>(R.id.wechat_number).text = arguments?.getString("WECHAT_NAME")
        requireView().findViewById<ImageView>(R.id.cancelIV).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.cancelTV).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.confirmTV).setOnClickListener {
            dismiss()
            // Runs after dismiss. If the host set no listener, confirming only closes the sheet.
            listener?.onUnBindWechatSheetClicked()
        }
    }

    interface UnBindWechatListener {
        fun onUnBindWechatSheetClicked()
    }

}
