/*
 * Binds SearchByesitem search results into list rows: each convert call fills one row's title,
 * summary, thumbnail, media-type tip and publish date, and hides the counters this list does not
 * show. The title goes through parseSearchKwData, which wraps each literal occurrence of keyWord
 * in a colored font tag that Html.fromHtml renders, so keyWord must be set before rows are bound.
 * Topic rows (type 8) get a badge over the start of the title, and the title text is pushed past
 * it with leading non-breaking spaces. convert also stores three views of the bound row in fields,
 * and setImageDirection rearranges those views, so it acts on whichever row was bound last.
 */
package com.fenralia.app.appfactory.adaptor;

import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenralia.app.appfactory.R;
import com.fenralia.app.assembly.views.CornerBlurView;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.newsmodule.model.SearchByesitem;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.enums.GlobalSwitch;
import com.utils.DisplayUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchResultAdapter extends BaseQuickAdapter<SearchByesitem, BaseViewHolder> {

    /**
     * Search term to highlight in titles; it must be non-null when rows bind, because
     * parseSearchKwData calls replace on it.
     */
    public String keyWord;
    public String type;
    /**
     * Non-breaking space used to pad topic titles; unlike plain spaces it is not collapsed by
     * Html.fromHtml, so each one keeps its width.
     */
    private String spaceStr = "\u00A0";

    private final int mainColor = DefaultBgUtil.getTintColor(mContext);

    public SearchResultAdapter(List<SearchByesitem> data) {
        super(data);
    }


    public SearchResultAdapter(int layoutResId) {
        super(layoutResId);
    }

    public SearchResultAdapter(int layoutResId, List<SearchByesitem> data) {
        super(layoutResId, data);
    }



    @Override
    protected void convert(BaseViewHolder helper, SearchByesitem item) {
        CornerBlurView guideImg = helper.getView(R.id.guideImg);
        TextView title = (TextView) helper.getView(R.id.newsTitle);
        TextView desc = (TextView) helper.getView(R.id.newsDescription);
        TextView date = (TextView) helper.getView(R.id.tvNewsTip);
        // These three fields are overwritten on every bind with views of the current row;
        // setImageDirection reads them, so it needs at least one convert call first or it throws
        // NullPointerException.
        guideHorizontalImageView = helper.getView(R.id.imgLayout);
        llNewsTitleBar = helper.getView(R.id.txtLayout);
        viewRoot = helper.getView(R.id.contentView);

        // Drops the extra font padding above and below the text, so each view's height follows the
        // text's own ascent and descent.
        title.setIncludeFontPadding(false);
        desc.setIncludeFontPadding(false);
        date.setIncludeFontPadding(false);

        TextView label = (TextView) helper.getView(R.id.typeTV);
        TextView text_date = (TextView) helper.getView(R.id.text_date);
        TextView text_draw = (TextView) helper.getView(R.id.newsHitCountLabel);
        TextView text_hudong = (TextView) helper.getView(R.id.text_hudong);
        ImageView vrTag = helper.getView(R.id.vrTag);
        text_date.setIncludeFontPadding(false);
        text_draw.setIncludeFontPadding(false);
        text_hudong.setIncludeFontPadding(false);


        "1".equals( AppFactoryGlobalConfig.getAppServerConfigInfo(title.getContext()).getContent_list());
        boolean isRound = AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).isRound();

        desc.setText(item.summary);


        Log.e("SearchResultAdapter",type+"wowowo:"+item.type);
        // Every branch sets both date and vrTag visibility, because a recycled holder keeps
        // whatever the previous row set.
        switch (item.type) {
            case 2:
                date.setVisibility(View.VISIBLE);
                // Example: image_counts 6 shows "6图" with the image icon on its left, 3dp apart.
                date.setText(item.image_counts + "图");
                date.setCompoundDrawablePadding(DisplayUtil.dip2px(mContext, 3));
                date.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(title.getContext(),R.drawable.icon_image_model_img), null, null, null);


                vrTag.setVisibility(View.GONE);
                break;
            case 5:
                // A video without a duration hides the tip, though its text is still set to the
                // "0:00" fallback; types 11 and 13 keep the tip visible and show "0:00" instead.
                if(TextUtils.isEmpty(item.prop4)) {
                    date.setVisibility(View.GONE);
                }else {
                    date.setVisibility(View.VISIBLE);
                }
                date.setText(TextUtils.isEmpty(item.prop4)?"0:00":item.prop4);
                date.setCompoundDrawablePadding(DisplayUtil.dip2px(mContext, 3));
                date.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(title.getContext(),R.drawable.icon_image_model_video), null, null, null);


                vrTag.setVisibility(View.GONE);
                break;
            case 11:
                date.setVisibility(View.VISIBLE);
                date.setText(TextUtils.isEmpty(item.prop4)?"0:00":item.prop4);
                date.setCompoundDrawablePadding(DisplayUtil.dip2px(mContext, 3));

                date.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(title.getContext(),R.drawable.icon_image_model_audio), null, null, null);

                vrTag.setVisibility(View.GONE);
                break;
            case 13:
                date.setVisibility(View.VISIBLE);
                date.setText(TextUtils.isEmpty(item.prop4)?"0:00":item.prop4);//视频时长
                date.setCompoundDrawablePadding(DisplayUtil.dip2px(mContext, 3));


                date.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(title.getContext(),R.drawable.icon_image_model_video), null, null, null);

                // Type 13 is the only type that shows vrTag.
                vrTag.setVisibility(View.VISIBLE);
                break;
            default:
                date.setVisibility(View.GONE);
                vrTag.setVisibility(View.GONE);
                break;

        }
        // The badge is shown only for type 8 and hidden otherwise, so a recycled row drops it.
        View stateLayout = helper.getView(R.id.stateLayout);
        if (item.type == 8) {
            stateLayout.setVisibility(View.VISIBLE);
            TextView guideTextView = helper.getView(R.id.stateText);
            helper.getView(R.id.readPlayView).setVisibility(View.GONE);
            guideTextView.setText("专题");
            stateLayout.setBackground(DefaultBgUtil.generateRoundShapeDrawable(guideTextView.getResources().getDimensionPixelSize(R.dimen.dimen3), DefaultBgUtil
                    .getTintColor(guideTextView.getContext())));

            // width is the badge text's pixel width plus dimen12 of padding, and n is that width
            // counted in non-breaking spaces, plus one, truncated. Example: 28px text plus 24px
            // padding is 52px; with a 5px space, 52/5 + 1 = 11.4, so 11 spaces lead the title.
            float width = guideTextView.getPaint().measureText(guideTextView.getText().toString())
                    + title.getResources().getDimension(R.dimen.dimen12);
            StringBuffer sb = new StringBuffer();
            if (width != 0) {
                //动态计算应占字符数，不定因素过多，目前偏差可接受
                int n = (int) ((width / title.getPaint().measureText(spaceStr) + 1));
                for (int i = 0; i < n; i++) {
                    sb.append(spaceStr);
                }
                ((ViewGroup.MarginLayoutParams) title.getLayoutParams()).topMargin = title.getResources().getDimensionPixelSize(R.dimen.dimen2);
                title.requestLayout();
                title.setText(Html.fromHtml(sb + parseSearchKwData(item.title, keyWord, "#FE4A45")));
            }
        } else {
            stateLayout.setVisibility(View.GONE);
            ((ViewGroup.MarginLayoutParams) title.getLayoutParams()).topMargin = 0;
            title.requestLayout();
            title.setText(Html.fromHtml(parseSearchKwData(item.title, keyWord, "#FE4A45")));

        }

        guideImg.load2(item.logo);
        if (GlobalSwitch.allowShowPublishDate) {
            // Shown only while the global switch allows it, with a label and four spaces before
            // the formatted date.
            text_date.setText("发布时间    " + item.publishdate_format);
            text_date.setVisibility(View.VISIBLE);
        } else
            text_date.setVisibility(View.GONE);


        // This adapter hides the type label, hit count and interaction count on every row.
        label.setVisibility(View.GONE);
        text_draw.setVisibility(View.GONE);
        text_hudong.setVisibility(View.GONE);
    }

    /**
     * Example: ("苹果", "#FE4A45") gives <font color="#FE4A45">苹果</font>.
     */
    private String replaceString(String keyword, String color) {
        String resultKeyWord = "<font color=\"" + color + "\">" + keyword + "</font>";
        return resultKeyWord;
    }

    private View guideHorizontalImageView;
    private View llNewsTitleBar;
    private View viewRoot;

    /**
     * Spaces are stripped from the keyword first, so "苹 果" matches "苹果". Because the pattern is
     * literal, every match is the same string, the map keeps at most one entry, and a single
     * String.replace colors all occurrences. Example: "苹果和苹果汁" with keyword "苹果" yields two
     * wrapped "苹果", one before "和" and one before "汁". With no match the text comes back
     * unchanged.
     */
    private String parseSearchKwData(String dataText, String keyWord, String keyWordColor) {
        // 关键字按字面匹配，避免特殊字符被当作正则
        Pattern pattern = Pattern.compile(Pattern.quote(keyWord.replace(" ", "")));
        Matcher matcher = pattern.matcher(dataText);

        Map<String, String> hashMap = new HashMap<>();
        // Distinct matched texts are gathered first, so each is wrapped once; replacing on every
        // find would wrap the same occurrence again for each later match of it.
        while (matcher.find()) {
            hashMap.put(matcher.group(), matcher.group());
        }

        Set<Map.Entry<String, String>> entrySet = hashMap.entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
            String key = entry.getKey();
            String replaceString = replaceString(key, keyWordColor);
            dataText = dataText.replace(key, replaceString);
        }
        return dataText;


    }

    /**
     * 反转图片和文字的位置。
     */
    protected final void setImageDirection(boolean toRight) {
        // toRight true anchors the image to the parent's start and places the title bar END_OF it;
        // false anchors the image to the parent's end and places the title bar START_OF it. The
        // opposite rules are removed first so the view never holds both, and the dime_eight gap
        // moves to whichever view comes second.
        RelativeLayout.LayoutParams imgLayoutLp = (RelativeLayout.LayoutParams) guideHorizontalImageView.getLayoutParams();
        RelativeLayout.LayoutParams newsTitleBarLp = (RelativeLayout.LayoutParams) llNewsTitleBar.getLayoutParams();

        int marginStart = viewRoot.getResources().getDimensionPixelSize(com.fenralia.app.newsmodule.R.dimen.dime_eight);

        if (toRight) {
            // alignWithParent makes RelativeLayout fall back to the parent as the anchor when a
            // referenced anchor is missing or GONE.
            imgLayoutLp.alignWithParent = true;
            imgLayoutLp.addRule(RelativeLayout.ALIGN_PARENT_START);
            imgLayoutLp.removeRule(RelativeLayout.END_OF);
            imgLayoutLp.removeRule(RelativeLayout.ALIGN_PARENT_END);

            newsTitleBarLp.removeRule(RelativeLayout.START_OF);
            // A rule slot holds the anchor's id, or 0 when unset, so END_OF is added only if it is
            // not already there.
            if (newsTitleBarLp.getRules()[RelativeLayout.END_OF] == 0) {
                newsTitleBarLp.addRule(RelativeLayout.END_OF, com.fenralia.app.newsmodule.R.id.imgLayout);
            }

            newsTitleBarLp.setMarginStart(marginStart);
            imgLayoutLp.setMarginStart(0);

        } else {
            imgLayoutLp.alignWithParent = true;
            imgLayoutLp.addRule(RelativeLayout.ALIGN_PARENT_END);
            imgLayoutLp.removeRule(RelativeLayout.END_OF);
            imgLayoutLp.removeRule(RelativeLayout.ALIGN_PARENT_START);


            newsTitleBarLp.removeRule(RelativeLayout.END_OF);
            if (newsTitleBarLp.getRules()[RelativeLayout.START_OF] == 0) {
                newsTitleBarLp.addRule(RelativeLayout.START_OF, com.fenralia.app.newsmodule.R.id.imgLayout);
            }

            newsTitleBarLp.setMarginStart(0);
            imgLayoutLp.setMarginStart(marginStart);
        }

        // Setting the params back makes both views lay out again with the edited rules and
        // margins.
        llNewsTitleBar.setLayoutParams(newsTitleBarLp);
        guideHorizontalImageView.setLayoutParams(imgLayoutLp);
    }
}
