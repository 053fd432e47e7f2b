package com.torvarex.project.shanshipin.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.fenralia.app.newsmodule.activity.microlive.x.XMLDetailActivity
import com.torvarex.project.shanshipin.fragment.ShanShiPinMicroLiveComment

/**
 * The micro-live detail screen opened from ShanShiPin-style lists; its comment tab lists the live's
 * comments (paged, with likes and the comment popup) in the ShanShiPin style.
 */
class ShanShiPinMicroLiveActivity : XMLDetailActivity() {
    override fun commentTab(): Fragment {
        val bundle = Bundle()
        bundle.putParcelable("data", articleItem)
        bundle.putParcelable("catalog", catalogItem)
        return ShanShiPinMicroLiveComment().also { it.arguments = bundle }
    }
}
