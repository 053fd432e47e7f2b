/*
 * Fetches the current user's score tasks from the network and shows each task as an inflated row
 * in a vertical container. onCreateView caches the container and loading view and reads UserInfo
 * before it starts the request, because the callback and the request arguments depend on them. The
 * callback hides the loading view on every outcome. Only a successful state passes the "data"
 * array through jsonToArrayList into setData, which rebuilds the rows from scratch.
 */
package com.nortanix

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.fenralia.app.assembly.interfaces.IJsonParsable
import com.fenralia.app.assembly.interfaces.LoadNetworkBack
import com.fenralia.app.assembly.util.load
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.newsmodule.R
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.nortanix.mod.ScoreMod

class EarnScoreFragment : Fragment() {
    var container: LinearLayout? = null
    var userInfo: UserInfo? = null
    var mLoadingView: View? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.fragment_earn_score, container, false)
        this.container = view.findViewById(R.id.container)
        mLoadingView = view.findViewById(R.id.mLoadingView)
        // Must run before getIntegralTask, whose token, user id and user name arguments come from
        // this object; if it is null, all three are passed as null.
        userInfo = UserInfo.getUserInfo(requireContext())
        getIntegralTask()
        return view
    }

    fun getIntegralTask() {
        DataInvokeUtil.integraltask(
            userInfo?.token,
            userInfo?.userid,
            userInfo?.username,
            "2",
            object : LoadNetworkBack<BaseMessageReciver> {
                override fun Success(obj: BaseMessageReciver) {
                    // Hidden in Success, Failure and otherData alike, so the spinner never stays
                    // up whatever the response.
                    mLoadingView?.visibility = View.GONE
                    // Rows are built only when the response state is true; otherwise the container
                    // keeps whatever it already showed.
                    if (obj.state) {
                        val data = obj.orginData.optJSONArray("data")
                        val taskList =
                            jsonToArrayList(data.toString(), ScoreMod::class.java)
                        setData(taskList)
                    }
                }

                override fun Failure(obj: Any?) {
                    mLoadingView?.visibility = View.GONE
                }

                override fun otherData(result: String?) {
                    mLoadingView?.visibility = View.GONE
                }
            },
            BaseMessageReciver() as IJsonParsable
        )
    }

    private fun setData(taskList: List<ScoreMod>) {
        // Clearing first makes a repeated call replace the rows instead of appending a second copy
        // of each task.
        container?.removeAllViews()
        try {
            taskList.forEach { mod ->
                val view = LayoutInflater.from(requireContext())
                    .inflate(R.layout.item_study_score, null)
                view.apply {
                    findViewById<ImageView>(R.id.scoreTypeImage).apply {
                        load(this,mod.icon)
                    }
                    findViewById<TextView>(R.id.scoreTitle).text = mod.name
                    findViewById<CheckBox>(R.id.mCheckBox).apply {
                        val stepContainer = view.findViewById<LinearLayout>(R.id.mStepContainer)
                        val textDimen = resources.getDimensionPixelSize(R.dimen.dimen7)
                        // Each detail line becomes its own TextView in the step container, in list
                        // order.
                        mod.detail?.run {
                            for (index in indices) {
                                TextView(requireContext()).apply {
                                    setPadding(0,textDimen,0,0)
                                    text = this@run[index]
                                    setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.dimen13))
                                    if (index < mod.status_detail.complete_rules) {
                                        setTextColor(DefaultBgUtil.getTintColor(requireContext()))
                                    }
                                    stepContainer.addView(this)
                                }
                            }
                        }
                        // With no detail lines the checkbox is hidden; otherwise checking it shows
                        // the step list and unchecking hides it again.
                        if (mod.detail.isNullOrEmpty()) {
                            visibility = View.GONE
                        } else {
                            setOnCheckedChangeListener { _, isChecked ->
                                stepContainer.visibility = if (isChecked) View.VISIBLE else View.GONE
                            }
                        }
                    }
                    findViewById<TextView>(R.id.scoreStatus).apply {
                        val spannable =
                            SpannableString("已完成" + mod.status_detail.complete_rules + "/" + mod.status_detail.limit_count)
                        // Range 3–4 covers the single character right after the three-character
                        // prefix, e.g. the "2" in prefix + "2/5" for complete_rules 2 and
                        // limit_count 5.
                        spannable.setSpan(
                            ForegroundColorSpan(Color.parseColor("#FFBE2827")),
                            3,
                            4,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE
                        )
                        this.text = spannable
                    }
                }
                // Any exception thrown while building a row is caught below, so rows added before
                // it stay and the remaining tasks are skipped.
                container?.addView(view)
            }
        } catch (ex: Exception) {

        }
    }


    /**
     * Parses the array into generic JsonObjects first and then maps each one with the runtime
     * Class, since T alone carries no type for Gson; e.g. a two-element array yields a two-item
     * list.
     */
    private fun <T> jsonToArrayList(json: String, clazz: Class<T>): ArrayList<T>  {
        // Specify the type for deserialization
        val type = object : TypeToken<ArrayList<JsonObject>>() {}.type
        val jsonObjects = Gson().fromJson<ArrayList<JsonObject>>(json, type)
        val result = ArrayList<T>()

        for (jsonObject in jsonObjects) {
            val element: JsonElement = jsonObject // Cast jsonObject to JsonElement
            result.add(Gson().fromJson(element, clazz))
        }
        return result
    }
}
