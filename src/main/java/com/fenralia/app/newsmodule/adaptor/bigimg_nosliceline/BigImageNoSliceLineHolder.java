/*
 * Binds one news list row that shows a large image, a title, an optional media icon and a divider
 * line whose height follows a width-to-height ratio. The constructor looks up the child views
 * once, and the adapter then calls setViewHolderData on each bind. That call sets the title and
 * pay label, loads the logo, picks the media icon and its click behaviour from the article type,
 * and derives the divider ratio from the catalog's StyleOther. It then hands that ratio to
 * setSliceLineHeight and applies side padding.
 */
package com.fenralia.app.newsmodule.adaptor.bigimg_nosliceline;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.CornerBlurView;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.news.PayTipsUtilsKt;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.component.BaseViewHolder;
import com.fenralia.app.newsmodule.fragment.video.vod.PlayClickListener;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.enums.StyleOther;
import com.fenralia.app.user.model.UserInfo;

public class BigImageNoSliceLineHolder extends BaseViewHolder {
    public CornerBlurView image;
    public ImageView mediaIcon;
    public TextView itemTitle;
    public View sliceLine;

    /**
     * Receives play-icon taps for video items; it may be null, in which case taps do nothing.
     */
    private PlayClickListener playClickListener;
    private ViewGroup imageLayout;

    public BigImageNoSliceLineHolder(View rootView, PlayClickListener playClickListener) {
        super(rootView);
        this.playClickListener = playClickListener;
        image = Utility.findViewById(rootView, R.id.image);
        mediaIcon = Utility.findViewById(rootView, R.id.mediaIcon);
        itemTitle = Utility.findViewById(rootView, R.id.itemTitle);
        sliceLine = Utility.findViewById(rootView, R.id.sliceLine);
        imageLayout = Utility.findViewById(rootView, R.id.imageLayout);
        if (sliceLine != null) {
            sliceLine.measure(View.MeasureSpec.AT_MOST, View.MeasureSpec.EXACTLY);
        }
    }

    /**
     * Every view state is set again on each call, because the holder is reused for different
     * articles.
     */
    public void setViewHolderData(ArticleItem articleItem, boolean loading, CatalogItem catalogItem) {

        // The title text and the pay label are both set through payTips, together with the label's
        // size and corner radius from resources.
        PayTipsUtilsKt.payTips(itemTitle,itemView.getResources().getText(R.string.pay_a_pei)
                ,articleItem,
                itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_size),
                itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius));
        image.load2(articleItem.getLogo());
        if (articleItem.getType() == 11 || articleItem.getType() == 10 || articleItem.getType() == 3 || articleItem.getType() == 5) {
            mediaIcon.setVisibility(View.VISIBLE);
            // Types 11 and 10 get a non-clickable flag. The listener is cleared explicitly so that
            // a play handler left by an earlier type 3 or 5 bind does not stay attached.
            if (articleItem.getType() == 11 || articleItem.getType() == 10) {
                mediaIcon.setImageResource(R.drawable.big_audio_flag);
                mediaIcon.setOnClickListener(null);
                mediaIcon.setClickable(false);
            } else if (articleItem.getType() == 3 || articleItem.getType() == 5) {
                mediaIcon.setImageResource(R.drawable.icon_stop);
                mediaIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (playClickListener != null) {
                            // When the server config has login_play set to 1, a logged-out user is
                            // sent to login and playback does not start.
                            if (AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.login_play == 1) {
                                if (!UserInfo.isLogin(itemView.getContext())) {
                                    LoginUtils.invokeLogin(itemView.getContext());
                                    return;
                                }
                            }

                            playClickListener.onPlayIcoClick(rootView, imageLayout, articleItem);
                        }
                    }
                });
            }
        } else {
            mediaIcon.setVisibility(View.GONE);
        }
        // Stays 0 when no ratio can be computed, and setSliceLineHeight treats 0 as "leave the
        // height alone".
        float percentSliceLine = 0;// width-to-height ratio of the slice line
        StyleOther splitStyle = catalogItem.getStyleOther();
        // Float division does not throw on a zero spacing height, so the catch covers failures
        // such as a null splitStyle. A 0/0 result becomes NaN and is rejected later.
        try {

            percentSliceLine = (splitStyle.getSpacing_width() * 1.0f) / (splitStyle.getSpacing_height());
        } catch (Exception ex) {


        }
        setSliceLineHeight(percentSliceLine);
        if (splitStyle != null) {
            if (splitStyle.getDistance() > 0) {
                // Converts the distance from dp to pixels: a distance of 12 at density 3 gives 36
                // px on both start and end, while top and bottom padding are kept.
                int padding = (int) (splitStyle.getDistance() * rootView.getResources().getDisplayMetrics().density);
                rootView.setPaddingRelative(padding, rootView.getPaddingTop(), padding, rootView.getPaddingBottom());
            }
        }

    }

    /**
     * Sets the divider height to its measured width divided by the ratio: a width of 1080 with
     * spacing 100×10 (ratio 10) gives 108 px.
     */
    protected void setSliceLineHeight(final float percentSliceLine) {
        if (percentSliceLine <= 0 || Double.isNaN(percentSliceLine)) {
            return;
        }
        // If the line has not been measured yet, the height is computed just before the first draw
        // instead.
        if (sliceLine.getMeasuredWidth() > 0) {
            sliceLine.getLayoutParams().height = (int) ((sliceLine.getMeasuredWidth()) / percentSliceLine);

        } else {
            sliceLine.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removes itself first so that it runs only once, rather than on every frame.
                    sliceLine.getViewTreeObserver().removeOnPreDrawListener(this);
                    sliceLine.getLayoutParams().height = (int) (sliceLine.getMeasuredWidth() / percentSliceLine);

                    // Needed because the height is changed during the pre-draw pass, after layout
                    // has already run.
                    sliceLine.requestLayout();

                    return true;
                }
            });
        }

    }


}
