/*
 * Fills one video live channel row: the title, the current programme read from the nowPlayBill
 * object in the item's origin data, and either a play icon or a live badge depending on isPlay.
 */
package com.fenralia.app.newsmodule.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.databinding.TxqcLivenavVideoliveadapterBinding

/*视频直播频道列表Holder*/
internal class TxqcVideoLiveItemHolder(var binding: TxqcLivenavVideoliveadapterBinding) : RecyclerView.ViewHolder(binding.root) {

    fun setData(articleItem: ArticleItem,isPlay:Boolean){
        binding.channelName.text=articleItem.getTitle().toString()
        // If the origin data or nowPlayBill is missing, name is empty and the programme line stays
        // blank instead of showing only the prefix.
        val optJSONObject = articleItem.orginDataObject?.optJSONObject("nowPlayBill")
        val name = optJSONObject?.optString("name", "") ?: ""
        val nowPlayText = name.toString()
        binding.programName.text=if(nowPlayText.isNotEmpty()) "正在播出："+nowPlayText else ""
        //当前播放项隐藏播放图标，显示直播标识
        binding.playIcon.visibility=if(isPlay)View.GONE else View.VISIBLE
        binding.isLiveText.visibility=if(isPlay)View.VISIBLE else View.GONE

    }

}
