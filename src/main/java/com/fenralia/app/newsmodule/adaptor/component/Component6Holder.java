/*
 * Binds a featured block of articles in one of five layouts picked by other_field.essence_id: lead
 * item plus list (1), grid (2), lead item plus grid (3), list (4), or text-only list (5). The
 * shared BaseComponentHolder receives the component and supplies the element list. This method
 * builds the CatalogItem that both click paths pass to NewsItemClickUtils. listDate is set to the
 * items the visible list or grid shows, so onItemClick can map an adapter position straight to an
 * article. FirstItemClick opens the lead item shown in guideView. Adapters are kept between binds
 * and reused when their type fits the mode.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.assembly.views.CornerBlurView;
import com.fenralia.app.assembly.widget.EmbedGridView;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.news.PayTipsUtilsKt;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.BaseNewsListStyleItemAdaptor;
import com.fenralia.app.newsmodule.adaptor.jinghua.PlainTextAdapter;
import com.fenralia.app.newsmodule.utils.LogUtils;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;

import java.util.ArrayList;
import java.util.List;

public class Component6Holder extends BaseViewHolder implements AdapterView.OnItemClickListener {


    private BaseComponentHolder holder;
    private RecyclerView recyclerview;
    private ListView mListView;
    private FirstItemClick firstItemClick;
    private JinghuaItemGridViewAdapter mGridAdapter;
    private BaseNewsListStyleItemAdaptor mListAdaptor;
    private CornerBlurView guideImg;
    private TextView guidTitle1;
    private TextView guidTitle2;
    private EmbedGridView mGridView;
    private View guideView;

    public Component6Holder(View itemView) {
        super(itemView);
        holder = new BaseComponentHolder(itemView, R.layout.component_type6);
        mListView = (ListView) itemView.findViewById(R.id.mListView);
        recyclerview = (RecyclerView) itemView.findViewById(R.id.recyclerview);
        guideImg = (CornerBlurView) itemView.findViewById(R.id.guideImg);
        guidTitle1 = (TextView) itemView.findViewById(R.id.guidTitle1);
        guidTitle2 = (TextView) itemView.findViewById(R.id.guidTitle2);
        mGridView = (EmbedGridView) itemView.findViewById(R.id.mGridView);
        guideView = (View) itemView.findViewById(R.id.guidView);
        // A single listener instance serves guideView for the holder's lifetime; each bind only
        // swaps its item. The list and the grid both route taps to onItemClick.
        firstItemClick = new FirstItemClick();
        guideView.setOnClickListener(firstItemClick);
        mListView.setOnItemClickListener(this);
        mGridView.setOnItemClickListener(this);


        guidTitle1.setIncludeFontPadding(false);
        guidTitle2.setIncludeFontPadding(false);
    }

    public void setViewHolderData(ComponentItem componentItem) {
        LogUtils.e("componentItem:", componentItem.toString());
        holder.setComponent(componentItem);
        // The catalogItem for this component is built below and then handed over.
        catalogItem = new CatalogItem();
        catalogItem.setCatid("" + componentItem.getNavigate_id());
        catalogItem.setCatalog_type("" + componentItem.getCategory());
        catalogItem.setCatalogStyle(componentItem.getStyle());
        catalogItem.setWidget(componentItem.getWidget());
        String sName = TextUtils.isEmpty(componentItem.sname) ? componentItem.name : componentItem.sname;
        catalogItem.setCatname(sName);
        // catalogItem is written on every bind and read by both click handlers, so a tap uses the
        // catalog of the latest bind.
        holder.setCatalogItem(catalogItem);
        List<ArticleItem> list = holder.getElementList();
        LogUtils.e("catalogItem--", catalogItem.toString());
        LogUtils.e("ArticleItem=---", list.toString());
        // The default 1 applies when other_field or its essence_id key is missing.
        int essence_id = 1;
        try {
            // If other_field is absent, optJSONObject returns null and the call throws
            // NullPointerException. That exception is caught here, so essence_id stays 1.
            essence_id = componentItem.orginDataObject.optJSONObject("other_field").optInt("essence_id", essence_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.e("componentItemEssence:", essence_id + "/////" + componentItem.toString());
        // Values outside 1 to 5 match no branch, leaving visibility, adapters and listDate as the
        // previous bind left them.
        if (essence_id == 1) {
            guidTitle1.setVisibility(View.VISIBLE);
            guidTitle2.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            mGridView.setVisibility(View.GONE);
            // With no articles, the lead view and list are hidden and listDate is cleared, so
            // onItemClick does nothing.
            if (list.size() == 0) {
                guideView.setVisibility(View.GONE);
                mListView.setVisibility(View.GONE);
                listDate = null;
            } else {
                guideView.setVisibility(View.VISIBLE);
                // Mode 5 always installs a PlainTextAdapter, so a holder coming back from that
                // mode needs a fresh essence adapter. Otherwise the existing adapter is reused.
                if (mListAdaptor == null || mListAdaptor instanceof PlainTextAdapter) {
                    mListAdaptor = new CatalogEssenceNewsListAdaptor(getContext());
                    mListAdaptor.isEssenceList = true;//精华内滚
                }
                if (list.size() > 0) {
                    ArticleItem item = list.get(0);
                    firstItemClick.item = item;
                    guideImg.load2(item.getLogo());
                    PayTipsUtilsKt.payTips(guidTitle1, itemView.getResources().getText(R.string.pay_a_pei), item,
                            itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_size),
                            itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius));
                }
                // Item 0 sits in guideView, so the list starts at index 1 and row p maps to
                // list.get(p + 1). Example: with 4 articles, guideView shows item 0, the list
                // shows items 1 to 3, and tapping row 0 opens item 1.
                if (list.size() > 1) {
                    listDate = list.subList(1, list.size());
                    mListAdaptor.setListContentData(listDate);
                } else {
                    mListAdaptor.setListContentData(new ArrayList<>());
                }
                mListView.setAdapter(mListAdaptor);
            }

        } else if (essence_id == 2) {
            // Mode 2 puts every item in the grid with no lead item. The guide titles' visibility
            // is not changed here.
            mGridView.setVisibility(View.VISIBLE);
            guideView.setVisibility(View.GONE);
            mListView.setVisibility(View.GONE);
            if (mGridAdapter == null) {
                mGridAdapter = new JinghuaItemGridViewAdapter(getContext());
            }
            if (list.size() > 0) {
                listDate = list;
                mGridAdapter.setListContentData(list);

            } else {
                mGridAdapter.setListContentData(new ArrayList<>());
            }
            mGridView.setAdapter(mGridAdapter);
        } else if (essence_id == 3) {
            // Same split as mode 1, but the remaining items go to the grid and the lead title uses
            // guidTitle2.
            guidTitle1.setVisibility(View.GONE);
            guidTitle2.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            mGridView.setVisibility(View.VISIBLE);
            if (list.size() == 0) {
                guideView.setVisibility(View.GONE);
                mGridView.setVisibility(View.GONE);
                listDate = null;
            } else {
                guideView.setVisibility(View.VISIBLE);
                if (mGridAdapter == null) {
                    mGridAdapter = new JinghuaItemGridViewAdapter(getContext());
                }
                if (list.size() > 0) {
                    ArticleItem item = list.get(0);
                    firstItemClick.item = item;
                    guideImg.load2(item.getLogo());
                    PayTipsUtilsKt.payTips(guidTitle2, itemView.getResources().getText(R.string.pay_a_pei), item,
                            itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_size),
                            itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius));
                }
                if (list.size() > 1) {
                    listDate = list.subList(1, list.size());
                    mGridAdapter.setListContentData(listDate);
                } else {
                    mGridAdapter.setListContentData(new ArrayList<>());
                }
                mGridView.setAdapter(mGridAdapter);
            }

        } else if (essence_id == 4) {

            // Mode 4 lists every item with no lead view, reusing the essence adapter under the
            // same rule as mode 1.
            mGridView.setVisibility(View.GONE);
            guideView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            if (mListAdaptor == null || mListAdaptor instanceof PlainTextAdapter) {
                mListAdaptor = new CatalogEssenceNewsListAdaptor(getContext());
            }
            if (list.size() > 0) {
                listDate = list;
                mListAdaptor.setListContentData(list);
            } else {
                mListAdaptor.setListContentData(new ArrayList<>());
            }
            mListView.setAdapter(mListAdaptor);
        } else if (essence_id == 5) {
            // 纯文字样式
            mListView.setVisibility(View.VISIBLE);
            guideView.setVisibility(View.GONE);
            mGridView.setVisibility(View.GONE);
            // A new text-only adapter is created on each bind in this mode.
            mListAdaptor = new PlainTextAdapter(rootView.getContext());
            if (list.size() > 0) {
                // subList(0, size) is a view over the whole list, so positions line up one to one
                // with list.
                listDate = list.subList(0, list.size());
                mListAdaptor.setListContentData(listDate);
            } else {
                mListAdaptor.setListContentData(new ArrayList<>());
            }
            mListView.setAdapter(mListAdaptor);
        }
    }

    private void setThreePic(List<ArticleItem> list) {
        List<ArticleItem> threeDate = new ArrayList<ArticleItem>();
        for (int i = 0; i < list.size(); i++) {
            String article_info = list.get(i).orginDataObject.optString("article_info");
            if (list.get(i).getType() == 8 && !TextUtils.isEmpty(article_info)) {
                threeDate.add(list.get(i));
            }
        }
        if (threeDate.isEmpty()) {

        }
        return;
    }

    /**
     * Items backing the visible list or grid, index-aligned with adapter positions. Null after a
     * lead mode bound with no articles.
     */
    private List<ArticleItem> listDate;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listDate != null) {
            // The position indexes listDate directly, so listDate must hold exactly the adapter's
            // data in the same order.
            ArticleItem articleItem = listDate.get(position);
            // For catalog type "7", the tapped article's type is rewritten to 100862 before
            // opening. This changes the article object itself and applies only to list and grid
            // taps, not the lead item.
            if ("7".equals(catalogItem.getCatalog_type())) {
                articleItem.setType(100862);
            }
            NewsItemClickUtils.OpenItemNewsHandle(getContext(),
                    articleItem.getType(), articleItem, catalogItem);

        }
    }

    /**
     * Opens the lead article shown in guideView. item is set only in modes 1 and 3, so taps before
     * then do nothing.
     */
    class FirstItemClick implements View.OnClickListener {
        ArticleItem item;

        @Override
        public void onClick(View v) {
            if (item != null) {
                NewsItemClickUtils.OpenItemNewsHandle(getContext(),
                        item.getType(), item, catalogItem);
            }
        }
    }
}
