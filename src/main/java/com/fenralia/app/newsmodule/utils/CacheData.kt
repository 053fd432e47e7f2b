/*
 * Keeps one JSON string per navigation id in the default MMKV store under "NAV_" plus the id. The
 * typed reader builds a fresh BaseMessageReciver subclass and fills it from that string.
 */
package com.fenralia.app.newsmodule.utils

import android.content.Context

import com.fenralia.app.model.news.BaseMessageReciver
import com.tencent.mmkv.MMKV

import kotlin.jvm.JvmStatic

import org.json.JSONObject

object CacheData {

    @JvmStatic
    fun saveData(context: Context?, navId: String, json: String){
        MMKV.defaultMMKV().putString("NAV_$navId", json);
    }

    @JvmStatic
    fun readData(context: Context?,navId: String): String {
        // An id never saved yields "{}", which parses as an empty object.
        return MMKV.defaultMMKV().getString("NAV_$navId","{}");
    }

    @JvmStatic
    fun <T: BaseMessageReciver> readData(context: Context?,navId: String, javaClass: Class<T>):T?{

        val data=readData(context,navId);
        // The class needs an accessible no-argument constructor; newInstance throws here, outside
        // the try, if it has none.
        var obj:T? = javaClass.newInstance();
        obj?.run {
            // On a parse failure the trace is printed and the unfilled instance is still returned.
            try {
                readFromJson(JSONObject(data));
            } catch (e: Exception) {

                e.printStackTrace();
            }
        }
        return obj;
    }

}
