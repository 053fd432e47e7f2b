/*
 * Lets the user pick a place through the fragments of location_nav_graph and returns it as an
 * Address. onCreate themes the top bar and status bar from the app config and starts the graph. It
 * hides the confirm button because a choice is returned only through onPicked. onPicked converts
 * the chosen PoiInfo and finishes with RESULT_OK.
 */
package com.talberio.assistantwrite.ui.settings

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.navigation.findNavController

import com.baidu.mapapi.search.core.PoiInfo
import com.talberio.assistantwrite.R
import com.talberio.assistantwrite.fragment.OnLocationPickedListener
import com.talberio.assistantwrite.utils.AddressResolutionUtil
import com.talberio.common.Utils
import com.talberio.common.base.AppConvergentActivity
import com.talberio.config.AppConfigManager
import com.talberio.repository.model.manuscript.Address

class LocationPickerActivity : AppConvergentActivity(), OnLocationPickedListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_location_picker)

        val config = AppConfigManager.instance.get()
        // Color.parseColor throws IllegalArgumentException if a configured theme color is not a
        // parsable color string.
        val color = Color.parseColor(config.theme.color)
        val topbarColor = Color.parseColor(config.theme.topbarColor)
        findViewById<TextView>(R.id.titleTextView).apply{
            text = "新闻发生地设置"
        }
        findViewById<RelativeLayout>(R.id.topBarLayout).apply{ setBackgroundColor(color) }
        findViewById<TextView>(R.id.makeSure).apply{
            visibility = View.GONE
        }
        findViewById<TextView>(R.id.titleTextView).setTextColor(topbarColor)
        findViewById<ImageView>(R.id.back).apply { imageTintList = Utils.getColorStateList(topbarColor) }
        window.statusBarColor = color
        findViewById<ImageView>(R.id.back).setOnClickListener{ finish() }

        val navController = findNavController(R.id.fragment_container)
        val defaultInput = intent.extras
        // The intent's extras become the arguments of the graph's start destination, so inputs
        // supplied by the caller reach the first fragment.
        navController.setGraph(R.navigation.location_nav_graph, defaultInput)
    }

    override fun onPicked(poiInfo: PoiInfo) {
        val returnIntent = Intent()

        val address = Address()
        address.address = (poiInfo.address)
        address.country = ("中国")
        address.city = (poiInfo.city)
        val results = AddressResolutionUtil.addressResolution(poiInfo.address)
        // Province and county come only from the first parsed result of the address text; when
        // there is no result they keep whatever Address sets by default.
        if (results.size > 0) {
            address.province = (results[0]["province"])
            address.county = (results[0]["county"])
        }
        address.latitude = (poiInfo.location.latitude.toString())
        address.longitude = (poiInfo.location.longitude.toString())
        val bundle = Bundle()
        // Callers read the result under the "address" key; latitude and longitude travel in it as
        // strings.
        bundle.putParcelable("address", address)
        returnIntent.putExtras(bundle)
        setResult(Activity.RESULT_OK, returnIntent)

        finish()
    }
}
