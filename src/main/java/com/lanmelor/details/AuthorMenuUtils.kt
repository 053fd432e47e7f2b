/*
 * Extension functions on MediaAuthorDetailActivity that load an author's menu setup and build the
 * page's navigation from it. getAuthorMenu requests the menu and parses it into an
 * AuthorMenuResult. On success it hands the top menu to showTabLayoutMenu, which fills the
 * activity's frags list and ViewPager tabs, and then builds a bottom bar with one cell per
 * bottom_menu entry. Tapping a cell goes to showAuthorMenuPop, which either acts at once or shows
 * a cached popup listing the entry's children. Every chosen leaf ends in menuItemClickCall, which
 * picks an action by the item's type.
 */
package com.lanmelor.details

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.widget.PopupWindowCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter

import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.fragment.baoliao.TransUtils
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.reslib.util.AppFontToolKt
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.utils.RxUtils
import com.dralania.activity.PoliticsListActivity
import com.dralania.controller.PoliticsListController
import com.dralania.fragment.PoliticsListFragment
import com.lanmelor.activity.ZiMenTiMenuItemActivity
import com.lanmelor.details.been.menu.AuthorMenuItem
import com.lanmelor.details.been.menu.AuthorMenuResult
import com.lanmelor.fragment.MdiaAuthorSmallVideoFragment
import com.lanmelor.fragment.XLanmeLorFragment
import com.lanmelor.fragment.LanmeLorLinkFragment

fun MediaAuthorDetailActivity.getAuthorMenu() {
    // Failures are only logged, so the tabs and bottom bar are simply never built.
    val onError:(t: Throwable) -> Unit = { e ->
        Log.e("APPTAG", "error:" + e.message)
    }
    val onResult: (AuthorMenuResult) -> Unit = { authorMenuResult ->
        run {
            // The response can arrive after the activity is finishing, so views are not touched
            // when isFinish() reports true.
            if (isFinish()) return@run
            // A false state builds nothing: no tabs and no bottom bar.
            if (authorMenuResult.state) {
                var layout: LinearLayout = findViewById(R.id.bottomMenu)
                // Tabs are built before the bottom bar and do not depend on bottom_menu being
                // present.
                showTabLayoutMenu(authorMenuResult)
                authorMenuResult.data?.meta?.bottom_menu?.let {
                    if(!it.isEmpty()) {
                        // The bar is made visible only when there is at least one bottom entry.
                        layout.visibility = View.VISIBLE;
                        it.forEach { item ->
                            run {
                                var view = TextView(this)
                                AppFontToolKt.setTextViewFont(view)
                                    var llt = LinearLayout(this)
                                    // The listener sits on the wrapping layout, so that layout
                                    // becomes the popup's anchor and its key in popMenuMap.
                                    llt.setOnClickListener { v -> showAuthorMenuPop(v, item) }
                                    view.setTextColor(resources.getColor(R.color.text333))
                                    view.gravity = Gravity.CENTER
                                    view.text = sliceChar(item.name)
                                    view.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.dimen13))
                                    // Zero width with weight 1 splits the bar evenly, so three
                                    // entries each take one third.
                                    val params = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT)
                                    params.topMargin = 1
                                    params.weight = 1f
                                    llt.addView(view);
                                    llt.gravity = Gravity.CENTER;
                                    layout.addView(llt, params)
                                }
                            }
                        }
                    }
                }
            }
        }

    // The raw response is parsed as JSON into AuthorMenuResult, and RxUtils.schedulersTransformer
    // is applied before the two callbacks receive the result or the error.
    DataInvokeUtil.getLanmeLorApi().getAuthorMenu(author_id)
        .compose(TransUtils.fastJSonTransform(AuthorMenuResult::class.java))
        .compose(RxUtils.schedulersTransformer())
        .subscribe(
            {  onResult(it)},
            {   onError(it) }
        )
}

/**
 * Builds one ViewPager page and one tab title per top_menu entry, keeping both lists in the same
 * order so position i names page i.
 */
fun MediaAuthorDetailActivity.showTabLayoutMenu(authorMenuResult: AuthorMenuResult) {

    authorMenuResult.data?.meta?.top_menu?.let {
        var titleList = ArrayList<String>()
        val fragmentPagerAdapter: FragmentPagerAdapter =object  :
            FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return frags.get(position)
            }

            override fun getCount(): Int {
                return frags.size
            }

            override fun getPageTitle(position: Int): CharSequence {
                return titleList.get(position)
            }

            // Pages are kept alive instead of being destroyed
            override fun destroyItem(container: View, position: Int, obj: Any) {
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            }

        }
        // A type 2 entry gets a PoliticsListFragment and type 3 a LanmeLorLinkFragment with
        // item.link under "URL". Any other type gets MdiaAuthorSmallVideoFragment when the id is
        // "default_video" and XLanmeLorFragment otherwise.
        it.forEach { item ->
            var fragment: Fragment
            if (item.type == 2) {
                var ctrl = PoliticsListController()
                fragment = PoliticsListFragment.newInstance(author_id, numberInfo?.userName, false, ctrl, CatalogItem())
            } else if (item.type == 3) {
                fragment = LanmeLorLinkFragment();
                var mBundle = Bundle()
                mBundle.putString("URL", item.link);
                fragment.setArguments(mBundle);
            } else {
                if(item.id=="default_video"){
                    fragment = MdiaAuthorSmallVideoFragment.newInstance(author_id)
                }else {
                    // The third argument tells the fragment whether it is the only top menu entry.
                    fragment = XLanmeLorFragment.newInstance(item, author_id, it.size == 1);
                }
            }
            frags.add(fragment);
            titleList.add(item.name);
        }

        viewPager?.apply {
            adapter = fragmentPagerAdapter
            // Keeps two pages on each side of the current one loaded.
            offscreenPageLimit = 2
        }
        mTabLayout?.setupWithViewPager(viewPager)

        // With a single tab the tab strip is hidden and only that page shows.
        if (it.size == 1) {
            mTabLayout.visibility = View.GONE;
        }
    }
}


/**
 * Keeps at most four characters and adds "...". For example, "Politics" becomes "Poli...", while a
 * four-character name is returned unchanged.
 */
fun sliceChar(charSequence: String): CharSequence {
    if (charSequence.length > 4) return  charSequence.subSequence(0, 4).toString() + "...";
    return charSequence
}
fun MediaAuthorDetailActivity. showAuthorMenuPop(relativeView: View, menuItem: AuthorMenuItem) {
    val children = menuItem.children
    // An item with an empty child list runs its action directly and closes any popup still open.
    if (children != null && children.isEmpty()) {
        menuItemClickCall(menuItem);
        val popMenuMap = popMenuMap;
        for ((key, value) in popMenuMap){
            if (value.isShowing) value.dismiss()
        }
        return;
    }
    // Each anchor view gets one popup, built on the first tap and reused afterwards.
    var pop = popMenuMap.get(relativeView)
    if (pop == null) {
        var ctx = this
        var view = LayoutInflater.from(ctx).inflate(R.layout.bottom_menu_pop_layout, null, false)
        var listView: ListView = view.findViewById(R.id.listview)
        listView.setBackgroundResource(R.drawable.appfac_media_popbg)
        listView.setPaddingRelative(resources.getDimensionPixelSize(R.dimen.dimen10), 0, resources.getDimensionPixelSize(R.dimen.dimen10), 0)
        var ags = menuItem.children
        var adapter = ArrayAdapter<CharSequence>(this, R.layout.media_fk_popmenu_item, android.R.id.text1,  ags.map { sliceChar(it.name) })
        listView.adapter = adapter
        listView.setDivider(null)
        // The list is one dimen44 row per child, so three children give 3 × dimen44. The window
        // adds dimen20 on top of that.
        val height = resources.getDimensionPixelOffset(R.dimen.dimen44) * adapter.count;
        listView.minimumHeight = height;

        pop = PopupWindow(view, resources.getDimensionPixelOffset(R.dimen.dimen110), height + resources.getDimensionPixelSize(R.dimen.dimen20))
        // The menuPopBg overlay is hidden however the popup closes: by choosing an item, tapping
        // the overlay or tapping the anchor again.
        pop.setOnDismissListener {
            Log.w("APPTAG", "dismiss")
            findViewById<View>(R.id.menuPopBg).visibility = View.GONE;
        }
        pop.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Touches outside the popup do not close it. The overlay's click listener does that
        // instead.
        pop.isOutsideTouchable = false
        pop.isTouchable = true
        popMenuMap.put(relativeView, pop)
        // The position indexes menuItem.children directly because the adapter was built from that
        // list in the same order.
        listView.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            pop.dismiss();
            menuItemClickCall(menuItem.children[position]);
        }
    }
    // Tapping an anchor whose popup is open closes it, along with any other open popup.
    if (pop.isShowing) {
        val popMenuMap = popMenuMap;
        for ((key, value) in popMenuMap){
            if (value.isShowing) value.dismiss()
        }
    } else {
        findViewById<View>(R.id.menuPopBg).visibility = View.VISIBLE;
        val shownPop = pop
        // The overlay's listener is rebound on every show so that it always dismisses the popup
        // currently shown.
        findViewById<View>(R.id.menuPopBg).setOnClickListener { shownPop.dismiss() }
        // The x offset centres the popup under its anchor. A 300 px anchor with a 200 px popup
        // gives an offset of 50.
        PopupWindowCompat.showAsDropDown(pop, relativeView, (relativeView.measuredWidth - pop.width) / 2, 0, Gravity.TOP or Gravity.CENTER_HORIZONTAL)
    }
}

/**
 * Runs the action for a leaf menu item according to its type. Types other than 1, 2 and 3 do
 * nothing.
 */
fun MediaAuthorDetailActivity.menuItemClickCall(menuItem: AuthorMenuItem) {
    when (menuItem.type) {
        1 -> {
            var intent = Intent(this, ZiMenTiMenuItemActivity::class.java);
            // The cast needs AuthorMenuItem to implement Parcelable, or it throws at runtime. The
            // author id is passed along as "user_id".
            intent.putExtra("data", menuItem as Parcelable);
            intent.putExtra("user_id", author_id);
            startActivity(intent);
        }
        2 -> {
            Log.w("APPTAG", "no action");
            // The title uses numberInfo's userName when present and falls back to the menu item's
            // name.
            var title = numberInfo?.userName ?: menuItem.name;
            PoliticsListActivity.startActivity(this, title, author_id, title, false, false, PoliticsListController(), CatalogItem())
        }
        3 -> {
            // The link is wrapped in an ArticleItem of type 4 so the shared news click handler can
            // open it.
            var data = ArticleItem();
            data.type = 4
            data.url = menuItem.link;
            data.title = menuItem.name;
            NewsItemClickUtils.OpenItemNewsHandle(this, 4, data, CatalogItem())
        }
    }
}
