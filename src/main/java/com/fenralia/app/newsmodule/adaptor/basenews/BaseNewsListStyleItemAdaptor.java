/*
 * Adapts a list of ArticleItem rows for a ListView, choosing a layout and a binder per item type.
 * Component types and type 100860 are drawn by one shared ComponentListItemStyleAdaptor, and type
 * 100861 (ads) by an AdvStyleCollectionHolder. Every other type goes to a
 * NewsListViewBaseStyleHolder, which also receives the left/right image mode read from server
 * config. Each notify first runs checkRepeat, which removes blocked user posts, certain
 * trigger-gated items and duplicates, so the list view only sees the filtered data. Holders bound
 * as news rows are collected as spider observers, and refresh() destroys them.
 */
package com.fenralia.app.newsmodule.adaptor.basenews;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.interfaces.InterfaceLayout;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CMSFieldStyle;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.news.kt.TypeX;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.NewsListItemBaseAdaptor;
import com.fenralia.app.newsmodule.adaptor.adv.AdvStyleCollectionHolder;
import com.fenralia.app.newsmodule.adaptor.component.ComponentListItemStyleAdaptor;
import com.fenralia.app.newsmodule.model.baoliao.list.list.BaoNiaoListItem;
import com.fenralia.app.newsmodule.utils.BaoLiaoBlockListUtils;
import com.fenralia.app.newsmodule.utils.LogUtils;
import com.fenralia.app.newsmodule.utils.spider.SpiderObserver;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class BaseNewsListStyleItemAdaptor extends NewsListItemBaseAdaptor<ArticleItem> implements InterfaceLayout, IAdapterRefresh {

    /**
     * Filled by setNewsTypeViewHolderData on every news-row bind, and emptied only by
     * clearSpiderObservers.
     */
    protected List<SpiderObserver> spiderObservers = new ArrayList<>();

    public boolean isLeftImgMode = false;//默认右边图片的模式

    public boolean isEssenceList = false;//是否是专题精华列表需求

    public boolean isNewsDetailRecommend = false;//是否是新闻详情页推荐列表

    /**
     * Holds the comment switch of the most recently bound item, not a per-row value.
     */
    public boolean showComment = true;

    /**
     * Created in setNewsListStyle, which every constructor runs, so it is non-null by the time
     * refresh or getView is called.
     */
    private ComponentListItemStyleAdaptor componentAdaptor;


    public BaseNewsListStyleItemAdaptor() {
        this(null);
    }

    public BaseNewsListStyleItemAdaptor(Context mContext) {
        this(mContext, null);
    }

    public BaseNewsListStyleItemAdaptor(Context mContext, CatalogItem catalogItem) {
        super(mContext);
        // Must be assigned before setNewsListStyle, because that method copies catalogItem into
        // the component adaptor.
        this.catalogItem = catalogItem;
        setNewsListStyle();
    }

    @Override
    public void refresh() {
        // Clears the component adaptor's events and destroys every collected holder, so that
        // holders from rows bound earlier don't keep running after the data is reloaded.
        componentAdaptor.clearEvent();
        clearSpiderObservers();
    }

    public void clearSpiderObservers() {
        for (SpiderObserver spider : spiderObservers) {
            spider.destroy();
        }
        spiderObservers.clear();
    }

    //设置新闻列表样式 左图 右图
    public void setNewsListStyle() {
        // Left-image mode is on only when the server's content_list value is exactly "1"; any
        // other value, including null, leaves the image on the right.
        isLeftImgMode = "1".equals(AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getContent_list());
        componentAdaptor = new ComponentListItemStyleAdaptor(mContext);
        componentAdaptor.catalogItem = catalogItem;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as-is, because ListView only hands back a view that came from
        // a row with the same getItemViewType. The layout therefore needs choosing only when a new
        // view is inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(layoutResID(getItem(position)), null);
        }
        Log.e("convertView", convertView.getId() + "");
        setBaseViewHolderData(convertView, getItem(position), position);
        return convertView;
    }

    //先依据数据类型item.getType() 判断 数据与模板是否对应,最后再区分模板样式
    protected void setBaseViewHolderData(View convertView, ArticleItem articleItem, int position) {
        int type = articleItem.getType();
        Log.e("APPTAG", "BaseNewsListStyleItemAdaptor-setBaseViewHolderData-type:" + type + "-title:" + articleItem.getTitle());
        // The component check runs before the switch, so a component type never reaches the 100860
        // or 100861 branches. The built item gets its list position as componentIndex.
        if (TypeX.INSTANCE.isComponent(type)) {//组件item
            ComponentItem mComponentItem = getItem(position).buildComponent();
            mComponentItem.componentIndex = position;
            componentAdaptor.decideShowComponentItem(null, convertView, mComponentItem);
            Log.e("APPTAG11", "BaseNewsListStyleItemAdaptor-setBaseViewHolderData-type:" + type + "-title:" + articleItem.getTitle());
            return;
        }
        switch (type) {
            case 100860: {
                setComponentViewItemData(convertView, articleItem);
                Log.e("APPTAG22", "BaseNewsListStyleItemAdaptor-setBaseViewHolderData-type:" + type + "-title:" + articleItem.getTitle());
                break;
            }//组件视图处理data赋值
            case 100861://广告
                setAdvItemViewData(convertView, articleItem);
                Log.e("APPTAG33", "BaseNewsListStyleItemAdaptor-setBaseViewHolderData-type:" + type + "-title:" + articleItem.getTitle());
                break;
            default:
                Log.e("APPTAG44", "BaseNewsListStyleItemAdaptor-setBaseViewHolderData-type:" + type + "-title:" + articleItem.getTitle());
                setNewsTypeViewHolderData((ViewGroup) convertView, articleItem, position);
                break;
        }
    }

    private final void setAdvItemViewData(View convertView, ArticleItem articleItem) {
        // The holder is cached in the view's tag and created only on the first bind. The cast
        // relies on view-type recycling, which returns only ad-layout views here.
        AdvStyleCollectionHolder holder = (AdvStyleCollectionHolder) convertView.getTag();
        if (holder == null) {
            holder = new AdvStyleCollectionHolder(convertView);
            convertView.setTag(holder);
        }
        holder.setItemAdvData(articleItem);
    }

    private final void setComponentViewItemData(View convertView, ArticleItem articleItem) {
        // Unlike the component-type path, this builds a fresh ComponentItem from the item's raw
        // JSON on every bind.
        ComponentItem mComponentItem = new ComponentItem().parse(articleItem.orginDataObject);
        componentAdaptor.decideShowComponentItem(null, convertView, mComponentItem);
    }

    //共用模板样式处理data赋值
    protected void setNewsTypeViewHolderData(ViewGroup convertView, ArticleItem articleItem, int position) {
        Log.e("APPTAG66", "BaseNewsListStyleItemAdaptor-setNewsTypeViewHolderData:");
        NewsListViewBaseStyleHolder holder = (NewsListViewBaseStyleHolder) convertView.getTag();
        Log.e("APPTAG55", "BaseNewsListStyleItemAdaptor-setNewsTypeViewHolderData:isJinghua:" + (holder == null) + "convertView" + convertView);
        if (holder == null) {
            holder = new NewsListViewBaseStyleHolder(convertView, this.catalogItem);
            convertView.setTag(holder);
        }

        // The holder is added again on each bind, so a recycled row can appear in the list more
        // than once until clearSpiderObservers runs.
        spiderObservers.add(holder);
        setBaseNewsItemData(convertView, holder, articleItem);
    }


    public void setExtraStyleNewsItemData(ViewGroup convertView, ExtraBaseStyleViewHolderTag holder, int position) {
        setExtraStyleNewsItemData(convertView, holder, getItem(position));
    }

    public void setExtraStyleNewsItemData(ViewGroup convertView, ExtraBaseStyleViewHolderTag holder, ArticleItem articleItem) {
        convertView.setVisibility(View.VISIBLE);
        // A missing show switch means comments are shown. Otherwise the switch's allowShowComment
        // value decides.
        if (articleItem.mShowSwitch == null) {
            showComment = true;
        } else {
            showComment = articleItem.mShowSwitch.allowShowComment;
        }
        holder.setExtraStyleNewsItemData(articleItem, showComment);
    }

    public void setBaseStyleNewsItemData(ViewGroup convertView, NewsListViewBaseStyleHolder holder, int position) {
        setBaseNewsItemData(convertView, holder, getItem(position));
    }

    public void setBaseNewsItemData(ViewGroup convertView, NewsListViewBaseStyleHolder holder, ArticleItem articleItem) {
        if (articleItem == null) {
            return;
        }
        if (articleItem.mShowSwitch == null) {
            showComment = true;
        } else {
            showComment = articleItem.mShowSwitch.allowShowComment;
        }
        holder.setBaseNewsItemData(convertView, articleItem, showComment, isLeftImgMode);
    }


    @Override
    public int getViewTypeCount() {
        // ListView requires every value from getItemViewType to lie between 0 and this count minus
        // one, so the sum of the three TypeX groups must cover all the types that TypeX can
        // return.
        return TypeX.INSTANCE.getComponentSize() + TypeX.INSTANCE.getNewsSize() + TypeX.INSTANCE.getCustomSize();
    }

    @Override
    public int getItemViewType(int position) {
        return TypeX.INSTANCE.getListItemViewType(getItem(position).getType());
    }

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_itemliststyle_basedefaultstyle;
    }

    protected final int layoutResID(ArticleItem articleItem) {
        int type = articleItem.getType();
        Log.e("newsTypeXXXXXX", type + "");
        if (TypeX.INSTANCE.isComponent(type)) {
            Log.e("newsTypeXXXXXX2", type + "");
            // Component types pick their layout by type. Type 100860 instead picks it by the
            // widget of the component built from the item.
            return componentAdaptor.getLayoutResID(articleItem.getType());
        }
        switch (articleItem.getType()) {
            case 100860:
                Log.e("extraImgTxtStyleAdaptor", articleItem.buildComponent().getWidget() + "组件");
                //组件视图处理布局样式
                return componentAdaptor.getLayoutResID(articleItem.buildComponent().getWidget());
            case 100861:
                Log.e("newsTypeXXXXXX", "3" + type);
                return R.layout.aappfactory_itemliststyle_advitemstyle_collection;
            default:
                Log.e("newsTypeXXXXXX", "4" + type);
                // Falls through to the per-item hook, which subclasses can override. By default it
                // returns the single base layout.
                return getLayoutResID(articleItem);
        }
    }

    public int getLayoutResID(ArticleItem mItem) {
        return getLayoutResID();
    }

    @Override
    public void notifyDataSetChanged() {
        // Filtering runs before super so that observers are notified about the already-cleaned
        // list.
        checkRepeat();
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        checkRepeat();
        super.notifyDataSetInvalidated();
    }

    protected void checkRepeat() {
        Iterator<ArticleItem> it = mContentListData.iterator();
        Set blockList = BaoLiaoBlockListUtils.getUserBlockedList(mContext);

        Set blockedPeopleList = BaoLiaoBlockListUtils.getUserBlockedPeopleList(mContext);

        // First pass: items are removed through the iterator so the traversal stays valid while
        // the list shrinks.
        while (it != null && it.hasNext()) {

            ArticleItem item = it.next();


            if (item.getType() == 19) {//用户爆料
                BaoNiaoListItem userBaoliaoItem = item.buildBaoLiaoItem();
                // A user post (type 19) is dropped when its id, as a string, is in the
                // blocked-post set, or when its uid is in the blocked-people set.
                if (blockList.contains(userBaoliaoItem.getId() + "") || blockedPeopleList.contains(userBaoliaoItem.getUid())) {
                    it.remove();
                    continue;
                }


            }
            else {
                if (item.getType() == 999916) {
                    ComponentItem componentItem = item.buildComponent();
                    try {
                        JSONObject json2 = componentItem.orginDataObject.optJSONObject("other_field");
                        // trigger defaults to 1 when other_field or its trigger key is absent. The
                        // item is removed only when trigger is 2 and isTodayFirst is false. If
                        // building or reading the component throws, the item is kept.
                        int trigger = 1;
                        if (json2 != null) {
                            trigger = componentItem.orginDataObject.optJSONObject("other_field").optInt("trigger", 1);
                        }
                        if (trigger == 2 && !AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.isTodayFirst) {
                            it.remove();
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }


        }


        // Second pass: the earliest occurrence is kept and each later duplicate is removed. Ad
        // items are not used as the reference. Only ids or cids above zero count as matches.
        for (int i = 0; i < getCount(); i++) {
            ArticleItem item = mContentListData.get(i);
            if (item.getType() == 100861) {//广告不参与去重
                continue;
            }
            for (int j = i + 1; j < getCount(); j++) {
                try {
                    ArticleItem laterItem = mContentListData.get(j);
                    // When the reference item is type 8 and the catalog type is "4", duplicates
                    // are matched by cid; all other items are matched by id.
                    if (item.getType() == 8 && catalogItem != null && "4".equals(catalogItem.getCatalog_type())) {
                        if (item.getCid() > 0 && laterItem.getCid() > 0 && item.getCid() == laterItem.getCid()) {//cid相同也要过滤
                            mContentListData.remove(j);
                            // After a removal, the next element shifts into index j, and stepping
                            // back keeps it from being skipped. For example, with ids [5,7,5,5]
                            // and i=0: removing at j=2 gives [5,7,5], j is checked again at 2, and
                            // removing there leaves [5,7].
                            j--;
                        }
                    }
                    else {
                        if (item.getId() > 0 && laterItem.getId() > 0 && item.getId() == laterItem.getId()) {
                            mContentListData.remove(j);
                            j--;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }












    /**
     * 精华列表时为每条数据设置CMS样式
     */
    @Override
    public void setListContentData(List<ArticleItem> data) {
        // A single CMSFieldStyle instance is shared by every item, and it is only set when
        // isEssenceList is true. Null items are skipped, and the data is passed on unchanged
        // otherwise.
        CMSFieldStyle cmsCustomStyle = new CMSFieldStyle();
        if (isEssenceList && data != null) {
            for (ArticleItem articleItem : data) {
                if (articleItem != null) {
                    articleItem.setCmsCustomStyle(cmsCustomStyle);
                }
            }
        }
        LogUtils.e("isEssenceList:", isEssenceList + "//" + (data != null ? data.toString() : null));
        super.setListContentData(data);
    }
}
