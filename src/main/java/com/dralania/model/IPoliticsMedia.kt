package com.dralania.model

/** The pictures and videos attached to a question or a reply. */
interface IPoliticsMedia {
    val mediaCount: Int
    val albumUrls: List<RichMedia>?
}
