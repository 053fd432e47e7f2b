/*
 * Binds an ArticleItem to a news list row through one of two bind methods, which set the logo, the
 * title or audio-state block, the video and VR markers and the topic (专题) tag, then place the
 * image left or right of the text. When the row has a read-play view, text and info go through
 * setBaseInfo. setBaseInfo also remembers the item and, for catalog types "37" and "30", registers
 * this holder with SpiderKit. As an Observer<SpiderStatus>, the holder's onChanged toggles the
 * follow button for the matching spider user, and destroy removes the registration made during
 * binding.
 */
package com.fenralia.app.newsmodule.adaptor.basenews;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.CornerBlurView;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.model.utils.ViewUtils;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.cmsfieldstyle.NewsListUtil;
import com.fenralia.app.newsmodule.utils.spider.SpiderKit;
import com.fenralia.app.newsmodule.utils.spider.SpiderObserver;
import com.fenralia.app.newsmodule.utils.spider.SpiderStatus;
import com.fenralia.app.newsmodule.view.NewInfoView;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.utils.read.ReadPlayView2;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 列表基类
 */
public class NewsListViewBaseStyleHolder extends BaseStyleViewHolder implements Observer<SpiderStatus>, SpiderObserver {
    public View contentView;
    /**
     * Shared, mutable static line limits that both start at 3; changing either one affects every
     * holder.
     */
    public static int MAX_LINES_LONG = 3;
    public static int MAX_LINES_SHORT = 3;
    public View txtLayout;
    public TextView newsTitle;
    protected ViewGroup stateLayout;
    protected ReadPlayView2 readPlayView;
    protected TextView stateText;
    protected NewInfoView infoView;
    public View logoLayout;
    public CornerBlurView logoView;
    public ImageView baoliaoRankFlag;
    private TextView tvNewsTip;
    private ImageView vrTag;
    TextView zhuantiTag;//专题标识

    public View bottom_time_view;//底部时间
    protected View listSpider;//蜘蛛列表信息

    private ImageView spiderAvatar;
    private TextView spiderName;
    private TextView spiderTime;
    private TextView spiderAttention;
    private ImageView videoIcon;

    /**
     * Looks up each child view once. A layout that lacks an id yields null, which is why later
     * code null-checks many of these fields. Font padding is turned off on the small labels that
     * exist, which removes the extra space above and below their glyphs.
     */
    public NewsListViewBaseStyleHolder(View itemView, CatalogItem catalogItem) {
        super(itemView, catalogItem);

        contentView = Utility.findViewById(itemView, R.id.contentView);
        logoLayout = itemView.findViewById(R.id.imgLayout);
        logoView = itemView.findViewById(R.id.guideImg);
        baoliaoRankFlag = itemView.findViewById(R.id.tv_topflag);
        txtLayout = itemView.findViewById(R.id.txtLayout);
        tvNewsTip = itemView.findViewById(R.id.tvNewsTip);
        vrTag = itemView.findViewById(R.id.vrTag);
        newsTitle = itemView.findViewById(R.id.newsTitle);
        stateLayout = itemView.findViewById(R.id.stateLayout);
        readPlayView = itemView.findViewById(R.id.readPlayView);
        stateText = itemView.findViewById(R.id.stateText);
        infoView = itemView.findViewById(R.id.infoView);
        zhuantiTag = itemView.findViewById(R.id.zhuan_ti);

        //蜘蛛
        listSpider = itemView.findViewById(R.id.listSpider);
        spiderAvatar = itemView.findViewById(R.id.spiderAvatar);
        spiderName = itemView.findViewById(R.id.spiderName);
        spiderTime = itemView.findViewById(R.id.spiderTime);
        spiderAttention = itemView.findViewById(R.id.spiderAttention);
        videoIcon = itemView.findViewById(R.id.videoPlayIcon);

        if (tvNewsTip != null)
            tvNewsTip.setIncludeFontPadding(false);
        if (stateText != null)
            stateText.setIncludeFontPadding(false);
        if (spiderName != null)
            spiderName.setIncludeFontPadding(false);
        if (spiderTime != null)
            spiderTime.setIncludeFontPadding(false);
        if (spiderAttention != null)
            spiderAttention.setIncludeFontPadding(false);
    }


    /**
     * Full bind for a row. The logo is loaded up front and may be replaced below for topic items.
     * Rows with a read-play view delegate text to setBaseInfo; other rows only get the title and a
     * video icon. logoView, logoLayout, txtLayout, zhuantiTag and infoView are used here without
     * null checks, so the layout must contain them. showNextContent is not read.
     */
    public void setBaseNewsItemData(ViewGroup convertView, ArticleItem item, boolean showNextContent, boolean isLeftOrRight) {
        if (item == null) return;
        logoView.load2(item.getLogo());
        if (readPlayView != null) {
            setBaseInfo(item);
        } else {
            if (newsTitle != null) {
                newsTitle.setText(item.getTitle());
            }
            if (videoIcon != null) {
                int type = item.getType();
                // The play icon shows for type codes 3, 5, 6, 10 and 15 only; any other type hides
                // it, so a recycled row does not keep an old icon.
                videoIcon.setVisibility(type == 3 || type == 5 || type == 6 || type == 10 || type == 15 ? View.VISIBLE : View.GONE);
            }
        }


        convertView.setVisibility(View.VISIBLE);
        logoLayout.setVisibility(View.VISIBLE);

        setImageDirection(isLeftOrRight);
        // Topic handling applies only when the widget value is 999965 and the type is 8; in that
        // case the info line is hidden and the topic tag is shown.
        if (item.getWiget() == 999965) {
            if (item.getType() == 8) {
                //专题
                infoView.setVisibility(View.GONE);
                // article_info holds a JSON array of ArticleItem, and its first element supplies
                // the cover. If that element's logo contains "http" it is loaded directly.
                // Otherwise the first entry of appCustomParams.customStyle.imgPath is used, and a
                // JSONException is only printed, so the logo loaded at the top stays.
                String articleInfoJson = item.orginDataObject.optString("article_info");
                Log.e("wobuxianggai22", "logo:" + item.getLogo() + "title:" + item.getTitle() + "article_info:" + articleInfoJson);
                if (!TextUtils.isEmpty(articleInfoJson)) {
                    List<ArticleItem> list = JSON.parseArray(articleInfoJson, ArticleItem.class);
                    if (list != null && !list.isEmpty()) {
                        //专题
                        if (list.get(0).getLogo().contains("http") || list.get(0).getLogo().contains("https")) {
                            logoView.load2(list.get(0).getLogo());
                        } else {
                            if (list.get(0) != null && !TextUtils.isEmpty(list.get(0).getAppCustomParams())) {
                                try {
                                    JSONObject appCustomParams = new JSONObject(list.get(0).getAppCustomParams().toString());
                                    JSONObject customStyle = appCustomParams.optJSONObject("customStyle");
                                    if (customStyle != null) {
                                        JSONArray imgPath = customStyle.optJSONArray("imgPath");
                                        if (imgPath != null) {
                                            logoView.load2(imgPath.get(0).toString());
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else if (item.getLogo().contains("http") || item.getLogo().contains("https")) {
                        logoView.load2(item.getLogo());
                    }
                } else {
                    if (item.getLogo().contains("http") || item.getLogo().contains("https")) {
                        logoView.load2(item.getLogo());
                    }
                }
                zhuantiTag.setVisibility(View.VISIBLE);
            } else {
                logoView.load2(item.getLogo());
                zhuantiTag.setVisibility(View.GONE);
                infoView.setVisibility(View.VISIBLE);
            }
        } else {
            zhuantiTag.setVisibility(View.GONE);
            infoView.setVisibility(View.VISIBLE);
            logoView.load2(item.getLogo());
        }
    }

    /**
     * Lighter variant of setBaseNewsItemData. The logo is not preloaded, the topic cover is the
     * first article_info element's logo with no URL check, and infoView visibility is left as it
     * is. logoLayout, zhuantiTag and logoView are null-checked only in some branches.
     */
    public void setBaseNewsItemDatas(View convertView, ArticleItem item, boolean showNextContent, boolean isLeftOrRight) {
        if (item == null) return;
        if (readPlayView != null) {
            setBaseInfo(item);
        } else {
            if (newsTitle != null) {
                newsTitle.setText(item.getTitle());
            }
            if (videoIcon != null) {
                int type = item.getType();
                videoIcon.setVisibility(type == 3 || type == 5 || type == 6 || type == 10 || type == 15 ? View.VISIBLE : View.GONE);
            }

        }
        convertView.setVisibility(View.VISIBLE);
        if (logoLayout != null)
            logoLayout.setVisibility(View.VISIBLE);
        setImageDirection(isLeftOrRight);
        if (item.getWiget() == 999965) {
            if (item.getType() == 8) {
                //专题
                String articleInfoJson = item.orginDataObject.optString("article_info");
                if (!TextUtils.isEmpty(articleInfoJson)) {
                    List<ArticleItem> list = JSON.parseArray(articleInfoJson, ArticleItem.class);
                    if (list != null && !list.isEmpty()) {
                        //专题
                        logoView.load2(list.get(0).getLogo());
                    } else {
                        logoView.load2(item.getLogo());
                    }
                } else {
                    logoView.load2(item.getLogo());
                }
                zhuantiTag.setVisibility(View.VISIBLE);
            } else {
                logoView.load2(item.getLogo());
                zhuantiTag.setVisibility(View.GONE);
            }
        } else {
            if (zhuantiTag != null)
                zhuantiTag.setVisibility(View.GONE);
            if (logoView != null)
                logoView.load2(item.getLogo());
        }

    }

    /**
     * Returns true whenever the server config reports the round style, whatever the item's show
     * switch holds, and false otherwise.
     */
    protected boolean setappfacStyleLabel(ArticleItem item) {
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(this.itemView.getContext()).isRound()) {


            if (item.mShowSwitch == null || item.mShowSwitch.allowShowPublishDate) {
                return true;
            }
            return true;
        }
        return false;
    }

    /**
     * 设置图片位置，居左或居右
     */
    protected final void setImageDirection(boolean isLeftOrRight) {
        // Both logoLayout and txtLayout need RelativeLayout.LayoutParams, or the casts throw. The
        // opposite side's rules are removed on every call because the params object survives
        // recycling and would otherwise keep a rule from the previous binding. For true, the image
        // sits at the parent start and the text is END_OF it with the dime_eight margin. For
        // false, the image sits at the parent end, the text is START_OF it, and the margin moves
        // to the image.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) logoLayout.getLayoutParams();
        RelativeLayout.LayoutParams textLayout = (RelativeLayout.LayoutParams) txtLayout.getLayoutParams();
        AppFactoryGlobalConfig.getAppServerConfigInfo(contentView.getContext());
        final int dimen_eight = contentView.getResources().getDimensionPixelSize(R.dimen.dime_eight);

        if (isLeftOrRight) {
            params.alignWithParent = true;
            params.addRule(RelativeLayout.ALIGN_PARENT_START);
            params.removeRule(RelativeLayout.END_OF);
            params.removeRule(RelativeLayout.ALIGN_PARENT_END);

            textLayout.removeRule(RelativeLayout.START_OF);
            // getRules() holds 0 for an unset verb, so the anchor to imgLayout is added only when
            // it is absent.
            if (textLayout.getRules()[RelativeLayout.END_OF] == 0) {
                textLayout.addRule(RelativeLayout.END_OF, R.id.imgLayout);
            }
            textLayout.setMarginStart(dimen_eight);
            params.setMarginStart(0);
        } else {
            params.alignWithParent = true;
            params.addRule(RelativeLayout.ALIGN_PARENT_END);
            params.removeRule(RelativeLayout.END_OF);
            params.removeRule(RelativeLayout.ALIGN_PARENT_START);

            textLayout.removeRule(RelativeLayout.END_OF);
            if (textLayout.getRules()[RelativeLayout.START_OF] == 0) {
                textLayout.addRule(RelativeLayout.START_OF, R.id.imgLayout);
            }

            textLayout.setMarginStart(0);
            params.setMarginStart(dimen_eight);
        }
        Log.e("textLayout:", "textLayout.H" + textLayout.height + "textLayout.W" + textLayout.width);
        // Reassigning the params makes each view request a new layout with the changed rules.
        txtLayout.setLayoutParams(textLayout);
        logoLayout.setLayoutParams(params);
    }

    /**
     * Returns null in this class.
     */
    public String getNewsTypeListStyle(Context context) {
        return null;
    }

    /**
     * The last item passed to setBaseInfo. onChanged reads it to match spider statuses, and it
     * stays null until the first such bind.
     */
    private ArticleItem item;

    /**
     * Stores the item first so that a later status is compared against the current row. Title, tip
     * and info are set through NewsListUtil. VR types 12 and 13 get a tag whose background is
     * recolored with the theme tint, and that background must be a GradientDrawable for the cast
     * to succeed.
     */
    public void setBaseInfo(ArticleItem item) {
        Log.e("AAVVBB", " " + hashCode());
        this.item = item;
        NewsListUtil.INSTANCE.setNewsTitle(item, newsTitle, stateLayout, readPlayView, stateText);
        NewsListUtil.INSTANCE.setNewsItemTip(item, tvNewsTip, this);
        NewsListUtil.INSTANCE.setInfoView(item, infoView, this);
        if (item.getType() == 13 || item.getType() == 12) {
            if (vrTag != null) {
                vrTag.setVisibility(View.VISIBLE);
                GradientDrawable baseBackground = (GradientDrawable) vrTag.getBackground();
                baseBackground.setColor(DefaultBgUtil.getTintColor(getContext()));
                vrTag.setBackground(baseBackground);
            }
        } else {
            if (vrTag != null)
                vrTag.setVisibility(View.GONE);
        }

        // Only catalog types "37" and "30" show the spider row. The holder subscribes through
        // SpiderKit with the host activity found from the item view's context and the spider user
        // id, so item.getSpider() must be non-null here.
        if (catalogItem != null && !TextUtils.isEmpty(catalogItem.getCatalog_type())
                && (catalogItem.getCatalog_type().equals("37") || catalogItem.getCatalog_type().equals("30"))) {
            SpiderKit.INSTANCE.observer(ViewUtils.searchTintContextHostActivity(itemView.getContext()), this, item.getSpider().getUserId());

            if (listSpider != null)
                listSpider.setVisibility(View.VISIBLE);
            NewsListUtil.INSTANCE.spiderAction(item, catalogItem, listSpider, spiderAvatar, spiderName, spiderTime, spiderAttention);
        } else {
            if (listSpider != null)
                listSpider.setVisibility(View.GONE);
        }


    }


    /**
     * Ignores statuses that arrive before any bind or when the bound item has no spider user. A
     * matching id sets the selected state from the status and shows "已关注" when selected or "+ 关注"
     * otherwise; spiderAttention must exist whenever an id matches.
     */
    @Override
    public void onChanged(SpiderStatus spiderStatus) {
        if (item == null) return;
        if (item.getSpider_user() != null) {

            if (item.getSpider_user().getUserId().equals(spiderStatus.getId())) {
                spiderAttention.setSelected(spiderStatus.getStatus());
                Log.d("AAXXCC", hashCode() + " " + item.getTitle());
                if (spiderAttention.isSelected()) {
                    spiderAttention.setText("已关注");
                } else {
                    spiderAttention.setText("+ 关注");
                }
                spiderAttention.setIncludeFontPadding(false);
            }
        }
    }

    /**
     * Removes this holder from SpiderKit; without this call the observer registered in setBaseInfo
     * stays registered.
     */
    @Override
    public void destroy() {
        SpiderKit.INSTANCE.unObserver(this);
    }
}
