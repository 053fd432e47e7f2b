/*
 * Shows a bottom sheet with one non-cyclic wheel of five fixed certificate entries, each pairing a
 * display name with a code string. When the view is created, the entries are added to items, and
 * the wheel's adapter reads that list live. Pressing submit passes the entry at the wheel's
 * current position to listener and then closes the sheet; cancel only closes it.
 */
package com.fenralia.app.appfactory.activity.sign.wheel

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.hebei.adapter.WheelAdapter
import com.hebei.view.WheelViewX
import com.fenralia.app.appfactory.R
import com.fenralia.app.model.fragment.LBottomSheetFragment

class CertificateWheelView : LBottomSheetFragment() {
    /**
     * 选中监听
     */
    var listener: OnSelectedListener? = null

    /**
     * 数据
     */
    val items = mutableListOf<CertificateWheelMod>()

    override fun onViewCreated(mRootView: View) {
        requireView().findViewById<WheelViewX>(R.id.options).lineSpacingMultiplier = 3.2f
        requireView().findViewById<WheelViewX>(R.id.options).textSize = 18f
        requireView().findViewById<WheelViewX>(R.id.options).setTextColorCenter(Color.parseColor("#272121"))
        requireView().findViewById<WheelViewX>(R.id.options).setTextColorOut(Color.BLACK)

        //添加，身份证，港澳通行证，往来港澳通行证，台湾通行证，往来台湾通行证
        items.add(CertificateWheelMod("身份证", "111"))
        items.add(CertificateWheelMod("港澳通行证", "516"))
        items.add(CertificateWheelMod("往来港澳通行证", "313"))
        items.add(CertificateWheelMod("台湾通行证", "511"))
        items.add(CertificateWheelMod("往来台湾通行证", "517"))

        requireView().findViewById<WheelViewX>(R.id.options).isCyclic = false
        requireView().findViewById<WheelViewX>(R.id.options).adapter = object : WheelAdapter<Any> {
            override fun getItemsCount(): Int {
                return items.size
            }

            override fun getItem(index: Int): Any {
                return items[index]
            }

            override fun indexOf(o: Any?): Int {
                return items.indexOf(o)
            }

        }

        requireView().findViewById<TextView>(R.id.cancel).setOnClickListener { dismiss() }

        requireView().findViewById<TextView>(R.id.submit).setOnClickListener {
            // currentItem is an index into items, read at the moment of the click.
            listener?.onSelected(items[requireView().findViewById<WheelViewX>(R.id.options).currentItem])
            dismiss()
        }
    }

    override fun draggable() = false

    override fun onLayoutRes() = R.layout.yl_certificate_wheel_view_layout

    /**
     * 选中监听器
     */
    interface OnSelectedListener {

        /**
         * 选中回调
         *
         * value 选中的
         */
        fun onSelected(value: CertificateWheelMod)
    }
}
