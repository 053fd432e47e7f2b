package com.torvarex.project.shanshipin.bean

/**
 * Event asking the baoliao video list to pause its playing video.
 */
class OnPauseBaoliaoViedeoList
