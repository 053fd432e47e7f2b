/*
 * Immutable value holding one author tab's id, title, inner type and user id.
 */
package com.lanmelor.details

data class MediaAuthorTabMod(
    val id: String,
    val title: String,
    val innerType: String,
    val userId: String
)
