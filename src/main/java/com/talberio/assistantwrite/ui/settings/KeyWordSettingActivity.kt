/*
 * Edits a single keyword. The screen is prefilled from the launching intent's extras, and the
 * confirm button is enabled only while the field holds text. Confirming hands the text back to the
 * caller as the "keyWord" result extra with RESULT_OK. Back closes the screen without setting a
 * result, so the caller gets Android's default cancelled result.
 */
package com.talberio.assistantwrite.ui.settings

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.talberio.assistantwrite.R
import com.talberio.assistantwrite.ui.BaseActivity
import com.talberio.common.Utils

class KeyWordSettingActivity : BaseActivity() {
    override fun setLayoutResId(): Int {
        return R.layout.next_single_setting_layout
    }

    override fun initBundleData() {
        extras?.run {
            // "title" and "hint" replace the layout's defaults only when they are non-empty; an
            // absent key reads as "" and leaves the layout text in place.
            var extraText = this@run.getString("title", "")
            if (extraText.isNotEmpty()) {
                this@KeyWordSettingActivity.findViewById<TextView>(R.id.titleTextView).text =
                    this@run.getString(
                        "title",
                        ""
                    )
            }
            extraText = this@run.getString("hint", "")
            if (extraText.isNotEmpty()) {
                this@KeyWordSettingActivity.findViewById<EditText>(R.id.editTextView).hint =
                    this@run.getString(
                        "hint",
                        ""
                    )
            }
            // Unlike title and hint, the keyword is always written when extras exist, so a missing
            // "keyWord" clears the field to "".
            this@KeyWordSettingActivity.findViewById<EditText>(R.id.editTextView).setText(this@run.getString("keyWord",""))
        }
    }

    override fun initTheme() {
        findViewById<RelativeLayout>(R.id.topBarLayout).setBackgroundColor(color)
        findViewById<TextView>(R.id.makeSure).setTextColor(colorStateList)
        findViewById<TextView>(R.id.titleTextView).setTextColor(topBarTextColor)
        findViewById<ImageView>(R.id.back).apply {
            imageTintList = Utils.getColorStateList(topBarTextColor)
        }
    }

    override fun initViewData() {
        findViewById<TextView>(R.id.makeSure).apply {
            // Sets the starting state from whatever text the field holds at this point; after this
            // the watcher below keeps it in sync with each edit.
            isEnabled = this@KeyWordSettingActivity.findViewById<EditText>(R.id.editTextView).text.length > 0
        }

        findViewById<EditText>(R.id.editTextView).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                findViewById<TextView>(R.id.makeSure).apply {
                    // Clearing the field to "" disables confirming, so an empty keyword can't be
                    // returned through this button.
                    isEnabled = p0 == null || p0.isNotEmpty()

                }
            }
            override fun beforeTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {
            }
            override fun onTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {
            }
        })
        findViewById<RelativeLayout>(R.id.backLayout).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.makeSure).setOnClickListener {
            val intent = Intent()
            intent.putExtra(
                "keyWord",
                findViewById<EditText>(R.id.editTextView).text.toString()
            )
            // The text is read when the button is tapped, so it reflects the user's edits rather
            // than the prefilled extra.
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }
}
