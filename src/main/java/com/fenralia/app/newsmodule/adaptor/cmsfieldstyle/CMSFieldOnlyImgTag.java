/*
 * Fills the single-image custom style layout. getView binds the child views of the given root.
 * setCMSStyleItemData sets the image height from the screen width, loads the first image path if
 * there is one, and hides the title and info rows, so only the picture shows.
 */
package com.fenralia.app.newsmodule.adaptor.cmsfieldstyle;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.CornerBlurView;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.view.NewInfoView;
import com.utils.read.ReadPlayView2;

public class CMSFieldOnlyImgTag extends BaseCMSStyleTag implements CMSStyleItemHandle {
    public CornerBlurView mImageView;

    public CMSFieldOnlyImgTag(View view, CatalogItem catalogItem) {
        super(view, catalogItem);
    }

    @Override
    public void setCMSStyleItemData(ArticleItem articleItem) {
        inflate();
        setBaseInfo(articleItem);
        // The image is as wide as the screen. Its height is 1/4.5 of that width, so a 1080px-wide
        // screen gives a 240px-tall banner.
        int width = (int) view.getResources().getDisplayMetrics().widthPixels;
        mImageView.getLayoutParams().height = (int) (width / 4.5f);
        mImageView.requestLayout();
        // When the path list is empty, no image is loaded, and the view keeps whatever it showed
        // before. Only the first path is used.
        if (articleItem.getCmsCustomStyle().getImgPath().size() > 0) {
            String imgSrc = articleItem.getCmsCustomStyle().getImgPath().get(0);
            mImageView.load2(imgSrc);
        }
        // getView makes titleLayout visible. Hiding it here, after the data is set, is what leaves
        // this style without a title.
        view.findViewById(R.id.titleLayout).setVisibility(View.GONE);
        view.findViewById(R.id.infoView).setVisibility(View.GONE);

    }

    @Override
    public void getView() {

        initSpiderView();
        vrTag = (ImageView) view.findViewById(R.id.vrTag);
        // This style reads mImageView. It must be assigned here before setCMSStyleItemData sets
        // its height, or that dereference throws.
        mImageView = (CornerBlurView) Utility.findViewById(view, R.id.onlyImageView);
        tvNewsTip = (TextView) view.findViewById(R.id.tvNewsTip);
        infoView = (NewInfoView) view.findViewById(R.id.infoView);
        stateLayout = (ViewGroup) view.findViewById(R.id.stateLayout);
        readPlayView = (ReadPlayView2) view.findViewById(R.id.readPlayView);
        stateText = (TextView) view.findViewById(R.id.stateText);
        newsTitle = (TextView) view.findViewById(R.id.newsTitle);
        view.findViewById(R.id.titleLayout).setVisibility(View.VISIBLE);
        view.findViewById(R.id.titleLayout2).setVisibility(View.GONE);

    }

}
