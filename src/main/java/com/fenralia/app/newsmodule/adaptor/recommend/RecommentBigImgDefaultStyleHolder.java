/*
 * Binds a recommended article into a big-image row. The row shows a title with a pay tip, the
 * publish time, the comment count, the source, a corner tip over the image, a state badge laid
 * over the start of the title, the image, and a play button. The badge is a separate view, so
 * setItemViewData measures its width in pixels and prefixes the title with enough spaces that the
 * text starts after it. Play clicks go to the PlayClickListener given at construction, behind an
 * optional login check. Each bind resets the visibility and icons of the conditional views,
 * because rows are reused.
 */
package com.fenralia.app.newsmodule.adaptor.recommend;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.CornerBlurView;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.news.PayTipsUtilsKt;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.component.BaseViewHolder;
import com.fenralia.app.newsmodule.fragment.video.vod.PlayClickListener;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.newsmodule.utils.NewsTypeTitle;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.user.model.UserInfo;
import com.utils.read.ReadPlayView2;

public class RecommentBigImgDefaultStyleHolder extends BaseViewHolder {
    //logo右上角角标提示
    TextView tvNewsTip;

    //显示视频logo
    ImageView playView;
    //logo layout
    FrameLayout playLayout;

    /**
     * May be null, in which case play clicks are ignored.
     */
    private PlayClickListener playClickListener;
    /**
     * The root_view container, which is handed to the listener together with the image layout on a
     * play click.
     */
    private ViewGroup parent;
    TextView itemLable;
    CornerBlurView itemIcon;
    //评论数
    TextView bigimg_comment;
    TextView time;

    //来源
    TextView source;
    /**
     * Parts of the state badge. stateLayout is the background, stateText is its label, and
     * readPlayView is an animated indicator shown only for live status 1.
     */
    protected ReadPlayView2 readPlayView;
    protected TextView stateText;
    protected ViewGroup stateLayout;

    public RecommentBigImgDefaultStyleHolder(View view, PlayClickListener playClickListener, CatalogItem catalogItem) {
        super(view, catalogItem);
        this.playClickListener = playClickListener;

        itemLable = (TextView) Utility.findViewById(rootView, R.id.itemLable);
        itemIcon = (CornerBlurView) Utility.findViewById(rootView, R.id.itemIcon);
        stateLayout = view.findViewById(R.id.stateLayout);
        stateText = view.findViewById(R.id.stateText);
        readPlayView = view.findViewById(R.id.readPlayView);

        tvNewsTip = (TextView) Utility.findViewById(rootView, R.id.tvNewsTip);
        bigimg_comment = (TextView) Utility.findViewById(rootView, R.id.common_num);
        time = (TextView) Utility.findViewById(rootView, R.id.time);
        source = (TextView) Utility.findViewById(rootView, R.id.source);
        playView = (ImageView) Utility.findViewById(rootView, R.id.videoPlayView);
        playLayout = (FrameLayout) Utility.findViewById(rootView, R.id.itemLayout);
        parent = (ViewGroup) Utility.findViewById(rootView, R.id.root_view);
    }

    /**
     * Fills all views for one article. The state badge is configured before the title, because the
     * badge's measured width decides how many leading spaces the title gets.
     */
    public void setItemViewData(ArticleItem newsListInfo) {
        PayTipsUtilsKt.payTips(itemLable, itemView.getResources().getText(R.string.pay_a_pei), newsListInfo, itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_size), itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius));
        // An empty or null formatted date hides the time view instead of showing blank text.
        if (!TextUtils.isEmpty(newsListInfo.getPublishdate_format())) {
            String publishdate_format = newsListInfo.getPublishdate_format();
            time.setText(publishdate_format);
            time.setVisibility(View.VISIBLE);
        } else {
            time.setVisibility(View.GONE);
        }

        // The count is followed by a string resource suffix, so zero comments still shows a label.
        bigimg_comment.setText(newsListInfo.getCommentCount()+ getContext().getResources().getString(R.string.comment_one));
        //来源
        if (TextUtils.isEmpty(newsListInfo.getReferName())) {
            source.setVisibility(View.GONE);
        } else {
            source.setVisibility(View.VISIBLE);
            source.setText(newsListInfo.getReferName());
        }

        //判断内容是否需要角标提示
        switch (newsListInfo.getType()) {
            case 2:
                tvNewsTip.setVisibility(View.VISIBLE);
                tvNewsTip.setText(newsListInfo.getImage_counts() + "图");
                Drawable drawable = ContextCompat.getDrawable(tvNewsTip.getContext(), R.drawable.icon_image_model_img);
                tvNewsTip.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                break;
            case 5:
                tvNewsTip.setVisibility(View.VISIBLE);
                tvNewsTip.setText(newsListInfo.getProp4());
                // The icon is cleared on purpose, because a recycled view may still carry one from
                // type 2 or 11.
                tvNewsTip.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                break;
            case 11:
                tvNewsTip.setVisibility(View.VISIBLE);
                tvNewsTip.setText(newsListInfo.getProp4());
                drawable = ContextCompat.getDrawable(tvNewsTip.getContext(), R.drawable.icon_image_model_audio);
                tvNewsTip.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                break;
            default:
                tvNewsTip.setVisibility(View.GONE);
                break;
        }

        StringBuffer sb = new StringBuffer();
        String typeTitle = NewsTypeTitle.newstypetitle(newsListInfo.getType(), rootView.getContext());

        // Pixel width the badge covers over the title. It stays 0 when the badge is hidden or the
        // live status is unknown, and then the title is not rewritten.
        float width = 0;
        // Type 15 is live content. The badge text, icon, background tint and indicator depend on
        // liveStatus values 0 to 3, and any other status hides the badge.
        if (newsListInfo.getType() == 15) {
            float textWidth = 0;
            float drawableWidth=0;
            stateLayout.setVisibility(View.VISIBLE);
            switch (newsListInfo.liveStatus) {
                case 0:
                    readPlayView.setVisibility(View.GONE);
                    stateText.setText("预约");
                    Drawable drawable = ContextCompat.getDrawable(stateLayout.getContext(), R.drawable.icon_image_live_yuyue);
                    stateText.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
                    Drawable background = Utility.tintDrawable(Color.parseColor("#FF8714"), ContextCompat.getDrawable(stateLayout.getContext(), R.drawable.micro_live_play_state_bg));
                    stateLayout.setBackground(background);
                    // The width is a fixed padding dimension plus the measured label plus the
                    // icon's intrinsic width.
                    textWidth=itemLable.getResources().getDimension(R.dimen.dimen13)+stateText.getPaint().measureText(stateText.getText().toString());
                    drawableWidth=drawable.getIntrinsicWidth();
                    width=textWidth+drawableWidth;
                    break;
                case 1:
                    readPlayView.setVisibility(View.VISIBLE);
                    readPlayView.setPaintColor(Color.WHITE);
                    // The indicator animation is started only for status 1. The other statuses
                    // hide it but do not stop it here.
                    readPlayView.start();
                    stateText.setText("直播中");
                    stateText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                    drawable = Utility.tintDrawable(Color.parseColor("#FF8714"), ContextCompat.getDrawable(stateText.getContext(), R.drawable.micro_live_play_state_bg));
                    stateLayout.setBackground(drawable);
                    // With no icon, the width is the fixed dimen26 allowance plus the measured
                    // label.
                    textWidth=itemLable.getResources().getDimension(R.dimen.dimen26);
                    drawableWidth=stateText.getPaint().measureText(stateText.getText().toString());
                    width=textWidth+drawableWidth;
                    break;
                case 2:
                    stateText.setText("结束");
                    readPlayView.setVisibility(View.GONE);
                    stateText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                    drawable = Utility.tintDrawable(Color.parseColor("#666666"), ContextCompat.getDrawable(stateText.getContext(), R.drawable.micro_live_play_state_bg));
                    stateLayout.setBackground(drawable);
                    textWidth=itemLable.getResources().getDimension(R.dimen.dimen12);
                    drawableWidth=stateText.getPaint().measureText(stateText.getText().toString());
                    width=textWidth+drawableWidth;
                    break;
                case 3:
                    stateText.setText("回看");
                    readPlayView.setVisibility(View.GONE);
                    drawable = ContextCompat.getDrawable(stateLayout.getContext(), R.drawable.icon_live_huikan_tag);
                    stateText.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
                    background = Utility.tintDrawable(Color.parseColor("#7D6E6958"), ContextCompat.getDrawable(stateLayout.getContext(), R.drawable.micro_live_play_state_bg));
                    stateLayout.setBackground(background);
                    textWidth=itemLable.getResources().getDimension(R.dimen.dimen13)+stateText.getPaint().measureText(stateText.getText().toString());
                    drawableWidth=drawable.getIntrinsicWidth();
                    width=textWidth+drawableWidth;
                    break;
                default:
                    stateLayout.setVisibility(View.GONE);
                    break;
            }

        } else {
            // Other types show their type title from NewsTypeTitle, if there is one, on a rounded
            // badge in the tint colour. The width is dimen12 plus the measured text.
            if (TextUtils.isEmpty(typeTitle)) {
                stateLayout.setVisibility(View.GONE);
            } else {
                stateLayout.setVisibility(View.VISIBLE);
                readPlayView.setVisibility(View.GONE);
                stateText.setText(typeTitle);
                stateText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                stateLayout.setBackground(DefaultBgUtil.generateRoundShapeDrawable(stateLayout.getContext().getResources().getDimensionPixelSize(R.dimen.dimen3), DefaultBgUtil.getTintColor(stateText.getContext())));
                width=itemLable.getResources().getDimension(R.dimen.dimen12);
                float textWidth= stateText.getPaint().measureText(stateText.getText().toString());
                width+=textWidth;
            }
        }
        if (stateLayout.getVisibility() == View.VISIBLE && width!=0) {
            // Spaces needed equal the badge width divided by the width of one space, truncated,
            // plus two for a gap. For example, a 90px badge with 6px spaces gives 15 + 2 = 17
            // spaces.
            int spaceWidth=(int)(width/itemLable.getPaint().measureText(" "))+2;
            for (int i = 0; i < spaceWidth; i++) {
                sb.append(" ");
            }
            // Only rows with a visible, measured badge get their title rewritten here.
            itemLable.setText(sb + newsListInfo.getTitle());
        }
        itemIcon.load2(newsListInfo.getLogo());

        // Types 3 and 5 show the play button. Its click handler is replaced on each bind, so it
        // captures the current article.
        switch (newsListInfo.getType()) {
            case 3:
            case 5:
                playView.setVisibility(View.VISIBLE);
                playView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (playClickListener != null) {
                            // When the server requires login to play and no user is logged in, the
                            // login flow starts and the listener is not called.
                            if (AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.login_play ==1&&!UserInfo.isLogin(itemView.getContext())){
                                LoginUtils.invokeLogin(itemView.getContext());
                                return;
                            }
                            playClickListener.onPlayIcoClick(parent, playLayout, newsListInfo);
                        }
                    }
                });
                break;
            default:
                playView.setVisibility(View.GONE);
        }


    }
}
