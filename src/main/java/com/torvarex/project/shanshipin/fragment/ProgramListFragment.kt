/*
 * Shows one day's program guide as a list and turns a tap on a live or replayable entry into a
 * request for a playback URL. getInstance stores the day's entries and the article in fields.
 * initView then runs in order: it creates the callback and invoker, finds the live entry, reads
 * the CDN config and review URL from the article's media JSON, and sets up the list. A tap passes
 * reviewUrl, an auth code and the entry's time range to the invoker, and LivePlayBackUrlReciver
 * posts the returned URL with hashCode as a ProgramClick event.
 */
package com.torvarex.project.shanshipin.fragment

import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.torvarex.project.shanshipin.bean.ProgramClick
import com.torvarex.project.shanshipin.listadpter.ProgramAdapter
import com.torvarex.project.shanshipin.widget.CenterLayoutManager
import com.fenralia.app.assembly.util.DateParse
import com.fenralia.app.assembly.util.load
import com.fenralia.app.cloud.ijkplayersdk.auth.AuthMode
import com.fenralia.app.cloud.ijkplayersdk.auth.URLAuth
import com.fenralia.app.model.fragment.BaseFragment
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.model.news.ProgramListItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.LiveMediaPlayBackInvoker
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.newsmodule.utils.VideoAddressGet
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONObject

class ProgramListFragment : BaseFragment() {
    val programAdapter: ProgramAdapter = ProgramAdapter(R.layout.item_program_list)
    var livePos = 0
    var programList: ArrayList<ProgramListItem> = arrayListOf()
    var liveMediaPlayBackInvoker: LiveMediaPlayBackInvoker? = null
    var reviewUrl: String = ""
    var cdn: String = ""
    var articleItem: ArticleItem? = null
    var livePlayBackUrlReciver: LivePlayBackUrlReciver? = null
    var hashCode = 0
    override fun getLayoutResID(): Int {
        return R.layout.fragment_program_list
    }

    companion object {
        /**
         * State goes into fields rather than the arguments bundle, so a fragment the framework
         * recreates starts with an empty list and a null articleItem, and setUrl then leaves
         * reviewUrl and cdn empty.
         */
        fun getInstance(
            dataList: List<ProgramListItem>,
            articleItem: ArticleItem,
            hashCode: Int
        ): ProgramListFragment {
            val instance = ProgramListFragment()
            // Copies the entries into the fragment's own list, so later changes to the caller's
            // list do not reach it.
            instance.programList.clear()
            instance.programList.addAll(dataList)
            instance.articleItem = articleItem
            instance.hashCode = hashCode

            return instance
        }
    }


    /**
     * Only replaces the stored entries; it neither calls setNewData nor recomputes livePos.
     */
    fun setProgramList(dataList: List<ProgramListItem>) {
        programList.clear()
        programList.addAll(dataList)
    }

    override fun initView() {
        // The invoker is given this callback when it is created, so results of
        // getLiveUrlPlayBackUrl arrive in LivePlayBackUrlReciver.
        livePlayBackUrlReciver = LivePlayBackUrlReciver()
        liveMediaPlayBackInvoker = LiveMediaPlayBackInvoker(livePlayBackUrlReciver)
        getLivsPos()
        setUrl()
        setRecycler()
    }


    private fun getLivsPos() {

        // Keeps the last LIVE index; with no live entry, livePos keeps its old value (0 on a new
        // fragment), so the list scrolls to the top.
        for (i in programList.indices) {
            if (ProgramListItem.getItemState(programList[i]) == ProgramListItem.GuideItemState.LIVE) {
                livePos = i
            }
        }

    }

    private fun setUrl() {
        if (articleItem == null) return
        // Type 10 reads the audio JSON and any other type reads the video JSON; both paths take
        // cdnConfigEncrypt and the reviewUrl of the first address entry.
        if (articleItem!!.type == 10) {
            val audio = JSONObject(articleItem!!.audio)
            cdn = audio.optString("cdnConfigEncrypt")
            val address: JSONArray = VideoAddressGet.getAddress(audio)
            // With no address entries, reviewUrl keeps its old value, which is empty on a new
            // fragment.
            if (address.length() != 0) {
                val object1: JSONObject = address.optJSONObject(0)
                reviewUrl = object1.optString("reviewUrl")
            }

        } else {

            val video = JSONObject(articleItem!!.video)
            cdn = video.optString("cdnConfigEncrypt")
            val address: JSONArray = VideoAddressGet.getAddress(video)
            if (address.length() != 0) {
                val object1: JSONObject = address.optJSONObject(0)
                reviewUrl = object1.optString("reviewUrl")
            }

        }
    }


    private fun setRecycler() {
        // This is null when no activity is attached; the list then has no layout manager and the
        // delayed scroll does nothing.
        var layoutManager = activity?.let { CenterLayoutManager(it) };
        requireView().findViewById<RecyclerView>(R.id.recycler_program).layoutManager =
            layoutManager
        requireView().findViewById<RecyclerView>(R.id.recycler_program).adapter = programAdapter
        programAdapter.setNewData(programList)
        getLivsPos()

        // Delayed 200 ms so the list has laid out before centring the live entry; the list view
        // is looked up before the delay starts.
        val recycler = requireView().findViewById<RecyclerView>(R.id.recycler_program)
        recycler.postDelayed(Runnable {
            layoutManager?.smoothScrollToPosition(
                recycler,
                RecyclerView.State(),
                livePos
            );
        }, 200)
        // The adapter shows this view when programList is empty; its image comes from the server
        // config's noContent value, with the bundled no_content drawable passed as well.
        val view =
            LayoutInflater.from(requireActivity()).inflate(R.layout.empty_new, null, false)
        val img: ImageView = view.findViewById(R.id.imageView)
        img.load(
            AppFactoryGlobalConfig.getAppServerConfigInfo(requireActivity()).noContent,
            resources.getDrawable(R.drawable.no_content)
        )
        programAdapter.setEmptyView(view)


        programAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as ProgramListItem
            // Only replay and live entries trigger a request; taps on entries in any other state
            // do nothing.
            if (ProgramListItem.getItemState(item) == ProgramListItem.GuideItemState.REPLAY || ProgramListItem.getItemState(
                    item
                ) == ProgramListItem.GuideItemState.LIVE
            ) {
                // The entry's start and end become epoch milliseconds through Date.time and form
                // the range sent to the invoker.
                val startTime = DateParse.parseDate(item.starttime, null)
                val endTime = DateParse.parseDate(item.endtime, null)
                // Builds the auth from this article's cdn value and the configured key and iv; if
                // the result is null, an empty code is sent instead.
                val iuth: AuthMode? = URLAuth.EncrptMode(
                    cdn,
                    AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key,
                    AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv
                )
                liveMediaPlayBackInvoker!!.getLiveUrlPlayBackUrl(
                    reviewUrl,
                    if (iuth != null) iuth.code else "",
                    startTime.time,
                    endTime.time
                )


            }
        }


    }

    override fun onDestroy() {
        // Releases the invoker created in initView; a recreated fragment removed before its view
        // was made never ran initView and has none.
        liveMediaPlayBackInvoker?.destory()
        super.onDestroy()
    }

    inner class LivePlayBackUrlReciver() : DataInvokeCallBack<BaseMessageReciver> {
        override fun success(data: BaseMessageReciver) {
            Log.d("TAG", "LivePlayBackUrlReciver success")
            // A reply whose state is false is dropped with no message; only a successful reply
            // without a non-empty url shows the error toast.
            if (data.state) {
                val json = data.orginData.optJSONObject("data")
                if (json != null && !TextUtils.isEmpty(json.optString("url"))) {
                    val url = json.optString("url")
                    // Carries the hashCode set by getInstance alongside the URL.
                    EventBus.getDefault().post(ProgramClick(url, hashCode))

                } else {
                    ToastUtil.show(activity, R.string.getplaybackurlerror)
                }
            }

        }

        override fun fault(data: Any) {
            // A failed request shows the same toast as a reply that has no URL.
            ToastUtil.show(activity, R.string.getplaybackurlerror)

        }
    }
}
