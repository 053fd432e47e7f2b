/*
 * Shows a component's "element" array as an auto-playing image banner paired with a separate
 * rectangle indicator. The constructor configures the banner's page transform, turns off its
 * built-in indicator and styles the external one. It also forwards page-change callbacks to that
 * indicator and opens the tapped article. setViewHolderData does its work only for a ComponentItem
 * instance it has not just bound. It sets the banner's aspect ratio, reads title_position and
 * refills bannerData. It then installs a loader that inflates item_c108 for each page, sizes the
 * indicator and starts the banner.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.CornerBlurView;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.newsmodule.view.BannerX;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.loader.ImageLoaderInterface;
import com.youth.banner2.config.IndicatorConfig;
import com.youth.banner2.indicator.RectangleIndicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Component108Holder extends BaseViewHolder {

    private final Banner banner;
    private final RectangleIndicator indicator;
    private IndicatorConfig config;
    private ComponentItem componentItem;
    /**
     * The list is filled in place rather than replaced. The click listener created in the
     * constructor therefore always indexes the items currently shown.
     */
    final List<ArticleItem> bannerData = new ArrayList<>();

    int title_position = 2;

    public Component108Holder(View rootView) {
        super(rootView);
        banner = Utility.findViewById(rootView, R.id.banner);

        banner.setBannerAnimation(DepthPageTransformerX.class);
        // The banner's own indicator is off; the RectangleIndicator is driven by the forwarded
        // page callbacks instead.
        banner.setBannerStyle(BannerConfig.NOT_INDICATOR);

        indicator = rootView.findViewById(R.id.indicator);

        config = indicator.getIndicatorConfig();
        // Sizes are converted from dp. The selected bar is wider (17dp) than the others (8dp), and
        // all bars are 2dp tall with 4dp gaps.
        config.setNormalWidth(BannerX.dp2Px(8));
        config.setSelectedWidth(BannerX.dp2Px(17));
        config.setHeight(BannerX.dp2Px(2));
        config.setIndicatorSpace(BannerX.dp2Px(4));
        config.setNormalColor(Color.parseColor("#80FFFFFF"));
        config.setSelectedColor(Color.parseColor("#FFFFFFFF"));


        // Each callback is passed straight to the indicator, so its highlighted bar follows the
        // banner's current page.
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                indicator.onPageSelected(position);
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                indicator.onPageScrollStateChanged(state);
            }
        });
        banner.isAutoPlay(true);
        // Autoplay moves to the next page after a 3000 ms delay.
        banner.setDelayTime(3000);
        // The position indexes bannerData directly. A new empty CatalogItem is passed as the
        // catalog context for opening the article.
        banner.setOnBannerListener(position -> {
            ArticleItem itemData = bannerData.get(position);
            NewsItemClickUtils.OpenItemNewsHandle(getContext(), itemData.getType(), itemData, new CatalogItem());
        });
    }

    public void setViewHolderData(ComponentItem componentItem) {
        // This is an identity check. Rebinding the same instance skips everything, including
        // restarting the banner, while a different instance with equal content is parsed again.
        if (this.componentItem == componentItem) return;
        this.componentItem = componentItem;
        bannerData.clear();
        ConstraintLayout.LayoutParams layoutParamse = (ConstraintLayout.LayoutParams) banner.getLayoutParams();
        // The ratio uses ConstraintLayout's "H," form, so height is derived from width. For
        // example, width 750 and height 300 give "H,750:300".
        layoutParamse.dimensionRatio = "H," + componentItem.width + ":" + componentItem.height;
        banner.setLayoutParams(layoutParamse);
        try {
            JSONObject orginDataObject = componentItem.orginDataObject;

            JSONObject other_field = orginDataObject.optJSONObject("other_field");
            if (other_field != null) {
                // When other_field is absent, title_position keeps its previous value. When
                // other_field is present without the key, it becomes 1. Only the value 6 shows
                // page titles.
                title_position = other_field.optInt("title_position", 1);
            }

            JSONArray array = orginDataObject.optJSONArray("element");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject element = array.optJSONObject(i);
                if (element == null) continue;

                ArticleItem articleItem = ArticleItem.parse(element);
                bannerData.add(articleItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        banner.setImageLoader(new ImageLoaderInterface<FrameLayout>() {
            @Override
            public void displayImage(Context context, Object path, FrameLayout imageView) {
                TextView titleTv = imageView.findViewById(R.id.titleTv);
                CornerBlurView logo = imageView.findViewById(R.id.logo);

                // The banner hands back each object given to setImages, so path is the ArticleItem
                // itself rather than a URL.
                ArticleItem articleItem = (ArticleItem) path;

                logo.load2(articleItem.getLogo(), 12);

                if (title_position == 6) {
                    titleTv.setVisibility(View.VISIBLE);
                    titleTv.setText(articleItem.getTitle());
                } else {
                    titleTv.setVisibility(View.GONE);
                }
            }

            @Override
            public FrameLayout createImageView(Context context) {
                return (FrameLayout) LayoutInflater.from(context).inflate(R.layout.item_c108, null, false);
            }
        });

        banner.setImages(bannerData);

        // The indicator's bar count is updated only for a non-empty list, so an empty element
        // array leaves the previous count.
        if (bannerData.size() > 0) {
            indicator.getIndicatorConfig().setIndicatorSize(bannerData.size());
        }

        // Starts only after the loader and images are set, so the first page can be rendered.
        banner.start();
    }


}
