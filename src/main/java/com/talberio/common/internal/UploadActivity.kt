/*
 * Lists the service's upload tasks as text rows and lets the user resend one. It binds to
 * FileUploadService and registers as its listener once connected. It then rebuilds the whole list
 * on each event, which arrives on the main thread. Tapping a row retries the task at the same
 * position. On destroy it unregisters before unbinding.
 */
package com.talberio.common.internal

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import com.zalsatia.photo.manager.bean.NetMediaMeta

/** The upload list: every task of FileUploadService with its state; tapping a failed or canceled one sends it again. */
class UploadActivity : AppCompatActivity(), ServiceConnection, MultiFileUploadListener {

    /**
     * Null until connected and after a disconnect; clicks and refresh then do nothing.
     */
    private var service: FileUploadService? = null
    private lateinit var adapter: ArrayAdapter<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "上传列表"
        adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1)
        setContentView(ListView(this).apply {
            adapter = this@UploadActivity.adapter
            // The row position matches getAll's index because refresh adds rows in that order;
            // retry itself ignores tasks that are not failed, refused or canceled.
            setOnItemClickListener { _, _, position, _ ->
                service?.run { retry(getAll()[position].id) }
            }
        })
        // Creates the service if it is not running, so the list can open empty.
        bindService(Intent(this, FileUploadService::class.java), this, Context.BIND_AUTO_CREATE)
    }

    override fun onDestroy() {
        // Unregistered first so that events posted later are not delivered to this screen.
        service?.reMoveFileUploadListener(this)
        unbindService(this)
        super.onDestroy()
    }

    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        service = (binder as? FileUploadService.LocalBinder)?.service?.also { it.setFileUploadListener(this) }
        refresh()
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        service = null
    }

    private fun refresh() {
        adapter.clear()
        service?.getAll()?.forEach {
            val state = when (it.state) {
                0, 1 -> "等待上传"
                // Example: 250 of 1000 bytes shows 25%; a total of 0 shows 0% instead of dividing
                // by zero.
                2 -> "上传中 ${if (it.total == 0L) 0 else it.current * 100 / it.total}%"
                4 -> "上传完成"
                6 -> "已取消，点击重新上传"
                else -> "上传失败，点击重试"
            }
            adapter.add("${it.title ?: it.name}\n$state")
        }
    }

    override fun onStart(id: String) = refresh()
    override fun onTranscoding(id: String?) = refresh()
    /**
     * Redraws the whole list on every written chunk.
     */
    override fun onProgress(id: String, pos: Long, size: Long) = refresh()
    override fun onSuccess(id: String, data: NetMediaMeta) = refresh()
    override fun onFail(id: String, code: Int) = refresh()
    override fun onFinished(successCount: Int, failCount: Int, cancelCount: Int) = refresh()
    override fun onCanceled(id: String) = refresh()
}
