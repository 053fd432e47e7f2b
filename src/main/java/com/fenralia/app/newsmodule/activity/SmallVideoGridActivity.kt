/*
 * Hosts a SmallVideoNewsListFragment in the baoliao_container view. The companion startActivity
 * puts the title, the catalog id and the CatalogItem into extras. onCreate hands that whole extras
 * bundle to the fragment as its arguments, so the fragment reads the same keys. When the activity
 * is recreated, the fragment already in the container is reused instead of adding a second one.
 */
package com.fenralia.app.newsmodule.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue

import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.fragment.video.vod.SmallVideoNewsListFragment

class SmallVideoGridActivity : BaseBackActivity() {

    companion object {
        /**
         * Extras are stored under "title", "id" and "catalog"; onCreate reads "title" itself and
         * passes all three on.
         */
        fun startActivity(context: Context, title: String?, catalogId: String?, catalogItem: CatalogItem) {
            val intent = Intent()
            intent.setClass(context, SmallVideoGridActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("id", catalogId)
            intent.putExtra("catalog", catalogItem)
            context.startActivity(intent)
        }
    }

    var fragment: SmallVideoNewsListFragment? = null;

    override fun getLayoutResID(): Int {
        return R.layout.activity_small_video_grid;
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState);

        var title = intent.getStringExtra("title");
        // A null or empty title falls back to the small_video string resource.
        if (TextUtils.isEmpty(title)) {
            title = resources.getString(R.string.small_video);
        }
        setTitle(title);

        // Shows the title without fake bold and without font padding, at the dimen20sp size given
        // in pixels.
        if (mTitlebar_name != null) {
            mTitlebar_name.paint.isFakeBoldText = false;
            mTitlebar_name.setIncludeFontPadding(false);
            mTitlebar_name.setTextSize(TypedValue.COMPLEX_UNIT_PX
                    , resources.getDimensionPixelSize(R.dimen.dimen20sp).toFloat()
            );
        }

        val mSupportFragmentManager = supportFragmentManager;
        val restored = mSupportFragmentManager.findFragmentById(R.id.baoliao_container)
        // After recreation the fragment manager has already restored the fragment, so onCreate
        // returns early to avoid stacking a duplicate.
        if (restored is SmallVideoNewsListFragment) {
            fragment = restored
            return
        }
        val mFragmentTransaction = mSupportFragmentManager.beginTransaction();
        fragment = SmallVideoNewsListFragment();
        fragment?.arguments = intent.extras
        mFragmentTransaction.add(R.id.baoliao_container, fragment!!);

        // The commit runs at once, so the fragment is attached before onCreate returns. It does
        // not throw if the state has already been saved.
        mFragmentTransaction.commitNowAllowingStateLoss();

    }

}
