/*
 * Previews the media list passed as the "media" extra in a swipeable pager, with a horizontal
 * thumbnail strip kept in step with it. A thumbnail tap reaches onSelected, which moves the pager.
 * The pager's onPageSelected then updates the "n/total" title, hands the index to the thumbnail
 * adapter and scrolls the strip, so both paths end in the same listener. The back button, the back
 * key and the done button each finish with a result code; the done button's code differs from the
 * two back paths.
 */
package com.zalsatia.photo.manager.activity

import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.button.MaterialButton
import com.zalsatia.photo.manager.R
import com.zalsatia.photo.manager.adapter.preview.PhotoViewPager
import com.zalsatia.photo.manager.adapter.preview.PhotoViewPagerAdapter
import com.zalsatia.photo.manager.adapter.preview.ThumbnailAdapter
import com.zalsatia.photo.manager.bean.Media

class PhotoPreviewActivity : AppCompatActivity(),
    ThumbnailAdapter.OnThumbnailSelectedListener,
    View.OnClickListener {

    lateinit var mediaList: ArrayList<Media>

    override fun onClick(v: View?) {
        // Each click is matched by looking the views up again by id and comparing them with the
        // clicked view.
        if (v == findViewById<RelativeLayout>(R.id.previewBack)) {
            setResult(12112)
            finish()
        } else if (v == findViewById<MaterialButton>(R.id.selected_button)) {
            setResult(12113)
            finish()
        }
    }

    override fun onBackPressed() {
        // super.onBackPressed() already finishes, so the result is set before it; set after it,
        // it would not reach the caller.
        setResult(12112)
        super.onBackPressed()
        finish()
    }

    override fun onSelected(position: Int) {
        // Changing the current item makes the pager fire onPageSelected, which does the rest of
        // the syncing.
        findViewById<PhotoViewPager>(R.id.mPhotoViewPager).currentItem = position
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.photo_preview_layout)
        window.statusBarColor = Color.BLACK
        mediaList = intent.getParcelableArrayListExtra("media")!!
        val max = intent.getIntExtra("max", 1)
        // Shows how many items were passed against the limit: 3 items with "max" 9 read "完成(3/9)";
        // without "max" the limit is 1.
        findViewById<MaterialButton>(R.id.selected_button).text = "完成(" + mediaList.size + "/" + max + ")"
        findViewById<TextView>(R.id.titlePosition).text = "1" + "/" + mediaList.size
        findViewById<RelativeLayout>(R.id.previewBack).setOnClickListener(this)
        findViewById<MaterialButton>(R.id.selected_button).setOnClickListener(this)

        findViewById<RecyclerView>(R.id.thumbnailRecyclerView).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        val thumbnailAdapter = ThumbnailAdapter(this, mediaList, this)
        findViewById<RecyclerView>(R.id.thumbnailRecyclerView).adapter = thumbnailAdapter
        findViewById<PhotoViewPager>(R.id.mPhotoViewPager).adapter =
            PhotoViewPagerAdapter(this, mediaList)
        findViewById<PhotoViewPager>(R.id.mPhotoViewPager).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int, positionOffset: Float,
                positionOffsetPixels: Int,
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Pager positions start at 0, so position 2 of 5 items shows "3/5".
                findViewById<TextView>(R.id.titlePosition).text = (position + 1).toString() + "/" + mediaList.size
                thumbnailAdapter.position = position
                findViewById<RecyclerView>(R.id.thumbnailRecyclerView).scrollToPosition(position)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

}
