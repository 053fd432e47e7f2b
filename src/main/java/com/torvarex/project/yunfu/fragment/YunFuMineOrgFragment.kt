package com.torvarex.project.yunfu.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.RxUtils
import io.reactivex.disposables.Disposable

/**
 * The organisations the user belongs to, by name.
 */
class YunFuMineOrgFragment : Fragment() {
    private var request: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        request = DataInvokeUtil.getYunFuTongApi().getMyOrg(UserInfo.getUserInfo(requireContext()).userid, 1, 100)
            .compose(RxUtils.schedulersTransformer())
            .subscribe({ json ->
                val meta = json.optJSONObject("data")?.optJSONArray("meta")
                list.removeAllViews()
                for (i in 0 until (meta?.length() ?: 0)) {
                    val org = meta!!.optJSONObject(i) ?: continue
                    list.addView(row(org.optString("org_name", org.optString("name"))))
                }
                if (list.childCount == 0) list.addView(row("暂无组织"))
            }, { list.addView(row("暂无组织")) })
        return ScrollView(requireContext()).apply { addView(list) }
    }

    private fun row(text: String) = TextView(requireContext()).apply {
        this.text = text
        textSize = 15f
        setTextColor(Color.BLACK)
        setPadding(40, 36, 40, 36)
    }

    override fun onDestroyView() {
        request?.dispose()
        super.onDestroyView()
    }
}
