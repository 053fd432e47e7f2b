package com.talberio.user

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.talberio.common.Utils
import com.talberio.common.base.AppConvergentActivity
import com.talberio.common.load
import com.talberio.common.then
import com.talberio.common.tools.UserManager
import com.talberio.common.vo.Status
import com.talberio.config.AppConfigManager
import com.talberio.repository.UserRepository
import com.talberio.user.tools.UserViewModel

/** The signed-in editor's profile: avatar, name and introduction; a tap on the introduction edits it. */
class UserDetailActivity : AppConvergentActivity() {
    private lateinit var viewModel: UserViewModel
    private var description = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val color = Color.parseColor(AppConfigManager.getInstance().get().theme.color)
        window.statusBarColor = color
        val pad = (16 * resources.displayMetrics.density).toInt()
        val avatar = ImageView(this)
        val name = TextView(this).apply { setPadding(pad, pad, pad, pad) }
        val intro = TextView(this).apply {
            setPadding(pad, pad, pad, pad)
            setOnClickListener {
                startActivityForResult(Intent(this@UserDetailActivity, EditIntroActivity::class.java)
                    .putExtra("data", description).putExtra("title", "简介").putExtra("maxInputLength", 120), EDIT_INTRO)
            }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply {
                text = "个人资料"
                setBackgroundColor(color)
                setTextColor(Color.parseColor(AppConfigManager.getInstance().get().theme.topbarColor))
                setPadding(pad, pad, pad, pad)
            })
            addView(avatar, LinearLayout.LayoutParams(pad * 5, pad * 5))
            addView(name)
            addView(intro)
        })
        val user = UserManager(this).getUser()
        viewModel = ViewModelProvider(this, UserViewModel.Factory(user.accessToken, cacheDir.absolutePath)).get(UserViewModel::class.java)
        viewModel.getUserInfo().observe(this, Observer { resource ->
            val info = resource.data ?: return@Observer
            if (resource.status == Status.ERROR) Toast.makeText(this, resource.message ?: "获取数据失败！", Toast.LENGTH_SHORT).show()
            description = info.meta.description
            name.text = "昵称  ${info.meta.userNickName}"
            intro.text = "简介  ${info.meta.description}"
            Utils.loadImageAsCircle(this, info.meta.userImage, avatar)
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != EDIT_INTRO || resultCode != RESULT_OK) return
        val text = data?.getStringExtra("data") ?: return
        val token = UserManager(this).getUser().accessToken
        load(this) { UserRepository.updateIntro(token, text) } then {
            if (it.state) viewModel.reload()
            else Toast.makeText(this, if (it.error?.code == "-1") "获取数据失败！" else it.error?.description, Toast.LENGTH_SHORT).show()
        }
    }

    companion object {
        private const val EDIT_INTRO = 1
    }
}
