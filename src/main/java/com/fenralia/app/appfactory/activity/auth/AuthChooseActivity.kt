/*
 * Shows the signed-in user's avatar and nickname, asks the server which author-verification types
 * exist, and lets the user open the personal or organisation verification screen or start writing.
 * onCreate hides both verification cards, then the spiderAuthType response fills person and
 * business, shows the matching cards and calls changeClickStatus. onResume refreshes the login
 * state, and on success loginState runs changeClickStatus again so labels, clickability and the
 * canEdit flags follow the latest user type and status. The create button either opens the writing
 * dialog directly or first runs a certification request, covering the screen with loadView while
 * it waits.
 */
package com.fenralia.app.appfactory.activity.auth

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.alibaba.android.arouter.launcher.ARouter
import com.torvarex.write.IWriteProvider
import com.google.gson.Gson
import com.fenralia.app.appfactory.R
import com.fenralia.app.assembly.util.load
import com.fenralia.app.assembly.util.toast
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.eventbus.event.LoginEvent
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.model.SpiderAuthTypeData
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.controller.SignInController
import com.fenralia.app.user.interfaces.ILoginStateRefreshResult
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.view.CertificationBottomSheetDialog
import com.fenralia.app.view.WriteBottomSheetDialog
import com.fenralia.app.util.BeaconReportManager

import de.hdodenhof.circleimageview.CircleImageView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundResource
import org.json.JSONObject

/**
 * Also serves as the click listener for the two verification buttons, which onClick tells apart by
 * view id.
 */
class AuthChooseActivity : BaseBackActivity(), View.OnClickListener {
    override fun getLayoutResID(): Int {
        return R.layout.activity_auth_choose
    }


    /**
     * Used by both startActivityForResult calls in onClick, so the two verification screens return
     * under the same code.
     */
    private val MY_REQUEST_CODE = 12358
    /**
     * Set only when the server sends a person entry with a non-empty authorTypeId. Otherwise it
     * stays null, and the person button gets no listener.
     */
    private var person: SpiderAuthTypeData.Person? = null
    /**
     * Filled with addAll from the server response and never cleared. The spiderAuthType request is
     * made once per onCreate.
     */
    private val business: ArrayList<SpiderAuthTypeData.Bus> = ArrayList()
    /**
     * Both flags start true and are changed only by changeClickStatus. Status 2 and 4 set them
     * false, status 3 sets them true, and any other status leaves them unchanged.
     */
    private var personCanEdit = true
    private var businessCanEdit = true
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        title = "认证"

        val userInfo: UserInfo = UserInfo.getUserInfo(this)
        // A signed-out user gets an empty screen: no views are filled, no request is made, and
        // loadView stays null.
        if (!userInfo.isLogin) {
            return
        }
        val imgView: CircleImageView = findViewById(R.id.img_head)
        imgView.load(userInfo.avatar)
        val txtNickName: TextView = findViewById(R.id.tv_user_nick_name)
        txtNickName.text = userInfo.nickname

        // Both cards stay hidden until the server says which verification types are available.
        findViewById<CardView>(R.id.layout_personal).visibility = View.GONE
        findViewById<CardView>(R.id.layout_personal_2).visibility = View.GONE
        if (AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.appWriteIsSimple) {
            findViewById<CardView>(R.id.layout_create).visibility = View.VISIBLE
        } else {
            findViewById<CardView>(R.id.layout_create).visibility = View.GONE
        }
        loadView = findViewById(R.id.loadingLayout)
        // The empty listener makes the overlay clickable, so while it is visible it takes taps
        // that would otherwise reach the buttons under it. z = 30 draws it above its siblings.
        loadView?.setOnClickListener {
            // swallow clicks on the loading overlay
        }
        loadView?.z = 30f
        loadView?.backgroundColor = Color.TRANSPARENT
        loadView?.visibility = View.GONE

        // The request runs on the computation scheduler. Results come back on the main thread
        // because onNext changes views.
        DataInvokeUtil.getLanmeLorApi().spiderAuthType
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(
                object : io.reactivex.Observer<JSONObject> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: JSONObject) {
                        try {
                            val data = Gson().fromJson(
                                t.toString(),
                                SpiderAuthTypeData::class.java
                            )
                            // A response that parses but has isState false changes nothing, so
                            // both cards stay hidden.
                            if (data != null && data.isState) {
                                if (data.data.person != null && !TextUtils.isEmpty(data.data.person!!.authorTypeId)) {
                                    findViewById<TextView>(R.id.text_auth_person).setOnClickListener(
                                        this@AuthChooseActivity
                                    )
                                    person = data.data.person
                                    findViewById<CardView>(R.id.layout_personal).visibility =
                                        View.VISIBLE
                                } else {
                                    findViewById<CardView>(R.id.layout_personal).visibility =
                                        View.GONE
                                }
                                if (data.data.business == null || data.data.business!!.isEmpty()) {
                                    findViewById<CardView>(R.id.layout_personal_2).visibility =
                                        View.GONE
                                } else {
                                    findViewById<TextView>(R.id.text_auth_org).setOnClickListener(
                                        this@AuthChooseActivity
                                    )
                                    business.addAll(data.data.business!!)
                                    findViewById<CardView>(R.id.layout_personal_2).visibility =
                                        View.VISIBLE
                                }

                                // Must run after the listeners are set. setOnClickListener makes a
                                // view clickable again, which would undo the setClickable(false)
                                // that changeClickStatus applies for status 2 and 4.
                                changeClickStatus(userInfo)

                            }
                        } catch (e: Exception) {
                            toast("获取认证信息失败")
                            finish()
                            e.printStackTrace()
                        }
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        toast("获取认证信息失败")
                    }

                }
            )


    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, including after AuthActivity finishes, so a status
        // change made there shows up here.
        refreshUserInfo()
    }

    private fun refreshUserInfo() {
        var userInfo: UserInfo = UserInfo.getUserInfo(this)
        if (!userInfo.isLogin) {
            return
        }
        val signInController: SignInController = SignInController()
        // loginState reads UserInfo again from getUserInfo instead of using the callback's
        // argument. The labels therefore show the user info as stored after this refresh.
        signInController.autoSaveUserInfo = true
        signInController.refreshLoginInfo(
            userInfo.token, userInfo.userid, userInfo.platform, true,
            object : ILoginStateRefreshResult<UserInfo?> {
                override fun loginStateRefreshSuccess(userInfo: UserInfo?) {
                    try {
                        loginState(null)
                        // Failed and expired refreshes do nothing, so the labels from the last
                        // successful status stay in place.
                        EventBus.getDefault().post(LoginEvent())
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun loginStateRefreshFailed(msg: String?) {

                }

                override fun userExpired(msg: String?) {

                }

            })

    }
    fun loginState(loginEvent: LoginEvent?) {
        // The refresh callback can arrive after the activity is destroyed. Returning early stops
        // changeClickStatus from touching views that are gone.
        if (isDestroyed){
            return
        }
        var userInfo: UserInfo = UserInfo.getUserInfo(this)
        changeClickStatus(userInfo)
    }
    /**
     * Passes the user's access_token, spider_userid and server config to the write provider
     * obtained through ARouter, along with the option position picked in the dialog.
     */
    fun showWriteDialog(context: Context, userInfo: UserInfo) {
        val cb = WriteBottomSheetDialog(context)
        cb.setCall(object : WriteBottomSheetDialog.FunCallBack {
            override fun onFun(position: Int) {
                val appServerConfigInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(context)
                val color = appServerConfigInfo.color
                var bgcolor =  AppFactoryGlobalConfig.getAppServerConfigInfo(context).customDetailNavigateBgColor
                // Falls back to the theme color unless the custom color starts with "#". For
                // example, "#1A1A1A" is kept, while "1A1A1A" or an empty value is replaced by
                // color.
                if (!TextUtils.isEmpty(bgcolor)) {
                    if (!bgcolor.startsWith("#")) {
                        bgcolor = color
                    }
                } else {
                    bgcolor = color
                }
                var provider =
                    ARouter.getInstance().navigation(IWriteProvider::class.java)
                // If ARouter finds no IWriteProvider, the safe call means nothing opens and no
                // error is raised.
                provider?.openWrite(
                    context,
                    position, userInfo.access_token, userInfo.spider_userid,
                    appServerConfigInfo.convergent,
                    appServerConfigInfo.spider,
                    appServerConfigInfo.vms,
                    appServerConfigInfo.content_show_top_color,
                    bgcolor
                )
            }
        })
        cb.show()
    }

    /**
     * tname is the button for the type the user already applied as and oname is the other one.
     * Type 1 maps to person, type 2 to organisation, and any other type keeps the
     * person/organisation default. Example, status 4: tname is red and clickable, oname is gray
     * and not clickable, and both edit flags are false. Status 3 makes both buttons red and
     * clickable with editing allowed. Status 2 makes both gray and not clickable.
     */
    private fun changeClickStatus(userInfo: UserInfo) {
        var tname: TextView = findViewById(R.id.text_auth_person)
        var oname: TextView = findViewById(R.id.text_auth_org)
        if (userInfo.type == 1) {
            tname = findViewById(R.id.text_auth_person)
            oname = findViewById(R.id.text_auth_org)
        } else if (userInfo.type == 2) {
            tname = findViewById(R.id.text_auth_org)
            oname = findViewById(R.id.text_auth_person)
        }
        if (userInfo.status == 2) {
            tname.setText("审核中")
            tname.backgroundResource = R.drawable.bg_gray_radius17
            oname.setText("去认证")
            oname.backgroundResource = R.drawable.bg_gray_radius17
            tname.setClickable(false)
            oname.setClickable(false)
            personCanEdit = false
            businessCanEdit = false
        } else if (userInfo.status == 3) {
            tname.setText("认证未通过")
            tname.backgroundResource = R.drawable.bg_red_radius17
            oname.setText("去认证")
            oname.backgroundResource = R.drawable.bg_red_radius17
            tname.setClickable(true)
            oname.setClickable(true)
            personCanEdit = true
            businessCanEdit = true
        } else if (userInfo.status == 4) {
            tname.setText("认证通过")
            tname.backgroundResource = R.drawable.bg_red_radius17
            oname.setText("去认证")
            oname.backgroundResource = R.drawable.bg_gray_radius17
            tname.setClickable(true)
            oname.setClickable(false)
            personCanEdit = false
            businessCanEdit = false
        }
        var provider =
            ARouter.getInstance().navigation(IWriteProvider::class.java)
        provider?.push()
        val text_add = findViewById<TextView>(R.id.text_create)
        // The listener is replaced on each call, so it captures the userInfo from the latest
        // changeClickStatus call.
        text_add.setOnClickListener {
            // Writing "4".equals keeps a null spider_user_type from throwing; a null value simply
            // goes to the else branch. Users of that type skip certification entirely.
            if ("4".equals(userInfo.spider_user_type)) {
                showWriteDialog(this@AuthChooseActivity, userInfo)
            } else {
                // Any status other than 4 must confirm certification through the bottom sheet
                // before the writing dialog opens.
                if (userInfo.status != 4) {
                   var dialog= CertificationBottomSheetDialog(this)
                    dialog.setSureClickListener {

                        // The overlay is shown before the request starts and hidden in both onNext
                        // and onError, so it is not left covering the screen after either outcome.
                        loadView?.visibility = View.VISIBLE
                        dialog.dismiss()
                        DataInvokeUtil.getLanmeLorApi()
                            .cerSpider(userInfo.spider_userid, userInfo.nickname)
                            .subscribeOn(Schedulers.computation())
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(
                                object : io.reactivex.Observer<JSONObject> {
                                    override fun onComplete() {

                                    }

                                    override fun onSubscribe(d: Disposable) {
                                    }

                                    override fun onNext(t: JSONObject) {
                                        loadView?.visibility = View.GONE
                                        try {
                                            // A missing or non-boolean "state" counts as failure
                                            // because of the false default.
                                            if (t.optBoolean("state", false)) {
                                                toast("认证成功，您可以开始创作")
                                                // The writing dialog opens 20 ms later with the
                                                // userInfo captured when the listener was set, not a
                                                // refreshed copy.
                                                text_add?.postDelayed({
                                                    showWriteDialog(
                                                        this@AuthChooseActivity,
                                                        userInfo
                                                    )
                                                }, 20)
                                                BeaconReportManager.getInstance()
                                                    .certificate_real_id(userInfo?.userid)
                                            } else {
                                                toast("认证失败")
                                                Log.d(TAG, t.toString())
                                            }
                                        } catch (e: Exception) {
                                            toast("认证失败")
                                            // An exception while handling the reply closes the
                                            // activity, unlike a plain "state" false, which only
                                            // shows a toast.
                                            finish()
                                            e.printStackTrace()
                                        }
                                    }

                                    override fun onError(e: Throwable) {
                                        loadView?.visibility = View.GONE
                                        e.printStackTrace()
                                        toast("认证失败")
                                    }

                                }
                            )
                    }
                    dialog.show()


                } else {
                  showWriteDialog(this@AuthChooseActivity,userInfo)
                }
            }
        }
    }

    /**
     * Both branches open AuthActivity. isPerson picks the form, and canEdit comes from the flags
     * last set by changeClickStatus.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.text_auth_org -> {
                val intent = Intent(this, AuthActivity::class.java)
                intent.putExtra("isPerson", false)
                // business is sent as a Parcelable list, so SpiderAuthTypeData.Bus items must be
                // Parcelable.
                intent.putParcelableArrayListExtra("business", business)
                intent.putExtra("canEdit", businessCanEdit)
                startActivityForResult(intent, MY_REQUEST_CODE)
            }
            R.id.text_auth_person -> {
                val intent = Intent(this, AuthActivity::class.java)
                intent.putExtra("isPerson", true)
                // person is always non-null here, because this listener is attached only after a
                // person entry with an authorTypeId arrives.
                intent.putExtra("person", person)
                intent.putExtra("canEdit", personCanEdit)
                startActivityForResult(intent, MY_REQUEST_CODE)
            }
        }
    }

    override fun getContent_show_top_color(): String {
        // Turns the title bar white and returns a dark text color, so the title stays readable on
        // the white bar.
        mTitileBar.setBackgroundColor(resources.getColor(com.fenralia.app.newsmodule.R.color.white))
        return "#333333"
    }


    override fun getStatusBarColor(): Int {
        return Color.WHITE
    }
    /**
     * Stays null until onCreate gets past the login check, which is why every use goes through a
     * safe call.
     */
    var loadView:View?=null
}
