/*
 * Builds request addresses by plain concatenation of SERVER and a path in Http.post and
 * FileUploadService.upload. The paths have no leading slash.
 */
package com.talberio.repository.util

import com.fenralia.app.reslib.util.DataInvokeUtil

/** The editor toolkit's server addresses: SERVER is the app's apihost, the rest are paths under it. */
object ApiUrl {
    /**
     * A getter rather than a stored value, so every request uses the current
     * DataInvokeUtil.ServerURL.
     */
    val SERVER: String get() = DataInvokeUtil.ServerURL
    const val VERIFY_CODE = "api/convergent/user/verify_code"
    const val RESET_PASSWORD = "api/convergent/user/reset_password"
    const val SERVICE_AGREEMENT = "api/convergent/app/agreement"
    const val PUSH_CHANNEL = "api/convergent/user/push_channel"
    const val USER_DETAIL = "api/convergent/user/detail"
    const val AUDIO_LIBRARY = "api/convergent/material/audio"
    const val VMS_AUDIO_LIBRARY = "api/convergent/vms/audio"
    const val UPDATE_AUDIO = "api/convergent/material/audio/update"
    const val STATISTICS = "api/convergent/statistics"
    const val ARTICLE_STATISTICS = "api/convergent/statistics/articles"
    const val UPDATE_INTRO = "api/convergent/user/update"
    const val MATERIAL_IMAGES = "api/convergent/material/image"
    const val MATERIAL_VIDEOS = "api/convergent/material/video"
    const val MATERIAL_DELETE = "api/convergent/material/delete"
    const val MATERIAL_EDIT = "api/convergent/material/update"
    const val ARTICLE_SAVE = "api/convergent/article/save"
    const val PUBLISH_POWER = "api/convergent/user/publish_power"
    const val CATALOGS = "api/convergent/catalog/list"
    /**
     * The multipart video upload, posted by FileUploadService rather than through Http.
     */
    const val UPLOAD_VIDEO = "api/convergent/vms/upload"
}
