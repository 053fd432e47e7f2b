/*
 * Lets the user pick a politics object by hosting PoliticsMediaNumberTypeListFragmentV2.
 * startChoosePoliticsObject writes the CatalogItem and the first-step flag into the intent.
 * onCreate copies both into the fragment's arguments under the same keys. Launches that are not
 * the first step go through startActivityForResult, so the caller must check REQUEST_CODE in its
 * result handler.
 */
package com.dralania.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.dralania.fragment.PoliticsMediaNumberTypeListFragmentV2
import kotlin.jvm.JvmStatic

class PoliticsObjectListActivity : BaseBackActivity() {

    override fun getLayoutResID(): Int {
        return R.layout.activity_politics_object_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The key is "NavigateArgs", not the "NavigateArg" used by PoliticsListActivity; the !!
        // throws if the extra is absent.
        var navigate = intent.getParcelableExtra<CatalogItem>("NavigateArgs")!!
        setTitle(resources.getString(R.string.politics_objects, navigate.politics_identification))

        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        val fragment = PoliticsMediaNumberTypeListFragmentV2()
        val args = Bundle()
        args.putParcelable("NavigateArgs", navigate)
        // Defaults to false when the extra is missing, the same default startChoosePoliticsObject
        // uses.
        args.putBoolean("IsStep1Choose", intent.getBooleanExtra("IsStep1Choose", false))
        fragment.arguments = args
        transaction.replace(R.id.frame_content, fragment)
        // Unlike the synchronous commit in PoliticsListActivity, this commit is queued, so the
        // fragment attaches after onCreate returns.
        transaction.commitAllowingStateLoss()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    companion object {
        const val REQUEST_CODE = 12306

        /**
         * 选择政务对象；非第一步选择时以 REQUEST_CODE 等待返回结果
         */
        @JvmStatic
        fun startChoosePoliticsObject(context: Activity, navigate: CatalogItem, isFirstStepChoose: Boolean = false) {
            val intent = Intent(context, PoliticsObjectListActivity::class.java)
            intent.putExtra("IsStep1Choose", isFirstStepChoose)
            intent.putExtra("NavigateArgs", navigate)
            // A first-step launch returns nothing to the caller, so REQUEST_CODE is never used on
            // this path.
            if (isFirstStepChoose) {
                context.startActivity(intent)
            } else {
                context.startActivityForResult(intent, REQUEST_CODE)
            }
        }
    }
}
