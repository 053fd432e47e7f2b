package com.torvarex.project.shanshipin.activity

import com.fenralia.app.newsmodule.activity.microlive.x.XMLDetailActivity

/**
 * The micro-live detail screen opened from ShanShiPin-style lists.
 */
class ShanShiPinMicroLiveActivity : XMLDetailActivity()
