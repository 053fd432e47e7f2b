/*
 * Grid adapter that shows each article as an image card with a title, a tip label and, in some
 * cases, a duration text. Cells are reused through a holder kept in the view tag. Each bind
 * resizes the image to half the usable screen width. It decides whether to show the duration from
 * the article type and the server's video list style.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenralia.app.assembly.views.CornerBlurView;
import com.fenralia.app.model.adaptor.BaseAdaptor;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.PayTipsUtilsKt;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.cmsfieldstyle.NewsListUtil;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

public class JinghuaItemGridViewAdapter extends BaseAdaptor<ArticleItem> {

    public JinghuaItemGridViewAdapter() {
    }

    public JinghuaItemGridViewAdapter(Context context) {
        super(context);


    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Viewhoder h;
        if (convertView == null) {
            h = new Viewhoder();
            // Inflating with the parent and false lets the grid's layout params apply without
            // attaching the view here.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.jinghua_item_twopic, parent, false);

            h.farming_list_item_headpic2 = convertView.findViewById(R.id.farming_list_item_headpic2);
            h.farming_list_item_title2 = convertView.findViewById(R.id.farming_list_item_title2);
            h.videoDurationTxt = convertView.findViewById(R.id.videoDurationTxt);
            h.tvNewsTip = convertView.findViewById(R.id.tvNewsTip);

            convertView.setTag(h);
        } else {
            h = (Viewhoder) convertView.getTag();
        }

        ArticleItem item = mContentListData.get(position);
        h.farming_list_item_title2.setIncludeFontPadding(false);
        h.videoDurationTxt.setIncludeFontPadding(false);
        h.tvNewsTip.setIncludeFontPadding(false);
        setSize(h.farming_list_item_headpic2);
        h.farming_list_item_headpic2.load2(item.getLogo());


        NewsListUtil.INSTANCE.setCpNewsItemTip(item, h.tvNewsTip);
        PayTipsUtilsKt.payTips(h.farming_list_item_title2, mContext.getResources().getText(R.string.pay_a_pei), item, mContext.getResources().getDimensionPixelSize(R.dimen.pay_label_size), mContext.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius));
        // Because && binds tighter than ||, this is true when the item is of type 5, 9, 11, 12 or
        // 13 and the style is "3", or whenever the style is "4", whatever the type.
        if (item != null && (item.getType() == 5 || item.getType() == 11 || item.getType() == 9 || item.getType() == 12 || item.getType() == 13) && "3".equals(getNewsTypeListStyle()) || "4".equals(getNewsTypeListStyle())) {
            h.videoDurationTxt.setVisibility(View.VISIBLE);
            h.videoDurationTxt.setText(item.getProp4());
            // The duration comes from prop4; an empty value hides the text again.
            if (TextUtils.isEmpty(item.getProp4())) {
                h.videoDurationTxt.setVisibility(View.GONE);
            }
        } else {
            h.videoDurationTxt.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Read from the server config on each call, so a changed config applies to the next bind.
     */
    public String getNewsTypeListStyle() {
        return AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getContent_list_video();
    }

    class Viewhoder {
        CornerBlurView farming_list_item_headpic2;
        TextView farming_list_item_title2;
        TextView tvNewsTip;
        TextView videoDurationTxt;
    }

    protected void setSize(View pic) {
        //根据屏幕尺寸动态改变内容列表中图片的大小
        int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels
                - mContext.getResources().getDimensionPixelSize(R.dimen.dimen5)
                - mContext.getResources().getDimensionPixelSize(R.dimen.appfactory_liststyle_marginlr) * 2;

        //动态设置图片大小
        pic.getLayoutParams().height = (int) (screenWidth / 2.0 / 1.7692307f);
        pic.requestLayout();
    }

}
