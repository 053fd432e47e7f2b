/*
 * Binds image-text articles into list rows, reusing an ImageTextNewsViewHolder stored in each row
 * view's tag. setNewsTypeViewHolderData builds that holder once per row view, then
 * setViewHolderData picks one of three presentations. The first is a CMS-field style, used when
 * the article has one and the holder reports success. The second is a style chosen when the server
 * config's content_list_img_text equals "3". Otherwise the default layout is used, inflated lazily
 * from a ViewStub. The showComment field from the base adaptor is written here before it is passed
 * on, and rank flags are set only for catalogs of type "47".
 */
package com.fenralia.app.newsmodule.adaptor.imgtxt;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.BaseNewsListStyleItemAdaptor;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

public class ImageTextNewsListItemStyleAdaptor extends BaseNewsListStyleItemAdaptor {


    public ImageTextNewsListItemStyleAdaptor() {
    }

    public ImageTextNewsListItemStyleAdaptor(Context context) {
        super(context);
    }

    public ImageTextNewsListItemStyleAdaptor(Context context, CatalogItem catalogItem) {
        super(context, catalogItem);
    }

    @Override
    protected void setNewsTypeViewHolderData(ViewGroup view, ArticleItem articleItem, int position) {
        // Row views are recycled, so the tag holds the holder built for this view; a null tag
        // means a fresh view, whose holder is built and stored before binding.
        ImageTextNewsViewHolder holder = (ImageTextNewsViewHolder) view.getTag();
        if (holder == null) {
            holder =new ImageTextNewsViewHolder(view, catalogItem);
            view.setTag(holder);
        }
        setViewHolderData(view,holder,articleItem,position);
    }

    public void setViewHolderData(View view, ImageTextNewsViewHolder holder, ArticleItem articleItem, int position) {
        // The CMS style is hidden first, so a recycled row that last showed it does not keep it
        // when this article falls through to another style.
        holder.cmsFieldStyleHolder.hide();
        //设置app_config里的style属性
        Log.e("hasCmsCustomStyle", "articleItem:" + articleItem.hasCmsCustomStyle() + "articleItem" + articleItem);
        articleItem.setAppCustomParams(articleItem.getAppCustomParams());
        if (articleItem.hasCmsCustomStyle()) {
            // Binding stops here only when setCMSFieldStyle returns true; otherwise the article
            // continues to the config-driven styles below.
            if (holder.cmsFieldStyleHolder.setCMSFieldStyle(articleItem)) {
                return;
            }
        }
        holder.extraImgTxtStyle.setVisibility(View.GONE);
        if ("3".equals(AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getContent_list_img_text())) {
            //短视频样式；
            holder.defaultImgTxtStyle.setVisibility(View.GONE);
            // The stub is inflated only on the first call, so later binds reuse the same view and
            // shanShiPinBaseStyle.
            holder.initShanShiPinStyle();
            holder.shanShiPinStyle.setVisibility(View.VISIBLE);
            // With no show switch, comments default to shown; otherwise the article's
            // allowShowComment decides.
            if (articleItem.mShowSwitch == null) {
                showComment = true;
            } else {
                showComment = articleItem.mShowSwitch.allowShowComment;
            }
            holder.shanShiPinBaseStyle.setBaseNewsItemData(articleItem, showComment, isLeftImgMode);
        } else {
            holder.shanShiPinStyle.setVisibility(View.GONE);
            holder.defaultImgTxtStyle.setVisibility(View.VISIBLE);
            // Every direct child of the default container is hidden first, so only what
            // setBaseNewsItemData shows again stays visible from a previous article.
            holder.hideDefaultStyleAllChildView();
            // After inflate the field holds the real layout, so this check fails on later binds
            // and initBaseStyleHolder runs once per holder.
            if (holder.baseImgTxtLayout instanceof ViewStub) {
                holder.baseImgTxtLayout = ((ViewStub) holder.baseImgTxtLayout).inflate();
                holder.initBaseStyleHolder();
            }


            if (catalogItem!=null&&"47".equals(catalogItem.getCatalog_type())){
                // Positions 0, 1 and 2 get the top1, top2 and top3 images, and any later position
                // hides the flag so a recycled row loses its badge; other catalog types leave the
                // flag as it was.
                switch (position){
                    case 0:
                        holder.defaultStyleHolder.baoliaoRankFlag.setVisibility(View.VISIBLE);
                        holder.defaultStyleHolder.baoliaoRankFlag.setImageResource(R.mipmap.top1);
                        break;
                    case 1:
                        holder.defaultStyleHolder.baoliaoRankFlag.setVisibility(View.VISIBLE);
                        holder.defaultStyleHolder.baoliaoRankFlag.setImageResource(R.mipmap.top2);
                        break;
                    case 2:
                        holder.defaultStyleHolder.baoliaoRankFlag.setVisibility(View.VISIBLE);
                        holder.defaultStyleHolder.baoliaoRankFlag.setImageResource(R.mipmap.top3);
                        break;
                    default:
                        holder.defaultStyleHolder.baoliaoRankFlag.setVisibility(View.GONE);
                }
            }
            setBaseNewsItemData((ViewGroup) holder.baseImgTxtLayout, holder.defaultStyleHolder, articleItem);
        }
    }


    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_itemliststyle_imgtxtcollection;
    }
}
