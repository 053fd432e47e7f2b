/*
 * Binds a component's JSON into a PreviewCarouselView carousel of articles, and opens and reports
 * the article when a slide is tapped. setViewHolderData sizes the carousel from the component's
 * aspect ratio and reads scroll and title options from other_field. It then parses element into
 * bannerData and fills bannerTitles and bannerImages from it in the same order. The image loader
 * from getViewLoader is installed once in the constructor and renders each slide by reading those
 * lists by index, so the three lists must stay parallel.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.fenralia.app.assembly.views.CornerBlurView;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.news.PayTipsUtilsKt;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.newsmodule.view.PreviewCarouselView;
import com.fenralia.app.util.BeaconReportManager;
import com.track.TYReportManager;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *  所有标题的样式处理
 */
public class Component20Holder extends BaseViewHolder {

    /**
     * Carousel found by R.id.banner; every bind restarts it with fresh images, titles and timing.
     */
    private PreviewCarouselView banner;

    /**
     * Maximum title lines for each slide, clamped to 0..2 before the carousel starts; the loader
     * reads it each time a slide is drawn.
     */
    private int title_line = 1;
    /**
     * 0 puts titles at the bottom and 1 at the top; any other value hides them, both for the
     * indicator and for each slide's label.
     */
    private int title_position;
    /**
     * Slide delay in seconds; it is multiplied by 1000 before it goes to setDelayTime.
     */
    private  int keep_time;
    /**
     * is_auto equal to 1 enables autoplay; any other value disables it.
     */
    private int is_auto,is_loop;
    /**
     * Last bound component, compared by reference so that rebinding the same object is skipped;
     * the click listener reads its navigate id, category and style.
     */
    ComponentItem componentItem;

    public Component20Holder(View itemView) {
        super(itemView);

        banner = itemView.findViewById(R.id.banner);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // position indexes bannerData, which the carousel was filled from in the same
                // order.
                ArticleItem articleItem = bannerData.get(position);

                // The catalog carries the component's navigation id, category and style into the
                // opened article; its name is copied only when catalogItem is set.
                CatalogItem itemCatalog = new CatalogItem();
                if (catalogItem != null) {
                    itemCatalog.setCatname(catalogItem.getCatname());
                }
                itemCatalog.setCatid(componentItem.getNavigate_id() + "");
                itemCatalog.setCatalog_type(componentItem.getCategory() + "");
                itemCatalog.setCatalogStyle(componentItem.getStyle());

                NewsItemClickUtils.OpenItemNewsHandle(getContext(), articleItem.getType()
                        , articleItem, itemCatalog, articleItem.getTag(), false);

                // Reports the tap to both analytics managers; the second report sends the url when
                // present and otherwise falls back to the content.
                BeaconReportManager.getInstance().click_banner(
                        articleItem.getTitle(),
                        articleItem.getId() + "",
                         articleItem.getId() + "",
                        articleItem.getTitle(),
                        articleItem.getId() + "",
                        position+"",
                        articleItem.getContent(),
                         "click_banner");
                if(articleItem.getUrl()!=null)
                    TYReportManager.getInstance().bannerClick("首页",articleItem.getTitle(), articleItem.getId()+"", articleItem.getUrl(),position+"");
                else
                    TYReportManager.getInstance().bannerClick("首页",articleItem.getTitle(), articleItem.getId()+"", articleItem.getContent(),position+"");
            }
        });
        

        // Installed once; later binds only swap the images and titles.
        initBannerConfig();
    }

    /**
     * 设置控件的数据,及布局绘制
     *
     * @param componentItem
     */
    public void setViewHolderData(ComponentItem componentItem) {
        //防止重复绘制
        if (componentItem == this.componentItem)
            return;
        // The lists are cleared before parsing so that a rebind with another component never keeps
        // slides from the earlier one.
        this.componentItem = componentItem;

        bannerTitles.clear();
        bannerImages.clear();
        bannerData.clear();

        //计算比例
        float onitItemWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        float ratios_w = componentItem.width;
        float ratios_h = componentItem.height;
        // Height is screen width divided by width/height, with 16:9 used when either side is zero.
        // On a 1080 px screen with no size this gives 1080 / 1.778 = 607 px; with width 4 and
        // height 3 it gives 1080 / 1.333 = 810 px.
        float ratios = 16 / 9f;
        if (ratios_h != 0 && ratios_w != 0) {
            ratios = ratios_w / (ratios_h * 1f);
        }
        onitItemWidth = onitItemWidth / ratios;

        ViewGroup.LayoutParams params = banner.getLayoutParams();
        params.height = (int) onitItemWidth;
        banner.setLayoutParams(params);

        try {

            JSONObject orginDataObject = componentItem.orginDataObject;
            JSONObject otherField = orginDataObject.optJSONObject("other_field");
            // Missing keys read as 0, except title_line, which reads as 1; when other_field itself
            // is absent, these fields keep whatever the previous bind left.
            if (otherField != null) {
                title_line = otherField.optInt("title_line", 1);
                is_loop = otherField.optInt("is_loop");
                is_auto = otherField.optInt("is_auto");
                keep_time = otherField.optInt("keep_time");
                title_position = otherField.optInt("title_position");
            }else {
                banner.isAutoPlay(true).setDelayTime(5000);
            }
            View indicatorView = banner.indicator;
            // The layout-params casts assume the indicator sits in a RelativeLayout; a
            // ClassCastException here is caught below and also skips the element parsing, which
            // leaves bannerData empty and hides the carousel.
            switch (title_position){
                case 0:
                    //标题显示底部
                    RelativeLayout.LayoutParams layoutParams0 = (RelativeLayout.LayoutParams)indicatorView.getLayoutParams();
                    layoutParams0.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    indicatorView.setLayoutParams(layoutParams0);
                    titleGravity = Gravity.BOTTOM;
                    break;
                case 1:
                    //标题显示顶部
                    RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams)indicatorView.getLayoutParams();
                    // The bottom rule must be removed because an earlier bind may have set it;
                    // without the rule, a RelativeLayout child is placed at the top.
                    layoutParams1.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    indicatorView.setLayoutParams(layoutParams1);

                    titleGravity = Gravity.TOP;
                    break;
                default:
                    //隐藏
                    indicatorView.setVisibility(View.GONE);
                    break;
            }

            JSONArray array = orginDataObject.optJSONArray("element");
            // Null or non-object entries are skipped, and the parse order sets the slide order.
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject jsonObject = array.optJSONObject(i);
                if (jsonObject == null) {
                    continue;
                }

                ArticleItem articleItem = ArticleItem.parse(jsonObject);
                bannerData.add(articleItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setViewStyle();

        for (ArticleItem item : bannerData) {
            // Titles are built by payTips from the pay label string, label text size and corner
            // radius, which is why bannerTitles holds CharSequence rather than String.
            CharSequence title = PayTipsUtilsKt.payTips(item, itemView.getContext(), itemView.getContext().getResources().getString(R.string.pay_a_pei), itemView.getResources().getDimension(R.dimen.pay_label_size), (int) itemView.getResources().getDimension(R.dimen.pay_label_bgradius));
            bannerTitles.add(title);
            bannerImages.add(item.getLogo());
        }
        // An empty element array hides the whole carousel, but the carousel is still started below
        // with empty lists.
        if (bannerData.size() == 0) {
            banner.setVisibility(View.GONE);
        } else {
            banner.setVisibility(View.VISIBLE);
        }

        // Clamps the line count, so 5 becomes 2 and -1 becomes 0.
        if (title_line < 0)
            title_line = 0;
        else if (title_line > 2) {
            title_line = 2;
        }

        // No built-in indicator style is used; titles are drawn by the custom loader instead.
        banner.setBannerStyle(BannerConfig.NOT_INDICATOR);
        banner.setImages(bannerImages);
        banner.setBannerTitles(bannerTitles);
        banner.isAutoPlay(is_auto==1?true:false);
        // keep_time 0 gives a delay of 0 here, whereas setViewStyle leaves the delay untouched for
        // 0.
        banner.setDelayTime(keep_time*1000);
        banner.setIndicatorGravity(BannerConfig.LEFT);
        banner.start();
        try {
            // Runs after start with a 27 px page margin; any failure is only printed, and the
            // started carousel is left as it is.
            banner.viewPager.setPageMargin(27);
            banner.indicator.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final List<ArticleItem> bannerData = new ArrayList<>();
    private int titleGravity = Gravity.BOTTOM;

    protected ImageLoaderInterface getViewLoader(){
        return  new ImageLoaderInterface() {
            @Override
            public void displayImage(Context context, Object path, View view) {
                // These views come from the preview_carouse_item layout that createImageView
                // inflates.
                CornerBlurView imageView = (CornerBlurView) view.findViewById(R.id.image_banner);
                LinearLayout bottomLabelLayout = (LinearLayout) view.findViewById(R.id.bottomLabelLayout);
                TextView titleView = (TextView) view.findViewById(R.id.tv_banner_title);

                FrameLayout.LayoutParams layoutParams = ((FrameLayout.LayoutParams)bottomLabelLayout.getLayoutParams());

                // Max lines are reapplied on every draw because title_line can change between
                // binds.
                titleView.setSingleLine(false);
                titleView.setMaxLines(title_line);
                titleView.setVisibility(View.VISIBLE);
                Resources resources = bottomLabelLayout.getContext().getResources();
                // Mirrors the indicator placement: a bottom or top label with the matching
                // gradient background, or a hidden label.
                switch (title_position){
                    case 0:
                        //显示底部
                        layoutParams.gravity = Gravity.BOTTOM;
                        bottomLabelLayout.setBackground(resources.getDrawable(R.drawable.banner_text_gradientbg) );
                        break;
                    case 1:
                        layoutParams.gravity = Gravity.TOP;
                        bottomLabelLayout.setBackground(resources.getDrawable(R.drawable.banner_text_gradientbg_top) );
                        break;
                    default:
                        //隐藏
                        bottomLabelLayout.setVisibility(View.GONE);
                        break;
                }
                bottomLabelLayout.setLayoutParams(layoutParams);

                // path is read as an Integer index into the parallel lists, not as the image URL;
                // a path of any other type makes this cast throw.
                Integer index  = ((Integer)path);
                Log.d("ImageLoaderInterface","url == "+bannerImages.get(index)+"  titles:"+bannerTitles.get(index));

                imageView.load2(bannerImages.get(index),false);
                titleView.setText(bannerTitles.get(index));
            }

            @Override
            public View createImageView(Context context) {

                // Inflated with no parent, so the layout attributes on the XML root are not
                // applied at this point.
                CardView layout = (CardView) LayoutInflater.from(context)
                        .inflate(R.layout.preview_carouse_item,null,false);

                return layout;
            }
        };
    }

    protected void initBannerConfig(){

        banner.setImageLoader(getViewLoader());
    }

    final List<String> bannerImages = new ArrayList<>();
    final List<CharSequence> bannerTitles = new ArrayList<>();

    //设置滚动属性
    private void setViewStyle() {
        banner.isAutoPlay(is_auto == 1);
        if (keep_time > 0) {//滚动时间,0 代表不变
            banner.setDelayTime(keep_time*1000);
        }
    }
}
