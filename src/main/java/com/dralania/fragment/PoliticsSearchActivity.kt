/*
 * Hosts a PoliticsContentFragment2 in R.id.container and forwards the typed query to its search
 * method, from either the search button or the keyboard's search action. The title bar is sized
 * like the one in PoliticsRankActivity, and a clear button empties the input.
 */
package com.dralania.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.inputmethod.EditorInfo

import com.jaeger.library.StatusBarUtil
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.newsmodule.R
import com.qmuiteam.qmui.kotlin.dip
import kotlinx.android.synthetic.main.activity_politics_search.*

/**
 * 问政搜索页面
 */
public class PoliticsSearchActivity :BaseBackActivity() {
    var fragment: PoliticsContentFragment2? = null

    override fun getLayoutResID(): Int {
        return R.layout.activity_politics_search
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        titleLayout.layoutParams.height =
            StatusBarUtil.getStatusBarHeight(this) + dip(44)
        titleLayout.layoutParams = titleLayout.layoutParams

        backView.setOnClickListener {
            finish()
        }

        searchAction.setOnClickListener {
            // Blank input is ignored, so no empty search reaches the fragment.
            if (!TextUtils.isEmpty(searchText.text.toString())) {
                hideKeyBroad()
                fragment?.search(searchText.text.toString())
            }
        }

        cleanView.setOnClickListener {
            searchText.setText("")
        }

         // After the activity is recreated the fragment manager has restored the earlier fragment,
         // so it is reused; adding a new one only when none is found keeps a single fragment in
         // the container.
         fragment = supportFragmentManager.findFragmentById(R.id.container) as? PoliticsContentFragment2
        if (fragment == null) {
            fragment = PoliticsContentFragment2()
            supportFragmentManager.beginTransaction().add(R.id.container, fragment!!).commit()
        }

        searchText.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (!TextUtils.isEmpty(searchText.text.toString())) {
                    hideKeyBroad()
                    fragment?.search(searchText.text.toString())
                }

            }
            // Returning false leaves the action unconsumed, so the editor's default handling still
            // runs after the search.
            return@setOnEditorActionListener false
        }
    }

    override fun refreshStatusBarColor() {
        StatusBarUtil.setDarkMode(this)
        StatusBarUtil.setTransparentForWindow(this);
    }

    override fun getBarTextColorIsDefault(): Boolean = false
    override fun getFitSystemWindow(): Boolean = false
    override fun getStatusBarColor(): Int = 0
    override fun showTitleBar(): Boolean = false
}
