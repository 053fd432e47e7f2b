/*
 * Lists users as rows showing each one's name and a circular avatar, and reports a tapped row's
 * User to a single callback set through setOnItemClickListener or the linsnter property.
 */
package com.talberio.user.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talberio.common.Utils
import com.talberio.repository.model.User
import com.talberio.user.R

class AccountAdapter: RecyclerView.Adapter<AccountAdapter.AccountViewHolder>() {

    private val data = ArrayList<User>()
    /**
     * Defaults to a no-op lambda, so taps made before a listener is set are ignored.
     */
    var linsnter: ((User)-> Unit) = {}


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountViewHolder {
        return AccountViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_account,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: AccountViewHolder, position: Int) {
        // The click lambda captures this user, so a recycled holder that is bound again gets a new
        // listener for its new user.
        val user = data[position]
        holder.itemView.findViewById<TextView>(R.id.nameView).text = user.name
        holder.itemView.setOnClickListener {
            linsnter.invoke(user)
        }
        Utils.loadImageAsCircle(holder.itemView.context, user.avatar, holder.itemView.findViewById<ImageView>(R.id.avatarView))
    }


    /**
     * Appends without clearing, so passing the same users twice shows them twice.
     */
    fun addAll(users: Collection<User>) {
        data.addAll(users)
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(e: ((User)-> Unit)) {
        this.linsnter = e
    }


    class AccountViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }


}
