package com.torvarex.moudle_live

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.torvarex.moudle_live.view.wheel.BWheelView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.leaf.corner.CornerFrameLayout
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.fenralia.app.assembly.util.toast
import com.fenralia.app.model.activity.BaseBackActivity4NoDetail
import com.fenralia.app.model.interfaces.IPermissionsAgree
import com.fenralia.app.model.interfaces.PermissionUtil
import com.fenralia.app.newsmodule.fragment.baoliao.api.SpiderCmsApi
import com.fenralia.app.newsmodule.fragment.ugc.file
import com.fenralia.app.newsmodule.utils.PhotoSelectKit
import com.fenralia.app.quanzi.model.BaseDataBean
import com.fenralia.app.quanzi.model.LiveAuditMod
import com.fenralia.app.quanzi.model.UploadImageData
import com.fenralia.app.reslib.view.SimpleDialog
import com.fenralia.app.user.model.UserInfo

import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Screen that runs in one of three modes. It can show a record passed in the intent, load a record
 * by id and show it read-only, or act as a form that uploads a cover image and then submits a new
 * live audit record.
 */
class CreateLiveActivity : BaseBackActivity4NoDetail() {

    override fun getLayoutResID() = R.layout.activity_live_create

    /**
     * Set in onCreate. save reads its mobile, userid, nickname and avatar, so it must be set
     * before any submit.
     */
    lateinit var user: UserInfo
    /**
     * Path of the chosen cover image. It stays null until a pick succeeds, checkEnable keeps the
     * create button off while it is null, and uploadLogo builds its File from it.
     */
    var localPath: String? = null
    /**
     * Start and end are held as epoch millis parsed back from the formatted text, so they have
     * whole-second precision. Both stay 0 until picked, and the create button compares them.
     */
    var startLong: Long = 0
    var endLong: Long = 0
    /**
     * Progress dialog shown when submitting. It is dismissed on upload failure or when the save
     * call returns.
     */
    var dialog: SimpleDialog? = null
    /**
     * Record id from the LIVE_ID extra; a non-empty value selects the read-only loading mode.
     */
    var id: String? = null
    var mod: LiveAuditMod? = null
    /**
     * The same pattern formats the wheel's timestamp and parses it back. The formatted text is
     * also what save sends as startTime and endTime.
     */
    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)

    /**
     * Mode order matters: a DETAIL parcel wins over LIVE_ID, and create mode runs only when
     * neither is present.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dialog = SimpleDialog(this)
        user = UserInfo.getUserInfo(this)
        landscape_layout = findViewById<View>(R.id.landscape_layout)
        portrait_layout = findViewById<View>(R.id.portrait_layout)

        // Default choices are landscape and Live_status, so an untouched form submits
        // screenStyleFlag "1" and an empty authorId.
        landscape_layout?.isSelected = true
        findViewById<FrameLayout>(R.id.Live_status)?.isSelected = true
        // The button starts disabled; only checkEnable turns it on.
        findViewById<TextView>(R.id.createButton).isEnabled = false

        findViewById<TextView>(R.id.live_title_more).visibility = View.GONE
        findViewById<ImageView>(R.id.live_title_back).setOnClickListener { finish() }
        // In the DETAIL branch the editing controls are hidden and the method returns before
        // LIVE_ID is read, so no create listeners are attached.
        mod = intent.getParcelableExtra("DETAIL")
        if (mod != null) {
            findViewById<TextView>(R.id.live_title_tv).text = "直播详情"
            findViewById<TextView>(R.id.createButton).visibility = View.GONE
            findViewById<TextView>(R.id.logoChange).visibility = View.GONE
            findViewById<TextView>(R.id.addLogoTV).visibility = View.GONE
            findViewById<EditText>(R.id.titleInput).isEnabled = false
            findViewById<EditText>(R.id.introInput).isEnabled = false
            findViewById<ImageView>(R.id.v1).visibility = View.GONE
            findViewById<ImageView>(R.id.v2).visibility = View.GONE
            setInfo(mod)
            return
        }
        id = intent.getStringExtra("LIVE_ID")
        // TextUtils.isEmpty is true for both null and "", so either value falls through to create
        // mode.
        if (!TextUtils.isEmpty(id)) {
            initDetail()
        } else {
            initCreate()
        }
    }


    /**
     * Wires every create-mode input. Each change that can affect readiness ends in checkEnable, so
     * the button state always reflects the latest form contents.
     */
    private fun initCreate() {
        findViewById<TextView>(R.id.live_title_tv).text = "创建新直播"
        // The storage permission request runs first; selectImage is reached only through onAgree.
        findViewById<CornerFrameLayout>(R.id.logoContainer).setOnClickListener {
            PermissionUtil.invokeStoragePermission(this, null, object : IPermissionsAgree {
                override fun onAgree() {
                    selectImage()
                }
            })
        }
        findViewById<EditText>(R.id.titleInput).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                checkEnable()
            }
        })
        findViewById<EditText>(R.id.introInput).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                checkEnable()
            }
        })
        // Landscape and portrait act as an exclusive pair. save looks only at landscape_layout's
        // selected state, so portrait is whatever is not landscape.
        landscape_layout?.setOnClickListener {
            landscape_layout?.isSelected = true
            findViewById<TextView>(R.id.landscape_tv).isSelected = true
            portrait_layout?.isSelected = false
            portrait_layout?.isSelected = false
        }
        portrait_layout?.setOnClickListener {
            portrait_layout?.isSelected = true
            portrait_layout?.isSelected = true
            landscape_layout?.isSelected = false
            findViewById<TextView>(R.id.landscape_tv).isSelected = false
        }
        // Live_status and jishi_layout are the two exclusive author sources. Selecting Live_status
        // hides the account picker, and save then uses the signed-in user's nickname and avatar
        // with an empty authorId.
        findViewById<FrameLayout>(R.id.Live_status)?.setOnClickListener {
            findViewById<TextView>(R.id.haoTv)?.visibility = View.GONE
            findViewById<TextView>(R.id.platform).isSelected = true
            findViewById<TextView>(R.id.jishihao).isSelected = false
            findViewById<FrameLayout>(R.id.Live_status)?.isSelected = true
            findViewById<TextView>(R.id.platform).isSelected = true
            findViewById<FrameLayout>(R.id.jishi_layout)?.isSelected = false
            findViewById<FrameLayout>(R.id.jishi_layout)?.isSelected = false
            checkEnable()
        }

        // Selecting the account source reveals haoTv. Through checkEnable the button stays off
        // until numberData has been chosen.
        findViewById<FrameLayout>(R.id.jishi_layout)?.setOnClickListener {
            findViewById<TextView>(R.id.haoTv)?.visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.jishi_layout)?.isSelected = true
            findViewById<FrameLayout>(R.id.jishi_layout)?.isSelected = true
            findViewById<FrameLayout>(R.id.Live_status)?.isSelected = false
            findViewById<TextView>(R.id.platform).isSelected = false
            checkEnable()
        }
        // Request code 100 is matched in onActivityResult, and the current label text is passed
        // along.
        findViewById<TextView>(R.id.haoTv)?.setOnClickListener {
            val intent = Intent(this, NumberSelectActivity::class.java)
            intent.putExtra("HaoTV", findViewById<TextView>(R.id.haoTv).text)
            startActivityForResult(intent, 100)
        }
        // The picked timestamp is formatted and then parsed, which drops milliseconds. For
        // example, 1700000000123 becomes 1700000000000. Format and parse use the same default time
        // zone, so the round trip is consistent.
        findViewById<LinearLayout>(R.id.startLayout).setOnClickListener {
            val wheel = BWheelView()
            wheel.listener = object : BWheelView.OnSelectedListener {
                override fun onSelected(timeStamp: Long) {
                    val time = sdf.format(timeStamp)
                    findViewById<TextView>(R.id.startTV).text = time
                    startLong = sdf.parse(time).time
                    checkEnable()
                }
            }
            val bun = Bundle()
            bun.putString("TITLE", "选择开始时间")
            // Passes the currently shown text so the wheel can open at it; before the first pick
            // this is whatever the layout holds.
            bun.putString("TIME", findViewById<TextView>(R.id.startTV).text.toString())
            wheel.arguments = bun
            wheel.show(supportFragmentManager, "")
        }
        // Mirrors the start picker but writes endTv and endLong.
        findViewById<LinearLayout>(R.id.endLayout).setOnClickListener {
            val wheel = BWheelView()
            wheel.listener = object : BWheelView.OnSelectedListener {
                override fun onSelected(timeStamp: Long) {
                    val time = sdf.format(timeStamp)
                    findViewById<TextView>(R.id.endTv).text = time
                    endLong = sdf.parse(time).time
                    checkEnable()
                }
            }
            val bun = Bundle()
            bun.putString("TITLE", "选择结束时间")
            bun.putString("TIME", findViewById<TextView>(R.id.endTv).text.toString())
            wheel.arguments = bun
            wheel.show(supportFragmentManager, "")
        }
        // Equal start and end pass this check; only an end strictly before the start is rejected.
        // The button is enabled only when both time texts are non-blank.
        findViewById<TextView>(R.id.createButton).setOnClickListener {
            if (endLong < startLong) {
                toast(this, "结束时间不能小于开始时间")
                return@setOnClickListener
            }
            // The dialog is shown before the chained calls uploadLogo → save, each of which
            // dismisses it on its own exit paths.
            dialog?.show()
            uploadLogo()
        }
    }

    /**
     * Same read-only setup as the DETAIL branch, followed by a fetch by id. No create listeners
     * are attached, so nothing here can submit.
     */
    private fun initDetail() {
        findViewById<TextView>(R.id.live_title_tv).text = "直播详情"
        findViewById<TextView>(R.id.createButton).visibility = View.GONE
        findViewById<TextView>(R.id.logoChange).visibility = View.GONE
        findViewById<TextView>(R.id.addLogoTV).visibility = View.GONE
        findViewById<EditText>(R.id.titleInput).isEnabled = false
        findViewById<EditText>(R.id.introInput).isEnabled = false
        findViewById<ImageView>(R.id.v1).visibility = View.GONE
        findViewById<ImageView>(R.id.v2).visibility = View.GONE

        val liveData =
            SpiderCmsApi.getSpiderCmsApi(this).getLiveAuditById(id.toString(), getString(R.string.tenantid));
        liveData.enqueue(object : Callback<BaseDataBean<LiveAuditMod>> {
            override fun onResponse(call: Call<BaseDataBean<LiveAuditMod>>, response: Response<BaseDataBean<LiveAuditMod>>) {
                // Fields are filled only on a success flag and while the activity is alive. Other
                // responses and network failures leave the form as laid out, with no message.
                if (response.body()?.isSuccess == true && !this@CreateLiveActivity.isDestroyed) {
                    setInfo(response.body()!!.data)
                    return
                }
            }

            override fun onFailure(call: Call<BaseDataBean<LiveAuditMod>>, t: Throwable) {
                return
            }
        })
    }

    /**
     * A null record changes nothing. screenStyleFlag 1 means landscape and any other value means
     * portrait, matching the "1"/"2" that save writes.
     */
    private fun setInfo(mod: LiveAuditMod?) {
        if (mod != null) {
            Glide.with(this).load(mod.imagePath)
                    .into(findViewById<ImageView>(R.id.logoIV))
            findViewById<EditText>(R.id.titleInput).setText(mod.title)
            findViewById<EditText>(R.id.introInput).setText(mod.content)
            findViewById<TextView>(R.id.startTV).text = mod.startTime
            findViewById<TextView>(R.id.endTv).text = mod.endTime
            if (mod.screenStyleFlag == 1) {
                landscape_layout?.isSelected = true
                portrait_layout?.isSelected = false
            } else {
                landscape_layout?.isSelected = false
                portrait_layout?.isSelected = true
            }
            // An empty or null authorId is shown as the Live_status source. Otherwise the account
            // source is shown with the record's userNick in haoTv.
            if (mod.authorId.isNullOrEmpty()) {
                findViewById<FrameLayout>(R.id.Live_status)?.isSelected = true
                findViewById<FrameLayout>(R.id.jishi_layout)?.isSelected = false
            } else {
                findViewById<FrameLayout>(R.id.Live_status)?.isSelected = false
                findViewById<FrameLayout>(R.id.jishi_layout)?.isSelected = true
                findViewById<TextView>(R.id.haoTv)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.haoTv)?.text = mod.userNick
            }
        }
    }


    /**
     * The bottom sheet is created on first use and reused on later taps.
     */
    internal fun selectImage() {
        if (bottomSheetDialog == null) {
            bottomSheetDialog = PhotoSelectKit.optBottomSheet(this,
                    PictureMimeType.ofImage(), null, null)
        }
        bottomSheetDialog?.show()
    }

    /**
     * Sends the cover as a multipart part named "file". On success the first returned path is
     * handed to save, which continues the submit. On failure the dialog is dismissed and an
     * upload-failed toast is shown.
     */
    private fun uploadLogo() {
        val file = File(localPath);
        val requestFile = RequestBody.create(MediaType.parse("image/*"), file)
        val body =
            MultipartBody.Part.createFormData("file", file.name, requestFile)
        SpiderCmsApi.getSpiderCmsApi(this).uploadImage(body, getString(R.string.tenantid)).enqueue(object : Callback<BaseDataBean<UploadImageData>> {
            override fun onResponse(call: Call<BaseDataBean<UploadImageData>>, response: Response<BaseDataBean<UploadImageData>>) {
                Log.d("CreateLiveActivity", "")
                if (response.body()?.isSuccess == true) {
                    save(response.body()?.data?.returnPaths?.get(0))
                } else {
                    toast(this@CreateLiveActivity, "封面图上传失败")
                    dialog?.dismiss()
                }
            }

            override fun onFailure(call: Call<BaseDataBean<UploadImageData>>, t: Throwable) {
                toast(this@CreateLiveActivity, "封面图上传失败")
                dialog?.dismiss()
            }
        })
    }

    /**
     * Cached picker sheet, created once by selectImage.
     */
    var bottomSheetDialog: BottomSheetDialog? = null

    /**
     * Builds the audit JSON from the current form state. duration is always "0" and liveStyle is
     * always "2". The three author fields come from the signed-in user when Live_status is
     * selected, and from numberData otherwise.
     */
    private fun save(imagePath: String?) {
        val sub = JSONObject();
        sub.put("mobile", user.mobile);
        sub.put("title", findViewById<EditText>(R.id.titleInput).text.toString());
        sub.put("imagePath", imagePath);
        sub.put("intro", findViewById<EditText>(R.id.introInput).text.toString());
        sub.put("startTime", findViewById<TextView>(R.id.startTV).text.toString());
        sub.put("duration", "0");
        sub.put("endTime", findViewById<TextView>(R.id.endTv).text.toString());
        // "1" is sent for landscape and "2" for portrait; setInfo reads the flag back the same
        // way.
        sub.put("screenStyleFlag", if (landscape_layout?.isSelected == true) "1" else "2");
        // The user's own source sends an empty authorId, which setInfo treats as the platform
        // source when showing a record.
        sub.put("authorId", if (findViewById<FrameLayout>(R.id.Live_status).isSelected) "" else numberData?.userId);
        sub.put("liveStyle", "2");
        sub.put("addUser", user.userid);
        sub.put("userNick", if (findViewById<FrameLayout>(R.id.Live_status).isSelected) user.nickname else numberData?.userNickName);
        sub.put("userPic", if (findViewById<FrameLayout>(R.id.Live_status).isSelected) user.avatar else numberData?.userImage);
        // proposer is always the signed-in user, whichever author source is chosen.
        sub.put("proposer", user.nickname);
        val body = RequestBody.create(
            MediaType.parse("application/json; charset=UTF-8"), sub.toString()
        );
        SpiderCmsApi.getSpiderCmsApi(this).liveAuditSave(body, getString(R.string.tenantid)).enqueue(object : Callback<BaseDataBean<String>> {
            override fun onResponse(call: Call<BaseDataBean<String>>, response: Response<BaseDataBean<String>>) {
                // The dialog is dismissed before the success check, so it closes on both success
                // and server-side failure.
                dialog?.dismiss()
                if (response.body()?.isSuccess == true) {
                    toast(this@CreateLiveActivity, "创建成功")
                    // After a 200 ms delay the activity returns result code 10086 and finishes; a
                    // caller can check for that code.
                    findViewById<TextView>(R.id.createButton).postDelayed({
                        setResult(10086)
                        finish()
                    }, 200)
                } else
                    toast(this@CreateLiveActivity, "创建失败")
            }

            override fun onFailure(call: Call<BaseDataBean<String>>, t: Throwable) {
                toast(this@CreateLiveActivity, "创建失败")
                dialog?.dismiss()
            }
        })
    }


    /**
     * Enabled only when title, intro, start and end are all non-blank, a logo path is set, and an
     * account is picked when account mode is selected; whitespace-only text counts as blank.
     */
    internal fun checkEnable() {
        // Re-evaluated from scratch on each call and not cached, so callers can invoke it after
        // any change.
        findViewById<TextView>(R.id.createButton).isEnabled = !(findViewById<EditText>(R.id.titleInput).text.toString().isBlank()
                || findViewById<EditText>(R.id.introInput).text.toString().isBlank()
                || findViewById<TextView>(R.id.startTV).text.toString().isBlank()
                || findViewById<TextView>(R.id.endTv).text.toString().isBlank()
                || (localPath == null)
                || (findViewById<FrameLayout>(R.id.jishi_layout)?.isSelected == true && numberData == null)
                )
    }

    /**
     * Set in onCreate and used in every mode; the selected state of these two views is the stored
     * orientation choice.
     */
    var landscape_layout: View? = null //横版
    var portrait_layout: View? = null //竖版
    /**
     * Account picked through NumberSelectActivity; null means none has been chosen yet.
     */
    var numberData: NumberData? = null

    /**
     * Handles three request codes: 123023 uses the imported file value, 100 is the account picker,
     * and 1 is the picture selector.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This branch runs before and independently of data, so it also applies when no intent
        // comes back. Whether the file exists on disk decides whether the path is used.
        if (requestCode == 123023) {
            file?.let {
                if (it.exists()) {
                    localPath = it.absolutePath
                    findViewById<ImageView>(R.id.logoIV).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.logoChange).visibility = View.VISIBLE
                    Glide.with(this).load(localPath)
                        .into(findViewById<ImageView>(R.id.logoIV))
                    checkEnable()

                }
            }
        }
        // Codes 100 and 1 need a result intent; a null intent leaves state unchanged.
        data?.let {
            when (requestCode) {
                100 -> {
                    // The "data" extra is cast to NumberData. The label shows its userName, while
                    // save uses its userId, nickname and image.
                    numberData = it.getSerializableExtra("data") as NumberData
                    findViewById<TextView>(R.id.haoTv)?.text = numberData?.userName
                    checkEnable()
                }
                1 -> {
                    // 图片选择结果回调
                    val mSelectList = PictureSelector.obtainMultipleResult(data)
                    // Only the first selected item is used; an empty selection leaves the previous
                    // path in place.
                    if (mSelectList.size > 0) {
                        localPath = mSelectList[0].realPath;
                        findViewById<ImageView>(R.id.logoIV).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.logoChange).visibility = View.VISIBLE
                        Glide.with(this).load(localPath)
                            .into(findViewById<ImageView>(R.id.logoIV))
                        checkEnable()
                    }
                }
                else -> {
                }
            }

        }
    }

    /**
     * Hides the base title bar; the layout's own title row, with its back button, is used instead.
     */
    override fun showTitleBar(): Boolean {
        return false
    }

    /**
     * White status bar for this screen.
     */
    override fun getStatusBarColor(): Int {
        return Color.WHITE

    }

}
