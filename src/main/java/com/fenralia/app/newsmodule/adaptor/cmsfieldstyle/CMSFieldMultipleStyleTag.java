/*
 * Binds a CMS row with three images taken from the custom style's image paths. setCMSStyleItemData
 * inflates the row, fills the shared base info and then loads up to three images. When rounding is
 * on, it also lets each image open the matching entry of the custom article list. getView binds
 * the three image views and picks one of two title layouts from the server's three-image setting.
 * resizeItemImage sizes a container to one third of the usable screen width at 16:9.
 */
package com.fenralia.app.newsmodule.adaptor.cmsfieldstyle;

import android.view.View;
import android.view.ViewGroup;

import com.fenralia.app.assembly.views.CornerBlurView;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

public class CMSFieldMultipleStyleTag extends BaseCMSStyleTag implements CMSStyleItemHandle {
    CornerBlurView img1;
    CornerBlurView img2;
    CornerBlurView img3;

    public CMSFieldMultipleStyleTag(View view, CatalogItem catalog) {
        super(view, catalog);
    }

    @Override
    public void setCMSStyleItemData(ArticleItem articleItem) {
        inflate();
        setBaseInfo(articleItem);
        CornerBlurView[] imgs = new CornerBlurView[]{img1, img2, img3};
        boolean round = AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.getContext()).isRound();
        itemView.getResources().getDimension(R.dimen.defaultloading_roundradius);
        // Each slot is reset first and then filled only when a path exists at that index. For
        // example, with two paths, img3 gets no new image and no click handler.
        for (int i = 0; i < 3; i++) {
            imgs[i].setOnClickListener(null);
            imgs[i].setClickable(false);
            boolean res = i < articleItem.getCmsCustomStyle().getImgPath().size();
            if (res) {
                String imgPath = articleItem.getCmsCustomStyle().getImgPath().get(i);
                // With rounding enabled, each image is also made clickable when the article list
                // has an entry at the same index, and the click opens that article with an empty
                // catalog.
                if (round) {
                    if (i == 0) {
                        img1.load2(imgPath);
                        if (articleItem.getCmsCustomStyle().getArticleList().size() > 0)
                            img1.setOnClickListener(view -> {
                                ArticleItem item = articleItem.getCmsCustomStyle().getArticleList().get(0);
                                NewsItemClickUtils.OpenItemNewsHandle(getContext(), item.getType(), item, new CatalogItem());

                            });
                    } else if (i == 2) {
                        img3.load2(imgPath);
                        if (articleItem.getCmsCustomStyle().getArticleList().size() > 2)
                            img3.setOnClickListener(view -> {
                                ArticleItem item = articleItem.getCmsCustomStyle().getArticleList().get(2);
                                NewsItemClickUtils.OpenItemNewsHandle(getContext(), item.getType(), item, new CatalogItem());

                            });
                    } else {

                        img2.load2(imgPath, true);
                        if (articleItem.getCmsCustomStyle().getArticleList().size() > 1)
                            img2.setOnClickListener(view -> {
                                ArticleItem item = articleItem.getCmsCustomStyle().getArticleList().get(1);
                                NewsItemClickUtils.OpenItemNewsHandle(getContext(), item.getType(), item, new CatalogItem());

                            });
                    }

                } else {

                    // Without rounding, the image is loaded unrounded and no click handler is set.
                    imgs[i].load2(imgPath, false);
                }
            }
        }


    }


    @Override
    public void getView() {
        initSpiderView();
        img1 = view.findViewById(R.id.img1);
        img2 = view.findViewById(R.id.img2);
        img3 = view.findViewById(R.id.img3);
        vrTag = view.findViewById(R.id.vrTag);
        tvNewsTip = view.findViewById(R.id.tvNewsTip);
        infoView = view.findViewById(R.id.infoView);
        // A three setting of 1 uses the first title block. Anything else uses the "2" block, and
        // the other block is hidden.
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(view.getContext()).getThree() == 1) {
            this.stateLayout = view.findViewById(R.id.stateLayout);
            this.readPlayView = view.findViewById(R.id.readPlayView);
            this.stateText = view.findViewById(R.id.stateText);
            this.newsTitle = view.findViewById(R.id.newsTitle);
            view.findViewById(R.id.titleLayout).setVisibility(View.VISIBLE);
            view.findViewById(R.id.titleLayout2).setVisibility(View.GONE);
        } else {
            this.stateLayout = view.findViewById(R.id.stateLayout2);
            this.readPlayView = view.findViewById(R.id.readPlayView2);
            this.stateText = view.findViewById(R.id.stateText2);
            this.newsTitle = view.findViewById(R.id.newsTitle2);
            view.findViewById(R.id.titleLayout2).setVisibility(View.VISIBLE);
            view.findViewById(R.id.titleLayout).setVisibility(View.GONE);
        }
    }


    /**
     * Sets the height to one third of the screen width, less two dividers and two side margins,
     * divided by 16/9.
     */
    protected void resizeItemImage(View iconLayout) {

        ViewGroup.LayoutParams params = iconLayout.getLayoutParams();

        int divider = view.getResources().getDimensionPixelOffset(R.dimen.group_image_divider_size);
        int dimensionPixelOffset = view.getResources().getDimensionPixelOffset(R.dimen.appfactory_liststyle_marginlr);
        // The subtraction and the division by 3 are integer steps, and only the last division is
        // in float. For example, 1080 − 2·6 − 2·30 = 1008, 1008 / 3 = 336, and 336 / 1.778 gives
        // 189 px.
        params.height = (int) ((view.getResources().getDisplayMetrics().widthPixels - divider * 2 - dimensionPixelOffset * 2) / 3 / (16f / 9f));
        iconLayout.setLayoutParams(params);
        iconLayout.requestLayout();
        view.postInvalidate();

    }
}
