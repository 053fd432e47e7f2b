/*
 * Lets the user pick a place on a Baidu map. The map is first centred on a coordinate passed in
 * the arguments, or on the device's located position. Whenever the map settles on a new centre, a
 * reverse geocode of that centre fills a list of nearby places. The map-status listener calls
 * search, which shows a loading state and starts the GeoCoder; the GeoCoder's listener then shows
 * either the list or the error view. Tapping a list item sends that place to the host context, and
 * the lifecycle callbacks pass resume, pause and destroy on to the MapView.
 */
package com.talberio.assistantwrite.fragment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.baidu.location.BDLocation
import com.baidu.location.BDLocationListener
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.talberio.assistantwrite.R
import com.talberio.assistantwrite.adapter.PoiInfoAdapter
import com.talberio.assistantwrite.interfaces.OnItemClickListener
import com.talberio.common.widget.ErrorView
import com.talberio.config.AppConfigManager

class MapFragment : Fragment() {

    /**
     * Created in onViewCreated; both the item-click handler and the reverse-geocode results use
     * it.
     */
    private lateinit var poiInfoAdadpter: PoiInfoAdapter
    /**
     * Set in onAttach and cleared in onDetach, so a tap while detached reaches no host.
     */
    private var listener: OnLocationPickedListener? = null
    /**
     * Created in onViewCreated and used by search, which sends its results to the listener
     * registered there.
     */
    private lateinit var mGeoCoder: GeoCoder

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val recyclerView: RecyclerView = requireView().findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // Color.parseColor throws if the configured theme colour is not a valid colour string; the
        // same colour tints the list items and the search bar background.
        val style = Color.parseColor(AppConfigManager.getInstance().get().theme.color)
        poiInfoAdadpter = PoiInfoAdapter(requireContext(), style, object : OnItemClickListener {
            override fun onItem(position: Int) {
                // Looks up the place at the tapped row and passes it to the host, if one is
                // attached.
                val poiInfo = poiInfoAdadpter.getPoiInfo(position)
                listener?.let {
                    it.onPicked(poiInfo)
                }
            }

        })
        recyclerView.adapter = poiInfoAdadpter

        val searchLayout: LinearLayout = requireView().findViewById(R.id.searchLayout)
        searchLayout.setBackgroundColor(style)

        val mapView: MapView = requireView().findViewById(R.id.mMapView)
        mapView.showZoomControls(false)

        // With a "latlng" argument the map animates straight there and no location fix is
        // requested; without it the device is located instead.
        val latLng: LatLng? = arguments?.getParcelable("latlng")
        if (latLng == null) {
            startLocation()
        } else {
            // Zoom 20 matches the zoom used when a location fix arrives, so both starting paths
            // give the same view.
            val builder = MapStatus.Builder()
                .target(latLng)
                .zoom(20.0f)
            val update = MapStatusUpdateFactory.newMapStatus(builder.build())
            val mapView: MapView = requireView().findViewById(R.id.mMapView)
            mapView.map.animateMapStatus(update)
        }
        val getLocationButton: ImageView = requireView().findViewById(R.id.getLocationButton)
        getLocationButton.setOnClickListener { startLocation() }

        val errorView: ErrorView = requireView().findViewById(R.id.errorView)
        // Retry is turned off, so the error state is only cleared by the next search.
        errorView.isRetryEnabled = false

        val masMapView: MapView = requireView().findViewById(R.id.mMapView)
        masMapView.map.setOnMapStatusChangeListener(object : BaiduMap.OnMapStatusChangeListener {
            override fun onMapStatusChangeStart(mapStatus: MapStatus, reason: Int) {
                val markerAddressView: TextView = requireView().findViewById(R.id.markerAddressView)
                // The address label is hidden as soon as the map starts moving, and only a
                // successful geocode with at least one place shows it again.
                markerAddressView.visibility = View.GONE
                // Only gesture-caused changes record the start centre; animations from the
                // argument or a location fix leave lastLatLng as it was.
                if (reason == BaiduMap.OnMapStatusChangeListener.REASON_GESTURE) {
                    lastLatLng = mapStatus.target
                }
            }

            override fun onMapStatusChange(mapStatus: MapStatus?) {
            }

            // This single-argument overload does nothing; the start centre is recorded only in the
            // overload that receives a reason.
            override fun onMapStatusChangeStart(mapStatus: MapStatus) {
            }

            // Center at the start of the last user gesture; a search runs only when it moved
            private var lastLatLng: LatLng? = null

            override fun onMapStatusChangeFinish(mapStatus: MapStatus) {
                // Example: the user drags from centre A to centre B, so start stores A, finish
                // sees B != A and calls search(B). lastLatLng is null until the first gesture, so
                // a finish caused by the initial animation also starts a search.
                if (lastLatLng != mapStatus.target) {
                    search(mapStatus.target)
                }
            }

        })

        mGeoCoder = GeoCoder.newInstance()
        mGeoCoder.setOnGetGeoCodeResultListener(object : OnGetGeoCoderResultListener {

            override fun onGetReverseGeoCodeResult(reverseGeoCodeResult: ReverseGeoCodeResult?) {
                if (view == null) return
                // A null result or any error code shows the error state; both branches hide the
                // progress bar.
                if (reverseGeoCodeResult == null
                    || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR
                ) {
                    val searchProgressView: ProgressBar =
                        requireView().findViewById(R.id.searchProgressView)
                    searchProgressView.visibility = View.GONE
                    val recyclerView: RecyclerView = requireView().findViewById(R.id.recyclerView)
                    recyclerView.visibility = View.GONE
                    val errorView: ErrorView = requireView().findViewById(R.id.errorView)
                    errorView.visibility = View.VISIBLE
                    requireView().findViewById<ErrorView>(R.id.errorView).message = "没有找到检索结果！"
                    requireView().findViewById<ErrorView>(R.id.errorView).errorImage = 0
                } else {
                    val poiList = reverseGeoCodeResult.poiList
                    // The adapter gets the list even when it is null or empty, but the marker
                    // label changes only when there is at least one place.
                    poiInfoAdadpter.addPoiInfoList(poiList)
                    val searchProgressView: ProgressBar =
                        requireView().findViewById(R.id.searchProgressView)
                    searchProgressView.visibility = View.GONE
                    val recyclerView: RecyclerView = requireView().findViewById(R.id.recyclerView)
                    recyclerView.visibility = View.VISIBLE
                    val errorView: ErrorView = requireView().findViewById(R.id.errorView)
                    errorView.visibility = View.GONE
                    if (!poiList.isNullOrEmpty()) {
                        val markerAddressView: TextView =
                            requireView().findViewById(R.id.markerAddressView)
                        markerAddressView.visibility = View.VISIBLE
                        // The first returned place names the spot under the map centre.
                        markerAddressView.text = poiList[0].name
                    }
                }
            }

            override fun onGetGeoCodeResult(geoCodeResult: GeoCodeResult?) {
            }
        })

        val searchView: TextView = requireView().findViewById(R.id.searchView)
        searchView.setOnClickListener {
            Navigation.findNavController(it).navigate(R.id.action_map_to_search)
        }

    }

    /**
     * Puts the result area into its loading state (container shown, progress on, list and error
     * off) and starts an asynchronous reverse geocode. The result arrives in the listener set in
     * onViewCreated, which ends the loading state.
     */
    private fun search(target: LatLng) {
        val searchResultLayout: FrameLayout = requireView().findViewById(R.id.searchResultLayout)
        searchResultLayout.visibility = View.VISIBLE

        val searchProgressView: ProgressBar = requireView().findViewById(R.id.searchProgressView)
        searchProgressView.visibility = View.VISIBLE

        val recyclerView: RecyclerView = requireView().findViewById(R.id.recyclerView)
        recyclerView.visibility = View.GONE

        val errorView: ErrorView = requireView().findViewById(R.id.errorView)
        errorView.visibility = View.GONE

        mGeoCoder.reverseGeoCode(ReverseGeoCodeOption().location(target))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_map_b, container, false)
    }

    override fun onResume() {
        super.onResume()
        // The MapView has to get the fragment's resume and pause to manage its own rendering.
        requireView().findViewById<MapView>(R.id.mMapView).onResume()
    }

    override fun onPause() {
        super.onPause()
        requireView().findViewById<MapView>(R.id.mMapView).onPause()
    }

    override fun onDestroy() {
        // A null-checked lookup is used because requireView throws when the fragment has no view
        // at this point.
        view?.findViewById<MapView?>(R.id.mMapView)?.onDestroy()
        super.onDestroy()
    }

    /**
     * Each call builds a new client with its own listener. It asks for a high-accuracy fix with
     * GPS on, coordinates of type "bd09ll", a scan span of 0 and address data. Fixes are delivered
     * to MyLocationListener.
     */
    private fun startLocation() {
        val locationClient = LocationClient(requireContext())
        val myListener = MyLocationListener()
        locationClient.registerLocationListener(myListener)
        val option = LocationClientOption()
        option.locationMode = LocationClientOption.LocationMode.Hight_Accuracy
        option.setCoorType("bd09ll")
        option.setScanSpan(0)
        option.setIsNeedAddress(true)
        option.isOpenGps = true
        option.isIgnoreKillProcess = false
        locationClient.locOption = option
        locationClient.start()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement OnLocationPickedListener makes attaching fail with a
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

    inner class MyLocationListener : BDLocationListener {
        override fun onReceiveLocation(location: BDLocation) {
            // Only GPS and network fix types move the map; any other locType is ignored and the
            // map stays where it was.
            when (location.locType) {
                BDLocation.TypeGpsLocation, BDLocation.TypeNetWorkLocation -> {
                    val target = LatLng(location.latitude, location.longitude)
                    val builder = MapStatus.Builder()
                        .target(target)
                        .zoom(20.0f)
                    val update = MapStatusUpdateFactory.newMapStatus(builder.build())
                    // Returns without moving the map if the fragment no longer has a view when the
                    // fix arrives.
                    val mapView: MapView = view?.findViewById<MapView>(R.id.mMapView) ?: return
                    mapView.map.animateMapStatus(update)
                }
                else -> {
                }
            }
        }
    }
}
