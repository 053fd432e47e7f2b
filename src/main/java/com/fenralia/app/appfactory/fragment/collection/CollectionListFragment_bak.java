/*
 * Shows the current user's saved articles in a list where each row can be swiped open to reveal a
 * delete button. initView builds the list, its swipe menu and a placeholder catalog for the
 * adaptor, and onResume then calls getCollectionData on every resume. getCollectionData reads the
 * saved items from CollectionUtils and hands them to setCollectionData, which fills the adaptor
 * and switches between the loading, empty and list views. Deleting a row or tapping one goes back
 * through CollectionUtils or NewsItemClickUtils, and a delete reloads the whole list.
 */
package com.fenralia.app.appfactory.fragment.collection;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.fenralia.app.appfactory.R;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.adaptor.BaseAdaptor;
import com.fenralia.app.model.fragment.BaseNavigateFragment;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.adaptor.NewsListItemBaseAdaptor;
import com.fenralia.app.newsmodule.adaptor.NewsListItemStyleAdaptor;
import com.fenralia.app.newsmodule.utils.CollectionUtils;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.user.model.UserInfo;

import java.util.List;

/**
 * 收藏列表
 */

public class CollectionListFragment_bak extends BaseNavigateFragment implements AdapterView.OnItemClickListener {
    /**
     * Built in initView as a NewsListItemStyleAdaptor, and shared by the list, the swipe-delete
     * handler and the click handler.
     */
    protected BaseAdaptor<ArticleItem> adaptor;
    protected CatalogItem catalogItem;
    public ListView mCatalogContentItemListView;

    public View mEmptyContent, mLoadingView;
    protected TextView emptyTipsText;
    protected Bundle arguments = null;
    protected final String SaveAdaptor = "SaveAdaptor";
    protected final String SaveArgs = "SaveArgs";

    public void setAdaptor(BaseAdaptor<ArticleItem> adaptor) {
        this.adaptor = adaptor;
    }

    protected void getCollectionData() {

        // Guests are not given a user id of their own: their collection is read under the literal
        // key "UserInfo", which the delete handler also uses, so both stay consistent.
        UserInfo userInfo = UserInfo.getUserInfo(getActivity());
        if (!userInfo.isLogin())
            userInfo.setUserid("UserInfo");
        List<ArticleItem> result = CollectionUtils.getCollectionNewsList(getActivity(), userInfo.getUserid());
        setCollectionData(result);
        // The tip text is set only when nothing is stored, and setCollectionData has already made
        // the empty view visible.
        if (result.size() == 0) {
            if (emptyTipsText != null)
                emptyTipsText.setText(R.string.nocollectionnews);
        }
    }

    public void setCollectionData(List<ArticleItem> result) {
        // Returns before mLoadingView is touched, so a call made before initView creates the
        // adaptor changes nothing.
        if (adaptor == null)
            return;
        // The first load gives the adaptor the returned list itself, while later loads copy into
        // that same list, so the adaptor keeps one list object.
        if (adaptor.getListContentData() == null)
            adaptor.setListContentData(result);
        else {
            adaptor.getListContentData().clear();
            adaptor.getListContentData().addAll(result);
        }

        adaptor.notifyDataSetChanged();
        // mLoadingView must already be bound by initView, so this method depends on initView
        // having run first.
        mLoadingView.setVisibility(View.GONE);
        // Chooses the empty view from the adaptor's own list, not from the argument, and covers a
        // null list as well as an empty one.
        if (adaptor.getListContentData() == null || adaptor.getListContentData().size() == 0)
            mEmptyContent.setVisibility(View.VISIBLE);
        else mEmptyContent.setVisibility(View.GONE);
    }

    @Override
    public void initView() {

        mLoadingView = findViewById(R.id.mLoadingView);
        emptyTipsText = findViewById(R.id.emptyTipsText);

        mCatalogContentItemListView = Utility.findViewById(mRootView, R.id.mCatalogContentItemListView);

        //侧滑删除
        if (getActivity().getIntent().getBooleanExtra("slideEdit", true) && mCatalogContentItemListView instanceof SwipeMenuListView) {


            // When isBirdLanguageConfig returns true, rows swipe to the right instead of the left.
            if (Utility.isBirdLanguageConfig(getActivity()))
                ((SwipeMenuListView) mCatalogContentItemListView).setSwipeDirection(SwipeMenuListView.DIRECTION_RIGHT);
            else ((SwipeMenuListView) mCatalogContentItemListView).setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);

            ((SwipeMenuListView) mCatalogContentItemListView).setMenuCreator(new SwipeMenuCreator() {
                @Override
                public void create(SwipeMenu menu) {
                    SwipeMenuItem openItem = new SwipeMenuItem(getActivity());
                    openItem.setBackground(new ColorDrawable(0xffff3a30));
                    // The width is converted from a dimension resource to pixels, and the title
                    // size from pixels back to dp by px2DP.
                    openItem.setWidth(getActivity().getResources().getDimensionPixelSize(R.dimen.dimen60));
                    openItem.setTitle(getContext().getResources().getString(R.string.shanchu));
                    openItem.setTitleSize(Utility.px2DP(getActivity(), getActivity().getResources().getDimensionPixelSize(R.dimen.dimen16)));
                    // set item title color
                    openItem.setTitleColor(Color.WHITE);
                    menu.addMenuItem(openItem);
                }
            });

            ((SwipeMenuListView) mCatalogContentItemListView).setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                    // The menu holds only one item, the delete button added in create, so index 0
                    // is always that button.
                    if (index == 0) {
                        ArticleItem articleItem = adaptor.getItem(position);
                        UserInfo userInfo = UserInfo.getUserInfo(getActivity());
                        if (!userInfo.isLogin())
                            userInfo.setUserid("UserInfo");
                        CollectionUtils.deleteCollectionNewsItem(getActivity(), userInfo.getUserid(), articleItem);

                        // Rebuilds the whole list from storage rather than removing one row, so
                        // the adaptor and the stored data stay in step.
                        getCollectionData();
                    }
                    return false;
                }
            });
        }

        mEmptyContent = findViewById(R.id.mEmptyContent);

        if (getFragmentArguments() != null)
            arguments = getFragmentArguments();


        // All ids are "0", so this placeholder catalog stands for the collection screen rather
        // than a real news category.
        catalogItem = new CatalogItem();
        catalogItem.setCatid("0");
        catalogItem.setCatalog_type("0");
        catalogItem.setCatalogCode("0");
        catalogItem.setCatname(getResources().getString(R.string.collection));

        setAdaptor(new NewsListItemStyleAdaptor(getActivity(), catalogItem));
        // If the adaptor is not a NewsListItemBaseAdaptor, the cast throws, the exception is
        // printed and setup continues without this field.
        try {
            ((NewsListItemBaseAdaptor) adaptor).catalogItem = catalogItem;
        } catch (Exception e) {
            e.printStackTrace();
        }

        mCatalogContentItemListView.setFooterDividersEnabled(false);
        mCatalogContentItemListView.setAdapter(adaptor);
        mCatalogContentItemListView.setOnItemClickListener(this);


    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up items saved or removed on other screens.
        getCollectionData();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_collection_list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


        // Header rows take up the first adapter positions: with one header, tapping position 3
        // opens item 2, and tapping the header gives -1 and is ignored.
        int pos = position - mCatalogContentItemListView.getHeaderViewsCount();
        if (pos < 0) {
            return;

        }

        ArticleItem item = adaptor.getItem(pos);

        CatalogItem clickItem = new CatalogItem();
        clickItem.setCatname(getResources().getString(R.string.collection));
        // The concatenation turns any extendField value into a string, and a null becomes "null".
        // That string becomes the catalog id passed along with the article.
        String id_ = "" + item.getExtendField();
        clickItem.setCatid(String.valueOf(id_));
        NewsItemClickUtils.OpenItemNewsHandle(getActivity(), item.getType(), item, clickItem);

    }


}
