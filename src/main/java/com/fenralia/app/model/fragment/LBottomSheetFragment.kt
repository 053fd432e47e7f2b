/*
 * Base for bottom sheet dialogs whose subclasses supply a layout and a setup hook. onCreateView
 * inflates the layout into mRootView, onViewCreated hands it to the subclass, and onStart opens
 * the sheet expanded, sets its peek height to the measured content height and applies the
 * subclass's collapse and drag choices. mRootView must be set by onCreateView before onStart runs.
 */
package com.fenralia.app.model.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.fenralia.app.reslib.R

abstract class LBottomSheetFragment : BottomSheetDialogFragment() {
    lateinit var mRootView: View

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Without an attached context the default dialog is used; otherwise a BottomSheetDialog
        // with the transparent style is built.
        if (context == null)
            return super.onCreateDialog(savedInstanceState)
        else
            return BottomSheetDialog(
                requireContext(),
                R.style.transparentBottomSheetStyleX
            )
    }

    override fun onStart() {
        super.onStart()

        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Finds the sheet container inside the dialog; if it is absent, none of the behavior
        // settings below are applied.
        val bottomSheet = (dialog as BottomSheetDialog).delegate
            ?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        bottomSheet?.let { fl ->
            val behavior = BottomSheetBehavior.from(fl)
            // Peek height follows the content height once it has been laid out.
            mRootView.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Removed on its first call so the peek height is set once, not on every later
                    // layout pass.
                    mRootView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    behavior.peekHeight = mRootView.measuredHeight
                }
            })
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.skipCollapsed = skipCollapsed()
            behavior.isDraggable = draggable()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mRootView = inflater.inflate(onLayoutRes(), container, false)
        return mRootView
    }

    /**
     * Layout resource inflated as the sheet's root view.
     */
    abstract fun onLayoutRes(): Int

    abstract fun onViewCreated(mRootView: View)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewCreated(mRootView)
    }

    open fun skipCollapsed(): Boolean {
        return true
    }

    open fun draggable(): Boolean {
        return true
    }
}
