/*
 * Holds the child views of an extra-style news row and binds one ArticleItem into them. The
 * constructor looks up every child once by id, and setExtraStyleNewsItemData then fills them on
 * each bind. The bind hides the bottom video area and the play icon, and sizes the image area's
 * height from the screen width before loading the logo. It adds the paid label to both title views
 * and sets the duration and interaction counts with their icons.
 */
package com.fenralia.app.newsmodule.adaptor.basenews;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fenralia.app.assembly.views.CornerBlurView;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.PayTipsUtilsKt;
import com.fenralia.app.newsmodule.R;

public class ExtraBaseStyleViewHolderTag extends BaseExtraStyleViewHolder {


    public TextView newsTitile;
    public TextView authorName, publish_time;
    public TextView newsTitileBottom;
    public TextView newsCommentLabel;
    public TextView videoDurationTxt;
    public View viewBg;
    public TextView playedTime;
    public TextView videoCommentLabel;
    public ImageView videoPlayIcon;
    public ImageView authorIcon;
    public CornerBlurView guideImg;
    public RelativeLayout imgLayout;
    public LinearLayout ll_top_title;
    public View bottomVideoContentLayout;
    public View virtualLabel;




    /**
     * findViewById returns null for ids the layout lacks. setExtraStyleNewsItemData uses
     * imgLayout, guideImg, both titles, both comment labels, videoDurationTxt, videoPlayIcon and
     * bottomVideoContentLayout without checks, so any layout used with this holder must contain
     * those ids.
     */
    public ExtraBaseStyleViewHolderTag(View view) {
        super(view);
        newsTitile = (TextView) view.findViewById(R.id.newsTitile);
        authorName = (TextView) view.findViewById(R.id.authorName);
        publish_time = (TextView) view.findViewById(R.id.publish_time);
        newsTitileBottom = (TextView) view.findViewById(R.id.newsTitileBottom);
        newsCommentLabel = (TextView) view.findViewById(R.id.newsCommentLabel);
        videoDurationTxt = (TextView) view.findViewById(R.id.videoDurationTxt);
        viewBg = view.findViewById(R.id.view_bg);
        playedTime = (TextView) view.findViewById(R.id.playedTime);
        videoCommentLabel = (TextView) view.findViewById(R.id.videoCommentLabel);
        videoPlayIcon = (ImageView) view.findViewById(R.id.videoPlayIcon);
        authorIcon = (ImageView) view.findViewById(R.id.authorIcon);
        guideImg = (CornerBlurView) view.findViewById(R.id.guideImg);
        imgLayout = (RelativeLayout) view.findViewById(R.id.imgLayout);
        ll_top_title = (LinearLayout) view.findViewById(R.id.ll_top_title);
        bottomVideoContentLayout = view.findViewById(R.id.bottomVideoContentLayout);
        virtualLabel = view.findViewById(R.id.virtualLabel);

    }


    public void setExtraStyleNewsItemData(ArticleItem articleItem, boolean showComment) {
        bottomVideoContentLayout.setVisibility(View.GONE);
        videoPlayIcon.setVisibility(View.GONE);


        ViewGroup.LayoutParams imgLayoutLayoutParams = imgLayout.getLayoutParams();//获取图片控件宽高
        // The image height is half of the screen width left after removing both side margins. For
        // example, with a 1080 px screen and a 30 px margin, 1080 − 60 = 1020, so the height is
        // 510 px. Only the height is changed.
        int decorWidth = view.getContext().getResources().getDimensionPixelSize(R.dimen.appfactory_liststyle_marginlr) * 2;//左右间距
        int screenWidth = view.getContext().getResources().getDisplayMetrics().widthPixels - decorWidth;//屏幕宽度减去间距
        int imageWidth = screenWidth / 2;
        imgLayoutLayoutParams.height = imageWidth;//等比例
        imgLayout.setLayoutParams(imgLayoutLayoutParams);
        guideImg.load2(articleItem.getLogo());

        // The same paid label text, size and corner radius are applied to both the top and bottom
        // title views, so whichever one the layout shows carries it.
        PayTipsUtilsKt.payTips(newsTitile, itemView.getResources().getText(R.string.pay_a_pei), articleItem, itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_size), itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius));
        PayTipsUtilsKt.payTips(newsTitileBottom, itemView.getResources().getText(R.string.pay_a_pei), articleItem, itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_size), itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius));



        String time = articleItem.getCommentCount() + "";
        videoDurationTxt.setText(articleItem.getProp4());
        newsCommentLabel.setText(time);
        videoCommentLabel.setText(time);
        // Both comment labels end up showing the interaction count, each with a transparent
        // background (color 0). Each also gets its own drawable copy from the constant state at
        // its start side.
        newsCommentLabel.setText(articleItem.getInteractionCount() + "");
        newsCommentLabel.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(itemView.getContext(), getInteractDrawableId()).getConstantState().newDrawable(), null, null, null);
        newsCommentLabel.setBackgroundColor(0);
        videoCommentLabel.setText(articleItem.getInteractionCount() + "");
        videoCommentLabel.setBackgroundColor(0);
        videoCommentLabel.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(itemView.getContext(), getInteractDrawableId()).getConstantState().newDrawable(), null, null, null);

    }




}
