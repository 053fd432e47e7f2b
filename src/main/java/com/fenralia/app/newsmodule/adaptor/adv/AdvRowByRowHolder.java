/*
 * Binds one ad creative into a header title and a row of three image cells, each made square once
 * its width is known. setItemAdvData stores the creative and its article item, then fills each
 * cell with the creative's image at the same index. When a cell has not been measured yet, sizing
 * waits for a pre-draw callback. The nested click listener turns a creative into an article item,
 * records a click from the stored item's extend field and opens it, so it depends on
 * setItemAdvData having run first.
 */
package com.fenralia.app.newsmodule.adaptor.adv;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.fenralia.app.admode.IAdResultItem;
import com.fenralia.app.appfactory.utils.AfpStaticsUtils;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.NetImageViewX;
import com.fenralia.app.model.afpadv.AfpAdvResult;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.component.BaseViewHolder;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class AdvRowByRowHolder extends BaseViewHolder {


    TextView titleappfac;
    RowItemHolder item1, item2, item3;

    /**
     * Wraps one included cell view, so its image and title are found inside that cell rather than
     * across the whole row.
     */
    class RowItemHolder extends BaseViewHolder {
        NetImageViewX advImg;

        TextView advTitle;

        public RowItemHolder(View view) {
            super(view);
            advImg = Utility.findViewById(view, R.id.advImg);
            advTitle = Utility.findViewById(view, R.id.advTitle);
        }
    }

    ClickListener[] listeners = new ClickListener[3];


    /**
     * Holds the creative to open; with adMedia left null, a click does nothing beyond the
     * instrumentation enter and exit calls.
     */
    class ClickListener implements View.OnClickListener {
        public IAdResultItem adMedia;
        int index;

        @Override
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);

            if (adMedia != null) {
                ArticleItem subNewsItem = new ArticleItem();
                subNewsItem.setTitle(adMedia.getAdTitle());
                subNewsItem.setType(100861);
                subNewsItem.setUrl(adMedia.getClickJumpUrl());

                // The outer item's extend field must be an AfpAdvResult or this cast throws, and
                // item is only set by setItemAdvData.
                AfpAdvResult afpAdvResult = (AfpAdvResult) item.getExtendField();

                AfpStaticsUtils.clickStatics(afpAdvResult);

                NewsItemClickUtils.OpenItemNewsHandle(getContext(), 100861, subNewsItem, new CatalogItem());
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    public AdvRowByRowHolder(View view) {
        super(view);
        titleappfac = view.findViewById(R.id.titleappfac);
        item1 = new RowItemHolder(view.findViewById(R.id.item1));
        item2 = new RowItemHolder(view.findViewById(R.id.item2));
        item3 = new RowItemHolder(view.findViewById(R.id.item3));
    }

    IAdResultItem creatives;
    ArticleItem item;

    public void setItemAdvData(IAdResultItem creatives, ArticleItem item) {
        this.item = item;
        this.creatives = creatives;
        titleappfac.setText(creatives.getAdTitle());

        RowItemHolder[] advImgList = {item1, item2, item3};


        for (int i = 0; i < 3; i++) {
            NetImageViewX itemImageViewX = advImgList[i].advImg;
            itemImageViewX.defaultBackGroundResId = DefaultBgUtil.getDefaultImageBg(itemView.getContext());
            itemImageViewX.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();


            // A cell that already has a width is sized now; otherwise a pre-draw listener waits
            // for layout. The listener removes itself only after it sees a positive width, and it
            // returns true so the pending draw still goes ahead.
            if (itemImageViewX.getMeasuredWidth() > 0) {
                resizeItemImage(itemImageViewX);
            } else {
                itemImageViewX.getViewTreeObserver().addOnPreDrawListener(
                        new ViewTreeObserver.OnPreDrawListener() {

                            @Override
                            public boolean onPreDraw() {
                                if (itemImageViewX.getMeasuredWidth() > 0) {
                                    itemImageViewX.getViewTreeObserver().removeOnPreDrawListener(this);
                                    resizeItemImage(itemImageViewX);
                                }
                                return true;
                            }
                        });
            }


            itemImageViewX.setDefaultRes();

            // Cells past the end of the images array take the else branch. A creative with two
            // images therefore leaves the third cell loaded with an empty string and given an
            // empty title.
            if (i < creatives.getImages().length) {
                itemImageViewX.load(creatives.getImages()[i]);
            } else {
                itemImageViewX.load("");
                advImgList[i].advTitle.setText("");
            }

            // Titles are hidden for every cell, whatever the branch above set.
            advImgList[i].advTitle.setVisibility(View.GONE);
        }


    }

    protected void resizeItemImage(NetImageViewX itemImageViewX) {
        ViewGroup.LayoutParams layoutParams = itemImageViewX.getLayoutParams();

        int divider = rootView.getResources().getDimensionPixelOffset(
                R.dimen.group_image_divider_size);

        int dimensionPixelOffset = rootView.getResources()
                .getDimensionPixelOffset(R.dimen.appfactory_liststyle_marginlr);
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        int realWidth = (dm.widthPixels - divider * 2
                - dimensionPixelOffset * 2) / 3;

        // Height is set to the measured width, which makes the cell square; a cell measured at 320
        // pixels gets a height of 320.
        layoutParams.height = itemImageViewX.getMeasuredWidth();
        itemImageViewX.setLayoutParams(layoutParams);
        itemImageViewX.requestLayout();
        rootView.postInvalidate();

    }
}
