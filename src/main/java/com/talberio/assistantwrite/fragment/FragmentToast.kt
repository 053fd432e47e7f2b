/*
 * Shows a short toast; when the fragment has no context, nothing is shown.
 */
package com.talberio.assistantwrite.fragment

import android.widget.Toast
import androidx.fragment.app.Fragment

internal fun Fragment.onToast(message: String) {
    Toast.makeText(context ?: return, message, Toast.LENGTH_SHORT).show()
}
