/*
 * Detects rapid repeat clicks by comparing the current time with the stored time of the last
 * accepted click; the companion lazily creates one shared instance.
 */
package com.utils

/**
 * 处理快速点击事件
 */
class DoubleClickManager {
    private var mFirstClickTime: Long = 0

    /**
     * 判断是否快速点击
     * @return true, 快速点击事件
     */
    fun onDoubleClick(intervalMills: Long = 1000): Boolean {
        val NowTime = System.currentTimeMillis()
//        如果不是第一次点击并且点击时间间隔小于规定间隔,就判定为快速点击行为,否则不是
        return if (NowTime - mFirstClickTime > intervalMills) {
            mFirstClickTime = NowTime
            false
        } else {
            mFirstClickTime = 0
            true
        }
    }

    companion object {
        const val TAG = "DoubleClickManager"

        private var instance: DoubleClickManager? = null

        @JvmStatic
        fun getInstance(): DoubleClickManager {
            if (null == instance) {
                instance =
                    DoubleClickManager()
            }
            return instance!!
        }
    }
}
