/*
 * Updates a follow button held in a Ref.ObjectRef from attention callbacks: a result shows it and
 * sets selected to the followed state, and a failure hides it.
 */
package com.gardavia

import android.view.View
import com.fenralia.app.newsmodule.utils.spider.IAttentionCall
import com.fenralia.app.newsmodule.view.FollowTextView
import kotlin.jvm.internal.Ref

class HeBeiXMLDetailActivityInflateVsFooterNor2(private val ivGuanzhu: Ref.ObjectRef<FollowTextView>) :
        IAttentionCall {
        override fun onAttentionResult(attention: Boolean) {
            ivGuanzhu.element.visibility = View.VISIBLE
            ivGuanzhu.element.isSelected = attention
        }

        override fun onAttentionFail() {
            ivGuanzhu.element.visibility = View.GONE
        }
    }
