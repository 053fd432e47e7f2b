/*
 * Hosts three tabs for a catalog (live video, video on demand and radio), each inflated lazily
 * from a ViewStub and run by its own control object. initArgs reads the catalog and id; initView
 * binds the layout and preselects the live tab. The first showVideoLiveView, reached from choosed
 * or onResume, inflates the live view, observes the view model's content result and requests the
 * catalog's content. The result's meta fills video_live, video and audio_live: the live control
 * gets its id at once, and the vod and radio controls get theirs when first inflated. Lifecycle
 * and selection callbacks pause or resume the live control.
 */
package com.fenralia.app.newsmodule.fragment.navlive

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.databinding.FragmentTxqcLivenavBinding
import com.fenralia.app.newsmodule.databinding.TxqcAudioliveNavlayoutBinding
import com.fenralia.app.newsmodule.databinding.TxqcVideoliveLeftviewLayoutBinding
import com.fenralia.app.newsmodule.databinding.TxqcVideoliveRightviewLayoutBinding
import com.fenralia.app.newsmodule.view.TxqcLiveNavRadioControl
import com.fenralia.app.newsmodule.view.TxqcVideoLiveLeftViewControl
import com.fenralia.app.newsmodule.view.TxqcVideoLiveRightViewControl

class TxqcLiveNav : HqyNavFragment() {

    /**
     * Read from the "id" argument and used for the content request; if it is null,
     * catalogId.toString() sends the text "null".
     */
    var catalogId: String? = null
    var fragmentTxqcBinding: FragmentTxqcLivenavBinding? = null

    var txqcVideoLiveLeftViewControl: TxqcVideoLiveLeftViewControl? = null
    var viewVodRightViewControl: TxqcVideoLiveRightViewControl? = null
    var radioControl: TxqcLiveNavRadioControl? = null

    override fun getLayoutResID(): Int = R.layout.fragment_txqc_livenav

    /**
     * Set by showVideoLiveView and cleared by initView and onDestroy; onResume uses it to choose
     * between a first show and a resume.
     */
    protected var attached = false

    override fun initArgs() {
        super.initArgs()
        catalogItem = fragmentArguments?.getParcelable("catalog")
        catalogId = fragmentArguments?.getString("id")
    }

    protected var catalogItem: CatalogItem? = null

    override fun initView() {
        attached = false
        // The !! throws if the content view has not been created yet.
        fragmentTxqcBinding = FragmentTxqcLivenavBinding.bind(realyContentView!!)
        // The live tab must start selected, or showVideoLiveView returns before inflating
        // anything.
        fragmentTxqcBinding?.videoLive?.isSelected = true
        fragmentTxqcBinding?.videoVod?.isSelected = false
    }

    val txqcLiveNavVm: TxqcLiveNavVM by lazy { ViewModelProviders.of(this).get(TxqcLiveNavVM::class.java) }
    /**
     * Only the first choosed call waits 500 ms before showing the live view; later calls show it
     * at once.
     */
    var checkInited = false

    override fun choosed() {
        super.choosed()
        // When the fragment has no activity, activity?.apply skips the whole call.
        activity?.apply {
            if (!checkInited) mRootView.postDelayed({ showVideoLiveView() }, 500) else
                showVideoLiveView()
        }
    }

    override fun onResume() {
        super.onResume()
        // Not yet shown and either chosen or at index 0: do the first show. Otherwise, if chosen
        // with the live tab selected, only resume playback.
        if (!attached && (hadChoosed || navigateIndex == 0)) {
            showVideoLiveView()
        } else {
            if (hadChoosed) {
                if (fragmentTxqcBinding?.videoLive?.isSelected == true) {
                    txqcVideoLiveLeftViewControl?.resumePlay2()
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Does the same as unChosoed, so leaving the screen pauses live playback either way.
        txqcVideoLiveLeftViewControl?.unchoosedHandle()
    }

    override fun onDestroy() {
        super.onDestroy()
        radioControl?.destory()
        attached = false
    }

    /**
     * These stay "-1" until the meta arrives; after that, a missing key becomes "" through the
     * optString default.
     */
    var video_live: String = "-1"
    var video: String = "-1"

    var audio_live: String = "-1"


    private fun showVideoLiveView() {
        attached = true
        checkInited = true
        // attached and checkInited are set even when this returns early because the vod tab is
        // selected.
        if (fragmentTxqcBinding?.videoLive?.isSelected == false) return
        // Only the first call inflates; later calls hide the vod and radio views and reload the
        // live data.
        if (fragmentTxqcBinding?.videoLiveTab?.isInflated == false) {
            val inflate = fragmentTxqcBinding?.videoLiveTab?.viewStub?.inflate()
            inflate?.let {
                val of = DataBindingUtil.bind<TxqcVideoliveLeftviewLayoutBinding>(it)!!
                txqcVideoLiveLeftViewControl = TxqcVideoLiveLeftViewControl(this, of, txqcLiveNavVm, catalogId)
                // The catalog's meta carries the ids used by the live, vod and radio tabs
                txqcLiveNavVm.contentIdObserver.observe(this, {
                    // The ids are read from data.meta; if either object is missing, nothing
                    // changes and the ids keep their previous values.
                    val optJSONObject = it.optJSONObject("data")
                    optJSONObject?.let {
                        val dataMeta = optJSONObject.optJSONObject("meta")
                        dataMeta?.let {
                            video_live = dataMeta.optString("video_live", "")
                            video = dataMeta.optString("video", "")
                            audio_live = dataMeta.optString("audio_live", "")
                            // The live control is reloaded with the video_live id in place of the
                            // catalog id it was built with.
                            txqcVideoLiveLeftViewControl?.catalogId = video_live
                            txqcVideoLiveLeftViewControl?.readyVideoData()
                        }
                    }
                })
                txqcLiveNavVm.getNavContentList(catalogId.toString(), 1, 1)
            }
            // Listeners are set only on the path where the live stub was not yet inflated, so a
            // later call does not set them again.
            initListener()
        } else {
            viewVodRightViewControl?.hideView()
            radioControl?.hide()
            txqcVideoLiveLeftViewControl?.readyVideoData()
        }
    }

    private fun initListener() {
        // A view keeps one click listener, so the listenRadio listener set further down replaces
        // this one.
        fragmentTxqcBinding?.listenRadio?.setOnClickListener {
            showVideoLiveView()
        }

        // Tapping the tab that is already selected does nothing; otherwise the selection swaps,
        // live resumes and vod hides.
        fragmentTxqcBinding?.videoLive?.setOnClickListener {
            if (fragmentTxqcBinding?.videoLive?.isSelected == true) {
                return@setOnClickListener
            }
            fragmentTxqcBinding?.videoLive?.isSelected = true
            fragmentTxqcBinding?.videoVod?.isSelected = false
            txqcVideoLiveLeftViewControl?.resumePlay()
            viewVodRightViewControl?.hideView()
        }

        fragmentTxqcBinding?.videoVod?.setOnClickListener {
            if (fragmentTxqcBinding?.videoVod?.isSelected == true) {
                return@setOnClickListener
            }
            fragmentTxqcBinding?.videoLive?.isSelected = false
            fragmentTxqcBinding?.videoVod?.isSelected = true
            txqcVideoLiveLeftViewControl?.hidePause()
            showVideoVodView()
        }

        fragmentTxqcBinding?.watchTv?.setOnClickListener {

            // watchTv is ignored while the video tabs are visible.
            if (fragmentTxqcBinding?.videoVod?.visibility == View.VISIBLE) return@setOnClickListener
            showVideoView()
            radioControl?.hide()
        }
        fragmentTxqcBinding?.listenRadio?.setOnClickListener {
            // listenRadio is ignored when the video tabs are already gone, which is the state
            // showRadioView leaves behind.
            if (fragmentTxqcBinding?.videoVod?.visibility == View.GONE) return@setOnClickListener
            hideVideoView()
            showRadioView()
        }
    }

    private fun hideVideoView() {
        fragmentTxqcBinding?.videoVod?.visibility = View.GONE
        fragmentTxqcBinding?.videoLive?.visibility = View.GONE
        viewVodRightViewControl?.hideView()
        txqcVideoLiveLeftViewControl?.hidePause()
    }

    private fun showVideoView() {
        fragmentTxqcBinding?.videoVod?.visibility = View.VISIBLE
        fragmentTxqcBinding?.videoLive?.visibility = View.VISIBLE
        // The live tab is reselected so that showVideoLiveView passes its selection check.
        fragmentTxqcBinding?.videoLive?.isSelected = true
        fragmentTxqcBinding?.videoVod?.isSelected = false

        viewVodRightViewControl?.hideView()
        showVideoLiveView()
    }

    private fun showRadioView() {
        if (fragmentTxqcBinding?.audioLiveTab?.isInflated == false) {
            val inflate = fragmentTxqcBinding?.audioLiveTab?.viewStub?.inflate()
            inflate?.let {
                val of = DataBindingUtil.bind<TxqcAudioliveNavlayoutBinding>(it)!!
                // Gets the audio_live value current at first inflation, which is "-1" if the meta
                // has not arrived yet.
                radioControl = TxqcLiveNavRadioControl(this, of, txqcLiveNavVm, audio_live)
            }
        }
        radioControl?.show()
    }

    private fun showVideoVodView() {
        txqcVideoLiveLeftViewControl?.hidePause()
        if (fragmentTxqcBinding?.videoVodTab?.isInflated == false) {
            val inflate = fragmentTxqcBinding?.videoVodTab?.viewStub?.inflate()
            inflate?.let {
                val of = DataBindingUtil.bind<TxqcVideoliveRightviewLayoutBinding>(it)!!
                // Gets the video value current at first inflation; later taps only reshow the
                // program list.
                viewVodRightViewControl = TxqcVideoLiveRightViewControl(this, of, txqcLiveNavVm, video)
                viewVodRightViewControl?.showVideoVodProgram()
            }
        } else
            viewVodRightViewControl?.showVideoVodProgram()
    }

    /**
     * Pauses live playback the same way onPause does.
     */
    override fun unChosoed() {
        super.unChosoed()
        txqcVideoLiveLeftViewControl?.unchoosedHandle()
    }
}
