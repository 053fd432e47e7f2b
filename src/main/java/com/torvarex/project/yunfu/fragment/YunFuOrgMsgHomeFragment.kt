package com.torvarex.project.yunfu.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.fenralia.app.model.utils.DefaultBgUtil

/**
 * The organisation messages: one tab for the user's own messages (type 1) and one for the
 * messages an organisation's admin handles (type 2), each a YunFuOrgMsgListFragment.
 */
class YunFuOrgMsgHomeFragment : Fragment() {
    private val tabs = ArrayList<TextView>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        val bar = LinearLayout(context)
        root.addView(bar)
        val content = FrameLayout(context).apply { id = View.generateViewId() }
        root.addView(content, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        listOf("我的消息" to 1, "管理消息" to 2).forEachIndexed { index, (title, type) ->
            val tab = TextView(context).apply {
                text = title
                gravity = Gravity.CENTER
                setPadding(0, 30, 0, 30)
                setOnClickListener { show(content.id, index, type) }
            }
            tabs.add(tab)
            bar.addView(tab, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
        root.post { if (savedInstanceState == null) show(content.id, 0, 1) }
        return root
    }

    private fun show(containerId: Int, index: Int, type: Int) {
        tabs.forEachIndexed { i, tab -> tab.setTextColor(if (i == index) DefaultBgUtil.getTintColor(tab.context) else Color.GRAY) }
        childFragmentManager.beginTransaction().replace(containerId, YunFuOrgMsgListFragment.instance(type)).commit()
    }
}
