/*
 * The form comes from the layout, but the type buttons are added in code from TYPES, and the
 * three-column image grid starts with one add tile. submit checks the title, content and type,
 * then builds a multipart form and reads each picked image from its content URI into a part. It
 * then shows a progress dialog and posts to ServerURL + "api/polity/add" on the io scheduler. The
 * raw body string goes to PoliticsPublishSubmitObserver on the main thread. Picked images come
 * back through onActivityResult and are added to the adapter.
 */
package com.dralania.fragment

import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dralania.adapter.PoliticsUpLoadAdapter
import com.dralania.model.PoliticsImageMod
import com.fenralia.app.assembly.util.toastCenter
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.newsmodule.R
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

/**
 * Publishes a hotline work order (工单): title, content, order type, its area, the user's telephone (what
 * "my orders" lists by) and up to five images. The answer goes to [PoliticsPublishSubmitObserver].
 */
class PoliticsPublishActivity : BaseBackActivity(), PoliticsUpLoadAdapter.ActionListener {
    /**
     * Public, and assigned only when a submission starts.
     */
    var progressDialog: ProgressDialog? = null
    private lateinit var adapter: PoliticsUpLoadAdapter

    override fun getLayoutResID(): Int = R.layout.activity_politics_publish

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("我要写信")
        val group = findViewById<RadioGroup>(R.id.typeGroup)
        // Buttons follow the order of TYPES; the checked button's label is what gets sent as
        // BusinessClassify.
        TYPES.forEach { group.addView(RadioButton(this).apply { text = it }) }
        adapter = PoliticsUpLoadAdapter(this)
        // The add tile is a PoliticsImageMod with add = true; submit filters it out when it
        // collects images.
        adapter.datas.add(PoliticsImageMod().apply { add = true })
        adapter.listener = this
        findViewById<RecyclerView>(R.id.recyclerView).let {
            it.layoutManager = GridLayoutManager(this, 3)
            it.adapter = adapter
        }
        findViewById<Button>(R.id.mSubmit).setOnClickListener { submit() }
    }

    private fun submit() {
        val title = findViewById<EditText>(R.id.titleEt).text.toString().trim()
        val content = findViewById<EditText>(R.id.contentEt).text.toString().trim()
        // checkedRadioButtonId is -1 when nothing is picked, and looking up that id gives null,
        // which the type check below catches.
        val checked = findViewById<RadioGroup>(R.id.typeGroup).let { g -> g.findViewById<RadioButton>(g.checkedRadioButtonId) }
        when {
            // The checks run in order, so only the first missing field is reported.
            TextUtils.isEmpty(title) -> return toastCenter(this, "请输入标题")
            TextUtils.isEmpty(content) -> return toastCenter(this, "请输入内容")
            checked == null -> return toastCenter(this, "请选择类型")
        }
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("Title", title)
            .addFormDataPart("Content", content)
            .addFormDataPart("BusinessClassify", checked.text.toString())
            .addFormDataPart("Telephone", UserInfo.getUserInfo(this).mobile ?: "")
            .addFormDataPart("QuestionArea", findViewById<EditText>(R.id.areaEt).text.toString().trim())
        // Parts are numbered by position among the real images, so three picks become image0.jpg,
        // image1.jpg and image2.jpg. An image whose stream opens as null is left out, but the
        // index still advances.
        adapter.datas.filter { !it.add }.forEachIndexed { i, image ->
            contentResolver.openInputStream(Uri.parse(image.local))?.use {
                body.addFormDataPart("files", "image$i.jpg", RequestBody.create(MediaType.parse("image/*"), it.readBytes()))
            }
        }
        progressDialog = ProgressDialog.show(this, null, "提交中")
        val request = Request.Builder().url(DataInvokeUtil.ServerURL + "api/polity/add").post(body.build()).build()
        // The call runs off the main thread, and use closes the response after its body is read as
        // a string. A null body throws inside the callable and so reaches the observer as an
        // error.
        Observable.fromCallable { OkHttpClient().newCall(request).execute().use { it.body()!!.string() } }
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(PoliticsPublishSubmitObserver(this))
    }

    override fun addImage() {
        // ACTION_GET_CONTENT lets the user's picker return one image URI, which comes back under
        // PICK_IMAGE.
        startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE)
    }

    override fun deleteImage() {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && uri != null) {
            // The picked content URI is stored as a string; submit parses it back to read the
            // bytes.
            adapter.add(listOf(PoliticsImageMod().apply { local = uri.toString() }))
        }
    }

    companion object {
        private const val PICK_IMAGE = 1
        val TYPES = listOf("咨询工单", "举报工单", "投诉工单", "意见建议工单", "求助工单")
    }
}
