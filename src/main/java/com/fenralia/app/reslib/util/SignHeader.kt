/*
 * Builds signature headers for a request from its parameters, the current time and a shared
 * constant.
 */
package com.fenralia.app.reslib.util

import com.fenralia.app.assembly.util.StringSort
import com.alveto.appfactnet.utils.Md5Encryption

object SignHeaderKt {

    fun signHeader(params: MutableMap<String, String>): LinkedHashMap<String, String> {
        val ret = LinkedHashMap<String, String>()
        val timeMillis = System.currentTimeMillis()
        // This removes any existing sign entry from the caller's own map.
        params.remove("sign")

        val map: Map<String, String> = StringSort.sortMap(params)

        //map 转string
        val finalStr: String = StringSort.getMapSortKeyValue(map)
        val signTimestamp = timeMillis / 1000
        // The timestamps are joined without separators, so with timeMillis 5123 the hash input
        // ends in sign_timestamp=55123 followed by the constant.
        val finalSign = Md5Encryption.md5(
            finalStr + "sign_timestamp" + "=" +
                    signTimestamp +
                    timeMillis + DataInvokeUtil.Sign
        )
        ret["sign-timestamp"] = signTimestamp.toString()
        ret["sign-guid"] = timeMillis.toString()
        ret["sign-re"] = finalSign

        return ret
    }
}
