package com.talberio.user.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talberio.common.load
import com.talberio.common.then
import com.talberio.common.tools.UserManager
import com.talberio.repository.UserRepository
import com.talberio.user.adapter.ArticleAdapter

/** The account's articles with their counts, a page at a time as the list is scrolled to its end. */
class ArticleStatisticsFragment : Fragment() {
    private val adapter = ArticleAdapter()
    private var page = 0
    private var loading = false
    private var lastPage = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(requireContext()).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@ArticleStatisticsFragment.adapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    if (!recyclerView.canScrollVertically(1)) loadPage()
                }
            })
        }

    override fun onDestroyView() {
        super.onDestroyView()
        loading = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadPage()
    }

    private fun loadPage() {
        if (loading || lastPage) return
        loading = true
        val token = UserManager(requireContext()).getUser().accessToken
        load(viewLifecycleOwner) { UserRepository.getArticles(token, page + 1) } then {
            loading = false
            val meta = it.data?.meta
            if (!it.state || meta == null) {
                Toast.makeText(context, it.error?.description ?: "获取数据失败！", Toast.LENGTH_SHORT).show()
                return@then
            }
            page++
            lastPage = meta.isEmpty()
            adapter.addAll(meta)
        }
    }
}
