/*
 * Fills three image slots for a row after the base holder has bound its header, title and footer.
 * The publish style decides where the URLs come from. For CMSThreeImg they come from the article's
 * cmsCustomStyle.imgPath list. For CMS_PHOTOS they come from a JSON array stored in the article's
 * image string. Slots with no URL receive the default drawable. Any other style leaves all three
 * images and the photo flag as they were.
 */
package com.lanmelor.holder

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.fenralia.app.assembly.util.load
import com.fenralia.app.newsmodule.R
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.lanmelor.model.listitem.LanmeLor2PublishStyle
import com.lanmelor.model.listitem.LanmeLorListItem
import org.json.JSONArray
import org.json.JSONObject

class LanmeLor2DynamicImageCol3Holder(itemView: View) :
    LanmeLor2DynamicBaseViewHolder(itemView) {
    val image1: ImageView = itemView.findViewById(R.id.image1)
    val image2: ImageView = itemView.findViewById(R.id.image2)
    val image3: ImageView = itemView.findViewById(R.id.image3)
    val photoFlag: View = itemView.findViewById(R.id.photoFlag)
    val photoNumb: TextView = itemView.findViewById(R.id.photoNumb)
    /**
     * The slot order, image1 to image3, matches the index order of the URL sources below.
     */
    val imageViews = arrayOf<ImageView>(image1, image2, image3)

    init {
        image1.scaleType = ImageView.ScaleType.CENTER_CROP
        image2.scaleType = ImageView.ScaleType.CENTER_CROP
        image3.scaleType = ImageView.ScaleType.CENTER_CROP
    }

    override fun update(lanmeLorListItem: LanmeLorListItem) {
        super.update(lanmeLorListItem)
        when (LanmeLor2PublishStyle.GetLanmeLorItemType(lanmeLorListItem)) {
            LanmeLor2PublishStyle.CMSThreeImg -> {
                val articleItem = lanmeLorListItem.articleItem
                if (articleItem != null) {
                    // The count flag appears only when image_counts is above zero, but the count
                    // text is set in both cases.
                    photoFlag.visibility =
                        if (articleItem.image_counts > 0) View.VISIBLE else View.GONE
                    photoNumb.text =
                        itemView.resources.getString(R.string.zimeit2_imgnumfmt,
                            articleItem.image_counts)
                    val cmsCustomStyle = articleItem.cmsCustomStyle
                    var imgPath = cmsCustomStyle?.imgPath
                    // A missing style or path list gives a size of 0, so all three slots fall
                    // through to the default drawable. With two paths, image1 and image2 load them
                    // and image3 gets the default.
                    val imgSize = imgPath?.size ?: 0
                    val imageCount = imageViews.size
                    for (i in 0 until imageCount) {
                        if (i < imgSize) {
                            // A null entry in the path list is loaded as an empty string.
                            var imgUrl = imgPath!![i] ?: ""
                            load(imageViews[i], imgUrl)
                        } else {
                            load(imageViews[i], AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
                        }
                    }
                }
            }

            LanmeLor2PublishStyle.CMS_PHOTOS -> {

                // This branch hides the count flag and leaves the count text unchanged.
                photoFlag.visibility = View.GONE
                val image = lanmeLorListItem.articleItem.image
                var needloadDefaulImg: Boolean
                if (!TextUtils.isEmpty(image)) {
                    // image holds a JSON array of objects with a "src" url
                    try {
                        // The image value is concatenated into a String before parsing. For
                        // [{"src":"a"}], image1 loads "a", while image2 and image3 get the default
                        // because their indexes are past the array length.
                        val jsonArray = JSONArray("" + image)
                        val imageCount = imageViews.size
                        for (i in 0 until imageCount) {
                            var imgObject: JSONObject? = null
                            if (i < jsonArray.length()) {
                                // An entry that is not a JSON object gives null and therefore the
                                // default drawable. An object without "src" gives optString's
                                // empty string.
                                imgObject = jsonArray.optJSONObject(i)
                            }
                            if (imgObject != null) {
                                val imgUrl = imgObject.optString("src")
                                load(imageViews[i], imgUrl)
                            } else {
                                load(imageViews[i], AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
                            }
                        }
                        needloadDefaulImg = false
                    } catch (e: Exception) {
                        // A parse failure sends every slot to the default drawable in the loop
                        // below. Slots already loaded before the failure are overwritten.
                        needloadDefaulImg = true
                    }
                } else {
                    // An empty image string loads nothing, so the three views keep whatever they
                    // last displayed.
                    needloadDefaulImg = false
                }
                if (needloadDefaulImg) {
                    val imageCount = imageViews.size
                    for (i in 0 until imageCount) {
                        load(imageViews[i], AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
                    }
                }
            }
        }
    }
}
