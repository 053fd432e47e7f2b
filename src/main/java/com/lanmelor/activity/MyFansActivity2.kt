package com.lanmelor.activity

import com.fenralia.app.appfactory.fragment.home.MyFansActivity

/**
 * The user center's follows (type 1) and fans (type 2) screen, under the name the user center
 * starts it by.
 */
class MyFansActivity2 : MyFansActivity()
