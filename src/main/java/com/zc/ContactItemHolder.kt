/*
 * Binds one contact row. The constructor looks up the logo, title and hname views and sets the
 * logo to a tinted user icon once, so setData never has to touch the logo. setData shows the full
 * realname as the title and a short form of it in hname.
 */
package com.zc

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.newsmodule.R
import com.zc.ccmode.ContactItem

class ContactItemHolder : RecyclerView.ViewHolder {
    var logo: ImageView
    var title: TextView
    var hname: TextView

    constructor(itemView: View) : super(itemView) {
        logo = itemView.findViewById(R.id.logo) as ImageView
        title = itemView.findViewById(R.id.title) as TextView
        hname = itemView.findViewById(R.id.hname) as TextView
        // The icon is tinted with the color from DefaultBgUtil for this context.
        val iconDrawable = ContextCompat.getDrawable(itemView.context, R.drawable.zccct_usericon)
        val drawable = Utility.tintDrawable(DefaultBgUtil.getTintColor(itemView.context), iconDrawable)
        logo.setImageDrawable(drawable)
    }

    fun setData(cct: ContactItem, isEndNode: Boolean = false ) {
        title.text = cct.realname
        // A null realname counts as length 0. For example, "ABCD" gives hname "CD", and names of
        // two characters or fewer are shown whole.
        if (cct.realname?.length ?: 0 > 2) {
            hname.text = cct.realname.subSequence(cct.realname.length - 2, cct.realname.length)
        } else {
            hname.text = cct.realname
        }
    }
}
