/*
 * Lists the user's push channels fetched from UserRepository, under the same theme-colored toolbar
 * as the other user screens. The request goes through load with the stored access token, and the
 * then callback hides the progress bar. It then either fills the adapter and reveals the list, or
 * shows emptyView with a message. The adapter is attached before the request so the callback only
 * has to add items.
 */
package com.talberio.user

import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.talberio.common.Utils
import com.talberio.common.base.AppConvergentActivity
import com.talberio.common.load
import com.talberio.common.then
import com.talberio.common.tools.UserManager
import com.talberio.config.AppConfigManager
import com.talberio.repository.UserRepository
import com.talberio.user.adapter.PushChannelAdapter

import kotlinx.android.synthetic.main.activity_push_channel.*

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.textColor

class PushChannelActivity : AppConvergentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_push_channel)

        val config = AppConfigManager.getInstance().get()
        val color = Color.parseColor(config.theme.color)
        toolbar.backgroundColor = color
        window.statusBarColor = color
        val topbarColor = Color.parseColor(config.theme.topbarColor)
        titleView.textColor = topbarColor
        backButton.imageTintList = Utils.getColorStateList(topbarColor)

        backButton.setOnClickListener { finish() }

        recyclerView.layoutManager = LinearLayoutManager(this)
        val divider = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        // The !! throws if the divider drawable resource cannot be resolved.
        val drawable = ContextCompat.getDrawable(this, R.drawable.push_channel_list_divider)!!
        divider.setDrawable(drawable)
        recyclerView.addItemDecoration(divider)

        // The spinner takes the main theme color, not the topbar color.
        progressBar.indeterminateTintList = Utils.getColorStateList(color)

        val adapter = PushChannelAdapter()
        recyclerView.adapter = adapter

        // The block's return value, the repository response, is what then receives as it.
        load(this) {
            val user = UserManager(this).getUser()
            UserRepository.getPushChannel(user.accessToken)
        }.then {
            progressBar.visibility = View.GONE
            if (it.state) {
                val meta = it.data?.meta
                // A successful response whose data or meta is null leaves both the list and
                // emptyView hidden, so only a blank area remains once the progress bar is gone.
                if (meta != null) {
                    // An empty list shows an explanatory message instead of an empty RecyclerView.
                    if (meta.isEmpty()) {
                        emptyView.visibility = View.VISIBLE
                        emptyView.setText(R.string.la_push_channel_empty)
                    } else {
                        adapter.addAll(meta)
                        recyclerView.visibility = View.VISIBLE
                    }
                }
            } else {
                emptyView.visibility = View.VISIBLE
                it.error?.run {
                    // Error code "-1" gets a fixed message and any other code shows the server's
                    // description. A null error leaves emptyView visible with only its layout
                    // text.
                    when (code) {
                        "-1" -> {
                            emptyView.text = "获取数据失败！"
                        }

                        else -> emptyView.text = description
                    }
                }
            }
        }
    }
}
