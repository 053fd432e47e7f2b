package com.fenralia.app.util

import com.fenralia.app.user.model.UserInfo

/** The mobile number in clear: a number the server sent hidden goes through the app's decrypt hook. */
fun getReallyMobile(mobile: String?): String = UserInfo.getMobileDecrypt?.getRealyMobile(mobile) ?: mobile ?: ""
