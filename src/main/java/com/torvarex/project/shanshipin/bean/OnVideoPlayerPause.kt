package com.torvarex.project.shanshipin.bean

/**
 * Event asking the open video player to pause.
 */
class OnVideoPlayerPause
