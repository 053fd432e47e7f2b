/*
 * Adapts a drama catalog's article list for a ListView on top of the base news list adaptor,
 * switching layout and binding on the catalog style. With no catalog or style 0, each row goes
 * through the base per-item binding. With a nonzero style, only row 0 is visible, and it shows a
 * grid built from the whole content list while the other rows collapse. News rows bound through
 * setNewsTypeViewHolderData use an extended video layout when the style is positive. Otherwise
 * they use a CMS custom style or the default video layout. Both layouts are inflated from
 * ViewStubs on first use.
 */
package com.fenralia.app.newsmodule.adaptor.drama;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.BaseNewsListStyleItemAdaptor;

public class DramaListItemStyleAdaptor extends BaseNewsListStyleItemAdaptor {

    public DramaListItemStyleAdaptor() {

    }

    public DramaListItemStyleAdaptor(Context mContext) {
        super(mContext);
    }

    public DramaListItemStyleAdaptor(Context mContext, CatalogItem mCatalogItem) {
        super(mContext, mCatalogItem);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        if (view == null) {
            // A new view is inflated only when none is recycled, with its layout picked from this
            // row's article. With a null parent the root's layout params are not applied, and the
            // grid branch sets them explicitly.
            view = LayoutInflater.from(mContext).inflate(getLayoutResID(((ArticleItem) getItem(i))), null);
        }

        setViewHolderData(view, i);
        return view;

    }

    public void setViewHolderData(View view, int i) {

        // The base binding receives the item and position and picks the binding by article type.
        if (catalogItem == null || catalogItem.getCatalogStyle() == 0) {
            setBaseViewHolderData(view, getItem(i), i);
        } else {
            DramaGridIitemViewHoder holder;
            // The holder is cached in the view's tag, so it is built once per inflated view.
            if (view.getTag() == null) {
                holder = new DramaGridIitemViewHoder(view);
                view.setTag(holder);
            } else {
                holder = (DramaGridIitemViewHoder) view.getTag();
            }

            // For example, with five items in grid mode, row 0 is visible at match-parent width
            // and wrap-content height (-1, -2). Rows 1 to 4 are GONE with a height of 1 pixel.
            // Every row still passes through setGridItemData.
            if (i != 0) {
                view.setVisibility(View.GONE);
                view.setLayoutParams(new AbsListView.LayoutParams(-1, 1));
            } else {
                view.setVisibility(View.VISIBLE);
                view.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
            }

            setGridItemData(holder);
        }
    }


    @Override
    protected void setNewsTypeViewHolderData(ViewGroup v, ArticleItem article, int position) {

        // The holder is created once per view with the current catalog and then reused from the
        // tag.
        DramaNewsListViewHolder holder = (DramaNewsListViewHolder) v.getTag();
        if (holder == null) {
            holder = new DramaNewsListViewHolder(v, catalogItem);
            v.setTag(holder);
        }

        setViewHolderData(v, holder, article);

    }

    public void setViewHolderData(View v, DramaNewsListViewHolder holder, ArticleItem article) {
        // The CMS field style is hidden first, so a recycled row does not keep it. It only shows
        // again if setCMSFieldStyle takes the row below.
        holder.cmsFieldStyleHolder.hide();
        int extraStyle = 0;
        if (catalogItem != null) {
            extraStyle = catalogItem.getCatalogStyle();
        }
        // items of type 100864 are not bound here
        if (100864 != article.getType()) {
            // Only a positive style picks the extended layout. Zero and negative styles fall
            // through to the CMS or default branch.
            if (extraStyle > 0) {
                holder.extraVideoStyle.setVisibility(View.VISIBLE);
                holder.defaultVideoStyle.setVisibility(View.GONE);
                holder.hideExtraStyleAllChildView();
                // The stub is inflated on first use and replaced in the field by the inflated
                // view, so later binds skip this step. The holder's init must follow so it can
                // find the new child views.
                if (holder.extraStyleHolder.extraVideoStyleLayout1 instanceof ViewStub) {
                    holder.extraStyleHolder.extraVideoStyleLayout1 = ((ViewStub) holder.extraStyleHolder.extraVideoStyleLayout1).inflate();
                    holder.extraStyleHolder.initExtraVideoStyle1Holder();
                }
                setExtraStyleNewsItemData((ViewGroup) holder.extraStyleHolder.extraVideoStyleLayout1,
                        holder.extraStyleHolder.extraVideoStyle1Holder, article);

            } else {
                if (article.hasCmsCustomStyle()) {
                    // When the CMS style handles the article, binding ends here, and the
                    // visibility of the extended and default layouts is left unchanged.
                    if (holder.cmsFieldStyleHolder.setCMSFieldStyle(article)) {
                        return; //上面扩展视频模版处理完成后直接返回
                    }
                }
                holder.extraVideoStyle.setVisibility(View.GONE);
                if (holder.baseVideoStyleLayout instanceof ViewStub) {
                    holder.baseVideoStyleLayout = ((ViewStub) holder.baseVideoStyleLayout).inflate();
                    holder.initDefaultStyleHolder();
                }
                holder.defaultVideoStyle.setVisibility(View.VISIBLE);
                // All default-style children are hidden before setBaseNewsItemData binds the
                // article.
                holder.hideDefaultStyleAllChildView();

                setBaseNewsItemData((ViewGroup) holder.baseVideoStyleLayout
                        , holder.defaultStyleHolder
                        , article);

            }

        }

    }

    public void setGridItemData(DramaGridIitemViewHoder holder) {
        // The grid holder gets the full content list, the context and the catalog, not a single
        // article, so one row can show every item.
        holder.DramaGridIitemViewHoder(mContentListData, mContext, catalogItem);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_itemliststyle_video_collection;
    }

    @Override
    public int getLayoutResID(ArticleItem article) {

        // For example, a type 21 article in a catalog with style 2 gets the drama grid layout.
        // With style 0 or no catalog it gets the collection layout, as does every article of any
        // other type.
        if (21 != article.getType()) return getLayoutResID();


        if (catalogItem == null || catalogItem.getCatalogStyle() == 0) {
            return getLayoutResID();
        }
        return R.layout.aappfactory_drama_griditem;

    }
}
