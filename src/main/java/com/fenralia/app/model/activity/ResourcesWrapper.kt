package com.fenralia.app.model.activity

import android.content.res.Resources

/** The app's resources (same assets, metrics and configuration) under a wrapper a context can hand out. */
@Suppress("DEPRECATION")
class ResourcesWrapper(base: Resources) : Resources(base.assets, base.displayMetrics, base.configuration)
