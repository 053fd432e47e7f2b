package com.talberio.config

import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.talberio.repository.model.AppConfig

/** The editor toolkit's look: its theme colour is the app's configured main colour. */
class AppConfigManager private constructor() {

    fun get(): AppConfig = AppConfig(AppConfig.Theme(AppFactoryGlobalConfig.getAppServerConfigInfo(null).color))

    companion object {
        @get:JvmName("sharedInstance")
        val instance = AppConfigManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
