/*
 * Collects a title, keywords and a summary for a video passed in as a Media parcelable. On save it
 * starts FileUploadService with those values, the media's path and display name, and a fresh UUID.
 * The same UUID is written into the media's id, and the media is handed back to the calling screen
 * as the activity result before the screen finishes. BaseActivity drives setup through the
 * overridden hooks for layout, extras, theme and click listeners.
 */
package com.talberio.assistantwrite.ui.settings

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.talberio.assistantwrite.R
import com.talberio.assistantwrite.bean.vms.UploadVideoResponseBeen
import com.talberio.assistantwrite.ui.BaseActivity
import com.talberio.common.Utils
import com.talberio.common.internal.FileUploadService
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zalsatia.photo.manager.bean.Media
import java.util.UUID

class VideoSettingActivity : BaseActivity(), View.OnClickListener {

    private var data: UploadVideoResponseBeen.Data? = null
    private var media: Media? = null

    override fun setLayoutResId(): Int = R.layout.video_setting_layout

    /**
     * Reads the picked video under the "media" key; if the extras or that key are absent, media
     * stays null and saving later does nothing.
     */
    override fun initBundleData() {
        extras?.let { bundle ->
            media = bundle.getParcelable("media")
        }
    }

    /**
     * Tints the top bar from BaseActivity's colours and keeps the save button enabled from the
     * start, so validation happens only when it is tapped.
     */
    override fun initTheme() {
        findViewById<TextView>(R.id.titleTextView).let {
            it.text = getString(R.string.video_input_info)
        }
        findViewById<TextView>(R.id.makeSure).let {
            it.text = getString(R.string.title_save)
        }
        findViewById<RelativeLayout>(R.id.topBarLayout)
            .setBackgroundColor(getColor())
        findViewById<TextView>(R.id.makeSure)
            .setTextColor(getColorStateList())
        findViewById<TextView>(R.id.makeSure)
            .isEnabled = true
        findViewById<TextView>(R.id.titleTextView)
            .setTextColor(getTopBarTextColor())
        findViewById<ImageView>(R.id.back).imageTintList =
                Utils.getColorStateList(getTopBarTextColor())
    }

    override fun initViewData() {
        findViewById<TextView>(R.id.makeSure).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.backLayout).setOnClickListener(this)
    }

    /**
     * Title and keywords must contain non-whitespace text; each failing check shows a toast and
     * returns before any upload starts, while the summary may be empty.
     */
    private fun transcode() {
        val title = findViewById<EditText>(R.id.videoTitleEditText).text.toString()
        val keyWord = findViewById<EditText>(R.id.videoKeyWordEditText).text.toString()
        val summary = findViewById<EditText>(R.id.videoSummaryEditText).text.toString()
        if (title.isBlank()) {
            Toast.makeText(this, getString(R.string.title_cant_empty), Toast.LENGTH_SHORT).show()
            return
        }
        if (keyWord.isBlank()) {
            Toast.makeText(this, getString(R.string.keyword_cant_empty), Toast.LENGTH_SHORT).show()
            return
        }
        val videoId = UUID.randomUUID().toString()
        // With a null media nothing is uploaded and the screen stays open, even after valid input.
        media?.let {
            FileUploadService.startService(
                this@VideoSettingActivity,
                videoId,
                it.path,
                it.displayName,
                title,
                keyWord,
                summary
            )

            val intent = Intent()
            val bundle = Bundle()
            // The returned media carries the same id that was passed to the upload service, and
            // the result code is 12111 with the media under "video".
            it.id = videoId
            bundle.putParcelable("video", it)
            intent.putExtras(bundle)
            setResult(12111, intent)
            finish()
        }
    }

    /**
     * Abandon closes the screen with no result; save runs transcode, which leaves the screen open
     * if validation fails; cancel only closes the sheet.
     */
    private fun showExitDialog() {
        val dialogNotice = BottomSheetDialog(this)
        val dialog = LayoutInflater.from(this).inflate(R.layout.save_video_dialog_exit, null)
        val action_abandon = dialog.findViewById<TextView>(R.id.action_abandon)
        val action_save_manuscript = dialog.findViewById<TextView>(R.id.action_save_manuscript)
        val action_candel = dialog.findViewById<TextView>(R.id.action_candel)
        action_abandon.setOnClickListener {
            dialogNotice.dismiss()
            finish()
        }
        action_save_manuscript.setOnClickListener {
            dialogNotice.dismiss()
            transcode()

        }
        action_candel.setOnClickListener {
            dialogNotice.dismiss()
        }
        dialogNotice.setContentView(dialog)
        dialogNotice.show()
    }

    override fun onClick(v: View?) {
        // Identifies the clicked view by comparing it with the views looked up again by id.
        when (v) {
            findViewById<TextView>(R.id.makeSure) -> {
                transcode()
            }
            findViewById<RelativeLayout>(R.id.backLayout) -> {
                onBackPressed()
            }
        }
    }
}
