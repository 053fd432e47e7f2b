/*
 * Runs a form that collects identity data for a personal or enterprise account, checks it on the
 * client and sends it through AuthViewModel.joinSpider. onCreate reads the mode from the Intent,
 * then calls initUi to attach listeners and observers, then initEnterpriseUi to show the
 * enterprise-only sections, and finally setCanEdit to lock the inputs when editing is off. For a
 * logged-in user whose status is not 1, saved account data is fetched and filled into the form.
 * Picked image paths are kept in fields and sent in a separate map from the text values. The
 * joinResultData observer undoes the busy state that submit sets.
 */
package com.fenralia.app.appfactory.activity.auth

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.View

import androidx.lifecycle.ViewModelProvider

import com.bumptech.glide.Glide
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.dialog.ColumnWheelDialog
import com.fenralia.app.appfactory.viewmodel.AuthViewModel
import com.fenralia.app.assembly.util.isFastClick
import com.fenralia.app.assembly.util.load
import com.fenralia.app.assembly.util.toast
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.newsmodule.fragment.baoliao.TransUtils
import com.fenralia.app.newsmodule.fragment.baoliao.model.LocalMediaWithState
import com.fenralia.app.newsmodule.utils.PictureAndVideoSelectUtils
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.model.SpiderAuthTypeData
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.RxUtils
import com.lanmelor.details.been.BaseData
import com.lanmelor.details.been.info.SelfMediaInfoMeta
import com.lanmelor.details.been.info.SelfMediaInfoMode
import com.lanmelor.model.attentionlist.PublicNumberType

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_auth.*

class AuthActivity : BaseBackActivity() {

    // Chooses personal mode (true) or enterprise mode (false). It decides which author type id is
    // sent, which sections are shown and whether the ID card photos can be skipped.
    private var isPerson = true
    // In personal mode this is the only source of the author_typeid that submit sends.
    private var person: SpiderAuthTypeData.Person? = null
    // Enterprise type choices. tv_type.tag holds an index into this list, and submit reads that
    // index back.
    private var business: ArrayList<SpiderAuthTypeData.Bus>? = null
    lateinit var pictureAndVideoSelectUtils: PictureAndVideoSelectUtils
    var authViewModel: AuthViewModel? = null
    // Full-screen loading layout. It is shown while a submission is pending and hidden again when
    // joinResultData emits.
    private var loadView: View? = null
    // Local image paths from the picker. An empty string means the user has not chosen that image
    // yet.
    var sfzFacePath = ""
    var sfzFangPath = ""
    var checkProvePath = ""
    // When false, setCanEdit makes the inputs unfocusable or unclickable and shows privacy hints.
    private var canEdit = true
    // Set in onCreate. When it is false, both ID card photos are skipped by the checks in submit
    // and left out of the upload map.
    private var needUserIdCard = true
    override fun getLayoutResID(): Int {
        return R.layout.activity_auth
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both flags default to true, so an Intent without extras opens an editable personal form.
        isPerson = intent.getBooleanExtra("isPerson", true)
        canEdit = intent.getBooleanExtra("canEdit", true)
        if (isPerson) {
            person = intent.getParcelableExtra("person")
        } else {
            business = intent.getParcelableArrayListExtra("business")
            if (business?.isEmpty() == true) {
                toast(this, "类型获取失败！暂时不能进行企业认证")
                finish()
            }
        }
        initUi()
        initEnterpriseUi()
        val userInfo = UserInfo.getUserInfo(this)
        // The saved data is loaded only for a logged-in user whose status is anything other than
        // 1.
        if (userInfo.isLogin && userInfo.status != 1) {
            ToastUtil.showGrayCustomView(this, "为了保护隐私，部分敏感信息不予展示！", Color.GRAY)
            DataInvokeUtil.getLanmeLorApi().getSelfMediaNumberInfo(userInfo.spider_userid, userInfo.access_token)
                .compose(TransUtils.fastJSonTransform(SelfMediaInfoMode::class.java))
                .compose(RxUtils.schedulersTransformer())
                .subscribe(object : Observer<SelfMediaInfoMode> {
                    override fun onSubscribe(d: Disposable) {}

                    @SuppressLint("SetTextI18n")
                    override fun onNext(t: SelfMediaInfoMode) {
                        // The cast is unchecked, so each read below uses safe calls and leaves a
                        // field empty when meta or its attribute is null.
                        val data = t.data as BaseData<SelfMediaInfoMeta>?
                        business?.let { list ->
                            for (bus in list) {
                                // Compares author type ids after trimming both sides. When it
                                // finds a match it shows that type and stores its list index; for
                                // example, a match at the second entry gives tag 1, so submit
                                // sends that entry's authorTypeId.
                                if (bus.authorTypeId.trim() == data?.meta?.getAttribute()?.authorTypeId?.trim()) {
                                    tv_type.text = bus.authorTypeName
                                    tv_type.tag = business!!.indexOf(bus).takeIf { it >= 0 }
                                    break
                                }
                            }
                        }

                        load(image_user_icon, userInfo.avatar)
                        tv_user_nick_name.text = userInfo.nickname
                        ed_introduction.setText(data?.meta?.description)
                        ed_description.setText(data?.meta?.getAttribute()?.depiction)
                        // The tag list may arrive after this response. The observer waits for a
                        // non-null list, selects the item whose authorTagId matches and then
                        // removes itself, so the saved tag is applied only once.
                        authViewModel?.subscribeItems?.observe(this@AuthActivity, object : androidx.lifecycle.Observer<List<PublicNumberType.Data.SubscribeItem>> {
                            override fun onChanged(items: List<PublicNumberType.Data.SubscribeItem>?) {
                                if (items != null) {
                                    for (item in items) {
                                        if (data?.meta?.getAttribute()?.authorTagId == item.authorTagId) {
                                            tv_tag.text = item.authorTagName
                                            tv_tag.tag = items.indexOf(item).takeIf { it >= 0 }
                                            break
                                        }
                                    }
                                    authViewModel?.subscribeItems?.removeObserver(this)
                                }
                            }
                        })
                        ed_company_name.setText(data?.meta?.getAttribute()?.companyName)
                        ed_company_address.setText(data?.meta?.getAttribute()?.companyAddress)
                        ed_org_code.setText(data?.meta?.getAttribute()?.creditCode)
                        ed_operator_name.setText(data?.meta?.getAttribute()?.realName)
                        ed_identification_number.setText(data?.meta?.getAttribute()?.idCard)
                        ed_phone_number.setText(data?.meta?.getAttribute()?.realPhone)
                        ed_email.setText(data?.meta?.getAttribute()?.authorEmail)
                        image_letter.setImageResource(R.drawable.auth_letter)
                    }

                    // Errors are ignored. The form keeps the values set in initUi, such as the
                    // first business type.
                    override fun onError(e: Throwable) {

                    }

                    override fun onComplete() {

                    }
                })
        }
        setCanEdit()
        needUserIdCard = isPerson.not() || !AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.is_hidden_join_spider_idcard
        if (!needUserIdCard) {
            const_user_id_card_container.visibility = View.GONE
        }

    }




    // This runs after initUi has attached the click listeners. Setting a listener makes a view
    // clickable, so isClickable is set here afterwards to keep it false when editing is off. Text
    // fields are made unfocusable instead of disabled.
    @SuppressLint("SetTextI18n")
    private fun setCanEdit() {
        tv_type.isClickable = canEdit
        ed_introduction.isFocusable = canEdit
        ed_description.isFocusable = canEdit
        tv_tag.isClickable = canEdit
        ed_company_name.isFocusable = canEdit
        ed_company_address.isFocusable = canEdit
        ed_org_code.isFocusable = canEdit
        ed_operator_name.isFocusable = canEdit
        ed_identification_number.isFocusable = canEdit
        img_card_zheng.isClickable = canEdit
        img_card_fang.isClickable = canEdit
        ed_phone_number.isFocusable = canEdit
        ed_email.isFocusable = canEdit
        image_letter.isClickable = canEdit
        tv_submit.isClickable = canEdit


        // In read-only mode the fields show a privacy hint instead of data. The ID card images are
        // reset to empty placeholders, and the letter image is replaced by a tip view.
        if (!canEdit) {
            tv_submit.setBackgroundResource(R.drawable.bg_gray_radius17)
            ed_introduction.hint = "隐私保护，该数据不显示"
            ed_description.hint = "隐私保护，该数据不显示"
            ed_company_name.hint = "隐私保护，该数据不显示"
            ed_company_address.hint = "隐私保护，该数据不显示"
            ed_org_code.hint = "隐私保护，该数据不显示"
            ed_operator_name.hint = "隐私保护，该数据不显示"
            ed_identification_number.hint = "隐私保护，该数据不显示"
            ed_phone_number.hint = "隐私保护，该数据不显示"
            ed_email.hint = "隐私保护，该数据不显示"
            image_letter.visibility = View.GONE
            ed_letter_tip.visibility = View.VISIBLE
            img_card_zheng.setImageResource(R.drawable.sfz_face_empty)
            img_card_fang.setImageResource(R.drawable.sfz_fang_empty)
        }
    }

    // Sets up the view model, the text counters, the tag and type pickers, the three image pickers
    // and the submit button. Only the title is set before the login check, so for a logged-out
    // user none of the rest is set up.
    @SuppressLint("SetTextI18n")
    private fun initUi() {
        setTitle("个人认证")
        val userInfo = UserInfo.getUserInfo(this)
        if (!userInfo.isLogin) {
            return
        }
        loadView = findViewById(R.id.loadingLayout)
        // The empty listener consumes taps on the loading layout, so views underneath do not react
        // while it is visible.
        loadView?.setOnClickListener {  }
        loadView?.setBackgroundColor(Color.TRANSPARENT)
        loadView?.visibility = View.GONE
        authViewModel = ViewModelProvider(this).get(AuthViewModel::class.java)
        // Reverses the busy state that submit sets. On a successful result it returns RESULT_OK
        // and closes; otherwise it shows the error description from the result.
        authViewModel?.joinResultData?.observe(this, androidx.lifecycle.Observer { data ->
            tv_submit.isClickable = true
            tv_submit.setBackgroundResource(R.drawable.bg_red_radius6)
            loadView?.visibility = View.GONE
            if (data != null && data.isState) {
                toast(this, "提交成功!")
                setResult(Activity.RESULT_OK)
                finish()
            } else {
                toast(this, data?.error?.description.toString())
            }
        })
        load(image_user_icon, userInfo.avatar)
        tv_user_nick_name.text = userInfo.nickname
        ed_introduction.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            @SuppressLint("SetTextI18n")
            override fun afterTextChanged(editable: Editable) {
                // Shows the current length over 100; for example, 37 characters show "37/100".
                // This only displays the count and does not cut the text.
                tv_introduction_number?.text = "${ed_introduction?.text?.length ?: 0}/100"
            }
        })
        ed_description.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            @SuppressLint("SetTextI18n")
            override fun afterTextChanged(editable: Editable) {
                tv_description_num?.text = "${ed_description?.text?.length ?: 0}/120"
            }
        })
        authViewModel?.getTags(userInfo.access_token)
        tv_tag.setOnClickListener {
            // Uses the stored index, or 1 when no tag has been chosen yet, as the wheel's starting
            // position.
            val tagIndex = tv_tag.tag as? Int ?: 1
            var tags = authViewModel?.tags?.value?.toTypedArray() ?: arrayOf()
            authViewModel?.tags?.value?.let {
                if (it.isEmpty()) {
                    tv_tag.text = it[0]
                    tv_tag.tag = 0
                }
            }
            val dialog = ColumnWheelDialog(this, tags, tagIndex,
                AppFactoryGlobalConfig.getAppServerConfigInfo(this).mainColor) { index, value ->
                tv_tag.text = value
                tv_tag.tag = index
            }
            // tags not loaded yet: refresh the open dialog once they arrive
            if (authViewModel?.tags?.value == null) {
                // This observer is added on every tap while the tags are still null. It stays
                // registered for the activity's lifecycle, but it only updates the dialog while
                // that dialog is showing.
                authViewModel?.tags?.observe(this, androidx.lifecycle.Observer {
                    if (dialog.isShowing) {
                        if (authViewModel?.tags?.value?.isEmpty() == true) {
                            tv_tag.text = authViewModel?.tags?.value?.get(0)
                            tv_tag.tag = 0
                        }
                        // Replaces the wheel values with the list that has now loaded.
                        tags = authViewModel?.tags?.value?.toTypedArray()!!
                        dialog.setValues(tags)
                    }
                })
            }
            dialog.show()
        }
        tv_type.setOnClickListener {
            // Uses the same index convention as the tag picker. The chosen index is written to
            // tv_type.tag, and submit later uses it to index business.
            val tagIndex = tv_type.tag as? Int ?: 1
            val tags = business?.map { it.authorTypeName }?.toTypedArray() ?: arrayOf()
            val dialog = ColumnWheelDialog(this, tags, tagIndex,
                AppFactoryGlobalConfig.getAppServerConfigInfo(this).mainColor) { index, value ->
                tv_type.text = value
                tv_type.tag = index
            }
            dialog.show()
        }
        // Selects the first business type by default. The saved-data response in onCreate may
        // later replace it with the matching type.
        if (business?.isNotEmpty() == true) {
            tv_type.text = business!![0].authorTypeName
            tv_type.tag = 0
        }
        // One picker instance is shared by all three images. Each tap installs its own result
        // listener, so the result goes to whichever image was tapped last.
        pictureAndVideoSelectUtils = PictureAndVideoSelectUtils(this, 1)
        img_card_zheng.setOnClickListener {
            pictureAndVideoSelectUtils.setSelectResultListener(object :
                PictureAndVideoSelectUtils.OnSelectResultListener {
                override fun selectResult(totalList: List<LocalMediaWithState>?) {
                    if (totalList != null && totalList.isNotEmpty()) {
                        val media = totalList[0]
                        // Prefers the compressed file, then androidQToPath when it is not empty,
                        // then the raw path.
                        val path =
                            if (media.localMedia.isCompressed) media.localMedia.compressPath else (if (TextUtils.isEmpty(media.localMedia.androidQToPath)) media.localMedia.path else media.localMedia.androidQToPath)
                        load(img_card_zheng, path)
                        Glide.with(this@AuthActivity)
                            .load(path)
                            .into(img_card_zheng)
                        sfzFacePath = path

                    }
                    pictureAndVideoSelectUtils.clearData()
                }
            })
            // The picker data is cleared before the picker opens and again after a result, so no
            // earlier selection carries over to another image.
            pictureAndVideoSelectUtils.clearData()
            pictureAndVideoSelectUtils.checkPermission(
                1,
                this,
                "开启读写设备照片文件权限，用于选择图片上传用户身份证功能。是否开启?"
            )
        }
        img_card_fang.setOnClickListener {
            pictureAndVideoSelectUtils.setSelectResultListener(object :
                PictureAndVideoSelectUtils.OnSelectResultListener {
                override fun selectResult(totalList: List<LocalMediaWithState>?) {
                    if (totalList != null && totalList.isNotEmpty()) {
                        val media = totalList[0]
                        val path =
                            if (media.localMedia.isCompressed) media.localMedia.compressPath else (if (TextUtils.isEmpty(media.localMedia.androidQToPath)) media.localMedia.path else media.localMedia.androidQToPath)
                        Glide.with(this@AuthActivity)
                            .load(path)
                            .into(img_card_fang)
                        sfzFangPath = path

                    }
                    pictureAndVideoSelectUtils.clearData()
                }
            })
            pictureAndVideoSelectUtils.clearData()
            pictureAndVideoSelectUtils.checkPermission(
                1,
                this,
                "开启读写设备照片文件权限，用于选择图片上传用户身份证功能。是否开启?"
            )
        }
        image_letter.setOnClickListener {
            pictureAndVideoSelectUtils.setSelectResultListener(object :
                PictureAndVideoSelectUtils.OnSelectResultListener {
                override fun selectResult(totalList: List<LocalMediaWithState>?) {
                    if (totalList != null && totalList.isNotEmpty()) {
                        val media = totalList[0]
                        val path =
                            if (media.localMedia.isCompressed) media.localMedia.compressPath else (if (TextUtils.isEmpty(media.localMedia.androidQToPath)) media.localMedia.path else media.localMedia.androidQToPath)
                        load(image_letter, path)
                        checkProvePath = path
                    }
                    pictureAndVideoSelectUtils.clearData()
                }
            })
            pictureAndVideoSelectUtils.clearData()
            pictureAndVideoSelectUtils.checkPermission(
                1,
                this,
                "开启读写设备照片文件权限，用于选择图片上传用户身份证功能。是否开启?"
            )
        }
        // submit runs only when isFastClick() returns true.
        tv_submit.setOnClickListener {
            if (isFastClick()) {
                submit()
            }
        }
    }

    // Called after initUi, so in enterprise mode its title replaces the personal title set there.
    // It switches the same five containers on for enterprise mode and off for personal mode.
    private fun initEnterpriseUi() {
        if (!isPerson) {
            setTitle("企业认证")
            cons_mechanism_name_container.visibility = View.VISIBLE
            cons_mechanism_address_container.visibility = View.VISIBLE
            cons_mechanism_code_container.visibility = View.VISIBLE
            cons_letter_container.visibility = View.VISIBLE
            cons_type_container.visibility = View.VISIBLE
        } else {
            cons_mechanism_name_container.visibility = View.GONE
            cons_mechanism_address_container.visibility = View.GONE
            cons_mechanism_code_container.visibility = View.GONE
            cons_letter_container.visibility = View.GONE
            cons_type_container.visibility = View.GONE
        }
    }

    // The shared picker gets the first chance to handle results. When it reports the result as
    // handled, the base class is not called.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (pictureAndVideoSelectUtils.onActivityResult(requestCode, resultCode, data)) {
            Log.d(TAG, "onActivityResult deal by pictureAndVideoSelectUtils")
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    // Checks the fields in a fixed order. The first one that fails shows a toast and returns, and
    // nothing is sent. Text values go into headMap and image paths go into textMap, and the view
    // model receives both maps.
    private fun submit() {
        val userInfo = UserInfo.getUserInfo(this)
        if (!userInfo.isLogin) {
            return
        }
        if (TextUtils.isEmpty(userInfo.spider_userid)) {
            toast(this, "spider userid 不能为空")
            return
        }
        val headMap = hashMapOf<String, Any>()
        val textMap = hashMapOf<String, String>()
        headMap["spider_userid"] = userInfo.spider_userid
        headMap["nickname"] = userInfo.nickname
        val authorTypeId = if (isPerson) {
            person!!.authorTypeId
        } else {
            // Falls back to index 0 when no type index has been stored in the tag.
            val index = tv_type.tag as? Int ?: 0
            val bean = business!![index]
            bean.authorTypeId
        }
        headMap["author_typeid"] = authorTypeId
        val tag = tv_tag.text
        val position = tv_tag.tag
        // A null tag on tv_tag means the user never picked a label, even if some text is showing.
        if (TextUtils.isEmpty(tag.trim()) || position == null) {
            toast(this, "请选择标签")
            return
        }
        // The stored wheel position is used as an index into subscribeItems to get the
        // authorTagId.
        val tagId = authViewModel?.subscribeItems?.value?.get(position as Int)?.authorTagId
        headMap["author_tagid"] = tagId!!
        val myIntro = ed_introduction.text.toString()
        if (TextUtils.isEmpty(myIntro)) {
            toast(this, "请输入简介")
            return
        }
        headMap["description"] = myIntro

        val desc = ed_description.text.toString()
        if (TextUtils.isEmpty(desc)) {
            toast(this, "请输入描述")
            return
        }
        headMap["account_introduction"] = desc
        headMap["avatar"] = userInfo.avatar
        val realName = ed_operator_name.text.toString()
        if (TextUtils.isEmpty(realName)) {
            toast(this, "请输入运营者姓名")
            return
        }
        headMap["real_name"] = realName

        val cardNo = ed_identification_number.text.toString()
        // The ID number must be non-empty and must also pass Utility.isIDNumber.
        if (TextUtils.isEmpty(cardNo) || !Utility.isIDNumber(cardNo)) {
            toast(this, "请输入运营者身份证号")
            return
        }
        headMap["idcard"] = cardNo

        val phone = ed_phone_number.text.toString()
        if (!Utility.isMobileNO(phone)) {
            toast(this, "请输入正确的手机号码")
            return
        }
        headMap["real_phone"] = phone

        val email = ed_email.text.toString()
        if (TextUtils.isEmpty(email) || !Utility.isEmail(email)) {
            toast(this, "请输入邮箱")
            return
        }
        headMap["author_email"] = email
        // checkCompany returns true after showing its own toast, which stops the submission here.
        if (checkCompany(headMap, textMap)) return

        // When needUserIdCard is false, an empty path passes this check and "" is stored. Those
        // keys are then removed again further down.
        if (TextUtils.isEmpty(sfzFacePath) && needUserIdCard) {
            toast(this, "请选身份证正面照")
            return
        } else {
            textMap["idcard_positive"] = sfzFacePath
        }

        if (TextUtils.isEmpty(sfzFangPath) && needUserIdCard) {
            toast(this, "请选身份证反面照")
            return
        } else {
            textMap["idcard_other_side"] = sfzFangPath
        }

        // These keys are always set to empty strings in headMap, while the actual file paths
        // travel in textMap.
        headMap["idcard_positive"] = ""
        headMap["idcard_other_side"] = ""
        // ID card images are only uploaded when they are required
        if (!needUserIdCard) {
            textMap.remove("idcard_positive")
            textMap.remove("idcard_other_side")
        }

        authViewModel?.joinSpider(
            headMap,
            textMap,
            userInfo.spider_userid,
            resources.getString(R.string.tenantid),
            AppFactoryGlobalConfig.getAppServerConfigInfo(this).spider,
            this
        )
        // Blocks repeat submissions and shows the loading layout until joinResultData emits.
        tv_submit.isClickable = false
        tv_submit.setBackgroundResource(R.drawable.bg_gray_radius17)
        loadView?.visibility = View.VISIBLE
    }

    // Returns true when a required enterprise field is missing, after showing a toast for it. In
    // personal mode it returns false and leaves both maps untouched. In enterprise mode it adds
    // the company fields to headMap and the letter image path to textMap as check_prove.
    private fun checkCompany(
        headMap: HashMap<String, Any>,
        textMap: HashMap<String, String>
    ): Boolean {
        if (!isPerson) {
            if (TextUtils.isEmpty(ed_company_name.text.toString())) {
                toast(this, "请输入机构名称")
                return true
            }
            headMap["company_name"] = ed_company_name.text.toString()

            if (TextUtils.isEmpty(ed_company_address.text.toString())) {
                toast(this, "请输入机构地址")
                return true
            }
            headMap["company_address"] = ed_company_address.text.toString()

            if (TextUtils.isEmpty(ed_org_code.text.toString())) {
                toast(this, "请输入机构信用代码")
                return true
            }
            headMap["credit_code"] = ed_org_code.text.toString()
            if (TextUtils.isEmpty(checkProvePath)) {
                toast(this, "请选择入住公函")
                return true
            } else {
                textMap["check_prove"] = checkProvePath
            }
        }
        return false
    }

    // Supplies a white status bar color to the base activity.
    override fun getStatusBarColor(): Int {
        return Color.WHITE
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    // Paints the title bar white as a side effect and returns a fixed color string.
    override fun getContent_show_top_color(): String {
        mTitileBar.setBackgroundColor(resources.getColor(com.fenralia.app.newsmodule.R.color.white))
        return "#333333"
    }
}
