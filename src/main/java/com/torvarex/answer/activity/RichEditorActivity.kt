/*
 * Lets the user compose either a new question (title plus an optional rich-text description) or an
 * answer to an existing one, chosen by whether an interaction id arrives in the launch intent. The
 * activity binds SimpleUploadService and registers itself as its upload listener. Media picked
 * through PictureSelector is first shown in the editor as a MediaPack and then handed to the
 * service, whose success and failure callbacks are forwarded back to the editor. On submit it
 * reads the editor's HTML, checks login, title and pending uploads, then calls AnswerDataInvoker,
 * whose callbacks either close the screen or re-enable the button.
 */
package com.torvarex.answer.activity

import android.app.AlertDialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.os.IBinder
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.Toast
import com.torvarex.answer.api.AnswerDataInvoker
import com.torvarex.answer.appfactory.SimpleUploadListener
import com.torvarex.answer.appfactory.SimpleUploadService
import com.torvarex.richeditor.EditorView
import com.torvarex.richeditor.MediaPack
import com.torvarex.richeditor.RichEditorCallBack
import com.google.android.answer.R
import com.luck.picture.lib.PictureSelector
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.ModuleReferenceConfig
import com.fenralia.app.user.model.UserInfo
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import kotlinx.android.synthetic.main.activity_rich_editor.*
import org.jetbrains.anko.withAlpha
import java.io.File
import java.util.ArrayList
import java.util.UUID

class RichEditorActivity : BaseBackActivity(), ServiceConnection, SimpleUploadListener, RichEditorCallBack, AnswerDataInvoker.AddQuestionCallBack, View.OnClickListener {

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    override fun getLayoutResID(): Int {
        return R.layout.activity_rich_editor
    }

    /**
     * Only a SimpleUploadServiceBinder is accepted. Registering this activity as the service's
     * listener is what routes upload results into the editor callbacks below.
     */
    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        if (service is SimpleUploadService.SimpleUploadServiceBinder) {
            uploadService = service.service
            uploadService?.uploadListener = this@RichEditorActivity
        }
    }

    override fun onUploadSuccess(mediaPack: MediaPack) {
        mEditorView.setUploadSuccess(mediaPack)
    }

    override fun onUploadFail(mediaPack: MediaPack) {
        mEditorView.setUploadFail(mediaPack)
    }

    override fun onBitRateConvertFail(mediaPack: MediaPack) {
        mEditorView.setBitRateConvertFail(mediaPack)
    }

    /**
     * The editor asks for a retry by upload id. The retry is dropped silently if the service has
     * not connected yet.
     */
    override fun onMediaReUpload(uploadId: String) {

        uploadService?.reUpload(uploadId)
    }

    override fun onMediaDeleted(uploadId: String) {

    }

    /**
     * Pending uploads are cancelled before teardown, and the binding made in onCreate is released
     * after super.onDestroy().
     */
    override fun onDestroy() {

        uploadService?.cancelAllTask()
        super.onDestroy()

        unbindService(this)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    /**
     * Stays null until onServiceConnected runs, so every use goes through a safe call. Media
     * picked before the connection is shown in the editor but not uploaded.
     */
    private var uploadService: SimpleUploadService? = null
    private val invoker = AnswerDataInvoker()
    /**
     * getIntExtra falls back to -1 when the extra is absent, so a launch without an id opens
     * question mode. The value is non-null after onCreate.
     */
    private var interaction_id: Int? = -1
    private var questionTitle: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(this.javaClass.name)
        super.onCreate(savedInstanceState)
        interaction_id = intent.getIntExtra("interaction_id", -1)
        questionTitle = intent?.getStringExtra("questionTitle")
        // interaction_id == -1 means a new question is asked, otherwise an answer is written
        if (interaction_id == -1) {

            text_title.visibility = View.VISIBLE
            text_title_tv.visibility = View.GONE
            mEditorView.editText.hint = "填写回答内容"

        } else {

            text_title.visibility = View.GONE
            text_title_tv.visibility = View.VISIBLE
            text_title_tv.text = questionTitle
            submit.text = "发布"
        }

        // These values are written onto the SimpleUploadService class itself, not onto an
        // instance, and are set before bindService so the service sees them once it starts.
        val tenantId = AppFactoryGlobalConfig.getAppServerConfigInfo( this@RichEditorActivity).spider_cms
        SimpleUploadService.spider_cms = tenantId
        val tag = AppFactoryGlobalConfig.getAppServerConfigInfo( this@RichEditorActivity).vms
        SimpleUploadService.vms = tag
        val mtenantid = this.getString(R.string.tenantid)
        SimpleUploadService.tenantId = mtenantid

        text_cancel.setOnClickListener(this)


        bindService(Intent(this, SimpleUploadService::class.java), this@RichEditorActivity, Context.BIND_AUTO_CREATE)
        // Full colour while enabled, alpha 125 otherwise (see getEnabledColorStateList). The
        // button starts disabled until a text watcher sees non-empty input.
        submit.setTextColor(getEnabledColorStateList((Color.parseColor("#ff1296db"))))
        submit.isEnabled = false
        submit.setOnClickListener { v ->
            submit.isEnabled = false
            submit.postDelayed({ submit.isEnabled = true }, 2000)
            val content = mEditorView.getHtmlString()
            Log.d("html_str", mEditorView.isMediaUpLoadCompleted().toString() + "+++>" + content)
            var userInfo = UserInfo.getUserInfo(this)
            var userid = userInfo.userid
            // A logged-out user is sent to the login screen with request code 123.
            // onActivityResult has no branch for 123, so nothing is resubmitted on return.
            if (!userInfo.isLogin()) {
                Toast.makeText(this@RichEditorActivity, "请先登录", Toast.LENGTH_SHORT).show()
                val intent = Intent()
                intent.setClassName(this@RichEditorActivity, ModuleReferenceConfig.LoginActivity)
                startActivityForResult(intent, 123)
                return@setOnClickListener
            }

            // Only question mode requires a title; in answer mode the title field is hidden and
            // not checked.
            if (interaction_id == -1 && TextUtils.isEmpty(text_title.getText().toString())) {
                Toast.makeText(this@RichEditorActivity, "请先输入标题", Toast.LENGTH_SHORT).show()

            } else {
                // Submission is refused while any media is still uploading, so the HTML cannot be
                // sent with unfinished media.
                if (mEditorView.hasMediaUploading()) {
                    Toast.makeText(this@RichEditorActivity, "素材还未上传完成", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }

                // A question's description may be empty. An answer is only sent when the HTML
                // content is non-empty.
                if (interaction_id == -1) {
                    val mobile = userInfo.mobile
                    invoker.addQuestion(userid, text_title.getText().toString(), content, userInfo.nickname, userInfo.realName, mobile, userInfo.avatar, this@RichEditorActivity)
                } else {
                    if (TextUtils.isEmpty(content)){
                        Toast.makeText(this@RichEditorActivity, "请输入内容", Toast.LENGTH_SHORT).show()
                    }else {
                        // interaction_id was assigned from getIntExtra in onCreate, so the !!
                        // cannot fail here.
                        invoker.addAnswer(interaction_id!!, userid, content, userInfo.nickname, userInfo.avatar, this@RichEditorActivity)

                    }
                }

            }

        }
        mEditorView.setEditorCallback(this)
        // Enables submit from the title field's emptiness. In answer mode this field is hidden,
        // and the editor's own watcher attached below drives the button.
        text_title.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                submit.isEnabled = !TextUtils.isEmpty(text_title.text)
            }
        })

        mEditorView.editText.textSize = 14f

        // In question mode the toolbar starts disabled. The focus listener below turns it on
        // whenever the text area gains focus, in either mode.
        if (interaction_id == -1){
            mEditorView.enableTooBar(false)
            mEditorView.editText.hint = "在此输入相关的描述，以便更好的说明问题(选填)"
        }else{
            mEditorView.editText.hint = "填写回答内容"
            mEditorView.editText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable) {
                    submit.isEnabled = !TextUtils.isEmpty(mEditorView.editText.text)
                }
            })
        }

        mEditorView.editText.onFocusChangeListener  = View.OnFocusChangeListener { v, hasFocus -> mEditorView.enableTooBar(hasFocus) }
        // Audio insertion is turned off for both modes.
        mEditorView.enableInsertAudio(false)
        NBSAppInstrumentation.activityCreateEndIns()
    }


    /**
     * Shows the server message and closes the screen. The delayed re-enable checks submit for null
     * because it may run after finish().
     */
    override fun onSuccrss(msg: String?) {
        submit.postDelayed({
            if  (submit != null)
            submit.isEnabled = true }, 2000)
        Toast.makeText(this@RichEditorActivity, msg, Toast.LENGTH_SHORT).show()
        finish()
    }

    /**
     * Stays on the screen with the content intact and lets the user retry after the same 2000 ms
     * delay.
     */
    override fun onError() {
        submit.postDelayed({ submit.isEnabled = true }, 2000)
        Toast.makeText(this@RichEditorActivity, "发布失败", Toast.LENGTH_SHORT).show()
    }

    /**
     * A null result leaves the editor unchanged. Request code 2 builds type 0 and code 3 builds
     * type 1, both from only the first picked item and with its duration copied. Code 1 turns
     * every picked item into type 2 and uploads them as one batch. Each pack gets a random UUID so
     * later service callbacks can refer to it by id.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            when (requestCode) {

                2 -> {
                    val pickImageList = PictureSelector.obtainMultipleResult(data)
                    if (!pickImageList.isEmpty()) {

                        val media = MediaPack( UUID.randomUUID().toString(), File(pickImageList[0].path).name, pickImageList[0].path, 0)
                        media.duration = pickImageList[0].duration
                        mEditorView.refreshUploadMediaUI(media)
                        uploadService?.upload(media)
                    }
                }
                3 -> {
                    val pickVideoList = PictureSelector.obtainMultipleResult(data)
                    if (!pickVideoList.isEmpty()) {


                        val media = MediaPack( UUID.randomUUID().toString(), File(pickVideoList[0].path).name, pickVideoList[0].path, 1)
                        media.duration = pickVideoList[0].duration
                        mEditorView.refreshUploadMediaUI(media)
                        uploadService?.upload(media)
                    }
                }
                1 -> {
                    val pickResult = PictureSelector.obtainMultipleResult(data)
                    val mList = ArrayList<MediaPack>()


                    if (pickResult != null) {
                        val pikerList = pickResult
                        for (localMedia in pikerList) {

                            val media = MediaPack( UUID.randomUUID().toString(), File(localMedia.path).name, localMedia.path, 2)

                            mList.add(media)

                        }
                    }
                    mEditorView.refreshUploadMediaUI(mList)
                    uploadService?.upload(mList)
                }

            }
        }
    }

    /**
     * Only the cancel text is handled, and it goes through the same confirmation as the back key.
     */
    override fun onClick(v: View) {
        NBSActionInstrumentation.onClickEventEnter(v, this)

        if (v == text_cancel) {
            onBackPressed()
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    /**
     * super.onBackPressed() is never called, so the activity only closes when the positive button
     * is pressed. The negative button just dismisses the dialog.
     */
    override fun onBackPressed() {
        val dialog = AlertDialog.Builder(this@RichEditorActivity)
        dialog.setTitle("确认放弃编辑")
        dialog.setPositiveButton("确认") { di, i -> finish() }
        dialog.setNegativeButton("取消") { di, i -> di.dismiss() }
        dialog.show()
    }

    /**
     * Replaces only the alpha byte for the disabled colour. With color 0xff1296db and the default
     * alpha 125 (0x7d), the disabled colour is 0x7d1296db.
     */
    fun getEnabledColorStateList(color: Int, alpha: Int = 125): ColorStateList {
        val colors = IntArray(2)
        colors[0] = color
        colors[1] = color.withAlpha(alpha)
        // ColorStateList picks the first state set that matches, and the empty set matches
        // everything. It must therefore stay last, or the enabled colour would never be chosen.
        val states = arrayOf(intArrayOf(android.R.attr.state_enabled), intArrayOf())

        return ColorStateList(states, colors)
    }

    /**
     * Nothing is cleared on disconnect, so uploadService keeps its last reference.
     */
    override fun onServiceDisconnected(name: ComponentName?) {


    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }


    /**
     * The state monitor is notified before super.onStart() and the start trace is closed after it,
     * bracketing the lifecycle call as in onRestart and onResume.
     */
    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()

    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.javaClass.name)
        super.onStop()
    }
}
