/*
 * An image-view like toggle: the drawable shows the liked or unliked state, and a separate
 * newsmodule BadgeView created in init is attached to this view to show the count. Every
 * constructor runs init and then setResDiss, so mContext and badgeView are set before any other
 * method runs. updateLikesSuccess moves the badge count by one, changes the selection and updates
 * the ArticleItem; setSelected then picks the icon and hides the badge for counts of zero or less.
 */
package com.fenralia.app.assembly.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.addnewslike.m.AddLikeDataInvoke;
import com.fenralia.app.newsmodule.addnewslike.v.ILikesNumUpdate;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class LikeDiss extends AppCompatImageView implements View.OnClickListener, ILikesNumUpdate {

    /**
     * Created in init and attached to this view again on every setLikeNum call through
     * setTargetView.
     */
    public com.fenralia.app.newsmodule.view.BadgeView badgeView;

    public int DISS = R.drawable.common_like_no;
    public int LIKE = R.drawable.common_like_yes;

    public ArticleItem articleItem;

    /**
     * -1 means no tint; since -1 is opaque white as an ARGB int, opaque white cannot be chosen as
     * a tint.
     */
    public int selectedColor = -1;

    public LikeDiss(Context context) {
        super(context);
        init(context);

        setResDiss();
    }

    public LikeDiss(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

        setResDiss();
    }

    public LikeDiss(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

        setResDiss();
    }

    //未点
    public void setResDiss(){
        // Always the untinted unliked icon.
        setImageDrawable(ContextCompat.getDrawable(mContext, DISS));
    }

    //点了
    public void setResLike(){
        // Tinted with selectedColor only when it is not -1.
        Drawable bmpDrawable = ContextCompat.getDrawable(mContext, LIKE);

        if (selectedColor != -1) {

            bmpDrawable = Utility.tintDrawable(selectedColor, bmpDrawable);
        }
        setImageDrawable(bmpDrawable);
    }

    /**
     * Set by init, which every constructor calls first.
     */
    Context mContext;

    protected void init(Context context) {
        mContext = context;

        badgeView = new com.fenralia.app.newsmodule.view.BadgeView(context);
    }

    /**
     * Does nothing unless this view is visible and the item is non-null; the count goes to the
     * badge as given.
     */
    public void setLikeNum(ArticleItem articleItem) {

        this.articleItem = articleItem;

        if (getVisibility() == View.VISIBLE && articleItem != null) {
            badgeView.setTargetView(this);
            badgeView.setBadgeCount(articleItem.getSupportCount());
        }
    }

    /**
     * Same as the ArticleItem version but takes the count directly, with no null item to check.
     */
    public void setLikeNum(int dissNum) {
        if (getVisibility() == View.VISIBLE) {
            badgeView.setTargetView(this);
            badgeView.setBadgeCount(dissNum);
        }
    }


    @Override
    public void onClick(View v) {
        // A click has no effect here beyond the instrumentation calls.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);

        // Non-numeric badge text throws inside the try, leaving the badge visibility as it was.
        try {
            // 如果找不到显示的就消除数量显示
            if (badgeView == null
                    || Integer.valueOf(badgeView.getText().toString()) <= 0) {
                badgeView.setVisibility(INVISIBLE);
            } else {
                badgeView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (selected) {
            setResLike();
        } else {
            setResDiss();
        }
    }



    @Override
    public void updateLikesSuccess(AddLikeDataInvoke.AddLikeDataReciver reciver) {
        try {
            // Empty or non-numeric badge text throws here, and the outer catch ends the method
            // with nothing changed.
            int likeNum = Integer.parseInt(badgeView.getText().toString());
            if (!isSelected()) {
                if (reciver.state) {
                    likeNum += 1;
                    badgeView.setText(String.valueOf(likeNum));
                    // When cancelSupport is 0 the view returns to unselected after a like while
                    // the count still rises; otherwise it stays selected with isSupport 1.
                    if (AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).cancelSupport == 0) {//不允许取消
                        setSelected(false);
                        articleItem.setIsSupport(0);
                    } else {
                        setSelected(true);
                        articleItem.setIsSupport(1);
                    }
                } else {
                    updateLikesFault(null);
                    return;
                }
            } else {
                if (reciver.state) {
                    likeNum -= 1;
                    badgeView.setText(String.valueOf(likeNum));

                    setSelected(false);
                    articleItem.setIsSupport(0);
                } else {
                    // Returns before the count and item are touched; updateLikesFault is empty
                    // here, so a failure shows nothing.
                    updateLikesFault(null);
                    return;
                }
            }
            try {
                // 如果找不到显示的就消除数量显示
                if (Integer.valueOf(badgeView.getText().toString()) <= 0) {
                    badgeView.setVisibility(INVISIBLE);
                } else {
                    badgeView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The item stores the count from the response, not the value counted up or down on the
            // badge.
            articleItem.setSupportCount(reciver.supportCount);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateLikesFault(Object error) {
    }

    @Override
    public void updateLikesNum(int diss) {

    }
}
