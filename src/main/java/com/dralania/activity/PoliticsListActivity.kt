/*
 * Shows a list of politics items by hosting one PoliticsListFragment inside this back-navigable
 * screen. Callers use one of the companion startActivity overloads, and every overload ends in the
 * full-parameter version. That version stores each argument in the intent under a string key.
 * onCreate reads the values back under the same keys, so the keys must stay identical on both
 * sides. onCreate also sets fromUserCenterClick, which the title-bar and status-bar colour
 * overrides read to choose a white bar with dark text.
 */
package com.dralania.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.dralania.controller.IPoliticListController
import com.dralania.fragment.PoliticsListFragment
import kotlin.jvm.JvmStatic

class PoliticsListActivity  : BaseBackActivity(){

    /**
     * False unless the launching intent carried "fromMyCenter" = true, which only the overloads
     * taking formUSerCenterClick can set.
     */
    var fromUserCenterClick:Boolean=false ;

    override fun getLayoutResID(): Int {
        return R.layout.aappfactory_collectionlistactivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fromUserCenterClick=intent.getBooleanExtra("fromMyCenter",false);
        // The !! throws if the intent has no CatalogItem under NavigateArg; every companion
        // overload sets it because navigate is non-null.
        var args  =  intent.getParcelableExtra<CatalogItem>(NavigateArg)!!

        // A missing string extra arrives as null and a missing FROM_USER_CENTER as false, matching
        // the defaults the short overloads write.
        val fragment = PoliticsListFragment.newInstance(intent.getStringExtra("CURRENT_AUTHORID"),
                intent.getStringExtra("MEDIA_AUTHOR_NAME"),
                intent.getBooleanExtra("FROM_USER_CENTER", false),
                intent.getParcelableExtra<IPoliticListController>("CONTROLLER"),
                 args)

        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.newsContentFragment, fragment)
        transaction.show(fragment)
        // The synchronous commit attaches the fragment before onCreate continues, and allowing
        // state loss avoids an exception if state was already saved.
        transaction.commitNowAllowingStateLoss()
        var title=intent.getStringExtra("title");
        // The two-argument overload writes an empty title, which isEmpty treats like null, so the
        // title falls back to politci_list formatted with the item's politics_identification.
        if (!TextUtils.isEmpty(title)){
            setTitle(title)
        }else
           setTitle(resources.getString(R.string.politci_list,args.politics_identification))

    }

    /**
     * Besides returning the dark "#333333" text colour, this getter paints mTitileBar white as a
     * side effect, so both happen together whenever the flag is set.
     */
    override fun getContent_show_top_color(): String {
        if (fromUserCenterClick){
            mTitileBar.setBackgroundColor(resources.getColor(R.color.white))
            return "#333333";
        }
        return super.getContent_show_top_color();
    }

    override fun getStatusBarColor(): Int {
        if (fromUserCenterClick){
            return Color.WHITE;
        }
        return super.getStatusBarColor()
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return super.onKeyDown(keyCode, event)
    }


    companion object {
        const val NavigateArg = "NavigateArg"

        @JvmStatic
        fun startActivity(context: Context, navigate: CatalogItem) {
            // The shorter overloads fill every skipped argument with null or false; for example,
            // startActivity(ctx, "News", item) sends title "News", no author, both flags false and
            // no controller.
            startActivity(context, "", null, null, false, false,null, navigate)
        }

        @JvmStatic
        fun startActivity(context: Context, title: String?, navigate: CatalogItem) {
            startActivity(context, title, null, null, false, false,null, navigate)
        }

        @JvmStatic
        fun startActivity(context: Context, title: String?, mediaAuthorId: String?, navigate: CatalogItem) {
            startActivity(context, title, mediaAuthorId, null, false, false,null, navigate)
        }

        @JvmStatic
        fun startActivity(context: Context, title: String?, mediaAuthorId: String?, mediaAuthorName: String?, navigate: CatalogItem) {
            startActivity(context, title, mediaAuthorId, mediaAuthorName, false, false,null, navigate)
        }

        @JvmStatic
        fun startActivity(context: Context, title: String?, mediaAuthorId: String?, mediaAuthorName: String?, isFromUserCenter: Boolean, navigate: CatalogItem) {
            startActivity(context, title, mediaAuthorId, mediaAuthorName, isFromUserCenter, false,null, navigate)
        }

        @JvmStatic
        fun startActivity(context: Context, title: String?, mediaAuthorId: String?, mediaAuthorName: String?, isFromUserCenter: Boolean,formUSerCenterClick:Boolean, navigate: CatalogItem) {
            startActivity(context, title, mediaAuthorId, mediaAuthorName, isFromUserCenter, formUSerCenterClick,null, navigate)
        }

        /**
         * navigate has no default and comes last, so a Kotlin call that skips earlier defaults
         * must name it, as in startActivity(ctx, navigate = item).
         */
        @JvmStatic
        fun startActivity(context: Context, title: String? = "", mediaAuthorId: String?=null, mediaAuthorName: String?=null,
                          fromUserCenter: Boolean=false, formUSerCenterClick:Boolean=false,
                          controller: IPoliticListController?=null, navigate: CatalogItem
        ) {
            val intent = Intent(context, PoliticsListActivity::class.java)
            intent.putExtra(NavigateArg, navigate)
            intent.putExtra("CURRENT_AUTHORID", mediaAuthorId)
            intent.putExtra("title", title)
            intent.putExtra("MEDIA_AUTHOR_NAME", mediaAuthorName)
            intent.putExtra("FROM_USER_CENTER", fromUserCenter)
            intent.putExtra("fromMyCenter", formUSerCenterClick)
            // onCreate reads this back with getParcelableExtra, so the controller travels as a
            // Parcelable extra and may be null.
            intent.putExtra("CONTROLLER", controller)

            context.startActivity(intent)
        }
    }
}
