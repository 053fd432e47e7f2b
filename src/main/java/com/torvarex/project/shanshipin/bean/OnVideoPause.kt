package com.torvarex.project.shanshipin.bean

/**
 * Event asking the playing list videos (and the small radio video) to pause.
 */
class OnVideoPause
