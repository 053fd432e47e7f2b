/*
 * Binds a swiping image banner built from the component's element array. Its height comes from the
 * item's width-to-height ratio, with 16:9 as the default, and its autoplay, looping, interval and
 * title position come from other_field. setViewHolderData clears old items and reads the config
 * into fields, which setviewstyel then applies. It adds one banner item per article and installs a
 * click listener that opens the article and reports the click to two tracking services. The order
 * matters: the fields must be filled before setviewstyel, and updateLayout runs last, after height
 * and title line count are set.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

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
import com.fenralia.app.util.BeaconReportManager;
import com.track.TYReportManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Component7Holder extends BaseViewHolder {

    NetImageBannerX banner;

    public Component7Holder(View itemView) {
        super(itemView);

        banner = (NetImageBannerX) Utility.findViewById(rootView, R.id.banner);
        // Needs banner to be found first. It sets per-holder defaults that later binds partly
        // override.
        initBannerConfig();
    }

    protected void initBannerConfig() {
        // 色值
        Color.parseColor(AppFactoryGlobalConfig.getAppServerConfigInfo(rootView.getContext()).getColor());
        // The focused dot uses a fixed ARGB color. The default height of half the screen width is
        // replaced on every bind.
        banner.currentFocusItemColor = Color.parseColor("#ffff8714");
        // 高度
        int defaultHeight = (int) (((rootView.getContext().getResources().getDisplayMetrics().widthPixels) * 0.5f));
        banner.defaultHeight = defaultHeight;
        // 底部样式 dots
        banner.dotContainer.setVisibility(View.VISIBLE);
        banner.currentImage.setVisibility(View.GONE);
    }

    public void setViewHolderData(ComponentItem componentItem) {
        // Removes the items from the previous bind before this item's articles are added.
        banner.cleanAll();
        // 获取 高度
        int defaultHeight = 0;
        int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels);
        float scalfactornetImageBanner = 1f;
        // Example: width 750 and height 300 give 2.5, so a 1080px screen yields 432px. If either
        // is missing, 16:9 gives 607px.
        if (componentItem.height != 0 && componentItem.width != 0) {
            scalfactornetImageBanner = componentItem.width / (componentItem.height * 1f);
        } else {
            scalfactornetImageBanner = 16f / 9f;
        }
        defaultHeight = (int) ((int) (width / scalfactornetImageBanner));
        banner.defaultHeight = defaultHeight;

        final List list = new ArrayList();
        int title_line = 1;
        try {
            JSONObject orginDataObject = componentItem.orginDataObject;

            JSONObject other_field = orginDataObject.optJSONObject("other_field");
            if (other_field != null) {
                // These are stored in fields, so setviewstyel can read them. When other_field is
                // absent, the loop, autoplay and interval defaults are stored below instead.
                is_loop = other_field.optInt("is_loop");
                // When other_field exists but a key is missing, optInt returns 0, so autoplay is
                // off and the interval is 0. title_line and title_position default to 1.
                is_auto = other_field.optInt("is_auto");
                keep_time = other_field.optInt("keep_time");
                title_line = other_field.optInt("title_line", 1);
                // title_position is written only here, so without other_field it keeps the
                // previous bind's value, or 0 on the first bind.
                title_position = other_field.optInt("title_position", 1);
            } else {
                // 没有配置时使用默认轮播设置
                is_loop = 0;
                is_auto = 1;
                keep_time = 5;
            }

            //列表数据
            JSONArray jArray = orginDataObject.optJSONArray("element");
            // The loop condition guards a null array and skips entries that are not objects. An
            // exception stops parsing, but the items parsed so far are still shown.
            for (int i = 0; jArray != null && i < jArray.length(); i++) {
                JSONObject jsonObject = jArray.optJSONObject(i);
                if (jsonObject != null) {
                    ArticleItem articleItem = ArticleItem.parse(jsonObject);
                    list.add(articleItem);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 配置
        setviewstyel(componentItem);
        // Only the first article's type picks the branch. For type 15, every item goes through the
        // longer addItem overload, which also receives 1 and the article.
        if (!list.isEmpty() && ((ArticleItem) list.get(0)).getType() == 15) {
            for (Object o : list) {
                ArticleItem articleItem = (ArticleItem) o;
                banner.addItem(articleItem.getLogo(),
                        PayTipsUtilsKt.payTips(articleItem, itemView.getContext(), itemView.getResources().getString(R.string.pay_a_pei),
                                itemView.getResources().getDimension(R.dimen.pay_label_size), (int) itemView.getResources().getDimension(R.dimen.pay_label_bgradius)),
                        AppFactoryGlobalConfig.getDefaultImageLoadDrawable(),
                        articleItem.getType(), 1, articleItem
                );
            }
        } else {
            //所有图片
            for (Object o : list) {
                ArticleItem articleItem = (ArticleItem) o;
                banner.addItem(articleItem.getLogo(),
                        PayTipsUtilsKt.payTips(articleItem, itemView.getContext(), itemView.getResources().getString(R.string.pay_a_pei),
                                itemView.getResources().getDimension(R.dimen.pay_label_size), (int) itemView.getResources().getDimension(R.dimen.pay_label_bgradius)),
                        AppFactoryGlobalConfig.getDefaultImageLoadDrawable(),
                        articleItem.getType()
                );
            }
        }
        // banner点击
        banner.setOnItemClickListener(new NetImageBanner.OnItemClickListener() {
            @Override
            public void onClick(NetImageBanner banner, int position, Object itemData) {
                // The position indexes list, which matches the order of the addItem calls above.
                ArticleItem articleItem = (ArticleItem) list.get(position);
                // A fresh CatalogItem is built from the component on every tap.
                CatalogItem catalogItem = new CatalogItem();
                catalogItem.setCatid("" + componentItem.getNavigate_id());
                catalogItem.setCatalog_type("" + componentItem.getCategory());
                catalogItem.setCatalogStyle(componentItem.getStyle());
                String sName = TextUtils.isEmpty(componentItem.sname) ? componentItem.name : componentItem.sname;
                catalogItem.setCatname(sName);
                NewsItemClickUtils.OpenItemNewsHandle(getContext(),
                        articleItem.getType(), articleItem, catalogItem);
                BeaconReportManager.getInstance().click_banner(articleItem.getTitle(), "" + articleItem.getId(), "" + articleItem.getId(), articleItem.getTitle(), "" + articleItem.getId(), "" + position, articleItem.getContent(), "click_banner");
                // A null url makes the report send the article content in its place.
                if (articleItem.getUrl() != null) {
                    TYReportManager.getInstance().bannerClick(
                            "首页",
                            articleItem.getTitle(),
                            "" + articleItem.getId(),
                            articleItem.getUrl(),
                            "" + position);
                } else {
                    TYReportManager.getInstance().bannerClick(
                            "首页",
                            articleItem.getTitle(),
                            "" + articleItem.getId(),
                            articleItem.getContent(),
                            "" + position);
                }
            }
        });
        // With no articles, the banner height becomes 0 before updateLayout.
        if (list.size() == 0) {
            banner.defaultHeight = 0;
        }
        // Title lines are clamped to 0 to 2; for example 5 becomes 2 and -1 becomes 0.
        if (title_line < 0) {
            title_line = 0;
        } else if (title_line > 2) {
            title_line = 2;
        }

        banner.textDesc.setMaxLines(title_line);
        banner.textDesc_top.setMaxLines(title_line);
        banner.updateLayout();
    }

    /**
     * Config read from other_field during a bind, kept as fields so setviewstyel can apply it.
     */
    int title_position;
    int keep_time;
    int is_loop;
    int is_auto;

    private void setviewstyel(ComponentItem componentItem) {
        banner.autoSwitch = (is_auto == 1);
        banner.allowLoopTouch = (is_loop == 1);
        // keep_time is in seconds. Example: 5 gives an interval of 5000 ms.
        banner.switchInterval = keep_time * 1000;
        banner.setTitlePosition(title_position);


    }
}
