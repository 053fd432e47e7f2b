package com.talberio.assistantwrite.fragment

import android.net.Uri
import android.widget.TextView
import androidx.lifecycle.Observer
import com.talberio.assistantwrite.R

/** Once a cover picture is picked, the pick button offers to change it (it opens the picker again). */
internal class PickCoverObserver(val fragment: CoverPickFragment) : Observer<Pair<Uri?, Boolean>> {
    override fun onChanged(value: Pair<Uri?, Boolean>?) {
        if (value?.first == null) return
        fragment.view?.findViewById<TextView>(R.id.addImage)?.apply {
            text = "更换图片"
            setOnClickListener(PickCoverClickListener(this@PickCoverObserver))
        }
    }
}
