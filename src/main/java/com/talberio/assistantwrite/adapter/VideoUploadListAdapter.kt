/*
 * Shows each UFile with a thumbnail, name, size line and a state view chosen by its integer
 * status. Binding drives the status changes. A status 2 row attaches an upload listener that moves
 * the file to 4 when it is done or to 3 on failure. Tapping the fail view of a status 3 row resets
 * it to 1 and calls the NotifyServiceTask. Every status change calls notifyDataSetChanged, so all
 * rows rebind from the shared medias list, which the adapter reads but never replaces.
 */
package com.talberio.assistantwrite.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.talberio.assistantwrite.R
import com.talberio.assistantwrite.interfaces.UpLoadNextListener
import com.talberio.assistantwrite.interfaces.UploadListener
import com.talberio.assistantwrite.service.UFile
import com.talberio.common.internal.widget.RoundProgressBarWidthNumber
import com.talberio.pickersdk.interfaces.NotifyServiceTask
import com.zalsatia.photo.manager.utils.Utils

import java.io.IOException

import okhttp3.Response

class VideoUploadListAdapter constructor(
    val context: Context,
    private val medias: List<UFile>,
    private val notifyServiceTask: NotifyServiceTask
) : RecyclerView.Adapter<VideoUploadListAdapter.VideoUploadHolder>(), UpLoadNextListener {
    /**
     * Any caller of this UpLoadNextListener callback gets a full rebind, which picks up status
     * changes made elsewhere to the UFile objects.
     */
    override fun onNext() {
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoUploadHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.video_upload_list_item, parent, false)
        return VideoUploadHolder(view)
    }

    override fun getItemCount(): Int {
        return medias.size
    }

    override fun onBindViewHolder(holder: VideoUploadHolder, position: Int) {
        val uFile = medias[position]
        Glide.with(context)
            .load(uFile.media.path)
            .into(holder.mediaLogo)

        holder.mediaTitle.text = uFile.media.displayName

        // Exactly one branch runs for statuses 1 to 4, and each one sets all three state views, so
        // a recycled row does not keep the previous file's state view.
        if (uFile.status == 3) {
            holder.mediaUploadFail.visibility = View.VISIBLE
            holder.mediaUploadFail.setOnClickListener {
                // The row is redrawn as status 1 first, and only then is the service task
                // notified.
                uFile.status = 1
                notifyDataSetChanged()
                notifyServiceTask.notifyTask()
            }

            holder.mediaUploadProgress.visibility = View.GONE
            holder.mediaUploadSuccess.visibility = View.GONE
            // The size in bytes is divided by 1024 twice before formatting, e.g. 2097152 gives 2.0.
            val formatPoint = Utils.formatPoint((uFile.media.size.toDouble()) / 1024 / 1024, 2)
            holder.mediaSize.text = "0M/" + formatPoint.toString() + "M"
        } else if (uFile.status == 2) {
            holder.mediaUploadFail.visibility = View.GONE
            holder.mediaUploadProgress.visibility = View.VISIBLE
            holder.mediaUploadSuccess.visibility = View.GONE

            val formatPoint = Utils.formatPoint((uFile.media.size.toDouble()) / 1024 / 1024, 2)
            // The listener updates this holder's views directly as bytes arrive, instead of going
            // through a rebind.
            uFile.setUploadListener(object : UploadListener {
                override fun onResponse(response: Response?) {
                }

                override fun onProgress(currentBytes: Long, contentLength: Long, done: Boolean) {
                    // Integer percent from long math, e.g. 524288 of 2097152 bytes gives
                    // 100*524288/2097152 = 25.
                    holder.mediaUploadProgress.progress = (100 * currentBytes / contentLength).toInt()
                    holder.mediaSize.text = Utils.formatPoint((currentBytes.toDouble()) /1024 / 1024, 2).toString() + "M/" + formatPoint.toString() + "M"
                    if (done) {
                        // Once done, the row switches to status 4 and rebinds to show the success
                        // view.
                        uFile.status = 4
                        notifyDataSetChanged()
                    }
                }

                override fun onFail(e: IOException?) {
                    uFile.status = 3
                    notifyDataSetChanged()
                }
            })
        } else if (uFile.status == 4) {
            holder.mediaUploadFail.visibility = View.GONE
            holder.mediaUploadProgress.visibility = View.GONE
            holder.mediaUploadSuccess.visibility = View.VISIBLE
            val formatPoint = Utils.formatPoint((uFile.media.size.toDouble()) / 1024 / 1024, 2)
            // A status 4 row shows the full size on both sides of the slash.
            holder.mediaSize.text = "" + formatPoint.toString() + "M/" + formatPoint.toString() + "M"
        } else if (uFile.status == 1) {
            holder.mediaUploadFail.visibility = View.GONE
            holder.mediaUploadProgress.visibility = View.GONE
            holder.mediaUploadSuccess.visibility = View.GONE
            val formatPoint = Utils.formatPoint((uFile.media.size.toDouble()) / 1024 / 1024, 2)
            // Status 1 rows show no state view and zero megabytes uploaded.
            holder.mediaSize.text = "0M/" + formatPoint.toString() + "M"
        }
    }

    /**
     * Looks up each child view once per row view; the fail view is held as a plain View because
     * only its visibility and click listener are used.
     */
    class VideoUploadHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mediaLogo: ImageView = itemView.findViewById(R.id.mediaLogo)
        val mediaTitle: TextView = itemView.findViewById(R.id.mediaTitle)
        val mediaSize: TextView = itemView.findViewById(R.id.mediaSize)
        val mediaUploadProgress: RoundProgressBarWidthNumber =
            itemView.findViewById(R.id.mediaUploadProgress)
        val mediaUploadSuccess: TextView = itemView.findViewById(R.id.mediaUploadSuccess)
        val mediaUploadFail: View = itemView.findViewById(R.id.mediaUploadFail)
    }
}
