/*
 * Holds the fixed verification code length, set to 6.
 */
package com.fenralia.app.appfactory.activity.sign

object LoginConfig {
    const val VERIFICATION_CODE_LENGTH = 6
}
