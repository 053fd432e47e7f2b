/*
 * Lets the user publish a short video with a title, a topic and an optional location. Choosing a
 * video shows its frame at one second as the cover and saves that frame as a JPEG, which becomes
 * the cover unless the user picks a photo instead. Tapping publish uploads the video through
 * CrmsApi and the cover through a direct OkHttp multipart post at the same time. The shared
 * AtomicInteger `count` counts those two uploads down, so whichever finishes last calls publish(),
 * which posts the metadata map. checkPublishEnable() is re-run after every change to the title,
 * topic, video or cover, and request codes 1, 2 and 12358 route picker results through
 * onActivityResult.
 */
package com.fenralia.app.newsmodule.fragment.ugc.publish

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import cc.cloudist.acplibrary.ACProgressFlower

import com.baidu.location.BDLocation
import com.baidu.mapapi.search.core.PoiInfo
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.jaeger.library.StatusBarUtil
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.engine.ImageEngine
import com.fenralia.app.assembly.util.toast
import com.fenralia.app.datepicker.dp2px
import com.talberio.common.load
import com.talberio.common.then
import com.fenralia.app.model.activity.SwipeBackFragmentActivity
import com.fenralia.app.model.interfaces.ILocation
import com.fenralia.app.model.interfaces.IPermissionsAgree
import com.fenralia.app.model.interfaces.PermissionUtil
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.fragment.baoliao.TransUtils
import com.fenralia.app.newsmodule.fragment.baoliao.api.CrmsApi
import com.fenralia.app.newsmodule.fragment.baoliao.model.CrmsUploadFileResult
import com.fenralia.app.newsmodule.fragment.ugc.PopKit
import com.fenralia.app.newsmodule.fragment.ugc.mod.CmsCatalog
import com.fenralia.app.newsmodule.fragment.ugc.mod.CmsCatalogListResult
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.RxUtils
import com.fenralia.app.view.GlideEngine
import com.track.TYReportManager

import kotlinx.android.synthetic.main.activity_liteav_publish.*

import java.io.File
import java.io.FileOutputStream
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

import org.json.JSONObject
import org.xutils.common.util.MD5

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The activity is its own TextWatcher on titleView, so every edit to the title updates the length
 * counter and re-checks whether publishing is allowed.
 */
class LiveAvPublishActivity : SwipeBackFragmentActivity(), TextWatcher {
    override fun getLayoutResID(): Int {
        return R.layout.activity_liteav_publish
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (titleBar.layoutParams as ViewGroup.MarginLayoutParams).let{
            // Pushes the title bar down by one and a half status-bar heights; for example, a 24 px
            // status bar gives a 36 px top margin.
            it.topMargin = (StatusBarUtil.getStatusBarHeight(this) * 1.5).toInt();
            titleBar.layoutParams = it
        }

        // Shared progress dialog. It is shown when publishing starts and dismissed on any upload
        // failure or when the publish response arrives.
        dialog = ACProgressFlower
            .Builder(this)
            .direction(100)
            .bgColor(Color.parseColor("#ffffff"))
            .bgAlpha(1f)
            .sizeRatio(0.18f)
            .themeColor(Color.WHITE)
            .fadeColor(Color.DKGRAY)
            .build()

        // Asks for confirmation before leaving, since the edits are not kept; only the confirm
        // item finishes the activity.
        back.setOnClickListener {
            PopKit.chose(this,
                "是否退出发布?",
                "退出后视频编辑内容将无法保存",
                PopKit.ChoseItem("取消", Color.parseColor("#333333")){
                },
                PopKit.ChoseItem("确认", Color.parseColor("#4ca9f7")){
                    finish()
                }
            )
        }

        // Starts disabled; checkPublishEnable() enables it once the title, topic, video path and
        // cover path are all present.
        rightButton.isEnabled = false
        // Fetches topics asynchronously; the topic chips appear only when the response arrives.
        getCmsCatalogList()

        logoChose.setOnClickListener { openPhoto() }

        choseVideo.setOnClickListener { openVideo() }

        // The cover and both remote URLs come from the chosen video, so they are cleared along
        // with it and the video picker is shown again.
        clearVideo.setOnClickListener{
            videoPath = null
            remoteVideo = null
            remoteImage = null
            logoPath = null
            logo.setImageDrawable(null)
            videoContainer.visibility = View.GONE
            choseVideo.visibility = View.VISIBLE
            checkPublishEnable()
        }

        titleView.addTextChangedListener(this)

        // Whether permission was just granted or was already held, a location fix is obtained
        // first, and only then is the location picker opened with request code 12358. The fix
        // itself is not passed on. If getting a fix fails and GPS is off, a prompt to enable it is
        // shown instead.
        locationLayout.setOnClickListener{
            PermissionUtil.invokeLocationPermission(this, "开启定位权限用于发布内容提交位置信息。是否开启?", object : IPermissionsAgree {
                override fun onAgree() {
                    PermissionUtil.getLocation(this@LiveAvPublishActivity, call = object : ILocation {
                        override fun onLocation(location: BDLocation) {
                            val intent = Intent(this@LiveAvPublishActivity, com.fenralia.app.newsmodule.fragment.baoliao.activity.BaoLiaoLocationActivity::class.java)
                            this@LiveAvPublishActivity.startActivityForResult(intent, 12358)
                        }

                        override fun onFail() {
                            if (!PermissionUtil.isGpsEnabled(this@LiveAvPublishActivity)) {
                                PermissionUtil.showGPSPop(this@LiveAvPublishActivity, "定位服务未开启", "请打开GPS定位服务")
                            }
                        }
                    })
                }

                override fun hasPermissions() {
                    PermissionUtil.getLocation(this@LiveAvPublishActivity, call = object : ILocation {
                        override fun onLocation(location: BDLocation) {
                            val intent = Intent(this@LiveAvPublishActivity, com.fenralia.app.newsmodule.fragment.baoliao.activity.BaoLiaoLocationActivity::class.java)
                            this@LiveAvPublishActivity.startActivityForResult(intent, 12358)
                        }

                        override fun onFail() {
                            if (!PermissionUtil.isGpsEnabled(this@LiveAvPublishActivity)) {
                                PermissionUtil.showGPSPop(this@LiveAvPublishActivity, "定位服务未开启", "请打开GPS定位服务")
                            }
                        }
                    })
                }

                // Refusing the permission leaves the location unchanged.
                override fun onRefuse() {

                }
            })
        }

        // Clears the location so that publish() sends no "location" field, and resets the label
        // and the three selected states to their unset look.
        locationCancel.setOnClickListener {
            mPoiInfo = null
            location.text = "我在哪里"
            locationIco.isSelected = mPoiInfo != null
            location.isSelected = mPoiInfo != null
            locationCancel.isSelected = mPoiInfo != null
        }

        // Repeats the title and topic checks with toasts even though the button's enabled state
        // already depends on them.
        rightButton.setOnClickListener{
            if(titleView.text.toString().isNullOrBlank()){
                toast(this, "视频标题不能为空")
                return@setOnClickListener
            }

            if(selectedCatalog == null){
                toast(this, "话题不能为空")
                return@setOnClickListener
            }

            dialog?.show()
            dialog?.setCanceledOnTouchOutside(false)

            // The counter is reset to 2 before either upload starts, because each upload's success
            // callback decrements it and the one that reaches zero calls publish().
            count.set(2)

            uploadVideo(videoPath)
            uploadImage(logoPath)
        }

        // Reports the start of this screen view; onDestroy reports its end with false.
        TYReportManager.getInstance().appViewScreen("发布短视频", true)
    }

    /**
     * Single-image picker with a camera option and compression; its result returns under request
     * code 1.
     */
    private fun openPhoto(){
        PictureSelector.create(this).openGallery(PictureMimeType.ofImage()).imageSpanCount(3)
            .imageEngine(GlideEngine.createGlideEngine() as ImageEngine?)
            .enableCrop(false)// 是否裁剪
            .cropCompressQuality(70)// 裁剪压缩质量
            .compress(true)// 是否压缩
            .minimumCompressSize(800)// 小于多少KB不压缩
            .isGif(false)// 是否显示gif图片
            .previewImage(false)// 是否可预览图片
            .isCamera(true)// 是否显示拍照按钮
            .selectionMode(PictureConfig.SINGLE)// 单选
            .forResult(1)// 结果回调onActivityResult code
    }

    /**
     * Single-video picker; its result returns under request code 2.
     */
    private fun openVideo(){
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofVideo())
            .imageEngine(GlideEngine.createGlideEngine() as ImageEngine?)
            .imageSpanCount(3)// 每行显示个数
            .enableCrop(false)// 是否裁剪
            .cropCompressQuality(70)// 裁剪压缩质量
            .compress(true)// 是否压缩
            .minimumCompressSize(800)// 小于多少kb的图片不压缩
            .isGif(false)// 是否显示gif图片
            .previewImage(false)// 是否可预览图片
            .isCamera(true)// 是否显示拍照按钮
            .selectionMode(PictureConfig.SINGLE)
            .forResult(2)

    }

    /**
     * The hardware back key shows the same exit confirmation as the back button. Returning true
     * consumes the key, so the activity only closes if the user confirms.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            PopKit.chose(this,
                "是否退出发布?",
                "退出后视频编辑内容将无法保存",
                PopKit.ChoseItem("取消", Color.parseColor("#333333")){
                },
                PopKit.ChoseItem("确认", Color.parseColor("#DA2625")){
                    finish()
                }
            )
            return true
        }
        // Other keys are passed to super for the default handling.
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Progress dialog created in onCreate, so it stays null until then; callers use safe calls.
     */
    private var dialog: ACProgressFlower? = null

    /**
     * Writes the extracted video frame as an 80-quality JPEG into a "camera" folder under the
     * app's external files directory, creating the folder if needed. The file is named after the
     * current time in milliseconds. The write runs inside load, and the then block takes the file
     * as the cover only if it exists. A null bitmap or no external directory leaves logoPath as it
     * was.
     */
    private fun saveBitmap(bitmap: Bitmap?) {
        if(bitmap == null) {
            return;
        }
        var sdcardDir = getExternalFilesDir(null)
        if(sdcardDir == null) {
            Log.e(TAG, "sdcardDir is null");
            return;
        }
        val dirString = sdcardDir.toString() + File.separator + "camera"
        val fileDir = File(dirString)
        if(!fileDir.exists()) {
            fileDir.mkdirs()
        }
        var fileName = System.currentTimeMillis().toString() + ".jpg"
        val fileFile = File(fileDir, fileName)
        load(this){
            try {
                var os = FileOutputStream(fileFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
                os.flush();
                os.close();
            } catch (e: Exception) {
                e.printStackTrace();
            }
            return@load fileFile
        } then {
            if(fileFile.exists()) {
                logoPath = fileFile.absolutePath
                checkPublishEnable()
            }
        }
    }

    /**
     * Topics from the server, minus the first entry; buildCatalogView() turns each one into a
     * chip.
     */
    var catalogs: MutableList<CmsCatalog> = ArrayList()
    private fun getCmsCatalogList() {
        DataInvokeUtil.getLanmeLorApi().getCmsCatalogList(31)
            .compose(TransUtils.fastJSonTransform(CmsCatalogListResult::class.java))
            .compose(RxUtils.schedulersTransformer())
            .subscribe {
                // An empty response keeps the current list and chips.
                if (it.data.meta.isNotEmpty()) {
                    catalogs.clear()
                    catalogs.addAll(it.data.meta)
                    // Drops the first server entry, so N entries give N-1 chips. A one-entry
                    // response leaves the list empty and hides the container.
                    catalogs.removeAt(0)
                    buildCatalogView()
                }
            }
    }

    /**
     * Holds the same chips that are added to mWrapLinearLayout, so a click can clear every other
     * chip's selected state.
     */
    var views : MutableList<View> = ArrayList()

    /**
     * Rebuilds the topic chips from scratch each time it is called, clearing both the layout and
     * the views list first.
     */
    fun buildCatalogView(){
        mWrapLinearLayout.removeAllViews()
        views.clear()
        if(catalogs.size == 0){
            mWrapLinearLayout.visibility = View.GONE
        }else{
            mWrapLinearLayout.visibility = View.VISIBLE
            for(i in 0 until catalogs.size){
                var view = TextView(this)
                val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                view.layoutParams = params
                var catalog = catalogs[i]
                var name = catalog.name;
                // Names longer than 15 characters are cut to 15 and followed by "...", so a
                // 20-character name shows as 18 characters. catalogTv still shows the full name.
                if(!TextUtils.isEmpty(name) && name.length > 15){
                    name = name.substring(0, 15)
                    name += "..."
                }
                view.setTextColor(
                    ContextCompat.getColorStateList(
                        this,
                        R.color.quanzi_home_huati_text
                    )
                );
                view.text = "# $name"
                view.textSize = 12f
                view.includeFontPadding = false
                view.setPadding(dp2px(10), dp2px(4), dp2px(10), dp2px(4))
                view.setBackgroundResource(R.drawable.publish_catalog_bg)
                view.gravity = Gravity.CENTER
                views.add(view)
                mWrapLinearLayout.addView(view)
                // Makes the chips single-select: clears every chip, selects this one, records its
                // topic and re-checks the publish button.
                view.setOnClickListener {
                    views.forEach {
                        it.isSelected = false
                    }
                    view.isSelected = true
                    selectedCatalog = catalog
                    catalogTv.text = "# ${catalog.name}"
                    checkPublishEnable()
                }
            }
        }
    }

    /**
     * A null data intent is ignored, so a cancelled picker leaves all state unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            when (requestCode) {
                1 -> {
                    // Uses the first picked file's realPath as the cover, replacing any frame
                    // saved from the video. Glide skips both the memory and disk cache for this
                    // load.
                    PictureSelector.obtainMultipleResult(data).takeIf { it.isNotEmpty() }?.let {
                        logoPath = it[0].realPath
                        var options: RequestOptions =
                            RequestOptions()
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                        Glide.with(this).load(logoPath).apply(options).into(logo)
                    }

                    checkPublishEnable()
                }
                2 -> {
                    PictureSelector.obtainMultipleResult(data).takeIf { it.isNotEmpty() }?.let {
                        // Only the video path is known at this point. The cover path is set later
                        // by saveBitmap, so the check below may still find it missing.
                        videoPath = it[0].realPath
                        optVideoInfo()
                        choseVideo.visibility = View.GONE
                    }
                    checkPublishEnable()
                }
                12358 -> {
                    var isAvailable = false
                    // mPoiInfo is replaced by the picker's result and cleared for "no location".
                    // publish() sends its name whenever it is non-null.
                    mPoiInfo = data.getParcelableExtra("location")
                    var text = mPoiInfo?.name
                    // An empty name or "不显示位置" means no location. "我的地址" shows the address in the
                    // label, while publish() still sends the name.
                    if (text.isNullOrEmpty() || "不显示位置" == text) {
                        mPoiInfo = null
                        text = "我在哪里"
                    } else {
                        if ("我的地址" == text) {
                            text = mPoiInfo?.address
                        }
                        isAvailable = true
                    }
                    location.text = text
                    locationIco.isSelected = isAvailable
                    location.isSelected = isAvailable
                    locationCancel.isSelected = isAvailable
                }
                else -> {}
            }
        }
    }

    /**
     * Video length in milliseconds; 0 means it could not be read, and publish() then tries to read
     * it again.
     */
    var videoDuration = 0L

    /**
     * Requests the frame at 1000000 microseconds, which is one second into the video, and displays
     * it as the cover. onResourceReady saves that bitmap through saveBitmap and returns false, so
     * Glide still puts it into logo. The duration is read separately from the file's metadata.
     */
    private fun optVideoInfo(){
        videoContainer.visibility = View.VISIBLE
        logo.setImageDrawable(null)
        var options: RequestOptions = RequestOptions()
            .frame(1000000)
            .centerCrop()
        Glide.with(this).asBitmap().load(videoPath).apply(options).listener(object : RequestListener<Bitmap>{
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: com.bumptech.glide.request.target.Target<Bitmap>?,
                isFirstResource: Boolean
            ): Boolean {
                return false
            }

            override fun onResourceReady(
                resource: Bitmap?,
                model: Any?,
                target: com.bumptech.glide.request.target.Target<Bitmap>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                saveBitmap(resource)
                return false
            }
        }).into(logo)

        try {
            var retriever =  MediaMetadataRetriever()
            retriever.setDataSource(videoPath)
            // The metadata duration is a millisecond string. If it is missing or cannot be parsed,
            // the exception is caught and videoDuration keeps its previous value.
            videoDuration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION).toInt().toLong()
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    var remoteVideo : String ? = null
    var remoteImage: String? = null

    /**
     * Called only from an upload callback when the counter reaches zero, at which point
     * remoteVideo and remoteImage have both been set by their uploads.
     */
    fun publish(){
        val data = HashMap<String, String>()
        // If remoteVideo is null, toString() sends the text "null".
        data["video_url"] = remoteVideo.toString()
        data["title"] = titleView.text.toString()
        var userInfo = UserInfo.getUserInfo(this);
        data["tip_image"] = remoteImage.toString()
        data["user_id"] = userInfo.userid
        data["nickname"] = userInfo.nickname
        data["logo"] = userInfo.avatar
        data["catalog_id"] = selectedCatalog?.id.toString()
        // Starts as an empty string. It is filled from videoDuration when that is known, otherwise
        // by reading the file's metadata again; if both fail it stays empty.
        data["duration"] = ""
        mPoiInfo?.let {
            data["location"] = it.name.toString()
        }
        if(videoDuration != 0L){
            data["duration"] = durationFormat(videoDuration)
        }
        if(data["duration"].isNullOrEmpty()){
            try {
                var retriever =  MediaMetadataRetriever()
                retriever.setDataSource(videoPath)
                data["duration"] =  durationFormat(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION).toLong())
            }catch (e: Exception){
                e.printStackTrace()
            }
        }
        // Reports the publish to analytics before the request is sent; the topic id and title are
        // each passed twice.
        TYReportManager.getInstance().publishManuscript(
            selectedCatalog?.id.toString(),
            titleView.text.toString(),
            selectedCatalog?.id.toString(),
            titleView.text.toString(),
            remoteVideo.toString(),
            userInfo.userid,
            userInfo.nickname,
            videoDuration
        )

        // Sends the map through publishRequest and dismisses the dialog when the response arrives.
        // On an HTTP success whose JSON body has "state" true, it toasts, finishes, and opens the
        // user's small-video screen by class name with POSITION 1 and no loading indicator. A
        // false state shows a failure toast, and a non-successful HTTP response only dismisses the
        // dialog.
        then(load(this) {
            return@load publishRequest(data)
        }){ value ->
            dialog?.dismiss()
            if(value.isSuccessful) {
                if(value.body()!!.optBoolean("state")){
                    toast(this, "发布成功")
                    finish()
                    var intent = Intent()
                    intent.putExtra("POSITION", 1);
                    intent.putExtra("SHOW_LOADING", false)
                    intent.setClassName(this, "com.fenralia.app.appfactory.activity.smallvideo.MySmallVIdeo");
                    startActivity(intent)
                } else {
                    toast(this, "发布失败")
                }
            }
        }
    }

    // 视频与封面两次上传都完成后才发布
    var count = AtomicInteger(2)

    /**
     * Uploads the video as a multipart form with user fields. userName falls back to the nickname
     * when it is empty, and userNick falls back to the username. If the path does not exist, it
     * returns before making any request.
     */
    private fun uploadVideo(path: String?){
        var file = File(path)
        if(!file.exists()){
            return
        }
        val userInfo: UserInfo = UserInfo.getUserInfo(this)
        val fields: HashMap<String, RequestBody> = HashMap()
        fields["tenantId"] = RequestBody.create(MediaType.parse("text/plain"), getString(R.string.tenantid))
        fields["userId"] = RequestBody.create(MediaType.parse("text/plain"), userInfo.getUserid())
        fields["userName"] = if (!TextUtils.isEmpty(userInfo.getUsername())) RequestBody.create(MediaType.parse("text/plain"), userInfo.getUsername()) else RequestBody.create(MediaType.parse("text/plain"), userInfo.getNickname())
        fields["userNick"] = if (!TextUtils.isEmpty(userInfo.getNickname())) RequestBody.create(MediaType.parse("text/plain"), userInfo.getNickname()) else RequestBody.create(MediaType.parse("text/plain"), userInfo.getUsername())
        fields["sourceSystemId"] = RequestBody.create(MediaType.parse("text/plain"), "1")
        fields["catalogId"] = RequestBody.create(MediaType.parse("text/plain"), "18")
        val requestFile = RequestBody.create(MediaType.parse("video/*"), file)
        val body = MultipartBody.Part.createFormData("file", file.getName(), requestFile)
        val call = CrmsApi.getCrmsApi(this).uploadFiles(fields, listOf(body))
        call.enqueue(object : Callback<CrmsUploadFileResult?> {
            // Results that arrive after the activity has started finishing are ignored.
            override fun onResponse(call: Call<CrmsUploadFileResult?>, response: Response<CrmsUploadFileResult?>) {
                if(isFinishing){
                    return
                }
                val data = response.body()
                if(data == null){
                    return
                }
                // A state other than 200 dismisses the dialog without decrementing the counter, so
                // publish() does not run.
                if(data.state != 200){
                    dialog?.dismiss()
                    return
                }

                try {
                    val files = data.data
                    val d = files?.get(0)
                    // Builds the remote URL by joining three parts; "A", "B" and "C" give "ABC",
                    // and a null part appears as the text "null".
                    remoteVideo = "${d?.previewDomain}${d?.storageId}${d?.resourceUrl}"
                    if(count.decrementAndGet() == 0){
                        publish()
                    }
                }catch (e: Exception){
                    e.printStackTrace()
                    dialog?.dismiss()
                }
            }

            override fun onFailure(call: Call<CrmsUploadFileResult?>, t: Throwable) {
                dialog?.dismiss()
            }
        })
    }

    /**
     * Uploads the cover through upload(), which returns null on a network exception. The body
     * counts as success only if "state" is 200 and "success" is true, in which case its "data"
     * string becomes remoteImage.
     */
    private fun uploadImage(path: String?){
        var file = File(path)
        if(!file.exists()){
            return
        }

        load(this){
            return@load upload(file)
        } then {
            if(it != null){
                var json = JSONObject(it.body()?.string().toString());
                if(json.optInt("state") == 200 && json.optBoolean("success")){
                    remoteImage = json.optString("data")
                    if(count.decrementAndGet() == 0){
                        publish()
                    }
                } else {
                    dialog?.dismiss()
                }
            } else {
                dialog?.dismiss()
            }
        }
    }

    /**
     * Posts the file as a multipart form under the MD5 of its name plus the original extension,
     * together with the selected topic id. Both the read and connect timeouts are 300000 ms, which
     * is five minutes. The URL is the server's spider_cms base plus the upload path, and tenantId
     * is sent as a header. execute() is a blocking call, so this runs inside load; an exception is
     * printed and null is returned.
     */
    private fun upload(file: File): okhttp3.Response? {
        val multipartBodyBuilder = MultipartBody.Builder()
        multipartBodyBuilder.setType(MultipartBody.FORM)
        multipartBodyBuilder.addFormDataPart(
            "file", MD5.md5(file.name) + "." + fileSuffix(
                file.absolutePath
            ), RequestBody.create(
                MediaType.parse("application/octet-stream"),
                file
            )
        )
        multipartBodyBuilder.addFormDataPart("catalogId", selectedCatalog?.id.toString())
        val client: OkHttpClient = OkHttpClient.Builder().readTimeout(
            300000L,
            TimeUnit.MILLISECONDS
        ).connectTimeout(300000L, TimeUnit.MILLISECONDS).build()
        val url: String =
            AppFactoryGlobalConfig.getAppServerConfigInfo(this).spider_cms + "api/tipoff/uploadFile"
        val requestBody: RequestBody = multipartBodyBuilder.build()
        try {
            return client.newCall(
                Request.Builder().url(url).post(requestBody)
                    .addHeader("tenantId", resources.getString(R.string.tenantid)).build()
            ).execute()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Returns the text after the last dot, so "a.b.jpg" gives "jpg". With no dot, lastIndexOf
     * gives -1, so the whole name is returned.
     */
    private fun fileSuffix(filePath: String): String {
        val file = File(filePath)
        val fileName = file.name
        return fileName.substring(fileName.lastIndexOf(".") + 1)
    }

    /**
     * Formats the time as mm:ss and drops whole hours. For example, 3725000 ms is 3725 s: 3725 %
     * 60 gives 5 seconds and 62 % 60 gives 2 minutes, so the result is "02:05".
     */
    private fun durationFormat(millisecond : Long) : String{
        var second = millisecond / 1000
        var ss = second % 60
        var mi = second / 60 % 60
        return String.format(Locale.getDefault(), "%02d:%02d", mi, ss)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        // Shows the current length over 200, e.g. "12/200".
        txCount.text = "${titleView.length()}/200"
        checkPublishEnable()
    }

    /**
     * The location chosen in the picker; publish() sends its name whenever it is non-null.
     */
    var mPoiInfo: PoiInfo? = null
    var videoPath :String? = null
    var logoPath : String? = null
    var selectedCatalog: CmsCatalog? = null

    /**
     * The only place the publish button's state is set. It is called after each change to the
     * title, topic, video path or cover path.
     */
    internal fun checkPublishEnable(){
        rightButton.isEnabled =
            titleView.length() > 0  && selectedCatalog != null && videoPath != null && logoPath != null
    }

    /**
     * Closes the screen-view report opened in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        TYReportManager.getInstance().appViewScreen("发布短视频", false)
    }

    override fun getFitSystemWindow(): Boolean {
        return false;
    }

    override fun getStatusBarColor(): Int {
        return Color.WHITE
    }
}
