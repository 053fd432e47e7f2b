package com.torvarex.project.yunfu.fragment

import java.io.Serializable

/** An organisation's new name, handed back by the name editor to the screen that opened it. */
data class EditResultInfo(val orgId: String?, val orgName: String?) : Serializable
