/*
 * Shows the user's red envelopes in two tabs, each a MyReceivedRedEnvelopeFragment told its kind
 * through a "status" argument, above a header that shows the bonus amount. Creating the activity
 * builds the pager and tabs, wires the page listener and the withdraw button, then registers with
 * MemberUtils. The amount is set both by an initial fetch and by later change notifications.
 * Destroying the activity unregisters the observer.
 */
package com.fenralia.app.appfactory.activity.redenvelope

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.androidkun.xtablayout.XTabLayout
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.fragment.redenvelope.MyReceivedRedEnvelopeFragment
import com.fenralia.app.assembly.adapter.CatalogContentFragmentAdapter
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.newsmodule.pay.MemberInfo
import com.fenralia.app.newsmodule.pay.MemberUtils
import com.fenralia.app.user.model.UserInfo

/**
 * 我的红包
 */
class MyRedEnvelopeActivity : BaseBackActivity(), MemberUtils.MemberInfoObserver {
    /**
     * Order here is the tab order: index 0 holds status 1 and index 1 holds status 0, matching the
     * titles list and the "status_wait" jump to item 1.
     */
    private val mFragmentList = ArrayList<Fragment>()

    private var titles: java.util.ArrayList<String>? = null
    private var mViewPager: ViewPager? = null
    private var mTabLayout: XTabLayout? = null

    private var mTvMoney: TextView? = null
    private var mImageJumpWithdraw: ImageView? = null

    private var memberUtils: MemberUtils? = null




    override fun getLayoutResID(): Int {
        return R.layout.activity_my_red_envelope
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView();
    }

    private fun initView() {
        setTitle(getString(R.string.my_red_envelope));

        // Both pages are the same fragment class and differ only by the "status" value in their
        // arguments.
        var myRedEnvelopeFragment1 = MyReceivedRedEnvelopeFragment()
        var bundle = Bundle()
        bundle.putInt("status", 1)
        myRedEnvelopeFragment1.arguments = bundle
        var myRedEnvelopeFragment0 = MyReceivedRedEnvelopeFragment()
        var bundle0 = Bundle()
        bundle0.putInt("status", 0)
        myRedEnvelopeFragment0.arguments = bundle0

        mFragmentList.add(myRedEnvelopeFragment1)
        mFragmentList.add(myRedEnvelopeFragment0)

        titles = ArrayList()
        titles?.add("已领取")
        titles?.add("待领取")


        mViewPager = findViewById(R.id.mViewPager)
        mTabLayout = findViewById(R.id.mTabLayout)
        mTabLayout?.setTabMode(XTabLayout.MODE_FIXED)
        val tintColor = DefaultBgUtil.getTintColor(this@MyRedEnvelopeActivity)
        mTabLayout?.setTabTextColors(Color.parseColor("#ff999999"), tintColor)
        mTabLayout?.setSelectedTabIndicatorColor(tintColor)


        // The anonymous adapter supplies tab titles by position from titles, which
        // setupWithViewPager reads, so titles must be filled before this point.
        val pagerAdapter: CatalogContentFragmentAdapter = object : CatalogContentFragmentAdapter(supportFragmentManager, mFragmentList) {
            override fun getPageTitle(position: Int): CharSequence? {
                return titles?.get(position)
            }
        }
        mViewPager?.setAdapter(pagerAdapter)
        mTabLayout?.setupWithViewPager(mViewPager)

        // A true "status_wait" extra opens the second tab, the status 0 list, instead of the
        // first.
        if (intent != null && intent.getBooleanExtra("status_wait", false)) {
            mViewPager?.currentItem = 1
        }

        mViewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Every page in the adapter list is cast to MyReceivedRedEnvelopeFragment, so a page
            // of any other fragment type would throw here. The selected page gets choosed and all
            // the others get unChosoed.
            override fun onPageSelected(position: Int) {
                val fragment = pagerAdapter.list[position]
                for (f in pagerAdapter.list) {
                    val f1 = f as MyReceivedRedEnvelopeFragment
                    if (fragment == f) {
                        f1.choosed()
                    } else {
                        f1.unChosoed()
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        mImageJumpWithdraw = findViewById<ImageView>(R.id.image_withdraw);
        mImageJumpWithdraw?.setOnClickListener {
            startActivity(Intent(this@MyRedEnvelopeActivity, WithdrawActivity::class.java))
        }
        findViewById<View>(R.id.relative_my_red_envelope_info).setBackgroundColor(DefaultBgUtil.getTintColor(this@MyRedEnvelopeActivity))

        mTvMoney = findViewById<TextView>(R.id.tv_receive_money)
        // The MemberUtils instance is looked up by the current user's id, and this activity
        // registers as its observer so onChanged can refresh the amount.
        memberUtils = MemberUtils.getInstance(UserInfo.getUserInfo(this).userid)
        memberUtils?.registerMemberInfoObserver(this)
        // A failed fetch is ignored, so the amount keeps whatever text the layout gave it.
        refreshMemberInfo()
    }

    override fun onDestroy() {
        super.onDestroy()
        // This stops change notifications once the activity is being destroyed.
        memberUtils?.unregisterMemberInfoObserver(this)
    }

    private fun refreshMemberInfo() {
        memberUtils?.getMemberInfo(object : MemberUtils.MemberInfoCallback {
            override fun onFailed(errorCode: Any?) {
            }

            override fun onSuccess(memberInfo: MemberInfo?) {
                changeMemberInfo(memberInfo)
            }
        }, true);
    }

    override fun onChanged(memberInfo: MemberInfo?) {
        changeMemberInfo(memberInfo)
    }

    /**
     * The fetch callback and observer notifications both come through here. A null info or an
     * empty bonus shows "0.00", and any other bonus string is shown as is, without formatting.
     */
    fun changeMemberInfo(memberInfo: MemberInfo?) {
        if (memberInfo == null || TextUtils.isEmpty(memberInfo.bonus)) {
            mTvMoney?.setText("0.00")
        } else {
            mTvMoney?.setText(memberInfo.bonus)
        }
    }

    override fun getContent_show_top_color(): String? {
        // Besides returning the top text colour, this also sets the title bar background to white
        // as a side effect.
        mTitileBar.setBackgroundColor(resources.getColor(com.fenralia.app.newsmodule.R.color.white))
        return "#333333"
    }

    override fun getStatusBarColor(): Int {
        return Color.WHITE;
    }
}
