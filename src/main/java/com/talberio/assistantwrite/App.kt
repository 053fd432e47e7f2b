package com.talberio.assistantwrite

import com.talberio.repository.MaterialRepository

/** The editor module's entry to its shared parts. */
class App private constructor() {

    fun getRepository() = MaterialRepository

    companion object {
        private val app = App()

        @JvmStatic
        fun getInstance() = app
    }
}
