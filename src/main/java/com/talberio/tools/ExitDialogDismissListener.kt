/*
 * Closes the given BottomSheetDialog on each click of the view it is attached to.
 */
package com.talberio.tools

import android.view.View

import com.google.android.material.bottomsheet.BottomSheetDialog

class ExitDialogDismissListener(private val dialog: BottomSheetDialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
