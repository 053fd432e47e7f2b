/*
 * Shows one report: the "content" extra as summary text and the comma-separated "images" extra as
 * a vertical list rendered by HeBeiLiveItemDetailAdapter. The title bar and status bar are white
 * with dark title text.
 */
package com.gardavia

import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.gardavia.adapter.HeBeiLiveItemDetailAdapter
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.newsmodule.R

/**
 * 报道详情：文字内容与图片列表
 */
class HeBeiLiveDetailActivity:BaseBackActivity() {


    override fun getLayoutResID(): Int {
        return R.layout.hebei_layout_livedetail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("报道详情")
        initData()

    }

    private fun initData() {
        val content=intent.getStringExtra("content")
        val images=intent.getStringExtra("images")
        findViewById<TextView>(R.id.tvSummary).text=content
        val rvImages= findViewById<RecyclerView>(R.id.rvImages)
        rvImages.layoutManager=LinearLayoutManager(this)
        val adapter=HeBeiLiveItemDetailAdapter(R.layout.hebei_livedetail_item)
        findViewById<RecyclerView>(R.id.rvImages).adapter=adapter
        // Splits only a non-empty string, so null or "" leaves the list empty instead of one blank
        // row; "a.jpg,b.jpg" gives two rows.
        if(images?.length?:0>0){
            adapter.setNewData(images!!.split(","))
        }
    }

    override fun getContent_show_top_color(): String {
        // Besides returning the title text color, this paints the title bar white.
        this.mTitileBar.setBackgroundColor(resources.getColor(R.color.white))
    return "#333333"
    }

    override fun getStatusBarColor(): Int {
        return Color.WHITE
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {

        return super.onKeyDown(keyCode, event)
    }
}
