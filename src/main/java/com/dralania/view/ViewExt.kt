/*
 * Extension helpers. Spinner.showAdapter installs an ArrayAdapter that uses separate layouts for
 * the closed and dropdown views, and RecyclerView.isSlideToBottom reports whether vertical
 * scrolling has reached the end.
 */
package com.dralania.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.newsmodule.R

fun <T> Spinner.showAdapter(data: List<T>) {
    adapter = object : ArrayAdapter<T>(context, R.layout.adapter_mytopactionbar_spinner, data) {
        // Reuses convertView when given, else inflates one; a null item renders as the text
        // "null".
        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
            var convertView = convertView
            if (convertView == null) {
                val layoutInflater = LayoutInflater.from(context)
                convertView = layoutInflater.inflate(R.layout.adapter_mytopactionbar_spinner_item, parent, false)
            }
            convertView?.findViewById<TextView>(R.id.spinner_textView)?.text = "${getItem(position)}"
            return convertView!!
        }
    }
}

fun RecyclerView.isSlideToBottom():Boolean{
    // Example: extent 800 plus offset 1200 reaches range 2000, so true. Content shorter than the
    // viewport also returns true.
    return  computeVerticalScrollExtent() + computeVerticalScrollOffset()>= computeVerticalScrollRange()
}
