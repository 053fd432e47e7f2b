/*
 * Runs a two-step password reset: ResetPasswordFragment first, then NewPasswordFragment once the
 * first step calls onSwitch. The second fragment is added with the tag "newpassword" and pushed on
 * the back stack. The toolbar back button and the system back both check that tag, popping back to
 * step one and restoring the title, or else leaving the activity.
 */
package com.talberio.user

import android.graphics.Color
import android.os.Bundle

import com.talberio.common.Utils
import com.talberio.common.base.AppConvergentActivity
import com.talberio.config.AppConfigManager
import com.talberio.user.fragment.NewPasswordFragment
import com.talberio.user.fragment.OnFragmentInteractionListener
import com.talberio.user.fragment.ResetPasswordFragment

import kotlinx.android.synthetic.main.activity_reset_password.*

import org.jetbrains.anko.backgroundColor

class ResetPasswordActivity : AppConvergentActivity(), OnFragmentInteractionListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reset_password)

        // Adds the first step only on a fresh start. After recreation the fragment manager
        // restores the existing fragments, and adding again would stack a duplicate.
        if (savedInstanceState == null) {
            val fragment = ResetPasswordFragment()
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(R.id.container, fragment)
            transaction.commitAllowingStateLoss()
        }

        backButton.setOnClickListener {
            if (supportFragmentManager.findFragmentByTag("newpassword") != null) {
                supportFragmentManager.popBackStack()
                titleView.setText(R.string.title_reset_password)
            } else {
                finish()
            }
        }
        titleView.setText(R.string.title_reset_password)

        val config = AppConfigManager.getInstance().get()
        val color = Color.parseColor(config.theme.color)
        content.backgroundColor = color
        u_toolbar.backgroundColor = color
        val topbarColor = Color.parseColor(config.theme.topbarColor)
        titleView.setTextColor(topbarColor)
        // Unlike the sibling screens, the back icon uses getEnabledColorStateList rather than
        // getColorStateList.
        backButton.imageTintList = Utils.getEnabledColorStateList(topbarColor, 255)


        window.statusBarColor = color
    }

    /**
     * The code argument is ignored. data becomes the new fragment's arguments as is, so whatever
     * step one puts in the bundle reaches NewPasswordFragment.
     */
    override fun onSwitch(code: Int, data: Bundle?) {
        titleView.setText(R.string.title_new_password)
        val transaction = supportFragmentManager.beginTransaction()
        val fragment = NewPasswordFragment()
        fragment.arguments = data
        transaction.setCustomAnimations(R.anim.fragment_slide_left_exit, R.anim.fragment_slide_right_enter)
        // Using add rather than replace keeps ResetPasswordFragment underneath, so popping the
        // back stack reveals it again.
        transaction.add(R.id.container, fragment, "newpassword").addToBackStack("")
        transaction.commit()
    }

    override fun onBackPressed() {
        // Matches the toolbar back handler, so both routes restore the step-one title when
        // stepping back.
        if (supportFragmentManager.findFragmentByTag("newpassword") != null) {
            supportFragmentManager.popBackStack()
            titleView.setText(R.string.title_reset_password)
        } else {
            super.onBackPressed()
        }
    }
}
