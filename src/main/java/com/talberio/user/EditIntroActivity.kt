/*
 * Edits a single text value passed in the "data" extra and returns it to the caller. It shows a
 * live "current / max" character counter by watching its own input. The screen title and the input
 * hint come from the "title" extra. Save returns the text under "data" with RESULT_OK, and back
 * finishes with no result set.
 */
package com.talberio.user

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.Toast

import com.talberio.common.base.AppConvergentActivity
import com.talberio.config.AppConfigManager

import kotlinx.android.synthetic.main.activity_edit_intro.*

class EditIntroActivity : AppConvergentActivity(), TextWatcher {

    // Holds 120 only until onCreate replaces it with the "maxInputLength" extra, which also falls
    // back to 120 when absent.
    var maxInputLength = 120

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_intro)
        val appConfig = AppConfigManager.getInstance().get()
        val themeColor = Color.parseColor(appConfig.theme.color)
        toolbar.setBackgroundColor(themeColor)
        window.statusBarColor = themeColor

        val topbarTextColor = Color.parseColor(appConfig.theme.topbarColor)
        // The initial text is set before the watcher is registered, so it fires no change
        // callback, and the counter is filled in by hand below.
        inputView.setText(intent.getStringExtra("data"))
        inputView.addTextChangedListener(this)
        maxInputLength = intent.getIntExtra("maxInputLength",120)
        // For example, a starting text of 5 characters with the default limit shows "5 / 120".
        tv_input_length.setText("${inputView.text.length} / ${maxInputLength}")
        titleView.setTextColor(topbarTextColor)
        backButton.setTextColor(topbarTextColor)
        saveButton.setTextColor(topbarTextColor)
        backButton.setOnClickListener {
            finish()
        }
        saveButton.setOnClickListener {
            val inputBox = findViewById<EditText>(R.id.inputView)
            val inputStr = inputBox.text.toString()
            // The counter does not stop typing past the limit, so the length is checked only here.
            // With a limit of 50 and 60 characters typed, a toast is shown and the screen stays
            // open.
            if(inputStr.length > maxInputLength) {
                val toast = Toast.makeText(this, "账号简介字数不超过120字", Toast.LENGTH_SHORT)
                toast.show()
                return@setOnClickListener
            }
            // This local Intent only carries the result, while the title lines below still read
            // the activity's launching intent.
            val intent = Intent()
            intent.putExtra("data", inputStr)
            setResult(RESULT_OK, intent)
            finish()
        }
        titleView.text = intent.getStringExtra("title")
        inputView.hint = "请输入${intent.getStringExtra("title")}"
    }

    // The count is read from inputView rather than from s, and it is refreshed on every edit,
    // including deletions.
    override fun afterTextChanged(s: Editable?) {
        tv_input_length.setText("${inputView.text.length} / ${maxInputLength}")
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }
}
