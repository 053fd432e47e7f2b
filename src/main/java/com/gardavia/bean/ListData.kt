/*
 * Describes one list entry for a live broadcast or article, covering stream and playback
 * addresses, host and sharing details, status codes and view counters.
 */
package com.gardavia.bean

/**
 * As a data class, its equals, hashCode, copy and toString use every constructor property,
 * including the var ones, so reassigning title or livePath changes its hash. Only hitCount and
 * virtualHitCount have defaults (0), and only catalogId, cdnUri, cdnKey and liveStyle accept null.
 */
data class ListData(
    val appCustomParams: String,
    val carousel: String,
    val addTime: String,
    val addUser: String,
    val type: String,
    val articleId: Long,
    var imagepath: String,
    val author: String,
    val hitCount: Long = 0,
    val virtualHitCount: Long = 0,
    var livePath: String,
    val pclivePath: String,
    var title: String,
    val roomid: String,
    var startTime: String,
    var endTime: String,
    var liveseatTitle: String,
    // 0：未开始；1：直播中；2： 禁播（暂停播出）；3：直播结束并生成录播(视频转码中)；4：直播结束并生成录播(转码完成)；
    val status: Int,
    val intro: String,
    var textIntro: String,
    val commentFlag: String,
    val commentVerifyFlag: String,
    val duration: String,
    val liveSourceId: Long,
    val bulletScreenFlag: Int,
    val screenStyleFlag: Int,
    var playbackFlag: Int,//0：不回看；1：回看
    var playbackUrl: String,//回看 url 地址
    var liveNotice: String,//预告
    val userNick: String,//主持人昵称
    val userPic: String,//主持人头像链接
    val authorId: Long,
    val catalogId: String?,
    val cdnUri: String?,
    val cdnKey: String?,
    var liveStyle: Int?,//1：音频直播；2：视频直播
    var h5Url:String,
    var shareThumbnail:String,//分享图片
    var shareSummary:String,//分享描述
    var shareTitle:String,//分享标题
    var secLivePath:String,//次摄像头
    var audioUrl:String,//音频流地址
    var liveSeatStartTime:String,//正在直播的时间 liveseatTitle为空时显示
    var liveSeatEndTime:String,//直播结束时间
    var vrLiveFlag:Int
)
