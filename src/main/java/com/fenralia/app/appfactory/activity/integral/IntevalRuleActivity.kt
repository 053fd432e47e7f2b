/*
 * Shows the points rules as a list of numbered rule groups under a white title bar. onCreate binds
 * an IntevalRuleAdapter to the recycler view and then calls requestData. requestData asks
 * DataInvokeUtil.integraltask for the rules with the signed-in user's token, id and name. On
 * success the response's "data" array is parsed into ScoreMod items that replace the adapter's
 * contents. Failures show a toast, and every callback first checks isFinish so a closed screen is
 * not touched.
 */
package com.fenralia.app.appfactory.activity.integral

import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.appfactory.R
import com.fenralia.app.assembly.interfaces.LoadNetworkBack
import com.fenralia.app.assembly.util.jsonToArrayList
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.nortanix.mod.ScoreMod
import org.json.JSONArray

class IntevalRuleActivity : BaseBackActivity() {


    /**
     * Assigned in onCreate before requestData runs. The Success callback calls setNewData on it,
     * so it must exist before any response arrives.
     */
    lateinit var mAdapter: IntevalRuleAdapter
    override fun getLayoutResID(): Int {
        return R.layout.activity_inteval_rule
    }

    /**
     * Besides returning the top text color, this sets the title bar background to white as a side
     * effect.
     */
    override fun getContent_show_top_color(): String {
        mTitileBar.setBackgroundColor(resources.getColor(com.fenralia.app.newsmodule.R.color.white))

        return "#333333"
    }

    override fun getStatusBarColor(): Int {
        return Color.WHITE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("积分规则")


        mAdapter = IntevalRuleAdapter(R.layout.item_inteval_rule)
        findViewById<RecyclerView>(R.id.recyclerview).layoutManager =
            LinearLayoutManager(this)
        mAdapter.bindToRecyclerView(findViewById(R.id.recyclerview))

        requestData()
    }

    /**
     * Holds the last parsed rule list. It stays null until a successful response with a "data"
     * array arrives.
     */
    var bannerData: List<ScoreMod>? = null
    private fun requestData() {
        val userInfo = UserInfo.getUserInfo(this)
        DataInvokeUtil.integraltask(
            userInfo.token, userInfo.userid, userInfo.username, "1", object :
                LoadNetworkBack<BaseMessageReciver> {
                override fun Success(result: BaseMessageReciver) {
                    if (isFinish) {
                        return
                    }

                    // When state is false nothing happens, with no toast and no change to the
                    // list. Only Failure and otherData report errors.
                    if (result.state) {
                        val data: JSONArray? = result.orginData.optJSONArray("data")
                        val obj = result.orginData
                        // If the response has no "data" array, the list keeps whatever it showed
                        // before.
                        data?.let {

                            bannerData =
                                jsonToArrayList(
                                    data.toString(),
                                    ScoreMod::class.java
                                )
                            mAdapter.setNewData(bannerData)
                        }
                    }
                }

                // Failure goes through otherData, so both error paths share the isFinish guard and
                // the same toast.
                override fun Failure(obj: Any) {
                    otherData("")
                }

                override fun otherData(result: String) {
                    if (isFinish) {
                        return
                    }
                    ToastUtil.show(
                        this@IntevalRuleActivity,
                        R.string.getscore_error
                    )
                }
            }, BaseMessageReciver()
        )

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }
}
