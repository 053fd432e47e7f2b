/*
 * Turns a list of feed components into rows of a RecyclerView, with one holder class and layout
 * for each numeric component type. Android first calls getItemViewType, which reads the item's
 * itemType. It then passes that code to onCreateViewHolder, which inflates a layout and wraps it
 * in the matching holder. Last, onBindViewHolder finds the holder's class and hands it the item's
 * componentModel, along with the shared catalogItem for most holders. Callers fill the list
 * through setDate, which also asks the view to redraw.
 */
package com.fenralia.app.newsmodule.fragment.ugc

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.torvarex.project.shanshipin.listadpter.Component29Holder
import com.fenralia.app.model.adaptor.IRecyclerViewComponent
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.component.Component10Holder
import com.fenralia.app.newsmodule.adaptor.component.Component11Holder
import com.fenralia.app.newsmodule.adaptor.component.Component13Holder
import com.fenralia.app.newsmodule.adaptor.component.Component16Holder
import com.fenralia.app.newsmodule.adaptor.component.Component17Holder
import com.fenralia.app.newsmodule.adaptor.component.Component19Holder
import com.fenralia.app.newsmodule.adaptor.component.Component1Holder
import com.fenralia.app.newsmodule.adaptor.component.Component20HolderX
import com.fenralia.app.newsmodule.adaptor.component.Component21Holder
import com.fenralia.app.newsmodule.adaptor.component.Component22Holder
import com.fenralia.app.newsmodule.adaptor.component.Component23Holder
import com.fenralia.app.newsmodule.adaptor.component.Component24Holder
import com.fenralia.app.newsmodule.adaptor.component.Component25Holder
import com.fenralia.app.newsmodule.adaptor.component.Component27Holder
import com.fenralia.app.newsmodule.adaptor.component.Component28Holder
import com.fenralia.app.newsmodule.adaptor.component.Component2Holder
import com.fenralia.app.newsmodule.adaptor.component.Component30Holder
import com.fenralia.app.newsmodule.adaptor.component.Component31Holder
import com.fenralia.app.newsmodule.adaptor.component.Component32Holder
import com.fenralia.app.newsmodule.adaptor.component.Component34Holder
import com.fenralia.app.newsmodule.adaptor.component.Component35Holder
import com.fenralia.app.newsmodule.adaptor.component.Component36Holder
import com.fenralia.app.newsmodule.adaptor.component.Component39Holder
import com.fenralia.app.newsmodule.adaptor.component.Component3Holder
import com.fenralia.app.newsmodule.adaptor.component.Component42Holder
import com.fenralia.app.newsmodule.adaptor.component.Component49Holder
import com.fenralia.app.newsmodule.adaptor.component.Component4Holder
import com.fenralia.app.newsmodule.adaptor.component.Component5Holder
import com.fenralia.app.newsmodule.adaptor.component.Component62Holder
import com.fenralia.app.newsmodule.adaptor.component.Component63Holder
import com.fenralia.app.newsmodule.adaptor.component.Component6Holder
import com.fenralia.app.newsmodule.adaptor.component.Component7HolderX
import com.fenralia.app.newsmodule.adaptor.component.Component8080Holder
import com.fenralia.app.newsmodule.adaptor.component.Component8Holder
import com.fenralia.app.newsmodule.adaptor.component.Component9HolderX

/**
 * Works for any item type that gives an itemType and a componentModel. The holders are tied to
 * their codes only by the two when/if chains below, so a new component type needs a branch in
 * onCreateViewHolder and a branch in onBindViewHolder. Without the first it renders as an empty
 * row, and without the second it renders unbound.
 */
class BaseComponentAdapter<T : IRecyclerViewComponent>(val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * One value is shared by every row. It is copied into a holder only when that holder binds,
     * and assigning it here sends no notify call. A new value therefore reaches only rows bound
     * after the change, unless the caller notifies the adapter.
     */
    var catalogItem: CatalogItem? = null
    /**
     * The list is public and mutable, so code can edit it directly. Such edits bypass setDate and
     * must be followed by a matching notify call, or RecyclerView's item count and positions fall
     * out of step.
     */
    var data = mutableListOf<T>()

    /**
     * Codes are the component number with a 9999 prefix, so type 5 becomes 99995 and type 23
     * becomes 999923. Type 8080 is the exception, using 998080, and type 39 uses the constant
     * Component39Holder.TYPE. Numbers with no branch, such as 999915, 999918, 999926 and 999937,
     * fall through to else. There they get an EmptyViewHolder with the empty-title layout instead
     * of throwing. When two branches can match, Kotlin's when takes the first one listed.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Types 1 to 9 use a five-digit code. Types 1, 2, 3 and 6 share the generic
            // list_component_content layout but get different holder classes.
            99991 -> Component1Holder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_component_content, parent, false)
            )
            99992 -> Component2Holder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_component_content, parent, false)
            )
            99993 -> Component3Holder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_component_content, parent, false)
            )
            99994 -> Component4Holder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.component_type4, parent, false)
            )
            99995 -> Component5Holder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.component_type5, parent, false)
            )
            99996 -> Component6Holder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_component_content, parent, false)
            )
            99997 -> Component7HolderX(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.component_type7x, parent, false)
            )
            99998 -> Component8Holder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.component_type8, parent, false)
            )
            99999 -> Component9HolderX(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.component_type9x, parent, false)
            )
            //类型10-99
            999910 -> Component10Holder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.component_type10, parent, false)
            )
            // From type 10 the suffix has two digits, so 999911 is type 11. Do not confuse it with
            // 99991, which is type 1.
            999911 -> Component11Holder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.component_type11, parent, false)
            )
            // Type 12 has no holder of its own. It is drawn by Component3Holder on the same layout
            // as type 3, so both bind through the Component3Holder branch below.
            999912 -> Component3Holder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_component_content, parent, false)
            )
            999913 -> Component13Holder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.component_type13, parent, false)
            )
            //无15类
            999916 -> Component16Holder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.component_type16, parent, false)
            )
            // No branch exists for 999918, so items of that type become empty rows.
            999917 -> Component17Holder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.component_type17, parent, false)
            )
            //无18类
            999919 -> Component19Holder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.component_type19, parent, false)
            )
            999920 -> Component20HolderX(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.component_type20x, parent, false)
            )
            999921 -> Component21Holder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.component_type21, parent, false)
            )
            999922 -> Component22Holder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.component_type22, parent, false)
            )
            999923 -> Component23Holder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.component_type23, parent, false)
            )
            999924 -> Component24Holder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.component_type24, parent, false)
            )
            999925 -> Component25Holder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.component_type25, parent, false)
            )
            //无26类
            999927 -> Component27Holder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_component_content, parent, false)
            )
            999928 -> Component28Holder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.component_type28, parent, false)
            )
            999929 -> Component29Holder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.component_type29, parent, false)
            )
            999930 -> Component30Holder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.component_type30, parent, false)
            )
            999931 -> Component31Holder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.component_type31, parent, false)
            )
            999932 -> Component32Holder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.component_type32, parent, false)
            )
            999934 -> Component34Holder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.component_type34, parent, false)
            )
            999935 -> Component35Holder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.component_type35, parent, false)
            )
            999936 -> Component36Holder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.component_type36, parent, false)
            )
            //无37类
            Component39Holder.TYPE -> Component39Holder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.component_type39, parent, false)
            )
            // Types 42, 49, 62 and 63 skip the numbers between them. Any code in those gaps is
            // caught by else.
            999942 -> Component42Holder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.component_type42, parent, false)
            )
            999949 -> Component49Holder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.component_type49, parent, false)
            )
            999962 -> Component62Holder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.component_type62, parent, false)
            )
            999963 -> Component63Holder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.component_type63, parent, false)
            )
            // Type 8080 uses 998080, not 9999 followed by its number. A 9999 prefix here would
            // give 99998080, which matches nothing.
            998080 -> Component8080Holder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.component_type8080, parent, false)
            )
            // Type 33 reuses Component29Holder and the type-29 layout. It is then bound by the
            // Component29Holder branch, which passes no catalogItem.
            999933 -> Component29Holder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.component_type29, parent, false)
            )
            // Type 65 reuses Component6Holder with the generic content layout. Any code not listed
            // above reaches the else branch after this one.
            999965 -> Component6Holder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_component_content, parent, false)
            )
            else ->
                EmptyViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.aappfactory_album_groupemptytitle, parent, false)
                )
        }
    }

    /**
     * Replaces the whole content. It clears the adapter's own list and copies in the caller's
     * elements, and does not keep the caller's list object. A later add to the passed list is
     * therefore not shown until setDate runs again. Passing an empty list leaves zero rows.
     * notifyDataSetChanged redraws every row, because no per-item change is worked out.
     */
    fun setDate(data: MutableList<T>) {
        this.data.clear()
        this.data.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Indexes the list directly. A position outside 0 until data.size throws
     * IndexOutOfBoundsException instead of returning null.
     */
    fun getItem(position: Int) = data[position]

    /**
     * Hands the item's own itemType to RecyclerView, which passes it to onCreateViewHolder and
     * uses it to pick recycled holders. Rows with the same code share a pool of holders. A code
     * missing from onCreateViewHolder's branches yields an empty row.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position).itemType
    }

    /**
     * The size comes straight from data, which is why direct edits to data need a notify call.
     */
    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Picks the branch by the holder's runtime class, not by itemType. A holder built for code
     * 999912 therefore binds through the Component3Holder branch. The is-checks run in order, so
     * if one holder class extended another, the first listed check would win. Holders are reused
     * across positions, so every bind sets their fields again instead of relying on earlier
     * values.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is Component1Holder) {
            // catalogItem is assigned before setViewHolderData, so the holder already has the
            // adapter's current value during the bind. A recycled holder also drops any value left
            // from an older bind.
            holder.catalogItem = catalogItem
            holder.setViewHolderData(getItem(position).componentModel)
        } else if (holder is Component2Holder) {
            holder.catalogItem = catalogItem
            holder.setViewHolderData(getItem(position).componentModel)
        } else if (holder is Component3Holder) {
            holder.catalogItem = catalogItem
            holder.setViewHolderData(getItem(position).componentModel)
        } else if (holder is Component4Holder) {
            holder.catalogItem = catalogItem
            holder.setViewHolderData(getItem(position).componentModel)
        } else if (holder is Component5Holder) {
            holder.catalogItem = catalogItem
            holder.setViewHolderData(getItem(position).componentModel)
        } else if (holder is Component6Holder) {
            holder.catalogItem = catalogItem
            holder.setViewHolderData(getItem(position).componentModel)
        } else if (holder is Component7HolderX) {
            holder.catalogItem = catalogItem
            holder.setViewHolderData(getItem(position).componentModel)
        } else if (holder is Component8Holder) {
            holder.catalogItem = catalogItem
            holder.setViewHolderData(getItem(position).componentModel)
        } else if (holder is Component9HolderX) {
            holder.catalogItem = catalogItem
            holder.setViewHolderData(getItem(position).componentModel)
        } else if (holder is Component10Holder) {
            holder.catalogItem = catalogItem
            holder.setViewHolderData(getItem(position).componentModel)
        } else if (holder is Component11Holder) {
            holder.catalogItem = catalogItem
            holder.setViewHolderData(getItem(position).componentModel)
        } else if (holder is Component13Holder) {
            holder.catalogItem = catalogItem
            holder.setViewHolderData(getItem(position).componentModel)
        } else if (holder is Component16Holder) {
            holder.catalogItem = catalogItem
            holder.setViewHolderData(getItem(position).componentModel)
        } else if (holder is Component17Holder) {
            holder.catalogItem = catalogItem
            holder.setViewHolderData(getItem(position).componentModel)
        } else if (holder is Component19Holder) {
            holder.catalogItem = catalogItem
            holder.setViewHolderData(getItem(position).componentModel)
        } else if (holder is Component20HolderX) {
            holder.catalogItem = catalogItem
            holder.setViewHolderData(getItem(position).componentModel)
        } else if (holder is Component21Holder) {
            holder.catalogItem = catalogItem
            holder.setViewHolderData(getItem(position).componentModel)
        } else if (holder is Component22Holder) {
            holder.catalogItem = catalogItem
            holder.setViewHolderData(getItem(position).componentModel)
        } else if (holder is Component23Holder) {
            holder.catalogItem = catalogItem
            holder.setViewHolderData(getItem(position).componentModel)
        } else if (holder is Component24Holder) {
            holder.catalogItem = catalogItem
            holder.setViewHolderData(getItem(position).componentModel)
        } else if (holder is Component25Holder) {
            holder.catalogItem = catalogItem
            holder.setViewHolderData(getItem(position).componentModel)
        } else if (holder is Component42Holder) {
            holder.catalogItem = catalogItem
            holder.setViewHolderData(getItem(position).componentModel)
        } else if (holder is Component27Holder) {
            // From type 27 on, most branches pass only the componentModel and never set
            // catalogItem on the holder. The exceptions are 32, 62, 63 and 8080, and 42, which
            // appears earlier in the chain.
            holder.setViewHolderData(getItem(position).componentModel)
        } else if (holder is Component28Holder) {
            holder.setViewHolderData(getItem(position).componentModel)
        } else if (holder is Component29Holder) {
            holder.setViewHolderData(getItem(position).componentModel)
        } else if (holder is Component30Holder) {
            holder.setViewHolderData(getItem(position).componentModel)
        } else if (holder is Component31Holder) {
            holder.setViewHolderData(getItem(position).componentModel)
        } else if (holder is Component32Holder) {
            // This holder gets the shared catalogItem through a field named catalogItemV2, not
            // catalogItem.
            holder.catalogItemV2 = catalogItem
            holder.setViewHolderData(getItem(position).componentModel)
        } else if (holder is Component34Holder) {
            holder.setViewHolderData(getItem(position).componentModel)
        } else if (holder is Component35Holder) {
            holder.setViewHolderData(getItem(position).componentModel)
        } else if (holder is Component36Holder) {
            holder.setViewHolderData(getItem(position).componentModel)
        } else if (holder is Component39Holder) {
            holder.setViewHolderData(getItem(position).componentModel)
        } else if (holder is Component49Holder) {
            holder.setViewHolderData(getItem(position).componentModel)
        } else if (holder is Component62Holder) {
            holder.catalogItem = catalogItem
            holder.setViewHolderData(getItem(position).componentModel)
        } else if (holder is Component63Holder) {
            holder.catalogItem = catalogItem
            holder.setViewHolderData(getItem(position).componentModel)
        } else if (holder is Component8080Holder) {
            // An EmptyViewHolder matches no branch, so unknown types are created but never bound.
            holder.catalogItem = catalogItem
            holder.setViewHolderData(getItem(position).componentModel)
        }

    }

    /**
     * A bare holder around the inflated empty-title view. It has no fields and no binding, and
     * serves as the fallback for codes onCreateViewHolder does not list.
     */
    class EmptyViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
