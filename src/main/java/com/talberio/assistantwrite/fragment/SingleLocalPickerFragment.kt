/*
 * Shows a three-column grid of local media of a single type for picking, with an option to add a
 * photo from the camera. newInstance packs the media type, the selection limit and any preselected
 * items into the arguments. onCreateView reads these before init builds the grid, and setDate then
 * loads the media. The flat list goes to the adapter and the folder map goes to the host activity,
 * which can later push a folder's items back through notifyDirData. Selection counts flow from the
 * adapter through onSelectNumber to the host, which reads the results through onSelectedNumb and
 * onSelectedMedias.
 */
package com.talberio.assistantwrite.fragment

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talberio.assistantwrite.R
import com.talberio.assistantwrite.utils.CameraTools
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zalsatia.photo.manager.adapter.assistant.AssistantMediaAdapter
import com.zalsatia.photo.manager.adapter.assistant.SpaceItemDecoration
import com.zalsatia.photo.manager.bean.Media
import com.zalsatia.photo.manager.bean.MediaBean
import com.zalsatia.photo.manager.interfaces.MediaObtainListener
import com.zalsatia.photo.manager.interfaces.OpenCameraListener
import com.zalsatia.photo.manager.interfaces.SelectListener
import com.zalsatia.photo.manager.interfaces.SelectedFragment
import com.zalsatia.photo.manager.utils.MediaUtils
import com.zalsatia.photo.manager.utils.Utils
import java.io.File

class SingleLocalPickerFragment : Fragment(), SelectListener, SelectedFragment, OpenCameraListener {
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null
    /**
     * Set in onCamera to the file the camera writes, then read and cleared in onActivityResult.
     */
    private var mImageFile: File? = null
    private var mRootView: View? = null
    var recyclerView: RecyclerView? = null
    private lateinit var adapter: AssistantMediaAdapter
    /**
     * Stays null unless the host activity implements SelectListener, and then counts are only
     * cached locally.
     */
    private var selectListener: SelectListener? = null
    private var media_type = 0
    /**
     * Request code passed to the camera and matched again in onActivityResult.
     */
    private val PHOTO_RESULT_CODE = 10086
    /**
     * Selection limit; replaced from the arguments, where 1 is also the fallback when the key is
     * missing.
     */
    private var max = 1
    private var selectedMediaList: ArrayList<Media>? = null

    /**
     * The adapter gets this fragment as its SelectListener in init, so each selection change
     * arrives here to be cached and forwarded.
     */
    override fun onSelectNumber(numb: Int) {
        selectedNumb = numb
        selectListener?.onSelectNumber(numb)
    }

    private var selectedNumb = 0

    override fun onSelectedNumb(): Int {
        return selectedNumb
    }

    /**
     * Needs onCreateView to have run first, since reading the lateinit adapter before that throws.
     */
    override fun onSelectedMedias(): ArrayList<Media> {
        return adapter.selectedMedias
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (activity is SelectListener) {
            selectListener = activity as SelectListener
        }
    }


    companion object {
        /**
         * When selectedMediaList is null the key is left out, so onCreateView reads null back for
         * it.
         */
        fun newInstance(media_type: Int, max: Int, selectedMediaList: ArrayList<Media>?): Fragment {
            val fragment = SingleLocalPickerFragment()
            val bundle = Bundle()
            bundle.putInt("media_type", media_type)
            bundle.putInt("max", max)
            if (selectedMediaList != null) {
                bundle.putParcelableArrayList("selectedMediaList", selectedMediaList)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(javaClass.name,
                "com.talberio.assistantwrite.fragment.SingleLocalPickerFragment", container)
        // These must be read before init, because the adapter is built from max and media_type; a
        // missing media_type reads as 0.
        arguments?.apply {
            media_type = getInt("media_type")
            max = getInt("max", 1)
            selectedMediaList = getParcelableArrayList("selectedMediaList")
        }
        mRootView = inflater.inflate(R.layout.assistant_picker_fragment_layout, null)

        init()

        val rootView = mRootView
        NBSFragmentSession.fragmentOnCreateViewEnd(javaClass.name,
                "com.talberio.assistantwrite.fragment.SingleLocalPickerFragment")
        return rootView
    }

    private fun init() {
        recyclerView = mRootView?.findViewById<View>(R.id.recyclerView) as RecyclerView

        // The span of 3 matches the column count given to the adapter and to the spacing
        // decoration.
        val manager = GridLayoutManager(activity, 3)

        // The boolean tells the adapter whether the grid shows images, derived as media_type ==
        // Media.IMAGE.
        adapter = AssistantMediaAdapter(activity, 3, max, media_type == Media.IMAGE, this)
        adapter.setOpenCameraListener(this)
        recyclerView?.layoutManager = manager
        // Gap between cells of 1dp, converted to pixels for the current screen density.
        recyclerView?.addItemDecoration(SpaceItemDecoration(3, Utils.dip2px(activity, 1f)))
        recyclerView?.adapter = adapter

        setDate()
    }

    private fun setDate() {
        // The listener has three callbacks; the sectioned list is ignored here.
        MediaUtils.getMediaListOfType(activity, media_type, object : MediaObtainListener {
            override fun onMediaList(mediaList: List<Media>) {

                // The preselected items from the arguments go in with the list so the adapter can
                // mark them.
                adapter.setMediaList(mediaList, selectedMediaList)

            }

            // The folder map is handed to the host activity, which must be a SinglePickerActivity.
            override fun onMediaMapList(mapList: Map<String, List<Media>>) {

                (activity as SinglePickerActivity).setDirListData(mapList)

            }

            override fun onSectionedList(sectionedList: List<MediaBean>) {
            }
        })
    }
    /**
     * Shows one folder's media and reapplies the original preselected list from the arguments, not
     * the adapter's current selection.
     */
    fun notifyDirData(mediaList: List<Media>) {
        adapter.setMediaList(mediaList, selectedMediaList)
    }

    override fun onCamera() {
        // The photo is taken only once the camera permission is granted; a denial does nothing.
        // Passing this fragment routes the result to its onActivityResult.
        RxPermissions(this)
                .request(Manifest.permission.CAMERA)
                .subscribe{
                    if (it){
                        mImageFile = CameraTools.takePhoto(activity, this, PHOTO_RESULT_CODE)

                    }
                }


    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any other request code is ignored.
        when (requestCode) {
            PHOTO_RESULT_CODE -> {
                // A media item is added only when the captured file exists on disk.
                mImageFile?.apply {
                    if (exists()) {
                        val media = Media()
                        media.path = absolutePath
                        media.type = Media.IMAGE
                        adapter.onCamera(media)
                    }
                }
                // Cleared so that a later result cannot reuse the path of an earlier capture.
                mImageFile = null
            }
            else -> {
            }
        }
    }

    override fun onCreate(bundle: Bundle?) {
        // The tracing calls in this and the following lifecycle methods wrap each super call.
        NBSTraceEngine.startTracingInFragment(javaClass.name)
        super.onCreate(bundle)
        NBSFragmentSession.fragmentOnCreateEnd(javaClass.name)
    }

    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(javaClass.name, this)
        super.onPause()
    }

    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(javaClass.name,
                "com.talberio.assistantwrite.fragment.SingleLocalPickerFragment")
        super.onResume()
        NBSFragmentSession.fragmentSessionResumeEnd(javaClass.name,
                "com.talberio.assistantwrite.fragment.SingleLocalPickerFragment")
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(javaClass.name,
                "com.talberio.assistantwrite.fragment.SingleLocalPickerFragment", this)
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(javaClass.name,
                "com.talberio.assistantwrite.fragment.SingleLocalPickerFragment")
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, javaClass.name)
        super.setUserVisibleHint(isVisibleToUser)
    }
}
