package com.torvarex.project.qinghai.data

/**
 * Posted on a navigation's LiveEventBus channel when a live-switch component picks another
 * element: its id, whether to show the default news ("1"), and the catalog to list.
 */
data class Cpt23SwitchData(val id: String, val showDefaultNews: String, val catalogId: String)
