package com.torvarex.project.shanshipin.bean

/**
 * Event asking a paused video to play on.
 */
class OnVideoResume
