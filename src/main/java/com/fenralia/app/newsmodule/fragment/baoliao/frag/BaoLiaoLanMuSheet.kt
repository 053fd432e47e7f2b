/*
 * Shows a bottom sheet listing the catalogs passed in its arguments, with an optional one
 * preselected, and reports the user's pick. onViewCreated wires the list to an adapter that calls
 * back into this sheet. The callback dismisses the sheet and posts the chosen catalog on the
 * default EventBus as a BLCatalogEvent.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.frag

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.model.fragment.BaseBottomSheetFragment
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.fragment.baoliao.model.add.Catalog

import org.greenrobot.eventbus.EventBus

class BaoLiaoLanMuSheet : BaseBottomSheetFragment(), OnLanMuSelected {
    var adapter: BaoLiaoLanMuAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.baoliao_lanmu_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The layout manager is attached before the adapter, on the same RecyclerView looked up by
        // id.
        requireView().findViewById<RecyclerView>(R.id.listContainer).layoutManager =
            androidx.recyclerview.widget.LinearLayoutManager(requireContext())
        adapter = BaoLiaoLanMuAdapter(this)
        requireView().findViewById<RecyclerView>(R.id.listContainer).adapter = adapter

        // The catalog under CATALOG is marked selected before the list under CATALOG_LIST is
        // loaded. If CATALOG_LIST is absent, the adapter keeps whatever data it starts with.
        val bundle = arguments
        if (bundle != null) {
            val catalog = bundle.getParcelable<Catalog>("CATALOG")
            if (catalog != null) {
                adapter?.setSelected(catalog)
            }
        }
        if (bundle != null) {
            val catalogs = bundle.getParcelableArrayList<Catalog>("CATALOG_LIST")
            if (catalogs != null) {
                adapter?.data?.clear()
                adapter?.data?.addAll(catalogs)
                adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Dismisses first, then posts. A null catalog is posted as-is inside the event.
     */
    override fun onLanMuSelected(catalog: Catalog?) {
        dismiss()
        EventBus.getDefault().post(BLCatalogEvent(catalog))
    }

    override fun getHeight(): Int {
        return 800
    }
}
