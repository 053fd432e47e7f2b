/*
 * Fills a weather widget from the stored location. With no latitude, it shows a no-location state
 * and turns a tap into a location-permission request. Otherwise it fetches weather once, at
 * construction. A successful response fills city, condition, temperature and icon, and makes a tap
 * open a detail page at the URL from the response. A failed or unsuccessful request falls back to
 * the stored address and a no-data icon.
 */
package com.fenralia.app.newsmodule.view

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.fenralia.app.assembly.common.BaseIJsonParseable
import com.fenralia.app.assembly.interfaces.LoadNetworkBack
import com.fenralia.app.assembly.util.load
import com.fenralia.app.model.interfaces.PermissionUtil
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.WeatherDetailH5Activity
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.DataInvokeUtil
import org.json.JSONObject

class WeatherSetter(val view:View) {
    lateinit var noData: View
    lateinit var city: TextView
    lateinit var weatherTx: TextView
    lateinit var temperature: TextView
    lateinit var weatherIcon: ImageView

    init {
        city = view.findViewById(R.id.city) as TextView
        weatherTx =  view.findViewById(R.id.weather) as TextView
        temperature =  view.findViewById(R.id.temperature) as TextView
        weatherIcon =  view.findViewById(R.id.weather_icon) as ImageView
        noData = view.findViewById(R.id.noData) as View
        city.includeFontPadding = false
        weatherTx.includeFontPadding = false
        temperature.includeFontPadding = false
        initView()
    }

    private fun initView(){
        // City stays hidden until either optData or setNoData decides what it shows.
        city.visibility = View.INVISIBLE
        if(TextUtils.isEmpty(AppFactoryGlobalConfig.getLatitude())){
            setNoData(true)
            // This permission listener is set only on the no-location path. A later optData
            // replaces it with the detail-page click.
            view.setOnClickListener{
                PermissionUtil.invokeLocationPermission(view.context as FragmentActivity,
                    "开启定位权限用于获取当前位置的天气数据。是否开启?",
                    LocationPermissionAgree(this)
                )
            }
        }else{//有定位权限
            getWeather()
        }

    }

    fun getWeather(){
        DataInvokeUtil.getWeather(
            AppFactoryGlobalConfig.getLatitude(), AppFactoryGlobalConfig.getLongitude(),
            "0", "xinzhi",
            object : LoadNetworkBack<BaseIJsonParseable> {
                override fun Success(result: BaseIJsonParseable) {
                    // A false state is handled exactly like a network failure.
                    if (result.state) {
                        optData(result.orginData.optJSONObject("data"))
                    } else {
                        setNoData(false)
                    }
                }

                override fun Failure(obj: Any) {
                    setNoData(false)
                }

                override fun otherData(result: String) {
                }
            },
            BaseIJsonParseable()
        )
    }

    private fun optData(jsonObject: JSONObject?) {
        noData.visibility = View.GONE
        city.visibility= View.VISIBLE
        weatherTx.visibility = View.VISIBLE
        val url = jsonObject?.optString("xz_weather", "")
        val today = jsonObject?.optJSONObject("today")
        city.text = today?.optString("path")
        val address = AppFactoryGlobalConfig.getAddress()
        // When the stored address has a city, it overrides the response's path name and is shown
        // as city and district separated by a space.
        if (address != null && !TextUtils.isEmpty(address.city)) {
            city.text = address.city + " " + address.district
        }
        city.visibility = View.VISIBLE
        weatherTx.text = today?.optString("weather")
        temperature.text = today?.optString("temperature") + "°"
        val url1 = today?.optString("weather_icon")
        weatherIcon.load(url1)
        view.setOnClickListener {
            val intent = Intent(view.context, WeatherDetailH5Activity::class.java)
            // The URL is captured when the response is applied, so each tap opens the page from
            // the most recent response.
            intent.putExtra("WEATHER_URL", url)
            view.getContext().startActivity(intent)
        }
    }

    private fun setNoData(noLocation: Boolean) {
        // The no-location case only changes the city text and leaves the weather text and noData
        // view as they are. The failure case shows the stored city and district if an address
        // exists, hides the condition and shows noData.
        if (noLocation) {
            city!!.text = "未获取位置"
        } else {
            val address = AppFactoryGlobalConfig.getAddress()
            if (address != null) {
                city!!.visibility = View.VISIBLE
                city!!.text = address.city + " " + address.district
            }
            weatherTx!!.visibility = View.GONE
            noData!!.visibility = View.VISIBLE
        }
        // Both cases end with the no-data icon and a visible city.
        weatherIcon!!.setImageResource(R.drawable.weather_no_data)
        city!!.visibility = View.VISIBLE
    }

}
