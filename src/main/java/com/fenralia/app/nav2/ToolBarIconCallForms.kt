package com.fenralia.app.nav2

import android.content.Context
import android.view.View
import com.fenralia.app.reslib.model.TopBarItem
import com.fenralia.app.user.model.UserInfo

// The extension functions of ToolBarIconUtils.kt in the form some callers write them: the
// receiver as the first argument.

fun isImageIcon(item: TopBarItem): Boolean = item.isImageIcon()

fun isSearchBox(item: TopBarItem): Boolean = item.isSearchBox()

fun generateBottomSearchBox(item: TopBarItem, context: Context): View? = item.generateBottomSearchBox(context)

fun startActivity(context: Context, activity: String, isPolitics: Boolean) = context.startActivity(activity, isPolitics)

fun startActivity(context: Context, activity: String) = context.startActivity(activity)

fun loadUserIcon(view: XUserView, userInfo: UserInfo) = view.loadUserIcon(userInfo)
