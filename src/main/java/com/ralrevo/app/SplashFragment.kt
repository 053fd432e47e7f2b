/*
 * Shows one splash page: an image from the passed data and, for type 2 adverts, looping audio and
 * a clickable image that opens the advert. getInstance packs the data and position into the
 * arguments, and onViewCreated reads them back. The player made in initAdvertAudio plays in
 * onResume, pauses in onPause, and is stopped and dropped in onDestroy. The host context must
 * implement SendMsgByFragment so that a click can stop its countdown.
 */
package com.ralrevo.app

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.fenralia.app.appfactory.StartAdInfoActivity
import com.fenralia.app.appfactory.view.FaceBookImage
import com.fenralia.app.cloud.ijkplayersdk.music.MusicPlayer
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.utils.SDKNewsItemJump
import com.fenralia.app.newsmodule.service.AudioItem
import com.fenralia.appcloud.project.gxapp.model.utils.GlideUtils
import com.track.TYReportManager

class SplashFragment : Fragment() {
    /**
     * Null until onViewCreated reads the arguments, which is why onResume and onPause check it
     * first.
     */
    private var data: SplashImageLoadData? = null
    /**
     * Only created for type 2 data; set back to null in onDestroy so later checks see no player.
     */
    private var player: MusicPlayer? = null
    private var sendMsg: SendMsgByFragment? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host that does not implement SendMsgByFragment makes attaching fail with
            // ClassCastException.
            sendMsg = context as SendMsgByFragment?
        } catch (e: ClassCastException) {
            throw java.lang.ClassCastException()
        }
    }

    /**
     * Implemented by the host so an advert click can halt its countdown before leaving the splash.
     */
    interface SendMsgByFragment {
        fun stopCounterTime()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_splash, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        data = arguments?.getParcelable("data")
        // Nullable; without arguments it becomes the text "null" in the click report.
        val position = arguments?.getInt("position")
        val options = RequestOptions().priority(Priority.HIGH)
        if (data?.type == 1) {
            // Only type 1 entries get a placeholder while the image loads.
            options.placeholder(R.drawable.sbapp_homeimg)
        }
        // With null data the url passed on is null.
        GlideUtils.load(
            requireView().findViewById<FaceBookImage>(R.id.fb_splash_img).context,
            requireView().findViewById<ImageView>(R.id.fb_splash_img),
            data?.url,
            options
        )
        // Type 2 entries are adverts: they get audio and a click handler, other types only show
        // the image.
        if (data?.type == 2) {
            initAdvertAudio(data?.audioUrl)
            requireView().findViewById<FaceBookImage>(R.id.fb_splash_img).setOnClickListener {
                TYReportManager.getInstance()
                    .adStartClick(resources.getString(R.string.adtitile), data?.jumpUrl, position.toString())
                sendMsg?.stopCounterTime()
                // Jump URLs that SDKNewsItemJump recognises go to it, and the in-app advert page
                // below is skipped.
                if (SDKNewsItemJump.isMoreFunSDK(data?.jumpUrl)) {
                    SDKNewsItemJump.jumpMoFunSDK(activity, data?.jumpUrl)
                    return@setOnClickListener
                }
                val data = ArticleItem().also {
                    it.type = 100861
                    it.content = "95599"
                    it.isLinkNews = false
                    it.title = resources.getString(R.string.adtitile)
                    it.url = this@SplashFragment.data?.jumpUrl
                }
                val catalogItem = CatalogItem()
                catalogItem.catname = resources.getString(R.string.adtitile)
                // Started from the activity, so the result with request code 10086 goes to the
                // activity, not this fragment.
                activity?.startActivityForResult(
                    Intent(activity, StartAdInfoActivity::class.java).also {
                        it.putExtra("data", data)
                        it.putExtra("catalog", catalogItem)
                        it.putExtra("url", this@SplashFragment.data?.jumpUrl)
                        it.putExtra("tag", 2)
                        it.putExtra("title", resources.getString(R.string.adtitile))
                        it.putExtra("share", true)
                        it.putExtra("newsType", "100861")
                    }, 10086
                )
            }
        }
    }

    /**
     * Sets the player to loop and queues one AudioItem with the given url; the expression returns
     * that AudioItem.
     */
    private fun initAdvertAudio(advertAudio: String?) = AudioItem().also {
        player = MusicPlayer(activity)
        player!!.setPlayCode(MusicPlayer.PlayCode.LOOP_PLAY)
        it.url = advertAudio
        player!!.addMediaObjs(it)
    }


    override fun onResume() {
        super.onResume()
        // Playback restarts on every resume, so audio follows the fragment's visibility.
        if (data != null && data?.type == 2 && player != null) {
            player!!.play()
        }
    }

    override fun onPause() {
        super.onPause()
        // Pauses only while audio is actually playing.
        if (data != null && data?.type == 2 && player != null && player!!.isPlaying) {
            player!!.pause()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (player != null) {
            player!!.stop()
            player = null
        }
    }

    companion object {
        /**
         * The keys "data" and "position" must match the ones onViewCreated reads.
         */
        fun getInstance(data: SplashImageLoadData, index: Int) = SplashFragment().apply {
            arguments = Bundle().also {
                it.putParcelable("data", data)
                it.putInt("position", index)
            }
        }
    }

}
