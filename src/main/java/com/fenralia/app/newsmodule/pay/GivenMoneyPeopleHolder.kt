/*
 * Binds one payer's avatar into a row's image view. It uses the bill's avatar URL, or the
 * signed-in user's own avatar when the payer is that user.
 */
package com.fenralia.app.newsmodule.pay

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.assembly.util.load
import com.fenralia.app.newsmodule.R
import com.fenralia.app.user.model.UserInfo

class GivenMoneyPeopleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var userHead: ImageView
    var drawable: Drawable?

    init {
        userHead = itemView.findViewById(R.id.userHead)
        // This default logo is passed as the second argument to load and is also shown when
        // loading throws; it may be null.
        drawable = ContextCompat.getDrawable(itemView.context, R.drawable.new_user_logo_login)
    }

    fun loadAV(av: GivenMoneyItem) {
        try {
            var url = av.bill_source.avatar

            val userInfo = UserInfo.getUserInfo(itemView.context)

            // The logged-in user's own avatar takes precedence over the bill's copy
            if (userInfo.userid == av.user_id) {
                url = userInfo.avatar
            }
            // If the drawable is null, nothing is loaded and the view keeps whatever image it
            // already had.
            drawable?.let {
                userHead.load(
                    url, it
                )
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            userHead.setImageDrawable(drawable)
        }
    }
}
