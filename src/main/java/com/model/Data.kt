package com.model

/**
 * All text fields are nullable, while mListpattern defaults to a plain Int; only values 1 to 4
 * drive list layout.
 */
data class Data(
    val title: String?,
    val sourceName: String?,
    val initvisitCount: String?,
    val contentType: Int,
    val linkType: Int,
    val publishTime: String?,
    val url: String?,
    val mCoverImg: String?,
    val mCoverImg_s: String?,
    val mCoverImg1_s: String?,  //厉害 图片是否为竖版展示(视频)
    val mCoverImg2_s: String?,    //厉害 图片是否为竖版展示(图集)
    val mCoverImg3_s: String?,  //厉害主题图片是否竖排(主题)
    val mListpattern: Int,  // 列表|焦点图 展现样式(接口) 1：一图 2：左文右图 3：上文下图 4：左右图文 5：焦点轮播图
    val mTopicLogo: String?,//主题Logo
)
