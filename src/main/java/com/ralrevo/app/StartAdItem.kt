package com.ralrevo.app

/**
 * One start ad as the splash shows it: type 1 is the app's own ad (api/start-ad), 2 an SSP ad;
 * count is how many seconds it shows, tag how the skip ring is drawn.
 */
class StartAdItem {
    var type: Int = 0
    var url: String? = null
    var advertImg: String? = null
    var count: Int = 0
    var tag: Int = 0
    var advertAudio: String? = null
}
