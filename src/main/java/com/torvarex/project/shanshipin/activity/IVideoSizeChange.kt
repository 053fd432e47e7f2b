package com.torvarex.project.shanshipin.activity

/**
 * Told the size of the video once the player knows it, so the caller can lay the player out.
 */
interface IVideoSizeChange {
    fun onVideoSize(videoWidth: Int, videoHeight: Int)
}
