/*
 * Shows a full-screen panel for an article being read aloud, mirroring and controlling the
 * playback held by the shared ReadNewsObject. onCreate fills the title, seek bar and play checkbox
 * from that object's current state, then registers the activity as its listener so onTimeProgress
 * and onAudioComplete keep the views in step until onDestroy unregisters it. Toggling the checkbox
 * writes straight through to the object's own checkbox. Closing through finish also shows the
 * floating window tagged AUDIO_READ_NEWS.
 */
package com.utils.read

import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import com.gyf.barlibrary.ImmersionBar
import com.lzf.easyfloat.EasyFloat
import com.fenralia.app.model.activity.SwipeBackFragmentActivity
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit

/**
 * Implements both the player callbacks and the checkbox listener, so this same instance is passed
 * to addListener and setOnCheckedChangeListener.
 */
class ReadNewsActivity :SwipeBackFragmentActivity(), ReadNewsObject.PlayerStatusListener, CompoundButton.OnCheckedChangeListener {
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    override fun getLayoutResID(): Int {
        return R.layout.activity_read_news
    }

    override fun getFitSystemWindow(): Boolean {
        return false
    }

    /**
     * Stays 0 when the intent carries no NEWS_ID; used only to build the article opened from the
     * detail button.
     */
    var articleId :Long=0
    var articleTitle : String?= ""

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(ReadNewsActivity::class.java.name)
        // The cutout mode is written to the window attributes before the superclass's onCreate
        // runs; below API P the attributes are reassigned unchanged.
        val lp = window.attributes
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        window.attributes = lp
        super.onCreate(savedInstanceState)
        // The alpha byte is 00, so the status bar colour is fully transparent.
        ImmersionBar.with(this).statusBarColor("#00ffffff").init()

        articleId = intent.getLongExtra("NEWS_ID", 0)
        articleTitle = intent?.getStringExtra("NEWS_TITLE");

        val tvName = findViewById<TextView>(R.id.newsTitle)
        tvName.text = articleTitle;

        val mContext = this;
        val detailBtn = findViewById<TextView>(R.id.lookDetail)
        detailBtn.setOnClickListener{
            var rItemId = ReadNewsObject.getInstance(this).openArticleId;
            var nowArticle = ReadNewsObject.getInstance(this).article;
            // Open the detail page only if the article being read is not the one already opened
            if(nowArticle == null || rItemId != nowArticle.id){
                // A fresh ArticleItem of type 1 is built from the intent values, passed with an
                // empty CatalogItem, rather than reusing the object's article.
                var article =  ArticleItem()
                article.id = articleId
                article.title = articleTitle
                article.type = 1;

                NewsItemClickUtils.OpenItemNewsHandle(mContext,1,article,CatalogItem());

            }
            // Runs in both branches, so the button always closes this panel.
            finish()
        }

        // The bar starts from the object's duration and position, so the panel opens at the
        // current playback point; initTextProgress is called only after both are set.
        findViewById<ReadNewsSeekBar>(R.id.mSeekBar).max = ReadNewsObject.getInstance(this).duration
        findViewById<ReadNewsSeekBar>(R.id.mSeekBar).progress = ReadNewsObject.getInstance(this).playPosition;
        findViewById<ReadNewsSeekBar>(R.id.mSeekBar).initTextProgress();

        // The !! throws if the object holds no checkbox yet, so one must exist before this panel
        // opens.
        findViewById<CheckBox>(R.id.mController).isChecked = ReadNewsObject.getInstance(this).mPlayCheckBox!!.isChecked
        findViewById<CheckBox>(R.id.mController).setOnCheckedChangeListener(this);

        ReadNewsObject.getInstance(this).addListener(this);

        findViewById<ImageView>(R.id.closeIco).setOnClickListener {
            finish()
        }
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onAudioRePlay(){

    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // When the object's checkbox is null the new state is dropped.
        ReadNewsObject.getInstance(this).mPlayCheckBox?.isChecked = isChecked;
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish on every close path shown here: the close icon and the detail
        // button.
        EasyFloat.showAppFloat("AUDIO_READ_NEWS");
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)

    }

    override fun onAudioPause() {

    }

    override fun onAudioResume() {

    }

    override fun onAudioComplete() {
        // The listener is detached around the reset so unchecking here does not reach
        // onCheckedChanged and push false back into the object's checkbox.
        findViewById<CheckBox>(R.id.mController).setOnCheckedChangeListener(null)
        findViewById<CheckBox>(R.id.mController).isChecked = false;
        findViewById<CheckBox>(R.id.mController).setOnCheckedChangeListener(this);
    }

    override fun onTimeProgress(duration: Int, current: Int) {
        // The maximum changes only when the reported duration differs, e.g. 60000 becoming 90000;
        // otherwise only progress moves.
        if(findViewById<ReadNewsSeekBar>(R.id.mSeekBar).max != duration){
            findViewById<ReadNewsSeekBar>(R.id.mSeekBar).max = duration;
        }
        findViewById<ReadNewsSeekBar>(R.id.mSeekBar).progress = current;
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the object from calling back into this destroyed activity's views.
        ReadNewsObject.getInstance(this).removeListener(this)
    }
    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ReadNewsActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ReadNewsActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ReadNewsActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ReadNewsActivity::class.java.name)
        super.onStop()
    }

}
