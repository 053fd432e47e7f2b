/*
 * Picks a child page by the catalog's name and adds it into fl_content, with the catalog's
 * parentNavId passed as "id". A name matching none of the three cases adds nothing. It also flags
 * a SecondNav parent and exposes the name through JsbName.
 */
package com.fenralia.app.appfactory.fragment.zixun

import android.os.Bundle
import com.fenralia.app.appfactory.R
import com.fenralia.app.fbnavsk.JsbName
import com.fenralia.app.fbnavsk.SecondNav
import com.fenralia.app.fbnavsk.navPaddingTopMatch
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.nav2.fragment.HqyNavFragment

class ZixunFragment : HqyNavFragment(), JsbName {
    var catalogItem: CatalogItem? = null
    override fun getLayoutResID(): Int {
        return R.layout.fragment_zixun
    }

    override fun initView() {
        navPaddingTopMatch(this)
        if (arguments != null) {
            catalogItem = arguments?.getParcelable<CatalogItem>("catalog")
        }
        // choose the child page by catalog name
        var fragment: HqyNavFragment? = null
        when (catalogItem?.catname) {
            "最新鲜" -> {
                fragment = FrashFragment()
            }
            "我来拍" -> {
                fragment = IShootFragment()
            }
            "问记者" -> {
                fragment = AskReporterFragment()
            }
        }
        // The is check also excludes null; the flag is set even when no child is chosen.
        if (parentFragment != null && parentFragment is SecondNav) {
            (parentFragment as SecondNav).isJsb = true
        }
        if (fragment != null) {
            val bundle = Bundle()
            bundle.putString("id", catalogItem?.parentNavId)
            fragment.setArguments(bundle);
            // commitAllowingStateLoss lets the add proceed even after state is saved.
            childFragmentManager.beginTransaction()
                    .add(R.id.fl_content, fragment, fragment.toString()).commitAllowingStateLoss()
        }
    }

    override val name: String
        get() = catalogItem?.catname.toString()
}
