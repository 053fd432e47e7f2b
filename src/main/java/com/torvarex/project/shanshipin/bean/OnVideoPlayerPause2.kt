package com.torvarex.project.shanshipin.bean

/**
 * Event asking the list video players to pause.
 */
class OnVideoPlayerPause2
