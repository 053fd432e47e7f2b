package com.fenralia.app.model.activity

import android.content.Context
import android.content.pm.PackageManager

/** The platform package manager of a tenant's context, kept with that context. */
class PackageManagerExt(val context: Context, val base: PackageManager)
