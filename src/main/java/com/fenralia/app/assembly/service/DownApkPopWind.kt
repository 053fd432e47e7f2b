package com.fenralia.app.assembly.service

import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import com.lidroid.xutils.HttpUtils
import com.lidroid.xutils.exception.HttpException
import com.lidroid.xutils.http.ResponseInfo
import com.lidroid.xutils.http.callback.RequestCallBack
import com.fenralia.app.assembly.util.FileUtil
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.reslib.R
import java.io.File

/**
 * Full-screen popup that downloads an APK, shows the progress and then hands the file to the
 * system installer. The caller shows the window and calls startDownLoad. HttpUtils callbacks
 * update the bar and texts while loading, and on success or failure the window dismisses itself.
 * Because shadowAlpha returns 0.6, showing the window dims the host activity and dismiss restores
 * it.
 */
class DownApkPopWind(context: Context) : QuickPopWindow(context) {
    var http = HttpUtils()

    override fun onResLayout(): Int {
        return R.layout.apk_update_layout;
    }
    var bar: ProgressBar? = null

    var progressTx: TextView? = null

    var totalTx: TextView? = null
    override fun setView() {

        // An empty listener makes the full-screen root consume taps, so they do not reach the
        // views underneath.
        mRootView.setOnClickListener {

        }
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        isOutsideTouchable = false
        // Because the popup is not focusable, key events such as back go to the window behind it.
        isFocusable = false
        isTouchable = true
        bar = findViewById(R.id.progress)
        progressTx = findViewById(R.id.progressTx)
        totalTx = findViewById(R.id.totalTx)
    }

    fun startDownLoad(url: String) {

        val folder = FileUtil.FILEAPK
        val sdPath = folder + "/update.apk"
        val file = File(sdPath)
        // Any earlier update.apk is removed before the new download is written to the same path.
        if (file.exists())
            file.delete()

        http.download(url, sdPath, true, false, object : RequestCallBack<File>() {
            override fun onSuccess(responseInfo: ResponseInfo<File>) {
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                if (Build.VERSION.SDK_INT >= 24) {
                    //如果手机系统版本号大于等于24，则加此标志位
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
                // Utility.getFileUrlSafety turns the path into a URI, which is opened with the APK
                // MIME type so the package installer handles it.
                intent.setDataAndType(Utility.getFileUrlSafety(context, sdPath), "application/vnd.android.package-archive")
                context.startActivity(intent)
                // Dismissed only after startActivity, so the dimming stays until the installer has
                // been launched.
                dismiss()
            }

            override fun onLoading(total: Long, current: Long, isUploading: Boolean) {


                totalTx?.text = "100%"
                // The percentage comes from the bytes received, for example 512 of 2048 gives 0.25
                // × 100 = 25.
                val i = (current * 1.0f / (total*1.0f) * 100).toInt()
                progressTx?.text =  ("${i}"+"%")
                bar?.setProgress(i)
            }

            override fun onFailure(error: HttpException, msg: String) {
                // The library's message is shown as it is and the window closes, with no retry.
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
                dismiss()
            }
        })
    }


    override fun shadowAlpha(): Float {
        return 0.6f
    }
}
