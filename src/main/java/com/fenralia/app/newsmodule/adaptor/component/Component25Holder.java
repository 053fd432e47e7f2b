/*
 * Shows a component as a horizontally paged image carousel with a title on each page and a row of
 * dot indicators below it. setViewHolderData reads the component's JSON "element" array into two
 * parallel lists of titles and image URLs. It adds one pager item and one indicator per element
 * and sizes the container from the component's aspect ratio. The pager calls back into
 * createImageView and displayImage to build pages, which read those lists by item index, and into
 * onLoopPageSelectedReallyReallyIndex to move the selected indicator. Clicks map the pager
 * position back to the same "element" entry.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.fenralia.app.assembly.util.FunKt;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.news.PayTipsUtilsKt;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.utils.ComponentClickUtils;
import com.fenralia.app.newsmodule.view.LoopPager;
import com.fenralia.app.util.BeaconReportManager;
import com.track.TYReportManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Component25Holder extends BaseViewHolder implements LoopPager.OnLooperPagerHandle {
    private LoopPager banner;
    ComponentItem componentItem;

    /**
     * Parallel lists filled in element order; entry i of each belongs to pager item i, and
     * displayImage looks both up by that index.
     */
    List<CharSequence> bannerTitles;
    List<String> bannerImages;
    View contentLayout;
    LinearLayout indicatorContainer;

    private int is_loop;
    private int title_line = 1;
    private int is_auto;
    private int keep_time;
    private int titleGravity = Gravity.BOTTOM;
    /**
     * Read from "other_field"; 1 puts the title band at the top of each page, and any other value,
     * including the default 0, puts it at the bottom.
     */
    private int title_position;

    /**
     * Smallest scale PageTransform gives a page that is one full page or more away from the
     * centre.
     */
    final float MIN_SCALE = 0.85f;

    public Component25Holder(View itemView) {
        super(itemView);
        contentLayout = itemView.findViewById(R.id.contentLayout);
        indicatorContainer = itemView.findViewById(R.id.indicatorContainer);
        bannerTitles = new ArrayList<>();
        bannerImages = new ArrayList<>();


        banner = itemView.findViewById(R.id.banner);
        // Pages are not clipped to the pager's bounds, so with the page margin here and the side
        // margins set in the pre-draw listener, neighbouring pages can show at the edges.
        banner.viewPager.setClipChildren(false);
        banner.viewPager.setPageMargin(itemView.getResources().getDimensionPixelOffset(R.dimen.dimen3));

        // Side margins are applied once, just before the first draw, when the pager already has
        // layout params; the listener removes itself so later draws do not apply them again.
        banner.viewPager.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                banner.viewPager.getViewTreeObserver().removeOnPreDrawListener(this);
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) banner.viewPager.getLayoutParams();
                int it = itemView.getResources().getDimensionPixelOffset(R.dimen.dimen18);
                params.setMarginStart(it);
                params.setMarginEnd(it);

                banner.viewPager.setLayoutParams(params);
                return true;
            }
        });
        banner.viewPager.setPageTransformer(true, new PageTransform());
        banner.setOnItemClickListener(new LoopPager.OnItemClickListener() {
            @Override
            public void onClick(LoopPager viewPager, final int position, Object data) {
                // The pager position indexes the same "element" array that setViewHolderData read,
                // so item i opens element i.
                JSONObject eleobrj = componentItem.orginDataObject.optJSONArray("element").optJSONObject(position);
                ComponentClickUtils.OpenItemComponent(itemView.getContext(), componentItem, eleobrj);
                BeaconReportManager.getInstance().click_banner(
                        componentItem.title,
                        "" + componentItem.id,
                        "" + componentItem.id,
                        componentItem.title,
                        "" + componentItem.id,
                        position + "",
                        componentItem.title,
                        "click_banner");
                // The fourth report argument is the component URL when there is one, otherwise the
                // component title.
                if (componentItem.getUrl() != null) {
                    TYReportManager.getInstance().bannerClick("首页", componentItem.getTitle(), componentItem.getId() + "", componentItem.getUrl(), position + "");
                } else {
                    TYReportManager.getInstance().bannerClick("首页", componentItem.getTitle(), componentItem.getId() + "", componentItem.title, position + "");
                }
            }
        });
        // Registers this holder so the pager asks it for page views and reports page changes to
        // it.
        banner.onLooperPagerHandle = this;
    }

    @Override
    public void setViewHolderData(ComponentItem data) {

        // Rebinding the same item is skipped. Without this, indicators, titles and pager items
        // would be rebuilt.
        if (data == componentItem) return;
        componentItem = data;
        indicatorContainer.removeAllViews();
        bannerTitles.clear();
        bannerImages.clear();
        banner.cleanAll();
        // The height keeps the component's width-to-height ratio across the full screen width, and
        // falls back to 16:9 when either size is zero. Example: a 1080 px screen with width 750
        // and height 300 gives ratio 2.5 and height 432; with a zero size, 1080 / 1.778 gives 607.
        int height = (int) (getContext().getResources().getDisplayMetrics().widthPixels / (data.height == 0 || data.width == 0 ? 16f / 9f : data.width / (1f * data.height)));
        // With no layout params yet, the height is set in a one-shot pre-draw listener; otherwise
        // it is set at once.
        if (contentLayout.getLayoutParams() == null) {
            int finalHeight = height;
            contentLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    contentLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                    ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
                    params.height = finalHeight;
                    contentLayout.setLayoutParams(params);
                    return true;
                }
            });
        } else {
            ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
            params.height = height;
            contentLayout.setLayoutParams(params);
        }
        try {
            JSONObject jsonObject = data.orginDataObject;
            JSONObject other_filed = jsonObject.optJSONObject("other_field");
            // When "other_field" is absent, these fields keep the values from the previously bound
            // item.
            if (other_filed != null) {
                title_line = other_filed.optInt("title_line", 1);
                is_loop = other_filed.optInt("is_loop");
                is_auto = other_filed.optInt("is_auto");
                keep_time = other_filed.optInt("keep_time");
                title_position = other_filed.optInt("title_position");
            }
            JSONArray array = jsonObject.optJSONArray("element");
            Data imgItem;
            // A null array leaves the pager empty. Each element adds its title (built by payTips
            // with the paid label text, size and corner radius), its "icon" URL, one pager item at
            // index i and one indicator.
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                bannerTitles.add(PayTipsUtilsKt.payTips(item, itemView.getContext(),
                        itemView.getContext().getResources().getString(R.string.pay_a_pei),
                        itemView.getResources().getDimension(R.dimen.pay_label_size),
                        (int) itemView.getResources().getDimension(R.dimen.pay_label_bgradius)));
                bannerImages.add(item.optString("icon"));
                imgItem = new Data();
                imgItem.title = bannerTitles.get(i);
                imgItem.url = bannerImages.get(i);
                this.banner.addItem(i, imgItem);

                View indicator = new View(itemView.getContext());
                indicator.setBackgroundResource(R.drawable.cpt_25_indicator);
                // Each indicator is dimen20 wide with a dimen3 start margin; the first one starts
                // selected, to match the pager's first page.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemView.getResources().getDimensionPixelOffset(R.dimen.dimen20), ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMarginStart(itemView.getResources().getDimensionPixelOffset(R.dimen.dimen3));
                indicatorContainer.addView(indicator, params);
                if (i == 0) {
                    indicator.setSelected(true);
                }
            }
            // Called once after all items are added, so the pager lays out the full set.
            banner.updateLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void displayImage(Context context, LoopPager.ImageItem item, View view) {
        ImageView banner_image = view.findViewById(R.id.image_banner);//轮播图
        LinearLayout bottomLabelLayout = view.findViewById(R.id.bottomLabelLayout);
        TextView titleTextView = view.findViewById(R.id.tv_banner_title);
        titleTextView.setIncludeFontPadding(false);

        titleTextView.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bottomLabelLayout.getLayoutParams();
        Resources resources = bottomLabelLayout.getContext().getResources();
        // Any title_position other than 1 anchors the title band to the bottom with the bottom
        // gradient.
        if (title_position != 1) {
            layoutParams.gravity = Gravity.BOTTOM;
            bottomLabelLayout.setBackground(resources.getDrawable(R.drawable.banner_text_gradientbg));
        } else {
            layoutParams.gravity = Gravity.TOP;
            bottomLabelLayout.setBackground(resources.getDrawable(R.drawable.banner_text_gradientbg_top));
        }
        bottomLabelLayout.setLayoutParams(layoutParams);

        // item.index is the position given to addItem, so it matches the entries in bannerImages
        // and bannerTitles.
        int idx = item.index;
        FunKt.load(banner_image, bannerImages.get(idx));
        titleTextView.setText(bannerTitles.get(idx));
    }

    @Override
    public View createImageView(Context context, LoopPager.ImageItem item) {
        // The page root is a CardView, filled straight away through displayImage.
        CardView banner_image = (CardView) LayoutInflater.from(context).inflate(R.layout.cpt25_banner_item, null, false);
        displayImage(context, item, banner_image);
        return banner_image;
    }

    @Override
    public void onLoopPageSelected(int position) {

    }

    @Override
    public void onLoopPageSelectedReallyReallyIndex(int index) {
        // Only the indicator at index is selected; an index past the indicator count leaves all of
        // them unselected.
        for (int i = 0; i < indicatorContainer.getChildCount(); i++) {
            if (index == i) {
                indicatorContainer.getChildAt(i).setSelected(true);
            } else {
                indicatorContainer.getChildAt(i).setSelected(false);
            }
        }
        // Reports the previous and new positions as index - 1 and index; for index 0 the first
        // value is -1.
        BeaconReportManager.getInstance().slide_banner(
                "" + componentItem.id,
                "" + componentItem.id,
                componentItem.title,
                index - 1 + "", index + "");
    }

    /**
     * Item handed to the pager, holding the title and URL at the same position in the parallel
     * lists.
     */
    class Data {
        CharSequence title;
        String url;
    }

    class PageTransform implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View view, float position) {
            float pageHeight = view.getHeight();
            float pageWidth = view.getWidth();
            float yMargin;
            float xMargin;
            // Scale shrinks linearly with distance from the centre and stops at MIN_SCALE:
            // position 0 gives 1, 0.1 gives 0.9, and 0.15 or more gives 0.85.
            float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
            xMargin = pageWidth * (1 - scale) / 2;
            yMargin = pageHeight * (1 - scale) / 2;
            view.setPivotY(0.5f * pageHeight);
            view.setPivotX(0.5f * pageWidth);
            view.setScaleY(scale);
            view.setScaleX(scale);
            // Shrunk side pages are shifted toward the centre by the width lost to scaling, less a
            // quarter of the height lost. Example: a 1000x500 page at position -1 has scale 0.85,
            // xMargin 75 and yMargin 37.5, so translationX is 56.25; at +1 it is -56.25.
            if (position < 0) {
                view.setTranslationX(xMargin - yMargin / 2);
            } else {
                view.setTranslationX(-xMargin + yMargin / 2);
            }
            Log.w("APPTAG", "position:" + position);
        }
    }
}
