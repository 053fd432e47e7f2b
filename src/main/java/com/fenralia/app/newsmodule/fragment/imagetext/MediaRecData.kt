/*
 * Holds one recommended media entry: its id, title, summary, photo and publish date as a Long.
 */
package com.fenralia.app.newsmodule.fragment.imagetext

data class MediaRecData(
    var id: Long,
    var title: String,
    var summary: String,
    var photo: String,
    var publishdate: Long
)
