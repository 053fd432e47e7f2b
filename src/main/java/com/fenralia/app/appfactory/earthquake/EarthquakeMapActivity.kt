/*
 * Shows one earthquake on a Baidu map. onCreate reads the quake id, area code and user coordinates
 * from the intent, starts a LocationClient, and fetches the quake record through SpiderCmsApi when
 * the id is positive. getQuakeDetial parses the record's areaLocal list; when an entry's code
 * equals adCode it fills in distance and intensity and may start a per-second countdown on
 * wacthTimer, and otherwise it measures the distance from lat/lnt to the epicenter. The location
 * listener can replace adCode with the device's code and repeat the fetch. chooseMyLocation and
 * setLoaction share isFirstLoc, so only the first of their calls centers the map and adds the
 * marker, and onDestroy releases the map, location client, marker icon and timer.
 */
package com.fenralia.app.appfactory.earthquake

import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.baidu.geofence.GeoFenceClient
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.MyLocationConfiguration
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.map.OverlayOptions
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.utils.DistanceUtil
import com.fenralia.app.appfactory.R
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.nav2.utils.DateUtils
import com.fenralia.app.newsmodule.fragment.baoliao.api.SpiderCmsApi
import com.fenralia.app.newsmodule.fragment.baoliao.model.add.EarthQuakeDetialBean
import com.fenralia.app.quanzi.ChooseLocationFragment
import com.fenralia.app.quanzi.model.LocationInfo
import com.fenralia.app.util.AppfactoryPermissionUtils
import com.fenralia.app.util.MyGPSUtil
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.lanmelor.utils.NumberUtils
import java.util.Timer
import java.util.TimerTask
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Fields hold state shared by the network callback, the location callback and the countdown task
 * on the timer thread; initView looks the views up once, and onCreate calls it before any fetch
 * can start.
 */
class EarthquakeMapActivity : BaseBackActivity() {
    private lateinit var mLocClient: LocationClient
    private var mMarker: Marker? = null
    var _nbs_trace: NBSTraceUnit? = null
    private var bmapView: MapView? = null
    var baiduMap: BaiduMap? = null
    internal var secondLyout: View? = null
    /**
     * Area code matched against areaLocal entries: parsed from the "adCode" extra in onCreate, 0
     * when absent, and overwritten by each located address that carries a non-empty adcode.
     */
    private var adCode = 0
    /**
     * User coordinates from the "lat" and "lnt" extras, default 0.0; they are the origin for the
     * distance shown when no area entry matches, and values of 0 or less on both make the location
     * listener fetch the quake again.
     */
    private var lat = 0.0
    private var lnt = 0.0
    private var quake_time: TextView? = null
    private var magnitude: TextView? = null
    private var epiIntensity: TextView? = null
    private var epiIntensityayLout: View? = null
    private var epicenter: TextView? = null
    private var info_from: TextView? = null
    private var earthCountdown: View? = null
    private var arthIcon: ImageView? = null
    private var city_name: TextView? = null
    /**
     * Quake id from the "quakeId" extra; it is -1 when absent, and only values above 0 trigger a
     * fetch.
     */
    var id: Long = 0
    /**
     * Seconds left in the countdown; the main thread writes it when a response arrives and the
     * scheduled task decrements it on the timer's thread.
     */
    var contDownTime: Long = 0
    internal var contdownTime: TextView? = null
    /**
     * Set to true when the matched entry's intensity is above 3; while true, setLoaction and
     * chooseMyLocation skip adding the marker.
     */
    var isLiedu = false
    /**
     * Marker icon loaded once when the activity is constructed and recycled in onDestroy, so
     * addMarker must not run after that.
     */
    private val bitmapA = BitmapDescriptorFactory.fromResource(R.drawable.icon_geo)
    /**
     * One Timer serves the whole activity: each response cancels the previous countdownTask before
     * scheduling a new one, and onDestroy cancels the timer itself, after which it accepts no more
     * tasks.
     */
    val wacthTimer = Timer()
    private var countdownTask: TimerTask? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)

        bmapView = findViewById<MapView>(R.id.bmapView)
        bmapView?.showZoomControls(true)
        bmapView?.showScaleControl(true)

        baiduMap = bmapView?.map

// 设置地图类型  MAP_TYPE_NORMAL 普通图   MAP_TYPE_SATELLITE 卫星图
        baiduMap?.mapType = BaiduMap.MAP_TYPE_NORMAL
        title = "地图"
        initView()
        initLocationOption()
        // The extras are read after initLocationOption has started the location client, so a
        // location callback may arrive before or after the fetch below; both paths end in
        // getQuakeDetial.
        id = intent.getLongExtra("quakeId", -1)
        val stringExtra = intent.getStringExtra("adCode")
        lat = intent.getDoubleExtra("lat", 0.0)
        lnt = intent.getDoubleExtra("lnt", 0.0);
        if (!TextUtils.isEmpty(stringExtra)) {

            // A non-numeric "adCode" extra throws NumberFormatException here.
            adCode = stringExtra!!.toInt()
        }
        if (id > 0) {
            getQuakeDetial(id)
        }
        NBSAppInstrumentation.activityCreateEndIns()
    }


    /** 用于在屏幕上显示一个位置和方向的图标 */
    fun addMarker(latLng: LatLng) {
        // 如果没有定位成功过，直接返回!
        if (latLng.latitude != 0.0 && latLng.longitude != 0.0) {
            //当前位置
//构建MarkerOption，用于在地图上添加Marker
            val option: OverlayOptions = MarkerOptions()
                    .position(latLng)
                    .yOffset(30)
                    .icon(bitmapA)
                    .draggable(true)
            //在地图上添加Marker，并显示
            mMarker = baiduMap?.addOverlay(option) as Marker?
        }
    }

    /**
     * Looks up every view that the response handler and countdown write to; it must run before
     * getQuakeDetial, as onCreate ensures.
     */
    private fun initView() {
        city_name = findViewById<TextView>(R.id.city_name)
        quake_time = findViewById<TextView>(R.id.quake_time)

        magnitude = findViewById<TextView>(R.id.magnitude)
        epiIntensity = findViewById<TextView>(R.id.epiIntensity)
        epicenter = findViewById<TextView>(R.id.epicenter)
        info_from = findViewById<TextView>(R.id.info_from)
        earthCountdown = findViewById<View>(R.id.earthCountdown)
        epiIntensityayLout = findViewById<View>(R.id.epiIntensity_layout)
        contdownTime = findViewById<TextView>(R.id.contdownTime)
        secondLyout = findViewById<View>(R.id.second_layout)
        arthIcon = findViewById<ImageView>(R.id.arth_icon)
        val arrayListOf = ArrayList<Int>()


    }

    /**
     * Requests the quake record asynchronously. The callback fills the detail panel, positions the
     * map and may start the countdown, and it can run more than once per activity because the
     * location listener calls this method again.
     */
    private fun getQuakeDetial(id: Long) {
        SpiderCmsApi.getSpiderCmsApi(this).getEarthQuakeDetial(id).enqueue(object : Callback<EarthQuakeDetialBean> {
            override fun onResponse(call: Call<EarthQuakeDetialBean?>, response: Response<EarthQuakeDetialBean?>) {
                // Keeps a response that lands while the activity is finishing from touching its
                // views or scheduling on the timer.
                if (isFinishing) {
                    return
                }
                closeStateView()
                val body = response.body()
                // A null body or a state other than 200 leaves the screen unchanged, apart from
                // the state view being closed.
                body?.let { quakeBean ->
                    if (quakeBean?.state == 200) {
                        quakeBean.data?.let { data ->
                            if (!TextUtils.isEmpty(data.areaLocal) && data.areaLocal.length > 4) {
                                // Removes two characters at each end and splits on "],[", so a
                                // value such as
                                // [["110105","5","12","30.2"],["110106","4","15","40.0"]] yields
                                // entries like "110105","5","12","30.2"; values of length 4 or
                                // less are skipped.
                                val itemData = data.areaLocal.substring(2, data.areaLocal.length - 2)
                                val split = itemData.split("],[")
                                for (it in split.indices) {
                                    val split = split.get(it).split(",")
                                    if (split != null) {
                                        // The first field, with quotes removed, is the area code;
                                        // it must be integer text or toInt throws.
                                        val adcode = split.get(0).replace("\"", "").toInt()
                                        if (this@EarthquakeMapActivity.adCode == adcode) {
                                            // The fields after the code are intensity, countdown
                                            // seconds and distance in kilometres; a matching entry
                                            // with fewer than four fields is passed over and the
                                            // loop goes on.
                                            if (split.size > 3) {
                                                val intensity = split.get(1)
                                                val contDown = split.get(2)
                                                val lent = split.get(3)
                                                epicenter?.text = lent.replace("\"", "") + "公里"
                                                epiIntensity?.text = intensity.replace("\"", "")
                                                //倒计时处理
                                                data.shockTime?.let { shokeTIme ->
                                                    //当前时间
                                                    val contDownMinus = System.currentTimeMillis() / 1000
                                                    //地震时间
                                                    val shakeTime = DateUtils.timeStringToMillis(shokeTIme) / 1000
                                                    // Countdown seconds from the entry; 0 when the field
                                                    // is empty once quotes are removed.
                                                    var contDownS: Int = 0
                                                    contDown?.let {
                                                        contDownS = if (!TextUtils.isEmpty(contDown.replace("\"", ""))) {
                                                            contDown.replace("\"", "").toLong().toInt()
                                                        } else {
                                                            0
                                                        }
                                                    }
                                                    // Remaining seconds are quake time plus the entry's
                                                    // countdown minus now. For example, a quake 5 s ago
                                                    // with an entry value of 12 gives 7, while one 20 s
                                                    // ago gives -8 and starts no countdown.
                                                    contDownTime = shakeTime - contDownMinus + contDownS;
                                                    // Intensity must be integer text. Above 3, the
                                                    // countdown panel is shown even when no time is
                                                    // left, and isLiedu is set so no marker is added
                                                    // later.
                                                    if (intensity.replace("\"", "").toInt() > 3) {
                                                        earthCountdown?.visibility = View.VISIBLE
                                                        isLiedu = true

                                                    }
                                                    if (contDownTime > 0) {
                                                        earthCountdown?.visibility = View.VISIBLE
                                                        secondLyout?.visibility = View.VISIBLE
                                                        // Cancelling the previous task keeps two tasks from
                                                        // decrementing contDownTime at once when a second
                                                        // response arrives.
                                                        countdownTask?.cancel()
                                                        val task = object : TimerTask() {
                                                            override fun run() {
                                                                // Runs on the timer thread. The first tick comes 500
                                                                // ms after scheduling and then every 1000 ms, so a
                                                                // value of 7 shows 6 first and reaches 0 about 6.5 s
                                                                // later.
                                                                contDownTime--
                                                                runOnUiThread {
                                                                    // The label update is posted to the main thread
                                                                    // because views may only be touched there.
                                                                    if (contdownTime != null) {
                                                                        contdownTime?.setText(contDownTime.toString())
                                                                    }
                                                                }
                                                                // Only this task is cancelled, so wacthTimer stays
                                                                // usable for a countdown started by a later response.
                                                                if (contDownTime <= 0) {
                                                                    cancel()
                                                                    runOnUiThread {
                                                                        // Only the seconds row is hidden; earthCountdown
                                                                        // stays visible.
                                                                        secondLyout?.visibility = View.GONE
                                                                    }
                                                                }
                                                            }

                                                        }
                                                        countdownTask = task
                                                        wacthTimer.schedule(task, 500, 1000)
                                                    }

                                                }
                                                // Records that an entry matched, which suppresses
                                                // the fallback distance below. The field is never
                                                // set back to true, so a later response in the same
                                                // activity also skips the fallback.
                                                quakeScope = false
                                                // Stops at the first entry whose code matches and
                                                // that has enough fields.
                                                break
                                            }
                                        }
                                    } else {
                                        epiIntensityayLout?.visibility = View.GONE
                                        var userLoc = LatLng(lat, lnt);
                                        if (!TextUtils.isEmpty(data.epiLat) && !TextUtils.isEmpty(data.epiLon)) {
                                            val targetloc = LatLng(data.epiLat.toDouble(), data.epiLon.toDouble());
                                            onMarkerDrag(userLoc, targetloc);
                                        }

                                    }

                                }
                            }
                            if (!TextUtils.isEmpty(data.epiLat) && !TextUtils.isEmpty(data.epiLon)) {
                                // The epicenter coordinates go through MyGPSUtil.wgs84_bd09, and
                                // its first and second elements are passed as latitude and
                                // longitude to chooseMyLocation, which centers the map there only
                                // if no earlier call has done so.
                                val toBd09 = MyGPSUtil.wgs84_bd09(data.epiLat.toDouble(), data.epiLon.toDouble())
                                chooseMyLocation(toBd09[0], toBd09[1]);
                            }

                            // When no area entry matched, the intensity row is hidden and the
                            // distance is measured from the intent coordinates to the raw
                            // epicenter latitude and longitude.
                            if (quakeScope) {
                                epiIntensityayLout?.visibility = View.GONE
                                val userLoc = LatLng(lat, lnt);
                                if (!TextUtils.isEmpty(data.epiLat) && !TextUtils.isEmpty(data.epiLon)) {
                                    val targetloc = LatLng(data.epiLat.toDouble(), data.epiLon.toDouble());
                                    onMarkerDrag(userLoc, targetloc);
                                }

                            }
                            // The header fields are filled for every successful response, whether
                            // or not an entry matched.
                            city_name?.text = data.epiName
                            quake_time?.text = data.shockTime
                            magnitude?.text = data.magnitude
                            if (!TextUtils.isEmpty(data.magnitude)) {
                                val magnit = data.magnitude.toDouble();
                                // The icon follows the magnitude band: 1–2 blue, 3–4 yellow, 5–6
                                // orange, above 7 red. Values between bands, such as 2.5, 4.5 or
                                // exactly 7.0, and values below 1 keep the layout's icon.
                                if (magnit in 1.0..2.0) {
                                    arthIcon?.setImageResource(R.drawable.blue_earth);
                                } else if (magnit in 3.0..4.0) {
                                    arthIcon?.setImageResource(R.drawable.yellow_earth);
                                } else if (magnit in 5.0..6.0) {
                                    arthIcon?.setImageResource(R.drawable.orange_earth);
                                } else if (magnit > 7.0) {
                                    arthIcon?.setImageResource(R.drawable.red_earth);
                                }
                            }
                            // The epicenter name replaces the title "地图" set in onCreate.
                            title = data.epiName
                        }
                    }
                }

            }

            // On failure no view is changed, so the panel keeps its initial content.
            override fun onFailure(call: Call<EarthQuakeDetialBean?>, t: Throwable) {
                t.localizedMessage
            }
        })
    }

    /**
     * Set by the ChooseLocationFragment callback in showChooseLocationDialog.
     */
    private var mCurrentLocationInfoInfo: LocationInfo? = null
    /**
     * Shared by setLoaction and chooseMyLocation: whichever runs first centers the map, adds the
     * marker and sets the location style, and later calls only update the location data and move
     * the marker.
     */
    var isFirstLoc = true;
    fun isLocationEnabled(): Boolean {

        return Utility.isOPenGPS(this)
    }

    /**
     * Configures and starts the LocationClient with bd09ll coordinates and with address, location
     * description and POI list requested; results arrive in MyLocationListener. Any exception
     * during setup is swallowed.
     */
    private fun initLocationOption() {
        try {
//声明LocationClient类
            mLocClient = LocationClient(this)
            mLocClient?.registerLocationListener(MyLocationListener())
//注册监听函数
            val option = LocationClientOption()
            option.isOpenGps = true // 打开gps

            option.setCoorType("bd09ll") // 设置坐标类型

            option.setScanSpan(0)
            option.setIsNeedAddress(true)
            option.setNeedNewVersionRgc(true)
            option.setIsNeedLocationDescribe(true)
            option.setNeedDeviceDirect(false)
            option.setLocationNotify(true)
            option.setIgnoreKillProcess(true)
            option.setIsNeedLocationDescribe(true)
            option.setIsNeedLocationPoiList(true)
            option.SetIgnoreCacheException(false)
            option.setOpenGps(true)
            option.isNeedAltitude = false

            option.setOpenAutoNotifyMode()


//需将配置好的LocationClientOption对象，通过setLocOption方法传递给LocationClient对象使用
            mLocClient.setLocOption(option)
            mLocClient.start()

        } catch (e: Exception) {
        }
    }

    /**
     * Plain holder for the longitude/latitude pair returned by the two conversion functions.
     */
    class Gps(var lon: Double, var lat: Double) {
        fun print() {
            println("$lon,$lat")
        }
    }

    //TODO  高德的经纬度与GPS的经纬度有偏移，现在转换一下
    var pi = Math.PI * 3000.0 / 180.0;

    //TODO  高德转百度
    fun gcj02_To_Bd09(gg_lon: Double, gg_lat: Double): Gps {
        // Works in polar form: the radius and angle of the input pair get small sine and cosine
        // terms scaled by pi, then 0.0065 is added to longitude and 0.006 to latitude.
        var z = Math.sqrt(gg_lon * gg_lon + gg_lat * gg_lat) + 0.00002 * Math.sin(gg_lat * pi);
        var theta = Math.atan2(gg_lat, gg_lon) + 0.000003 * Math.cos(gg_lon * pi);
        var bd_lon = z * Math.cos(theta) + 0.0065;
        var bd_lat = z * Math.sin(theta) + 0.006;
        return Gps(bd_lon, bd_lat)
    }

    //TODO  百度转高德
    fun bd09_To_Gcj02(bd_lon: Double, bd_lat: Double): Gps {

        // Reverses gcj02_To_Bd09 by subtracting the same offsets first and then applying the sine
        // and cosine terms with opposite signs. Because those terms use the shifted values, the
        // round trip is approximate rather than exact.
        var x: Double = bd_lon - 0.0065;
        var y: Double = bd_lat - 0.006;
        var z: Double = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * pi);
        var theta: Double = Math.atan2(y, x) - 0.000003 * Math.cos(x * pi);
        var gg_lon: Double = z * Math.cos(theta);
        var gg_lat: Double = z * Math.sin(theta);
        return Gps(gg_lon, gg_lat)
    }

    /**
     * Feeds a full fix, with accuracy radius and direction, into the map's location layer; unlike
     * chooseMyLocation it takes a BDLocation.
     */
    fun setLoaction(location: BDLocation) {
// 构造定位数据
        val mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL
        val locData = MyLocationData.Builder()
                .accuracy(location.getRadius()) // 此处设置开发者获取到的方向信息，顺时针0-360
                .direction(location.getDirection()).latitude(location.getLatitude())
                .longitude(location.getLongitude()).build()
        baiduMap?.setMyLocationData(locData)
        if (isFirstLoc) {
            isFirstLoc = false
            val ll = LatLng(location.getLatitude(),
                    location.getLongitude())
            val builder = MapStatus.Builder()
            builder.target(ll).zoom(13.0f)
            baiduMap?.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))

            if (isLiedu != true) {
                addMarker(ll);
            }

            val bitmap = BitmapDescriptorFactory
                    .fromResource(R.drawable.red_dot_loc)
            // Replaces the default location icon with red_dot_loc, passing true for direction and
            // the two colour integers; the descriptor is recycled right after it is handed over.
            baiduMap?.setMyLocationConfiguration(MyLocationConfiguration(
                    mCurrentMode, true, bitmap, -0x55000078, -0x55ff0100))
            bitmap?.recycle()
        }
        // Runs on every call, so once the marker exists it tracks the latest position; until
        // addMarker has succeeded, mMarker is null and this does nothing.
        mMarker?.setPosition(LatLng(location.getLatitude(), location.getLongitude()))
    }


    /**
     * On API 23 and above, asks for the location permissions with request code 12359 when fine
     * location is missing, and opens the picker only if it is already granted; older versions open
     * the picker directly.
     */
    private fun checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, AppfactoryPermissionUtils.getLocationPermissions(), 12359)
            } else {
                showChooseLocationDialog()
            }
        } else {
            showChooseLocationDialog()
        }
    }

    /**
     * Shows ChooseLocationFragment with empty arguments and a top offset of 100, and stores the
     * chosen LocationInfo in mCurrentLocationInfoInfo; errors while showing it are printed, not
     * rethrown.
     */
    private fun showChooseLocationDialog() {

        try {
            val args = Bundle()
            val chooseLocationFragment = ChooseLocationFragment().setOnSelectItemClickListener(object : ChooseLocationFragment.OnSelectItemClickListener {
                override fun onSelectItemClick(info: LocationInfo) {
                    mCurrentLocationInfoInfo = info
                }
            })
            chooseLocationFragment.setTopOffset(100)
            chooseLocationFragment.setArguments(args)
            chooseLocationFragment.show(supportFragmentManager, "FaBuDongTaiActivityChooseLocation")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Uses the same first-call logic as setLoaction but takes bare coordinates without accuracy or
     * direction. It is called with the epicenter, so if it runs first, the map centers on the
     * epicenter and the marker starts there.
     */
    private fun chooseMyLocation(la: Double, lo: Double) {
        // 构造定位数据
        val mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL
        val locData = MyLocationData.Builder()
                .latitude(la)
                .longitude(lo)
                .build()
        baiduMap?.setMyLocationData(locData)
        if (isFirstLoc) {
            isFirstLoc = false
            val ll = LatLng(la,
                    lo)
            val builder = MapStatus.Builder()
            builder.target(ll).zoom(13.0f)
            baiduMap?.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))

            if (isLiedu != true) {
                addMarker(ll);
            }

            val bitmap = BitmapDescriptorFactory
                    .fromResource(R.drawable.red_dot_loc)
            baiduMap?.setMyLocationConfiguration(MyLocationConfiguration(
                    mCurrentMode, true, bitmap, -0x55000078, -0x55ff0100))
            bitmap?.recycle()
        }
        mMarker?.setPosition(LatLng(la, lo))

    }

    /**
     * Builds a GeoFenceClient with activate action 7, trigger counts 3, 3, 2 and a stay time of
     * 600; the client is a local variable and is not kept after the call.
     */
    fun initGeo() {
        //创建地理围栏客户端对象
        val geoFenceClient = GeoFenceClient(applicationContext)
//设置希望接收的地理围栏事件
        geoFenceClient.setActivateAction(7)
//设置地理围栏的触发次数
        geoFenceClient.setTriggerCount(3, 3, 2)
//设置在地理围栏内的停留超时时长，表示进入地理围栏后，多长时间后会触发停留的回调
        //600秒
        geoFenceClient.setStayTime(600)
    }

    //定位SDK的回调接口
    inner class MyLocationListener : BDAbstractLocationListener() {
        //定位请求回调函数
        override fun onReceiveLocation(location: BDLocation) {
            //这里的BDLocation为定位结果的封装类
            val countryCode = location.getCountryCode()

            val cityCode = location.getCityCode()
            val latitude = location.getLatitude() //	获取纬度信息`
            val longitude = location.getLongitude() //	获取经度信息
            val r = location.getRadius() //	获取定位精准度

            //	获取经纬度坐标类型
            val t = location.getCoorType()
            //获取定位类型
            //	161：	  	表示网络定位结果
            //	61：	  	表示GPS定位结果
            //	66：	  	表示离线定位结果
            //	167：	  	表示服务端定位失败。
            //	62：		表示无法获取有效定位依据，定位失败
            //	63：		表示网络异常，没有成功向服务器发起请求
            //	64：		表示无法获取有效定位依据，定位失败
            val locType = location.getLocType()
            val addressStr = location.getAddrStr() //获取详细地址信息

            val country = location.getCountry() //	获取国家
            val province = location.getProvince() //获取省份
            val city = location.getCity() //获取城市
            val district = location.getDistrict() //获取区县
            val street = location.getStreet() //	获取街道信息
            val adcode = location.getAdCode() //获取adcode
            val town = location.getTown() //获取乡镇信息
            // Writes the full location and its address to the log at error level.
            Log.e("latitude:", location.toString()+"latitude:" + location.getAddrStr());
            Log.e("latitude2:", "" + location.getCountryCode())

            // Replaces adCode with the device's adcode whenever one is reported, so matching in
            // getQuakeDetial uses the current area rather than the extra.
            if (!TextUtils.isEmpty(location.getAdCode())) {
                adCode = location.getAdCode().toInt();
            }
            // Fetches again only for a valid id when the intent gave no positive coordinates. With
            // automatic notify mode, each new location can repeat the request, and each response
            // replaces the countdown task.
            if (id > 0 && lat <= 0 && lnt <= 0) {
                getQuakeDetial(id)
            }
        }
    }

    /**
     * Forwards resume and pause to the MapView so it follows the activity lifecycle.
     */
    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.getName());
        super.onResume()
        bmapView?.onResume()
        NBSAppInstrumentation.activityResumeEndIns();
    }

    override fun onPause() {
        super.onPause()
        bmapView?.onPause()
    }

    /**
     * Tears down in this order: map view, marker icon, location client, location layer, then the
     * timer, whose cancel also discards any running countdown task.
     */
    override fun onDestroy() {
        super.onDestroy()
        bmapView?.onDestroy()
        bitmapA.recycle()
        mLocClient.stop()
        baiduMap?.setMyLocationEnabled(false)
        wacthTimer.cancel()
    }

    /**
     * Layout the base activity inflates; it must contain every id looked up in onCreate and
     * initView.
     */
    override fun getLayoutResID(): Int {

        return R.layout.activity_earthquake_map
    }

    /**
     * Paints the base title bar white as a side effect and returns "#333333" to the base class.
     */
    override fun getContent_show_top_color(): String {
        mTitileBar.setBackgroundColor(resources.getColor(com.fenralia.app.newsmodule.R.color.white))
        return "#333333"
    }

    /**
     * Stays true until an areaLocal entry matches adCode; getQuakeDetial reads it to decide
     * whether to show the computed distance.
     */
    var quakeScope: Boolean = true;
    /**
     * Shows the straight-line distance between two points. DistanceUtil returns metres, which are
     * divided by 1000, so 12345 m becomes 12.345 before NumberUtils formats it and "公里" is
     * appended, in the same epicenter label that a matched entry writes.
     */
    fun onMarkerDrag(llA: LatLng, llB: LatLng) {

        val distance = DistanceUtil.getDistance(llA, llB);
        val distanceKm: Double = distance / 1000;
        epicenter?.text = NumberUtils.formatNumber(distanceKm, 1, true) + "公里"

    }

    /**
     * Status bar white, matching the title bar colour set in getContent_show_top_color.
     */
    override fun getStatusBarColor(): Int {

        return Color.WHITE;
    }

    /**
     * Only delegates, so key handling stays with the base class.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Instrumentation calls bracket super.onRestart, as they do in onCreate and onResume.
     */
    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.getName());
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns();
    }


    /**
     * Reports start and stop to the NBS application state monitor before the super calls.
     */
    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.getName());
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns();
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.getName());
        super.onStop()
    }
}
