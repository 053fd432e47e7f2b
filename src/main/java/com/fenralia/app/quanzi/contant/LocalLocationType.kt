/*
 * Integer location-type codes, where TYPE_NONE and TYPE_MY both equal -1.
 */
package com.fenralia.app.quanzi.contant

object LocalLocationType {

    //地理位置相关
    const val TYPE_NONE = -1

    const val TYPE_MY = -1

    const val TYPE_NARMAL = 0

}
