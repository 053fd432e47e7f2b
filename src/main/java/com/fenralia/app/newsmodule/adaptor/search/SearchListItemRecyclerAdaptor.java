/*
 * Shows search results in a RecyclerView, one row per SearchNewsItem, with each case-insensitive
 * match of the search keyword coloured in the title. The adapter holds the keyword and a
 * server-config colour in fields. onBindViewHolder hands each item to the inner Holder, which
 * fills the title, summary, a type-specific tip, the thumbnail and the date, source, hit and
 * interaction labels that the GlobalSwitch flags allow. Keyword colouring wraps each match in a
 * font tag, and Html.fromHtml renders it. On every bind the Holder also moves the thumbnail to the
 * start or end edge, following server config.
 */
package com.fenralia.app.newsmodule.adaptor.search;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.CornerBlurView;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.kt.TypeX;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX;
import com.fenralia.app.newsmodule.adaptor.basenews.ViewHolderBase;
import com.fenralia.app.newsmodule.model.SearchNewsItem;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.enums.GlobalSwitch;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchListItemRecyclerAdaptor extends BaseRecyclerAdapterX<SearchNewsItem> {


    /**
     * Maps article type codes to localized label strings; SparseArray.get returns null for any
     * code not put here.
     */
    SparseArray<String> NewsTypeLable = new SparseArray<>();
    /**
     * Read at each bind, so a new keyword only affects rows bound after it is assigned.
     */
    public String searchKeyWords;
    public String color;

    private final Context mContext;

    public SearchListItemRecyclerAdaptor(Context context) {
        super(context);
        mContext = context;
        // Fetched once at construction, so later server-config changes are not seen by this
        // adapter instance.
        color = AppFactoryGlobalConfig.getAppServerConfigInfo(context).getColor();
        initTypeLabel();
    }

    /**
     * Only the nine type codes below get a label; the put order does not matter because
     * SparseArray keeps keys sorted.
     */
    protected void initTypeLabel() {
        NewsTypeLable.put(2, mContext.getResources().getString(R.string.newstype_label_groupimg));
        NewsTypeLable.put(3, mContext.getResources().getString(R.string.newstype_label_live));
        NewsTypeLable.put(5, mContext.getResources().getString(R.string.newstype_label_video));
        NewsTypeLable.put(8, mContext.getResources().getString(R.string.newstype_label_topic));
        NewsTypeLable.put(11, mContext.getResources().getString(R.string.newstype_label_audiovod));
        NewsTypeLable.put(10, mContext.getResources().getString(R.string.newstype_label_audiolive));
        NewsTypeLable.put(21, mContext.getResources().getString(R.string.drama_newsTypeLabel));
        NewsTypeLable.put(19, mContext.getResources().getString(R.string.newstype_label_baoliao));
        NewsTypeLable.put(20, mContext.getResources().getString(R.string.newstype_label_politics));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null parent, the root element's layout_ attributes in the XML are not turned into
        // LayoutParams, and RecyclerView supplies default ones.
        View view = LayoutInflater.from(mContext).inflate(R.layout.adaptor_item_search_result, null);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The base class binding runs first, then the row's own views are filled from the item at
        // this position.
        super.onBindViewHolder(holder, position);
        Holder holder1 = (Holder)holder;
        holder1.setItemData(getItem(position));
    }

    /**
     * 处理搜索匹配项：1、替换搜索关键词。2、字符不区分大小写
     * /(?i)html/ 开头设置为不区分大小写.
     * @param ss 标题字符串
     * @return 替换后的标题字符串
     */
    public static String parseSearchKwData(String ss, String searchKeyWords,String backgroud) {
        // Pattern.quote makes the keyword literal, so characters such as "." or "*" match only
        // themselves, and (?i) makes matching case-insensitive. String.valueOf turns a null
        // keyword into the text "null". Example: keyword "ai" in "AI and ai" finds "AI" and "ai".
        Pattern ppRegex = Pattern.compile("(?i)" + Pattern.quote(String.valueOf(searchKeyWords)));
        Matcher matcher = ppRegex.matcher(ss);
        // Keys are the distinct spellings actually matched, so each spelling is replaced once,
        // even if it occurs many times.
        Map<String, String> keyMap = new HashMap<>();
        while (matcher.find()){
            keyMap.put(matcher.group(), matcher.group());
        }
        for (Map.Entry<String, String> entry : keyMap.entrySet()){
            String str = entry.getKey();
            // String.replace is literal and case-sensitive and replaces every occurrence of this
            // exact spelling. For "AI and ai", the "AI" pass and the "ai" pass each wrap their own
            // spelling.
            ss = ss.replace(str, replaceString(str,backgroud));
        }
        return ss;
    }

     /**
      * Example: ("News", "#FE4A45") gives <font color="#FE4A45">News</font>, which Html.fromHtml
      * renders in that colour.
      */
     public static String replaceString(String replaceKeyWord,String backgroud){
         return  "<font color=\""+backgroud+"\">"+replaceKeyWord+"</font>";
     }

    /**
     * Tints the tag background and text with the theme tint only when the type is in the
     * special-types array, the view is non-null and the language check is false.
     * Arrays.binarySearch requires that array to be sorted ascending. Returns true only when the
     * tint was applied; an exception while tinting returns false.
     */
    public boolean setNewsTagLabelBg(TextView newsTag, int type) {
        if (Arrays.binarySearch(TypeX.INSTANCE.getSpecialNewsTypeArr4Label(), type) >= 0 && newsTag != null
                && !Utility.checkLanguageCodeEquals(newsTag.getResources().getString(R.string.language_jx), newsTag.getContext())) {
            try {
                Drawable drawable = ContextCompat.getDrawable(newsTag.getContext(), R.drawable.newstag_bgshape);
                int tintColor = DefaultBgUtil.getTintColor(newsTag.getContext());
                newsTag.setBackground(Utility.tintDrawable(tintColor, drawable));
                newsTag.setTextColor(tintColor);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * Shows the item's custom list tag when it is non-empty and differs from the default_tag
     * string, tinted like setNewsTagLabelBg. Otherwise it returns false and leaves the tag's
     * visibility as it was. The item and tag must be non-null.
     */
    public final boolean setSpecialCustomMark(ArticleItem item, TextView tag) {
        if (item.getCustomColumns() != null
                && item.getCustomColumns().getListTag() != null
                && !TextUtils.isEmpty(item.getCustomColumns().getListTag())
                && !tag.getResources().getString(R.string.default_tag).equals(item.getCustomColumns().getListTag())) {
            tag.setVisibility(View.VISIBLE);
            Drawable drawable = ContextCompat.getDrawable(tag.getContext(), R.drawable.newstag_bgshape);
            int tintColor = DefaultBgUtil.getTintColor(tag.getContext());
            tag.setBackground(Utility.tintDrawable(tintColor, drawable));
            tag.setTextColor(tintColor);
            tag.setText(item.getCustomColumns().getListTag());
            return true;
        }
        return false;
    }

    /**
     * Looks up the row's views once per inflated layout and reuses them for every item bound to
     * it.
     */
    class Holder extends ViewHolderBase {
        private CornerBlurView imageView ;
        private TextView titleTv;
        private TextView desc;
        private   TextView newsTips;
        private View logoLayout;
        private View txtLayout;
        private View contentView;
        private TextView fromTv;
        private TextView dateTv;
        private TextView hitCountTv;
        private TextView hudongTv;

        public Holder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.guideImg);
            titleTv =  itemView.findViewById(R.id.newsTitle);
            desc = itemView.findViewById(R.id.newsDescription);
            newsTips= itemView.findViewById(R.id.tvNewsTip);
            logoLayout = itemView.findViewById(R.id.imgLayout);
            txtLayout = itemView.findViewById(R.id.txtLayout);
            contentView = itemView.findViewById(R.id.contentView);
            fromTv= itemView.findViewById(R.id.typeTV);
            dateTv = itemView.findViewById(R.id.text_date);
            hitCountTv = itemView.findViewById(R.id.newsHitCountLabel);
            hudongTv =  itemView.findViewById(R.id.text_hudong);
        }

        public void setItemData(SearchNewsItem item){
            parseSearchKwData(item.articleItem.getTitle(), searchKeyWords, color);
            // A content_list value of exactly "1" passes true, which puts the thumbnail at the
            // start edge. Any other value, including null, puts it at the end.
            boolean isright = "1".equals(AppFactoryGlobalConfig.getAppServerConfigInfo(titleTv.getContext()).getContent_list());
            setImageDirection(isright);
            AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).isRound();
            ArticleItem article = item.articleItem;
            desc.setText(article.getSummary());
            // Type 2 shows "<count>图" with an image icon. Types 11 and 5 show prop4 as a duration,
            // or "0:00" if it is empty, with an audio or video icon. The default branch hides the
            // tip so a recycled row does not keep the previous item's tip.
            switch (item.articleItem.getType()) {
                case 2:

                    newsTips.setVisibility(View.VISIBLE);
                    newsTips.setText(article.getImage_counts() + "图");
                    newsTips.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(titleTv.getContext(),R.drawable.icon_image_model_img), null, null, null);
                    break;
                case 11:
                    newsTips.setVisibility(View.VISIBLE);
                    newsTips.setText(TextUtils.isEmpty(article.getProp4()) ? "0:00" : article.getProp4());
                    newsTips.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(titleTv.getContext(),R.drawable.icon_image_model_audio), null, null, null);
                    break;
                case 5:
                    newsTips.setVisibility(View.VISIBLE);
                    newsTips.setText(TextUtils.isEmpty(article.getProp4()) ? "0:00" : article.getProp4());
                    newsTips.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(titleTv.getContext(),R.drawable.icon_image_model_video), null, null, null);
                    break;
                default:
                    newsTips.setVisibility(View.GONE);
                    break;
            }
            // The title colour is the fixed "#FE4A45", not the config colour. Example: keyword
            // "news" and title "News today" render "News" in red, followed by " today".
            titleTv.setText(Html.fromHtml(parseSearchKwData(article.getTitle(), searchKeyWords, "#FE4A45")));
            imageView.load2(article.getLogo());
            // Each label below sets its visibility in both branches, because the holder may still
            // show values from the item it last displayed.
            if (GlobalSwitch.allowShowPublishDate){
                dateTv.setText(article.getPublishDate_format());
                dateTv.setVisibility(View.VISIBLE);
            }else{
                dateTv.setVisibility(View.GONE);
            }


            if (GlobalSwitch.allowShowSource && !TextUtils.isEmpty(article.getReferName())) {
                fromTv.setVisibility(View.VISIBLE);
                fromTv.setText(article.getReferName());
            }else{
                fromTv.setVisibility(View.GONE);
            }

            if (GlobalSwitch.allowShowHitCount){
                hitCountTv.setVisibility(View.VISIBLE);
                hitCountTv.setText(article.getHitCount_format() + "浏览");
            }else{
                hitCountTv.setVisibility(View.GONE);
            }

            // The interaction count ("互动") wins when its flag is on; otherwise the comment count
            // ("评") is shown. The view is hidden only when both flags are off.
            if (GlobalSwitch.allowShowComment || GlobalSwitch.allowShowInteractionCount){

                if (GlobalSwitch.allowShowInteractionCount){
                    hudongTv.setVisibility(View.VISIBLE);
                    hudongTv.setText(article.getInteractionCount()+"互动");
                }else{
                    hudongTv.setVisibility(View.VISIBLE);
                    hudongTv.setText(article.getCommentCount()+"评");
                }
            }else{
                hudongTv.setVisibility(View.GONE);
            }

        }

        /**
         * 设置首图位置方向
         *
         * @param isRight
         */
        protected final void setImageDirection(boolean isRight) {
            // imgLayoutParams and imgLayout are the same object from logoLayout, so the width set
            // here is carried into the params applied at the end.
            ViewGroup.LayoutParams imgLayoutParams = logoLayout.getLayoutParams();

            RelativeLayout.LayoutParams imgLayout = (RelativeLayout.LayoutParams) logoLayout.getLayoutParams();
            RelativeLayout.LayoutParams txtLayout = (RelativeLayout.LayoutParams) this.txtLayout.getLayoutParams();

            AppFactoryGlobalConfig.ServerAppConfigInfo serverAppConfigInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(contentView.getContext());
            int rWidth = 0;
            int maxWidth = serverAppConfigInfo.listlogoWidth;
            int mHeight = serverAppConfigInfo.listlogoHeight;
            // Width follows the configured aspect ratio only when both sizes are positive.
            // Example: 160x90 config and a 180 px height give rate 1.777 and width 320.
            if (mHeight > 0 && maxWidth > 0) {
                float rate = maxWidth * 1.0f / mHeight;
                int height = imgLayoutParams.height;
                imgLayoutParams.height = height;
                rWidth = (int) (height * rate);
                imgLayoutParams.width = rWidth;
            }
            int marginPx = (contentView.getResources().getDimensionPixelSize(R.dimen.dime_eight));
            // Each branch removes the opposite side's rules, because a recycled row keeps the
            // rules from its previous orientation. A rule is added only when getRules shows 0,
            // meaning unset.
            if (isRight) {
                imgLayout.alignWithParent = true;
                imgLayout.addRule(RelativeLayout.ALIGN_PARENT_START);
                imgLayout.removeRule(RelativeLayout.END_OF);
                imgLayout.removeRule(RelativeLayout.ALIGN_PARENT_END);
                txtLayout.removeRule(RelativeLayout.START_OF);
                if (txtLayout.getRules()[RelativeLayout.END_OF] == 0) {
                    txtLayout.addRule(RelativeLayout.END_OF, R.id.imgLayout);
                }
                txtLayout.setMarginStart(marginPx);

                imgLayout.setMarginStart(0);
            } else {
                //设置左边布局  移动图必须加  否则根据顺序会以上次排版为基准
                imgLayout.alignWithParent = true;
                imgLayout.addRule(RelativeLayout.ALIGN_PARENT_END);
                imgLayout.removeRule(RelativeLayout.END_OF);
                imgLayout.removeRule(RelativeLayout.ALIGN_PARENT_START);

                txtLayout.removeRule(RelativeLayout.END_OF);
                if (txtLayout.getRules()[RelativeLayout.START_OF] == 0) {
                    txtLayout.addRule(RelativeLayout.START_OF, R.id.imgLayout);
                }

                txtLayout.setMarginStart(0);
                imgLayout.setMarginStart(marginPx);
            }
            // Reassigning the modified params makes the views lay out again with the new rules and
            // margins.
            this.txtLayout.setLayoutParams(txtLayout);
            logoLayout.setLayoutParams(imgLayout);
        }
    }
}
