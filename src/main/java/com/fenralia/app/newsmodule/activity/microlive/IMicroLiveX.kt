package com.fenralia.app.newsmodule.activity.microlive

/** Marks a fragment that is one page (tab) of the micro-live detail screen. */
interface IMicroLiveX
