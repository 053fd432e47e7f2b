package com.talberio.user.fragment

import android.os.Bundle

/** A login/reset screen's host: code is the step or control asking to switch, data what it hands on. */
interface OnFragmentInteractionListener {
    fun onSwitch(code: Int, data: Bundle? = null)
}
