/*
 * A focusable, full-width pop-up for a material's title, keywords and summary: show fills and
 * opens it, confirm checks the fields and hands them to the listener.
 */
package com.talberio.assistantwrite.utils

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import com.talberio.assistantwrite.R
import com.talberio.assistantwrite.interfaces.EditWinSubmitListener

/** The window to edit a material's title, keywords and summary; a title and keywords are required. */
class EditPopWin(private val activity: Activity?, private val listener: EditWinSubmitListener) :
    PopupWindow(LayoutInflater.from(activity).inflate(R.layout.material_edit_pop, null),
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true) {

    init {
        setBackgroundDrawable(ColorDrawable(0xFFFFFFFF.toInt()))
        contentView.findViewById<TextView>(R.id.cancel).setOnClickListener { dismiss() }
        contentView.findViewById<TextView>(R.id.makeSure).setOnClickListener {
            val title = field(R.id.title)
            val keyword = field(R.id.keyword)
            // Checks stop at the first blank field, title before keywords; whitespace alone counts
            // as blank, and the summary may be empty.
            when {
                title.isBlank() -> Toast.makeText(activity, "标题不能为空", Toast.LENGTH_SHORT).show()
                keyword.isBlank() -> Toast.makeText(activity, "关键词不能为空", Toast.LENGTH_SHORT).show()
                else -> {
                    // The window closes before onSubmit runs; the summary is read after that, from
                    // the same views.
                    dismiss()
                    listener.onSubmit(title, keyword, field(R.id.summary))
                }
            }
        }
    }

    /**
     * Text is passed on as typed, without trimming, e.g. " a " stays " a ".
     */
    private fun field(id: Int) = contentView.findViewById<EditText>(id).text.toString()

    /** Opens the window at the bottom of parent, the title filled in. */
    fun show(parent: View, title: String?) {
        // Each opening clears keywords and summary, so nothing from the previous material carries
        // over.
        contentView.findViewById<EditText>(R.id.title).setText(title)
        contentView.findViewById<EditText>(R.id.keyword).setText("")
        contentView.findViewById<EditText>(R.id.summary).setText("")
        showAtLocation(parent, Gravity.BOTTOM, 0, 0)
    }
}
