/*
 * Generic adapter that leaves row creation to subclasses and binds each row by passing the data
 * element at its position to a PoliticsTypeListViewHolder.
 */
package com.fenralia.app.newsmodule.adaptor

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX

open class RecyclerWithHolderAdapter<T>(context:Context) : BaseRecyclerAdapterX<T>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PoliticsTypeListViewHolder<T> {
        // Subclasses must override this, because the base always throws.
        throw RuntimeException("you should override onCreateViewHolder not call super")
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        // Every holder must be a PoliticsTypeListViewHolder, or this cast fails.
        var holder = holder as PoliticsTypeListViewHolder<T>
        holder.onBindViewHolder(data.get(position))
    }
}
