/*
 * Shows one of three agreement pages (user agreement, privacy policy or account cancellation
 * notice), chosen by an integer intent extra. onCreate reads that value, sets the window and
 * toolbar title from it, and places a UserAgreementFragment built from the same value into
 * frame_content. onDestroy reports to BeaconReportManager how many whole seconds passed since the
 * activity object was created, for the first two page types only. Callers open it through the
 * companion startActivity, which puts the type under the "type" key.
 */
package com.fenralia.app.appfactory.activity.sign

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.fragment.user.agreement.UserAgreementFragment
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.util.BeaconReportManager

class UserAgreementDetailActivity : BaseSignActivity() {
    var agreementType = 0
    var tvTitle: TextView? = null

    val errorContent = "<div style=\" text-align:center;\">加载数据出错，请退出重新进入查看</div>"

    /**
     * Whole seconds, captured when the instance is constructed; opened at 1000 s and closed at
     * 1042 s, onDestroy reports "42".
     */
    var startTime: Long = System.currentTimeMillis() / 1000

    override fun getLayoutResID(): Int {
        return R.layout.activity_user_agreement_detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mTitileBar.visibility = View.VISIBLE
        tvTitle = findViewById(R.id.tv_title)
        // A missing extra falls back to 0, which is TYPE_USER_AGREEMENT; a value outside 0–2 sets
        // no title but is still passed to the fragment.
        agreementType = intent.getIntExtra(type, 0)
        when (agreementType) {
            TYPE_USER_AGREEMENT -> {
                val name: String? =
                    AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.statement_name
                // The server-configured name wins; the fixed title is used only when that name is
                // null or empty.
                if (TextUtils.isEmpty(name)) {
                    tvTitle?.text = "用户服务协议"
                    title = "用户服务协议"
                } else {
                    tvTitle?.text = name
                    title = name
                }
            }
            TYPE_PRIVACY_POLICY -> {
                title = "隐私政策"
                tvTitle?.text = "隐私政策"
            }
            TYPE_LOGOUT_ACCOUNT -> {
                title = "注销须知"
                tvTitle?.text = "注销须知"
            }
        }

        val fragment: UserAgreementFragment = UserAgreementFragment.getInstance(agreementType)
        val manager = supportFragmentManager
        val beginTransaction = manager.beginTransaction()
        beginTransaction.replace(R.id.frame_content, fragment)
        // Unlike commit(), this does not throw if the activity's state has already been saved, but
        // the change can then be lost on restore.
        beginTransaction.commitAllowingStateLoss()
    }

    override fun getFitSystemWindow(): Boolean
        = true

    override fun getStatusBarColor(): Int
        = Color.WHITE


    override fun onDestroy() {
        super.onDestroy()
        //判断在哪个页面
        when (agreementType) {
            TYPE_USER_AGREEMENT -> {
                BeaconReportManager.getInstance().check_user_agreement("用户服务协议", "用户服务协议", (System.currentTimeMillis() / 1000 - startTime).toString())
            }
            TYPE_PRIVACY_POLICY -> {
                BeaconReportManager.getInstance().check_privacy_policy("隐私政策", "隐私政策", (System.currentTimeMillis() / 1000 - startTime).toString())
            }
        }
    }

    companion object {
        const val type = "type"
        const val TYPE_USER_AGREEMENT = 0
        const val TYPE_PRIVACY_POLICY = 1
        const val TYPE_LOGOUT_ACCOUNT = 2

        /**
         * 跳转
         */
        @JvmStatic
        fun startActivity(
            context: Context,
            type: Int,
            activityClass: Class<*> = UserAgreementDetailActivity::class.java
        ) {
            // activityClass lets a caller open another activity with the same type extra.
            val intent = Intent(context, activityClass)
            intent.putExtra(Companion.type, type)
            context.startActivity(intent)
        }
    }
}
