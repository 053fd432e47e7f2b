/*
 * Shared zero-argument callback that does nothing when called.
 */
package com.fenralia.app.appfactory.fragment.home

import kotlin.jvm.internal.Lambda

internal object AudioLiveManagerShowEmptyAction : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        // no-op
    }
}
