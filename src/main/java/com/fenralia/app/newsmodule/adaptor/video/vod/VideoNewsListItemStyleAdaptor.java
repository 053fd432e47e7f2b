/*
 * List adapter that binds video articles into the collection row layout. Each row reuses or
 * creates a VideoNewsViewHolder stored as the view's tag, then setViewHolderData chooses a layout.
 * Catalog style 1 lazily inflates extra layout 1, and style 2 binds the big-image style. With
 * style 0, the CMS style is used when it applies; otherwise the short-video style is used when the
 * config value is "5" outside the essence list, and the default layout in all other cases.
 */
package com.fenralia.app.newsmodule.adaptor.video.vod;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.BaseNewsListStyleItemAdaptor;
import com.fenralia.app.newsmodule.fragment.video.vod.PlayClickListener;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

public class VideoNewsListItemStyleAdaptor extends BaseNewsListStyleItemAdaptor {
    public VideoNewsListItemStyleAdaptor() {
    }

    public VideoNewsListItemStyleAdaptor(Context mContext) {
        super(mContext);
    }

    /**
     * Null when one of the first three constructors is used; the holders then get no play
     * listener.
     */
    PlayClickListener playClickListener;

    public VideoNewsListItemStyleAdaptor(Context mContext, CatalogItem catalogItem) {
        super(mContext, catalogItem);
    }

    public VideoNewsListItemStyleAdaptor(Context mContext, CatalogItem catalogItem, PlayClickListener playClickListener) {
        super(mContext, catalogItem);
        this.playClickListener = playClickListener;
    }

    @Override
    protected void setNewsTypeViewHolderData(ViewGroup view, ArticleItem newsItem, int position) {
        VideoNewsViewHolder viewHolder;
        // The holder cached on the row view is reused; a new one is created and tagged only for a
        // fresh view.
        viewHolder = (VideoNewsViewHolder) view.getTag();
        if (viewHolder == null) {
            viewHolder = new VideoNewsViewHolder(view, playClickListener, catalogItem);
            view.setTag(viewHolder);
        }
        setViewHolderData(view, viewHolder, newsItem);
    }

    public void setViewHolderData(View convertView, VideoNewsViewHolder viewHolder, ArticleItem newsItem) {
        // Cleared first so a recycled row does not keep a previous item's CMS layout.
        viewHolder.cmsFieldStyleHolder.hide();

        // Stays 0 when catalogItem is null, which sends the item to the CMS or default branch.
        int listStyle = 0;
        if (catalogItem != null) {
            listStyle = catalogItem.getCatalogStyle();
        }
        if (100864 == newsItem.getType()) {

        } else {

            // Any positive style shows the extra container, but only styles 1 and 2 bind data; for
            // example, style 3 shows the container with nothing bound here.
            if (listStyle > 0) {//nav自带样式
                viewHolder.extraVideoStyle.setVisibility(View.VISIBLE);
                viewHolder.defaultVideoStyle.setVisibility(View.GONE);
                if (listStyle == 1) {
                    if (viewHolder.extraStyleHolder.extraVideoStyleLayout1 instanceof ViewStub) {
                        viewHolder.extraStyleHolder.extraVideoStyleLayout1 = ((ViewStub) viewHolder.extraStyleHolder.extraVideoStyleLayout1).inflate();

                        // Picks the init that takes the listener only when one was supplied.
                        if (playClickListener != null) {
                            viewHolder.extraStyleHolder.initExtraVideoStyle1Holder(playClickListener);
                        } else {
                            viewHolder.extraStyleHolder.initExtraVideoStyle1Holder();
                        }

                    }
                    // Inflation and init happen once per row, but the data is bound on every call.
                    setExtraStyleNewsItemData((ViewGroup) viewHolder.extraStyleHolder.extraVideoStyleLayout1, viewHolder.extraStyleHolder.extraVideoStyle1Holder, newsItem);

                } else if (listStyle == 2) {
                    viewHolder.extraStyleHolder.setSpBigImgstyle(playClickListener);
                    viewHolder.extraStyleHolder.spysholder.update(newsItem);
                }

            } else {

                if(newsItem.hasCmsCustomStyle()&& viewHolder.cmsFieldStyleHolder.setCMSFieldStyle(newsItem)){

                }else {


                    viewHolder.extraVideoStyle.setVisibility(View.GONE);
                    // Short-video style is used only outside the essence list and when the server
                    // video list style is "5".
                    if (!isEssenceList && "5".equals(AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getContent_list_video())) {
                        viewHolder.defaultVideoStyle.setVisibility(View.GONE);
                        viewHolder.initShanShiPinVideoStyle(this.playClickListener);
                        viewHolder.shanShiPinStyle.setVisibility(View.VISIBLE);
                        // Comments are shown when the item has no show switch; otherwise the
                        // switch decides, and the inherited field is overwritten for each item.
                        showComment = newsItem.mShowSwitch == null ? true : newsItem.mShowSwitch.allowShowComment;
                        viewHolder.shanShiPinVideoStyle.setBaseNewsItemData(newsItem, showComment, isLeftImgMode);
                    } else {
                        // The stub is inflated and the default holder initialised once, before the
                        // first bind.
                        if (viewHolder.baseVideoStyleLayout instanceof ViewStub) {
                            viewHolder.baseVideoStyleLayout = ((ViewStub) viewHolder.baseVideoStyleLayout).inflate();
                            viewHolder.initDefaultStyleHolder();
                        }
                        viewHolder.defaultVideoStyle.setVisibility(View.VISIBLE);
                        viewHolder.shanShiPinStyle.setVisibility(View.GONE);
                        // Clears children left visible by a previous item before the default
                        // binding runs.
                        viewHolder.hideDefaultStyleAllChildView();
                        setBaseNewsItemData((ViewGroup) viewHolder.baseVideoStyleLayout, viewHolder.defaultStyleHolder, newsItem);
                    }

                }
            }
        }


    }

    /**
     * Row layout that contains every video style container used above.
     */
    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_itemliststyle_video_collection;
    }
}
