package com.dralania.holder.list

import android.view.View

/**
 * A politics row with pictures (content type 2); its layout shows the first picture large.
 */
class PoliticsListRichMediaHolder(itemView: View, fromUserCenter: Boolean = false) :
    PoliticsListItemHolderBase(itemView, fromUserCenter)
