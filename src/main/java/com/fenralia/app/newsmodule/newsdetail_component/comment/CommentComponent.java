/*
 * Comment block for an article detail page. It starts hidden, and setDetailComponent sends a
 * comment list request through ComponentRelativeInvoker with this object as the callback. On
 * success it builds the title, a fragment container and a see-more row, places a Comment fragment
 * in the container and shows the block. An empty or failed result makes the block remove itself
 * from its parent and release the invoker instead. The fragment is placed only while the view is
 * attached and a FragmentManager exists.
 */
package com.fenralia.app.newsmodule.newsdetail_component.comment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.model.CommentListDataReciver;
import com.fenralia.app.newsmodule.utils.ComponentRelativeInvoker;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.user.model.UserInfo;

public class CommentComponent extends BaseDetaiComponentView implements  DataInvokeCallBack<CommentListDataReciver>{
    /**
     * pageNum is never advanced in this class, so the request asks for the first page; the default
     * of 10 for perPageCount is replaced by the item's page size in setDetailComponent.
     */
    int pageNum = 1;
    int perPageCount = 10;
    int type;
    ComponentRelativeInvoker componentRelativeInvoker;
    FrameLayout commentFrameLayout;
    ArticleItem articleItem;
    ComponentItem componentItem;
    DetailCommentTitleHolder titleHolder;

    public CommentComponent(Context context, FragmentManager fragmentManager, int type) {
        super(context, fragmentManager);
        this.type = type;
        componentRelativeInvoker = new ComponentRelativeInvoker(this);
        setVisibility(GONE);
    }

    /**
     * commentCount is the size of the returned list, not a total; for type-1 items it is written
     * into extra_1, together with extra_2 = 1, before setStyles reads the item. Inflating with
     * this as root attaches both layouts directly to the component.
     */
    protected void initLayout(int commentCount) {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.detail_comment_toptile, this);
        rootView.findViewById(R.id.qingdao_separate).setVisibility(GONE);
        TextView titleNameText = rootView.findViewById(R.id.titleNameText);
        if (titleNameText != null) {
            titleNameText.setIncludeFontPadding(false);
            TextPaint paint = titleNameText.getPaint();
            paint.setFakeBoldText(true);
        }
        commentFrameLayout = new FrameLayout(mContext);
        // The generated id gives the container an id that the fragment transaction in setupView
        // can target.
        commentFrameLayout.setId(generateViewId());
        this.addView(commentFrameLayout, new LinearLayoutCompat.LayoutParams(-1, -2));
        View seeMoreLayoutView = LayoutInflater.from(mContext).inflate(R.layout.seemore_layout, this);
        TextView checkSeeMore = seeMoreLayoutView.findViewById(R.id.checktoSeeMore);

        // mutate keeps the stroke change from reaching other users of the seemore_shape drawable.
        Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.seemore_shape).mutate();
        if(drawable instanceof GradientDrawable){
            ((GradientDrawable)drawable).setStroke(mContext.getResources().getDimensionPixelSize(R.dimen.dimen1), AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getMainColor());
        }

        checkSeeMore.setBackground(drawable);
        checkSeeMore.setTextColor(AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getMainColor());

        titleHolder = new DetailCommentTitleHolder(this);
        titleHolder.articleItem = articleItem;
        if (componentItem.type == 1){

            componentItem.extra_1 = commentCount;
            componentItem.extra_2 = 1;
        }
        titleHolder.setType(type);
        titleHolder.setStyles(componentItem);
    }

    public void setDetailComponent(ArticleItem articleItem, ComponentItem componentItem) {
        this.articleItem = articleItem;
        UserInfo userInfo = UserInfo.getUserInfo(mContext);
        perPageCount = componentItem.getPage();
        // The user id is sent only when logged in and the vid only for type-5 articles; otherwise
        // each is an empty string.
        componentRelativeInvoker.getContentComponent(componentItem.getId() + "", articleItem.getId() + "", userInfo.isLogin() ? userInfo.getUserid() : "", 5 == this.articleItem.getType() ? this.articleItem.getVid() : "", pageNum, perPageCount, type, new CommentListDataReciver());
        this.componentItem = componentItem;
    }

    void setupView(CommentListDataReciver data){
        // Without a parent or FragmentManager the fragment is not placed, yet success still makes
        // the block visible.
        if (fragmentManager == null || getParent() == null){
            return;
        }
        Comment comment = new Comment();
        comment.dataReciver = data;
        FragmentTransaction beginTransaction = null;
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", articleItem);
        bundle.putBoolean("tag", true);
        bundle.putInt("type", type);
        bundle.putParcelable("componentItem", componentItem);
        comment.setArguments(bundle);
        try {
            beginTransaction = fragmentManager.beginTransaction();
            beginTransaction.replace(commentFrameLayout.getId(),comment);
            beginTransaction.show(comment);
            beginTransaction.commitNowAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void success(CommentListDataReciver data) {
        // Only a true state with at least one comment shows the block; for example, a true state
        // with an empty list goes to destory.
        if (data != null && data.state && data.commentList != null && data.commentList.size() != 0) {
            initLayout(data.commentList.size());
            setupView(data);
            setVisibility(VISIBLE);
        }else {
            destory();
        }
    }

    @Override
    public void fault(Object data) {
        destory();
    }

    /**
     * Repeated calls only repeat the detach; the invoker is released once and then nulled.
     */
    public void destory() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (componentRelativeInvoker != null) {
            componentRelativeInvoker.destory();
        }
        componentRelativeInvoker = null;
    }
}
