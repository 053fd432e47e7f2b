/*
 * Binds a picked-video cell (view type 4) of the FaBuDongTaiBean list. It shows a thumbnail and
 * registers four child views for clicks, so the adapter's single child-click listener handles
 * delete, cover change, play and card taps by view id.
 */
package com.fenralia.app.quanzi.adapter

import android.text.TextUtils
import android.widget.ImageView

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.fenralia.app.assembly.util.load
import com.fenralia.app.newsmodule.R
import com.fenralia.app.quanzi.model.FaBuDongTaiBean
import com.fenralia.app.quanzi.model.FaBuDongTaiVideoBean

class FaBuDongTaiVideoItemProvider : BaseItemProvider<FaBuDongTaiBean, BaseViewHolder>() {

    override fun viewType(): Int {
        return 4

    }

    override fun layout(): Int {
        return R.layout.item_fabu_dongtai_video

    }

    override fun convert(helper: BaseViewHolder?,  data: FaBuDongTaiBean?, position: Int) {

        val iv_video: ImageView? = helper?.getView(R.id.iv_logo)

        // The chosen cover is used only when the item is a FaBuDongTaiVideoBean whose cover media
        // has a non-empty path. Any other case, including a null item, falls back to the video
        // media's own path.
        if(data is FaBuDongTaiVideoBean && data!!.localVideoFengmianMedia!=null && !TextUtils.isEmpty(data!!.localVideoFengmianMedia?.path)){

            iv_video?.load(data?.localVideoFengmianMedia?.path)

        }else{

            iv_video?.load(data?.localMedia?.path)

        }

        // Each of these ids reaches the same adapter child-click callback, which tells them apart
        // by view id.
        helper?.addOnClickListener(R.id.clayout_cardview)
        helper?.addOnClickListener(R.id.iv_delete)
        helper?.addOnClickListener(R.id.tv_update_fengmian_image)
        helper?.addOnClickListener(R.id.iv_play)

    }
}
