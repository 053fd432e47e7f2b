/*
 * Binds FansData.MetaBean rows for a follow list, filling in avatar, name, intro and fan count,
 * then showing exactly one of three follow-state views. The mutable type field chooses the rule: 1
 * keys off isAttention, and any other value keys off isMutual. All three follow views are
 * registered as child clicks, so the hosting screen handles follow and unfollow taps through the
 * adapter's child-click listener.
 */
package com.fenralia.app.appfactory.adaptor

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.appfactory.R
import com.fenralia.app.assembly.util.GlideUtils
import com.lanmelor.model.attentionlist.FansData

class MyFansAdapter(layoutResId:Int) : BaseQuickAdapter<FansData.MetaBean, BaseViewHolder>(layoutResId) {


    override fun convert(helper: BaseViewHolder?, item: FansData.MetaBean?) {
        var img_avatar: ImageView = helper!!.getView(R.id.img_avatar)
        var text_name: TextView = helper!!.getView(R.id.text_name)
        var text_tag: TextView = helper!!.getView(R.id.text_tag)
        var text_fans_count: TextView = helper!!.getView(R.id.text_fans_count)
        var text_focus: TextView = helper!!.getView(R.id.text_focus)
        var all_focus: TextView = helper!!.getView(R.id.all_focus)
        var already_focus: TextView = helper!!.getView(R.id.already_focus)

        // A null item returns early and leaves the recycled holder showing whatever it was last
        // bound to.
        if (item != null) {
            GlideUtils.loadUrl(item.avatar,img_avatar)
            text_name.text = item.nickName
            text_tag.text = item.authorInfo.intro
            text_fans_count.text = "${item.fansCount_format}粉丝"

            // type is read at bind time, so changing it affects only rows bound afterwards unless
            // the adapter is notified.
            if(type==1) {
                //我关注的
                if (item.isAttention) {
                    text_focus.visibility = View.GONE
                    all_focus.visibility = View.GONE
                    already_focus.visibility = View.VISIBLE
                } else {
                    text_focus.visibility = View.VISIBLE
                    all_focus.visibility = View.GONE
                    already_focus.visibility = View.GONE
                }
            }else{
                //粉丝列表
                if (item.isMutual) {
                    text_focus.visibility = View.GONE
                    all_focus.visibility = View.VISIBLE
                    already_focus.visibility = View.GONE
                } else {
                    text_focus.visibility = View.VISIBLE
                    all_focus.visibility = View.GONE
                    already_focus.visibility = View.GONE
                }
            }

            // The listener gets the tapped view id, which is how the host tells the follow, mutual
            // and already-followed buttons apart.
            helper!!.addOnClickListener(R.id.text_focus)
            helper!!.addOnClickListener(R.id.all_focus)
            helper!!.addOnClickListener(R.id.already_focus)
        }
    }

    /**
     * Defaults to 1, the followed-by-me mode; set it before the rows are bound.
     */
    var type:Int=1
}
