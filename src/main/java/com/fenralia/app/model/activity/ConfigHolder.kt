package com.fenralia.app.model.activity

/** The tenant the running app is set up for (its id suffixes the package name and preference files). */
object ConfigHolder {
    var tenantId: String = ""
}
