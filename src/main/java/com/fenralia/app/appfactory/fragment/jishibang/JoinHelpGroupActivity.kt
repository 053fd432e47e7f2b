/*
 * Collects a join request for a group: name, phone, an occupation from a three-item picker, a
 * profile text, and two ID card images, front and back. A picked image goes from onActivityResult
 * to upload, which shows a local preview and sends the file through UploadHeadDataInvoker. Success
 * then stores the returned URL in facePath or backgroundPath. The shared isFace flag decides which
 * slot is filled, so it must be set before the bottom sheet opens. join checks every field, posts
 * them through the Rx API, and on success broadcasts a JoinEvent and closes the screen.
 */
package com.fenralia.app.appfactory.fragment.jishibang

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.bigkoo.pickerview.OptionsPickerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.torvarex.project.shanshipin.bean.JoinEvent
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.utils.UploadHeadDataInvoker
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.newsmodule.fragment.ugc.CameraToolsKt
import com.fenralia.app.newsmodule.utils.PhotoSelectKit
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.reslib.view.SimpleDialog
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.RxUtils
import com.fenralia.app.util.getReallyMobile
import com.alveto.appfactnet.basic.AppfacNetSDK
import com.utils.DisplayUtil

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

/**
 * The activity is its own DataInvokeCallBack. It passes itself to uploadUserHead, so image upload
 * results arrive in success and fault.
 */
class JoinHelpGroupActivity : BaseBackActivity(), DataInvokeCallBack<BaseMessageReciver> {
    /**
     * Built once in onCreate and dismissed in onDestroy so the dialog does not outlive the
     * activity.
     */
    private var bottomSheetDialog: BottomSheetDialog ?= null

    override fun getLayoutResID(): Int {
        return R.layout.join_help_group_activity
    }

    private var uploadHeadDataInvoker: UploadHeadDataInvoker?= null

    /**
     * Selects the image slot, front (true) or back (false). Each upload button sets it just before
     * opening the sheet. It is read again only when the preview is drawn and when the upload
     * callback runs, not captured per request.
     */
    private var isFace = true
    /**
     * These hold the avatarURL values returned by the server, not local file paths. An empty
     * string means that side has no successful upload, and join refuses to submit while either is
     * empty.
     */
    private var facePath = ""
    private var backgroundPath = ""

    /**
     * Shown for the image upload and for the join request, and dismissed in each of their result
     * branches.
     */
    private var progressDialog: SimpleDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }
        bottomSheetDialog = PhotoSelectKit.optBottomSheet(this, PictureMimeType.ofImage(),
                null,
                null)

        progressDialog = SimpleDialog(this)

        uploadHeadDataInvoker = UploadHeadDataInvoker(this)

        // Logged-in users get name and phone prefilled and locked. The text watchers are attached
        // further down, so these setText calls do not run updateJoinUI, and the join button keeps
        // its layout state until a later edit or pick.
        val userInfo = UserInfo.getUserInfo(this)
        if(userInfo.isLogin){
            findViewById<EditText>(R.id.name).setText(userInfo.nickname)
            findViewById<EditText>(R.id.tel).setText(getReallyMobile(userInfo.mobile))
            findViewById<EditText>(R.id.name).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            findViewById<EditText>(R.id.name).compoundDrawablePadding = DisplayUtil.dip2px(this, 0f)
            findViewById<EditText>(R.id.name).setSelection(findViewById<EditText>(R.id.name).text.length)
            findViewById<EditText>(R.id.name).isEnabled = false

            findViewById<EditText>(R.id.tel).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            findViewById<EditText>(R.id.tel).compoundDrawablePadding = DisplayUtil.dip2px(this, 0f)
            findViewById<EditText>(R.id.tel).setSelection(findViewById<EditText>(R.id.tel).text.length)
            findViewById<EditText>(R.id.tel).isEnabled = false

        }

        findViewById<TextView>(R.id.tv_face_hint).paint.isFakeBoldText = true
        findViewById<TextView>(R.id.tv_background_hint).paint.isFakeBoldText = true

        // Runs once per activity instance. listOccupation is already initialized here because
        // property initializers run at construction, before onCreate.
        listOccupation.add("记者")
        listOccupation.add("专家")
        listOccupation.add("达人")

        // A new picker is built on every tap and always opens on index 0. The callback maps
        // options1 back into listOccupation, for example index 2 gives the third entry. The
        // occupation view has no watcher, so the callback calls updateJoinUI itself.
        findViewById<TextView>(R.id.occupation).setOnClickListener {
            val pvOptions = OptionsPickerView.Builder(this
            ) { options1, option2, options3, v ->
                findViewById<TextView>(R.id.occupation).text = listOccupation.get(options1)
                updateJoinUI()
            }
                    .setSubCalSize(16)
                    .setSubmitColor(Color.parseColor("#011A9E"))
                    .setCancelColor(Color.GRAY)
                    .setTextColorCenter(Color.parseColor("#011A9E"))
                    .build<String>()
            pvOptions.setPicker(listOccupation)
            pvOptions.setSelectOptions(0)//默认选中项
            pvOptions.show()
        }

        findViewById<ImageView>(R.id.upload_face).setOnClickListener {
            isFace = true
            bottomSheetDialog?.show()
        }



        findViewById<ImageView>(R.id.upload_background).setOnClickListener {
            isFace = false
            bottomSheetDialog?.show()
        }

        // Tapping anywhere in the profile row focuses the profile field and forces the soft
        // keyboard open.
        findViewById<LinearLayout>(R.id.profile_layout).setOnClickListener {
            findViewById<EditText>(R.id.profile).requestFocus()
            val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.showSoftInput(findViewById<EditText>(R.id.profile),
                    InputMethodManager.SHOW_FORCED)
        }

        findViewById<TextView>(R.id.join).setOnClickListener {
            join()
        }

        // Name, phone and profile each rerun updateJoinUI on every change, so the button tracks
        // the form as the user types.
        findViewById<EditText>(R.id.name).addTextChangedListener(object:TextWatcher{
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateJoinUI()
            }

        })



        findViewById<EditText>(R.id.tel).addTextChangedListener(object:TextWatcher{
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateJoinUI()
            }

        })


        findViewById<EditText>(R.id.profile).addTextChangedListener(object:TextWatcher{
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateJoinUI()
            }

        })

    }

    /**
     * Enables join only when all four text fields are non-empty. For example, name "A", phone "1"
     * and an empty occupation give alpha 0.5 and a disabled button. The uploaded images are not
     * checked here; join checks them.
     */
    fun updateJoinUI(){
        if(findViewById<EditText>(R.id.name).text.length > 0
                && findViewById<EditText>(R.id.tel).text.length > 0
                && findViewById<TextView>(R.id.occupation).text.length > 0
                && findViewById<EditText>(R.id.profile).text.length > 0){
            findViewById<TextView>(R.id.join).alpha = 1f
            findViewById<TextView>(R.id.join).isEnabled = true
        }else{
            findViewById<TextView>(R.id.join).alpha = 0.5f
            findViewById<TextView>(R.id.join).isEnabled = false
        }
    }



    /**
     * Filled with the three occupation choices in onCreate; the picker indexes into it.
     */
    private val listOccupation = ArrayList<String>()

    /**
     * The chosen image is drawn centre-cropped into the current slot before the upload starts, so
     * the preview appears even if the upload later fails. The request carries the user id, the
     * token and the app server config version, with this activity as the callback.
     */
    private fun upload(path: String) {
        val requestOptions = RequestOptions.bitmapTransform(CenterCrop())
        Glide.with(this).load(path).apply(requestOptions).into(if (isFace) {
            findViewById(R.id.id_face)
        } else {
            findViewById(R.id.id_background)
        })
        progressDialog?.show()
        val userInfo = UserInfo.getUserInfo(this)
        uploadHeadDataInvoker?.uploadUserHead(path,
                userInfo.userid,
                userInfo.token,
                AppFactoryGlobalConfig.getAppServerConfigInfo(this).version,
                this)

    }

    /**
     * Only a true state stores anything. The URL is read from data.meta.avatarURL. A missing data
     * or meta object yields null, and null is stored as an empty string, so that slot still counts
     * as not uploaded.
     */
    override fun success(result: BaseMessageReciver) {
        progressDialog?.dismiss()
        if (result.state) {
            try {
                val head = result.orginData.optJSONObject("data")?.optJSONObject("meta")?.optString("avatarURL")
                if (isFace) {
                    facePath = head ?: ""
                } else {
                    backgroundPath = head ?: ""
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * On failure the stored URL is left unchanged while the preview already shows the new image.
     */
    override fun fault(data: Any?) {
        progressDialog?.dismiss()
    }

    /**
     * Checks run in form order, and the first empty value shows its toast and stops. Both ID
     * images are required after the four text fields.
     */
    private fun join() {
        val name = findViewById<EditText>(R.id.name).text.toString()
        if (name.length == 0) {
            Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show()
            return
        }
        val tel = findViewById<EditText>(R.id.tel).text.toString()
        if (tel.length == 0) {
            Toast.makeText(this, "请输入电话", Toast.LENGTH_SHORT).show()
            return
        }
        val occupation = findViewById<TextView>(R.id.occupation).text.toString()
        if (occupation.length == 0) {
            Toast.makeText(this, "请选择职业", Toast.LENGTH_SHORT).show()
            return
        }
        val profile = findViewById<EditText>(R.id.profile).text.toString()
        if (profile.length == 0) {
            Toast.makeText(this, "请输入简介", Toast.LENGTH_SHORT).show()
            return
        }
        if (facePath.length == 0) {
            Toast.makeText(this, "请上传身份证正面", Toast.LENGTH_SHORT).show()
            return
        }
        if (backgroundPath.length == 0) {
            Toast.makeText(this, "请上传身份证反面", Toast.LENGTH_SHORT).show()
            return
        }

        progressDialog?.show()
        // LinkedHashMap keeps the insertion order of the request fields. member_id falls back to
        // "0" when the user has no id.
        val map: MutableMap<String, Any> = LinkedHashMap()
        val userInfo = UserInfo.getUserInfo(this)
        map["tenantid"] = AppfacNetSDK.TenantId
        map["member_id"] = userInfo.userid ?: "0"
        map["name"] = name
        map["phone"] = tel
        map["occupation"] = occupation
        map["introduction"] = profile
        map["id_portrait"] = facePath
        map["id_emblem"] = backgroundPath

        DataInvokeUtil.getLanmeLorApi().joinHelpGroup(map)
                .compose(RxUtils.schedulersTransformer())
                .subscribe(object : Observer<JSONObject> {
                    override fun onSubscribe(d: Disposable) {
                        // The subscription is added to the base class's mCompositeDisposable.
                        mCompositeDisposable.add(d)
                    }


                    override fun onNext(t: JSONObject) {
                        Log.e(TAG, "$t")
                        // A missing state key counts as failure. On success, a JoinEvent(false) is
                        // posted on the default EventBus before the activity finishes.
                        if (t.optBoolean("state", false)) {
                            Toast.makeText(this@JoinHelpGroupActivity, "加入帮帮团成功", Toast.LENGTH_SHORT)
                                    .show()
                            EventBus.getDefault().post(JoinEvent(false))
                            progressDialog?.dismiss()
                            finish()
                        } else {
                            Toast.makeText(this@JoinHelpGroupActivity, "加入帮帮团失败，请稍后再试", Toast.LENGTH_SHORT).show()
                            progressDialog?.dismiss()
                        }
                    }


                    // Network or parsing errors leave the form filled so the user can try again.
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        Toast.makeText(this@JoinHelpGroupActivity, "加入帮帮团失败", Toast.LENGTH_SHORT).show()
                        progressDialog?.dismiss()
                    }


                    override fun onComplete() {

                    }
                });


    }



    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // image picked from the gallery
        if (data != null && requestCode == 1) {
            val selectList = PictureSelector.obtainMultipleResult(data)
            if (selectList.isNotEmpty()) {
                val path = if (TextUtils.isEmpty(selectList[0].androidQToPath)) {
                    selectList[0].path
                } else {
                    selectList[0].androidQToPath
                }
                upload(path)
            }
        }
        // photo taken with the camera
        if (requestCode == 123023) {
            CameraToolsKt.file?.let {
                if (it.exists()) {
                    upload(it.absolutePath)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        bottomSheetDialog?.dismiss()
    }

    /**
     * Returns true to the base class's getFitSystemWindow hook, and getStatusBarColor below
     * supplies white for the status bar.
     */
    override fun getFitSystemWindow(): Boolean {
        return true
    }

    override fun getStatusBarColor(): Int {
        return Color.WHITE
    }

}
