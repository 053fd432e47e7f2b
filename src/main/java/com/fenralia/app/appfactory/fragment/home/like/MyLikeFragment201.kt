/*
 * Shows liked records of kind 201 and hands each row's binding to a JsbContentAdapter rather than
 * binding views itself. The base fragment gets three hooks from here: the row adapter, the Gson
 * type for parsing MyLikeMod<JsbBean> pages, and the kind number. The list also gets side padding
 * once the view exists.
 */
package com.fenralia.app.appfactory.fragment.home.like

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.reflect.TypeToken
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.fragment.home.MyLikeMod
import com.fenralia.app.appfactory.fragment.home.PageRecords
import com.fenralia.app.appfactory.fragment.jishibang.JsbBean
import com.fenralia.app.appfactory.fragment.jishibang.JsbContentAdapter
import java.lang.reflect.Type

class MyLikeFragment201 : BaseMyLikeFragment<JsbBean>() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getView() is already set when onViewCreated runs, so the lookup below finds the inflated
        // recyclerView.
        val dimen12 = requireContext().resources.getDimensionPixelSize(R.dimen.dimen12)
        // Only the left and right sides get dimen12 pixels, and top and bottom are set to zero.
        getView()!!.findViewById<RecyclerView>(R.id.recyclerView)
            .setPadding(dimen12, 0, dimen12, 0)
    }

    override fun setAdapter(): BaseQuickAdapter<PageRecords<JsbBean>, BaseViewHolder> {
        return ContentAdapter()
    }

    override fun genericType(): Type {
        return object : TypeToken<MyLikeMod<JsbBean>>() {}.type
    }

    override fun typeNew(): Int {
        return 201
    }

    inner class ContentAdapter : BaseQuickAdapter<PageRecords<JsbBean>, BaseViewHolder>(R.layout.jsb_item) {
        var adapterExecutor: JsbContentAdapter

        init {
            // One JsbContentAdapter is built for each row adapter and reused for every bind, and
            // requireContext throws if the fragment is not attached.
            adapterExecutor = JsbContentAdapter(requireContext())
        }

        override fun convert(helper: BaseViewHolder, item: PageRecords<JsbBean>?) {
            adapterExecutor.convert(helper, item?.ralaInfo)
        }

    }
}
