/*
 * Shows one tab per area under a catalog. initView fills a fixed name-to-key table, then asks
 * getSecondNav for the catalog's child entries on an IO thread and handles the reply on the main
 * thread. Each entry becomes an AreaMod in areas. setData then builds one AreaListFragment2 per
 * area, in the same order, and binds them to the ViewPager and tab strip, keeping the areaName
 * label in step with the selected page. The subscription is kept in disposable so that
 * onDestroyView can cancel it.
 */
package com.dralania.fragment

import android.content.Context
import android.location.LocationManager
import android.util.Log

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.fenralia.app.fbnavsk.navPaddingTopMatch
import com.fenralia.app.model.interfaces.PermissionUtil
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.MicroLiveTableAdaptor
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.model.AreaMod
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_area_news2.view.*

import org.json.JSONObject

import permissions.dispatcher.PermissionUtils

class AreaNewsFragment : HqyNavFragment() {

    /**
     * Filled only by onNext; an area's index here equals its page and tab index, which
     * onPageSelected relies on to look up the label.
     */
    val areas = mutableListOf<AreaMod>()
    val titles = mutableListOf<String>()
    val fragments: ArrayList<Fragment> = ArrayList<Fragment>()
    /**
     * Fallback table from area name to key, consulted only when a reply entry has no sname.
     */
    val keys: MutableMap<String, String> = HashMap<String, String>()
    private var disposable: Disposable? = null
    override fun getLayoutResID(): Int {
        return R.layout.fragment_area_news2
    }

    override fun onDestroyView() {
        // Cancelling the request keeps a reply that arrives after the view is destroyed out of
        // setData, whose requireView calls would throw.
        disposable?.dispose()
        disposable = null
        super.onDestroyView()
    }

    override fun initView() {

        keys.put("榆阳区", "ayuyang")
        keys.put("神木市", "ashenmu")
        keys.put("米脂县", "amizhi")

        keys.put("绥德县", "asuide")
        keys.put("吴堡县", "awubao")
        keys.put("靖边县", "ajingbian")
        keys.put("横山区", "ahengshan")
        keys.put("府谷县", "afugu")
        keys.put("子洲县", "azizhou")
        keys.put("清涧县", "aqingjian")
        keys.put("佳县", "ajiaxian")

        keys.put("定边县", "adingbian")
        navPaddingTopMatch(this)
        // catid may be null when no catalog argument is present; it is passed on to getSecondNav
        // as it is.
        val catalogItem = fragmentArguments.getParcelable<CatalogItem>("catalog")
        DataInvokeUtil.lanmeLorApi.getSecondNav(catalogItem?.catid, 0)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<JSONObject> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                        disposable = d
                    }

                    override fun onNext(t: JSONObject) {

                        if (t.optBoolean("state")) {
                            t.optJSONArray("data")?.apply {
                                for (index in 0 until length()) {
                                    this.optJSONObject(index).run {
                                        val id = optString("id")
                                        val name = optString("name")
                                        // A null default makes keyOri null when sname is missing,
                                        // so the key falls back in order: sname, then the table
                                        // entry for name, then "test".
                                        val keyOri = optString("sname", null)
                                        var key = keys.get(name)
                                        areas.add(AreaMod(id, name, keyOri ?: key ?: "test"))
                                    }
                                }

                                // Runs once per reply, after every entry is added, and only when
                                // state is true and data is an array; any other reply builds no
                                // tabs.
                                setData()
                            }
                        }
                    }

                    override fun onError(e: Throwable) {

                    }
                });
    }

    private fun setData() {
        // The adaptor shares the fragments list, so pages added below appear in it; titile is
        // keyed by page index.
        var fragmentAdaptor = MicroLiveTableAdaptor(childFragmentManager, fragments)
        areas.forEachIndexed { index, value ->
            fragments.add(AreaListFragment2.newInstance(value.id, value.appKey))
            fragmentAdaptor.titile.put(index, value.area)
        }
        requireView().viewPager.setAdapter(fragmentAdaptor);
        requireView().tabLayout.setViewPager(requireView().viewPager);

        // With no areas the label is left unchanged; otherwise it shows the first area, which is
        // the page the pager starts on.
        if (areas.isNotEmpty()) {
            requireView().areaName.setText(areas[0].area)
        }
        requireView().viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // position indexes areas directly, which is valid because the pages were added in the
            // order of areas.
            override fun onPageSelected(position: Int) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this)
                requireView().areaName.setText(areas[position].area)
                NBSActionInstrumentation.onPageSelectedExit()
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        val context = requireContext()
        // Location is read only when GPS is enabled and fine-location permission is already
        // granted; nothing is requested from the user here.
        if (PermissionUtil.isGpsEnabled(context)) {
            if (PermissionUtils.hasSelfPermissions(requireContext(), android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                val locationManager = requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
                val provider = LocationManager.GPS_PROVIDER
                val location = locationManager?.getLastKnownLocation(provider)
                Log.e("", "")
            }
        }
    }
}
