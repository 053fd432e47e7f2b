/*
 * Runnable that closes the fragment's dialog and shows a short toast saying the detail fetch
 * failed.
 */
package com.fenralia.app.newsmodule.fragment.imagetext

import android.widget.Toast

class FetchFailedToast(var imageTextFragment: ImageTextDetailFragment2?) : Runnable {
    override fun run() {
        imageTextFragment!!.dialog.dismiss()
        Toast.makeText(imageTextFragment!!.requireActivity(), "获取详情失败", Toast.LENGTH_SHORT).show()
    }

}
