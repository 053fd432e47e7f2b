/*
 * Lets the user pick one cover image and publishes it as a Uri to the activity-scoped
 * CoverViewModel. Tapping addImage opens SinglePickerActivity for a single image. onActivityResult
 * takes the first returned Media, builds a Uri from either its local path or its net logo, and
 * calls viewModel.setUri. A PickCoverObserver watches viewModel.uri for as long as this fragment
 * lives.
 */
package com.talberio.assistantwrite.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders

import com.talberio.assistantwrite.R
import com.talberio.assistantwrite.utils.MediaSelector
import com.talberio.assistantwrite.viewmodel.CoverViewModel
import com.talberio.config.AppConfigManager
import com.zalsatia.photo.manager.bean.Media

import java.io.File

class CoverPickFragment : Fragment() {

    companion object {
        /**
         * Request code that onActivityResult matches to recognise the picker's reply.
         */
        private const val PICK_COVER_IMAGE = 996
    }

    private lateinit var viewModel: CoverViewModel;

    override fun onAttach(context: Context) {
        super.onAttach(context)
        viewModel = ViewModelProviders.of(requireActivity()).get(CoverViewModel::class.java)
        // The fragment is the lifecycle owner, so LiveData drops this observer once the fragment
        // is destroyed.
        viewModel.uri.observe(this, PickCoverObserver(this))
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_cover_pick, container, false).apply {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AppConfigManager.getInstance().get()
        //文字图角颜色
        val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_add_circle)
        // Tints the add icon before it becomes the left compound drawable. If getDrawable returns
        // null, the TextView gets no icon.
        drawable?.setTint(Color.parseColor("#3699FF"))

        this.view!!.findViewById<TextView>(R.id.addImage).setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        this.view!!.findViewById<TextView>(R.id.addImage).setOnClickListener { pickImage() }
    }
     /**
      * Not private, so PickCoverClickListener can call it through the observer's fragment.
      */
     fun pickImage() {
        //跳转相册获取图片
        val intent = Intent(context, SinglePickerActivity::class.java)
        val bundle = Bundle()
        bundle.putBoolean("netMaterial", true)
        bundle.putInt("media_type", Media.IMAGE)
        // Requests a single item of type Media.IMAGE.
        bundle.putInt("max", 1)
        intent.putExtras(bundle)
        startActivityForResult(intent, PICK_COVER_IMAGE)

    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == PICK_COVER_IMAGE) {
            val result = MediaSelector.obtainResult(data)
            // A null or empty result list ends here and leaves the view model unchanged.
            if (result.isNullOrEmpty()) {
                return
            }
            val media = result[0]
            val newUri: Uri
            // With result code 12110 the media's local path is wrapped as a file Uri. Any other
            // code parses netMedia.logo as the Uri.
            if (resultCode == 12110) {
                val localMediaPath = media.path
                newUri = Uri.fromFile(File(localMediaPath))
                viewModel.setUri(newUri)
            } else {
                val netMedia = media.netMedia
                newUri = Uri.parse(netMedia.logo)
                viewModel.setUri(newUri)
            }
        } else super.onActivityResult(requestCode, resultCode, data)
    }
}
