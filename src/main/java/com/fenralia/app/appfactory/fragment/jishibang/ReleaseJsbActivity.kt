/*
 * Reads the extras into type and innerType, sets one of four titles, and then quietly asks for a
 * saved draft for the same user, type and innerType. moreClicked checks the trimmed title and
 * content and posts them with the user's profile data. On success it shows the server message and
 * finishes. backHandle finishes at once when both fields are blank; otherwise it offers
 * SaveReleaseJsbDialog. Every request goes through call, which adds its subscription to
 * mCompositeDisposable and runs the success block only when the answer's state is true.
 */
package com.fenralia.app.appfactory.fragment.jishibang

import android.os.Bundle
import android.widget.CheckBox
import android.widget.EditText
import com.fenralia.app.appfactory.R
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.RxUtils
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import org.json.JSONObject

/**
 * Posts a help-board entry (api/politics/add-politics): extras isHelp (ask for help / ask a reporter, else publish / I shoot)
 * and PUBLISH_TYPE (9 help board, 10 news consult). Leaving with text typed offers to keep it as a draft, which the
 * page reads back the next time it opens.
 */
class ReleaseJsbActivity : BaseBackActivity() {
    private var type = 9
    private var innerType = 1
    private lateinit var titleEt: EditText
    private lateinit var contentEt: EditText

    override fun getLayoutResID() = R.layout.release_jsb_activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        type = intent.getIntExtra("PUBLISH_TYPE", 9)
        val isHelp = intent.getBooleanExtra("isHelp", true)
        innerType = if (isHelp) 1 else 2
        // type 9 with isHelp gives "求助", and without it "发布". Any other type uses the news-consult
        // labels, e.g. type 10 without isHelp gives "我来拍".
        mTitlebar_name.text = if (type == 9) (if (isHelp) "求助" else "发布") else (if (isHelp) "问记者" else "我来拍")
        setMoreText("发布")
        titleEt = findViewById(R.id.title)
        contentEt = findViewById(R.id.content)
        // quiet is true so a missing draft or a failed request shows no "发布失败" toast when the page
        // opens.
        call(DataInvokeUtil.getLanmeLorApi().getDraft(draftParams()), true) {
            val draft = it.optJSONObject("data") ?: return@call
            // The draft fills the fields only while both are still empty, so text typed before the
            // answer arrives is not overwritten.
            if (titleEt.text.isEmpty() && contentEt.text.isEmpty()) {
                titleEt.setText(draft.optString("title"))
                contentEt.setText(draft.optString("content"))
            }
        }
    }

    /**
     * Fetching, saving and posting all start from these three keys, so a draft is found again only
     * with the same user, type and innerType. A null user id is sent as "".
     */
    private fun draftParams(): MutableMap<String, Any> {
        val params: MutableMap<String, Any> = LinkedHashMap()
        params["userId"] = UserInfo.getUserInfo(this).userid ?: ""
        params["type"] = type
        params["innerType"] = innerType
        return params
    }

    override fun moreClicked() {
        val title = titleEt.text.toString().trim()
        val content = contentEt.text.toString().trim()
        // The values are trimmed first, so a title or content of only spaces is rejected.
        if (title.isEmpty()) {
            ToastUtil.show(this, "请输入标题")
            return
        }
        if (content.isEmpty()) {
            ToastUtil.show(this, "请输入内容")
            return
        }
        val userInfo = UserInfo.getUserInfo(this)
        val params = draftParams()
        params["title"] = title
        params["content"] = content
        params["nickName"] = userInfo.nickname ?: ""
        params["avatar"] = userInfo.avatar ?: ""
        params["mobile"] = userInfo.mobile ?: ""
        // The contact checkbox maps to showMobile 1 when ticked, 0 otherwise.
        params["showMobile"] = if (findViewById<CheckBox>(R.id.cb_allow_contact).isChecked) 1 else 0
        params["source"] = 14
        call(DataInvokeUtil.getLanmeLorApi().addPolitics(params)) {
            ToastUtil.show(this, it.optString("message", "发布成功"))
            finish()
        }
    }

    /** With text typed, asks whether to keep it (saved as the draft) before leaving. */
    override fun backHandle() {
        if (titleEt.text.isBlank() && contentEt.text.isBlank()) {
            finish()
            return
        }
        // The first action only finishes. The trailing one saves the untrimmed text as the draft
        // and finishes only when the save answers with state true; a failed save shows a toast and
        // the page stays open.
        SaveReleaseJsbDialog(this, R.style.MyDialogStyle, { finish() }) {
            val params = draftParams()
            params["title"] = titleEt.text.toString()
            params["content"] = contentEt.text.toString()
            call(DataInvokeUtil.getLanmeLorApi().saveDraft(params)) { finish() }
        }.show()
    }

    /**
     * The system back key goes through the same draft prompt as the title bar's back.
     */
    override fun onBackPressed() = backHandle()

    /** Sends one request; ok runs when the answer's state is true, else (unless quiet) its message is shown. */
    private fun call(request: Observable<JSONObject>, quiet: Boolean = false, ok: (JSONObject) -> Unit) {
        request.compose(RxUtils.schedulersTransformer()).subscribe(object : Observer<JSONObject> {
            override fun onSubscribe(d: Disposable) {
                mCompositeDisposable.add(d)
            }

            override fun onNext(t: JSONObject) {
                // A missing state counts as false; a missing message falls back to "发布失败", even
                // for a draft request.
                if (t.optBoolean("state")) ok(t)
                else if (!quiet) ToastUtil.show(this@ReleaseJsbActivity, t.optString("message", "发布失败"))
            }

            // On a network or parsing error ok never runs, so the page stays open.
            override fun onError(e: Throwable) {
                if (!quiet) ToastUtil.show(this@ReleaseJsbActivity, "发布失败")
            }

            override fun onComplete() {}
        })
    }
}
