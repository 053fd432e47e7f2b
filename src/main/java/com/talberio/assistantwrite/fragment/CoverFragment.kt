/*
 * Shows one cover slot, chosen by the index argument, backed by a CoverViewModel shared through
 * the activity. A Uri from viewModel.uri that is flagged auto is loaded as a bitmap into a
 * CoverBitmapTarget. A successful crop result is written back with setUri(index, uri), and each
 * urisLiveData change reloads imageView through Glide. newInstance stores the index argument that
 * both paths read.
 */
package com.talberio.assistantwrite.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.bumptech.glide.Glide
import com.talberio.assistantwrite.R
import com.talberio.assistantwrite.viewmodel.CoverViewModel
import com.yalantis.ucrop.UCrop

class CoverFragment : Fragment() {

    companion object {
        private const val ARG_INDEX = "index"
        private const val ARG_RATIO = "ratio"
        fun newInstance(index: Int, ratio: Float): Fragment {
            return CoverFragment().apply {
                arguments = Bundle().apply {
                    putFloat(ARG_RATIO, ratio)
                    putInt(ARG_INDEX, index)
                }
            }
        }
    }

    private lateinit var viewModel: CoverViewModel;

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Getting the model from the activity gives every fragment of that activity, including
        // CoverPickFragment, the same CoverViewModel.
        viewModel = ViewModelProviders.of(requireActivity()).get(CoverViewModel::class.java)

        viewModel.uri.observe(this, Observer {
            show(it.first, it.second)
        })
        viewModel.urisLiveData().observe(this, Observer {
            // Each emission is a list that this fragment indexes by its slot, so index 2 shows the
            // third entry. The view must already exist when the list emits.
            val index = arguments!!.getInt(ARG_INDEX)
            val uri = it[index];
            Glide.with(this).load(uri).into(view!!.findViewById<ImageView>(R.id.imageView))
        })
    }

    /**
     * Returns without loading when the Uri is null or the auto flag is false.
     */
    private fun show(uri: Uri?, auto: Boolean) {
        if (uri == null) return;
        if (!auto)
            return
        //加载图片
        val target = CoverBitmapTarget(this, uri)
        Glide.with(this).asBitmap().load(uri).into(target)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_cover_sheet, container, false).apply {
    }

    /**
     * The crop is started with this fragment as receiver, so its result arrives here. Only an OK
     * result is stored, under this fragment's index, and every result is still passed to super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == UCrop.REQUEST_CROP && resultCode == Activity.RESULT_OK) {
            val uri = UCrop.getOutput(data!!)!!
            val index = arguments!!.getInt(ARG_INDEX)
            viewModel.setUri(index, uri)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }
}
