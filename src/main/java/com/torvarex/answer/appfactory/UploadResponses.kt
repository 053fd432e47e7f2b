package com.torvarex.answer.appfactory

/** Answer of api/politics/uploadImages. */
class ImageResponse(val success: Boolean = false, val data: ImageData? = null)

class ImageData(val filePaths: List<String>? = null, val widthAndHeight: List<ImageSize>? = null)

class ImageSize(val width: Int = 0, val height: Int = 0)

/** Answer of the media server's BlUploadServlet: state "true" and the stored files. */
class VideoAudioResponse(val state: String? = null, val data: List<VideoData> = emptyList())

class VideoData(val url: String = "")

/** Answer of the video/audio transcode request. */
class VideoBitRateConvertResponse(val success: Boolean = false, val data: List<VideoBitRateConvertData> = emptyList())

class VideoBitRateConvertData(val id: String? = null, val videoFramUrl: String? = null)
