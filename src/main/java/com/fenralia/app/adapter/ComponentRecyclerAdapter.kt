/*
 * Turns a list of IRecyclerViewComponent items into rows, choosing one of many holder classes for
 * each item. getItemViewType asks each item for its integer type, and RecyclerView passes that
 * number to onCreateViewHolder. onCreateViewHolder inflates a layout and wraps it in the matching
 * holder, or in BlankViewHolder when the number is unknown. onBindViewHolder then checks the
 * holder's class, hands most holders the adapter-wide catalogItem, and passes the item's component
 * model to setViewHolderData. catalogItem is shared state read on every bind, so it should be set
 * before rows are bound.
 */
package com.fenralia.app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.torvarex.project.shanshipin.listadpter.Component29Holder
import com.fenralia.app.model.adaptor.IRecyclerViewComponent
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX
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
 * T is bounded by IRecyclerViewComponent, so every item can report its own view type and component
 * model. The context goes straight to BaseRecyclerAdapterX, while inflation below uses the parent
 * view's context instead.
 */
class ComponentRecyclerAdapter<T: IRecyclerViewComponent>(context: Context): BaseRecyclerAdapterX<T>(context) {

    /**
     * Shared by all rows and read at bind time, not at creation. Changing it does not touch rows
     * already on screen; they see the new value only when they are bound again, for example after
     * a notify call. Null is allowed, and most branches pass the null on, which clears any value
     * left on a recycled holder.
     */
    var catalogItem: CatalogItem? = null

    /**
     * Maps the number from getItemViewType to a holder. Every branch inflates with attachToRoot
     * false because RecyclerView adds the view to its parent itself, while passing parent still
     * lets the layout's own layout params apply. A new number needs a branch here and, if its
     * holder needs data, a matching branch in onBindViewHolder; otherwise the item falls to the
     * placeholder row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Uses the same layout and holder class as 99993, so two distinct type numbers build
            // identical rows. RecyclerView still keeps them in separate pools because it pools by
            // type number.
            999912 -> {
                val inflate = LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_component_content, parent, false)
                Component3Holder(inflate)
            }
            998080 -> {
                val inflate = LayoutInflater.from(parent.context)
                    .inflate(R.layout.component_type8080, parent, false)
                Component8080Holder(inflate)
            }
            // Uses the same layout and holder class as 99996, so these two type numbers also
            // produce the same kind of row.
            999965 -> {
                val inflate = LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_component_content, parent, false)
                Component6Holder(inflate)
            }
            99999 -> {
                val inflate = LayoutInflater.from(parent.context)
                    .inflate(R.layout.component_type9x, parent, false)
                Component9HolderX(inflate)
            }
            99998 -> {
                val inflate = LayoutInflater.from(parent.context)
                    .inflate(R.layout.component_type8, parent, false)
                Component8Holder(inflate)
            }
            99997 -> {
                val inflate = LayoutInflater.from(parent.context)
                    .inflate(R.layout.component_type7x, parent, false)
                Component7HolderX(inflate)
            }
            // list_component_content is inflated for several types (999912, 999965, 99996, 99993,
            // 99992, 99991, 999927). The holder class alone decides how that common layout is
            // filled.
            99996 -> {
                val inflate = LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_component_content, parent, false)
                Component6Holder(inflate)
            }
            99995 -> {
                val inflate = LayoutInflater.from(parent.context)
                    .inflate(R.layout.component_type5, parent, false)
                Component5Holder(inflate)
            }
            99994 -> {
                val inflate = LayoutInflater.from(parent.context)
                    .inflate(R.layout.component_type4, parent, false)
                Component4Holder(inflate)
            }
            99993 -> {
                val inflate = LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_component_content, parent, false)
                Component3Holder(inflate)
            }
            99992 -> {
                val inflate = LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_component_content, parent, false)
                Component2Holder(inflate)
            }
            99991 -> {
                val inflate = LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_component_content, parent, false)
                Component1Holder(inflate)
            }
            999910 -> {
                val inflate = LayoutInflater.from(parent.context)
                    .inflate(R.layout.component_type10, parent, false)
                Component10Holder(inflate)
            }
            999911 -> {
                val inflate = LayoutInflater.from(parent.context)
                    .inflate(R.layout.component_type11, parent, false)
                Component11Holder(inflate)
            }
            999913 -> {
                val inflate = LayoutInflater.from(parent.context)
                    .inflate(R.layout.component_type13, parent, false)
                Component13Holder(inflate)
            }
            999916 -> {
                val inflate = LayoutInflater.from(parent.context)
                    .inflate(R.layout.component_type16, parent, false)
                Component16Holder(inflate)
            }
            999917 -> {
                val inflate = LayoutInflater.from(parent.context)
                    .inflate(R.layout.component_type17, parent, false)
                Component17Holder(inflate)
            }
            999919 -> {
                val inflate = LayoutInflater.from(parent.context)
                    .inflate(R.layout.component_type19, parent, false)
                Component19Holder(inflate)
            }
            999920 -> {
                val inflate = LayoutInflater.from(parent.context)
                    .inflate(R.layout.component_type20x, parent, false)
                Component20HolderX(inflate)
            }
            999921 -> {
                Component21Holder.Companion
                val inflate = LayoutInflater.from(parent.context)
                    .inflate(R.layout.component_type21, parent, false)
                Component21Holder(inflate)
            }
            999922 -> {
                val inflate = LayoutInflater.from(parent.context)
                    .inflate(R.layout.component_type22, parent, false)
                Component22Holder(inflate)
            }
            999923 -> {
                val inflate = LayoutInflater.from(parent.context)
                    .inflate(R.layout.component_type23, parent, false)
                Component23Holder(inflate)
            }
            999924 -> {
                val inflate = LayoutInflater.from(parent.context)
                    .inflate(R.layout.component_type24, parent, false)
                Component24Holder(inflate)
            }
            999925 -> {
                val inflate = LayoutInflater.from(parent.context)
                    .inflate(R.layout.component_type25, parent, false)
                Component25Holder(inflate)
            }
            999927 -> {
                val inflate = LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_component_content, parent, false)
                Component27Holder(inflate)
            }
            999928 -> {
                val inflate = LayoutInflater.from(parent.context)
                    .inflate(R.layout.component_type28, parent, false)
                Component28Holder(inflate)
            }
            999929 -> {
                val inflate = LayoutInflater.from(parent.context)
                    .inflate(R.layout.component_type29, parent, false)
                Component29Holder(inflate)
            }
            999930 -> {
                val inflate = LayoutInflater.from(parent.context)
                    .inflate(R.layout.component_type30, parent, false)
                Component30Holder(inflate)
            }
            999931 -> {
                val inflate = LayoutInflater.from(parent.context)
                    .inflate(R.layout.component_type31, parent, false)
                Component31Holder(inflate)
            }
            999932 -> {
                val inflate = LayoutInflater.from(parent.context)
                    .inflate(R.layout.component_type32, parent, false)
                Component32Holder(inflate)
            }
            999934 -> {
                val inflate = LayoutInflater.from(parent.context)
                    .inflate(R.layout.component_type34, parent, false)
                Component34Holder(inflate)
            }
            999935 -> {
                val inflate = LayoutInflater.from(parent.context)
                    .inflate(R.layout.component_type35, parent, false)
                Component35Holder(inflate)
            }
            999936 -> {
                val inflate = LayoutInflater.from(parent.context)
                    .inflate(R.layout.component_type36, parent, false)
                Component36Holder(inflate)
            }
            999939 -> {
                Component39Holder.Companion
                val inflate = LayoutInflater.from(parent.context)
                    .inflate(R.layout.component_type39, parent, false)
                Component39Holder(inflate)
            }
            999942 -> {
                val inflate = LayoutInflater.from(parent.context)
                    .inflate(R.layout.component_type42, parent, false)
                Component42Holder(inflate)
            }
            999949 -> {
                val inflate = LayoutInflater.from(parent.context)
                    .inflate(R.layout.component_type49, parent, false)
                Component49Holder(inflate)
            }
            999962 -> {
                val inflate = LayoutInflater.from(parent.context)
                    .inflate(R.layout.component_type62, parent, false)
                Component62Holder(inflate)
            }
            999963 -> {
                val inflate = LayoutInflater.from(parent.context)
                    .inflate(R.layout.component_type63, parent, false)
                Component63Holder(inflate)
            }
            else -> {
                // Any number without a branch gets a placeholder row here instead of an exception.
                // BlankViewHolder has no case in onBindViewHolder, so nothing is ever bound into
                // it.
                val inflate = LayoutInflater.from(parent.context)
                    .inflate(R.layout.aappfactory_album_groupemptytitle, parent, false)
                BlankViewHolder(inflate)
            }

        }
    }

    /**
     * Calls the base class first, then dispatches on the holder's runtime class. Kotlin
     * smart-casts viewHolder inside each branch, which lets catalogItem and setViewHolderData be
     * reached without an explicit cast. The first matching is-check wins, so if one holder class
     * extended another that is listed later, the earlier branch would handle it. A holder that
     * matches no branch, such as BlankViewHolder, is left as it was created.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(viewHolder, position)
        if(viewHolder is Component1Holder) {
            // Set before setViewHolderData, so any use of it while the data is applied sees this
            // adapter's current value rather than the value left from the holder's previous row.
            viewHolder.catalogItem = catalogItem
            // The cast matches the type bound on T. getComponentModel supplies the data the holder
            // shows for the position RecyclerView passes to this bind.
            viewHolder.setViewHolderData((getItem(position) as IRecyclerViewComponent).getComponentModel())
        }else if(viewHolder is Component2Holder){
            viewHolder.catalogItem = catalogItem
            viewHolder.setViewHolderData((getItem(position) as IRecyclerViewComponent).getComponentModel())
        }else if(viewHolder is Component3Holder){
            viewHolder.catalogItem = catalogItem
            viewHolder.setViewHolderData((getItem(position) as IRecyclerViewComponent).getComponentModel())
        }else if(viewHolder is Component4Holder){
            viewHolder.catalogItem = catalogItem
            viewHolder.setViewHolderData((getItem(position) as IRecyclerViewComponent).getComponentModel())
        }else if(viewHolder is Component5Holder){
            viewHolder.catalogItem = catalogItem
            viewHolder.setViewHolderData((getItem(position) as IRecyclerViewComponent).getComponentModel())
        }else if(viewHolder is Component6Holder){
            viewHolder.catalogItem = catalogItem
            viewHolder.setViewHolderData((getItem(position) as IRecyclerViewComponent).getComponentModel())
        }else if(viewHolder is Component7HolderX){
            viewHolder.catalogItem = catalogItem
            viewHolder.setViewHolderData((getItem(position) as IRecyclerViewComponent).getComponentModel())
        }else if(viewHolder is Component8Holder){
            viewHolder.catalogItem = catalogItem
            viewHolder.setViewHolderData((getItem(position) as IRecyclerViewComponent).getComponentModel())
        }else if(viewHolder is Component9HolderX){
            viewHolder.catalogItem = catalogItem
            viewHolder.setViewHolderData((getItem(position) as IRecyclerViewComponent).getComponentModel())
        }else if(viewHolder is Component10Holder){
            viewHolder.catalogItem = catalogItem
            viewHolder.setViewHolderData((getItem(position) as IRecyclerViewComponent).getComponentModel())
        }else if(viewHolder is Component11Holder){
            viewHolder.catalogItem = catalogItem
            viewHolder.setViewHolderData((getItem(position) as IRecyclerViewComponent).getComponentModel())
        }else if(viewHolder is Component13Holder){
            viewHolder.catalogItem = catalogItem
            viewHolder.setViewHolderData((getItem(position) as IRecyclerViewComponent).getComponentModel())
        }else if(viewHolder is Component16Holder){
            viewHolder.catalogItem = catalogItem
            viewHolder.setViewHolderData((getItem(position) as IRecyclerViewComponent).getComponentModel())
        }else if(viewHolder is Component17Holder){
            viewHolder.catalogItem = catalogItem
            viewHolder.setViewHolderData((getItem(position) as IRecyclerViewComponent).getComponentModel())
        }else if(viewHolder is Component19Holder){
            viewHolder.catalogItem = catalogItem
            viewHolder.setViewHolderData((getItem(position) as IRecyclerViewComponent).getComponentModel())
        }else if(viewHolder is Component20HolderX){
            viewHolder.catalogItem = catalogItem
            viewHolder.setViewHolderData((getItem(position) as IRecyclerViewComponent).getComponentModel())
        }else if(viewHolder is Component21Holder){
            viewHolder.catalogItem = catalogItem
            viewHolder.setViewHolderData((getItem(position) as IRecyclerViewComponent).getComponentModel())
        }else if(viewHolder is Component22Holder){
            viewHolder.catalogItem = catalogItem
            viewHolder.setViewHolderData((getItem(position) as IRecyclerViewComponent).getComponentModel())
        }else if(viewHolder is Component23Holder){
            viewHolder.catalogItem = catalogItem
            viewHolder.setViewHolderData((getItem(position) as IRecyclerViewComponent).getComponentModel())
        }else if(viewHolder is Component24Holder){
            viewHolder.catalogItem = catalogItem
            viewHolder.setViewHolderData((getItem(position) as IRecyclerViewComponent).getComponentModel())
        }else if(viewHolder is Component25Holder){
            viewHolder.catalogItem = catalogItem
            viewHolder.setViewHolderData((getItem(position) as IRecyclerViewComponent).getComponentModel())
        }else if(viewHolder is Component42Holder){
            viewHolder.catalogItem = catalogItem
            viewHolder.setViewHolderData((getItem(position) as IRecyclerViewComponent).getComponentModel())
        }else if(viewHolder is Component27Holder){
            // From Component27Holder down to Component49Holder, apart from Component32Holder, the
            // holder gets only the component model. This adapter never passes catalogItem to these
            // holders.
            viewHolder.setViewHolderData((getItem(position) as IRecyclerViewComponent).getComponentModel())
        }else if(viewHolder is Component28Holder){
            viewHolder.setViewHolderData((getItem(position) as IRecyclerViewComponent).getComponentModel())
        }else if(viewHolder is Component29Holder){
            viewHolder.setViewHolderData((getItem(position) as IRecyclerViewComponent).getComponentModel())
        }else if(viewHolder is Component30Holder){
            viewHolder.setViewHolderData((getItem(position) as IRecyclerViewComponent).getComponentModel())
        }else if(viewHolder is Component31Holder){
            viewHolder.setViewHolderData((getItem(position) as IRecyclerViewComponent).getComponentModel())
        }else if(viewHolder is Component32Holder){
            // Unlike the plain assignments, a null catalogItem leaves the holder's previous value
            // in place, so a recycled holder can keep the item from an earlier bind. The other
            // branches overwrite it with null.
            catalogItem?.let { viewHolder.catalogItem = it }
            viewHolder.setViewHolderData((getItem(position) as IRecyclerViewComponent).getComponentModel())
        }else if(viewHolder is Component34Holder){
            viewHolder.setViewHolderData((getItem(position) as IRecyclerViewComponent).getComponentModel())
        }else if(viewHolder is Component35Holder){
            viewHolder.setViewHolderData((getItem(position) as IRecyclerViewComponent).getComponentModel())
        }else if(viewHolder is Component36Holder){
            viewHolder.setViewHolderData((getItem(position) as IRecyclerViewComponent).getComponentModel())
        }else if(viewHolder is Component39Holder){
            viewHolder.setViewHolderData((getItem(position) as IRecyclerViewComponent).getComponentModel())
        }else if(viewHolder is Component49Holder){
            viewHolder.setViewHolderData((getItem(position) as IRecyclerViewComponent).getComponentModel())
        }else if(viewHolder is Component62Holder){
            // Component62Holder and Component63Holder take catalogItem like the first group, even
            // though they are checked after the model-only holders.
            viewHolder.catalogItem = catalogItem
            viewHolder.setViewHolderData((getItem(position) as IRecyclerViewComponent).getComponentModel())
        }else if(viewHolder is Component63Holder){
            viewHolder.catalogItem = catalogItem
            viewHolder.setViewHolderData((getItem(position) as IRecyclerViewComponent).getComponentModel())
        }else if(viewHolder is Component8080Holder){
            // Passed through a setter call rather than a property assignment. A null value is
            // handed on unchanged, as in the plain branches.
            viewHolder.setCatalogItem(catalogItem)
            viewHolder.setViewHolderData((getItem(position) as IRecyclerViewComponent).getComponentModel())
        }
    }

    /**
     * Returns the item's own type number unchanged. That number must equal one of the branch keys
     * in onCreateViewHolder for the item to get a real holder. RecyclerView reuses holders only
     * among positions with the same number, so an item never receives a holder built for another
     * type.
     */
    override fun getItemViewType(position: Int): Int {
        return (getItem(position)).getItemType()
    }

    /**
     * Holds the placeholder layout for unknown types and carries no data or fields, so it needs no
     * binding.
     */
    class BlankViewHolder(view: View): RecyclerView.ViewHolder(view)
}
