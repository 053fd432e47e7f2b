/*
 * Binds one politics list row. The constructor looks up the views and prepares a tinted top-flag
 * drawable. It also parses two JSON maps from string resources, keyed by operation status, and
 * shows either the user-center block or the normal block. updateData then fills in the title, the
 * image or text content, the counts, the status label, the dates, the handler line and the status
 * icon. A per-status colour from the server config, when present, tints both the status text and
 * the icon. The class is open, so subclasses can reuse this binding.
 */
package com.dralania.holder.list

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ImageSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.newsmodule.R
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.interfaces.ICatalogNav
import com.dralania.model.IPoliticsItemHolder
import com.dralania.model.IPoliticsListItem
import com.dralania.model.list.PoliticstaskDtoList
import org.json.JSONObject

open class PoliticsListItemHolderBase(itemView: View, fromUserCenter:Boolean = false) : RecyclerView.ViewHolder(itemView), IPoliticsItemHolder{
    /**
     * Copied from the constructor parameter in init and read only there, so setting it later does
     * not swap the visible block.
     */
    var fromUserCenter: Boolean = false
    lateinit var title:TextView
    lateinit var status_icon:ImageView
    lateinit var status:TextView
    lateinit var view_count:TextView
    lateinit var comment_count:TextView
    lateinit var publish_date:TextView
    lateinit var mypolitics_publish_date:TextView
    lateinit var normal_politicslist:View;
    lateinit var user_politicslist:View;
    lateinit var politics_object:TextView
    /**
     * Nullable because findViewById returns null when the inflated layout lacks these ids;
     * updateData branches on title_image being null.
     */
    var title_image:ImageView? = null
    var content:TextView? = null
    lateinit var politics_top_flag:Drawable
    /**
     * Maps an operationStatus string to its label. If parsing fails it stays null, and the status
     * text is then set to null.
     */
    var politics_status:JSONObject? = null
    var politics_status_icon:JSONObject? = null

    init {
        this.fromUserCenter = fromUserCenter;
        title = itemView.findViewById(R.id.title)
        status_icon= itemView.findViewById(R.id.status_icon);
        status = itemView.findViewById(R.id.status)
        view_count = itemView.findViewById(R.id.view_count)
        comment_count = itemView.findViewById(R.id.comment_count)
        publish_date = itemView.findViewById(R.id.publish_date)
        mypolitics_publish_date = itemView.findViewById(R.id.mypolitics_publish_date)
        normal_politicslist = itemView.findViewById(R.id.normal_politicslist)
        user_politicslist = itemView.findViewById(R.id.user_politicslist)
        politics_object = itemView.findViewById(R.id.politics_object)
        title_image = itemView.findViewById(R.id.title_image)
        content = itemView.findViewById(R.id.content)

        politics_top_flag = Utility.tintDrawable(
            DefaultBgUtil.getTintColor(itemView.context),
            ContextCompat.getDrawable(
                itemView.context,
                R.drawable.politics_top_flag
            )
        )
        // Both parses share one try, so if the first throws, the second is never attempted and
        // both maps stay null.
        try {
            politics_status = JSONObject(
                itemView.context.resources.getString(
                    R.string.politics_status
                )
            )
            politics_status_icon = JSONObject(
                itemView.context.resources.getString(
                    R.string.politics_status_icon
                )
            )
        } catch (e:Exception) {
            e.printStackTrace()
        }
        // Block visibility is decided only here, once per holder, and updateData never changes it.
        if(this.fromUserCenter){
            user_politicslist.visibility = View.VISIBLE
            normal_politicslist.visibility = View.GONE
        }else{
            user_politicslist.visibility = View.GONE
            normal_politicslist.visibility = View.VISIBLE
        }
    }

    override fun updateData(data: IPoliticsListItem, navigate: ICatalogNav) {
        // A topFlag of "0" gives a plain title. Any other value gets the flag image in front.
        if(data.topFlag.equals("0")){
            title.setText(data.title)
        }else{
            // Two tabs are prepended, and the span covers only index 0. The flag image therefore
            // replaces the first tab, and the second tab leaves a gap before the title.
            val mytext = "\t\t"+ data.title
            val spannable = SpannableStringBuilder(mytext)
            // ImageSpan sizes itself from the drawable's bounds, so the bounds must be set first
            // or the flag takes no space. Here it is dimen42 wide by dimen21 high.
            politics_top_flag.setBounds(0, 0, itemView.context.resources.getDimensionPixelSize(
                                    R.dimen.dimen42), itemView.context.resources.getDimensionPixelSize(R.dimen.dimen21))
            spannable.setSpan(ImageSpan(politics_top_flag),0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            title.setText(spannable)
        }

        var  isCustomColor = false;
        // A sentinel only; isCustomColor alone decides whether color is used.
        var color = Int.MAX_VALUE;

        try {
            // The server style JSON is keyed by the status as a string. For example,
            // operationStatus 3 is looked up under "3". Only values starting with "#" are parsed.
            // A malformed value makes parseColor throw before isCustomColor is set, so it stays
            // false.
            var status_config = AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.context).politics_list_status_style?.optString(data.operationStatus.toString(),"") ?: ""
            if(status_config.isNullOrEmpty().not()){
                if(status_config.startsWith("#")){
                    color = Color.parseColor(status_config)
                    isCustomColor = true;
                }
            }
        } catch (e:Exception) {
            e.printStackTrace()
        }


        // A layout without title_image shows the text content instead. With an image, an empty
        // image list falls back to a fixed default URL, while a null list clears the image
        // view.
        if(title_image == null){
            content?.text = data.content
        }else{
            data.interactioninfoImageList?.let { img_list->
                val url = if(img_list.size == 0) "https://images.example/default_images/wenzheng.png" else img_list[0]
                title_image?.let {
                    val rqops = RequestOptions.bitmapTransform(RoundedCorners(12))
                    Glide.with(it.context).load(url ).apply(rqops).into(it)
                }
            } ?: title_image?.let { Glide.with(it.context).clear(it) }
        }

        // The formatted counts are shown with fixed text suffixes appended.
        view_count.text = data.hitCount_format+"浏览"
        comment_count.text = data.commentCount_format+"评"
        status.text = politics_status?.optString(data.operationStatus.toString(),"")

        // The text colour is changed only when a custom colour was found; otherwise the TextView
        // keeps whatever colour it already has.
        if(isCustomColor){
            status.setTextColor(color);
        }

        publish_date.text = data.pushTime_format
        mypolitics_publish_date.text = data.createTime_format
        val politicstaskDtoList = data.politicstaskDtoList
        // Only the first task entry is used. The handler line appears only when the list is
        // non-empty and that entry's nickName is non-empty; otherwise it is hidden.
        if(politicstaskDtoList != null && politicstaskDtoList.isNullOrEmpty().not()){
            if((politicstaskDtoList[0] as PoliticstaskDtoList).nickName!= null && (politicstaskDtoList[0] as PoliticstaskDtoList).nickName.length > 0 ){
                // Types 4 and 5 use a fixed verb in the politics_object format. All other types
                // insert politics_identification instead.
                if(navigate.politics_type==4||navigate.politics_type==5){
                    politics_object.text = itemView.resources.getString(
                        R.string.politics_object,
                        "处理",
                        (politicstaskDtoList[0] as PoliticstaskDtoList).nickName
                    )
                }else{
                    politics_object.text = itemView.resources.getString(
                        R.string.politics_object,
                        navigate.politics_identification.toString(),
                        (politicstaskDtoList[0] as PoliticstaskDtoList).nickName
                    )
                }
                politics_object.visibility = View.VISIBLE
            }else{
                politics_object.visibility = View.GONE
            }
        }else{
            politics_object.visibility = View.GONE
        }

        // The icon drawable name comes from the status map. A missing name, or one that getResId
        // does not resolve to a positive id, shows the trans drawable instead.
        val resid_str = politics_status_icon?.optString(data.operationStatus.toString(),"")
        if(resid_str.isNullOrEmpty()
            || Utility.getResId(itemView.context,resid_str,"drawable") <= 0
        ){
            status_icon.setImageResource(R.drawable.trans)
        }else{
            // Without a custom colour the resource is shown as is. With one, the drawable is
            // tinted with the same colour as the status text.
            if(isCustomColor.not()){
                status_icon.setImageResource(
                    Utility.getResId(
                        itemView.context,
                        resid_str,
                        "drawable"
                    )
                )
            }else{
                status_icon.setImageDrawable(
                    Utility.tintDrawable(
                        color,
                        ContextCompat.getDrawable(itemView.context, Utility.getResId(itemView.context, resid_str,"drawable"))
                    )
                )
            }
        }
    }
}
