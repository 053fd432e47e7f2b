package com.fenralia.app.appfactory.viewmodel

import com.fenralia.app.reslib.util.DataInvokeUtil
import com.lanmelor.model.attentionlist.PublicNumberType

import java.util.ArrayList

/**
 * Fetches public number types with the token and, only when the state is true and meta is not
 * empty, posts the items to subscribeItems and their authorTagName values, in the same order, to
 * tags.
 */
internal fun AuthViewModel.loadTags(token: String) {
    val publicNumberType = DataInvokeUtil.getPublicNumberType(
        token, PublicNumberType::class.java
    )
    if (publicNumberType.isState) {
        if (publicNumberType.data!=null&&!publicNumberType.data!!.meta.isNullOrEmpty()) {
            subscribeItems.postValue(publicNumberType.data!!.meta)
            val list = ArrayList<String?>()
            for (item in publicNumberType.data!!.meta!!) {
                list.add(item.authorTagName)
            }
            tags.postValue(list)
        }
    }
}
