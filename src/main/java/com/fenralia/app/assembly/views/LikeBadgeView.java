/*
 * A like toggle built on BadgeView shows an icon in badgeImageView and a like count in
 * badgeTextView. Clicks pass through this view's own onClick to the listener given to
 * setOnClickListener. The result of a like or unlike request comes back through the
 * ILikesNumUpdate callbacks updateLikesSuccess and updateLikesFault. On success the count text
 * moves by one, the selection and the ArticleItem's support flag change, and listeners, the event
 * bus and both report managers are told; setSelected then swaps the icon. The count text in
 * badgeTextView is the shared state: setLikeNum writes it, and the success and selection paths
 * parse it back.
 */
package com.fenralia.app.assembly.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.addnewslike.m.AddLikeDataInvoke;
import com.fenralia.app.newsmodule.addnewslike.v.ILikesNumUpdate;
import com.fenralia.app.newsmodule.datacollect.IButtonClickLike;
import com.fenralia.app.newsmodule.utils.spider.SpiderKit;
import com.fenralia.app.reslib.config.NewsDetailStyleConfig;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.util.BeaconReportManager;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.track.TYReportManager;

public class LikeBadgeView extends BadgeView implements View.OnClickListener, ILikesNumUpdate {

    /**
     * Integer.MAX_VALUE is also the starting value of selectedColor and normalColor, where it
     * means no tint color has been set.
     */
    public final int UN_INIT = Integer.MAX_VALUE;

    /**
     * DISS and LIKE are the unliked and liked icons; the _N pair is read only by the old-icon
     * methods, and only when needNewVideoIco is true.
     */
    protected int DISS = R.drawable.common_like_no;
    protected int LIKE = R.drawable.common_like_yes;
    protected int DISS_N = R.drawable.un_support_ico_2;
    protected int LIKE_N = R.drawable.support_ico_2;

    /**
     * While this stays Integer.MAX_VALUE, setResLikeOld uses the plain drawable; any other value
     * makes it decode the icon and tint it with this color.
     */
    protected int selectedColor = Integer.MAX_VALUE;
    protected ArticleItem articleItem;
    /**
     * Receives forwarded clicks, because setOnClickListener registers this view itself with the
     * superclass.
     */
    protected OnClickListener mClickListener;
    /**
     * Plays the same role for setResDissOld that selectedColor plays for setResLikeOld.
     */
    protected int normalColor = Integer.MAX_VALUE;
    /**
     * When true, each successful like or unlike posts a SpiderDongTaiPraise event with the article
     * id, 1 or 0, and the new count.
     */
    public boolean isDongtaiLike = false;
    /**
     * When false, a successful like or unlike hides the count text whatever its value.
     */
    public boolean showText = true;
    /**
     * True picks setResLike and setResDiss, which show the untinted LIKE and DISS icons; false
     * picks the Old variants, which can tint and can use the video icons.
     */
    public boolean needNewIcon = true;//  是否需要使用新的图标
    public boolean needNewVideoIco = false;//  是否使用新的视频图标
    private Drawable defaultDrawable;
    private boolean isTint = false;

    public LikeBadgeView(Context context) {
        super(context);
    }

    public LikeBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LikeBadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Called at the start of every success callback with !isSelected(), so it gets true for a like
     * and false for an unlike, before the selection changes.
     */
    protected IButtonClickLike mButtonClickLike;

    @Override
    protected void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        super.initView(context, attrs, defStyleAttr);
    }

    /**
     * The new icon appears only on the next setSelected(false) call.
     */
    public void setDISS(int DISS) {
        this.DISS = DISS;
    }

    public void setLIKE(int LIKE) {
        this.LIKE = LIKE;
    }

    public void setmButtonClickLike(IButtonClickLike mButtonClickLike) {
        this.mButtonClickLike = mButtonClickLike;
    }

    /**
     * 设置选择后的颜色值
     *
     * @param selectedColor
     */
    public void setSelectedColor(int selectedColor) {
        // Also colors the badge text background at once, while the icon picks up the color only on
        // the next setResLikeOld.
        this.selectedColor = selectedColor;
        setBadgeTextBgColor(selectedColor);
    }

    public void setArticleItem(ArticleItem articleItem) {
        this.articleItem = articleItem;
    }

    /**
     * The count is shown only when badgeTextView is visible, the item is non-null and its support
     * count is above zero; a count of 12 shows "12", and a count of 0 hides the badge text.
     */
    public void setLikeNum(ArticleItem articleItem) {

        this.articleItem = articleItem;
        if (badgeTextView.getVisibility() == View.VISIBLE && articleItem != null) {
            if (articleItem.getSupportCount() > 0) {
                badgeTextView.setText(articleItem.getSupportCount() + "");
                showBadgeText(true);
            } else {
                showBadgeText(false);
            }
        } else {
            showBadgeText(false);
        }
    }

    /**
     * Writes the number as given, with no check above zero, so a 0 stays on screen until
     * setSelected or a success callback hides it.
     */
    public void setLikeNum(long dissNum) {
        if (badgeTextView.getVisibility() == View.VISIBLE) {
            badgeTextView.setText(dissNum + "");
        }
    }


    @Override
    public void onClick(View v) {
        // The instrumentation enter and exit calls wrap the forwarded click.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (mClickListener != null) {
            mClickListener.onClick(v);
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    @Override
    public void updateLikesSuccess(AddLikeDataInvoke.AddLikeDataReciver reciver) {
        try {
            if ( mButtonClickLike != null && articleItem!=null) {
                mButtonClickLike.collectLike(!isSelected(), articleItem.getCatalogId() + "", articleItem.getId()+"");
            }

            // Empty count text counts as 0.
            int likeNum = 0;
            if (!TextUtils.isEmpty(badgeTextView.getText().toString())) {
                likeNum = Integer.parseInt(badgeTextView.getText().toString());
            }

            // An unselected view means this response answers a like; a selected one means it
            // answers an unlike.
            if (!isSelected()) {
                if (reciver.state) {
                    likeNum++;
                    badgeTextView.setText(String.valueOf(likeNum));

                    // When cancelSupport is 0 the view returns to unselected after a like, with
                    // isSupport 0, while the count still rises, for example from 5 to 6; any other
                    // value keeps it selected with isSupport 1.
                    if (AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).cancelSupport == 0) {
                        setSelected(false);
                        articleItem.setIsSupport(0);
                    } else {
                        setSelected(true);
                        articleItem.setIsSupport(1);
                    }

                    if (onLikeStatusListener != null) {
                        onLikeStatusListener.onLike();
                    }

                    // 通知外面
                    if (isDongtaiLike) {
                        LiveEventBus.get("SPIDER_QUANZI_DONG_TAI_PRAISE")
                                .post(new SpiderKit.SpiderDongTaiPraise(articleItem.getId(), 1, likeNum));
                    }

                    Utility.showToast(getContext(), getContext().getResources().getString(R.string.dianzan_true));

                    BeaconReportManager.getInstance().like_content(articleItem.getId() + "", articleItem.getTitle(), articleItem.getReferName(), articleItem.getAuthorId(), articleItem.getAuthor());

                    // TY report
                    {
                        String contentType = "主内容";
                        TYReportManager.getInstance().support(articleItem.getId() + "", contentType, articleItem.getId() + "", articleItem.getTitle(), articleItem.getId() + "", articleItem.getTitle(), articleItem.getType());
                    }


                } else {
                    // A failed like shows a failure toast and returns before the visibility and
                    // stored count are touched.
                    updateLikesFault(null);
                    return;
                }
            } else {
                if (reciver.state) {
                    // A successful unlike lowers the shown count, for example from 6 to 5, and
                    // always clears the selection.
                    likeNum--;
                    badgeTextView.setText(String.valueOf(likeNum));
                    setSelected(false);
                    articleItem.setIsSupport(0);

                    if (onLikeStatusListener != null) {
                        onLikeStatusListener.onUnLike();
                    }

                    // 通知外面
                    if (isDongtaiLike) {
                        LiveEventBus.get("SPIDER_QUANZI_DONG_TAI_PRAISE")
                                .post(new SpiderKit.SpiderDongTaiPraise(articleItem.getId(), 0, likeNum));
                    }

                    Utility.showToast(getContext(), getContext().getResources().getString(R.string.dianzan_fase));

                    BeaconReportManager.getInstance().cancel_like_content(articleItem.getId() + "", articleItem.getTitle(), articleItem.getReferName(), articleItem.getAuthorId(), articleItem.getAuthor());

                    // TY report
                    {
                        String contentType = "主内容";
                        TYReportManager.getInstance().unSupport(articleItem.getId() + "", contentType, articleItem.getId() + "", articleItem.getTitle(), articleItem.getId() + "", articleItem.getTitle(), articleItem.getType());
                    }


                } else {
                    updateLikesFault(null);
                    return;
                }
            }
            try {
                // For example, unliking at a count of 1 leaves 0, which hides the text.
                if (likeNum <= 0 || !showText) {
                    badgeTextView.setVisibility(INVISIBLE);
                } else {
                    badgeTextView.setVisibility(View.VISIBLE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // The item gets the count carried in the response, while the text keeps the value
            // counted up or down here.
            articleItem.setSupportCount(reciver.supportCount);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateLikesFault(Object error) {
        // The current selection picks the message: selected means an unlike failed, unselected
        // means a like failed.
        if (isSelected()) {
            Utility.showToast(getContext(), getContext().getResources().getString(R.string.cancel_dianzan_fase));
        } else {
            Utility.showToast(getContext(), getContext().getResources().getString(R.string.dianzan_fail));
        }
    }

    @Override
    public void updateLikesNum(int diss) {
    }

    /**
     * Gets onLike after a successful like and onUnLike after a successful unlike.
     */
    private OnLikeStatusListener onLikeStatusListener;

    public void setOnLikeStatusListener(OnLikeStatusListener onLikeStatusListener) {
        this.onLikeStatusListener = onLikeStatusListener;
    }

    public interface OnLikeStatusListener {
        void onLike();

        void onUnLike();
    }

    @Override
    public void setSelected(boolean selected) {
        // 没登录先不处理
        if (!UserInfo.isLogin(getContext())) {
            if (selected) {
                return;
            }
        }

        super.setSelected(selected);

        try {
            // 如果找不到显示的就消除数量显示
            if (badgeTextView == null
                    || TextUtils.isEmpty(badgeTextView.getText().toString())) {
                // Empty text, non-numeric text or a value of zero or less all hide the count, so a
                // 0 is never shown.
                showBadgeText(false);
            } else {

                try {
                    // 就算没消失也要保证隐藏掉0
                    int mA = Integer.valueOf(badgeTextView.getText().toString());
                    if (mA > 0) {
                        showBadgeText(true);
                    } else {
                        showBadgeText(false);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    showBadgeText(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // needNewIcon decides between the plain icon setters and the tintable Old ones.
        if (selected) {
            if (needNewIcon) {
                setResLike();
            } else {
                setResLikeOld();
            }
        } else {
            if (needNewIcon) {
                setResDiss();
            } else {
                setResDissOld();
            }
        }
    }

    public void setNeedNewIcon(boolean needNewIcon) {
        this.needNewIcon = needNewIcon;
    }

    /**
     * With normalColor unset the resource drawable is used as is; otherwise the icon is decoded to
     * a bitmap, wrapped, and mutated so the tint stays on this drawable's own state.
     */
    public void setResDissOld() {
        if (Integer.MAX_VALUE == normalColor) {// 初始值
            if (needNewVideoIco) {
                badgeImageView.setImageDrawable(ContextCompat.getDrawable(mContext, DISS_N));
            } else {
                badgeImageView.setImageDrawable(ContextCompat.getDrawable(mContext, DISS));
            }

        } else {
            Bitmap bmp = null;

            if (needNewVideoIco) {
                bmp = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), DISS_N);
            } else {
                bmp = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), DISS);
            }
            Drawable bmpDrawable = new BitmapDrawable(getResources(), bmp);
            bmpDrawable = Utility.tintDrawable(normalColor, bmpDrawable.mutate());
            badgeImageView.setImageDrawable(bmpDrawable);
        }
    }

    public void setResDiss() {
        // When the app server config has no news detail config, initDefault is called on a new
        // NewsDetailStyleConfig.
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(getContext()).getNewsDetailConfig() == null){
            new NewsDetailStyleConfig().initDefault();
        }
        defaultDrawable = ContextCompat.getDrawable(mContext, DISS);
        badgeImageView.setImageDrawable(defaultDrawable);
    }

    /**
     * Mirrors setResDissOld, using selectedColor with LIKE or LIKE_N, and logs needNewVideoIco on
     * each call.
     */
    public void setResLikeOld() {
        if (Integer.MAX_VALUE == selectedColor) {// 初始值
            Log.e("xiexie:", ""+needNewVideoIco);
            if (needNewVideoIco) {
                badgeImageView.setImageDrawable(ContextCompat.getDrawable(mContext, LIKE_N));
            } else {
                badgeImageView.setImageDrawable(ContextCompat.getDrawable(mContext, LIKE));
            }

        } else {
            Log.e("xiexie2:", ""+needNewVideoIco);
            Bitmap bmp = null;
            if (needNewVideoIco) {
                bmp = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), LIKE_N);
            } else {
                bmp = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), LIKE);
            }
            Drawable bmpDrawable = new BitmapDrawable(getResources(), bmp);
            bmpDrawable = Utility.tintDrawable(selectedColor, bmpDrawable.mutate());
            badgeImageView.setImageDrawable(bmpDrawable);
        }
    }

    public void setResLike() {
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(getContext()).getNewsDetailConfig() == null){
            new NewsDetailStyleConfig().initDefault();
        }
        defaultDrawable = ContextCompat.getDrawable(mContext, LIKE);
        badgeImageView.setImageDrawable(defaultDrawable);
    }


    /**
     * Affects only the next setResDissOld call and changes nothing on screen by itself.
     */
    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Keeps the caller's listener and registers this view, so every click goes through
        // onClick's instrumentation before reaching it; with a null listener onClick just skips
        // the forward.
        mClickListener = l;
        super.setOnClickListener(this);
    }

    public void setTintIcon(boolean isTint){
        this.isTint = isTint;
    }
}
