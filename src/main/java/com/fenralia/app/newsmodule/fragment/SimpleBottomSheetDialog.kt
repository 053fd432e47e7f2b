/*
 * Shows a bottom-sheet dialog that fills the window with a transparent status bar and lists
 * caller-supplied labels as centred, clickable text rows. The constructor sets the content layout.
 * Each show call looks up the container and close button, then appends one row per label. Tapping
 * a row dismisses the dialog and passes the row's index plus the current tagData to
 * ItemClickListener.
 */
package com.fenralia.app.newsmodule.fragment

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fenralia.app.newsmodule.R

class SimpleBottomSheetDialog  : BottomSheetDialog, View.OnClickListener {
    var listener: ItemClickListener? = null
    private var tvClose: TextView? = null
    var bitemContainer: LinearLayout? = null

    fun interface ItemClickListener {
        fun itemClicked(index: Int, tagData:Any?)
    }

    constructor(context: Context, listener: ItemClickListener? = null) : super(
        context, R.style.ProgressDialogStyle
    ) {
        this.listener = listener
        setContentView(R.layout.bts_litm)
    }

    /**
     * Read when a row is clicked, not when it is added, so a value set after show still reaches
     * the listener.
     */
    var tagData: Any? = null

    /**
     * Stretching the window attributes to MATCH_PARENT and then clearing the status-bar tint lets
     * the sheet's backdrop cover the whole screen; a missing window or missing attributes skips
     * both steps.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val window = window ?: return
        val params = window.attributes ?: return
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.MATCH_PARENT
        window.attributes = params
        setTranslucentStatus()
    }

    /**
     * window!! throws if the dialog has no window; when called from onCreate, that case has
     * already returned early.
     */
    fun setTranslucentStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window!!.statusBarColor = Color.TRANSPARENT
        } else {
            window!!.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    /**
     * Relies on the content view set in the constructor; both show overloads call it before adding
     * rows.
     */
    private fun initView() {
        bitemContainer = findViewById(R.id.bitemContainer)
        tvClose = findViewById(R.id.tv_close)
        tvClose?.setOnClickListener {
            dismiss()
        }
    }

    override fun onClick(v: View) {
        this.dismiss()
    }

    fun show(items: Array<String>) {
        initView()
        if (bitemContainer != null) {
            var i = 0
            while (i < items.size) {
                val item = items[i]
                val tv = createTextView()
                tv.text = item
                // Captures the current index so each row reports its own position; for example,
                // tapping the second of ["A", "B"] passes 1.
                val finalI = i
                tv.setOnClickListener {
                    dismiss()
                    if (listener != null) {
                        listener!!.itemClicked(finalI, tagData)
                    }
                }
                bitemContainer!!.addView(tv, createLp())
                ++i
            }
        }
        // If the layout has no bitemContainer, no rows are added, yet the dialog is still shown.
        super.show()
    }

    fun show(itemsResId: Array<Int>) {
        initView()
        if (bitemContainer != null) {
            var i = 0
            for (itemResId in itemsResId) {
                val tv = createTextView()
                // Each id is resolved as a string resource, and positions follow array order just
                // as in the String overload.
                tv.setText(itemResId)
                val finalI: Int = i
                tv.setOnClickListener {
                    dismiss()
                    if (listener != null) {
                        listener!!.itemClicked(finalI, tagData)
                    }
                }
                bitemContainer!!.addView(tv, createLp())
                ++i
            }
        }
        super.show()
    }

    /**
     * Each row spans the container's width, with a fixed height read from dimen57 in pixels.
     */
    fun createLp(): LinearLayout.LayoutParams {
        val lp = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            context.resources.getDimensionPixelOffset(R.dimen.dimen57)
        )
        lp.gravity = Gravity.CENTER
        return lp
    }

    fun createTextView(): TextView {
        val tv = TextView(context)
        tv.setTextColor(-0xff8501)
        tv.isFocusable = true
        tv.isClickable = true
        tv.gravity = Gravity.CENTER
        // getDimension already returns pixels, so COMPLEX_UNIT_PX keeps the size from being scaled
        // a second time.
        tv.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            context.resources.getDimension(R.dimen.dimen20sp)
        )
        return tv
    }
}
