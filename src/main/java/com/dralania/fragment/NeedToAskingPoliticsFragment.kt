/*
 * Runs a form for submitting a question: the user picks a target, enters a title, content, real
 * name, phone and location, and can attach pictures and videos and pick a type. initArgs loads the
 * catalog item, initView binds the views and labels, and initOther works out the target department
 * id. onSubmit checks the fields, then splits the selected media into images and videos and starts
 * two upload chains. Each chain sends one file at a time and collects the ids or urls the server
 * returns. When both chains have set their done flag, addAskingPolitics posts the form with those
 * results. onActivityResult feeds back picked media, a picked location and a picked type.
 */
package com.dralania.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cc.cloudist.acplibrary.ACProgressFlower
import com.baidu.location.BDLocation
import com.baidu.mapapi.search.core.PoiInfo
import com.luck.picture.lib.config.PictureMimeType
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.fbnavsk.navPaddingTopMatch
import com.fenralia.app.model.interfaces.ILocation
import com.fenralia.app.model.interfaces.IPermissionsAgree
import com.fenralia.app.model.interfaces.PermissionUtil
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.NavigateActivity
import com.fenralia.app.newsmodule.fragment.baoliao.OnDeleteListener
import com.fenralia.app.newsmodule.fragment.baoliao.activity.BaoLiaoLocationActivity
import com.fenralia.app.newsmodule.fragment.baoliao.adapter.BaoLiaoAdapter
import com.fenralia.app.newsmodule.fragment.baoliao.api.CMSApi
import com.fenralia.app.newsmodule.fragment.baoliao.api.ProgressRequestBody.UploadCallbacks
import com.fenralia.app.newsmodule.fragment.baoliao.api.SpiderCmsApi
import com.fenralia.app.newsmodule.fragment.baoliao.api.VMSApi
import com.fenralia.app.newsmodule.fragment.baoliao.model.LocalMediaWithState
import com.fenralia.app.newsmodule.fragment.baoliao.model.add.SubmitVideoReturnData
import com.fenralia.app.newsmodule.fragment.baoliao.model.add.VideoReturnData
import com.fenralia.app.newsmodule.fragment.baoliao.model.polotics.PoliticsSubmitImageReturnData
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.newsmodule.utils.PictureAndVideoSelectUtils
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.RxUtils
import com.alveto.appfactnet.utils.RxTransformerUtils
import com.model.AppfacLetterResult
import com.dralania.activity.AppfacLetterTypeActivity
import com.dralania.activity.NeedToAskingPoliticsActivity
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.File

/**
 * Open so subclasses can override onSubmit and onAddAskingPoliticsSuccess. The fragment is also
 * the click listener for its own views, the result listener for the media picker and the delete
 * listener for the grid adapter.
 */
open class NeedToAskingPoliticsFragment : HqyNavFragment(), View.OnClickListener,
    PictureAndVideoSelectUtils.OnSelectResultListener, OnDeleteListener {
    /**
     * Created in initView with a cap of 9 items, so initView must run before onSubmit, clearData,
     * onActivityResult or any upload callback uses it. It owns totalList, the full selection, and
     * imageList and videoList, which onSubmit rebuilds from totalList on each submit.
     */
    lateinit var mediaSelectUtils: PictureAndVideoSelectUtils

    protected var appfac_title: TextView? = null
    protected var appfac_typelist: TextView? = null

    protected var mTvAskingPoliticsObjectName: TextView? = null
    private var mEdAskingPoliticsTitle: EditText? = null
    private var mEdAskingPoliticsContent: EditText? = null
    private var mTvAskingPoliticsContentNumber: TextView? = null
    private var mTvLocation: TextView? = null
    private var mEdRealName: EditText? = null
    private var mEdPhoneNumber: EditText? = null
    protected var mTvSureCommit: TextView? = null
    private var mTvCancel: TextView? = null
    private var mImageAddPicture: TextView? = null
    private var mRecycler: RecyclerView? = null
    private var adapter: BaoLiaoAdapter? = null
    /**
     * A single progress spinner used by every submit. It is shown before uploads start and
     * dismissed on every failure path of the upload callbacks and on the final post's response.
     */
    private var dialog: ACProgressFlower? = null
    override fun getLayoutResID(): Int {
        return R.layout.fragment_need_to_asking_polotics
    }

    /**
     * Fetched lazily in onSubmit only when images or videos are attached; upLoadImageSingle
     * dereferences it with !!, so it relies on that earlier fetch.
     */
    private var spiderCmsApi: SpiderCmsApi.ISpiderCmsApi? = null
    /**
     * Non-null once initArgs has run. Its politics_identification fills most labels and hints,
     * politics_class_show decides whether the type row is shown, and politics_type is sent as the
     * form's type.
     */
    protected var catalogItem: CatalogItem? = null
    /**
     * Prefers fragmentArguments and copies them into saveInstanceArguments, so a later call with
     * no fragment arguments reads the same bundle. When neither bundle holds a "catalog"
     * parcelable, a default CatalogItem is used.
     */
    override fun initArgs() {
        super.initArgs()
        var bd: Bundle? = null
        if (fragmentArguments != null) {
            saveInstanceArguments = fragmentArguments
            bd = saveInstanceArguments
            catalogItem = bd!!.getParcelable("catalog")
        } else if (saveInstanceArguments != null) {
            bd = saveInstanceArguments
            catalogItem = bd!!.getParcelable("catalog")
        }
        if (catalogItem == null) catalogItem = CatalogItem()
    }

    override fun initView() {
        // 9 is the selection cap handed to the picker helper; results come back through
        // selectResult and onActivityResult.
        mediaSelectUtils = PictureAndVideoSelectUtils(requireActivity(), 9)
        mediaSelectUtils.setSelectResultListener(this)
        // Built once per view creation; the same instance is shown and dismissed on every later
        // submit.
        dialog = ACProgressFlower.Builder(activity as Context)
            .direction(100)
            .bgColor(-0xaaaaab)
            .bgAlpha(0.9f)
            .sizeRatio(0.2f)
            .themeColor(-0x1)
            .fadeColor(-0xbbbbbc)
            .build()
        appfac_title = findViewById(R.id.appfac_title)
        appfac_typelist = findViewById(R.id.appfac_typelist)
        findViewById<View>(R.id.letterLine)
        // Only the value 1 shows the type picker row; any other value, including a null field,
        // hides it and no classification is sent unless one is set another way.
        if (catalogItem?.politics_class_show == 1) {
            val appfactype = findViewById<View>(R.id.appfac_type)
            appfactype?.visibility = View.VISIBLE
        } else {
            val appfactype = findViewById<View>(R.id.appfac_type)
            appfactype?.visibility = View.GONE
        }
        mTvAskingPoliticsObjectName =
            findViewById(R.id.tv_asking_politics_object_name)
        // Requires fragment arguments; a missing TITLE leaves the text empty, so the hint shows
        // and onSubmit rejects the form until getPoliticsCatid fills in a name.
        mTvAskingPoliticsObjectName?.text = fragmentArguments!!.getString(TITLE, "")
        mEdAskingPoliticsTitle =
            findViewById(R.id.ed_asking_politics_title)
        appfac_title?.apply {
            text = context.resources.getString(R.string.appfac_tytpe_title, catalogItem?.politics_identification)
        }
        appfac_typelist?.apply {
            hint = context.resources.getString(R.string.choose_appfac_tytpe_title, catalogItem?.politics_identification)
            setOnClickListener {
                // The picker's callback stores the chosen key as classification and shows its
                // label; onActivityResult handles request code 20 the same way, so either path
                // sets the same state.
                AppfacLetterTypeActivity.startActivity(this@NeedToAskingPoliticsFragment, catalogItem ?: CatalogItem()) { letterItem: AppfacLetterResult.LetterItem? ->
                    classification = letterItem?.key

                    appfac_typelist?.text = letterItem?.`val`
                }
            }
        }
        mTvAskingPoliticsObjectName?.apply {
            hint = context.resources.getString(R.string.please_choose_politic_object, catalogItem?.politics_identification)
        }
        mEdAskingPoliticsTitle?.apply {
            hint = context.resources.getString(R.string.please_enter_the_question_title, catalogItem?.politics_identification)
        }
        findViewById<TextView>(R.id.pobjname)?.apply {
            text = context.resources.getString(R.string.politics_objects, catalogItem?.politics_identification)
        }
        findViewById<TextView>(R.id.pobjtitle)?.apply {
            text = context.resources.getString(R.string.polotics_asking_title, catalogItem?.politics_identification)
        }
        findViewById<TextView>(R.id.content)?.apply {
            hint = context.resources.getString(R.string.please_enter_the_content_of_the_question, catalogItem?.politics_identification)
        }
        findViewById<TextView>(R.id.can_contact_you)?.apply {
            // Types 4 and 5 use a fixed contact label; every other type, and a null one, formats
            // the label with politics_identification.
            if (catalogItem?.politics_type == 4 || catalogItem?.politics_type == 5) {
                text = context.resources.getString(R.string.can_letter_contract_you)
            } else {
                text = context.resources.getString(R.string.can_contract_you, catalogItem?.politics_identification)
            }
        }
        mEdAskingPoliticsTitle?.apply {
            // Keeps the title on a single scrolling line instead of wrapping.
            setHorizontallyScrolling(true)
        }
        // The same R.id.content view whose hint was set above is the content field.
        mEdAskingPoliticsContent = findViewById(R.id.content)
        mEdAskingPoliticsContent?.apply {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                // The counter view is bound later in initView, but the watcher only fires on edits
                // after initView has finished, so the reference is set by then. The 1000 is only
                // text here; this watcher does not cut the input.
                override fun afterTextChanged(s: Editable?) {
                    val inputLength = mEdAskingPoliticsContent?.text?.length ?: 0
                    mTvAskingPoliticsContentNumber?.text = "$inputLength/1000"
                }
            })
        }
        mRecycler = findViewById(R.id.recyclerView)
        mRecycler?.apply {
            // Three columns per row for the selected media thumbnails.
            layoutManager = GridLayoutManager(getActivity() as Context, 3)
        }
        // The adapter gets this fragment as its OnDeleteListener, so removing a thumbnail calls
        // onDelete.
        adapter = BaoLiaoAdapter(context, this)
        mRecycler?.adapter = adapter
        mTvLocation = findViewById(R.id.tv_location)
        mTvLocation?.setOnClickListener(this)
        // A cached global address is used when present. Otherwise a one-off location request fills
        // the field only if it returns a non-empty address; on failure the field stays empty, and
        // onSubmit blocks until the user picks a place.
        if (!TextUtils.isEmpty(AppFactoryGlobalConfig.getAddressStr())) {
            mTvLocation?.text = AppFactoryGlobalConfig.getAddressStr()
        } else {
            PermissionUtil.getLocation(requireContext(), object : ILocation {
                override fun onLocation(location: BDLocation) {
                    if (location.address != null && !TextUtils.isEmpty(location.address.address)) {
                        mTvLocation?.text = location.address.address
                    }
                }

                override fun onFail() {}
            })
        }
        mEdRealName = findViewById(R.id.b_name)
        mTvAskingPoliticsContentNumber = findViewById(R.id.tv_content_number)
        mEdPhoneNumber = findViewById(R.id.b_phone)
        // Any exception from the tint lookup is swallowed; if mTvSureCommit is null, apply is
        // skipped and nothing happens.
        try {
            mTvSureCommit?.apply {
                setBackgroundColor(DefaultBgUtil.getTintColor(this@NeedToAskingPoliticsFragment.context))
            }
        } catch (e: Exception) {
        }
        mImageAddPicture = findViewById(R.id.image_add_picture)
        mImageAddPicture?.setOnClickListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        navPaddingTopMatch(this)
    }

    /**
     * The target department comes from the "targetDepartment" argument, then falls back to the
     * catalog's catid. Unless NEEDINVOKECONTENTLISTAPI is explicitly false (default true),
     * getPoliticsCatid may replace it with the server's catid.
     */
    override fun initOther() {
        platid = arguments?.getString("targetDepartment")
        if (platid.isNullOrEmpty()) {
            platid = catalogItem?.catid
        }
        if (fragmentArguments!!.getBoolean(NEEDINVOKECONTENTLISTAPI, true)) {
            getPoliticsCatid(platid)
        }
    }

    /**
     * The add-picture button asks for storage permission through the picker helper before it
     * opens. The location row asks for location permission and opens the place picker with request
     * code 12358, whether permission was just granted or already held; a refusal does nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.image_add_picture -> {
                mediaSelectUtils.checkPermission(
                    0,
                    activity,
                    "开启存储权限用于提交问政时选择图片。是否开启?"
                )
            }

            R.id.tv_location -> {
                PermissionUtil.invokeLocationPermission(requireActivity(),
                    "开启定位权限用于问政时提交位置信息。是否开启?",
                    object: IPermissionsAgree{
                        override fun onAgree() {
                            val intent = Intent(activity, BaoLiaoLocationActivity::class.java)
                            startActivityForResult(intent, 12358)
                        }

                        override fun hasPermissions() {
                            val intent = Intent(activity, BaoLiaoLocationActivity::class.java)
                            startActivityForResult(intent, 12358)
                        }

                        override fun onRefuse() {
                        }

                    })
            }

            else -> {
            }
        }
    }

    //提交问政，上传图片、视频
    open fun onSubmit() {
        // The checks run in order and stop at the first failure: login, target, title, content,
        // name, phone and location. Each failure except login shows a toast and sends nothing; a
        // user who is not logged in is sent to login.
        if (!UserInfo.getUserInfo(requireActivity()).isLogin) {
            LoginUtils.invokeLogin(activity as Context)
            return
        }
        if (TextUtils.isEmpty(mTvAskingPoliticsObjectName?.text.toString())) {
            ToastUtil.show(
                activity as Context,
                requireContext().resources.getString(
                    R.string.please_choose_politic_object,
                    catalogItem?.politics_identification
                )
            )
            return
        }
        if (TextUtils.isEmpty(mEdAskingPoliticsTitle?.text.toString())) {
            ToastUtil.show(activity as Context, "请填写标题")
            return
        }
        if (TextUtils.isEmpty(mEdAskingPoliticsContent?.text.toString())) {
            ToastUtil.show(activity as Context, "请填写内容")
            return
        }
        if (TextUtils.isEmpty(mEdRealName?.text.toString())) {
            ToastUtil.show(activity as Context, "请填写真实姓名")
            return
        }
        // An empty phone and a phone that fails Utility.isMobileNO show the same message.
        val phones = mEdPhoneNumber?.text.toString()
        if (TextUtils.isEmpty(phones)) {
            ToastUtil.show(activity as Context, "请填写正确的手机号码")
            return
        }
        if (!Utility.isMobileNO(phones)) {
            ToastUtil.show(activity as Context, "请填写正确的手机号码")
            return
        }
        if (TextUtils.isEmpty(mTvLocation?.text.toString())) {
            ToastUtil.show(activity as Context, "请填写地点")
            return
        }
        dialog?.apply {
            show()
            setCanceledOnTouchOutside(false)
        }
        // Clears what earlier attempts gathered, so a retry after a failed upload does not append
        // new ids or urls to old ones.
        imageOk = false
        videoOk = false
        imageIds = ""
        interactionInfoFileNameList.clear()
        interactionInfoVideoUrl = ""
        mediaSelectUtils.videoList.clear()
        mediaSelectUtils.imageList.clear()
        // Rebuilds the image and video lists from the full selection by mime type; an item that is
        // neither is not uploaded.
        for (item in mediaSelectUtils.totalList) {
            if (PictureMimeType.isHasVideo(item.localMedia.mimeType)) { //如果是视频
                mediaSelectUtils.videoList.add(item)
            } else if (PictureMimeType.isHasImage(item.localMedia.mimeType)) {
                mediaSelectUtils.imageList.add(item)
            }
        }
        // With no media, the form is posted at once and no upload API is needed.
        if (mediaSelectUtils.imageList.size == 0 && mediaSelectUtils.videoList.size == 0) {
            addAskingPolitics()
            return
        }
        if (spiderCmsApi == null) {
            spiderCmsApi = SpiderCmsApi.getSpiderCmsApi(context)
        }
        if (spiderCmsApi == null) {
            Log.e(TAG, "spiderCmsApi always null please check ")
            return
        }
        // Both chains start here and run on their own callbacks. Retrofit's callbacks run on the
        // main thread after this method returns, so a chain with nothing to send has already set
        // its flag by then. Example: 2 images and 1 video. The video finishes first, so videoOk is
        // true but imageOk is false and nothing is posted; image 1 then image 2 finish, imageOk
        // becomes true and the form is posted.
        submitImage()
        submitVideo()
    }

    /**
     * Copies the videos into a queue and fills the file and progress maps with only the head item.
     * The file is the compressed one if there is one, else androidQToPath when it is non-empty,
     * else path.
     */
    private fun submitVideo() {
        if (mediaSelectUtils.videoList.size == 0) {
            videoOk = true
            return
        }
        videoLoadLocalMedia.clear()
        videoLoadLocalMedia.addAll(mediaSelectUtils.videoList)
        if (videoLoadLocalMedia.size > 0) {
            videoFileMap.clear()
            videoProgressMap.clear()
            if (videoLoadLocalMedia[0].localMedia.isCompressed) {
                videoFileMap[videoLoadLocalMedia[0]] = File(videoLoadLocalMedia[0].localMedia.compressPath)
            } else {
                val path: String = if (TextUtils.isEmpty(videoLoadLocalMedia[0].localMedia.androidQToPath)) {
                    videoLoadLocalMedia[0].localMedia.path
                } else {
                    videoLoadLocalMedia[0].localMedia.androidQToPath
                }
                videoFileMap[videoLoadLocalMedia[0]] = File(path)

            }
            videoProgressMap[videoLoadLocalMedia[0]] = Progress(videoLoadLocalMedia[0])
            submitVideoAudioSingle()
        }
    }

    /**
     * The upload queue for videos; index 0 is always the file being sent, and it is removed only
     * after that file's upload succeeds.
     */
    private val videoLoadLocalMedia = ArrayList<LocalMediaWithState>()
    /**
     * These two maps hold exactly the current head item during each video request; they are
     * cleared and refilled before every send.
     */
    internal var videoFileMap: MutableMap<LocalMediaWithState, File> = HashMap()
    internal var videoProgressMap: MutableMap<LocalMediaWithState, UploadCallbacks> = HashMap()
    // 保存上传的视频的地址
    private var interactionInfoVideoUrl = ""

    // 保存视频上传的接口返回url和path
    private var interactionInfoFileNameList = ArrayList<VideoReturnData>()

    fun getInteractionInfoVideoUrl(): String {
        return interactionInfoVideoUrl
    }

    fun setInteractionInfoVideoUrl(interactionInfoVideoUrl: String) {
        this.interactionInfoVideoUrl = interactionInfoVideoUrl
    }

    fun getInteractionInfoFileNameList(): ArrayList<VideoReturnData> {
        return interactionInfoFileNameList
    }

    fun setInteractionInfoFileNameList(interactionInfoFileNameList: ArrayList<VideoReturnData>) {
        this.interactionInfoFileNameList = interactionInfoFileNameList
    }

    //逐个提交视频
    private fun submitVideoAudioSingle() {
        // Uploads exactly one video: videoFileMap and videoProgressMap are cleared and refilled
        // with the single head item before each call.
        val parts: MutableMap<String, RequestBody> = HashMap()
        // The tenant id goes both as a form part and in the query string, with type "video" as a
        // form part.
        parts["TenantID"] = VMSApi.convertToRequestBody(getString(R.string.tenantid))
        parts["type"] = VMSApi.convertToRequestBody("video")
        val url = "servlet/BlUploadServlet?TenantID=" + getString(R.string.tenantid)
        // The multipart body is built from the current head's file and its Progress callback, so
        // the grid updates while the file uploads.
        VMSApi.getBlApi().uploadVideo(url, parts, VMSApi.filesToMultipartBodyParts(videoFileMap, videoProgressMap)).enqueue(object : Callback<SubmitVideoReturnData?> {
            override fun onResponse(
                call: Call<SubmitVideoReturnData?>,
                response: Response<SubmitVideoReturnData?>
            ) {
                // If the fragment is no longer attached, the response is dropped and no further
                // files are sent.
                if (activity == null) return
                try {
                    // A null body throws here and lands in the catch, which dismisses the spinner
                    // without a toast.
                    if (response?.body()?.isState!!) {
                        val returnDatas = response.body()!!.data

                        // 保存视频地址，多个以逗号分隔
                        if (TextUtils.isEmpty(interactionInfoVideoUrl)) {
                            // Only the first returned entry is used for each upload. The urls are
                            // joined with commas in upload order, for example "u1" then "u1,u2".
                            interactionInfoVideoUrl = returnDatas[0].url
                        } else {
                            interactionInfoVideoUrl += "," + returnDatas[0].url
                        }

                        // 保存视频上传后返回的url和path
                        interactionInfoFileNameList.add(returnDatas[0])
                        // Removes the finished head, then either sets up the next head and sends
                        // it, or marks the video chain done.
                        if (videoLoadLocalMedia.size > 0) videoLoadLocalMedia.removeAt(0)
                        if (videoLoadLocalMedia.size > 0) {
                            videoFileMap.clear()
                            videoProgressMap.clear()
                            videoProgressMap[videoLoadLocalMedia[0]] = Progress(videoLoadLocalMedia[0])
                            if (videoLoadLocalMedia[0].localMedia.isCompressed) {
                                videoFileMap[videoLoadLocalMedia[0]] = File(videoLoadLocalMedia[0].localMedia.compressPath)
                            } else {
                                val path: String = if (TextUtils.isEmpty(videoLoadLocalMedia[0].localMedia.androidQToPath)) {
                                    videoLoadLocalMedia[0].localMedia.path
                                } else {
                                    videoLoadLocalMedia[0].localMedia.androidQToPath
                                }
                                videoFileMap[videoLoadLocalMedia[0]] = File(path)

                            }
                            submitVideoAudioSingle()
                        } else {
                            videoOk = true
                        }
                        // Whichever chain finishes last sees both flags set and posts the form; it
                        // posts only once, because the other chain saw its partner's flag still
                        // false when it finished.
                        if (imageOk && videoOk) {
                            addAskingPolitics()
                        }
                    } else {
                        // The server refused the file: the chain stops and videoOk stays false, so
                        // the image chain finishing later cannot post. The user must submit again.
                        Utility.showToast(
                            getActivity() as Context,
                            getString(R.string.baoliao_upload_video_fail)
                        )
                        dialog?.dismiss()
                    }
                } catch (e: Exception) {
                    dialog?.dismiss()
                }
            }

            // A network failure also ends the chain with videoOk false, so this attempt never
            // posts.
            override fun onFailure(call: Call<SubmitVideoReturnData?>, t: Throwable) {
                if (activity == null) return
                Utility.showToast(
                    getActivity() as Context,
                    getString(R.string.baoliao_upload_video_fail)
                )
                dialog?.dismiss()
            }
        })
    }

    /**
     * Same setup as submitVideo, but the image file is the compressed one or else path;
     * androidQToPath is not used for images.
     */
    private fun submitImage() {
        if (mediaSelectUtils.imageList.size == 0) {
            imageOk = true
            return
        }
        if (mediaSelectUtils.imageList.size > 0) {
            upImageLoadLocalMedia.clear()
            upImageLoadLocalMedia.addAll(mediaSelectUtils.imageList)
        }
        if (upImageLoadLocalMedia.size > 0) {
            fileMap.clear()
            imageProgressMap.clear()
            if (upImageLoadLocalMedia[0].localMedia.isCompressed()) {
                fileMap[upImageLoadLocalMedia[0]] = File(upImageLoadLocalMedia[0].localMedia.compressPath)
            } else {
                fileMap[upImageLoadLocalMedia[0]] = File(upImageLoadLocalMedia[0].localMedia.path)
            }
            imageProgressMap[upImageLoadLocalMedia[0]] = Progress(upImageLoadLocalMedia[0])
            upLoadImageSingle()
        }
    }

    /**
     * The image upload queue, with the same rule as the video queue: index 0 is in flight and is
     * removed only after it succeeds.
     */
    internal var upImageLoadLocalMedia: MutableList<LocalMediaWithState> = ArrayList()
    internal var fileMap: MutableMap<LocalMediaWithState, File> = HashMap()
    internal var imageProgressMap: MutableMap<LocalMediaWithState, UploadCallbacks> = HashMap()
    /**
     * Comma-joined ids the server returned, one per uploaded image, sent as the "images"
     * parameter.
     */
    private var imageIds = ""

    /**
     * Done flags for the two chains. onSubmit resets them, and a chain sets its flag only once its
     * queue is empty, or at once when it has nothing to send.
     */
    var imageOk = false
    var videoOk = false

    fun getImageIds(): String {
        return imageIds
    }

    fun setImageIds(imageIds: String) {
        this.imageIds = imageIds
    }

    //逐个提交图片
    private fun upLoadImageSingle() {
        // No extra form parts; the tenant id goes as a separate argument to the image API.
        val parts = HashMap<String, RequestBody>()
        spiderCmsApi!!.uploadImages(
            parts, CMSApi.filesToMultipartBodyParts(fileMap, imageProgressMap), getString(R.string.tenantid)
        ).enqueue(object : Callback<PoliticsSubmitImageReturnData?> {
            override fun onResponse(
                call: Call<PoliticsSubmitImageReturnData?>,
                response: Response<PoliticsSubmitImageReturnData?>
            ) {
                if (activity == null) return
                try {
                    // Only state 200 counts as success. A null body or a null returnIDs throws and
                    // falls into the catch below.
                    if (response.body()!!.state == 200) {
                        val data = response.body()!!.data
                        if (TextUtils.isEmpty(imageIds)) {
                            // Takes the first returned id for this file. For example, ids 11 then
                            // 12 give "11", then "11,12".
                            setImageIds(data.returnIDs!![0].toString())
                        } else {
                            setImageIds(imageIds + "," + data.returnIDs!![0].toString())
                        }
                        if (upImageLoadLocalMedia.size > 0) upImageLoadLocalMedia.removeAt(0)
                        if (upImageLoadLocalMedia.size > 0) {
                            fileMap.clear()
                            imageProgressMap.clear()
                            imageProgressMap[upImageLoadLocalMedia[0]] = Progress(upImageLoadLocalMedia[0])
                            if (upImageLoadLocalMedia[0].localMedia.isCompressed()) {
                                fileMap[upImageLoadLocalMedia[0]] =
                                        File(upImageLoadLocalMedia[0].localMedia.compressPath)
                            } else {
                                fileMap[upImageLoadLocalMedia[0]] = File(upImageLoadLocalMedia[0].localMedia.path)
                            }
                            upLoadImageSingle()
                        } else {
                            imageOk = true
                        }
                        if (imageOk && videoOk) {
                            addAskingPolitics()
                        }
                    } else {
                        // Shows the server's own message and stops the image chain with imageOk
                        // still false, which blocks the final post for this attempt.
                        Utility.showToast(getActivity() as Context, response.body()!!.message)
                        dialog?.dismiss()
                    }
                } catch (e: Exception) {
                    // The spinner is dismissed and the error printed; no toast is shown on this
                    // path.
                    dialog?.dismiss()
                    e.printStackTrace()
                }
            }

            override fun onFailure(call: Call<PoliticsSubmitImageReturnData?>, t: Throwable) {
                if (activity == null) return
                Utility.showToast(
                    getActivity() as Context,
                    getString(R.string.baoliao_upload_image_fail)
                )
                dialog?.dismiss()
            }
        })
    }

    /**
     * The key of the chosen type, set by the type picker or by a type result in onActivityResult;
     * it is sent only when non-empty.
     */
    private var classification: String? = null

    fun getClassification(): String? {
        return classification
    }

    fun setClassification(classification: String?) {
        this.classification = classification
    }

    /**
     * Sent as targetDepartment when non-empty. It is set in initOther from the arguments or the
     * catalog, and can be replaced by getPoliticsCatid or setPlatid.
     */
    @JvmField protected var platid: String? = ""

    //提交问政
    private fun addAskingPolitics() {
        // Builds the final request from the current field text plus what the uploads gathered. It
        // runs once with no media, or once when the last upload chain finishes.
        val userInfo = UserInfo.getUserInfo(requireActivity() as Context)
        val content = mEdAskingPoliticsContent?.text.toString()
        var realName = mEdRealName?.text.toString()
        // Falls back to the profile's real name when the field is empty.
        if (TextUtils.isEmpty(realName)) realName = userInfo.realName
        val phoneNumber = mEdPhoneNumber?.text.toString()
        val address: String = if (TextUtils.isEmpty(mTvLocation?.text.toString())) {
            AppFactoryGlobalConfig.getAddress()?.address ?: ""
        } else {
            mTvLocation?.text.toString()
        }
        val mapParams = HashMap<String, Any>()
        // The catalog's politics_type as a string, with 1 used only when there is no catalog item.
        mapParams["type"] = (catalogItem?.politics_type ?: 1).toString()
        // When the user allows contact, both name and phone must be non-empty or nothing is sent.
        val allowContact =
            mRootView.findViewById<CheckBox>(R.id.cb_allow_contact).isChecked
        if (allowContact) {
            if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(realName)) {
                ToastUtil.showCustomView(
                    requireActivity() as Context,
                    "姓名和联系电话不能为空"
                )
                return
            }
        }
        if (!TextUtils.isEmpty(classification)) {
            mapParams["classification"] = classification.toString()
        }
        // The checkbox is sent as "1" or "0".
        mapParams["allowConnection"] = if (allowContact) "1" else "0"
        mapParams["nickName"] = userInfo.nickname
        mapParams["realyName"] = realName
        mapParams["mobile"] = phoneNumber
        mapParams["avatar"] = userInfo.avatar
        mapParams["address"] = mTvLocation?.text.toString()
        mapParams["userId"] = userInfo.userid
        mapParams["title"] = mEdAskingPoliticsTitle?.text.toString()
        mapParams["content"] = content
        // The video fields are sent only when at least one video was uploaded.
        if (!TextUtils.isEmpty(interactionInfoVideoUrl)) {
            mapParams["interactionInfoVideoUrl"] = interactionInfoVideoUrl
            // Builds a JSON object text by hand that maps each uploaded url to its server path, in
            // upload order. For example, two videos give {"u1":"p1","u2":"p2"}.
            var interactionInfoFileName = "{"
            for (d in interactionInfoFileNameList) {
                if ("{" == interactionInfoFileName) {
                    interactionInfoFileName =
                        interactionInfoFileName + "\"" + d.url + "\":\"" + d.path + "\""
                } else {
                    interactionInfoFileName =
                        interactionInfoFileName + ",\"" + d.url + "\":\"" + d.path + "\""
                }
            }
            interactionInfoFileName += "}"
            Log.d(TAG, "interactionInfoFileName ::::  $interactionInfoFileName")
            mapParams["interactionInfoFileName"] = interactionInfoFileName
        }
        if (!TextUtils.isEmpty(imageIds)) {
            mapParams["images"] = imageIds
        }

       // An empty or null platid leaves targetDepartment out of the request.
       if (!TextUtils.isEmpty(platid)) {
            mapParams["targetDepartment"] = platid!!
        }

        // The response is a JSONObject whose boolean "state" decides success; RxUtils' transformer
        // handles the threading.
        DataInvokeUtil.getLanmeLorApi()
            .addPolitics(mapParams)
            .compose(RxUtils.schedulersTransformer<JSONObject>())
            .subscribe(object : Observer<JSONObject> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(result: JSONObject) {
                    if (activity == null) return
                    dialog?.dismiss()
                    // On success the server's message is shown, then the success hook runs; on
                    // failure a generic toast is shown.
                    if (result.optBoolean("state")) {
                        Utility.showToast(getActivity() as Context, result.optString("message"))
                        Log.d(TAG, "addPolitics onNext result : $result")
                        onAddAskingPoliticsSuccess()
                    } else {
                        Utility.showToast(getActivity() as Context, "上传失败")
                    }
                }

                // Logged before the attachment check, so errors are recorded even after the
                // fragment is detached.
                override fun onError(e: Throwable) {
                    Log.d(TAG, "addPolitics  error " + e.message)
                    if (activity == null) return
                    dialog?.dismiss()
                    Utility.showToast(getActivity() as Context, "上传失败")
                }

                override fun onComplete() {}
            })
    }


    /**
     * Finishes the host when it is one of these two activities; clearData runs in every case.
     */
    protected open fun onAddAskingPoliticsSuccess() {
        if (activity is NeedToAskingPoliticsActivity || activity is NavigateActivity) {
            activity?.finish()
        }
        clearData()
    }

    /**
     * Clears the text fields, every media list, the grid and the video upload state. It does not
     * touch the location, the target name, classification, imageIds or the video url string;
     * onSubmit resets the last two on the next submit.
     */
    fun clearData() {
        findViewById<TextView>(R.id.ed_asking_politics_title).text = ""
        findViewById<TextView>(R.id.content).text = ""
        findViewById<TextView>(R.id.b_name).text = ""
        findViewById<TextView>(R.id.b_phone).text = ""
        adapter?.selectList?.clear()
        videoLoadLocalMedia.clear()
        mediaSelectUtils.imageList.clear()
        mediaSelectUtils.totalList.clear()
        mediaSelectUtils.videoList.clear()
        adapter?.notifyDataSetChanged()
        interactionInfoFileNameList.clear()
        videoFileMap.clear()
        videoProgressMap.clear()
    }

    fun getPlatid(): String? {
        return platid
    }

    fun setPlatid(platid: String?) {
        this.platid = platid
    }

    /**
     * Asks the server for page 1, size 1, of the content list for catid, only to read data.meta.
     * If meta gives a non-empty catid, it replaces platid, and a non-empty catname replaces the
     * target label. For example, meta {"catid":"42","catname":"X"} sets platid to "42" and the
     * label to "X". Errors are ignored.
     */
    fun getPoliticsCatid(catid: String?) {
        if (TextUtils.isEmpty(catid)) return

        DataInvokeUtil.getLanmeLorApi()
            .getContentList(
                catid ?: "",
                1,
                1,
                "",
            )
            .compose(RxUtils.schedulersTransformer())
            .compose(RxTransformerUtils.rsj2j())
            .subscribe(
                {
                    var catId: String? = null
                    if (it.optJSONObject("data") != null && it.optJSONObject("data").optJSONObject("meta") != null) {
                        val metaObj = it.optJSONObject("data").optJSONObject("meta")
                        // When meta has no "catid" key, optString returns the catid that was
                        // requested, so platid keeps the same value.
                        catId = metaObj.optString("catid", catid)
                    }
                    if (!catId.isNullOrEmpty()) {
                        platid = catId
                        var catTitle: String? = null
                        if (it.optJSONObject("data") != null && it.optJSONObject("data").optJSONObject("meta") != null) {
                            val metaObj = it.optJSONObject("data").optJSONObject("meta")
                            catTitle = metaObj.optString("catname", "")
                        }
                        if (catTitle.isNullOrEmpty().not()) {
                            mTvAskingPoliticsObjectName?.text = catTitle
                        }
                    }
                    Log.w("APPTAG", catId.toString())
                },
                {

                })
    }

    /**
     * The picker helper is asked first and returns true when the result is its own. The place
     * picker's result (12358) is accepted whenever it carries data, whatever the result code. A
     * type result (20) needs RESULT_OK and a LetterItem under ACTION_ATTACH_DATA. Only results
     * that none of the first two branches take reach super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // 图片、视频选择的返回结果
        if (mediaSelectUtils.onActivityResult(requestCode, resultCode, intent)) {
            Log.d(TAG, "onActivityResult deal by pictureAndVideoSelectUtils")
            adapter?.notifyDataSetChanged()
            return
        } else if (requestCode == 12358 && intent != null) {
            val location = intent.getParcelableExtra<PoiInfo>("location")
            if (location != null) {
                val address = location.address
                mTvLocation?.text = address
            }
            return
        }
        if (requestCode == 20 && resultCode == Activity.RESULT_OK) {
            if(intent?.getParcelableExtra<AppfacLetterResult.LetterItem>(Intent.ACTION_ATTACH_DATA) != null){
                val letterItem: AppfacLetterResult.LetterItem? = intent?.getParcelableExtra(Intent.ACTION_ATTACH_DATA)
                letterItem?.let {
                    setClassification(it.key)
                    appfac_typelist?.text = it.`val`
                }

            }
        }
        super.onActivityResult(requestCode, resultCode, intent)
    }

    /**
     * The adapter now shows the picker's list. Progress looks up adapter rows by their index in
     * totalList, so both lists must keep the same order.
     */
    override fun selectResult(list: MutableList<LocalMediaWithState>?) {
        adapter?.selectList = list;
    }

    /**
     * Removal goes through the picker helper so its own lists stay in line with the grid.
     */
    override fun onDelete(deleteItem: LocalMediaWithState) {
        // 从item已选择的list中移除。
        mediaSelectUtils.removeItem(deleteItem)
    }

    /**
     * The upload callback for one file. It finds the file's row on each event by looking it up in
     * totalList, so the row stays correct even if earlier items were removed.
     */
    inner class Progress(private var localMedia: LocalMediaWithState) : UploadCallbacks {
        fun getLocalMedia(): LocalMediaWithState {
            return localMedia
        }

        fun setLocalMedia(localMedia: LocalMediaWithState) {
            this.localMedia = localMedia
        }

        /**
         * Any error from the lookup or the adapter is caught and printed, so a missing item does
         * not stop the upload.
         */
        override fun onProgressUpdate(percentage: Int) {
            try {
                val position: Int = mediaSelectUtils.totalList.indexOf(localMedia)
                adapter!!.selectList[position].progress = percentage
                adapter!!.notifyDataSetChanged()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onError() {
            Log.d(TAG, "Progress  onError ")
        }

        /**
         * Sets the row to 100 and marks it uploaded; this runs when the body has been written,
         * before the server's response arrives.
         */
        override fun onFinish() {
            Log.d(TAG, "Progress  onFinish position")
            val position: Int = mediaSelectUtils.totalList.indexOf(localMedia)
            adapter!!.selectList[position].progress = 100
            adapter!!.selectList[position].state = true
            adapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Argument keys read in initView and initOther.
     */
    companion object {
        const val NEEDINVOKECONTENTLISTAPI = "needInvokeContentListApi"
        // 标题
        const val TITLE = "title"
    }
}
