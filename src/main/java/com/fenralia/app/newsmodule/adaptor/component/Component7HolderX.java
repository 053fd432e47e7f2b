/*
 * Binds a component's JSON into a BannerX carousel of articles. setViewHolderData sizes the banner
 * from the component's width and height, reads playback settings from other_field and parses each
 * element entry into an ArticleItem. It then installs an adapter that sends every page bind to
 * onBindViewX, and a click listener that opens the tapped article and reports the tap to two
 * analytics managers.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.text.TextUtils;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.newsmodule.view.BannerImageAdapter2;
import com.fenralia.app.newsmodule.view.BannerImageHolder2;
import com.fenralia.app.newsmodule.view.BannerX;
import com.fenralia.app.util.BeaconReportManager;
import com.track.TYReportManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Component7HolderX extends BaseViewHolder {

    /**
     * The last bound component. The early return compares it by reference, and the click listener
     * reads it at click time.
     */
    private ComponentItem componentItem;

    /**
     * These four settings are instance fields, so when other_field is absent they keep the values
     * from the initializers or from an earlier bind of this holder.
     */
    int is_auto = 1;//是否自动切换 1是，0否
    int keep_time = 5;//自动切换时 切换时长 秒
    int title_position = 0; //1,底部 2顶部 3浮层
    int is_loop = 1;//是否循环轮播 1是  0否

    protected BannerX<ArticleItem, BannerImageAdapter2<ArticleItem>> banner;

    public Component7HolderX(View itemView) {
        super(itemView);
        banner = Utility.findViewById(rootView, R.id.banner);


    }


    @Override
    public void setViewHolderData(ComponentItem data) {
        // Rebinding the same instance is skipped, so the adapter and listener are not rebuilt. A
        // different object with equal content still rebinds.
        if (componentItem == data) return;
        componentItem = data;
        String size = "H,16:9";
        int lines = 1;
        // The ratio string makes ConstraintLayout derive height from width: a 750 by 300 component
        // gives "H,750:300", and a 0 on either side keeps "H,16:9".
        if (componentItem.height != 0 && componentItem.width != 0) {
            size = "H," + componentItem.width + ":" + componentItem.height;
        }
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) banner.getLayoutParams();
        layoutParams.dimensionRatio = size;
        banner.setLayoutParams(layoutParams);

        List<ArticleItem> bannerData = new ArrayList<>();
        try {
            JSONObject jsonObject = data.orginDataObject;
            JSONObject other_field = jsonObject.optJSONObject("other_field");
            if (other_field != null) {
                // optInt returns 0 for a missing key unless a default is given. So absent is_loop,
                // is_auto and keep_time read as 0, while title_line and title_position fall back
                // to 1.
                lines = other_field.optInt("title_line", 1);
                is_loop = other_field.optInt("is_loop");///是否循环轮播 1是  0否
                is_auto = other_field.optInt("is_auto");//是否自动切换 1是，0否
                keep_time = other_field.optInt("keep_time"); //自动切换时 切换时长 秒
                title_position = other_field.optInt("title_position", 1);//1,底部 2顶部 3浮层
            }

            JSONArray element = jsonObject.optJSONArray("element");
            if (element != null) {
                for (int i = 0; i < element.length(); i++) {
                    // Entries that are not JSON objects come back as null and are skipped, so the
                    // banner may hold fewer items than the array length.
                    JSONObject object = element.optJSONObject(i);
                    if (object != null) {
                        ArticleItem obj = ArticleItem.parse(object);
                        bannerData.add(obj);
                    }
                }
            }

        } catch (Exception ex) {
            // A failure while parsing is only logged; the banner is still set up with whatever
            // items were parsed before it.
            ex.printStackTrace();
        }

        banner.isAutoLoop(is_auto == 1);
        // Seconds become milliseconds: a keep_time of 5 gives 5000.
        banner.setLoopTime((long) keep_time * 1000);
        banner.setTitlePosition(title_position);
        banner.setLines(lines);

        // The second argument to setAdapter passes whether looping is on, and each page bind goes
        // through onBindViewX.
        banner.setAdapter(new BannerImageAdapter2<ArticleItem>(bannerData) {

            @Override
            public void onBindView(BannerImageHolder2 holder, ArticleItem data, int position, int size) {
                onBindViewX(holder, data, position, size);
            }

        }, is_loop == 1);
        banner.setOnBannerListener((article, position) -> {
            CatalogItem catalogItem = new CatalogItem();
            catalogItem.setCatid("" + componentItem.getNavigate_id());
            catalogItem.setCatalog_type("" + componentItem.getCategory());
            catalogItem.setCatalogStyle(componentItem.getStyle());
            catalogItem.setCatname(TextUtils.isEmpty(componentItem.sname) ? componentItem.name : componentItem.sname);
            NewsItemClickUtils.OpenItemNewsHandle(getContext(), article.getType(), article, catalogItem);
            // 上报 banner 点击事件
            BeaconReportManager.getInstance().click_banner(article.getTitle(),
                    article.getId() + "",
                    article.getId() + "",
                    article.getTitle(),
                    article.getId() + "",
                    position + "",
                    "" + article.getContent(),
                    "click_banner");
            // The last text argument is the article url when it is non-null, otherwise its
            // content.
            if (article.getUrl() != null) {
                TYReportManager.getInstance().bannerClick("首页", article.getTitle(), article.getId() + "", article.getUrl(), "" + position);
            } else {
                TYReportManager.getInstance().bannerClick("首页", article.getTitle(), article.getId() + "", article.getContent(), "" + position);
            }

        });
    }

    /**
     * The adapter calls this for every banner page. Being public and non-final, it can be
     * overridden in a subclass to change how a page is drawn.
     */
    public void onBindViewX(BannerImageHolder2 holder, ArticleItem data, int position, int size) {

        holder.imageView.load2(data.getLogo(), false);
    }

}
