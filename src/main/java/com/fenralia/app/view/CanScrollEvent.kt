/*
 * Carries a View as an immutable value with data-class equality and copying.
 */
package com.fenralia.app.view

import android.view.View

data class CanScrollEvent(val view:View)
