/*
 * Builds the politics landing screen: a header pushed below the status bar, a component area
 * filled from the catalog's content list, six tab pages and shortcut buttons. initView reads the
 * catalog from fragment arguments before getNavList uses its id. The request runs on the io
 * scheduler and delivers results on the main thread. Each tab is a PoliticsContentFragment given
 * one filter string, and the adapter's title map uses the same index as the fragments list. Three
 * shortcuts need a logged-in user and otherwise start the login flow. Search opens without a login
 * check.
 */
package com.dralania.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.jaeger.library.StatusBarUtil
import com.mcloud.smart.tablayout.SmartTabLayout
import com.fenralia.app.fbnavsk.navPaddingTopMatch
import com.fenralia.app.model.news.ArticleListData
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.MicroLiveTableAdaptor
import com.fenralia.app.newsmodule.adaptor.component.BufferComponentContainer
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

class NewPoliticsListFragment : HqyNavFragment() {
    val titles: MutableList<String> = mutableListOf()
    /**
     * Pages in tab order. Index i here must match key i in the adapter's titile map, or tabs get
     * the wrong labels.
     */
    val fragments: ArrayList<Fragment> = arrayListOf()
    override fun getLayoutResID(): Int {
        return R.layout.fragment_new_politics_list

    }

    override fun initView() {
        // Must run before getNavList, because the request reads catalog?.getId(). A missing
        // argument passes a null id.
        catalog = fragmentArguments?.getParcelable("catalog")
        navPaddingTopMatch(this)
        // The cast throws ClassCastException if v0's layout params are not MarginLayoutParams. The
        // top margin is set to the status bar height in pixels.
        var layoutParams = requireView().findViewById<TextView>(R.id.v0).layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(requireContext())
        requireView().findViewById<TextView>(R.id.v0).layoutParams = layoutParams

        getNavList()


        // The first page gets a null filter and pairs with title index 0. Each later page gets one
        // order-type string, paired with the title at the same index.
        fragments.add(PoliticsContentFragment.newInstance(null));
        fragments.add(PoliticsContentFragment.newInstance("咨询工单"));
        fragments.add(PoliticsContentFragment.newInstance("举报工单"));
        fragments.add(PoliticsContentFragment.newInstance("投诉工单"));
        fragments.add(PoliticsContentFragment.newInstance("意见建议工单"));
        fragments.add(PoliticsContentFragment.newInstance("求助工单"));

        // Built on childFragmentManager, so the pages are nested fragments owned by this fragment.
        var adaptor = MicroLiveTableAdaptor(childFragmentManager, fragments)
        adaptor.titile.put(0, "全部")
        adaptor.titile.put(1, "咨询")
        adaptor.titile.put(2, "举报")
        adaptor.titile.put(3, "投诉")
        adaptor.titile.put(4, "意见")
        adaptor.titile.put(5, "求助")
        requireView().findViewById<ViewPager>(R.id.viewPager).adapter = adaptor
        // The tab strip is bound only after the ViewPager has its adapter.
        requireView()
                .findViewById<SmartTabLayout>(R.id.tabLayout)
                .setupWithViewPager(requireView().findViewById<ViewPager>(R.id.viewPager))

        requireView().findViewById<TextView>(R.id.fun1).setOnClickListener {
            // Logged-in users go to the target screen; anyone else gets LoginUtils.invokeLogin
            // instead, and no screen opens. The same pattern repeats for fun2 and fun3.
            if (UserInfo.isLogin(context)) {
                startActivity(Intent(requireContext(), PoliticsPublishActivity::class.java))
            } else {
                LoginUtils.invokeLogin(requireContext())
            }
        }
        requireView().findViewById<TextView>(R.id.fun2).setOnClickListener {
            if (UserInfo.isLogin(context)) {
                startActivity(Intent(requireContext(), PoliticsRankActivity::class.java))
            } else {
                LoginUtils.invokeLogin(requireContext())
            }
        }
        requireView().findViewById<TextView>(R.id.fun3).setOnClickListener {
            if (UserInfo.isLogin(context)) {
                startActivity(Intent(requireContext(), MyPoliticsActivity::class.java))
            } else {
                LoginUtils.invokeLogin(requireContext())
            }
        }

        requireView().findViewById<ImageView>(R.id.searchIv).setOnClickListener {
            startActivity(Intent(requireContext(), PoliticsSearchActivity::class.java))
        }
    }

    /**
     * Null when the arguments have no "catalog" entry. It stays null for the request too, since
     * getNavList runs right after it is read.
     */
    var catalog: CatalogItem? = null;
    private fun getNavList() {
        // An exception in map, such as the body not being a JSONObject, is sent to onError instead
        // of onNext.
        DataInvokeUtil.lanmeLorApi.getContentList(catalog?.getId(), 1, 1, "android")
                .map { response ->
                    var data = ArticleListData()
                    data.readFromJson(response.body() as JSONObject)
                    data
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ArticleListData> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(data: ArticleListData) {
                        // Runs on the main thread; the result is dropped if the view was destroyed
                        // before the response arrives, as the subscription is never disposed.
                        view?.findViewById<BufferComponentContainer>(R.id.component_container)?.setData(data.componentItems, catalog)
                    }

                    // Errors are ignored, so the component container keeps whatever it showed
                    // before.
                    override fun onError(e: Throwable) {
                    }
                })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUserCenter()
    }

}
