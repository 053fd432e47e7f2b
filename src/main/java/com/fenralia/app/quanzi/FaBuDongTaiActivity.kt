/*
 * Builds a post editor in code and sends a circle post with text, an optional topic, and either
 * pictures or one video. The media list holds the picked items followed by add tiles. Picker
 * results arrive in onActivityResult, and showMedia rebuilds the tiles and the cover label after
 * each change. The topic dialog is filled from a topic list request on demand. submit uploads any
 * picked files first, maps the returned addresses in send order into image or video JSON, then
 * save posts everything; the sending flag ignores further submits until the upload fails or the
 * save request answers.
 */
package com.fenralia.app.quanzi

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.appfactory.activity.pay.CodeBackActivity
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.fragment.baoliao.api.CrmsApi
import com.fenralia.app.newsmodule.fragment.baoliao.api.SpiderCmsApi
import com.fenralia.app.newsmodule.fragment.baoliao.model.CrmsUploadFileResult
import com.fenralia.app.quanzi.adapter.ChooseHuaTiAdapter
import com.fenralia.app.quanzi.adapter.FaBuDongTaiAdapter
import com.fenralia.app.quanzi.model.BaseDataBean
import com.fenralia.app.quanzi.model.BaseDataListBean
import com.fenralia.app.quanzi.model.FaBuDongTaiBean
import com.fenralia.app.quanzi.model.FaBuDongTaiImageAddBean
import com.fenralia.app.quanzi.model.FaBuDongTaiImageBean
import com.fenralia.app.quanzi.model.FaBuDongTaiVideoAddBean
import com.fenralia.app.quanzi.model.FaBuDongTaiVideoBean
import com.fenralia.app.quanzi.model.HuaTiBean
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.view.GlideEngine
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.File

/**
 * Publishes a circle post (dynamic) of the logged-in user: its text, up to nine pictures (the cover
 * first) or one video with its cover, uploaded first, and its topic, public, sent to
 * api/circleDynamic/save.
 */
class FaBuDongTaiActivity : CodeBackActivity() {
    private lateinit var input: EditText
    private lateinit var topicLabel: TextView
    /**
     * Set when a submit passes its text check; cleared by upload failure and by both save
     * callbacks.
     */
    private var sending = false
    /**
     * Null until a selectable row is tapped in the topic dialog; once set, its id goes out as
     * topicId.
     */
    private var topic: HuaTiBean? = null
    /** The picked media, then the tiles that add more, as the list shows them. */
    private val media = mutableListOf<FaBuDongTaiBean>(FaBuDongTaiImageAddBean(), FaBuDongTaiVideoAddBean())
    private val adapter = FaBuDongTaiAdapter(media)

    companion object {
        // Pictures per post; the picker is limited to the number left, and the picture tile is
        // dropped once the limit is reached.
        private const val MAX_IMAGES = 9
        // Request codes that tell onActivityResult which picker answered.
        private const val REQUEST_IMAGES = 1
        private const val REQUEST_VIDEO = 2
        private const val REQUEST_COVER = 3

        @JvmStatic
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, FaBuDongTaiActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "发布动态"
    }

    /**
     * Lays out the input, a three-column media grid, the topic label and the send button
     * vertically; -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
     */
    override fun createContentView(): View {
        val content = LinearLayout(this)
        content.orientation = LinearLayout.VERTICAL
        content.setPadding(dp(16), dp(16), dp(16), dp(16))

        input = EditText(this)
        input.hint = "分享新鲜事..."
        input.gravity = Gravity.TOP or Gravity.START
        input.minLines = 4
        content.addView(input, LinearLayout.LayoutParams(-1, -2))

        val list = RecyclerView(this)
        list.layoutManager = GridLayoutManager(this, 3)
        list.adapter = adapter
        // Child clicks pass the tapped view's id and the item at that position to onMediaClick.
        adapter.setOnItemChildClickListener { _, view, position -> onMediaClick(view.id, media[position]) }
        // a long press makes the picture the post's cover
        adapter.setOnItemChildLongClickListener { _, _, position ->
            images().forEach { it.showFengmianLabel = it === media[position] }
            adapter.notifyDataSetChanged()
            true
        }
        content.addView(list, LinearLayout.LayoutParams(-1, -2))

        topicLabel = text(16f, 0xFF333333.toInt())
        topicLabel.text = "# 选择话题"
        topicLabel.setPadding(0, dp(12), 0, dp(12))
        topicLabel.setOnClickListener { chooseTopic() }
        content.addView(topicLabel, LinearLayout.LayoutParams(-1, -2))

        val send = Button(this)
        send.text = "发布"
        send.setOnClickListener { submit() }
        content.addView(send, LinearLayout.LayoutParams(-1, -2).apply { topMargin = dp(16) })
        return content
    }

    /**
     * A new filtered list on each call, so code that changes media must call it again.
     */
    private fun images() = media.filterIsInstance<FaBuDongTaiImageBean>()

    private fun onMediaClick(id: Int, bean: FaBuDongTaiBean) {
        // Branch order matters: a tap anywhere on an add tile opens the picker before the delete
        // and cover-change buttons are checked. Other taps play the video or preview the pictures
        // from the tapped one. E.g. with four pictures, the picture tile allows five more.
        when {
            bean is FaBuDongTaiImageAddBean -> pick(PictureMimeType.ofImage(), MAX_IMAGES - images().size, REQUEST_IMAGES)
            bean is FaBuDongTaiVideoAddBean -> pick(PictureMimeType.ofVideo(), 1, REQUEST_VIDEO)
            id == R.id.iv_delete -> {
                media.remove(bean)
                showMedia()
            }
            id == R.id.tv_update_fengmian_image -> pick(PictureMimeType.ofImage(), 1, REQUEST_COVER)
            bean is FaBuDongTaiVideoBean -> PictureSelector.create(this).externalPictureVideo(bean.localMedia.path)
            else -> PictureSelector.create(this).themeStyle(R.style.picture_default_style).isNotPreviewDownload(true)
                .imageEngine(GlideEngine.createGlideEngine()).openExternalPreview(images().indexOf(bean), images().map { it.localMedia })
        }
    }

    /**
     * Single selection when max is 1, camera allowed; the picks come back to onActivityResult
     * under requestCode.
     */
    private fun pick(mimeType: Int, max: Int, requestCode: Int) {
        PictureSelector.create(this)
            .openGallery(mimeType)
            .imageEngine(GlideEngine.createGlideEngine())
            .maxSelectNum(max)
            .selectionMode(if (max > 1) PictureConfig.MULTIPLE else PictureConfig.SINGLE)
            .isCamera(true)
            .forResult(requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or empty picks change nothing.
        if (resultCode != RESULT_OK) return
        val picked = PictureSelector.obtainMultipleResult(data)
        if (picked.isEmpty()) return
        when (requestCode) {
            REQUEST_IMAGES -> picked.forEach { media.add(FaBuDongTaiImageBean().apply { localMedia = it }) }
            REQUEST_VIDEO -> media.add(FaBuDongTaiVideoBean().apply { localMedia = picked[0] })
            // The new cover goes to the video, and showMedia allows at most one video.
            REQUEST_COVER -> media.filterIsInstance<FaBuDongTaiVideoBean>().forEach { it.localVideoFengmianMedia = picked[0] }
        }
        showMedia()
    }

    /** Lists the picked media, the first picture as the cover unless another was chosen, then the tiles: pictures up to nine, or one video, not both. */
    private fun showMedia() {
        // Tiles are removed first so they are re-added after any newly picked items.
        media.removeAll { it is FaBuDongTaiImageAddBean || it is FaBuDongTaiVideoAddBean }
        val images = images()
        // Keeps one cover while any picture exists: if the labelled picture was deleted, the first
        // remaining picture takes over.
        if (images.none { it.showFengmianLabel }) images.firstOrNull()?.showFengmianLabel = true
        // Taken before the tiles are re-added: the video tile returns only when nothing is picked,
        // and the picture tile only while there is no video and fewer than nine pictures. E.g.
        // after picking a video neither tile is shown; after picking two pictures only the picture
        // tile is.
        val nothing = media.isEmpty()
        if (media.none { it is FaBuDongTaiVideoBean } && images.size < MAX_IMAGES) media.add(FaBuDongTaiImageAddBean())
        if (nothing) media.add(FaBuDongTaiVideoAddBean())
        adapter.notifyDataSetChanged()
    }

    /** The circle's topics, the recommended ones first, each group under its title; a tapped topic is the post's. */
    private fun chooseTopic() {
        // Asks for the first 100 topics, newest first.
        val params = JSONObject().put("orderField", "addTime").put("orderDirection", "desc")
            .put("pageNumber", 1).put("pageSize", 100).put("cmsAppId", DataInvokeUtil.Cms_App_Id)
        val body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), params.toString())
        SpiderCmsApi.getSpiderCmsApi(this).getHuaTiList(body, getString(R.string.tenantid))
            .enqueue(object : Callback<BaseDataListBean<HuaTiBean>> {
                override fun onResponse(call: Call<BaseDataListBean<HuaTiBean>>, response: Response<BaseDataListBean<HuaTiBean>>) {
                    // A missing body or records list, or a closing activity, ends here without a
                    // dialog.
                    val all = response.body()?.data?.pageRecords ?: return
                    if (isFinishing) return
                    val rows = mutableListOf<HuaTiBean>()
                    // Splits topics by topFlag == 1 into two groups, each after a header row, and
                    // skips the header of an empty group.
                    for ((title, group) in listOf("推荐话题" to all.filter { it.topFlag == 1 }, "更多话题" to all.filter { it.topFlag != 1 })) {
                        if (group.isEmpty()) continue
                        // Header rows are marked with loacalChooseType 1.
                        rows.add(HuaTiBean().apply { name = title; loacalChooseType = 1 })
                        rows.addAll(group)
                    }
                    val list = RecyclerView(this@FaBuDongTaiActivity)
                    list.layoutManager = LinearLayoutManager(this@FaBuDongTaiActivity)
                    val topics = ChooseHuaTiAdapter(rows)
                    list.adapter = topics
                    val dialog = AlertDialog.Builder(this@FaBuDongTaiActivity).setTitle("选择话题").setView(list).show()
                    // Only rows with loacalChooseType 2 can be chosen, so taps on headers are
                    // ignored and the dialog stays open.
                    topics.setOnItemClickListener { _, _, position ->
                        if (rows[position].loacalChooseType == 2) {
                            topic = rows[position]
                            topicLabel.text = "#" + rows[position].name + "#"
                            dialog.dismiss()
                        }
                    }
                }

                override fun onFailure(call: Call<BaseDataListBean<HuaTiBean>>, t: Throwable) {
                    // The label keeps any previously chosen topic.
                    Toast.makeText(this@FaBuDongTaiActivity, "话题加载失败", Toast.LENGTH_SHORT).show()
                }
            })
    }

    private fun submit() {
        val text = input.text.toString().trim()
        // Text is required even when media are picked.
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(this, "请输入动态内容", Toast.LENGTH_SHORT).show()
            return
        }
        // A second tap while a request is running does nothing.
        if (sending) return
        sending = true
        // the pictures, the cover first; or the video and its cover
        val files = LinkedHashMap<FaBuDongTaiBean, File>()
        // sortedBy puts false before true, so the cover goes first and the rest keep their order:
        // A, B (cover), C are sent as B, A, C.
        images().sortedBy { !it.showFengmianLabel }.forEach { files[it] = file(it.localMedia) }
        media.filterIsInstance<FaBuDongTaiVideoBean>().forEach { video ->
            files[video] = file(video.localMedia)
            // The video's cover, if any, is wrapped in a new bean and sent right after the video.
            video.localVideoFengmianMedia?.let { files[FaBuDongTaiBean().apply { localMedia = it }] = file(it) }
        }
        // A text-only post skips the upload.
        if (files.isEmpty()) {
            save(text, null, null)
            return
        }
        // The upload carries the tenant and user ids as plain-text fields next to the files.
        val userId = UserInfo.getUserInfo(this).userid
        val fields = hashMapOf(
            "tenantId" to RequestBody.create(MediaType.parse("text/plain"), getString(R.string.tenantid)),
            "userId" to RequestBody.create(MediaType.parse("text/plain"), userId)
        )
        CrmsApi.getCrmsApi(this).uploadFiles(fields, CrmsApi.filesToMultipartBodyPartsV2(files, HashMap()))
            .enqueue(object : Callback<CrmsUploadFileResult> {
                override fun onResponse(call: Call<CrmsUploadFileResult>, response: Response<CrmsUploadFileResult>) {
                    val result = response.body()
                    // A missing body, a state other than 200, or an address count that differs
                    // from the files sent is handled like a network failure, which clears sending.
                    if (result == null || result.state != 200 || result.data == null || result.data.size != files.size) return onFailure(call, Throwable())
                    // the addresses in the order the files were sent
                    val urls = result.data.map { "${it.previewDomain}${it.storageId}${it.resourceUrl}" }
                    // The first file decides the post's kind. Pictures become imageInfo entries
                    // with one path each. Otherwise urls[0] is the video's format url, and urls[1]
                    // is its poster when a cover was sent, empty otherwise.
                    if (files.keys.first() is FaBuDongTaiImageBean) {
                        save(text, JSONArray(urls.map { JSONObject().put("path", it) }), null)
                    } else {
                        val video = JSONObject().put("poster", urls.getOrElse(1) { "" })
                            .put("formats", JSONArray().put(JSONObject().put("url", urls[0])))
                        save(text, null, JSONArray().put(video))
                    }
                }

                override fun onFailure(call: Call<CrmsUploadFileResult>, t: Throwable) {
                    sending = false
                    Toast.makeText(this@FaBuDongTaiActivity, "上传失败", Toast.LENGTH_SHORT).show()
                }
            })
    }

    /**
     * Prefers the compressed copy when the picker compressed the file and left a path.
     */
    private fun file(media: LocalMedia) =
        File(if (media.isCompressed && !TextUtils.isEmpty(media.compressPath)) media.compressPath else media.path)

    private fun save(text: String, imageInfo: JSONArray?, videoInfo: JSONArray?) {
        val params = JSONObject().apply {
            put("userId", UserInfo.getUserInfo(this@FaBuDongTaiActivity).userid)
            put("cmsAppId", DataInvokeUtil.Cms_App_Id)
            put("content", text)
            // Every post is sent as public; topicId, imageInfo and videoInfo are added only when
            // present, and the arrays go as JSON strings.
            put("isPublic", 1)
            topic?.let { put("topicId", it.id) }
            imageInfo?.let { put("imageInfo", it.toString()) }
            videoInfo?.let { put("videoInfo", it.toString()) }
        }
        val body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), params.toString())
        SpiderCmsApi.getSpiderCmsApi(this).submitDongTai(body, getString(R.string.tenantid))
            .enqueue(object : Callback<BaseDataBean<String>> {
                override fun onResponse(call: Call<BaseDataBean<String>>, response: Response<BaseDataBean<String>>) {
                    // sending is cleared before the result is read; success closes the screen,
                    // otherwise the server's message or a generic failure text is shown.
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
