package com.fenralia.app.appfactory.activity.sign.wheel

/** A kind of identity document: its name and the code the server knows it by. */
data class CertificateWheelMod(val title: String, val value: String) {
    /** The wheel shows the name. */
    override fun toString() = title
}
