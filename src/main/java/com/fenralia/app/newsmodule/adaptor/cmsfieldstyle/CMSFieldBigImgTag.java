/*
 * Binds a CMS row made of one large image whose aspect ratio follows the custom style type.
 * setCMSStyleItemData inflates the row, fills the shared base info and sets the play overlay and
 * its click handler for video items. It then sets the image container's ratio and loads the first
 * custom image, or the logo when there is none. getView replaces the base binding and chooses
 * between two title layouts from the server's big-image setting.
 */
package com.fenralia.app.newsmodule.adaptor.cmsfieldstyle;

import android.view.View;
import android.widget.ImageView;

import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.CornerBlurView;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.video.vod.PlayClickListener;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.newsmodule.view.RatioFrameLayout;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.user.model.UserInfo;

public class CMSFieldBigImgTag extends BaseCMSStyleTag implements CMSStyleItemHandle {
    /**
     * Width-to-height ratio used when the custom style type has no specific ratio.
     */
    public final float DEFAULT_SIZE = 2.4f;
    final float C16_9 = 16f / 9f;
    final float C1_1 = 1f;
    protected CornerBlurView itemIcon;
    protected ImageView videoPlayView;
    protected RatioFrameLayout iconLayout;
    /**
     * The current ratio, updated on every bind before it is applied to iconLayout.
     */
    public float sizeP = DEFAULT_SIZE;
    private PlayClickListener playerListener;

    public CMSFieldBigImgTag(View view, PlayClickListener iPlayerListener, CatalogItem catalog) {
        super(view, catalog);
        playerListener = iPlayerListener;
    }

    @Override
    public void setCMSStyleItemData(ArticleItem articleItem) {
        inflate();
        setBaseInfo(articleItem);
        int type = articleItem.getType();
        // Clears any handler from a previous bind, so that only video items with a matching style
        // are clickable.
        itemIcon.setOnClickListener(null);
        itemIcon.setClickable(false);
        if (type == 3 || type == 5) {
            // The play overlay and click appear only for types 3 or 5 whose custom style type is 7
            // or 1.
            if (articleItem.getCmsCustomStyle().type == 7 || articleItem.getCmsCustomStyle().type == 1) {
                videoPlayView.setVisibility(View.VISIBLE);
                itemIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (playerListener != null) {
                            // When login_play is 1, logged-out users are sent to login and no
                            // playback starts.
                            if (AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.login_play == 1) {
                                if (!UserInfo.isLogin(itemView.getContext())) {
                                    LoginUtils.invokeLogin(itemView.getContext());
                                    return;
                                }
                            }

                            playerListener.onPlayIcoClick(CMSFieldBigImgTag.this.view, iconLayout, articleItem);
                        }
                    }
                });
            } else {
                videoPlayView.setVisibility(View.GONE);
            }
        } else {
            videoPlayView.setVisibility(View.GONE);
        }
        if (itemIcon != null) {
            // Style 7 gives 16:9 (about 1.78), style 11 gives a square, style 1 uses its own fixed
            // value, and any other style uses 2.4.
            if (articleItem.getCmsCustomStyle().type == 7) {
                sizeP = C16_9;
            } else if (articleItem.getCmsCustomStyle().type == 11) {
                sizeP = C1_1;

            } else if (articleItem.getCmsCustomStyle().type == 1) {
                sizeP = 1.794871f;
            } else {
                sizeP = DEFAULT_SIZE;
            }
            iconLayout.setRatio(sizeP);
            // Prefers the first custom image path and falls back to the article logo when the list
            // is empty. Corner rounding follows the server config.
            if (articleItem.getCmsCustomStyle().getImgPath().size() > 0) {
                String imgUrl = articleItem.getCmsCustomStyle().getImgPath().get(0);
                itemIcon.load2(imgUrl, AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.getContext()).isRound());

            } else {
                String imgUrl = articleItem.getLogo();
                itemIcon.load2(imgUrl, AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.getContext()).isRound());
            }


        }
    }

    @Override
    public void getView() {
        initSpiderView();
        vrTag = view.findViewById(R.id.vrTag);
        itemIcon = Utility.findViewById(view, R.id.itemIcon);
        videoPlayView = view.findViewById(R.id.videoPlayView);
        iconLayout = view.findViewById(R.id.iconLayout);
        tvNewsTip = view.findViewById(R.id.tvNewsTip);
        infoView = view.findViewById(R.id.infoView);
        // A big setting of 1 uses the first title block. Anything else uses the "2" block, and the
        // other block is hidden.
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(view.getContext()).getBig() == 1) {
            this.stateLayout = view.findViewById(R.id.stateLayout);
            this.readPlayView = view.findViewById(R.id.readPlayView);
            this.stateText = view.findViewById(R.id.stateText);
            this.newsTitle = view.findViewById(R.id.newsTitle);
            view.findViewById(R.id.titleLayout).setVisibility(View.VISIBLE);
            view.findViewById(R.id.titleLayout2).setVisibility(View.GONE);
        } else {
            this.stateLayout = view.findViewById(R.id.stateLayout2);
            this.readPlayView = view.findViewById(R.id.readPlayView2);
            this.stateText = view.findViewById(R.id.stateText2);
            this.newsTitle = view.findViewById(R.id.newsTitle2);
            view.findViewById(R.id.titleLayout2).setVisibility(View.VISIBLE);
            view.findViewById(R.id.titleLayout).setVisibility(View.GONE);
        }


    }


}
