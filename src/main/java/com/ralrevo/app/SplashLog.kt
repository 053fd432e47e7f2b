/*
 * Collects splash log lines in memory and saves them to a text file once. The constructor starts a
 * 15-second countdown. If destroy() is not called before it ends, onFinish saves the lines as a
 * stuck_ file. destroy() cancels the countdown and saves them as a normal_ file. Both paths skip
 * saving without external storage permission and only print exceptions.
 */
package com.ralrevo.app

import android.content.Context
import com.fenralia.app.assembly.util.CountDownTimerUtil
import com.fenralia.app.assembly.util.FileUtil
import com.fenralia.app.assembly.util.PermissionKit
import java.text.SimpleDateFormat
import java.util.Locale

class SplashLog(val context: Context) {

    /**
     * Holds entries from d() plus the context hash code added when saving; it is never cleared.
     */
    val buff = StringBuffer()

    /**
     * Used only to timestamp the saved file names.
     */
    val sdf = SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.CHINA)

    // Saves the log as a "stuck" file if destroy() isn't called within 15 seconds
    private val countDown: CountDownTimerUtil = object : CountDownTimerUtil(15000, 1000) {
        override fun onTick(millisUntilFinished: Long) {}

        // Unlike destroy(), this saves even when nothing was logged, so the file then holds just
        // the hash code.
        override fun onFinish() {
            try {
                if (!PermissionKit.hasExternalStoragePermission(context)) return
                buff.append("\nHASH_CODE=" + context.hashCode())
                FileUtil.saveTextFile(
                    FileUtil.LOG + "splash/stuck_" + sdf.format(System.currentTimeMillis())+".txt",
                    buff.toString())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    init {
        countDown.start()
    }

    fun d(tag: String, msg: String) {
        // Each entry goes on a new line as "tag = msg".
        buff.append("\n$tag = $msg")
    }

    fun destroy() {
        try {
            countDown.cancel()
            // The countdown is already cancelled here, so an empty log leaves no file at all.
            if (buff.isEmpty())return
            if (!PermissionKit.hasExternalStoragePermission(context)) return
            buff.append("\nHASH_CODE=" + context.hashCode())
            FileUtil.saveTextFile(
                FileUtil.LOG + "splash/normal_" + sdf.format(System.currentTimeMillis())+".txt",
                buff.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


}
