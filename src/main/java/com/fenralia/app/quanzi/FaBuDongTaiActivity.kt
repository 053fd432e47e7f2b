package com.fenralia.app.quanzi

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import com.fenralia.app.appfactory.activity.pay.CodeBackActivity
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.fragment.baoliao.api.SpiderCmsApi
import com.fenralia.app.quanzi.model.BaseDataBean
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Publishes a circle post (dynamic) of the logged-in user: its text, public, sent to
 * api/circleDynamic/save. Pictures and videos are not picked here.
 */
class FaBuDongTaiActivity : CodeBackActivity() {
    private lateinit var input: EditText
    private var sending = false

    companion object {
        @JvmStatic
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, FaBuDongTaiActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "发布动态"
    }

    override fun createContentView(): View {
        val content = LinearLayout(this)
        content.orientation = LinearLayout.VERTICAL
        content.setPadding(dp(16), dp(16), dp(16), dp(16))

        input = EditText(this)
        input.hint = "分享新鲜事..."
        input.gravity = Gravity.TOP or Gravity.START
        input.minLines = 6
        content.addView(input, LinearLayout.LayoutParams(-1, -2))

        val send = Button(this)
        send.text = "发布"
        send.setOnClickListener { submit() }
        content.addView(send, LinearLayout.LayoutParams(-1, -2).apply { topMargin = dp(16) })
        return content
    }

    private fun submit() {
        val text = input.text.toString().trim()
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(this, "请输入动态内容", Toast.LENGTH_SHORT).show()
            return
        }
        if (sending) return
        sending = true
        val params = JSONObject().apply {
            put("userId", UserInfo.getUserInfo(this@FaBuDongTaiActivity).userid)
            put("cmsAppId", DataInvokeUtil.Cms_App_Id)
            put("content", text)
            put("isPublic", 1)
        }
        val body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), params.toString())
        SpiderCmsApi.getSpiderCmsApi(this).submitDongTai(body, getString(R.string.tenantid))
            .enqueue(object : Callback<BaseDataBean<String>> {
                override fun onResponse(call: Call<BaseDataBean<String>>, response: Response<BaseDataBean<String>>) {
                    sending = false
                    val result = response.body()
                    if (result != null && result.isSuccess) {
                        Toast.makeText(this@FaBuDongTaiActivity, "发布成功", Toast.LENGTH_SHORT).show()
                        finish()
                    } else {
                        val message = result?.message
                        Toast.makeText(this@FaBuDongTaiActivity, if (message.isNullOrEmpty()) "发布失败" else message, Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onFailure(call: Call<BaseDataBean<String>>, t: Throwable) {
                    sending = false
                    Toast.makeText(this@FaBuDongTaiActivity, "发布失败", Toast.LENGTH_SHORT).show()
                }
            })
    }
}
