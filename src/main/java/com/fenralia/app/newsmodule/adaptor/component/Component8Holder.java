/*
 * Fills a NetImageBannerX from a component's JSON. The constructor styles the dot indicator once
 * through initBannerConfig. Each setViewHolderData clears the banner, sizes it from screen width
 * and the component ratio, and reads playback settings into fields, which setviewstyel then
 * applies. It adds one image per parsed article and ends with updateLayout. Item clicks look up
 * the article by position in the list parsed during that bind.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.fenralia.app.assembly.banner.NetImageBanner;
import com.fenralia.app.assembly.banner.NetImageBannerX;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.news.PayTipsUtilsKt;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Component8Holder extends BaseViewHolder {

    /**
     * These are instance fields shared by setViewHolderData and setviewstyel; when other_field is
     * missing they keep their earlier values.
     */
    int is_auto = 1;//是否自动切换 1是，0否
    int keep_time;//自动切换时 切换时长 秒
    int title_position = 0; //1,底部 2顶部 3浮层
    int is_loop;//是否循环轮播 1是  0否

    NetImageBannerX banner;

    public Component8Holder(View itemView) {
        super(itemView);
        banner = Utility.findViewById(rootView, R.id.banner);

        initBannerConfig();

    }

    /**
     * Called once from the constructor, so this styling carries over to every bind of the holder.
     */
    protected void initBannerConfig() {
        String color1 = AppFactoryGlobalConfig.getAppServerConfigInfo(rootView.getContext()).getColor();
        int color = Color.parseColor(color1);
        banner.currentFocusItemColor = Color.parseColor("#ffff8714");
        banner.dotContainer.setVisibility(View.VISIBLE);
        banner.bottomLabelLayout.setBackgroundColor(0);
        banner.textDesc.setVisibility(View.GONE);
        banner.currentImage.setVisibility(View.GONE);

        LinearLayout tabDotsContainer = (LinearLayout) banner.dotContainer;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabDotsContainer.getLayoutParams();
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        params.weight = 1;
        // Converts 5 dp to pixels: at density 3.0 this is 15 px.
        int pxBottom = (int) (5.0f * getContext().getResources().getDisplayMetrics().density);
        params.bottomMargin = pxBottom;
        tabDotsContainer.setLayoutParams(params);
        tabDotsContainer.setGravity(Gravity.CENTER);
    }


    @Override
    public void setViewHolderData(ComponentItem data) {
        // Clearing first stops items from an earlier bind of a recycled holder from piling up with
        // the new ones.
        banner.cleanAll();
        int widthPixels = getContext().getResources().getDisplayMetrics().widthPixels;

        float width = 16f / 9f;
        if (data.height != 0 && data.width != 0) {
            // Here width holds the aspect ratio width/height; a 0 on either side keeps 16:9.
            width = (float) (data.width / (data.height * 1.0f));
        }

        // Height follows screen width: 1080 px at 16:9 gives 607 px, and a 2:1 component gives 540
        // px.
        banner.defaultHeight = (int) ((float) widthPixels / width);
        int lines = 1;
        if (data.getPage() == 1) {
            banner.dotContainer.setVisibility(View.GONE);
        }

        List<ArticleItem> bannerData = new ArrayList<>();
        try {
            JSONObject jsonObject = data.orginDataObject;

            JSONObject other_field = jsonObject.optJSONObject("other_field");

            if (other_field != null) {
                // Missing is_loop, is_auto, keep_time and title_position read as 0 through optInt;
                // only title_line defaults to 1.
                lines = other_field.optInt("title_line", 1);
                is_loop = other_field.optInt("is_loop");///是否循环轮播 1是  0否
                is_auto = other_field.optInt("is_auto");//是否自动切换 1是，0否
                keep_time = other_field.optInt("keep_time"); //自动切换时 切换时长 秒
                title_position = other_field.optInt("title_position");//1,底部 2顶部 3浮层
            } else {
                // Without other_field, these banner defaults are set directly, with a 5000 ms
                // interval.
                banner.allowLoopTouch = false;
                banner.autoSwitch = true;
                banner.switchInterval = 5000;
            }
            banner.setTitlePosition(title_position);
            JSONArray element = jsonObject.optJSONArray("element");
            if (element != null) {
                for (int i = 0; i < element.length(); i++) {
                    JSONObject object = element.optJSONObject(i);
                    if (object != null) {
                        ArticleItem obj = ArticleItem.parse(object);
                        bannerData.add(obj);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        setviewstyel(data);
        for (ArticleItem item :
                bannerData) {
            // Each image gets the article logo, a title run through payTips for the paid label,
            // the default placeholder drawable and the article type.
            banner.addItem(item.getLogo(),
                    PayTipsUtilsKt.payTips(item, itemView.getContext(),
                            itemView.getResources().getString(R.string.pay_a_pei),
                            itemView.getResources().getDimension(R.dimen.pay_label_size),
                            (int) itemView.getResources().getDimension(R.dimen.pay_label_bgradius)),
                    AppFactoryGlobalConfig.getDefaultImageLoadDrawable(), item.getType());
        }
        banner.setOnItemClickListener(new NetImageBanner.OnItemClickListener() {
            @Override
            public void onClick(NetImageBanner banner, int position, Object object) {
                // position indexes the list parsed in this bind, which the listener captures, so
                // it matches the order in which items were added.
                ArticleItem module = bannerData.get(position);
                CatalogItem catalogItem = new CatalogItem();
                catalogItem.setCatid("" + data.getNavigate_id());
                catalogItem.setCatalog_type("" + data.getCategory());
                catalogItem.setCatalogStyle(data.getStyle());
                catalogItem.setCatname(TextUtils.isEmpty(data.sname) ? data.name : data.sname);
                NewsItemClickUtils.OpenItemNewsHandle(getContext(), module.getType(), module, catalogItem, module.getTag(), false);

            }
        });
        // With no items the banner collapses to zero height.
        if (bannerData.size() == 0) {
            banner.defaultHeight = 0;
        }
        // title_line is clamped to 0..2 for both title views: 3 becomes 2 and -1 becomes 0.
        if (lines >= 0) {
            if (lines > 2) {
                lines = 2;
            }

        } else {
            lines = 0;
        }
        banner.textDesc.setMaxLines(lines);
        banner.textDesc_top.setMaxLines(lines);

        // Runs last so the height, items, settings and line limits above take effect together.
        banner.updateLayout();
    }

    /**
     * keep_time is in seconds, so 4 gives 4000 ms. A value of 0 or less leaves the current
     * switchInterval in place, such as the 5000 set when other_field is missing.
     */
    private void setviewstyel(ComponentItem data) {
        banner.autoSwitch = (is_auto == 1);
        banner.allowLoopTouch = (is_loop == 1);
        if (keep_time > 0) {
            banner.switchInterval = keep_time * 1000;
        }
    }

}
