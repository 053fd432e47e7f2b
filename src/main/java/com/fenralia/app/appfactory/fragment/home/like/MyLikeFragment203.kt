/*
 * Lists liked posts of kind 203. Each row shows an optional date header, the post text, its
 * author, the time the like was added and a cover image. The base fragment gets the row adapter,
 * the Gson type for MyLikeMod<DongTaiBean> pages and the kind number. A tap does not open the
 * stored post directly: it first requests the post's detail through SpiderCmsApi and then starts
 * DongTaiDetailActivity with whatever the response body holds.
 */
package com.fenralia.app.appfactory.fragment.home.like

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.reflect.TypeToken
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.fragment.home.MyLikeMod
import com.fenralia.app.appfactory.fragment.home.PageRecords
import com.fenralia.app.assembly.views.CornerBlurView
import com.fenralia.app.newsmodule.fragment.baoliao.api.SpiderCmsApi
import com.fenralia.app.quanzi.DongTaiDetailActivity
import com.fenralia.app.quanzi.model.BaseDataBean
import com.fenralia.app.quanzi.model.DongTaiBean
import com.fenralia.app.reslib.view.SimpleDialog
import com.fenralia.app.user.model.UserInfo
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.lang.reflect.Type

/**
 * 帖子
 */
class MyLikeFragment203 : BaseMyLikeFragment<DongTaiBean>() {
    /**
     * Stays null until onViewCreated builds it, and each recreated view gets a new dialog.
     */
    var simpleDialog: SimpleDialog? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        simpleDialog = SimpleDialog(requireContext())
    }

    override fun setAdapter(): BaseQuickAdapter<PageRecords<DongTaiBean>, BaseViewHolder> {
        return ContentAdapter()
    }

    override fun genericType(): Type {
        return object : TypeToken<MyLikeMod<DongTaiBean>>() {}.type
    }

    override fun typeNew(): Int {
        return 203
    }

    inner class ContentAdapter : BaseQuickAdapter<PageRecords<DongTaiBean>, BaseViewHolder>(R.layout.my_like_item) {
        override fun convert(helper: BaseViewHolder, item: PageRecords<DongTaiBean>?) {
            val header = helper.getView<TextView>(R.id.header)
            val itemLayout = helper.getView<ConstraintLayout>(R.id.item_layout)
            val titleText = helper.getView<TextView>(R.id.title)
            val author = helper.getView<TextView>(R.id.author)
            val time = helper.getView<TextView>(R.id.time)
            val cover = helper.getView<CornerBlurView>(R.id.image)
            val playIcon = helper.getView<ImageView>(R.id.play_icon)

            if (item != null) {
                // Both branches set visibility because row holders are recycled, so dropping the
                // else would leave an earlier row's header visible.
                if (item.showDateTitle) {
                    header.visibility = View.VISIBLE
                    // A 1.5 stroke drawn with FILL_AND_STROKE thickens the glyphs, which makes the
                    // header look bold without a bold typeface.
                    header.paint.strokeWidth = 1.5f
                    header.paint.style = Paint.Style.FILL_AND_STROKE
                    header.text = item.dateTypeString
                } else {
                    header.visibility = View.GONE
                }

                // Without ralaInfo the row's texts and cover are cleared.
                item.ralaInfo?.let {
                    titleText.text = it.content
                    author.text = it.addUser
                    // The time shown is the record's addTime, taken from the page record rather
                    // than from the post.
                    time.text = item.addTime
                    cover.load2(it.logo)
                }
                // This is needed because a recycled holder would otherwise still show the last
                // post's text and image.
                if (item.ralaInfo == null) {
                    titleText.text = ""
                    author.text = ""
                    time.text = ""
                    // Clearing through Glide also cancels any load still pending for this view, so
                    // a late image cannot land on the wrong row.
                    Glide.with(cover).clear(cover)
                }

                itemLayout.setOnClickListener {
                    // ralaInfo is read again at tap time, and a record without it makes the tap do
                    // nothing.
                    val ralaInfo = item.ralaInfo
                    if (ralaInfo != null) {
                        // The request carries the post id, the current user's userid and the
                        // tenantid string resource.
                        val cb = SpiderCmsApi.getSpiderCmsApi(requireContext()).getDongtaiDetail(ralaInfo.id, UserInfo.getUserInfo(context).userid, getString(com.fenralia.app.newsmodule.R.string.tenantid))
                        cb.enqueue(object : Callback<BaseDataBean<DongTaiBean>> {
                            // The activity opens even when the body or its data is null, in which
                            // case "tieZiBean" is null; nothing opens if the fragment
                            // has detached before the response arrives.
                            override fun onResponse(call: Call<BaseDataBean<DongTaiBean>>, response: Response<BaseDataBean<DongTaiBean>>) {
                                if (!isAdded) return
                                val intent = Intent()
                                intent.setClass(requireContext(), DongTaiDetailActivity::class.java)
                                intent.putExtra("tieZiBean", response.body()?.data)
                                intent.putExtra("fromType", 7)
                                // authorId falls back to an empty string when spider_userid is
                                // null, while fromType and isShowMore are fixed values.
                                intent.putExtra("authorId", UserInfo.getUserInfo(requireContext()).spider_userid ?: "")
                                intent.putExtra("isShowMore", false)
                                startActivity(intent)
                            }

                            // A failed request is ignored: no activity starts and no message is
                            // shown.
                            override fun onFailure(call: Call<BaseDataBean<DongTaiBean>>, t: Throwable) {

                            }
                        })
                    }
                }
            }
        }
    }
}
