// Stands in for Anko Commons' view properties and async helpers (anko-commons is not served by Maven Central).
package org.jetbrains.anko

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.lang.ref.WeakReference
import java.util.concurrent.Executors
import java.util.concurrent.Future

const val matchParent: Int = ViewGroup.LayoutParams.MATCH_PARENT

var View.backgroundColor: Int
    get() = (background as? ColorDrawable)?.color ?: 0
    set(v) = setBackgroundColor(v)

var View.backgroundDrawable: Drawable?
    get() = background
    set(v) { background = v }

private val resourceTag = "anko.backgroundResource".hashCode()

var View.backgroundResource: Int
    get() = (getTag(resourceTag) as? Int) ?: 0
    set(v) {
        setTag(resourceTag, v)
        setBackgroundResource(v)
    }

var TextView.textColor: Int
    get() = currentTextColor
    set(v) = setTextColor(v)

/** This colour with its alpha replaced (0..255). */
fun Int.withAlpha(alpha: Int): Int {
    require(alpha in 0..0xFF)
    return this and 0x00FFFFFF or (alpha shl 24)
}

private val mainHandler = Handler(Looper.getMainLooper())

fun Context.runOnUiThread(f: Context.() -> Unit) {
    if (Looper.getMainLooper() == Looper.myLooper()) f() else mainHandler.post { f() }
}

/** What a doAsync task runs in: a weak reference to its receiver, for uiThread. */
class AnkoAsyncContext<T>(val weakRef: WeakReference<T>)

/** Runs f on the main thread with the receiver, unless the receiver has been collected. */
fun <T> AnkoAsyncContext<T>.uiThread(f: (T) -> Unit): Boolean {
    val ref = weakRef.get() ?: return false
    if (Looper.getMainLooper() == Looper.myLooper()) f(ref) else mainHandler.post { f(ref) }
    return true
}

private val backgroundExecutor = Executors.newCachedThreadPool { r -> Thread(r, "anko-async").apply { isDaemon = true } }

/** Runs task on a background thread; a throwable goes to exceptionHandler (if any). */
fun <T> T.doAsync(exceptionHandler: ((Throwable) -> Unit)? = null, task: AnkoAsyncContext<T>.() -> Unit): Future<Unit> {
    val context = AnkoAsyncContext(WeakReference(this))
    return backgroundExecutor.submit<Unit> {
        try {
            context.task()
        } catch (thr: Throwable) {
            exceptionHandler?.invoke(thr) ?: Unit
        }
    }
}
