/*
 * Lets the user type a keyword, runs a Baidu map POI search in a city, lists the results and hands
 * a tapped result to the host activity. onAttach requires the host to implement
 * OnLocationPickedListener. onViewCreated then sets up the results list, the search box and the
 * PoiSearch listener. search() sends the query, onGetPoiResult feeds matches into the adapter, and
 * a tap on a row calls listener.onPicked. The other lifecycle overrides report each callback to
 * the NBS instrumentation session around the call to super.
 */
package com.talberio.assistantwrite.fragment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener
import com.baidu.mapapi.search.poi.PoiCitySearchOption
import com.baidu.mapapi.search.poi.PoiDetailResult
import com.baidu.mapapi.search.poi.PoiDetailSearchResult
import com.baidu.mapapi.search.poi.PoiIndoorResult
import com.baidu.mapapi.search.poi.PoiResult
import com.baidu.mapapi.search.poi.PoiSearch
import com.talberio.assistantwrite.R
import com.talberio.assistantwrite.adapter.PoiInfoAdapter
import com.talberio.assistantwrite.interfaces.OnItemClickListener
import com.talberio.config.AppConfigManager
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit

class LocationSearchFragment : Fragment() {

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    /**
     * Set from the host context in onAttach and cleared in onDetach, so a tap after detach is
     * dropped by the safe call.
     */
    private var listener: OnLocationPickedListener? = null

    /**
     * Assigned only in onViewCreated, so search() must not run earlier or the lateinit access
     * throws.
     */
    private lateinit var mPoiSearch: PoiSearch
    /**
     * The click callback reads this field back to turn a row position into its POI, so it must be
     * assigned before any row can be tapped.
     */
    private lateinit var poiInfoAdapter: PoiInfoAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Begin and End calls bracket the inflate so the instrumentation can measure view
        // creation.
        NBSFragmentSession.fragmentOnCreateViewBegin(
            javaClass.name,
            "com.talberio.assistantwrite.fragment.LocationSearchFragment", container
        )
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_location_search, container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd(
            javaClass.name,
            "com.talberio.assistantwrite.fragment.LocationSearchFragment"
        )
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<RecyclerView>(R.id.recyclerView).run {
            layoutManager = LinearLayoutManager(requireContext())
            // The theme color string from app config is parsed once and shared by the adapter and
            // the search bar background; parseColor throws IllegalArgumentException if the string
            // is not a recognized color.
            val color = Color.parseColor(AppConfigManager.getInstance().get().theme.color)
            poiInfoAdapter = PoiInfoAdapter(
                requireContext(), color, object : OnItemClickListener {
                    override fun onItem(position: Int) {
                        val poiInfo = poiInfoAdapter.getPoiInfo(position)
                        listener?.onPicked(poiInfo)
                    }

                }, false
            )
            adapter = poiInfoAdapter
            val searchLayout = requireView().findViewById<LinearLayout>(R.id.searchLayout)
            searchLayout.setBackgroundColor(color)

            val searchInputView = requireView().findViewById<EditText>(R.id.searchInputView)
            searchInputView.setOnEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                    // Only the Done and Search keys start a search; any other action ID falls
                    // through to return true, which marks the action as handled.
                    if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH) {
                        val keyword = searchInputView.getText().toString()
                        // Only a zero-length keyword is rejected; a keyword made of spaces is
                        // still searched.
                        if (TextUtils.isEmpty(keyword)) {
                            Toast.makeText(requireActivity(), "关键字不能为空！", Toast.LENGTH_SHORT).show()
                        } else {
                            search(keyword)
                            // Let the default editor action run after a search was started
                            return false
                        }
                    }
                    return true;
                }
            })

            mPoiSearch = PoiSearch.newInstance()
            // Results arrive in this callback and not from searchInCity itself, so the list
            // updates only here.
            mPoiSearch.setOnGetPoiSearchResultListener(object : OnGetPoiSearchResultListener {
                override fun onGetPoiResult(result: PoiResult?) {
                    // A null result or any error code, including a search that found nothing,
                    // shows the toast and leaves the list unchanged.
                    if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                        poiInfoAdapter.addPoiInfoList(result.allPoi)
                    } else {
                        Toast.makeText(requireActivity(), "未找到数据！", Toast.LENGTH_SHORT).show()
                    }
                }

                // Detail and indoor callbacks stay empty because this fragment only issues city
                // searches.
                override fun onGetPoiDetailResult(result: PoiDetailResult?) {

                }

                override fun onGetPoiDetailResult(result: PoiDetailSearchResult?) {
                }

                override fun onGetPoiIndoorResult(result: PoiIndoorResult?) {
                }
            })


        }
    }

    /**
     * cityLimit(false) lets matches come from outside the given city, and pageCapacity(50) asks
     * for at most 50 POIs; no page number is set on the option.
     */
    private fun search(keyword: String, city: String = "成都") {
        mPoiSearch.searchInCity(
            PoiCitySearchOption().city(city)
                .keyword(keyword).cityLimit(false).pageCapacity(50)
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the interface makes attach fail at once with a
        // RuntimeException.
        if (context is OnLocationPickedListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnLocationPickedListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate so the whole callback is measured.
        NBSTraceEngine.startTracingInFragment(javaClass.name)
        super.onCreate(savedInstanceState)
        NBSFragmentSession.fragmentOnCreateEnd(javaClass.name)
    }

    override fun onPause() {
        // The pause is reported before super.onPause runs.
        NBSFragmentSession.getInstance().fragmentSessionPause(javaClass.name, this)
        super.onPause()
    }

    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(
            javaClass.name,
            "com.talberio.assistantwrite.fragment.LocationSearchFragment"
        )
        super.onResume()
        NBSFragmentSession.fragmentSessionResumeEnd(
            javaClass.name,
            "com.talberio.assistantwrite.fragment.LocationSearchFragment"
        )
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(
            javaClass.name,
            "com.talberio.assistantwrite.fragment.LocationSearchFragment", this
        )
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(
            javaClass.name,
            "com.talberio.assistantwrite.fragment.LocationSearchFragment"
        )
    }

    /**
     * The visibility change goes to the session before the base class records it.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, javaClass.name)
        super.setUserVisibleHint(isVisibleToUser)
    }
}
