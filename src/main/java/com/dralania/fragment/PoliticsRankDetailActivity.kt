/*
 * Shows the fields of one ranking entry, which PoliticsRankActivity passes in as a Parcelable
 * extra, writing each into its TextView once in onCreate.
 */
package com.dralania.fragment

import android.os.Bundle
import android.widget.TextView

import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.fragment.baoliao.model.add.PoliticsRankBean

/**
 * 问政详情页面
 */
public class PoliticsRankDetailActivity : BaseBackActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "问政详情"
        // The key must match the one used by PoliticsRankActivity; with no extra this is null and
        // the run block below is skipped, leaving the layout's default texts.
        var data = intent.getParcelableExtra<PoliticsRankBean.DataDTO.ContentDTO?>("ContentDTO")

        data?.run {
            // Inside run, this is the entry, so title here is its field rather than the activity
            // title set above.
            findViewById<TextView>(R.id.tvTitle).text = this.title
            findViewById<TextView>(R.id.tvContent).text = this.content
            findViewById<TextView>(R.id.tvBusinessClassify).text = this.businessClassify
            findViewById<TextView>(R.id.tvOrderNumber).text = this.orderNumber
            findViewById<TextView>(R.id.tvAddTime).text = this.addTime
            findViewById<TextView>(R.id.tvStateName).text = this.stateName
            findViewById<TextView>(R.id.tvDeptName).text = this.deptName
            findViewById<TextView>(R.id.tvJianChaInfo).text = this.jianChaInfo
            findViewById<TextView>(R.id.tvGdTime).text = this.gdtime
        }
    }

    override fun getLayoutResID(): Int {
        return R.layout.activity_politics_rank_detail
    }
}
