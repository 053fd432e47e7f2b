/*
 * Base popup that inflates a layout chosen by the subclass, lets the subclass configure it, and
 * can dim the host activity while shown. Each show path first calls setShadowAlpha, which dims the
 * host through LUtils.setWindowAlpha when shadowAlpha is below 1 and sets isShadow. dismiss
 * restores full opacity only when isShadow is set.
 */
package com.fenralia.app.assembly.service

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.annotation.LayoutRes

/**
 * @Description 快速创建 PopWindow
 */
abstract class QuickPopWindow(val context: Context) : PopupWindow(context) {
    lateinit var mRootView: View
    var isShadow:Boolean = false; //标记是否阴影状态
    init {
        // This runs inside the base constructor, so a subclass's onResLayout and setView run
        // before that subclass's own property initializers.
        init()
    }

    private fun init() {
        mRootView = LayoutInflater.from(context).inflate(onResLayout(), null)
        contentView = mRootView
        width = WindowManager.LayoutParams.WRAP_CONTENT
        height = WindowManager.LayoutParams.WRAP_CONTENT
        // A transparent, non-null background; on older platforms PopupWindow handles outside
        // touches and the back key only when it has a background.
        setBackgroundDrawable(ColorDrawable())
        isFocusable = true
        isTouchable = true
        setView()
    }

    override fun dismiss() {
        super.dismiss()
       // Alpha 1 is restored only for popups that dimmed the host; isShadow stays true once it is
       // set.
       if ( isShadow&&context is Activity){
            LUtils.setWindowAlpha(context, 1f)
       }
    }

    override fun showAsDropDown(anchor: View, xoff: Int, yoff: Int, gravity: Int) {
        setShadowAlpha()
        super.showAsDropDown(anchor, xoff, yoff, gravity)
    }

    override fun showAtLocation(parent: View, gravity: Int, x: Int, y: Int) {
        setShadowAlpha()
        super.showAtLocation(parent, gravity, x, y)
    }

    open fun shadowAlpha():Float{
        return 1f;
    }

    /**
     * 获取布局ID
     *
     * @return int
     */
    @LayoutRes
    abstract fun onResLayout(): Int

    /**
     * 给View控制设置
     */
    abstract fun setView()

    protected fun<T:View> findViewById(id: Int):T {
        return mRootView.findViewById(id);
    }

    private fun setShadowAlpha(){
        // The default of 1 means no dimming; subclasses override shadowAlpha with a lower value to
        // dim the host.
        if (shadowAlpha()<1){
            isShadow = true;
            if (context is Activity){
                LUtils.setWindowAlpha(context, shadowAlpha())
            }
        }
    }


}
