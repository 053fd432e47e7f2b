package com.torvarex.project.yunfu.view

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.baoyz.actionsheet.ActionSheet

/** Builds the yunfu-styled sheet (ActionSheetX) in place of the plain one. */
class ActionSheetBuilder(context: Context, fragmentManager: FragmentManager) : ActionSheet.Builder(context, fragmentManager) {
    override fun newSheet(): ActionSheet = ActionSheetX()
}
