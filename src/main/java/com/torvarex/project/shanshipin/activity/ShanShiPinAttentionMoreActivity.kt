/*
 * Shows one tab per author tag that LanmeLorDetailController returns, each tab backed by a
 * ShanShiPinAttentionAccountList page set to that tag's id. onCreate requests the tag list with
 * the current user's token and id. The callback fills titles and fragments in the same order, so
 * index i of both lists describes the same tab. It then builds the pager adapter and binds the
 * TabLayout to the ViewPager. Until the callback runs, the pager has no adapter, and the back icon
 * simply finishes the activity.
 */
package com.torvarex.project.shanshipin.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import com.torvarex.project.shanshipin.fragment.ShanShiPinAttentionAccountList
import com.google.android.material.tabs.TabLayout
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.newsmodule.R
import com.fenralia.app.user.model.UserInfo
import com.lanmelor.controler.LanmeLorDetailController
import com.lanmelor.interfaces.IGetSubscribeNumberTypeCallback
import com.lanmelor.model.attentionlist.PublicNumberType

class ShanShiPinAttentionMoreActivity : BaseBackActivity() {

    override fun getLayoutResID() = R.layout.shanshipin_attention_more

    private val titles = mutableListOf<String>()

    private lateinit var tabViewPagerAdapter: TabViewPagerAdapter

    private val fragments = mutableListOf<Fragment>()

    override fun getStatusBarColor() = Color.WHITE

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        LanmeLorDetailController().getPublicNumberType(UserInfo.getUserInfo(this).access_token,
                UserInfo.getUserInfo(this).userid,
                object : IGetSubscribeNumberTypeCallback {

                    override fun updateNumberType(numberType: PublicNumberType?) {
                        // A null result throws here. Each meta entry adds exactly one title and
                        // one fragment, keeping both lists aligned; for example, two tags yield
                        // two tabs titled by their authorTagName.
                        numberType!!.data.meta.forEach {

                            titles.add(it.authorTagName)
                            fragments.add(ShanShiPinAttentionAccountList().apply {
                                setTagId(it.authorTagId)
                            })
                        }

                        // The adapter holds these same lists, so it is built only after they are
                        // filled; because the field is lateinit, reading it before this callback
                        // runs would throw.
                        tabViewPagerAdapter = TabViewPagerAdapter(titles, fragments, supportFragmentManager)

                        findViewById<ViewPager>(R.id.viewPager).adapter = tabViewPagerAdapter

                        //设置tablayout与viewpager关联
                        findViewById<TabLayout>(R.id.tab).setupWithViewPager(findViewById<ViewPager>(R.id.viewPager))

                        val title_select_color = resources.getColor(R.color.light_black_color)
                        val indicator_color = DefaultBgUtil.getTintColor(this@ShanShiPinAttentionMoreActivity)

                        // setTabTextColors takes the normal color first and the selected color
                        // second, so unselected tabs use light black and the selected tab uses the
                        // tint color.
                        findViewById<TabLayout>(R.id.tab).setTabTextColors(title_select_color, indicator_color)

                        tabViewPagerAdapter.notifyDataSetChanged()

                    }

                    // Errors are ignored: no tabs are created and the pager stays without an
                    // adapter.
                    override fun updateNumberTypeError() {

                    }
                })




        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }

    }

    class TabViewPagerAdapter(private var titles: List<String>, private var fragments: List<Fragment>, fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

        /**
         * Because super is never called, created fragments stay with the fragment manager instead
         * of being removed when paged away.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // Pages are intentionally not destroyed
        }

        /**
         * Returns the prebuilt instance at this position rather than creating one, so positions
         * follow the order the tags arrived in.
         */
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return titles[position]
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    companion object {
        /**
         * Launches the screen without extras; the tag list is fetched only once the activity is
         * created.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, ShanShiPinAttentionMoreActivity::class.java))
        }
    }
}
