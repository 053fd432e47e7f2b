/*
 * Callback for token checks; onLoginNext returns true unless an implementer overrides it.
 */
package com.fenralia.app.newsmodule.utils.spider

import com.fenralia.app.user.model.UserInfo

interface ITokenCall {
    fun onTokenSuccess(userInfo: UserInfo)
    fun onLoginNext(userInfo: UserInfo): Boolean {
        return true
    }

    fun onTokenFail()
    fun onNoLogin()
}
