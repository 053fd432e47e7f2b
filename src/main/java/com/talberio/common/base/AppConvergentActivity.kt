/*
 * Base activity that places each layout set by resource ID inside a shell holding a floating
 * upload-progress label, and binds to FileUploadService to keep that label current. When
 * inBackNeedCall is true it binds in onCreate, so a subclass must set the flag before calling
 * super.onCreate; otherwise it binds in onStart and unbinds in onStop. On connection it registers
 * itself as the upload listener, reads all uploads once to set the label, and then updates the
 * label from the listener callbacks. The public helpers forward to the bound service and return
 * defaults while it is unbound.
 */
package com.talberio.common.base

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.talberio.common.R
import com.talberio.common.Utils
import com.talberio.common.internal.FileUploadService
import com.talberio.common.internal.MultiFileUploadListener
import com.talberio.common.internal.UploadActivity
import com.talberio.common.internal.Uploader
import com.talberio.config.AppConfigManager
import com.zalsatia.photo.manager.bean.NetMediaMeta

@SuppressLint("Registered")
open class AppConvergentActivity : AppCompatActivity(), MultiFileUploadListener {

    //为true时在onCreate中绑定上传服务,否则只在onStart至onStop期间绑定
    var inBackNeedCall = false

    /**
     * Set when the connection is made and cleared on disconnect; every helper checks it and falls
     * back to a default when it is null.
     */
    private var mBoundService: FileUploadService? = null

    /**
     * Found only inside setContentView(Int), so every label update does nothing if the activity
     * never calls that overload.
     */
    private var mProgressTextView: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Light status-bar icons are requested only when the theme value is "1" and the API level
        // is at least M. The !! throws if no theme is configured.
        if ("1" == AppConfigManager.getInstance().get().theme!!.statusBarIintColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        if (inBackNeedCall) {
            bindService(Intent(this, FileUploadService::class.java), serviceConnection,
                Context.BIND_IMPORTANT)
        }
    }

    override fun onDestroy() {
        // In early-binding mode onStop never unbinds, so the listener is detached here instead.
        if (inBackNeedCall) {
            mBoundService?.reMoveFileUploadListener(this)
        }
        super.onDestroy()
    }

    /**
     * Hook for subclasses, called with the full upload list on each connection before the label is
     * set.
     */
    open fun onServiceConnected(uploader: List<Uploader>) {}

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            // Bound to FileUploadService, take the service instance from the binder.
            mBoundService = (service as FileUploadService.LocalBinder).service
            // Registering before initPendantView lets later callbacks update the label too.
            mBoundService!!.setFileUploadListener(this@AppConvergentActivity)
            initPendantView()
        }

        override fun onServiceDisconnected(name: ComponentName) {
            mBoundService = null
        }
    }

    /**
     * Returns false while unbound, so callers cannot tell "not bound" from "not finished".
     */
    fun isUploadFinished(): Boolean {
        return mBoundService?.isUploadFinished() ?: false
    }

    override fun setContentView(layoutResID: Int) {
        // The requested layout is inflated into the contentPanel of a shell layout, so the
        // progress label sits over every subclass's content. Tapping the label opens
        // UploadActivity.
        val contentView =
            layoutInflater.inflate(R.layout.activity_app_convergent, null).apply {
                mProgressTextView = findViewById(R.id.mProgressView)
                mProgressTextView?.setOnClickListener {
                    val intent = Intent(this@AppConvergentActivity, UploadActivity::class.java)
                    startActivity(intent)
                }
            }
        val container: ViewGroup = contentView.findViewById(R.id.contentPanel)
        layoutInflater.inflate(layoutResID, container, true)
        // This calls the View overload, so it does not recurse into this method.
        setContentView(contentView)
    }

    private fun initPendantView() {
        val uploadList = mBoundService!!.getAll()
        onServiceConnected(uploadList)
        //列表中没有状态为0、1、2、3、5的任务时隐藏浮标
        if (!uploadList.isNullOrEmpty()) {
            var hide = true
            // Only the first upload in state 0, 1, 2, 3 or 5 sets the label before the loop
            // breaks, and uploads in other states are skipped. For example, states [4, 2] with
            // total 200 and current 50 show 25%.
            for (uploader in uploadList) {
                // The 8th to 10th component values of Uploader become state, total and current.
                val (_, _, _, _, _, _, _,
                    state, total, current) = uploader
                if (state == 3 || state == 5) {
                    showFailed()
                } else if (state == 2) {
                    if (total == 0L) {
                        showProgress(0)
                    } else {
                        // Multiplying before dividing keeps integer precision: 50 * 100 / 200 =
                        // 25. A zero total is caught above.
                        showProgress((current * 100 / total).toInt())
                    }
                } else if (state == 1 || state == 0) {
                    showProgress(0)
                } else {
                    continue
                }
                hide = false
                break
            }
            mProgressTextView?.visibility = if (hide) View.GONE else View.VISIBLE
            return
        }
        mProgressTextView?.visibility = View.GONE
    }

    private fun showFailed() {
        mProgressTextView?.apply {
            // A red tint with "--%" marks a failed upload.
            backgroundTintList = Utils.getColorStateList(Color.parseColor("#D93636"))
            text = "--%"
            visibility = View.VISIBLE
        }
    }

    private fun showProgress(progress: Int) {
        mProgressTextView?.apply {
            backgroundTintList = Utils.getColorStateList(Color.parseColor("#00A0E9"))
            visibility = View.VISIBLE
            text = "$progress%"
        }
    }

    override fun onStart() {
        super.onStart()
        if (!inBackNeedCall) {
            // Bind to FileUploadService
            bindService(Intent(this, FileUploadService::class.java), serviceConnection,
                Context.BIND_IMPORTANT)
        }
    }

    override fun onStop() {
        super.onStop()
        if (!inBackNeedCall) {
            // The label is hidden while stopped. The next connection runs initPendantView again
            // and restores it.
            mProgressTextView?.visibility = View.GONE
            // Unbind from the service
            unbindService(serviceConnection)
        }
    }

    /**
     * When an upload starts, the label is reset to a blue 0%.
     */
    override fun onStart(id: String) {
        mProgressTextView?.apply {
            backgroundTintList = Utils.getColorStateList(Color.parseColor("#00A0E9"))
            visibility = View.VISIBLE
            text = "0%"
        }
    }

    override fun onTranscoding(id: String?) {
    }

    override fun onProgress(id: String, pos: Long, size: Long) {
        mProgressTextView?.apply {
            backgroundTintList = Utils.getColorStateList(Color.parseColor("#00A0E9"))
            visibility = View.VISIBLE
        }
        // This follows the same percent rule as initPendantView: pos 30 of size 120 gives 25%, and
        // size 0 shows 0% instead of dividing by zero.
        if (size == 0L) {
            showProgress(0)
        } else {
            showProgress((pos * 100 / size).toInt())
        }
    }

    override fun onSuccess(id: String, data: NetMediaMeta) {
        mProgressTextView?.visibility = View.VISIBLE
        showProgress(100)
    }

    override fun onFail(id: String, code: Int) {
        showFailed()
    }

    override fun onFinished(successCount: Int, failCount: Int, cancelCount: Int) {
        // The label hides only when nothing failed, so a red failure label stays visible after the
        // batch ends.
        if (failCount == 0) {
            mProgressTextView?.visibility = View.GONE
        }
    }

    override fun onCanceled(id: String) {
    }


    fun isUploadFinished(vararg ids: String): Boolean {
        // The ids are spread back into the service's vararg; while unbound this returns false.
        return mBoundService?.let { it.isUploadFinished(*ids) } ?: false
    }

    fun retry(id: String) {
        mBoundService?.let {
            it.retry(id)
        }
    }

    fun cancel(vararg ids: String) {
        mBoundService?.let {
            it.cancel(*ids)
        }
    }

    fun cancelAll() {
        mBoundService?.let {
            it.cancelAll()
        }
    }

    /**
     * Always returns a new map, which is empty when unbound or when the service returns null, so
     * callers can modify the map without changing the service's own.
     */
    fun getResult(vararg ids: String): Map<String, NetMediaMeta> {
        val result = hashMapOf<String, NetMediaMeta>()
        mBoundService?.let {
            it.getResult(*ids)?.let { mediaMetas ->
                result.putAll(mediaMetas)
            }
        }
        return result
    }
}
