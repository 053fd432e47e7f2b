package com.fenralia.app.model.activity

import android.content.Context
import android.content.ContextWrapper
import android.content.SharedPreferences
import android.content.res.Resources

/**
 * Wraps the base context so resources, package name and preference files come from the wrappers
 * and tenant-suffixed names set up here.
 */
class ContextWrapperExt(base: Context) : ContextWrapper(base) {

    var resource: ResourcesWrapper
    var packageManager: PackageManagerExt

    init {
        resource = base.resources.let { ResourcesWrapper(it) }
        packageManager = PackageManagerExt(
            baseContext,
            base.packageManager
        )
    }

    // The package name carries the tenant id as a suffix.
    override fun getPackageName(): String {
        return applicationContext.packageName+"."+ConfigHolder.tenantId
    }

    override fun getResources(): Resources {
        // All resource lookups through this context go to the wrapper built in init.
        return resource
    }

    // Preference files are kept apart per tenant through the suffixed package name.
    override fun getSharedPreferences(name: String, mode: Int): SharedPreferences {
        // The name and suffixed package name are joined with no separator: "prefs" under "com.a"
        // with tenant 7 becomes "prefscom.a.7".
        return super.getSharedPreferences(name + packageName, mode)
    }

}
