/*
 * Adapts the component 7 carousel holder to this style. The constructor hides the indicator, turns
 * on the gallery effect, and pads and centres the title. On bind, only each article's logo is
 * loaded into the slide image.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.view.Gravity;
import android.view.View;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.view.BannerImageHolder2;
import com.fenralia.app.newsmodule.view.BannerX;

public class Component20HolderX extends Component7HolderX {

    public Component20HolderX(View itemView) {
        super(itemView);
        banner.showIndicator = false;
        banner.setBannerGalleryEffect(25, 7, 0);

        /**
         * 添加组件标题的padding
         */
        int dp2Px18 = BannerX.dp2Px(18);
        int dp2Px12 = BannerX.dp2Px(12);
        int dp2Px14 = BannerX.dp2Px(14);
        int dp2Px20 = BannerX.dp2Px(20);
        // Padding is left 18, top 12, right 14 and bottom 20 dp, converted to pixels by dp2Px.
        banner.titleTv.setPadding(dp2Px18, dp2Px12, dp2Px14, dp2Px20);
        banner.titleTv.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    @Override
    public void onBindViewX(BannerImageHolder2 holder, ArticleItem articleItem, int index, int virtualItemIndex) {
        holder.imageView.load2(articleItem.getLogo());
    }
}
