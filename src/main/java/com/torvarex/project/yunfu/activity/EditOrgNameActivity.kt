/*
 * Renames an organization. Its id and current name arrive as intent extras, and the save button
 * sends the edited name with the current user's id through MemberViewModel.editOrgName. On success
 * the editOrgName observer returns an EditResultInfo with the id and new name as RESULT_OK and
 * closes the screen.
 */
package com.torvarex.project.yunfu.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View

import androidx.lifecycle.ViewModelProviders

import com.torvarex.project.yunfu.fragment.EditResultInfo
import com.torvarex.project.yunfu.net.MemberViewModel
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.user.model.UserInfo
import kotlinx.android.synthetic.main.activity_yunfu_editgroupname.*

class EditOrgNameActivity : YunfuBaseBackActivity() {

    companion object {

        const val RequestCode = 100

        /**
         * Builds the intent, with the name in EXTRA_REFERRER_NAME and the id in EXTRA_SHORTCUT_ID
         * as onCreate expects, starts it for RequestCode, and returns it.
         */
        @JvmStatic
        fun startActivity(context: Activity, orgId: String, orgName: String): Intent {
            val intent = Intent(context, EditOrgNameActivity::class.java)
            intent.putExtra(Intent.EXTRA_REFERRER_NAME, orgName)
            intent.putExtra(Intent.EXTRA_SHORTCUT_ID, orgId)
            context.startActivityForResult(intent, RequestCode)
            return intent;
        }


        /**
         * Builds the same intent as startActivity but leaves launching to the caller.
         */
        @JvmStatic
        fun startActivity2(context: Activity, orgId: String, orgName: String): Intent {
            val intent = Intent(context, EditOrgNameActivity::class.java)
            intent.putExtra(Intent.EXTRA_REFERRER_NAME, orgName)
            intent.putExtra(Intent.EXTRA_SHORTCUT_ID, orgId)
            return intent;
        }

    }

    val viewModel by lazy { ViewModelProviders.of(this).get(MemberViewModel::class.java) }

    override fun getLayoutResID(): Int {

        return R.layout.activity_yunfu_editgroupname;

    }

    var orgId: String? = null;

    var orgName: String? = null;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        orgId = intent.getStringExtra(Intent.EXTRA_SHORTCUT_ID)

        orgName = intent.getStringExtra(Intent.EXTRA_REFERRER_NAME)

        // Fills the box with the current name and puts the cursor after its last character.
        orgName?.let {
            orgNameEdit.setText(it)
            orgNameEdit.setSelection(it.length)
        }

        setTitle(R.string.yunfu_myorg)

        mMoreText.visibility = View.VISIBLE

        setMoreText(R.string.yunfu_save)

        mTitlebar_MoreContainer.visibility = View.GONE

        mMoreText.visibility = View.VISIBLE

        viewModel.editOrgNameObserver.observe(this, {

            // A null result counts as failure as well, and shows only the failure toast.
            if (it != null && it.state) {

                val intent = Intent()

                // orgName holds the text saved in moreClicked, so the caller receives the new
                // name, not the one passed in.
                intent.putExtra(Intent.ACTION_ATTACH_DATA, EditResultInfo(orgId, orgName))

                setResult(Activity.RESULT_OK, intent)

                ToastUtil.show(this, "修改成功")

                finish()

            } else {

                ToastUtil.show(this, "修改失败")

            }

        })

    }

    override fun moreClicked() {
        super.moreClicked()

        val editable = orgNameEdit.editableText.toString()

        // An empty name sends nothing and shows no message.
        if (editable.isNotEmpty()) {

            orgName = orgNameEdit.editableText.toString()

            viewModel.editOrgName(UserInfo.getUserInfo(this).userid, orgId.toString(), orgName.toString())

            hideKeyBroad()

        }

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {

        return super.onKeyDown(keyCode, event)

    }

}
