/*
 * Fills a Navigate from a server JSON object and derives display decisions from it. parse copies
 * scalar flags with fallback defaults and turns nested objects (top bar, font colors, backgrounds,
 * second and third navigation styles) into model objects through fastjson. haveSecondNavigate and
 * secondNavOnToolBar read the parsed top_bar, so they give meaningful answers only after parse has
 * run. The two color functions read font_selected and font_unselect and fall back to the app
 * config main color or a resource color.
 */
package com.fenralia.app.reslib.enums

import android.content.Context
import android.graphics.Color
import android.util.Log

import com.alibaba.fastjson.JSON
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.reslib.R
import com.fenralia.app.reslib.model.NavBarBackground
import com.fenralia.app.reslib.model.NavFontColor
import com.fenralia.app.reslib.model.Top_bar

import org.json.JSONObject

fun Navigate.parse(json: JSONObject) {
    this.politics_type = json.optInt("politics_type", 1)
    this.politics_identification = json.optString("politics_identification", "问政")
    this.politics_class_show = json.optInt("politics_class_show", 0)
    this.second_is_home = json.optInt("second_is_home", 0)
    this.is_home = json.optInt("is_home", 0)
    // The elvis result is either a JSONObject or the String "{}", and toString gives JSON text in
    // both cases, so a missing or non-object top_bar still parses to a Top_bar built from an empty
    // object.
    val topbarstring = json.optJSONObject("top_bar") ?: "{}"
    this.top_bar = JSON.parseObject(topbarstring.toString(), Top_bar::class.java)
    this.is_second_navigate = json.optInt("is_second_navigate", 0)
    this.is_top_bar = json.optInt("is_top_bar", 0)
    var selectedStr = json.optJSONObject("font_selected") ?: "{}"
    this.font_selected = JSON.parseObject(selectedStr.toString(), NavFontColor::class.java)
    val unSelectedStr = json.optJSONObject("font_unselect") ?: "{}"
    this.font_unselect = JSON.parseObject(unSelectedStr.toString(), NavFontColor::class.java)
    val topBackGroundStr = json.optJSONObject("top_background") ?: "{}"
    this.top_background = JSON.parseObject(topBackGroundStr.toString(), NavBarBackground::class.java)
    val bottomBackGroundStr = json.optJSONObject("bottom_background") ?: "{}"
    this.bottom_background = JSON.parseObject(bottomBackGroundStr.toString(), NavBarBackground::class.java)
    this.special_effect = json.optInt("special_effect", 0)
    this.special_effect_icon = json.optString("special_effect_icon", "")
    // If custom_field is absent, both fields keep their previous values. If it is present but
    // lacks a key, the tag becomes "" and the coordinates become null.
    json.optJSONObject("custom_field")?.apply {
        this@parse.quanguodangmei_tag = if (has("quanguodangmei_tag")) optString("quanguodangmei_tag") else ""
        this@parse.map_lng_lat = if (has("lng_lat")) optString("lng_lat") else null
    }
    json.optJSONObject("back_top")?.apply {
        // Only the value 1 turns the back-to-top button on; 0, 2 or a missing value all give
        // false.
        this@parse.is_back_top = optInt("is_back_top", 0) == 1
        this@parse.back_top_icon = optString("back_top_icon", "")
    }

    // org.json optString without a default returns "" for a missing key, so these fields are never
    // null after parse.
    this.more_navigate_logo = json.optString("more_navigate_logo")
    this.question_answer_icon = json.optString("question_answer_icon")
    this.tag_name = json.optString("tag_name")
    this.system_bar_text_color = json.optInt("system_bar_text_color", 0)
    val secondNav = json.optJSONObject("second_navigate") ?: "{}"
    this@parse.second_navigate = JSON.parseObject(secondNav.toString(), NavigateTableStyle::class.java)
    // Only this nested parse is caught. A failure logs the whole input, leaves three_navigate
    // unchanged and lets parsing continue with the last field.
    try {
        val three_Nav: JSONObject? = json.optJSONObject("three_navigate")
        this@parse.three_navigate = JSON.parseObject(three_Nav?.toString() ?: "{}", NavigateTableStyle::class.java)
    } catch (e: Exception) {
        e.printStackTrace()
        Log.e("Navigate", "result :: $json")
    }
    this@parse.is_select_politics_spider = json.optInt("is_select_politics_spider", 0)
}

/**是否有二级导航*/
fun Navigate.haveSecondNavigate(): Boolean {
    // With is_top_bar 0 the answer is false whatever else is set. With is_top_bar 1 and
    // is_second_navigate 0, it is true only when middle[0].type equals the navigate control value.
    return if (this@haveSecondNavigate.is_top_bar < 1) {
        false
    } else {
        if (this@haveSecondNavigate.is_second_navigate > 0) {
            true
        } else {
            this@haveSecondNavigate.top_bar?.middle?.forEachIndexed { index, topBarItem ->
                if (index == 0 && TopBarControlType.navigate.value == topBarItem.type) {
                    // The labeled return exits haveSecondNavigate from inside the lambda. Items
                    // after index 0 are visited but never matched.
                    return@haveSecondNavigate true
                }
            }
            false
        }
    }
}

/**二级导航是否在标题栏*/
fun Navigate.secondNavOnToolBar(): Boolean {
    // Performs the same first-item check as haveSecondNavigate but ignores is_top_bar and
    // is_second_navigate.
    this@secondNavOnToolBar.top_bar?.middle?.forEachIndexed { index, topBarItem ->
        if (index == 0 && TopBarControlType.navigate.value == topBarItem.type) {
            return true
        }
    }
    return false
}

/**
 * Color.parseColor throws on a malformed or missing color string. Any exception, or a null
 * font_selected, yields the server config main color, and the !! there throws if no config is
 * loaded.
 */
fun Navigate.parseSelectedTxtColor(context: Context): Int {
    try {
        if (this.font_selected != null) {
            val colorStr = this.font_selected!!.color
            return Utility.mergeColor(Color.parseColor(colorStr), Utility.getTransParent(this.font_selected?.transparency))
        }
    } catch (e: Exception) {
        Log.e("Navigate", "parseSelectedTxtColor  error ")
        return AppFactoryGlobalConfig.getAppServerConfigInfo(context)!!.mainColor
    }
    return AppFactoryGlobalConfig.getAppServerConfigInfo(context)!!.mainColor
}

/**
 * Both a null font_unselect and an unparsable color fall back to the same resource label color.
 */
fun Navigate.parseUnSelectedTxtColor(context: Context): Int {
    if (this.font_unselect == null) {
        return context.resources.getColor(R.color.home_bottom_label_color)
    }
    try {
        val colorStr = this.font_unselect!!.color
        return Utility.mergeColor(Color.parseColor(colorStr), Utility.getTransParent(this.font_unselect!!.transparency))
    } catch (e: Exception) {
        // invalid color: fall back to the default label color
    }
    return context.resources.getColor(R.color.home_bottom_label_color)
}
