/*
 * Shows one directory contact's detail screen. It is started with a ContactItem parcelled under
 * Intent.ACTION_ATTACH_DATA, shows a tinted icon and the id at once, then asks
 * ZCCTDataHelper.getUserDetail for the full record by phone. The answer comes back in resultData,
 * which fills the name fields, appends rows for departments, phone, positions, email, status and
 * tags to userInfoList, and wires the call and chat actions. When the answer has no real name and
 * a contact was passed in, resultData asks once more before building rows. If the record's phone
 * equals the signed-in user's mobile, the phone row toggles number visibility through
 * showMobileAction instead of dialing.
 */
package com.zc

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.jaeger.library.StatusBarUtil
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.chat.ChatInfoActivity
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.AppPermissionUtils
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.user.model.UserInfo
import com.fenralia.im.sdk.TXImManager
import com.tencent.imsdk.TIMConversationType
import com.zc.ZCCTDataHelper.Companion.SearchUserDetailCallBack
import com.zc.ZCCTDataHelper.Companion.ShowMobileCallBack
import com.zc.ZCCTDataHelper.Companion.addOffenCallContact
import com.zc.ZCCTDataHelper.Companion.getUserDetail
import com.zc.ZCCTDataHelper.Companion.showMobileAction
import com.zc.ccmode.ContactDetailResult
import com.zc.ccmode.ContactItem
import com.zc.ccmode.ContactMobileShowResult
import java.util.Random

/**
 * Implements SearchUserDetailCallBack so that getUserDetail(phone, this) reports back through
 * resultData or faultResult on this same screen.
 */
class ZCContactDetailActivity : BaseBackActivity(), SearchUserDetailCallBack {
    /**
     * Starts as the extra from the intent; once resultData reaches the row-building part it is
     * replaced by detail.data.meta, so later SMS clicks use the server record.
     */
    var contact: ContactItem? = null
    /** Set once an answer without a real name has asked for the detail again, so it is asked again only once. */
    private var detailAskedAgain = false

    companion object {
        /**
         * The extra key used here (Intent.ACTION_ATTACH_DATA) is the one onCreate reads back, so
         * the two must stay the same; the ContactItem travels as a Parcelable.
         */
        @JvmStatic
        fun startActivity(
            context: Context,
            contact: ContactItem
        ) {
            val intent = Intent(context, ZCContactDetailActivity::class.java)
            intent.putExtra(Intent.ACTION_ATTACH_DATA, contact)
            context.startActivity(intent)
        }
    }

    override fun getLayoutResID(): Int {
        return R.layout.zccconcat_detail
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Push the title bar below the status bar once it has layout params
        mTitileBar.getViewTreeObserver().addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                if (mTitileBar.getLayoutParams() != null) {
                    if (mTitileBar.getLayoutParams() is RelativeLayout.LayoutParams) {
                        val params: RelativeLayout.LayoutParams =
                            mTitileBar.getLayoutParams() as RelativeLayout.LayoutParams
                        // getStatusBarColor returns transparent and getFitSystemWindow returns
                        // false, so the bar is shifted down by statusbar_height to stay clear of
                        // the status bar.
                        params.topMargin = statusbar_height
                        mTitileBar.setLayoutParams(params)
                        mTitileBar.requestLayout()
                        mTitileBar.getViewTreeObserver().removeOnPreDrawListener(this)
                    }
                }
                return true
            }
        })
        // Without this extra, contact stays null: no icon, no id and no detail request, and the
        // screen keeps its layout defaults.
        contact = intent.getParcelableExtra<ContactItem>(Intent.ACTION_ATTACH_DATA)

        if (contact != null) {
            // The user icon is tinted with the main color from the app's server config.
            val drawable = Utility.tintDrawable(
                AppFactoryGlobalConfig.getAppServerConfigInfo(this).mainColor,
                ContextCompat.getDrawable(this, R.drawable.zccct_usericon)
            )

            findViewById<ImageView>(R.id.logo).setImageDrawable(drawable)
            // Shows the id behind a colon, for example id 42 gives ":42"; resultData may set the
            // same text again.
            findViewById<TextView>(R.id.userId).text = ":" + contact!!.id
            // The request is keyed by phone and answers asynchronously into resultData or
            // faultResult.
            getUserDetail(contact!!.phone, this)
        }

        findViewById<ImageView>(R.id.sendSms).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Only a phone that is non-null and empty stops here with a toast; every other
                // case goes on to open the SMS app.
                if (contact != null && contact!!.phone != null && contact!!.phone.isEmpty()) {
                    ToastUtil.showCustomView(this@ZCContactDetailActivity, "电话号码为空")
                    return
                }
                val intent = Intent(Intent.ACTION_SENDTO)
                intent.setData(Uri.parse("smsto:" + contact?.phone))
                startActivity(intent)

                // After the SMS app is opened, the contact is handed to addOffenCallContact;
                // contact!! needs a non-null contact at this point.
                addOffenCallContact(contact!!, this@ZCContactDetailActivity)
            }
        })

        // Puts the status bar into light mode so its icons stay readable over the light screen
        // behind the transparent bar.
        StatusBarUtil.setLightMode(this)
    }

    override fun onResume() {
        super.onResume()
        if (mTitileBar != null) {
            // Cleared on every resume so the header behind the title bar shows through.
            mTitileBar.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun resultData(detail: ContactDetailResult) {
        // An answer can arrive after the screen is finishing; views are then left alone.
        if (isFinish == true) {
            return
        }
        if (!android.text.TextUtils.isEmpty(detail.data.meta.realname)) {
            // The round badge shows only the last two characters, for example "Alexa" gives "xa";
            // names of two characters or fewer are shown whole.
            if (detail.data.meta.realname.length > 2) {
                findViewById<TextView>(R.id.hname).text =
                    detail.data.meta.realname
                        .subSequence(
                            detail.data.meta.realname.length - 2,
                            detail.data.meta.realname.length
                        )
            } else {
                findViewById<TextView>(R.id.hname).text = detail.data.meta.realname
            }
            // The full real name goes into userName.
            findViewById<TextView>(R.id.userName).text = detail.data.meta.realname
        } else if (contact != null) {
            // When the server sends no real name, the contact passed in supplies the name and id,
            // and the detail is requested again, once; the rows below wait for that answer.
            if ((contact!!.realname?.length ?: 0) > 2) {
                findViewById<TextView>(R.id.hname).text =
                    contact!!.realname.subSequence(contact!!.realname.length - 2, contact!!.realname.length)
            } else {
                findViewById<TextView>(R.id.hname).text = contact!!.realname
            }

            findViewById<TextView>(R.id.userName).text = contact!!.realname
            findViewById<TextView>(R.id.userId).text = ":" + contact!!.id
            // First answer without a name: ask again and build no rows now. The second answer
            // builds rows whatever its name.
            if (!detailAskedAgain) {
                detailAskedAgain = true
                getUserDetail(contact!!.phone, this)
                return
            }
        }

        // From here every row comes from the server record, which also becomes the contact used by
        // later clicks.
        contact = detail.data.meta
        val ctx: Context = this@ZCContactDetailActivity
        // The signed-in user's info is read once here and only its mobile is compared with the
        // record's phone.
        val userInfo = UserInfo.getUserInfo(ctx)
        val department = detail.data.meta.department
        if (department != null) {
            // One row per department. Rows are appended to userInfoList and never removed here, so
            // each call of resultData that gets here adds a full new set (only one call does).
            for (department1 in department) {

                // In each row, bottomTitle holds the value and topTitle holds the label, so the
                // variable names keyTextView and valueTextView point at value and label
                // respectively.
                val layout = layoutInflater.inflate(R.layout.zccct_contact_detailitem, null)
                val keyTextView = layout.findViewById<View>(R.id.bottomTitle)
                val valueTextView = layout.findViewById<View>(R.id.topTitle)
                (keyTextView as TextView).text = department1.name
                (valueTextView as TextView).text = "部门"
                findViewById<LinearLayout>(R.id.userInfoList).addView(layout)
            }
        }

        // The phone row is always added and its phoneView action area is made visible; what a
        // click does depends on whose profile this is.
        val phoneview = layoutInflater.inflate(R.layout.zccct_contact_detailitem, null)
        val keyTextView = phoneview.findViewById<View>(R.id.bottomTitle)
        val valueTextView = phoneview.findViewById<View>(R.id.topTitle)
        (valueTextView as TextView).text = "电话"
        val phoneOpration = phoneview.findViewById<View>(R.id.phoneView)
        phoneOpration.visibility = View.VISIBLE
        val phone = detail.data.meta.phone
        val icon = phoneview.findViewById<View>(R.id.phoneIcon)
        // Shows the number according to the contact's visibility setting; the own profile always sees it
        val showPhoneBlockNo: (Boolean) -> Unit = { isSelf ->
            val visible = detail.data.meta.showphone == "1"
            (keyTextView as TextView).text = if (isSelf || visible) phone else ""
            icon.isSelected = visible
            icon.visibility = if (isSelf) View.VISIBLE else View.GONE
        }
        // Own profile: the number always shows and the icon is visible and selected when showphone
        // is "1". Another person with showphone "0" gets empty text and no icon.
        if (userInfo.getMobile() == phone) {
            showPhoneBlockNo(true)
            // bottomLayout is hidden on one's own profile and shown for others in the other
            // branch.
            findViewById<View>(R.id.bottomLayout).visibility = View.GONE
            phoneOpration.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The flag is flipped in the local record first, sent to the server, and the
                    // row is redrawn at once; the callbacks only log, so the shown state does not
                    // wait on the server answer.
                    if (detail.data.meta.showphone == "1") {
                        detail.data.meta.showphone = "0"
                    } else {
                        detail.data.meta.showphone = "1"
                    }
                    // The server is told the signed-in user's mobile together with the new flag,
                    // "1" or "0".
                    showMobileAction(
                        UserInfo.getUserInfo(this@ZCContactDetailActivity).getMobile(),
                        detail.data.meta.showphone,
                        object : ShowMobileCallBack {
                            override fun resultData(detail: ContactMobileShowResult) {
                                Log.w("ZC", "detail:" + detail.data?.meta)
                            }

                            override fun faultResult() {
                                Log.w("ZC", "faultResult")
                            }

                        })
                    showPhoneBlockNo(true)
                }
            })
        } else {
            // The chat button appears only on other people's profiles.
            findViewById<ImageView>(R.id.sendIm).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.sendIm).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // A chat opens only when the record has a message_id and the IM session is
                    // logged in; otherwise a toast explains and nothing opens.
                    if (TextUtils.isEmpty(detail.data.meta.message_id)) {
                        ToastUtil.show(v!!.context, "暂不支持发送私信");
                        return
                    }
                    if (TXImManager.getInstance().isLogin==false) {
                        ToastUtil.show(v!!.context, "im未登录");
                        return
                    }

                    // Opens a one-to-one (C2C) chat with message_id as the peer and the real name
                    // as title, not pinned to the top.
                    val intent = Intent(v!!.context, ChatInfoActivity::class.java)
                    intent.putExtra("messageUserId", detail.data.meta.message_id)
                    intent.putExtra("chatName", detail.data.meta.realname)
                    intent.putExtra("type", TIMConversationType.C2C)
                    intent.putExtra("isTopChat", false)
                    startActivity(intent)
                }
            })
            findViewById<View>(R.id.bottomLayout).visibility = View.VISIBLE
            showPhoneBlockNo(false)
            phoneOpration.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Same check as the SMS button: only a non-null empty phone is refused.
                    if (detail.data.meta.phone != null && detail.data.meta.phone.isEmpty()) {
                        ToastUtil.showCustomView(this@ZCContactDetailActivity, "电话号码为空")
                        return
                    }
                    // CALL_PHONE is requested through AppPermissionUtils; only on success is the
                    // dialer opened with the number filled in (ACTION_DIAL does not place the call
                    // itself), and the record is then passed to addOffenCallContact.
                    val permissions = arrayOf(Manifest.permission.CALL_PHONE)
                    AppPermissionUtils.doAuthPermissionCall(
                        this@ZCContactDetailActivity,
                        AppPermissionUtils.AuthPermissionCallBack({ success ->
                            if (success) {
                                val intent = Intent(Intent.ACTION_DIAL)
                                intent.setData(Uri.parse("tel:" + detail.data.meta.phone))
                                startActivity(intent)
                                addOffenCallContact(detail.data.meta, this@ZCContactDetailActivity)
                            }
                        }),
                        permissions,
                        true
                    )
                }

            })
        }
        // Rows end up in this order: departments, phone, position, email, status, tags.
        val userInfoList = findViewById<LinearLayout>(R.id.userInfoList)
        userInfoList.addView(phoneview)

        if (detail.data.meta.position != null) {
            // The position row is added only for a non-empty admin list. Names are joined with
            // three spaces and no trailing separator, for example A and B give "A   B".
            if (detail.data.meta.position.admin != null && !detail.data.meta.position.admin.isEmpty()) {
                val compentview = layoutInflater.inflate(R.layout.zccct_contact_detailitem, null)
                findViewById<LinearLayout>(R.id.userInfoList).addView(compentview)
                val companyKey = compentview.findViewById<View>(R.id.bottomTitle)
                val companyValue = compentview.findViewById<View>(R.id.topTitle)
                (companyValue as TextView).text = "职位"
                val companys = StringBuffer()
                for ((index, department1) in detail.data.meta.position.admin.withIndex()) {
                    if (index == detail.data.meta.position.admin.size - 1) {
                        companys.append(department1.name)
                    } else {
                        companys.append(department1.name + "   ")
                    }
                }
                (companyKey as TextView).text = companys.toString()
            }
        }
        // The email and status rows are always added; a null value just leaves the text empty.
        val emailview = layoutInflater.inflate(R.layout.zccct_contact_detailitem, null)
        findViewById<LinearLayout>(R.id.userInfoList).addView(emailview)

        val emailKey = emailview.findViewById<View>(R.id.bottomTitle)
        val emailValue = emailview.findViewById<View>(R.id.topTitle)
        (emailKey as TextView).text = detail.data.meta.email
        (emailValue as TextView).text = "邮箱"
        val statusview = layoutInflater.inflate(R.layout.zccct_contact_detailitem, null)
        findViewById<LinearLayout>(R.id.userInfoList).addView(statusview)

        val statusKey = statusview.findViewById<View>(R.id.bottomTitle)
        val statusValue = statusview.findViewById<View>(R.id.topTitle)
        (statusKey as TextView).text = detail.data.meta.status
        (statusValue as TextView).text = "状态"
        // Tags get one wrapping container row, added only when the list is non-null and non-empty;
        // the inner null check repeats the outer one.
        if (detail.data.meta.usertags != null && detail.data.meta.usertags.isNotEmpty()) {
            val usertags = detail.data.meta.usertags
            if (usertags != null) {
                val markItem = layoutInflater.inflate(R.layout.zccct_contact_markitem, null)
                findViewById<LinearLayout>(R.id.userInfoList).addView(markItem)
                val markContainer = markItem.findViewById<View>(R.id.markContainer)
                // getDimension already returns pixels, so setTextSize uses COMPLEX_UNIT_PX to
                // avoid scaling the size a second time.
                val scrollview = resources.getDimension(R.dimen.sp_13)
                // Each tag gets dimen13 of horizontal padding and dimen7 of vertical padding.
                val xieM = resources.getDimensionPixelOffset(R.dimen.dimen13)
                val shuM = resources.getDimensionPixelOffset(R.dimen.dimen7)
                val itemcolor = intArrayOf(
                    -673667, -7350587,
                    -682883
                )
                for (empty in usertags) {
                    val textView = TextView(ctx)
                    textView.setPaddingRelative(xieM, shuM, xieM, shuM)
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scrollview)
                    textView.gravity = Gravity.CENTER
                    (markContainer as com.fenralia.app.newsmodule.view.WrapLinearLayout).addView(textView)
                    textView.text = empty.name
                    // Each tag picks one of the three colors at random with a new Random, so
                    // colors can repeat and can change between visits.
                    val itemcolori = itemcolor[Random().nextInt(itemcolor.size)]
                    textView.setTextColor(itemcolori)
                    // The border drawable is tinted with the same color as the tag's text.
                    val bgdrawble = Utility.tintDrawable(
                        itemcolori,
                        ContextCompat.getDrawable(
                            ctx, R.drawable.zc_mark_itemborder
                        )
                    )
                    textView.setBackground(bgdrawble)
                }
            }
        }
    }

    /**
     * On a failed lookup the user sees a toast, and nothing is retried; the rows stay empty unless
     * the screen is closing, in which case nothing happens.
     */
    override fun faultResult() {
        if (isFinish == true) {
            return
        }
        ToastUtil.showCustomView(this, "没有取到用户信息")
    }


    /**
     * A transparent status bar lets the header show through; onCreate moves the title bar below
     * it.
     */
    override fun getStatusBarColor(): Int {
        return Color.TRANSPARENT
    }

    /**
     * Hands every key straight to the base class.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Returns false; the top margin set in onCreate is what keeps the title bar below the status
     * bar.
     */
    override fun getFitSystemWindow(): Boolean {
        return false
    }
}
