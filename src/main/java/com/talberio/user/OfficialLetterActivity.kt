/*
 * Shows one image, whose address comes in the "url" intent extra, under a toolbar colored from the
 * app's configured theme. The back button only finishes the activity.
 */
package com.talberio.user

import android.graphics.Color
import android.os.Bundle

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.talberio.common.Utils
import com.talberio.common.base.AppConvergentActivity
import com.talberio.config.AppConfigManager

import kotlinx.android.synthetic.main.activity_official_letter.*

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.textColor

class OfficialLetterActivity : AppConvergentActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_official_letter)


        val config = AppConfigManager.getInstance().get()
        // Color.parseColor throws IllegalArgumentException on a theme string it cannot parse, so a
        // malformed config crashes onCreate.
        val color = Color.parseColor(config.theme.color)
        toolbar.backgroundColor = color
        window.statusBarColor = color
        val topbarColor = Color.parseColor(config.theme.topbarColor)
        titleView.textColor = topbarColor
        backButton.imageTintList = Utils.getColorStateList(topbarColor)

        backButton.setOnClickListener { finish() }

        val options = RequestOptions()
        // The same default drawable is shown while the image loads and is kept if loading fails.
        options.placeholder(R.drawable.ic_image_default)
        options.error(R.drawable.ic_image_default)
        Glide.with(this).load(intent.getStringExtra("url")).apply(options).into(imageView)
    }
}
