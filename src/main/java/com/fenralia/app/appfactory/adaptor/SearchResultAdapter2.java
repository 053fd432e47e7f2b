/*
 * Binds SpiderArticleItem search results into rows that show an optional author bar, the title
 * with the search term colored, the summary, a thumbnail, a media tip, and counters chosen by
 * global switches. When an item carries spiderInfo, tapping the author bar opens the author's
 * page, and the follow button calls SpiderKit, whose callback writes the new follow state back
 * onto the item. Each convert call first stores three views of the current row in fields, then
 * calls setImageDirection, which reads those fields to place the image on the start or end side
 * and size it from the server's logo ratio. The static parseSearchKwData does the highlighting by
 * wrapping literal matches in font tags for Html.fromHtml.
 */
package com.fenralia.app.appfactory.adaptor;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenralia.app.appfactory.R;
import com.fenralia.app.assembly.util.FunKt;
import com.fenralia.app.assembly.views.CornerBlurView;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.newsmodule.model.SpiderArticleItem;
import com.fenralia.app.newsmodule.utils.spider.IAttentionCall;
import com.fenralia.app.newsmodule.utils.spider.SpiderKit;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.enums.GlobalSwitch;
import com.lanmelor.details.MediaAuthorDetailActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.jvm.functions.Function1;

public class SearchResultAdapter2 extends BaseQuickAdapter<SpiderArticleItem, BaseViewHolder> {

    /**
     * Term to highlight; it must be non-null when a row binds, since parseSearchKwData calls
     * replace on it.
     */
    public String keyWord;

    int mainColor = DefaultBgUtil.getTintColor(mContext);

    public SearchResultAdapter2(int layoutResId) {
        super(layoutResId);
    }

    public SearchResultAdapter2(int layoutResId, List<SpiderArticleItem> data) {
        super(layoutResId, data);
    }



    public SearchResultAdapter2(List<SpiderArticleItem> data) {
        super(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SpiderArticleItem item) {
        View listSpider = helper.getView(R.id.listSpider);
        ImageView spiderAvatar = helper.getView(R.id.spiderAvatar);
        TextView spiderName = helper.getView(R.id.spiderName);
        TextView spiderTime = helper.getView(R.id.spiderTime);
        TextView spiderAttention = helper.getView(R.id.spiderAttention);

        // When spiderInfo is null, listSpider is hidden, so a recycled row does not show its
        // previous author.
        if(item.spiderInfo != null) {


            listSpider.setVisibility(View.VISIBLE);
            //记者
            spiderAttention.setSelected(item.spiderInfo.attention);
            if (spiderAttention.isSelected()) {
                spiderAttention.setText("已关注");
            } else {
                spiderAttention.setText("+ 关注");
            }
            spiderName.setText(item.spiderInfo.userNickName);
            FunKt.load(spiderAvatar, item.spiderInfo.userImage);
            spiderTime.setText(item.publishdate_format);

            // Listeners are set again on every bind, so the item they capture is the row now shown
            // and not the one a recycled holder last held.
            listSpider.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MediaAuthorDetailActivity.start(listSpider.getContext(), item.spiderInfo.userId, item.spiderInfo.userName);
                }
            });
            // Keeps the bound item on the view under recyclerItemData, so code that holds only the
            // view can get it back.
            listSpider.setTag(R.id.recyclerItemData, item);

            // It stores the reported follow state on the item so a rebind shows the same state.
            spiderAttention.setOnClickListener((v) -> {
                // SpiderKit also receives the button and reports the outcome through
                // onAttentionResult; the label is rebuilt from that reported state rather than
                // toggled locally.
                SpiderKit.INSTANCE.attention(spiderAttention.getContext(), item.spiderInfo.userId, item.spiderInfo.userName, new IAttentionCall() {
                    @Override
                    public void onAttentionResult(boolean attention) {
                        item.spiderInfo.attention = attention;
                        spiderAttention.setSelected(item.spiderInfo.attention);
                        if (spiderAttention.isSelected()) {
                            spiderAttention.setText("已关注");
                        } else {
                            spiderAttention.setText("+ 关注");
                        }
                    }
                }, spiderAttention);
            });

        } else {
            listSpider.setVisibility(View.GONE);
        }

        CornerBlurView guideImg = helper.getView(R.id.guideImg);
        TextView title = (TextView) helper.getView(R.id.newsTitle);
        TextView desc = (TextView) helper.getView(R.id.newsDescription);
        TextView date = (TextView) helper.getView(R.id.tvNewsTip);
        // These fields must be assigned before the setImageDirection call below, which reads them.
        guideHorizontalImageView = helper.getView(R.id.imgLayout);
        llNewsTitleBar = helper.getView(R.id.txtLayout);
        viewRoot = helper.getView(R.id.contentView);
        TextView label = (TextView) helper.getView(R.id.typeTV);
        TextView text_date = (TextView) helper.getView(R.id.text_date);
        TextView text_draw = (TextView) helper.getView(R.id.newsHitCountLabel);
        TextView text_hudong = (TextView) helper.getView(R.id.text_hudong);

        // A content_list of "1" puts the image at the row's start; any other value, including
        // null, puts it at the end.
        setImageDirection("1".equals(AppFactoryGlobalConfig.getAppServerConfigInfo(title.getContext()).getContent_list()));
        desc.setText(item.summary);

        // Type 2 shows the image count; types 5 and 11 show a duration from prop4, falling back to
        // "0:00", with a video or audio icon; every other type hides the tip.
        switch (item.type) {
            case 2:
                date.setVisibility(View.VISIBLE);
                date.setText(item.image_counts + "图");
                date.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(title.getContext(),R.drawable.icon_image_model_img), null, null, null);
                break;
            case 5:
                date.setVisibility(View.VISIBLE);
                date.setText(TextUtils.isEmpty(item.prop4)?"0:00":item.prop4);
                date.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(title.getContext(),R.drawable.icon_image_model_video), null, null, null);
                break;
            case 11:
                date.setVisibility(View.VISIBLE);
                date.setText(TextUtils.isEmpty(item.prop4)?"0:00":item.prop4);
                date.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(title.getContext(),R.drawable.icon_image_model_audio), null, null, null);
                break;
            default:
                date.setVisibility(View.GONE);
                break;

        }
        // The highlight color is read from the server config on each bind.
        title.setText(Html.fromHtml(parseSearchKwData(item.title, keyWord,AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getColor())));

        guideImg.load2(item.logo);
        if (GlobalSwitch.allowShowPublishDate) {
            text_date.setText(item.publishdate_format);
            text_date.setVisibility(View.VISIBLE);
        } else
            text_date.setVisibility(View.GONE);
        // The author's nickname doubles as the source label and shows only when the switch is on
        // and a nickname exists.
        if (GlobalSwitch.allowShowSource && item.spiderInfo != null && !TextUtils.isEmpty(item.spiderInfo.userNickName)) {
            label.setVisibility(View.VISIBLE);
            label.setText(item.spiderInfo.userNickName);
        } else
            label.setVisibility(View.GONE);


        if (GlobalSwitch.allowShowHitCount) {
            text_draw.setVisibility(View.VISIBLE);
            //点击
            text_draw.setText(item.hitCount_format + "浏览");
        } else
            text_draw.setVisibility(View.GONE);


        // When both switches are on, the interaction count wins; the comment count shows only when
        // allowShowComment is on by itself. Example: interactionCount 8 with both switches on
        // shows "8互动".
        if (GlobalSwitch.allowShowComment || GlobalSwitch.allowShowInteractionCount) {
            if(GlobalSwitch.allowShowInteractionCount) {  //互动
                text_hudong.setVisibility(View.VISIBLE);
                text_hudong.setText(item.interactionCount + "互动");
            }else{
                //评论
                text_hudong.setVisibility(View.VISIBLE);
                text_hudong.setText(item.commentCount + "评");
            }
        } else
            text_hudong.setVisibility(View.GONE);
    }
    /**
     * Public and static, so the highlight helpers can be called without an adapter. Example:
     * ("新闻", "#FF0000") gives <font color="#FF0000">新闻</font>.
     */
    public static String replaceString(String keyword,String color) {
        String resultKeyWord = "<font color=\"" + color + "\">" + keyword + "</font>";
        return resultKeyWord;
    }
    /**
     * Strips spaces from the keyword and matches it literally; since every match is the same
     * string, the map ends with at most one entry and one String.replace wraps every occurrence.
     * Example: "雨天雨伞" with keyword "雨" gives wrapped "雨" before both "天" and "伞". With no match
     * the text comes back unchanged.
     */
    public static String parseSearchKwData(String dataText, String keyWord, String keyWordColor) {
        // 关键字按字面匹配，避免特殊字符被当作正则
        Pattern pattern = Pattern.compile(Pattern.quote(keyWord.replace(" ", "")));
        Matcher matcher = pattern.matcher(dataText);
        Map<String, String> hashMap = new HashMap<>();
        // Gathering distinct matches before replacing keeps each occurrence wrapped once;
        // replacing on each find would wrap the same text again for every later match.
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
    private View guideHorizontalImageView;
    private View llNewsTitleBar;
    private View viewRoot;

    /**
     * 反转图片和文字的位置。
     */
    protected final void setImageDirection(boolean toRight) {
        // toRight true puts the image at the parent's start with the title bar END_OF it; false
        // puts it at the parent's end with the title bar START_OF it. The opposite rules are
        // removed first, and the dime_eight gap moves to whichever view comes second.
        RelativeLayout.LayoutParams imgLayoutLp = (RelativeLayout.LayoutParams) guideHorizontalImageView.getLayoutParams();
        RelativeLayout.LayoutParams newsTitleBarLp = (RelativeLayout.LayoutParams) llNewsTitleBar.getLayoutParams();

        AppFactoryGlobalConfig.ServerAppConfigInfo configInfo =   AppFactoryGlobalConfig.getAppServerConfigInfo(viewRoot.getContext());
        // Rescales the width to the server's logo aspect ratio, and runs only when both sides are
        // positive so the division is defined. Example: a 16 by 9 logo with a 180px height gives
        // 180 × 1.777… ≈ 320.0, cast to 320px. This relies on height already being a pixel size
        // from the layout.
        if(configInfo.listlogoHeight > 0 && configInfo.listlogoWidth > 0){
            float whHit = 1.0f * configInfo.listlogoWidth / configInfo.listlogoHeight;
            imgLayoutLp.height = imgLayoutLp.height;
            imgLayoutLp.width = (int) (imgLayoutLp.height * whHit);
        }


        int marginStart = viewRoot.getResources().getDimensionPixelSize(com.fenralia.app.newsmodule.R.dimen.dime_eight);

        if (toRight) {
            // alignWithParent makes RelativeLayout use the parent as the anchor when a referenced
            // anchor is missing or GONE.
            imgLayoutLp.alignWithParent = true;
            imgLayoutLp.addRule(RelativeLayout.ALIGN_PARENT_START);
            imgLayoutLp.removeRule(RelativeLayout.END_OF);
            imgLayoutLp.removeRule(RelativeLayout.ALIGN_PARENT_END);

            newsTitleBarLp.removeRule(RelativeLayout.START_OF);
            // A rule slot holds the anchor's id, or 0 when unset, so END_OF is added only if it is
            // absent.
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

        // Setting the params back makes both views lay out again with the edited rules, margins
        // and width.
        llNewsTitleBar.setLayoutParams(newsTitleBarLp);
        guideHorizontalImageView.setLayoutParams(imgLayoutLp);
    }
}
