package com.fenralia.app.newsmodule.adaptor

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A row holder that binds its own item (RecyclerWithHolderAdapter hands each row its item). */
abstract class PoliticsTypeListViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun onBindViewHolder(item: T)
}
