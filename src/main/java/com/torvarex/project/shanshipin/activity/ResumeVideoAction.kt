/*
 * Exposes resuming the given activity's video view as a no-argument function value.
 */
package com.torvarex.project.shanshipin.activity

import kotlin.Unit

internal class ResumeVideoAction(private val activity: TikTokActivity) :  () -> Unit {
    override fun invoke() {
        this.resumeVideo()
    }

    private fun resumeVideo() {
        this.activity.mVideoView.resume()
    }
}
