/*
 * Keeps a clear icon in the right compound-drawable slot in step with focus and text length,
 * recomputing it after every text change and focus change. A release over that slot empties the
 * field.
 */
package com.fenralia.app.assembly.views

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText

/** A search box with a clear button at its end, shown while it has focus and text; a tap on it empties the box. */
class EditTextWithDel @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatEditText(context, attrs) {
    private val del = context.resources.getDrawable(android.R.drawable.ic_menu_close_clear_cancel, null)

    init {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) = showDel()
        })
        // This is the view's only focus listener; one set from outside replaces it, and the icon
        // then stops following focus.
        setOnFocusChangeListener { _, _ -> showDel() }
    }

    private fun showDel() {
        // The icon is 1.2 times the text size, for example 48 px for 40 px text. Explicit bounds
        // are needed because setCompoundDrawables uses them as given.
        val size = (textSize * 1.2f).toInt()
        del.setBounds(0, 0, size, size)
        val d = compoundDrawables
        setCompoundDrawables(d[0], d[1], if (hasFocus() && length() > 0) del else null, d[3])
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The hit area is the right drawable plus the right padding. Clearing the text fires
        // afterTextChanged, which removes the icon again.
        if (event.action == MotionEvent.ACTION_UP && compoundDrawables[2] != null && event.x > width - totalPaddingRight) {
            setText("")
            return true
        }
        return super.onTouchEvent(event)
    }
}
