/*
 * Extends the ActionSheet library dialog and restyles its button text after the base class builds
 * the view. The companion offers a builder that callers use in place of the library's own.
 */
package com.torvarex.project.yunfu.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.baoyz.actionsheet.ActionSheet
import com.fenralia.app.newsmodule.R

class ActionSheetX : ActionSheet() {

    companion object {

        /**
         * Returns an ActionSheetBuilder under the library's ActionSheet.Builder type.
         */
        fun createBuilder(context: Context, fragmentManager: FragmentManager): ActionSheet.Builder {
            return ActionSheetBuilder(context, fragmentManager)
        }
    }

    /**
     * The TextViews are looked up by id in the activity's decor view. Id 100 loses fake bold and
     * gets the yunfu_actionsheet_color list. Ids 101 onward, one per "other_button_titles" entry,
     * get the same color. If the activity, the argument or a view is missing, the safe calls just
     * skip that step.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        activity?.window?.decorView?.findViewById<TextView>(100)?.paint?.isFakeBoldText = false

        activity?.window?.decorView?.findViewById<TextView>(100)?.setTextColor(activity?.resources?.getColorStateList(R.color.yunfu_actionsheet_color))
        arguments?.getStringArray("other_button_titles")?.forEachIndexed { index, s ->
            activity?.window?.decorView?.findViewById<TextView>((index + 1) + 100)?.setTextColor(activity?.resources?.getColorStateList(R.color.yunfu_actionsheet_color))
        }
        return view
    }
}
