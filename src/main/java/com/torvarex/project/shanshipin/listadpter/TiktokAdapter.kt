/*
 * Supplies a ViewPager with one video page per ArticleItem, filling in avatar, blurred background,
 * author name, title and like and comment counters. instantiateItem takes a pooled view or
 * inflates a new one, and binds it through the ViewHolder kept in the view's tag. It also queues a
 * PreloadManager task once TikTokUtils reports the item's play URL. destroyItem detaches the page,
 * removes the preload task for the URL of the item held in that page's holder, and returns the
 * view to mViewPool for the next instantiateItem. getImageUrl chooses the background image from
 * several item fields, tried in a fixed order.
 */
package com.torvarex.project.shanshipin.listadpter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.torvarex.project.shanshipin.utils.tiktok.PreloadManager
import com.torvarex.project.shanshipin.utils.tiktok.TikTokUtils
import com.torvarex.project.shanshipin.utils.tiktok.TikTokView
import com.torvarex.project.shanshipin.utils.tiktok.UrlCallBack
import com.google.android.graphics.SelectStateDrawable
import com.fenralia.app.assembly.views.BlurTransformation
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.LogUtils

import de.hdodenhof.circleimageview.CircleImageView

import org.json.JSONArray
import org.json.JSONObject

/**
 * context is used only by destroyItem to resolve the play URL; instantiateItem uses the
 * container's context instead.
 */
class TiktokAdapter(val context: Context,  var mVideoBeans: List<ArticleItem>) : PagerAdapter() {

    /**
     * Views detached by destroyItem wait here and are reused oldest first, so inflation only
     * happens while the pool is empty.
     */
    private val mViewPool: MutableList<View> = mutableListOf()

    override fun getCount(): Int = mVideoBeans.size

    /**
     * instantiateItem returns the page view itself as the key object, so identity comparison is
     * enough here.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

     /**
      * getItemPosition is not overridden, so PagerAdapter's default keeps pages already built, and
      * they go on showing their old item until they are destroyed and rebuilt.
      */
     fun setListData(mVideoBeans: List<ArticleItem>){
        this.mVideoBeans = mVideoBeans
         LogUtils.e("testuser:", "新数据Mvideo$mVideoBeans")
        notifyDataSetChanged()
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any  {
        val mContext: Context = container.getContext()
        // removeAt(0) both takes the view and drops it from the pool, so one view is never handed
        // to two pages.
        var convertView = mViewPool.takeIf { !it.isNullOrEmpty() }?.removeAt(0)
        val viewHolder: ViewHolder
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_tik_tok,container, false)
            viewHolder = ViewHolder(convertView)
        } else {
            // Only views made on the inflate path reach the pool, and ViewHolder's init stored the
            // holder as their tag, so this cast finds it.
            viewHolder = convertView.getTag() as ViewHolder
        }
        val item: ArticleItem = mVideoBeans[position]
        val dis: Drawable = ContextCompat.getDrawable(mContext, R.drawable.ic_launcher)!!
        // With no userImage, the launcher drawable loaded above is shown instead of a network
        // avatar.
        if (null != item?.spider_user?.userImage) {
            Glide.with(mContext).load(item?.spider_user?.userImage).into(viewHolder.userIcon as ImageView)
        } else {
            viewHolder.userIcon.setImageDrawable(dis)
        }
        // The preload task is added only once the callback supplies a URL, and it is keyed by this
        // page's position.
        TikTokUtils.optVideoInfo(mContext, item, object : UrlCallBack {
            override fun onFinalUrl(playUrl: String?) {
                PreloadManager.getInstance(mContext)
                    .addPreloadTask(playUrl, position)
            }
        })
        val loadingdrawable = mContext.resources.getDrawable(R.drawable.default_third_load_bg)
        // The 100 by 100 override loads a small image that the blur transformation then softens;
        // the same drawable serves as placeholder and as error image.
        val options = RequestOptions().transform(BlurTransformation(mContext)).placeholder(loadingdrawable).error(loadingdrawable).override(100, 100)
        Glide.with(mContext).load(getImageUrl(item)).apply(options).into(viewHolder.mIvBg)

        val optionCover = RequestOptions().placeholder(loadingdrawable).error(loadingdrawable)
        // Recording the item in the holder lets destroyItem remove the matching preload task
        // without indexing mVideoBeans again.
        viewHolder.mPosition = position
        viewHolder.mItem = item
        val like = ContextCompat.getDrawable(mContext, R.drawable.douhuier_like_normal)!!
        val liked = ContextCompat.getDrawable(mContext, R.drawable.douhuier_like_select)!!
        val color = Color.parseColor("#FE4A45")
        val likeSelector = SelectStateDrawable(like,liked,color)
        viewHolder.likeImage
            ?.setImageDrawable(likeSelector)
        if (viewHolder.titleText != null) {
            // The name falls back from spider.userNickName to author, then to an empty string, so
            // a null nickname with author "Ann" shows "@Ann".
            var userName=item?.spider?.userNickName
            if (userName == null) {
                userName=item?.author
            }
            viewHolder.titleText?.setText("@"+(userName ?: ""))
        }
        if (viewHolder.summary != null) {
            viewHolder.summary?.setText(item?.title)
        }
        // supportCount wins whenever it is positive; supportCount 0 with favorCount 12 shows "12",
        // and both at zero show the fixed label instead of a number.
        if (item!!.supportCount > 0 || item!!.favorCount > 0) {
            viewHolder.likeCount?.setText("${if(item!!.supportCount > 0) item!!.supportCount else item!!.favorCount}")
        } else {
            viewHolder.likeCount?.setText("赞")
        }
        // commentCount is compared with 0L, so zero comments show the text label rather than "0".
        viewHolder.commentCount?.setText(if(0L == item!!.commentCount) "评论" else "${item!!.commentCount}")
        viewHolder.tv_shareCount?.setText("分享")
        // The same view is added to the container and returned, which is what isViewFromObject
        // checks against.
        container.addView(convertView)
        return convertView!!
    }

    /**
     * Returns the first non-empty poster from, in order: logo, orginDataObject's mediaInfo array,
     * the mediaInfo string, orginDataObject's video array, the video string; it returns null for a
     * null item.
     */
    fun getImageUrl(item: ArticleItem?): String? {
        var result: String? = item?.logo
        //原生接口数据
        if (TextUtils.isEmpty(result)) {
            if (item?.orginDataObject != null && item.orginDataObject.has("mediaInfo")) {
                try {
                    val mediaInfo: JSONArray? = item.orginDataObject.optJSONArray("mediaInfo")
                    if (mediaInfo != null && mediaInfo.length() > 0) {
                        val jitem: JSONObject? = mediaInfo.optJSONObject(0)
                        // optString yields an empty string when "poster" is missing, so the
                        // isEmpty checks below move on to the next source.
                        result = jitem?.optString("poster")
                    }
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }
            }
        }
        if (TextUtils.isEmpty(result)) {
            // The literal "[]" and "{}" values are skipped before parsing; any other text that is
            // not a JSON array throws, and the exception is caught and printed, leaving result
            // empty. For example, "[{\"poster\":\"p.jpg\"}]" yields "p.jpg".
            if (!TextUtils.isEmpty(item?.mediaInfo) && "[]" != item?.mediaInfo && "{}" != item?.mediaInfo) {
                try {
                    val videoArray = JSONArray(item?.mediaInfo)
                    if (videoArray.length() > 0) {
                        val jitem: JSONObject? = videoArray.optJSONObject(0)
                        result = jitem?.optString("poster")
                    }
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }
            }
        }
        //爬虫接口数据
        if (TextUtils.isEmpty(result)) {
            if (item?.orginDataObject != null && item.orginDataObject.has("video")) {
                try {
                    val videos: JSONArray? = item.orginDataObject.optJSONArray("video")
                    if (videos != null && videos.length() > 0) {
                        val jitem: JSONObject? = videos.optJSONObject(0)
                        result = jitem?.optString("poster")
                    }
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }
            }
        }
        if (TextUtils.isEmpty(result)) {
            if (!TextUtils.isEmpty(item?.video) && "[]" != item?.video && "{}" != item?.video) {
                try {
                    val videoArray = JSONArray(item?.video)
                    if (videoArray.length() > 0) {
                        val jitem: JSONObject? = videoArray.optJSONObject(0)
                        result = jitem?.optString("poster")
                    }
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }
            }
        }
        return result
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        val convertView = (`object` as View)
        // The view is removed before it is pooled, so a reused view never has two parents.
        container.removeView(convertView)
        // The item is taken from the page's own holder, so it stays right after setListData has
        // swapped the list.
        val item: ArticleItem = (convertView.getTag() as ViewHolder).mItem
        TikTokUtils.optVideoInfo(context, item, object : UrlCallBack {
            override fun onFinalUrl(playUrl: String?) {
                PreloadManager.getInstance(container.context)
                    .removePreloadTask(playUrl)
            }
        })
        mViewPool.add(convertView)
    }

    /**
     * Looks up each child view once per inflated page and rides on the page as its tag, so
     * recycled pages skip the lookups.
     */
    class ViewHolder(itemView: View) {
        var mTikTokView: TikTokView = itemView.findViewById(R.id.tiktok_View)
        var userIcon: CircleImageView = itemView.findViewById(R.id.userIcon);
        var iv_live_status: ImageView=itemView.findViewById(R.id.iv_live_status); // 标识视频状态
        var seekbar: SeekBar = itemView.findViewById(R.id.seekbar)// 进度条
        var durationVideo: TextView = itemView.findViewById(R.id.duration_video)// 时间
        var letmeSay: LinearLayout? = itemView.findViewById(R.id.letmesayRootContainer)// 说些什么
        val tvLetmeSay: TextView? = itemView.findViewById(R.id.letmeSay)

        var titleText: TextView?= itemView.findViewById(R.id.titleText)
        var summary: TextView? = itemView.findViewById(R.id.summary)
        var likeImage: ImageView=itemView.findViewById(R.id.likeImage)
        var likeCount: TextView? = itemView.findViewById(R.id.likeCount)
        var like: View = itemView.findViewById(R.id.like)
        var commentLayout: LinearLayout = itemView.findViewById(R.id.commentLayout)
        var comment: ImageView = itemView.findViewById(R.id.comment)
        var commentCount: TextView? = itemView.findViewById(R.id.commentCount)
        var share: LinearLayout = itemView.findViewById(R.id.share)
        var tv_shareCount: TextView? = itemView.findViewById(R.id.tv_shareCount)
        var attention: ImageView = itemView.findViewById(R.id.attention)
        var clearScreen: TextView = itemView.findViewById(R.id.clear_screen)
        var clayoutRight: View = itemView.findViewById(R.id.clayout_right)
        var commentLayoutView: View = itemView.findViewById(R.id.comment_layout)

        var mIvBg: ImageView
        var mPlayerContainer: FrameLayout
        var mPosition = 0
        /**
         * Set by instantiateItem before the page is added, so destroyItem can read it for any page
         * this adapter created.
         */
        lateinit var mItem: ArticleItem

        init {
            // iv_bg is looked up inside the TikTokView rather than the whole item view.
            mIvBg = mTikTokView.findViewById(R.id.iv_bg)
            mPlayerContainer = itemView.findViewById(R.id.container)
            // This tag is what instantiateItem and destroyItem cast back to ViewHolder.
            itemView.setTag(this)
        }
    }
}
