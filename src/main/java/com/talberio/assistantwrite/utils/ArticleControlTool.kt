package com.talberio.assistantwrite.utils

import android.app.Activity
import android.content.Intent
import com.talberio.repository.model.PushChannel
import com.talberio.repository.model.manuscript.Address
import com.talberio.repository.model.manuscript.Manuscript
import com.talberio.repository.model.meta.CatalogMeta
import com.talberio.repository.model.meta.article.AGenericData
import com.google.gson.Gson

class ArticleControlTool {
    companion object {

        fun convertToManuscript(
            manuscript: Manuscript,
            data: AGenericData
        ) {
            // scene is created only when missing, so existing address parts survive when the
            // source leaves them null; with no geographicInfo the scene is untouched.
            data.geographicInfo?.run {
                if (manuscript.scene == null) {
                    manuscript.scene = Address()
                }
                address?.let { manuscript.scene?.address = it }
                country?.let { manuscript.scene?.country = it }
                province?.let { manuscript.scene?.province = it }
                county?.let { manuscript.scene?.county = it }
                city?.let { manuscript.scene?.city = it }
                latitude?.let { manuscript.scene?.latitude = latitude }
                longitude?.let { manuscript.scene?.longitude = longitude }
            }
            data.meta?.run {

                summary?.let {
                    manuscript.summary = it
                }
                logo?.let {
                    manuscript.logo = it
                }
                keyword?.let {
                    manuscript.setKeyWord(it)
                }

                videoID?.let {
                    manuscript.video_id = it
                }


                // Any commentFlag other than 1 turns comments off.
                manuscript.allowComment = commentFlag == 1
                class_ids?.let {
                    manuscript.classIds = it
                }

                publishCatalogs?.let { pctString ->

                    if (manuscript.articleCatalogs == null) {
                        manuscript.articleCatalogs = ArrayList<CatalogMeta>()
                    }
                    // Only the first comma-separated id is compared: for "12,34" every cached
                    // catalog with id "12" is appended and "34" is ignored. Matches are added
                    // after any catalogs already present, and a null cached list adds nothing.
                    val pc = pctString.split(",")
                    CatalogTools.getCatalogList()?.let {
                        it.onEach {
                            if (it.id == pc.get(0)) {
                                manuscript.articleCatalogs.add(it)
                            }
                        }
                    }
                }

            }
            // Runs outside the data.meta?.run block above; a null meta skips these fields.
            data.meta?.special_id?.let {
                manuscript.special_id = it
            }
            data.meta?.special_url?.let {
                manuscript.special_url = it
            }
            data.meta?.publish_date?.let {
                manuscript.publish_date = it
            }
            data.meta?.archive_date?.let {
                manuscript.archive_date = it
            }
            data.meta?.source?.let {
                manuscript.source = it
            }
            data.meta?.let { manuscript.copy_right_flag = it.copy_right_flag }
            data.meta?.let { manuscript.first_pub = it.first_pub }
            // Tags are split on commas and appended, so "a,b" adds "a" and "b" after any existing
            // entries.
            data.meta?.tag?.let {
                if (manuscript.articleClassifys == null) {
                    manuscript.articleClassifys = ArrayList<String>()
                }
                val tc = it.split(",")
                manuscript.articleClassifys.addAll(tc)
            }

            data.meta?.logo_images?.let {
                // Stored as a JSON string rather than as a list.
                manuscript.logo_images = Gson().toJson(it)
            }

            // Replaces pushChannels entirely, so an empty partner list leaves an empty channel
            // list. Each channel keeps only the type name and code, the uuid and the app name,
            // with the other fields blank or 0.
            data.partner_info?.let {
                val list = ArrayList<PushChannel>()
                for (p in it) {
                    list.add(
                        PushChannel(
                            "", "",
                            p.channel_type_name, p.channel_type_code, "", p.uuid,
                            p.channel_app_name, 0
                        )
                    )
                }
                manuscript.pushChannels = list
            }

        }

        /**
         * The id travels under "article_id", and the result comes back to the given activity with
         * request code 1000. Types 1, 2, 4, 5, 8 and 11 map to the editor, photo group, link,
         * video, special topic and audio screens. Classes are set by name and are resolved only
         * when the activity starts.
         */
        fun openDetail(context: Activity, type: Int, id: String) {
            val intent = Intent()
            intent.putExtra("article_id", id)
            when (type) {
                1 -> {
                    intent.setClassName(context, "com.talberio.tools.EditorActivity")
                }
                2 -> {
                    intent.setClassName(
                        context,
                        "com.talberio.assistantwrite.ui.AssistantPhotoGroupActivity"
                    )
                }
                4 -> {
                    intent.setClassName(
                        context,
                        "com.talberio.assistantwrite.ui.AssistantLinkActivity"
                    )
                }
                5 -> {
                    intent.setClassName(
                        context,
                        "com.talberio.assistantwrite.ui.AssistantVideoActivity"
                    )
                }
                11 -> {
                    intent.setClassName(
                        context,
                        "com.talberio.assistantwrite.ui.AssistantAudioActivity"
                    )
                }
                8 -> {
                    intent.setClassName(
                        context,
                        "com.talberio.assistantwrite.ui.AssistantSpecialTopicActivity"
                    )
                }
            }
            context.startActivityForResult(intent, 1000)

        }
    }
}
