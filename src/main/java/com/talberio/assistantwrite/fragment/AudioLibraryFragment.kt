/*
 * Pages through one audio library on the server into a RecyclerView of text rows. loadPage posts
 * the user's access token and the next page number to the url argument, appends the returned
 * audios, and raises the page count only on success, so a failed page is requested again on the
 * next scroll. Reaching the bottom triggers the next load, and a page shorter than 20 ends paging.
 * In picker mode the chosen row is tinted.
 */
package com.talberio.assistantwrite.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talberio.assistantwrite.bean.Audio
import com.talberio.assistantwrite.bean.AudioList
import com.talberio.assistantwrite.ui.AudioPreviewActivity
import com.talberio.common.load
import com.talberio.common.then
import com.talberio.common.tools.UserManager
import com.talberio.repository.model.ResponseMessage
import com.talberio.repository.util.Http

/**
 * One audio library (url), a page of 20 at a time, more when scrolled to the end. mode 1 (picker):
 * a tap chooses the audio for the host (OnAudioSelectListener); else a tap plays it, and on the
 * material library (position 0) a long press edits it.
 */
class AudioLibraryFragment : Fragment() {
    private val audios = ArrayList<Audio>()
    private var page = 0
    private var loading = false
    private var lastPage = false
    /**
     * Position of the row picked in mode 1; -1 means no pick, so no row is tinted.
     */
    private var chosen = -1
    private lateinit var list: RecyclerView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        list = RecyclerView(requireContext())
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = Rows()
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // canScrollVertically(1) returns false when the list cannot scroll further down,
                // that is, when its end is showing.
                if (!recyclerView.canScrollVertically(1)) loadPage()
            }
        })
        loadPage()
        return list
    }

    private fun loadPage() {
        // Prevents overlapping requests while one is in flight, and stops requests past the last
        // page.
        if (loading || lastPage) return
        loading = true
        val args = requireArguments()
        val token = UserManager(requireContext()).getUser().accessToken
        load(this) {
            // Server pages start at 1: with page at 0, the first request asks for page 1.
            Http.postUrl<AudioList>(args.getString("url")!!,
                mapOf("access_token" to token, "page" to "${page + 1}", "per_page" to "$PER_PAGE"), AudioList::class.java)
        } then { result: ResponseMessage<AudioList> ->
            loading = false
            val meta = result.data?.meta
            if (!result.state || meta == null) {
                // Shows the server's error text, or a fixed fallback message when there is none.
                android.widget.Toast.makeText(context, result.error?.description ?: "获取数据失败！", android.widget.Toast.LENGTH_SHORT).show()
                return@then
            }
            // A library of 45 arrives as 20, 20 and 5; the third page is short, so paging stops
            // there. A library of exactly 40 needs a third, empty request before paging stops.
            page++
            lastPage = meta.size < PER_PAGE
            audios.addAll(meta)
            list.adapter?.notifyDataSetChanged()
        }
    }

    private inner class Rows : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(TextView(parent.context).apply {
            val pad = (14 * resources.displayMetrics.density).toInt()
            setPadding(pad, pad, pad, pad)
        }) {}

        override fun getItemCount() = audios.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val audio = audios[position]
            val row = holder.itemView as TextView
            // Tags, when present, go on a second line under the title.
            row.text = if (audio.tags.isNullOrEmpty()) audio.title else "${audio.title}\n${audio.tags}"
            row.setBackgroundColor(if (position == chosen) Color.parseColor("#E6F2FF") else Color.TRANSPARENT)
            val args = requireArguments()
            row.setOnClickListener {
                if (args.getInt("mode") == 1) {
                    chosen = holder.adapterPosition
                    // Rebinds every row so the previous pick loses its tint.
                    notifyDataSetChanged()
                    (activity as? OnAudioSelectListener)?.onSelected(audio)
                } else {
                    startActivity(Intent(context, AudioPreviewActivity::class.java)
                        .putExtra("url", audio.viewAudioUrl).putExtra("title", audio.title))
                }
            }
            row.setOnLongClickListener {
                // Returning false leaves the long press unconsumed in picker mode and on libraries
                // other than position 0.
                if (args.getInt("mode") == 1 || args.getInt("position") != 0) return@setOnLongClickListener false
                AudioEditDialog(requireContext(), audio).apply {
                    // Rebinds the edited row so it shows the audio's current title and tags.
                    setOnSuccessListener { notifyItemChanged(holder.adapterPosition) }
                }.show()
                true
            }
        }
    }

    companion object {
        private const val PER_PAGE = 20

        /**
         * Fills the arguments that loadPage and the rows read; mode defaults to 0, the non-picker
         * behaviour.
         */
        fun newInstance(position: Int, url: String, mode: Int = 0) = AudioLibraryFragment().apply {
            arguments = Bundle().apply {
                putInt("position", position)
                putString("url", url)
                putInt("mode", mode)
            }
        }
    }
}
