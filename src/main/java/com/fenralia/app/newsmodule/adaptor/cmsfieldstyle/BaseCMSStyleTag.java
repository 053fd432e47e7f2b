/*
 * Base class for CMS-styled news rows whose layout may start as a ViewStub. Subclasses call
 * inflate first: on the first call it inflates the stub and runs getView to bind child views, and
 * on every call it hides the sibling views in the same parent. setBaseInfo then fills in the
 * shared parts, namely title, tip, VR tag, and either the author ("spider") row or the info view.
 * While a spider is shown, the holder is registered with SpiderKit, and onChanged updates the
 * follow button when that user's status changes. destroy removes that registration.
 */
package com.fenralia.app.newsmodule.adaptor.cmsfieldstyle;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.model.utils.ViewUtils;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.BaseStyleViewHolder;
import com.fenralia.app.newsmodule.adaptor.basenews.TextViewTarget;
import com.fenralia.app.newsmodule.utils.spider.SpiderKit;
import com.fenralia.app.newsmodule.utils.spider.SpiderObserver;
import com.fenralia.app.newsmodule.utils.spider.SpiderStatus;
import com.fenralia.app.newsmodule.view.NewInfoView;
import com.utils.read.ReadPlayView2;

public abstract class BaseCMSStyleTag extends BaseStyleViewHolder implements ICMSStyleView, Observer<SpiderStatus>, SpiderObserver {
    protected final String TAG = getClass().getSimpleName();
    /**
     * Guards inflation: a ViewStub can inflate only once, so a second call would fail.
     */
    boolean isInflate = false;
    protected NewInfoView infoView;
    private View listSpider;
    private TextView spiderAttention;
    private ImageView spiderAvatar;
    private TextView spiderName;
    private TextView spiderTime;
    /**
     * Remembers the last bound article, so that onChanged can match status updates against its
     * spider user.
     */
    private ArticleItem item;
    protected ImageView vrTag;
    protected TextView newsTitle;
    protected ReadPlayView2 readPlayView;
    protected ViewGroup stateLayout;
    protected TextView stateText;
    protected TextViewTarget textViewTarget;
    protected TextView tvNewsTip;

    public BaseCMSStyleTag(View rootView) {
        super(rootView);
    }

    public BaseCMSStyleTag(View view, CatalogItem catalog) {
        super(view, catalog);
    }

    /**
     * Requires inflate and getView to have run, because infoView is used without a null check.
     */
    public void setBaseInfo(ArticleItem articleItem) {
        item = articleItem;
        NewsListUtil.INSTANCE.setNewsTitle(articleItem, newsTitle, stateLayout, readPlayView, stateText);
        NewsListUtil.INSTANCE.setNewsItemTip(articleItem, tvNewsTip, this);
        // Types 13 and 12 show the VR tag, whose background must be a GradientDrawable so it can
        // be tinted with the app's tint colour.
        if (articleItem.getType() == 13 || articleItem.getType() == 12) {
            if (vrTag != null) {
                vrTag.setVisibility(View.VISIBLE);
                GradientDrawable gradientDrawable = (GradientDrawable) vrTag.getBackground();
                gradientDrawable.setColor(DefaultBgUtil.getTintColor(getContext()));
                vrTag.setBackground(gradientDrawable);
            }
        } else if(vrTag!=null){
            vrTag.setVisibility(View.GONE);
        }
        // An item with a spider user shows the author row in place of the info view. The two are
        // shown exclusively, so every bind sets the visibility of both.
        if (articleItem.getSpider_user() != null) {
            // Subscribes this holder, through the host activity, to follow-status changes for the
            // spider's user id.
            SpiderKit.INSTANCE.observer(ViewUtils.searchTintContextHostActivity(itemView.getContext()), this, articleItem.getSpider().getUserId());
            if (listSpider != null)
                listSpider.setVisibility(View.VISIBLE);
            infoView.setVisibility(View.GONE);
            NewsListUtil.INSTANCE.spiderAction(articleItem, catalogItem, listSpider, spiderAvatar, spiderName, spiderTime, spiderAttention);
        } else {
            if (listSpider != null)
                listSpider.setVisibility(View.GONE);
            infoView.setVisibility(View.VISIBLE);
            NewsListUtil.INSTANCE.setInfoView(articleItem, infoView, this);
        }


    }


    @Override
    public void destroy() {
        SpiderKit.INSTANCE.unObserver(this);
    }


    /**
     * After a stub inflates, both view and itemView point at the inflated layout, so later lookups
     * work on the real views.
     */
    protected void inflate() {
        if (!isInflate) {
            isInflate = true;
            if (view instanceof ViewStub) {
                this.view = ((ViewStub) (view)).inflate();
                itemView = view;
            }
            getView();
        }
        hideOther();
    }

    /**
     * Shows this holder's view and hides every other child of the same parent. The view is made
     * VISIBLE explicitly, because an earlier bind of a different style may have hidden it.
     */
    protected final void hideOther() {
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (child != view) {
                    child.setVisibility(View.GONE);
                } else {
                    child.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Either pins the publish date to the parent's end with no end margin, or places it before the
     * given icon id with the dime_tendp end margin. START_OF is removed in the first case so the
     * two rules do not conflict.
     */
    protected void updateRightPublishDateLp(TextView publishDate, boolean alignParentRight, int iconId) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) publishDate.getLayoutParams();
        lp.alignWithParent = alignParentRight;
        if (alignParentRight) {
            lp.removeRule(RelativeLayout.START_OF);
            lp.addRule(RelativeLayout.ALIGN_PARENT_END);
            lp.setMarginEnd(0);

        } else {
            lp.addRule(RelativeLayout.START_OF, iconId);
            lp.setMarginEnd(publishDate.getResources().getDimensionPixelOffset(R.dimen.dime_tendp));
        }
        publishDate.setLayoutParams(lp);
    }

    @Override
    public void getView() {
        this.newsTitle = view.findViewById(R.id.newsTitle);
        this.tvNewsTip = view.findViewById(R.id.tvNewsTip);
        this.stateLayout = view.findViewById(R.id.stateLayout);
        this.readPlayView = view.findViewById(R.id.readPlayView);
        this.stateText = view.findViewById(R.id.stateText);
        infoView = view.findViewById(R.id.infoView);
        vrTag = view.findViewById(R.id.vrTag);
        if (newsTitle != null)
            newsTitle.setIncludeFontPadding(false);
        if (tvNewsTip != null)
            tvNewsTip.setIncludeFontPadding(false);
        if (stateText != null)
            stateText.setIncludeFontPadding(false);

        initSpiderView();
    }

    protected void initSpiderView() {
        listSpider = view.findViewById(R.id.listSpider);
        spiderAvatar = view.findViewById(R.id.spiderAvatar);
        spiderName = view.findViewById(R.id.spiderName);
        spiderTime = view.findViewById(R.id.spiderTime);
        spiderAttention = view.findViewById(R.id.spiderAttention);
        if (spiderName != null)
            spiderName.setIncludeFontPadding(false);
        if (spiderTime != null)
            spiderTime.setIncludeFontPadding(false);
        if (spiderAttention != null)
            spiderAttention.setIncludeFontPadding(false);
    }

    /**
     * Ignores updates for other users. The button is selected for a followed user, and its text
     * switches between the "followed" and "follow" labels.
     */
    @Override
    public void onChanged(SpiderStatus spiderStatus) {
        if (item != null) {
            if (item.getSpider_user() != null && item.getSpider_user().getUserId().equals(spiderStatus.getId())) {
                spiderAttention.setSelected(spiderStatus.getStatus());
                if (spiderAttention.isSelected()) {
                    spiderAttention.setText("已关注");
                } else {
                    spiderAttention.setText("关注");
                }
            }
        }
    }
}
