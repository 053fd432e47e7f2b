/*
 * Builds its screen in code: a multi-line text field above a full-width publish button. Publishing
 * trims the text and refuses empty input. It then posts the member's id and token, the article and
 * catalog ids from the intent extras, the text, and an empty images field through DataInvokeUtil's
 * API. The answer's state decides between closing the screen and showing a toast. The subscription
 * is kept so onDestroy can end a running request.
 */
package com.gardavia

import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.RxUtils
import io.reactivex.disposables.Disposable

/**
 * Lets a user with live permission publish an image-text report into a micro-live (CATALOG_ID,
 * ARTICLE_ID extras). Only the text is sent; the live's image-text list shows it once the server
 * pushes it.
 */
class MicroLivePublishImgTextActivity : AppCompatActivity() {
    private var request: Disposable? = null
    private lateinit var input: EditText
    private lateinit var publish: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "发布图文"
        // Converts 16 dp to pixels for this screen's density, giving 48 px at density 3.
        val pad = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, resources.displayMetrics).toInt()
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        root.setPadding(pad, pad, pad, pad)
        input = EditText(this)
        input.hint = "输入直播图文内容"
        input.gravity = Gravity.TOP or Gravity.START
        input.minLines = 6
        root.addView(input, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        publish = Button(this)
        publish.text = "发布"
        publish.setOnClickListener { publish() }
        root.addView(publish, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        setContentView(root)
    }

    private fun publish() {
        val content = input.text.toString().trim()
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show()
            return
        }
        val userInfo = UserInfo.getUserInfo(this)
        val map = HashMap<String, Any>()
        // Missing values are sent as empty strings rather than left out, so the request always
        // carries the same six keys.
        map["user_id"] = userInfo.userid ?: ""
        map["token"] = userInfo.token ?: ""
        map["article_id"] = intent.getStringExtra("ARTICLE_ID") ?: ""
        map["catalog_id"] = intent.getStringExtra("CATALOG_ID") ?: ""
        map["content"] = content
        map["images"] = ""
        // Disabled while the request runs, so a double tap cannot publish twice.
        publish.isEnabled = false
        request = DataInvokeUtil.getLanmeLorApi().microLiveImgText(map)
                .compose(RxUtils.schedulersTransformer())
                .subscribe({
                    // The button is enabled again on both success and failure, so a failed publish
                    // can be retried.
                    publish.isEnabled = true
                    if (it.optBoolean("state")) {
                        Toast.makeText(this, "发布成功", Toast.LENGTH_SHORT).show()
                        finish()
                    } else {
                        val msg = it.optString("message")
                        // An empty or missing server message falls back to the generic failure
                        // text.
                        Toast.makeText(this, if (msg.isNullOrEmpty()) "发布失败" else msg, Toast.LENGTH_SHORT).show()
                    }
                }, {
                    publish.isEnabled = true
                    Toast.makeText(this, "发布失败", Toast.LENGTH_SHORT).show()
                })
    }

    override fun onDestroy() {
        // Disposing drops a pending answer, so its callback cannot toast or finish a destroyed
        // activity.
        request?.dispose()
        super.onDestroy()
    }
}
