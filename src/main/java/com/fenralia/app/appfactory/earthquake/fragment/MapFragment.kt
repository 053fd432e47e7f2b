/*
 * Shows a map inside a fragment: onCreateView inflates the layout, turns on the map view's zoom
 * and scale controls, and sets the normal map type. Later lifecycle callbacks pass pause, resume
 * and destroy on to that map view, so the map follows the fragment's lifecycle. newInstance stores
 * two string arguments in a bundle, and onCreate reads them back. Most callbacks surround the
 * superclass call with paired trace begin/end or session calls.
 */
package com.fenralia.app.appfactory.earthquake.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.baidu.location.LocationClient
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptor
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.Marker
import com.fenralia.app.appfactory.R
import com.fenralia.app.model.fragment.BaseFragment
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit

import java.util.Timer

/**
 * These bundle keys are written by newInstance and read in onCreate, so both sides must use the
 * same constant.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * These are top-level properties, so there is one copy per process, shared by every MapFragment
 * instance and kept after a fragment is destroyed, except bmapView and baiduMap, which
 * onDestroyView clears.
 */
private var bmapView: MapView? = null
private var mLocClient: LocationClient? = null
private var secondLyout: View? = null
var baiduMap: BaiduMap? = null
private var epiIntensityayLout: View? = null
private var earthCountdown: View? = null
private var contdownTime: TextView? = null

/**
 * Created once, when this file's top-level properties are initialised, not once per fragment.
 */
private val bitmapA: BitmapDescriptor = BitmapDescriptorFactory
        .fromResource(R.drawable.icon_geo)

private var city_name: TextView? = null

private var info_from: TextView? = null
private var quake_time: TextView? = null
private var magnitude: TextView? = null
private var epicenter: TextView? = null
private var epiIntensity: TextView? = null

private var mMarker: Marker? = null
var id: Long = 0
private var lat: Double = 0.0
private var lnt: Double = 0.0
var contDownTime: Long = 0
/**
 * A java.util.Timer starts its worker thread when it is constructed, so this thread exists as soon
 * as these properties initialise, even if no task is ever scheduled.
 */
val wacthTimer = Timer()
private var adCode: Int = 0
var isFirstLoc = true

var isLiedu: Boolean = false

class MapFragment : BaseFragment() {
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null
    private var param1: String? = null
    private var param2: String? = null

    override fun getLayoutResID(): Int {
        TODO("Not yet implemented")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(this::class.java.name)
        super.onCreate(savedInstanceState)
        // arguments is null when the fragment is built without newInstance; both params then stay
        // null.
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }

        initView()
        id
        NBSFragmentSession.fragmentOnCreateEnd(this::class.java.name)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The begin call here and the end call before return bracket the inflation and map setup.
        NBSFragmentSession.fragmentOnCreateViewBegin(this::class.java.name, "com.fenralia.app.appfactory.earthquake.fragment.MapFragment", container)
        // Inflate the layout for this fragment
        val contentView= inflater.inflate(R.layout.fragment_map, container, false)
        bmapView = contentView.findViewById(R.id.bmapView)
        bmapView?.showZoomControls(true)
        bmapView?.showScaleControl(true)

        // If the view lookup returns null, baiduMap also becomes null, and the safe call skips
        // setting the map type.
        baiduMap = bmapView?.map
        baiduMap?.mapType = BaiduMap.MAP_TYPE_NORMAL
        NBSFragmentSession.fragmentOnCreateViewEnd(this::class.java.name, "com.fenralia.app.appfactory.earthquake.fragment.MapFragment")
        return contentView
    }

    override fun initView() {
        TODO("Not yet implemented")
    }

    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(this::class.java.name, this)
        // The map view is paused before super.onPause, the reverse of the order in onResume.
        bmapView?.onPause()
        super.onPause()

    }

    /**
     * The map view is destroyed first. Then both shared references are cleared, so code reading
     * baiduMap afterwards gets null instead of a destroyed map.
     */
    override fun onDestroyView() {
        bmapView?.onDestroy()
        bmapView = null
        baiduMap = null
        super.onDestroyView()
    }

    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this::class.java.name, "com.fenralia.app.appfactory.earthquake.fragment.MapFragment")
        super.onResume()
        // The map resumes only after super.onResume, mirroring the order in onPause.
        bmapView?.onResume()

        NBSFragmentSession.fragmentSessionResumeEnd(this::class.java.name, "com.fenralia.app.appfactory.earthquake.fragment.MapFragment")
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this::class.java.name, "com.fenralia.app.appfactory.earthquake.fragment.MapFragment", this)
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(this::class.java.name, "com.fenralia.app.appfactory.earthquake.fragment.MapFragment")
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, this::class.java.name)
        super.setUserVisibleHint(isVisibleToUser)
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment MapFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            MapFragment().apply {
                // The system keeps the arguments bundle when it recreates the fragment, so
                // onCreate can always get param1 and param2 back from it.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
