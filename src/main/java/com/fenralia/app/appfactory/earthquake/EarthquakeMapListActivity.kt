/*
 * Shows a paged list of earthquake records, newest shock first, and opens EarthquakeMapActivity
 * for a tapped record. The map screen also receives the device's last located area code and
 * coordinates. onCreate binds views, starts a location request, sets up the adapter and
 * pull-to-refresh, then fetches page 1. Refresh resets pageNumber to 1, load-more increments it,
 * and both go through getQuakeList, where the server's currentPage decides whether records replace
 * or append to the list. The location listener writes adCode, lat and lnt into the activity, and
 * both click handlers read them when building the Intent.
 */
package com.fenralia.app.appfactory.earthquake

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.utils.widget.ImageFilterView

import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.appfactory.R
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.assembly.views.ImageButtonX
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.newsmodule.fragment.baoliao.api.SpiderCmsApi
import com.fenralia.app.newsmodule.fragment.baoliao.model.add.EarthQuakeListBean
import com.fenralia.app.newsmodule.fragment.baoliao.model.add.PageRecord
import com.fenralia.app.view.basicstyle.BasicStyleFooter
import com.fenralia.app.view.basicstyle.BasicStyleHeader
import com.alveto.appfactnet.PostJsonBody
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.utils.ClickUtils

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EarthquakeMapListActivity : BaseBackActivity() {
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null
    private var mLocClient: LocationClient? = null
    private var mLocListener: BDAbstractLocationListener? = null
    private var laoction_info: TextView? = null
    private var location_icon: ImageView? = null
    private var map_list_recycler: androidx.recyclerview.widget.RecyclerView? = null
    private var refresh_layout: SmartRefreshLayout? = null
    /**
     * Next 1-based page to request. Refresh sets it to 1 and load-more increments it before the
     * call. A failed request above page 1 steps it back, so a failed load-more from 1 (now 2)
     * returns it to 1, and the next attempt asks for page 2 again.
     */
    private var pageNumber = 1;
    private var pageSize = 10;
    private var pageCount = 1;
    /**
     * These three are filled in by MyLocationListener. Until the first fix arrives they stay empty
     * and 0.0, and those defaults are what an item click passes on.
     */
    private var adCode = "";
    private var lat = 0.0;
    private var lnt = 0.0;
    /**
     * Assigned in initadapter, which onCreate runs before getQuakeList, so the response callback
     * finds it set.
     */
    lateinit var adatper: EarthquakeMapListActivity.StandbyAdapter;

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate and activityCreateEndIns runs after all setup, so
        // the traced span covers the whole creation.
        NBSTraceEngine.startTracing(this::class.java.name)
        super.onCreate(savedInstanceState)
        mTitileBar?.setBackgroundColor(Color.WHITE);
        mTitlebar_name = findViewById(R.id.mTitlebar_name) as TextView?
        mTop_back = Utility.findViewById(mRootView, R.id.mTop_back) as ImageButtonX?
        textSizeCtl = Utility.findViewById(mRootView, R.id.textSizeCtl) as ImageView?
        this.location_icon = findViewById<ImageView>(R.id.location_icon);
        this.laoction_info = findViewById<TextView>(R.id.laoction_info);
        refresh_layout = findViewById<SmartRefreshLayout>(R.id.refresh_layout);
        map_list_recycler = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.map_list_recycler);

        location_icon?.setVisibility(View.VISIBLE);
        laoction_info?.setVisibility(View.VISIBLE);
        setTitle("预警记录");
        mTop_back?.setVisibility(View.VISIBLE);
        textSizeCtl?.setImageResource(R.drawable.default_head);
        textSizeCtl?.setOnClickListener {
            Log.e("meizuo", "wwwwww");
        }

        // Location starts before the first request, but its callback arrives asynchronously, so
        // the list may load before adCode, lat and lnt are filled.
        initLocationOption();

        initadapter();

        initRefresh();

        getQuakeList();

        NBSAppInstrumentation.activityCreateEndIns()
    }

    private fun getQuakeList(){
        // Asks for pageSize records of page pageNumber, ordered by shockTime descending, so page 1
        // holds the most recent events.
        var requestParms = JSONObject();
        requestParms.put("pageNumber",pageNumber);
        requestParms.put("pageSize",pageSize);
        requestParms.put("orderField","shockTime");
        requestParms.put("orderDirection","desc");
        SpiderCmsApi.getSpiderCmsApi(this)
            .getEarthQuakeList(PostJsonBody(NBSJSONObjectInstrumentation.toString(requestParms)))
            .enqueue(object : Callback<EarthQuakeListBean>{
                override fun onResponse(
                    call: Call<EarthQuakeListBean>,
                    response: Response<EarthQuakeListBean>
                ) {
                    // Returning when the activity is finishing keeps a late response from touching
                    // views that are going away.
                    if (isFinishing){
                        return
                    }
                    closeStateView();
                    // Both finish calls run whichever gesture started the request, so the spinner
                    // stops for refresh and load-more alike.
                    refresh_layout?.finishLoadMore();
                    refresh_layout?.finishRefresh();
                    response.body()?.apply {
                        // Only a body with state 200 updates the list. Any other state, or a null
                        // body, leaves the current items in place after the spinners stop.
                        if (state == 200){
                            data.apply {
                                var currentPage = this.currentPage;
                                var hasNextPage = this.hasNextPage;
                                this@EarthquakeMapListActivity.pageCount = this.pageCount;
                                var records = this.pageRecords;
                                // hasNextPage from the server, not pageCount, decides whether
                                // load-more stays enabled.
                                refresh_layout?.setEnableLoadMore(hasNextPage);
                                // The server's currentPage, not the local pageNumber, picks the
                                // action. Page 1 with no records shows the empty state view, page
                                // 1 with records replaces the list, and any later page appends.
                                if ( currentPage == 1 ) {
                                    if ( records.isEmpty() ) {
                                        showStateView("noContent", false);
                                    } else {
                                        adatper?.setNewData(records);
                                    }
                                } else {
                                    adatper?.addData(records);
                                }
                            }
                        }

                    }
                }

                override fun onFailure(call: Call<EarthQuakeListBean>, t: Throwable) {
                    t.localizedMessage;
                    if (isFinishing){
                        return
                    }
                    closeStateView();
                    refresh_layout?.finishLoadMore();
                    refresh_layout?.finishRefresh();
                    // Undoes the load-more increment so a retry requests the same page; at page 1
                    // nothing changes.
                    if (pageNumber > 1) {
                        pageNumber--;
                    }
                }

            })
    }

    private fun initRefresh(){
        var mRefreshHeader: BasicStyleHeader =  BasicStyleHeader(this);

        // 0 is a fully transparent color.
        mRefreshHeader.setBackgroundColor(0);
        refresh_layout?.setRefreshHeader(mRefreshHeader);

        val mRefreshFooter = BasicStyleFooter(this);
        mRefreshFooter.setBackgroundColor(0);
        refresh_layout?.setRefreshFooter(mRefreshFooter);

        // Pull-to-refresh restarts from page 1, and the response with currentPage 1 then replaces
        // the adapter data.
        refresh_layout?.setOnRefreshListener {

            pageNumber = 1;
            getQuakeList();
        }

        refresh_layout?.setOnLoadMoreListener {

            pageNumber ++;
            getQuakeList();
        }

    }

    private fun initadapter() {
        var manager = androidx.recyclerview.widget.LinearLayoutManager(this);
        manager.orientation = androidx.recyclerview.widget.RecyclerView.VERTICAL;
        map_list_recycler?.setLayoutManager(manager);
        this.adatper = StandbyAdapter();
        // Opens the map screen for the tapped record, passing its id plus the activity's current
        // adCode, lat and lnt at the moment of the click.
        adatper.setOnItemClickListener { adapter, view, position ->

            ClickUtils.delayClickable(view);

            // The listener's adapter parameter is not typed to PageRecord, hence the cast.
            var item = adapter.getItem(position) as PageRecord;

            var intent = Intent(this, EarthquakeMapActivity::class.java);
            intent.putExtra("quakeId", item.id);
            intent.putExtra("adCode", adCode);
            intent.putExtra("lat", lat);
            intent.putExtra("lnt", lnt);
            startActivity(intent);

        }

        map_list_recycler?.setAdapter(adatper);
    }

    override fun getLayoutResID(): Int {
        return R.layout.activity_earthquake_map_list;
    }

    override fun getContent_show_top_color(): String {
        // Besides returning the hex color string, this sets the title bar background to white as a
        // side effect.
        mTitileBar?.setBackgroundColor(resources.getColor(com.fenralia.app.newsmodule.R.color.white));
        return "#333333";
    }

    /**
     * 实现定位回调监听
     */
    inner class MyLocationListener : BDAbstractLocationListener() {
        /**
         * Each fix overwrites adCode, lat and lnt on the activity and shows the city name; the
         * other values read here are only logged.
         */
        override fun onReceiveLocation(location: BDLocation) {
            //获取定位类型、定位错误返回码，具体信息可参照类参考中BDLocation类中的说明

            val countryCode = location.getCountryCode()
            val region = location.getCityCode()
            val lat = location.getLatitude();
            val lnt = location.getLongitude();
            val radius = location.getRadius();
            val coorType = location.getCoorType()
            val errorCode = location.getLocType()
            val addr = location.getAddrStr()
            val country = location.getCountry()
            val province = location.getProvince()
            val city = location.getCity()
            val district = location.getDistrict()
            val street = location.getStreet()
            var adCode = location.getAdCode();
            var adCodeLocation = location.getTown();
            Log.e("latitude:", location.toString() + "latitude:" + location.addrStr);

            Log.e("latitude2:", location.getAdCode()+"**"+location.countryCode +"///"+ location.getCityCode());

            // Later clicks read these values when building the Intent, so a click before the first
            // fix sends the defaults.
            this@EarthquakeMapListActivity.adCode = location.getAdCode();
            laoction_info?.setText(location.getCity())
            this@EarthquakeMapListActivity.lat = location.getLatitude();
            this@EarthquakeMapListActivity.lnt = location.getLongitude();

        }
    }

    /**
     * Any exception while creating or configuring the client is caught and ignored, which can
     * leave mLocClient null or unstarted. The null-safe calls in onDestroy handle both cases.
     */
    private fun initLocationOption() {
        try {
            //定义Client
            this.mLocClient = LocationClient(this)
            //注册定位监听
            val listener: BDAbstractLocationListener = MyLocationListener()
            // The listener is kept so onDestroy can unregister the same instance.
            mLocListener = listener
            mLocClient?.registerLocationListener(listener)
            val option = LocationClientOption()

            option.setOpenGps(true) // 打开gps

            option.setCoorType("bd09ll") // 设置坐标类型

            option.setScanSpan(0) //设置定位模式，小于1秒则一次定位;大于等于1秒则定时定位

            option.setIsNeedAddress(true) //返回的定位结果包含地址信息

            option.setNeedNewVersionRgc(true) //使用新版本的地址信息

            option.setIsNeedLocationDescribe(true) //返回的定位结果包含地址描述

            option.setNeedDeviceDirect(false) //不需要手机机头的方向

            option.setLocationNotify(true) //设置是否当GPS有效时按照1S/1次频率输出GPS结果

            option.setIgnoreKillProcess(true) //设置是否在stop的时候杀死这个进程，默认杀死

            option.setIsNeedLocationDescribe(true) //设置是否需要位置描述信息

            option.setIsNeedLocationPoiList(true) //设置是否需要POI信息

            option.SetIgnoreCacheException(false) //设置是否收集CRASH信息，默认收集

            option.setOpenGps(true) //设置是否开启gps

            option.setIsNeedAltitude(false) //设置是否需要海拔高度信息，默认不需要

            option.setOpenAutoNotifyMode() // 设置定位条件满足可以发起定位
            mLocClient?.setLocOption(option)
            mLocClient?.start()
        } catch (e: java.lang.Exception) {
        }
    }

    override fun getStatusBarColor(): Int {
        return Color.WHITE
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this::class.java.name)
        super.onStop()
    }

    override fun onDestroy() {
        // Unregisters the listener and stops the client before super.onDestroy, so no location
        // callback writes into a destroyed activity.
        mLocListener?.let { mLocClient?.unRegisterLocationListener(it) }
        mLocClient?.stop()
        super.onDestroy()
    }

    /**
     * Binds each PageRecord to map_listitem_view. Each setter calls notifyDataSetChanged, so every
     * visible row is rebound after a change.
     */
    inner class StandbyAdapter : com.chad.library.adapter.base.BaseQuickAdapter<PageRecord,
            com.chad.library.adapter.base.BaseViewHolder> {
        var currentPosition = 0
        var isHost = false
        constructor():
                super(R.layout.map_listitem_view)
        fun setcurrentPosition(currentPosition: Int) {
            this.currentPosition = currentPosition
            notifyDataSetChanged()
        }
        fun setHostUrl(isHost: Boolean) {
            this.isHost = isHost
            notifyDataSetChanged()
        }

        override fun convert(helper: BaseViewHolder, item: PageRecord) {
            val level_num = helper.getView<TextView>(R.id.level_num)
            val quake = helper.getView<TextView>(R.id.quake)
            val quake_icon = helper.getView<ImageFilterView>(R.id.quake_icon)
            val quake_time = helper.getView<TextView>(R.id.quake_time)
            val city_name = helper.getView<TextView>(R.id.city_name)
            val quake_view = helper.getView<View>(R.id.quake_view)
            val layoutPosition = helper.getLayoutPosition();
            val adapterPosition = helper.getAdapterPosition();

            city_name.setText(item.epiName);
            quake_time.setText("发震时刻："+item.shockTime);

            // magnitude is converted to Double and mapped to bands: [1,3) blue dot, [3,5) yellow,
            // [5,7) orange, and 7 or more red. For example, 4.2 falls in [3,5) and gets the yellow
            // background. A value below 1.0 matches no branch, so only level_num is set.
            val level = item.magnitude?.toDouble();
            if (level != null) {
                if (level >=1.0 && level < 3.0){
                    quake_view.setBackgroundResource(R.drawable.item_blue_dot);
                    quake.setText("当前位置无震感");
                }else if (level >=3.0 && level < 5.0){
                    quake_view.setBackgroundResource(R.drawable.item_blue_yellow);
                    quake.setText("有感地震请勿惊慌");
                } else if (level >=5.0 && level < 7.0){
                    quake_view.setBackgroundResource(R.drawable.item_blue_orange);
                    quake.setText("强有感地震注意防范");
                } else if (level >=7.0){
                    quake_view.setBackgroundResource(R.drawable.item_blue_red);
                    quake.setText("强破坏地震紧急避险")
                }

                // Shows magnitude as received rather than the converted Double, and only when it
                // is non-null.
                level_num.setText(item.magnitude.toString());
            }

            // Tapping the icon opens the same screen as a row tap, with the same extras.
            quake_icon.setOnClickListener {
                Log.e("unKepp:", Utility.gpsIsOpen(this@EarthquakeMapListActivity).toString());

                var intent = Intent(this@EarthquakeMapListActivity, EarthquakeMapActivity::class.java);
                intent.putExtra("quakeId", item.id);
                intent.putExtra("adCode", adCode);
                intent.putExtra("lat",lat);
                intent.putExtra("lnt", lnt);
                startActivity(intent);
            }
        }

    }

}
