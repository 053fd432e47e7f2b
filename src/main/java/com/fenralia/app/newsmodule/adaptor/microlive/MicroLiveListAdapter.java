/*
 * Binds micro live articles into one shared row layout that holds several alternative sub-layouts,
 * two of them as ViewStubs. The holder is created once per row and cached on the row's tag. Each
 * bind picks one path. A CMS custom style is used when it is allowed and applies successfully. For
 * the server micro live setting 3, the inline list layout is used when isRecommendList is set, and
 * the big-image holder otherwise. Setting 4 uses the shanShiPinVideoStyle holder. Anything else
 * falls back to the default image-text layout bound by the base adapter. Both setting paths are
 * skipped for essence lists.
 */
package com.fenralia.app.newsmodule.adaptor.microlive;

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

public class MicroLiveListAdapter extends BaseNewsListStyleItemAdaptor {
    /**
     * Public flags read on every bind. isMicroLiveList turns off CMS custom styles.
     * isRecommendList is set from outside and selects the inline list layout for setting 3.
     */
    public boolean isMicroLiveList = false;
    public boolean isRecommendList = false;

    public MicroLiveListAdapter(){
        super();
    }

    public MicroLiveListAdapter(Context context) {
        super(context);
    }

    public MicroLiveListAdapter(Context context, CatalogItem catalogItem){
        super(context, catalogItem);
    }

    public MicroLiveListAdapter(Context context, CatalogItem catalogItem, boolean isMicroLiveList){
        super(context, catalogItem);
        this.isMicroLiveList = isMicroLiveList;
    }

    @Override
    public void setNewsTypeViewHolderData(ViewGroup listItemRootView, ArticleItem newsListInfo, int position) {
        // A holder cached on the row's tag is reused. The instanceof test also rejects a null tag
        // or a tag of another type.
        MicroLiveHolder vh = null;
        if (listItemRootView.getTag() != null && listItemRootView.getTag() instanceof MicroLiveHolder) {
            vh = (MicroLiveHolder) listItemRootView.getTag();
        }

        if (vh == null) {
            vh = new MicroLiveHolder(listItemRootView, catalogItem);
            listItemRootView.setTag(vh);
        }
        setViewHolderData(listItemRootView, vh, newsListInfo);
    }


    public void setViewHolderData(View listItemRootView, MicroLiveHolder holder, ArticleItem newsListInfo) {

        // Rows are recycled, so the CMS view is hidden first and is only shown again if this
        // article's custom style applies.
        holder.cmsFieldStyleHolder.hide();
        Log.e("zhangsan","zounali888");
        if (!isMicroLiveList && newsListInfo.hasCmsCustomStyle()) {
            boolean ret = holder.cmsFieldStyleHolder.setCMSFieldStyle(newsListInfo);
            // When the CMS style was applied it replaces the whole row, so both other layouts are
            // hidden and binding stops here.
            if (ret) {
                Log.e("zhangsan","zounali777");
                holder.baseImgTxtLayout.setVisibility(View.GONE);
                holder.microLiveListLayout.setVisibility(View.GONE);
                return;
            }
        }
        if (!isEssenceList && AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getContent_list_micro_live() == 3) {
            // The outer test already requires isEssenceList to be false, so isRecommendList is
            // what chooses this path.
            if (isEssenceList || isRecommendList) {
                // The stub is inflated on first use and replaced by the inflated view. Data is
                // bound on that first pass and on later binds.
                if (holder.microLiveListLayout instanceof ViewStub) {
                    holder.microLiveListLayout = ((ViewStub) holder.microLiveListLayout).inflate();
                    holder.initMicroLiveStyleHolder();
                    holder.microLiveStyleHolder.setBaseNewsItemData((ViewGroup) holder.microLiveListLayout, newsListInfo, showComment, isLeftImgMode);
                    Log.e("zhangsan","zounali5555");
                } else {
                    holder.microLiveListLayout.setVisibility(View.VISIBLE);
                    holder.microLiveStyleHolder.setBaseNewsItemData((ViewGroup) holder.microLiveListLayout, newsListInfo, showComment, isLeftImgMode);
                    Log.e("zhangsan","zounali44");
                }
            } else {
                holder.initBigStyleHolder();
                holder.microLiveBigImageStyleHolder.setData(newsListInfo);
                Log.e("zhangsan","zounali666");
            }
        } else if(!isEssenceList && AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getContent_list_micro_live() == 4){
            holder.initShanShiPinStyle();
            Log.e("zhangsan","zounali22");
            holder.shanShiPinVideoStyle.setBaseNewsItemData(newsListInfo,showComment,isLeftImgMode);
        } else {
            // The default layout is also a ViewStub that is inflated once. The holder's default
            // style views are looked up only after inflation has replaced the field.
            if (holder.baseImgTxtLayout instanceof ViewStub) {
                holder.baseImgTxtLayout = ((ViewStub) holder.baseImgTxtLayout).inflate();
                Log.e("zhangsan","zounali111");
                holder.initBaseStyleHolder();
            }
            holder.baseImgTxtLayout.setVisibility(View.VISIBLE);
            Log.e("zhangsan","zounali");
            setBaseNewsItemData((ViewGroup) holder.baseImgTxtLayout, holder.defaultStyleHolder, newsListInfo);
        }

    }

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_itemliststyle_microlive_collection;
    }
}
