/*
 * Binds article items into selectable video cards, each with a play count, a cover image and a
 * checkbox that shows only while the item is in local edit mode. Checkbox changes are stored as
 * adapter positions in checkedList and mirrored onto the item's isLocalSelected flag. After every
 * change, the whole list is passed to selectedListener. The cover comes from getImageUrl, which
 * tries the logo first and then several JSON media fields in a fixed order.
 */
package com.fenralia.app.newsmodule.adaptor

import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.assembly.views.CornerBlurView
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R
import org.json.JSONArray
import org.json.JSONObject

class MyOpusSmallVideoAdapter constructor(layoutResId:Int, data: MutableList<ArticleItem>):
    BaseQuickAdapter<ArticleItem, BaseViewHolder>(layoutResId,data) {

    /**
     * Gets checkedList after every checkbox toggle; when it is unset, nobody is notified.
     */
    var selectedListener:SelectedListener? = null//选中item参数
    /**
     * Holds adapter positions, not item ids, so each entry refers to a row as it was laid out when
     * it was checked.
     */
    val checkedList= ArrayList<Int>()//将选中的item存放到这个集合中


    override fun convert(helper: BaseViewHolder, item: ArticleItem) {
        helper.itemView.findViewById<CheckBox>(R.id.cb).visibility = if(item.isLocalEdit) View.VISIBLE else View.GONE
        helper.itemView.findViewById<CheckBox>(R.id.cb).includeFontPadding = false
        helper.itemView.findViewById<TextView>(R.id.tv_hitCount).text = "${item.hitCount}次播放"
        helper.itemView.findViewById<TextView>(R.id.tv_hitCount).includeFontPadding = false
        helper.itemView.findViewById<CornerBlurView>(R.id.image).load2(getImageUrl(item))
        var cb = helper.getView<CheckBox>(R.id.cb)
        // The tag keeps the position this view was bound for, and the listener checks it against
        // checkedList before adding or removing.
        cb.tag = helper.adapterPosition
        // Restores the checkbox from checkedList so a recycled view does not show another row's
        // state.
        if(checkedList != null) {//重新绑定item时,根据集合恢复选中状态
           cb.isChecked = checkedList.contains(helper.adapterPosition)
        }else{
            cb.isChecked = false
        }
        // Adds of a position already present and removes of a position not present are ignored, so
        // checkedList holds each position at most once.
        cb.setOnCheckedChangeListener { buttonView, isChecked ->
            if(isChecked){
                //如果选中了,就判断集合中是否有存在这个item,有的话就不去增加,没有就传递过来加入到集合中
                if (!checkedList.contains(helper.itemView.findViewById<CheckBox>(R.id.cb).tag as Int)){
                    checkedList.add(helper.adapterPosition)
                    item.isLocalSelected = true
                }
            }else{
                //取消选中时,集合中存在才移除
                if (checkedList.contains(helper.itemView.findViewById<CheckBox>(R.id.cb).tag as Int)){
                    checkedList.remove(helper.adapterPosition)
                    item.isLocalSelected = false
                }
            }

            if(selectedListener != null){
                selectedListener!!.haveSelected(checkedList)
            }
        }
    }

    interface SelectedListener{
        fun haveSelected(arrayList: ArrayList<Int>)
    }

    /**
     * Returns the same list the adapter changes, so later toggles show up in it.
     */
    fun getSelectData():ArrayList<Int>{
        return checkedList
    }

    /**
     * Falls back through four sources, each tried only while imgUrl is still empty: the origin
     * object's mediaInfo array, the mediaInfo string parsed as a JSON array, the origin object's
     * video array, then the video string. Each uses the first element's poster. For example, with
     * an empty logo and mediaInfo "[{\"poster\":\"a.jpg\"}]", the second step returns "a.jpg". A
     * missing poster gives an empty string from optString, so the next source is tried. Parse
     * errors are printed and also fall through. The result may be null or empty.
     */
    fun getImageUrl(item: ArticleItem?):String?{
        var imgUrl: String? = item?.logo
        if (TextUtils.isEmpty(imgUrl)) {
            if (item?.orginDataObject != null && item.orginDataObject.has("mediaInfo")){
                try {
                    val mediaArray = item?.orginDataObject?.optJSONArray("mediaInfo")
                    if (mediaArray != null && mediaArray.length() > 0){
                        val videoObject = mediaArray.optJSONObject(0)
                        imgUrl = videoObject?.optString("poster")
                    }
                }catch (e: Exception){
                    e.printStackTrace()
                }
            }
        }
        if (TextUtils.isEmpty(imgUrl)) {
            // "[]" and "{}" are skipped before parsing because they hold no first element.
            if (!TextUtils.isEmpty(item?.mediaInfo) && "[]" != item?.mediaInfo && "{}" != item?.mediaInfo) {
                try {
                    val mediaArray = JSONArray(item?.mediaInfo)
                    if (mediaArray.length() > 0) {
                        val videoObject = mediaArray.optJSONObject(0)
                        imgUrl = videoObject?.optString("poster")
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        }
        if (TextUtils.isEmpty(imgUrl)) {
            if (item?.orginDataObject != null && item.orginDataObject.has("video")){
                try {
                    val mediaArray = item?.orginDataObject?.optJSONArray("video")
                    if (mediaArray != null && mediaArray.length() > 0){
                        val videoObject = mediaArray.optJSONObject(0)
                        imgUrl = videoObject?.optString("poster")
                    }
                }catch (e: Exception){
                    e.printStackTrace()
                }
            }
        }
        if (TextUtils.isEmpty(imgUrl)) {
            if (!TextUtils.isEmpty(item?.video) && "[]" != item?.video && "{}" != item?.video) {
                try {
                    val mediaArray = JSONArray(item?.video)
                    if (mediaArray.length() > 0) {
                        val videoObject: JSONObject? = mediaArray.optJSONObject(0)
                        imgUrl = videoObject?.optString("poster")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        return imgUrl
    }
}
