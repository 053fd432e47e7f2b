package com.lanmelor.model.listitem

/**
 * The row kind of the second-style author feed. Articles take their kind from the news type and
 * the CMS custom style (1/7/11 big image, 2 three images, 3 title only); a member's own post is
 * 3 (video) when it has videos, else 1 (text). Article kinds stay clear of those post kinds.
 */
object LanmeLor2PublishStyle {
    const val CMS3OnlyTitle = 101
    const val CMSBigImg = 102
    const val CMSThreeImg = 103
    const val CMS_VIDEO = 104
    const val CMS_PHOTOS = 105
    const val CMS_IMG_TXT = 106

    @JvmStatic
    fun GetLanmeLorItemType(item: LanmeLorListItem): Int {
        val article = item.articleItem
        if (!item.isArticleItem || article == null) {
            return if (item.dynamicContentDto?.dynamicVideoDtoList.isNullOrEmpty()) 1 else 3
        }
        return when {
            article.type == 5 -> CMS_VIDEO
            article.type == 2 -> CMS_PHOTOS
            article.cmsCustomStyle?.type in listOf(1, 7, 11) -> CMSBigImg
            article.cmsCustomStyle?.type == 2 -> CMSThreeImg
            article.cmsCustomStyle?.type == 3 || article.logo.isNullOrEmpty() -> CMS3OnlyTitle
            else -> CMS_IMG_TXT
        }
    }
}
