/*
 * Lets the signed-in user edit their profile: avatar, nickname, intro, sex and birthday. onCreate
 * loads a UserInfo snapshot, fills the rows through initInfo and wires each row to its own editor.
 * The editors are a photo bottom sheet, UserModifyActivity for text, and option and date pickers.
 * Sex and birthday go straight to the userInfoAudit API through updateInfo. The avatar is first
 * uploaded by UploadHeadDataInvoker, which calls back success or fault, and is then submitted
 * through updateInfo. Any rejected or failed submission calls reset, which redraws that row from
 * the snapshot so the screen drops the unsaved edit.
 */
package com.fenralia.app.appfactory.activity.sign

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View

import androidx.core.content.ContextCompat

import com.bigkoo.pickerview.OptionsPickerView
import com.bigkoo.pickerview.TimePickerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.jaeger.library.StatusBarUtil
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.utils.SimpleTitleUtil
import com.fenralia.app.appfactory.utils.UploadHeadDataInvoker
import com.fenralia.app.appfactory.utils.UserInfoUtils
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.assembly.util.loadRound
import com.fenralia.app.assembly.util.toastCenter
import com.fenralia.app.model.activity.BaseBackActivity4NoDetail
import com.fenralia.app.model.eventbus.event.LoginEvent
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.newsmodule.utils.PhotoSelectKit
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.reslib.view.SimpleDialog
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.util.BeaconReportManager
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import kotlinx.android.synthetic.main.jscn_profile_activity.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

import retrofit2.Response

/**
 * Registers itself as the upload callback for UploadHeadDataInvoker and as an EventBus subscriber
 * for LoginEvent.
 */
class NewUserProfileActivity : BaseBackActivity4NoDetail(), DataInvokeCallBack<BaseMessageReciver> {
    /**
     * Snapshot of the stored user read in onCreate and again on each LoginEvent; initInfo and
     * reset draw every row from it, and the API calls take userid and token from it.
     */
    var userInfo: UserInfo? = null
    var progressDialog: SimpleDialog? = null
    var uploadHeadDataInvoker: UploadHeadDataInvoker? = null
    /**
     * Built lazily on the first avatar tap and reused afterwards, so the photo sheet is created at
     * most once per activity.
     */
    var bottomSheetDialog: BottomSheetDialog? = null

    override fun getStatusBarColor(): Int {
        return Color.WHITE
    }
    override fun getLayoutResID(): Int {
        return com.fenralia.app.appfactory.R.layout.jscn_profile_activity
    }

    /**
     * Tracing begins before super.onCreate and ends as onCreate's last step, so the timing spans
     * all view wiring below.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)

        StatusBarUtil.setLightMode(this)
        // The isRegistered guard keeps EventBus from rejecting a second registration of the same
        // subscriber.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)

        SimpleTitleUtil(this, "编辑资料", "", null)
        progressDialog = SimpleDialog(this)
        uploadHeadDataInvoker = UploadHeadDataInvoker(this)
        // userInfo must be set before initInfo, whose `!!` on the audit flags fails on a null
        // snapshot.
        userInfo = UserInfo.getUserInfo(this)
        initInfo()
        icon_avatar.setOnClickListener {
            // Users whose spider_user_type is "2" get a toast instead of an editor on the avatar,
            // nickname and intro rows; the sex and birthday rows have no such check.
            if (userInfo?.spider_user_type == "2") {
                val toastView = LayoutInflater.from(this).inflate(com.fenralia.app.appfactory.R.layout.toast_user_modify, null, false)

                toastCenter(this,toastView)
            } else {
                if (bottomSheetDialog == null) {
                    bottomSheetDialog = PhotoSelectKit.optBottomSheet(
                        this,
                        PictureMimeType.ofImage(),
                        "开启相机权限，用于拍照上传用户头像功能。是否开启?",
                        "开启读写设备照片文件权限，用于选择图片上传用户头像功能。是否开启?"
                    )
                }
                bottomSheetDialog?.show()
            }
        }
        avatarLayout.setOnClickListener {
            if (userInfo?.spider_user_type == "2") {
                val toastView = LayoutInflater.from(this).inflate(com.fenralia.app.appfactory.R.layout.toast_user_modify, null, false)

                toastCenter(this,toastView)
            } else {
                if (bottomSheetDialog == null) {
                    bottomSheetDialog = PhotoSelectKit.optBottomSheet(
                        this,
                        PictureMimeType.ofImage(),
                        "开启相机权限，用于拍照上传用户头像功能。是否开启?",
                        "开启读写设备照片文件权限，用于选择图片上传用户头像功能。是否开启?"
                    )
                }
                bottomSheetDialog?.show()
            }

        }
        nickname.setOnClickListener {
            if (userInfo?.spider_user_type == "2") {
                val toastView = LayoutInflater.from(this).inflate(com.fenralia.app.appfactory.R.layout.toast_user_modify, null, false)

                toastCenter(this,toastView)
            } else {
                val intent = Intent(this, UserModifyActivity::class.java)
                intent.putExtra("MODIFY_TITLE", "编辑昵称")
                intent.putExtra("INFO", nickName.text.toString())
                // The row's current text is passed as INFO so the editor opens prefilled;
                // onActivityResult reads the edited text back under request code 1001.
                startActivityForResult(intent, 1001)
            }
        }
        nickNameLayout.setOnClickListener {
            if (userInfo?.spider_user_type == "2") {
                val toastView = LayoutInflater.from(this).inflate(com.fenralia.app.appfactory.R.layout.toast_user_modify, null, false)

                toastCenter(this,toastView)
            } else {
                val intent = Intent(this, UserModifyActivity::class.java)
                intent.putExtra("MODIFY_TITLE", "编辑昵称")
                intent.putExtra("INFO", nickName.text.toString())
                startActivityForResult(intent, 1001)
            }
        }
        desc.setOnClickListener {
            if (userInfo?.spider_user_type == "2") {
                val toastView = LayoutInflater.from(this).inflate(com.fenralia.app.appfactory.R.layout.toast_user_modify, null, false)

                toastCenter(this,toastView)
            } else {
                val intent = Intent(this, UserModifyActivity::class.java)
                intent.putExtra("MODIFY_TITLE", "编辑简介")
                intent.putExtra("INFO", introp.text.toString())
                // Request code 1002 tells onActivityResult to write the returned text into the
                // intro row rather than the nickname row.
                startActivityForResult(intent, 1002)
            }

        }
        introLayout.setOnClickListener {
            if (userInfo?.spider_user_type == "2") {
                val toastView = LayoutInflater.from(this).inflate(com.fenralia.app.appfactory.R.layout.toast_user_modify, null, false)

                toastCenter(this,toastView)
            } else {
                val intent = Intent(this, UserModifyActivity::class.java)
                intent.putExtra("MODIFY_TITLE", "编辑简介")
                intent.putExtra("INFO", introp.text.toString())
                startActivityForResult(intent, 1002)
            }
        }
        // A picker index maps onto this list, so index 0 is 男 and index 1 is 女.
        val list = arrayListOf<String>()
        list.add("男")
        list.add("女")
        sexLayout.setOnClickListener {

            val build = OptionsPickerView.Builder(this) { options1, option2, options3, v ->
                sex.text = list[options1]
                progressDialog?.show()
                // The displayed text becomes the API value: picking index 1 sets sex to 女, and
                // updateInfo("sex", "2") is sent; 男 sends "1", and anything else would send "0".
                updateInfo("sex", if (sex.text.toString() == "男")"1" else if(sex.text.toString() == "女")"2" else "0")
            }
                .setSubCalSize(16)
                .setSubmitColor(mainColor)
                .setCancelColor(Color.GRAY)
                .setTextColorCenter(Color.BLACK)
                .build<String>()
            build.setPicker(list)
            // Preselects 女 only when the row already shows it; 男 and the 待完善 placeholder both open
            // on index 0.
            build.setSelectOptions(if (sex.text == "女") 1 else 0)
            build.show()
        }
        // The same pattern formats the picked date and parses the current one, so a choice such as
        // 3 May 1990 is shown and sent as "1990-05-03".
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
        birthLayout.setOnClickListener {
            val timePickerView = TimePickerView.Builder(this) { u, v ->

                birth.text = simpleDateFormat.format(u)
                progressDialog?.show()
                updateInfo("birthday", birth.text.toString())
            }.setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setCancelText("取消")
                .setSubmitText("确定")
                .isCenterLabel(false)
                .setContentSize(16)
                .setTitleSize(16)
                .setOutSideCancelable(true)
                .isCyclic(true)
                .setTextColorCenter(Color.BLACK)
                .setSubmitColor(mainColor)
                .setCancelColor(Color.GRAY)
                .build()
            // The placeholder cannot be parsed, so the picker opens on its default date until a
            // birthday is set; otherwise the stored text must be in yyyy-MM-dd form.
            if (birth.text != "待完善") {
                val calendar = Calendar.getInstance()
                calendar.time = simpleDateFormat.parse(birth.text.toString())
                timePickerView.setDate(calendar)
            }
            timePickerView.show()

        }
        blackView.setOnClickListener {
            finish()
        }
        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * Text editors return their value in INFO and, under AUDIT, whether it awaits audit, which
     * toggles the matching status view.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null data intent skips the photo and text branches, but the camera branch below still
        // runs because it reads a file rather than the intent.
        data?.let {
            when (requestCode) {
                1 -> {
                    val selectList =
                        PictureSelector.obtainMultipleResult(it)
                    if (selectList.isNotEmpty())
                        uploadHeader(
                            if (TextUtils.isEmpty(selectList[0].androidQToPath)) {
                                selectList[0].path
                            } else {
                                selectList[0].androidQToPath
                            }
                        )
                }
                1001 -> {
                    nickName.text = it.getStringExtra("INFO")
                    nickname.text = it.getStringExtra("INFO")
                    if (it.getBooleanExtra("AUDIT", false)) {
                        name_state.visibility = View.VISIBLE
                    } else {
                        name_state.visibility = View.GONE
                    }
                }
                1002 -> {
                    introp.text = it.getStringExtra("INFO")
                    desc.text  =it.getStringExtra("INFO")
                    if (it.getBooleanExtra("AUDIT", false)) {
                        intro_state.visibility = View.VISIBLE
                    } else {
                        intro_state.visibility = View.GONE
                    }
                }
            }
        }
        // photo taken with the camera
        if (requestCode == 123023) {
            // The photo is read from a file field in another module instead of from the intent;
            // the upload runs only if that file exists.
            val file = com.fenralia.app.newsmodule.fragment.ugc.file
            if (file != null && file.exists()) {
                val path = file.absolutePath
                uploadHeader(path)

            }
        }
    }

    /**
     * The local image is shown in avatar right away with a circle crop, while icon_avatar is
     * reloaded from the saved URL. The upload result then arrives through success or fault on this
     * activity.
     */
    private fun uploadHeader(path: String) {
        val options = RequestOptions.bitmapTransform(CircleCrop())
        Glide.with(this).load(path).apply(options).into(avatar)
        GlideUtils.loadUrl(userInfo?.avatar_edit,icon_avatar,null,ContextCompat.getDrawable(this, R.drawable.icon_default_user))
        progressDialog?.show()
        // The app server config supplies the version sent with the upload together with the user's
        // id and token.
        uploadHeadDataInvoker?.uploadUserHead(
            path,
            userInfo?.getUserid(), userInfo?.getToken(),
            AppFactoryGlobalConfig.getAppServerConfigInfo(
                this
            ).version, this
        )
    }

    /**
     * Also used as the model for reset: each column branch there repeats the matching block here.
     */
    private fun initInfo() {
        avatar.loadRound(
            userInfo?.avatar_edit,
            ContextCompat.getDrawable(this, R.drawable.new_user_logo_login)
        )
        GlideUtils.loadUrl(userInfo?.avatar_edit,icon_avatar,null,ContextCompat.getDrawable(this, R.drawable.icon_default_user))
        // Each status view is shown only while its audit flag is true.
        if (userInfo!!.avatar_audit) {
            avater_state.visibility = View.VISIBLE
        } else {
            avater_state.visibility = View.GONE
        }
        nickName.text = userInfo?.nickname_edit
        nickname.text = userInfo?.nickname_edit

        if (userInfo!!.nickname_audit) {
            name_state.visibility = View.VISIBLE
        } else {
            name_state.visibility = View.GONE
        }
        // An empty intro shows a grey placeholder with a 0/30 count; a set intro is shown in
        // darker text in both intro views.
        if (TextUtils.isEmpty(userInfo?.intro_edit)) {
            introp.text = "简短的介绍自己"
            desc.text = "待完善0/30"
            desc.setTextColor(Color.parseColor("#B0B0B0"))
        } else {
            introp.text = userInfo?.intro_edit
            desc.text = userInfo?.intro_edit
            desc.setTextColor(Color.parseColor("#666666"))
        }

        if (userInfo!!.intro_audit) {

            intro_state.visibility = View.VISIBLE


        } else {
            intro_state.visibility = View.GONE


        }
        // Sex is stored as a number: 2 shows 女, 1 shows 男, and any other value shows the 待完善
        // placeholder.
        sex.text = if (userInfo?.sex == 2) "女" else if (userInfo?.sex == 1) "男" else "待完善"
        birth.text =
            if (TextUtils.isEmpty(userInfo?.birthday)) "待完善" else userInfo?.birthday
    }


    /**
     * Rolls one row back to the snapshot after a failed or rejected submission; an unknown column
     * name matches no branch and changes nothing.
     */
    private fun reset(column: String) {
        when (column) {
            "avatar" -> {
                avatar.loadRound(
                    userInfo?.avatar_edit,
                    ContextCompat.getDrawable(this, R.drawable.new_user_logo_login)
                )
              GlideUtils.loadUrl(userInfo?.avatar_edit,icon_avatar,null,ContextCompat.getDrawable(this, R.drawable.icon_default_user))
                if (userInfo!!.avatar_audit) {
                    avater_state.visibility = View.VISIBLE
                } else {
                    avater_state.visibility = View.GONE
                }
            }
            "nickName" -> {
                nickname.text = userInfo?.nickname_edit
                nickName.text = userInfo?.nickname_edit
                if (userInfo!!.nickname_audit) {
                    name_state.visibility = View.VISIBLE
                } else {
                    name_state.visibility = View.GONE
                }
            }
            "intro" -> {
                if (TextUtils.isEmpty(userInfo?.intro_edit)) {
                    introp.text = "简短的介绍自己"
                    desc.text = "待完善0/30"
                    desc.setTextColor(Color.parseColor("#B0B0B0"))
                } else {
                    introp.text = userInfo?.intro_edit
                    desc.text = userInfo?.intro_edit
                    desc.setTextColor(Color.parseColor("#666666"))
                }
                if (userInfo!!.intro_audit) {
                    intro_state.visibility = View.VISIBLE
                } else {
                    intro_state.visibility = View.GONE
                }
            }
            "sex" -> {
                sex.text = if (userInfo?.sex == 2) "女" else if (userInfo?.sex == 1) "男" else "待完善"
            }
            "birthday" -> {
                birth.text =
                    if (TextUtils.isEmpty(userInfo?.birthday)) "待完善" else userInfo?.birthday
            }
        }
    }
    /**
     * The picked value has already been written into the row before this call. On success the user
     * info is refreshed and a toast is shown; otherwise the row is reset from the snapshot. Only
     * the avatar path passes auditView.
     */
    private fun updateInfo(column: String, new_info: String?, auditView: View? = null) {
        DataInvokeUtil.lanmeLorApi.userInfoAudit(
            userInfo?.userid.toString(),
            userInfo?.token.toString(), new_info, column
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Response<JSONObject>> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: Response<JSONObject>) {
                    progressDialog?.dismiss()
                    val body = t.body()

                    // A missing body counts as a rejection just like state false, so both end in
                    // reset(column).
                    if (body != null && body.optBoolean("state")) {
                        UserInfoUtils.refreshUserInfo(applicationContext)
                        toastCenter(this@NewUserProfileActivity,"提交成功", false)
                        auditView?.let {
                            val meta = body.optJSONObject("data")?.optJSONObject("meta")
                            // The response's avatar_audit flag decides whether auditView is shown,
                            // and false is used when data, meta or the flag is absent.
                            val audit = meta?.optBoolean("avatar_audit") ?: false
                            if (audit) {
                                it.visibility = View.VISIBLE
                            } else {
                                it.visibility = View.GONE
                            }
                            toastCenter(this@NewUserProfileActivity,"提交成功", false)
                            BeaconReportManager.getInstance().post_user_info(userInfo?.userid)
                        }
                    } else {
                        progressDialog?.dismiss()
                        // Restores the row's old value, since the picker or upload had already
                        // changed what is displayed.
                        reset(column)
                    }

                }

                override fun onError(e: Throwable) {
                    progressDialog?.dismiss()
                    reset(column)
                }
            })
    }


    // avatar upload finished: store the new URL locally and submit it for audit
    override fun success(result: BaseMessageReciver) {
        // state false resets the avatar row at once; state true still needs data.meta before
        // anything is saved.
        if (result.state) {
            try {
                // A missing data or meta object counts as a failed upload and restores the avatar
                // row.
                val meta = result.orginData.optJSONObject("data")?.optJSONObject("meta")
                if (meta == null) {
                    progressDialog?.dismiss()
                    reset("avatar")
                    return
                }
                val avatarURL = meta.optString("avatarURL")
                // The stored user JSON is rewritten with the new URL under "avatar" before the
                // audit request, so the local copy has the URL even if that request later fails.
                val userInfoJson = UserInfo.getUserInfo(this, Any())
                val jsonObject = JSONObject(userInfoJson)
                jsonObject.put("avatar", avatarURL)
                UserInfo.saveUserInfo(jsonObject,this)
                // The audit request shows or hides avater_state from the avatar_audit value in its
                // response.
                updateInfo("avatar", avatarURL, avater_state)
                BeaconReportManager.getInstance().post_user_info(userInfo?.userid)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        } else {
            progressDialog?.dismiss()
            reset("avatar")
        }
    }

    /**
     * Only the progress dialog is dismissed; unlike a state false result, the locally picked image
     * is left in place.
     */
    override fun fault(errType: Any?) {
        progressDialog?.dismiss()
    }

    /**
     * Also releases the upload invoker so no result is delivered after the activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        uploadHeadDataInvoker?.destory()
    }

    /**
     * After a login change the snapshot is reloaded, and the avatar, nickname and intro rows are
     * redrawn from it; sex and birthday keep their current text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginState(loginEvent: LoginEvent) {
        userInfo = UserInfo.getUserInfo(this)
        reset("avatar")
        reset("nickName")
        reset("intro")
    }

    /**
     * Only defers to the base class, so back-key handling stays as BaseBackActivity4NoDetail
     * defines it.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The lifecycle overrides below only wrap the super calls with begin and end tracing hooks.
     */
    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
    }
}
