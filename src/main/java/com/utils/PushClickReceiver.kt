/*
 * Turns a tapped push notification into an activity launch. onReceive reports the click through
 * PushKit, parses the JSON held in the CUSTOM_CONTENT extra and copies its fields into extras of a
 * single launch intent. It then picks the target activity, first by category ("7" or "16") and
 * otherwise by the numeric type. Most branches only set the class name and leave the launch to one
 * startActivity call at the end. Any exception inside the main block, an unknown type included,
 * falls back to raising an existing task or opening the launcher activity.
 */
package com.utils

import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.util.Log
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.activity.BaseAudioActivityHalf
import com.fenralia.app.reslib.util.HomePageEntrance
import com.tencent.mmkv.MMKV
import org.json.JSONObject

/**
 * Target activities are named by class-name strings rather than class references, so a renamed or
 * absent activity shows up only at launch time, inside the try.
 */
class PushClickReceiver : BroadcastReceiver() {
    /**
     * A null intent, or an intent without extras, returns at once: nothing is reported and nothing
     * is launched.
     */
    override fun onReceive(context: Context, intent: Intent?) {
        Log.d("MJPushMessageReceiver", "111")
        val extras = intent?.extras ?: return
        // started from the receiver (not an Activity) context, which needs NEW_TASK
        var launchIntent = Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val customContent = extras.getString("CUSTOM_CONTENT")

        val unique_key = extras.getString("unique_key")
        // The click is reported before any parsing, so it is sent even when the payload later
        // turns out to be unusable.
        PushKit.pushClickCallBack(context, unique_key.toString())


        try {
            Log.d("MJPushMessageReceiver", "222")
            // A missing CUSTOM_CONTENT becomes the text "null" through the string template.
            // JSONObject rejects that, as it does any malformed text, so such a push goes straight
            // to the fallback in the catch block.
            val jsonObject = JSONObject("$customContent")
            Log.e("PushClickReceiver",customContent.toString())
            val content = extras.getString("CONTENT")
            val title = extras.getString("TITLE")
            // optString and optInt return "" and 0 for absent keys, so a payload without "type"
            // gets type 0. Unless a category branch matches, type 0 falls into the throwing else
            // branch.
            val navigate_id = jsonObject.optString("navigate_id")
            val type = jsonObject.optInt("type")
            val url = jsonObject.optString("url")
            val ReferSourceID = jsonObject.optString("ReferSourceID")
            // summary falls back to the notification TITLE extra when the payload has no summary.
            val summary = jsonObject.optString("summary",  title)
            val article_id = jsonObject.optString("article_id")
            // This raw string is used only by type 19, which parses it itself. Type 20 instead
            // uses the Long ReferTarget derived below.
            val referTarget = jsonObject.optString("ReferTarget")
            // isComment is kept and passed on as a string, "0" by default, not as a number.
            val isComment = jsonObject.optString("isComment","0")
            val isAdvertisement = jsonObject.optInt("isAdvertisement",0)
            val isBarrage = jsonObject.optInt("isBarrage",0)

            // category decides the first-level choice below. For example "7" opens the detail page
            // and "16" the album page, whatever the type.
            val category = jsonObject.optString("category")

            // cdata carries navigate_id and category. The category "16" branch and type 21 send it
            // as a Parcelable extra.
            val cdata = CatalogItem()
            cdata.setCatid(navigate_id)
            cdata.setCatalog_type(category)

            launchIntent.putExtra("category", category)
            launchIntent.putExtra("navigate_id", navigate_id)


            val ItemType = ArticleItem()
            try {
                // toLong throws for "" or non-digits, for example "abc". The inner catch keeps
                // that from reaching the outer fallback.
                ItemType.id = article_id.toLong()
            } catch (e: Exception) {
                // keep the default id when article_id is not numeric
            }
            // When ReferTarget is missing, a numeric article_id is used instead, otherwise 0.
            val ReferTarget: Long = jsonObject.optLong("ReferTarget", article_id.toLongOrNull() ?: 0L)


            ItemType.summary = summary
            ItemType.title = title
            ItemType.url = url
            ItemType.isAdvertisement = isAdvertisement
            ItemType.isBarrage = isBarrage
            ItemType.referSourceID = ReferSourceID
            ItemType.isComment = isComment
            ItemType.type = type

            // The shared extras are put before the branch choice, so every target gets them;
            // branches only add to them or override them.
            launchIntent.putExtra("article_id", article_id)
            launchIntent.putExtra("summary", summary)
            launchIntent.putExtra("title", title)
            launchIntent.putExtra("url", url)
            launchIntent.putExtra("isAdvertisement", isAdvertisement)
            launchIntent.putExtra("isBarrage", isBarrage)
            launchIntent.putExtra("ReferSourceID", ReferSourceID)
            launchIntent.putExtra("isComment", isComment)
            launchIntent.putExtra("title", title)
            launchIntent.putExtra("content", content)
            launchIntent.putExtra("type", type)


            Log.d("MJPushMessageReceiver", "444")

            // Cleared only by the half-screen audio-live path, which starts its own activity from
            // a callback; this prevents a second start at the end.
            var FinallyStartActivity: Boolean = true
            when {
                category == "7" -> {
                    launchIntent.putExtra("url",   url)
                    launchIntent.putExtra("share", true)

                    // The payload's tag is used if present, otherwise 1. Web pages reached by type
                    // 16 get 2 instead.
                    val tag = jsonObject.optInt("tag", 1)
                    launchIntent.putExtra("tag",tag)

                    ItemType.type = 100862
                    ItemType.isLinkNews = false

                    launchIntent.setClassName(
                        context,
                        "com.fenralia.app.newsmodule.activity.ActivityDetailPage"
                    )
                }

                category == "16" -> {
                    // A missing catname or catid becomes "" rather than null.
                    val catname = jsonObject.optString("catname", "")
                    val catid = jsonObject.optString("catid", "")
                    cdata.catname = catname

                    val item = CatalogItem()

                    // The album item takes its name from the notification title, not from catname;
                    // catname goes only to cdata.
                    item.setCatname(title)
                    item.setCatid(catid)
                    // Example: type 11 gives style 100002; any other type, say 1, gives 100001.
                    item.setCatalogStyle(if (type == 11) 100002 else 100001)

                    // The Parcelable cast selects the Parcelable overload of putExtra for these
                    // objects.
                    launchIntent.putExtra("data", item as Parcelable)
                    launchIntent.putExtra("catalog", cdata as Parcelable)
                    launchIntent.setClassName(
                        context,
                        "com.fenralia.app.newsmodule.activity.AlbumItemDetailFragmentActivity"
                    )
                }
                else -> {
                    Log.d("MJPushMessageReceiver", "555")
                    // Each case only fixes the class and any extra extras; the launch happens
                    // after the when unless a case clears FinallyStartActivity.
                    when (type) {
                        1 -> launchIntent.setClassName(
                            context,
                            "com.fenralia.app.newsmodule.activity.ImageTextDetailActivity2"
                        )
                        2 -> launchIntent.setClassName(
                            context,
                            "com.fenralia.app.newsmodule.activity.GroupPhotoNewsDetailActivity"
                        )

                        3 -> launchIntent.setClassName(
                            context,
                            "com.fenralia.app.newsmodule.activity.VideoLiveDetailActivity"
                        )

                        5 -> {
                            // The default MMKV instance holds this display setting. An unset key
                            // reads as 1, so only a stored 4 picks the alternative player, and any
                            // other value uses the standard one.
                            if (MMKV.defaultMMKV().getInt("CONTENT_LIST_MICRO_LIVE", 1) == 4) {
                                launchIntent.setClassName(
                                    context,
                                    "com.torvarex.project.shanshipin.activity.ShanShiPinVideoVodHorizontalStyleActivity"
                                )
                            } else {
                                launchIntent.setClassName(
                                    context,
                                    "com.fenralia.app.newsmodule.activity.VideoVodDetailActivity"
                                )
                            }
                        }
                        10 -> {

                            // AUDIO_STYLE reads 0 when unset, which selects the full-screen
                            // audio-live page.
                            if (MMKV.defaultMMKV().getInt("AUDIO_STYLE", 0) == 1) {

                                // The callback reports whether the item is a chat room and gives
                                // an author value. Only the chat-room branch forwards that value
                                // as the AUTHOR extra.
                                BaseAudioActivityHalf.isChartRoom(
                                    context,
                                    article_id
                                ) { isChartRoom, AUTHOR ->
                                    if (isChartRoom) {
                                        launchIntent.setClassName(
                                            context,
                                            "com.fenralia.app.newsmodule.activity.NewAudioLiveActivity"
                                        )

                                        launchIntent.putExtra("AUTHOR", AUTHOR)

                                    } else {
                                        launchIntent.setClassName(
                                            context,
                                            "com.fenralia.app.newsmodule.activity.AudioLiveDetailActivityHalf"
                                        )
                                    }

                                    // This start runs whenever the callback is invoked, not within
                                    // the flow of onReceive, so it uses whatever launchIntent
                                    // holds at that moment.
                                    context.startActivity(launchIntent)
                                }

                                // Set right after registering the callback so the start at the end
                                // of onReceive is skipped for this path.
                                FinallyStartActivity = false

                            } else {


                                launchIntent.setClassName(
                                    context,
                                    "com.fenralia.app.newsmodule.activity.AudioLiveDetailActivity"
                                )
                            }
                        }
                        11 -> {

                            // Same AUDIO_STYLE switch as type 10, but the half-screen page here
                            // needs no lookup and is started normally at the end.
                            if (MMKV.defaultMMKV().getInt("AUDIO_STYLE", 0) == 1) {


                                launchIntent.setClassName(
                                    context,
                                    "com.fenralia.app.newsmodule.activity.AudioVodDetailActivityHalf"
                                )
                            } else {
                                launchIntent.setClassName(
                                    context,
                                    "com.fenralia.app.newsmodule.activity.AudioVodDetailActivity"
                                )
                            }
                        }

                        28 -> launchIntent.setClassName(
                            context,
                            "com.fenralia.app.newsmodule.fragment.ugc.detail.LiteAvDetailActivity"
                        )

                        13 -> launchIntent.setClassName(
                            context,
                            "com.fenralia.app.newsmodule.activity.VideoVodVRDetailActivity"
                        )

                        // Drama playback is the only type that receives the catalog object cdata.
                        21 -> {
                            launchIntent.putExtra("cdata", cdata as Parcelable)
                            launchIntent.setClassName(
                                context,
                                "com.fenralia.app.newsmodule.drama.DramaPlayActivity"
                            )
                        }

                        // Types 4 and 16 share the web page with share and collection enabled.
                        // Only 16 adds tag 2, and type 4 passes no tag.
                        4, 16 -> {
                            launchIntent.putExtra("url",   url)
                            launchIntent.putExtra("share", true)
                            launchIntent.putExtra("collection", true)
                            if (type == 16) {
                                launchIntent.putExtra("tag", 2)
                            }
                            launchIntent.setClassName(
                                context,
                                "com.fenralia.app.newsmodule.activity.WebViewPageActivity"
                            )
                        }

                        15 -> {
                            if (MMKV.defaultMMKV().getInt("CONTENT_LIST_MICRO_LIVE", 1) == 4) {
                                launchIntent.setClassName(
                                    context,
                                    "com.torvarex.project.shanshipin.activity.ShanShiPinMicroLiveActivity"
                                )
                            } else {
                                launchIntent.setClassName(
                                    context,
                                    "com.gardavia.HeBeiXMLDetailActivity"
                                )
                            }
                        }

                        // Type 8 opens the same web page as type 4, also without a tag.
                        8 -> {
                            ItemType.type = 8
                            launchIntent.putExtra("url",   url)
                            launchIntent.putExtra("collection", true)
                            launchIntent.putExtra("share", true)
                            launchIntent.setClassName(
                                context,
                                "com.fenralia.app.newsmodule.activity.WebViewPageActivity"
                            )
                        }

                        20 -> {
                            launchIntent.setClassName(
                                context,
                                "com.dralania.activity.PoliticsItemDetailActivity"
                            )
                            launchIntent.putExtra("id", ReferTarget)
                            launchIntent.putExtra("share_url", url)
                        }

                        19 -> {

                            launchIntent.setClassName(
                                context,
                                "com.fenralia.app.newsmodule.fragment.baoliao.activity.BaoLiaoDetailActivity"
                            )

                            // Stays 0 when ReferTarget is absent ("") or not numeric, and that 0
                            // is still passed as the id.
                            var detailId = 0L

                            try {
                                detailId = referTarget.toLong()
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Log.e(
                                    "CustomPushBuilder",
                                    "build  type is bao liao but referTarget deal error"
                                )
                            }

                            launchIntent.putExtra("id", detailId)
                            launchIntent.putExtra("url",   url)
                        }
                        // content played through an external SDK player
                        18 -> {

                            // optJSONObject gives null when sdkInfo is missing. The safe call then
                            // makes the comparison false, so no class is set.
                            val sdkInfoJson = jsonObject.optJSONObject("sdkInfo")

                            if ("bst_sdk" == sdkInfoJson?.optString("sdkFlag")) {
                                // sdkPara is copied onto the article item, which this branch alone
                                // sends to its activity as the data extra.
                                ItemType.sdkPara = sdkInfoJson.optString("sdkPara")
                                launchIntent.setClassName(
                                    context,
                                    "com.jiangxi.movie.PlayerActivity"
                                )
                                launchIntent.putExtra("data", ItemType as Parcelable)
                            }

                        }

                        17 -> {
                            launchIntent.setClassName(
                                context,
                                "com.fenralia.app.newsmodule.adaptor.movie.MovieVodDetailActivity"
                            )
                        }
                        else -> {
                            // Throwing for an unrecognised type sends control to the catch block,
                            // so the user still lands in the app.
                            throw Exception("abc")
                        }
                    }
                }
            }

            // Reached for every branch except the half-screen audio-live path.
            if (FinallyStartActivity)
                context.startActivity(launchIntent)

        } catch (e: Exception) {
            Log.d("MJPushMessageReceiver", "3333" + e.message)
            e.printStackTrace()
            // With a home activity found among the tasks, the app's existing task is raised.
            // Otherwise the launcher activity is started, as if the user had tapped the app icon.
            if (isRunFrontApp(context)) {
                val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                // Up to 100 tasks are checked, and only the first whose top activity belongs to
                // this package is moved to front. If none matches, nothing is started.
                for (taskInfo in manager.getRunningTasks(100)) {
                    if (taskInfo.topActivity!!.packageName == context.packageName) {
                        manager.moveTaskToFront(taskInfo.id, 0)
                        return
                    }
                }
            } else {
                // launchIntent is replaced here, so none of the extras or flags set earlier carry
                // over to this launch.
                launchIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
                // ACTION_MAIN plus CATEGORY_LAUNCHER make the intent match the app's launcher
                // entry.
                launchIntent.action = Intent.ACTION_MAIN
                launchIntent.addCategory(Intent.CATEGORY_LAUNCHER)
                context.startActivity(launchIntent)
            }
        }
    }


    @Synchronized
    fun isRunFrontApp(context: Context): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (task in manager.getRunningTasks(30)) {
            if (HomePageEntrance.HomeActivityClasses.contains(task.baseActivity!!.className)) {
                return true
            }
        }
        return false
    }

}
