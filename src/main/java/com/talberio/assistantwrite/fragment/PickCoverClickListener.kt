/*
 * Click handler that opens the cover picker through the fragment held by the given
 * PickCoverObserver.
 */
package com.talberio.assistantwrite.fragment

import android.view.View

internal class PickCoverClickListener(private val observer: PickCoverObserver) : View.OnClickListener {

    override fun onClick(v: View) {
        observer.fragment.pickImage()
    }
}
