/*
 * Runs video uploads as a service that is both started and bound. startService packs a task's
 * details into an Intent; onStartCommand turns them into an Uploader, stores it in tasks by id and
 * passes it to upload, which posts a multipart form through OkHttp without blocking. Counting
 * moves the task to sending and reports bytes as they are written, and the callback ends the task
 * as done, refused or failed through end. Listeners get every event through the main-thread
 * handler, and after each end or cancel finishIfDone reports the run once nothing is waiting or
 * sending. tasks and calls each have their own lock, but task fields are written from OkHttp
 * threads and from callers' threads.
 */
package com.talberio.common.internal

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.talberio.common.tools.UserManager
import com.talberio.repository.model.ResponseMessage
import com.talberio.repository.util.ApiUrl
import com.zalsatia.photo.manager.bean.NetMediaMeta
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.Okio
import java.io.File
import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList

/** Sends the editor's videos to the server one call each, and tells the bound screens how they go. */
class FileUploadService : Service() {

    /**
     * Handed to bound clients so that callers in the same process get the service object itself.
     */
    inner class LocalBinder : Binder() {
        val service: FileUploadService get() = this@FileUploadService
    }

    private val binder = LocalBinder()
    /**
     * Insertion order fixes the order getAll returns, and UploadActivity's rows follow it; putting
     * an existing id again replaces the task but keeps its place.
     */
    private val tasks = LinkedHashMap<String, Uploader>()
    /**
     * The in-flight call of each task, so cancel can abort it; end and cancel remove entries.
     */
    private val calls = HashMap<String, Call>()
    /**
     * Lets notify iterate on the main thread while screens register or unregister.
     */
    private val listeners = CopyOnWriteArrayList<MultiFileUploadListener>()
    private val main = Handler(Looper.getMainLooper())
    private val client = OkHttpClient()

    override fun onBind(intent: Intent): IBinder = binder

    /**
     * Both id and path are needed; without either the intent starts nothing. START_NOT_STICKY
     * means a killed process is not restarted, so the in-memory tasks are lost then.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val id = intent?.getStringExtra("id")
        val path = intent?.getStringExtra("path")
        if (id != null && path != null) {
            val task = Uploader(id, path, intent.getStringExtra("name"), intent.getStringExtra("title"),
                intent.getStringExtra("keyword"), intent.getStringExtra("summary"))
            // Stored before upload so that getAll and finishIfDone already see it as started.
            synchronized(tasks) { tasks[id] = task }
            upload(task)
        }
        return START_NOT_STICKY
    }

    fun setFileUploadListener(listener: MultiFileUploadListener) {
        // A listener registered twice would get each event twice, so repeats are ignored.
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun reMoveFileUploadListener(listener: MultiFileUploadListener) {
        listeners.remove(listener)
    }

    /**
     * A copy taken under the lock, so callers can iterate while uploads change the map.
     */
    fun getAll(): List<Uploader> = synchronized(tasks) { tasks.values.toList() }

    /**
     * No ids selects every task; with tasks a and b, ids ["a"] selects only a.
     */
    private fun chosen(ids: Array<out String>) = getAll().filter { ids.isEmpty() || it.id in ids }

    /** True when none of the tasks (all of them if no ids) is still waiting or sending. */
    fun isUploadFinished(vararg ids: String) = chosen(ids).none { it.state in 0..2 }

    fun retry(id: String) {
        // Only failed (3), refused (5) or canceled (6) tasks are sent again; an unknown id or any
        // other state does nothing.
        getAll().find { it.id == id && (it.state == 3 || it.state == 5 || it.state == 6) }?.let { upload(it) }
    }

    fun cancel(vararg ids: String) {
        for (task in chosen(ids)) {
            if (task.state !in 0..2) continue
            // The state is set before the call is cancelled, so the resulting onFailure finds the
            // call cancelled and leaves the task canceled.
            task.state = 6
            synchronized(calls) { calls.remove(task.id) }?.cancel()
            notify { it.onCanceled(task.id) }
        }
        // Checked once after the loop, so one cancel call yields at most one onFinished.
        finishIfDone()
    }

    fun cancelAll() = cancel()

    /** The server's files of the finished tasks (all of them if no ids), by task id. */
    fun getResult(vararg ids: String): Map<String, NetMediaMeta>? =
        chosen(ids).mapNotNull { t -> t.meta?.let { t.id to it } }.toMap()

    private fun notify(event: (MultiFileUploadListener) -> Unit) {
        // Events reach listeners on the main thread, in the order they were posted.
        main.post { listeners.forEach(event) }
    }

    private fun upload(task: Uploader) {
        val file = File(task.path)
        task.state = 1
        // A missing file gives total 0. Resetting current lets a retry count from zero.
        task.total = file.length()
        task.current = 0
        notify { it.onStart(task.id) }
        // The token is read anew for each upload; missing details are sent as empty strings, and
        // the file part takes task.name or else the file's own name.
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("access_token", UserManager(this).getUser().accessToken)
            .addFormDataPart("title", task.title ?: "")
            .addFormDataPart("keyword", task.keyWord ?: "")
            .addFormDataPart("summary", task.summary ?: "")
            .addFormDataPart("file", task.name ?: file.name, Counting(RequestBody.create(MediaType.parse("video/*"), file), task))
            .build()
        val call = client.newCall(Request.Builder().url(ApiUrl.SERVER + ApiUrl.UPLOAD_VIDEO).post(body).build())
        // Registered before enqueue so that a cancel arriving at once can still find the call.
        synchronized(calls) { calls[task.id] = call }
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                if (call.isCanceled) return
                // No HTTP status exists here, so the failure code is -1.
                end(task, 3, -1, null)
            }

            override fun onResponse(call: Call, response: Response) {
                val code = response.code()
                // An empty, unreadable or non-JSON body gives null and ends as failed below.
                val answer = try {
                    response.body()?.string()?.let {
                        Gson().fromJson<ResponseMessage<NetMediaMeta>>(it,
                            object : TypeToken<ResponseMessage<NetMediaMeta>>() {}.type)
                    }
                } catch (e: Exception) {
                    null
                }
                val meta = answer?.data
                when {
                    // Example: state true with data gives 4; state false with error code "1002"
                    // gives 5 with 1002; a non-numeric error code falls back to the HTTP status;
                    // state true without data also counts as refused.
                    answer?.state == true && meta != null -> end(task, 4, code, meta)
                    answer != null -> end(task, 5, answer.error?.code?.toIntOrNull() ?: code, null)
                    else -> end(task, 3, code, null)
                }
            }
        })
    }

    private fun end(task: Uploader, state: Int, code: Int, meta: NetMediaMeta?) {
        synchronized(calls) { calls.remove(task.id) }
        task.state = state
        task.meta = meta
        // Only success carries meta, so every other end reaches onFail with its code.
        if (meta != null) notify { it.onSuccess(task.id, meta) } else notify { it.onFail(task.id, code) }
        finishIfDone()
    }

    private fun finishIfDone() {
        val all = getAll()
        // Example: one done, one refused and one canceled task gives onFinished(1, 1, 1). The
        // report can come again later, for example after a retried task ends.
        if (all.any { it.state in 0..2 }) return
        notify { l -> l.onFinished(all.count { it.state == 4 }, all.count { it.state == 3 || it.state == 5 }, all.count { it.state == 6 }) }
    }

    /** The file part, counting the bytes written into the request. */
    private inner class Counting(private val body: RequestBody, private val task: Uploader) : RequestBody() {
        override fun contentType() = body.contentType()
        /**
         * Delegated so the multipart length matches the real file part.
         */
        override fun contentLength() = body.contentLength()
        override fun writeTo(sink: BufferedSink) {
            task.state = 2
            val counting = Okio.buffer(object : ForwardingSink(sink) {
                override fun write(source: Buffer, byteCount: Long) {
                    super.write(source, byteCount)
                    task.current += byteCount
                    // Example: a 1,000,000-byte file written in 8192-byte chunks reports 8192,
                    // 16384 and so on, posting one event per chunk.
                    notify { it.onProgress(task.id, task.current, task.total) }
                }
            })
            body.writeTo(counting)
            // The Okio buffer still holds the last bytes; without the flush they would be neither
            // sent nor counted.
            counting.flush()
        }
    }

    companion object {
        /** Starts uploading the video at path as task id, with the details the server keeps with it. */
        fun startService(context: Context, id: String, path: String?, displayName: String?,
                         title: String, keyWord: String, summary: String) {
            // The extra keys must match those read in onStartCommand; a null path makes it ignore
            // the intent.
            context.startService(Intent(context, FileUploadService::class.java)
                .putExtra("id", id).putExtra("path", path).putExtra("name", displayName)
                .putExtra("title", title).putExtra("keyword", keyWord).putExtra("summary", summary))
        }
    }
}
