/*
 * Shows the user's push channels in a checkable list and sends the checked ones back to the
 * caller. Channels passed in under the "list" extra start out checked. initViewData wires the
 * clicks and the RecyclerView, then loads the channels in the background with the stored access
 * token and fills the adapter with the result. Each selection change reaches onChose, which calls
 * refreshStatusView to keep the confirm button enabled only while the list has items and a
 * selection.
 */
package com.talberio.assistantwrite.ui.settings

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talberio.assistantwrite.R
import com.talberio.assistantwrite.adapter.PushChannelChooserAdapter
import com.talberio.assistantwrite.interfaces.OnChoseListener
import com.talberio.assistantwrite.ui.BaseActivity
import com.talberio.common.Utils
import com.talberio.common.load
import com.talberio.common.then
import com.talberio.common.tools.UserManager
import com.talberio.repository.UserRepository
import com.talberio.repository.model.PushChannel

/**
 *  推送渠道选择
 */
class PushChannelChoseActivity : BaseActivity(), View.OnClickListener, OnChoseListener {
    /**
     * The adapter is created with the activity but stays empty until the load in initViewData
     * succeeds.
     */
    val adapter: PushChannelChooserAdapter = PushChannelChooserAdapter(this)

    override fun onChose(chose: Boolean) {
        refreshStatusView()
    }

    override fun onClick(v: View?) {
        // Each view is looked up again by id and compared, so one listener serves both the back
        // layout and the confirm button.
        if (v == findViewById<RelativeLayout>(R.id.backLayout)) {
            finish()
        } else if (v == findViewById<TextView>(R.id.makeSure)) {
            val intent = Intent()
            val b = Bundle()
            // The checked channels are copied into an ArrayList because putParcelableArrayList
            // accepts only that type. They go back under the same "list" key that was used as
            // input.
            b.putParcelableArrayList("list", ArrayList(adapter.getCheckedList()))
            intent.putExtras(b)
            setResult(RESULT_CANCELED, intent)
            finish()
        }
    }

    override fun setLayoutResId(): Int = R.layout.activity_push_channel_choose

    override fun initTheme() {
        findViewById<TextView>(R.id.titleTextView).apply {
            text = "推送渠道选择"
        }
        findViewById<RelativeLayout>(R.id.topBarLayout).setBackgroundColor(getColor())
        findViewById<TextView>(R.id.makeSure).setTextColor(getColorStateList())
        findViewById<TextView>(R.id.titleTextView).setTextColor(getTopBarTextColor())
        findViewById<ImageView>(R.id.back).imageTintList = Utils.getColorStateList(getTopBarTextColor())
    }


    override fun refreshStatusView() {
        // Before loading ends the adapter is empty, so the button is off even if channels were
        // passed in.
        findViewById<TextView>(R.id.makeSure).isEnabled = !adapter.isEmpty() && adapter.hasSelect()
    }

    override fun initBundleData() {
    }

    override fun initViewData() {
        findViewById<RelativeLayout>(R.id.backLayout).setOnClickListener(this)
        findViewById<TextView>(R.id.makeSure).setOnClickListener(this)
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(this@PushChannelChoseActivity)
        }
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // Disables confirming before the request starts.
        refreshStatusView()
        load {

            UserRepository.getPushChannel(UserManager(this).user.accessToken)
        } then {
            // The spinner is hidden whether the request succeeded or failed.
            findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
            refreshStatusView()
            if (it.state) {
                it.data?.apply {
                    // An empty channel list shows the empty-state text, and the RecyclerView is
                    // not made visible.
                    if (meta.isEmpty()) {
                        findViewById<TextView>(R.id.emptyView).apply {
                            visibility = View.VISIBLE
                            findViewById<TextView>(R.id.emptyView).setText(com.talberio.user.R.string.la_push_channel_empty)
                        }
                    } else {
                        // Each loaded channel whose uuid matches a passed-in channel is marked
                        // checked. For example, passing channels A and B when the server returns A
                        // and C checks only A. Passed channels that the server did not return are
                        // lost. Without a "list" extra, nothing starts out checked.
                        intent.extras.getParcelableArrayList<PushChannel>("list")?.apply {
                            meta.forEach { meta ->
                                forEach {
                                    if (meta.uuid == it.uuid) {
                                        meta.checked = true
                                    }
                                }
                            }
                        }
                        adapter.addAll(meta)
                        findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                        // Called again because adding checked items can make a selection possible.
                        refreshStatusView()
                    }
                }
            } else {
                findViewById<TextView>(R.id.emptyView).apply {
                    visibility = View.VISIBLE
                    it.error?.apply {
                        // Error code "-1" shows a fixed failure message, and any other code shows
                        // the server's description. If the error is null, the empty view appears
                        // with its current text.
                        when (code) {
                            "-1" -> {
                                findViewById<TextView>(R.id.emptyView).setText("获取数据失败！")
                            }
                            else -> {
                                findViewById<TextView>(R.id.emptyView).text = description
                            }
                        }
                    }
                }
            }
        }
    }
}
