/*
 * Hosts the device picker page and, optionally, the library page in one container, switching with
 * hide and show so each keeps its selection. The top bar has page buttons, a folder spinner used
 * by the device page only, and the done button, whose label and enabled state follow the shown
 * page's count through onSelectNumber. Done returns the shown page's selection with a result code
 * chosen by which page that is.
 */
package com.talberio.assistantwrite.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Spinner
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.talberio.assistantwrite.R
import com.talberio.assistantwrite.utils.MediaSelector
import com.talberio.config.AppConfigManager
import com.zalsatia.photo.manager.bean.Media
import com.zalsatia.photo.manager.interfaces.SelectListener
import com.zalsatia.photo.manager.interfaces.SelectedFragment

/**
 * Picks up to "max" pictures or videos ("media_type") from the device's folders, or (with
 * "netMaterial") from the server's material library. Done hands them back (MediaSelector): result
 * 12110 for device files, RESULT_OK for library materials.
 */
class SinglePickerActivity : AppCompatActivity(), SelectListener {
    private lateinit var done: Button
    private lateinit var folders: Spinner
    /**
     * Spinner entries in spinner order: all media first, then one per folder.
     */
    private var dirs: List<Pair<String, List<Media>>> = emptyList()
    private lateinit var local: Fragment
    private var net: Fragment? = null
    /**
     * The visible page; null until the first show, which then hides nothing.
     */
    private var shown: Fragment? = null
    private var max = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extras = intent.extras ?: Bundle.EMPTY
        val type = extras.getInt("media_type", Media.IMAGE)
        max = extras.getInt("max", 1)
        val color = Color.parseColor(AppConfigManager.getInstance().get().theme.color)
        window.statusBarColor = color
        // after a recreation (e.g. a turn) the fragment manager has brought back the pages that were added
        val restored = supportFragmentManager.fragments
        // Reusing a restored page avoids adding a second copy to the container after recreation.
        local = restored.firstOrNull { it is SingleLocalPickerFragment } ?: SingleLocalPickerFragment.newInstance(type, max, null)
        // Without the netMaterial extra net stays null and no library button is made.
        if (extras.getBoolean("netMaterial")) net = restored.firstOrNull { it is SingleNetPickerFragment } ?: SingleNetPickerFragment.newInstance(type, max, null)
        val container = FrameLayout(this).apply { id = R.id.fragment_container }
        done = Button(this).apply { setOnClickListener { finishWithChoice() } }
        folders = Spinner(this)
        val bar = LinearLayout(this).apply {
            setBackgroundColor(color)
            addView(Button(context).apply { text = "本地"; setOnClickListener { show(local, container.id) } })
            net?.let { page -> addView(Button(context).apply { text = "素材库"; setOnClickListener { show(page, container.id) } }) }
            addView(folders, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            addView(done)
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(bar)
            addView(container, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        })
        onSelectNumber(0)
        // Shows the page visible before recreation; on a first start neither is added, so the
        // device page is shown.
        show(listOfNotNull(local, net).firstOrNull { it.isAdded && !it.isHidden } ?: local, container.id)
    }

    private fun show(page: Fragment, containerId: Int) {
        // Tapping the shown page's button again commits nothing.
        if (page == shown) return
        val transaction = supportFragmentManager.beginTransaction()
        shown?.let { transaction.hide(it) }
        // A page added earlier is only unhidden, keeping its list and selection.
        if (page.isAdded) transaction.show(page) else transaction.add(containerId, page)
        transaction.commit()
        shown = page
        folders.visibility = if (page == local) View.VISIBLE else View.INVISIBLE
        // Both pages must implement SelectedFragment; the label takes the new page's own count.
        onSelectNumber((page as SelectedFragment).onSelectedNumb())
    }

    override fun onSelectNumber(numb: Int) {
        done.text = "完成($numb/$max)"
        done.isEnabled = numb > 0
    }

    /** The device's folders (all media first), to choose which one the local page shows. */
    fun setDirListData(mapList: Map<String, List<Media>>) {
        // For folders A with 2 items and B with 3, the entries are the all entry with 5, then A
        // and B.
        dirs = listOf("全部" to mapList.values.flatten()) + mapList.map { it.key to it.value }
        folders.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, dirs.map { it.first })
        folders.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                (local as SingleLocalPickerFragment).notifyDirData(dirs[position].second)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    private fun finishWithChoice() {
        // The shown page decides both the code and the list; a null selection is sent as an empty
        // list.
        val page = shown as? SelectedFragment ?: return
        setResult(if (page == local) 12110 else RESULT_OK,
            Intent().putParcelableArrayListExtra(MediaSelector.KEY, page.onSelectedMedias() ?: arrayListOf()))
        finish()
    }
}
