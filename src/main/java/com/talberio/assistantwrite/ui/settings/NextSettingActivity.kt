/*
 * Builds the publish settings screen in code: a title that acts as back, three sections whose row
 * containers are found again by id, and two save buttons. Rows start from the manuscript's
 * columns, channels and cover pictures; picking a column or receiving a new channel list changes
 * the manuscript and its rows together, so the manuscript handed back matches the screen. On start
 * the publish right and the column list are requested with the user's token, and saving runs
 * through the repository in a load tied to this screen.
 */
package com.talberio.assistantwrite.ui.settings

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import com.google.gson.Gson
import com.talberio.assistantwrite.R
import com.talberio.assistantwrite.utils.CatalogCallback
import com.talberio.assistantwrite.utils.CatalogTools
import com.talberio.common.base.AppConvergentActivity
import com.talberio.common.load
import com.talberio.common.then
import com.talberio.common.tools.UserManager
import com.talberio.config.AppConfigManager
import com.talberio.repository.ArticleRepository
import com.talberio.repository.model.PushChannel
import com.talberio.repository.model.manuscript.Manuscript
import com.talberio.repository.model.meta.CatalogMeta
import com.talberio.repository.util.ApiUrl
import com.talberio.repository.util.Http
import okhttp3.FormBody
import okhttp3.Request

/**
 * The manuscript's publish settings (the step after writing it): the columns it goes in, the
 * channels it is pushed to, its cover pictures. Back hands the manuscript back (result 1003);
 * saving as a draft ends with 1002, publishing (or handing in, without the right to publish) 1001.
 */
class NextSettingActivity : AppConvergentActivity() {
    /**
     * Set first thing in onCreate, from the extra or a fresh Manuscript when the intent has none.
     */
    lateinit var manuscript: Manuscript
    private lateinit var logoStyles: LogoStyleHandler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        manuscript = intent.getParcelableExtra("manuscript") ?: Manuscript()
        val color = Color.parseColor(AppConfigManager.getInstance().get().theme.color)
        window.statusBarColor = color
        val page = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        page.addView(TextView(this).apply {
            text = "发布设置"
            setBackgroundColor(color)
            setTextColor(Color.parseColor(AppConfigManager.getInstance().get().theme.topbarColor))
            setPadding(40, 40, 40, 40)
            // Tapping the title goes back the same way as the back key, handing the manuscript
            // back.
            setOnClickListener { onBackPressed() }
        })
        val columns = section(page, "栏目", R.id.columnContainer) { chooseColumn() }
        val channels = section(page, "推送渠道", R.id.weChatContainer) {
            startActivityForResult(Intent(this, PushChannelChoseActivity::class.java)
                .putParcelableArrayListExtra("list", manuscript.pushChannels ?: arrayListOf()), CHOOSE_CHANNELS)
        }
        // Covers get no add button; their rows come only from logo_images.
        val covers = section(page, "封面", R.id.logoStyleContainer, null)
        page.addView(Button(this).apply { text = "存草稿"; setOnClickListener { save(false) } })
        page.addView(Button(this).apply { text = "发布"; setOnClickListener { save(true) } })
        setContentView(ScrollView(this).apply { addView(page) })
        manuscript.articleCatalogs?.forEach { addColumnRow(columns, it) }
        manuscript.pushChannels?.forEach { addChannelRow(channels, it) }
        logoStyles = LogoStyleHandler(this)
        // logo_images holds a JSON array of strings, e.g. ["a.jpg","b.jpg"] makes two rows; null
        // makes none.
        manuscript.logo_images?.let { Gson().fromJson(it, Array<String>::class.java) }?.forEach { logoStyles.addRow(covers, it) }
        val token = UserManager(this).getUser().accessToken
        // Both requests post the same token form and run at once; their callbacks may answer in
        // either order.
        for ((path, callback) in listOf(ApiUrl.PUBLISH_POWER to PublishPowerCallback(), ApiUrl.CATALOGS to CatalogCallback())) {
            Http.client.newCall(Request.Builder().url(ApiUrl.SERVER + path)
                .post(FormBody.Builder().add("access_token", token).build()).build()).enqueue(callback)
        }
    }

    /**
     * Adds a header with the title and, only when add is given, an add button; then adds an empty
     * vertical container with id below it and returns it, so rows can be added now and the
     * container found later by id.
     */
    private fun section(page: LinearLayout, title: String, id: Int, add: (() -> Unit)?): LinearLayout {
        page.addView(LinearLayout(this).apply {
            addView(TextView(context).apply { text = title }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            if (add != null) addView(Button(context).apply { text = "添加"; setOnClickListener { add() } })
        })
        return LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; this.id = id }.also { page.addView(it) }
    }

    /** A row: the name and a "删除" that takes it out again. */
    internal fun row(container: LinearLayout, name: String?, remove: (View) -> View.OnClickListener) {
        // remove gets the whole row, not its delete label, so the listener it builds holds the
        // row.
        val row = LinearLayout(this)
        row.addView(TextView(this).apply { text = name }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        row.addView(TextView(this).apply { text = "删除"; setOnClickListener(remove(row)) })
        container.addView(row)
    }

    private fun addColumnRow(container: LinearLayout, catalog: CatalogMeta) =
        row(container, catalog.name) { CatalogRemoveClickListener(it, catalog, this) }

    private fun addChannelRow(container: LinearLayout, channel: PushChannel) =
        row(container, channel.channel_app_name) { PushChannelRemoveClickListener(it, channel, this) }

    private fun chooseColumn() {
        val all = CatalogTools.getCatalogList()
        // A null or empty column cache only shows a toast; no dialog opens.
        if (all.isNullOrEmpty()) {
            Toast.makeText(this, "暂无可选栏目", Toast.LENGTH_SHORT).show()
            return
        }
        AlertDialog.Builder(this).setItems(all.map { it.name }.toTypedArray()) { _, which ->
            val chosen = manuscript.articleCatalogs ?: ArrayList<CatalogMeta>().also { manuscript.articleCatalogs = it }
            // A column already chosen (same id) is not added again; the list is created on the
            // first pick.
            if (chosen.none { it.id == all[which].id }) {
                chosen.add(all[which])
                addColumnRow(findViewById(R.id.columnContainer), all[which])
            }
        }.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val list = data?.getParcelableArrayListExtra<PushChannel>("list")
        // Only the channel chooser's answer is used; a result with no intent or no list leaves the
        // channels unchanged.
        if (requestCode != CHOOSE_CHANNELS || list == null) return
        manuscript.pushChannels = list
        val container = findViewById<LinearLayout>(R.id.weChatContainer)
        // The rows are rebuilt from the returned list, which replaces the manuscript's channels
        // whole.
        container.removeAllViews()
        list.forEach { addChannelRow(container, it) }
    }

    /** publish: published when the account may (PUBLISH 1), else handed in for review. */
    private fun save(publish: Boolean) {
        val token = UserManager(this).getUser().accessToken
        load(this) { ArticleRepository.save(manuscript, token, publish) } then {
            if (it.state) {
                // The message reads PUBLISH at save time; while it is 0 or still -1, a publish
                // shows the review message.
                Toast.makeText(this, if (!publish) "已存为草稿" else if (PUBLISH == 1) "已发布" else "已提交审核", Toast.LENGTH_SHORT).show()
                // On failure the screen stays open with the server's error description or the
                // save_fail string.
                setResult(if (publish) 1001 else 1002)
                finish()
            } else Toast.makeText(this, it.error?.description ?: getString(R.string.save_fail), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onBackPressed() {
        // Back always returns the manuscript, changed or not.
        setResult(1003, Intent().putExtra("manuscript", manuscript))
        finish()
    }

    companion object {
        /**
         * Request code of the channel chooser, checked in onActivityResult.
         */
        private const val CHOOSE_CHANNELS = 1
        /** 1: the account may publish; 0: it hands articles in; -1: not known (yet). */
        @JvmField
        var PUBLISH = -1
    }
}
