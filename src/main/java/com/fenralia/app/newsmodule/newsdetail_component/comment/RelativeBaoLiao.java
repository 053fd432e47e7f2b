/*
 * Builds a view listing related items for a detail page. bindData sets the header text and asks
 * ComponentRelativeInvoker for page 1 of the catalog's list, and the answer comes back through
 * success or fault because this view is the invoker's callback. success fills listLayout with one
 * clickable row per item other than the current article and shows the view if any row was added;
 * otherwise it detaches the view. The view starts hidden, so nothing appears until an answer with
 * at least one row arrives.
 */
package com.fenralia.app.newsmodule.newsdetail_component.comment;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ArticleListData;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.utils.ComponentRelativeInvoker;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.user.model.UserInfo;

/**
 * Detail-page block (widget 1015) listing the other tip-offs of the tip-off's catalog: the
 * component title, then one row per tip-off (title, date); a tap opens it. Removed from its parent
 * when there are none. scrollView is the page's scroll view (may be null).
 */
public class RelativeBaoLiao extends LinearLayout implements DataInvokeCallBack<ArticleListData> {
    private final View scrollView;
    private final TextView titleView;
    private final LinearLayout listLayout;
    /**
     * Created lazily on the first bindData and released in destroy, so a later bindData builds a
     * new one.
     */
    private ComponentRelativeInvoker invoker;
    /**
     * The article being shown, kept so success can leave it out of the list.
     */
    private ArticleItem articleItem;

    public RelativeBaoLiao(Context context, View scrollView) {
        super(context);
        this.scrollView = scrollView;
        setOrientation(VERTICAL);
        // Paddings are given in dp and turned into pixels by dp().
        int pad = dp(15);
        setPadding(pad, dp(10), pad, 0);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(Color.BLACK);
        titleView.getPaint().setFakeBoldText(true);
        addView(titleView);
        listLayout = new LinearLayout(context);
        listLayout.setOrientation(VERTICAL);
        addView(listLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Stays hidden until success has at least one row to show.
        setVisibility(GONE);
    }

    /** tabID: the tip-off catalog whose tip-offs are listed. */
    public void bindData(ArticleItem articleItem, ComponentItem componentItem, String tabID) {
        this.articleItem = articleItem;
        String title = componentItem.getTitle();
        titleView.setText(TextUtils.isEmpty(title) ? "相关爆料" : title);
        if (invoker == null) invoker = new ComponentRelativeInvoker(this);
        UserInfo userInfo = UserInfo.getUserInfo(getContext());
        // Page size falls back to 10 when the component gives zero or a negative value.
        int perPage = componentItem.getPage() > 0 ? componentItem.getPage() : 10;
        // Ids are sent as strings; a logged-out user sends an empty user id. The request is for
        // page 1 with perPage items.
        invoker.getContentComponent(componentItem.getId() + "", articleItem.getId() + "",
                userInfo.isLogin() ? userInfo.getUserid() : "", "", tabID, 1, perPage, 5, new ArticleListData());
    }

    @Override
    public void success(ArticleListData data) {
        // Rows from an earlier answer are cleared so that repeated answers do not pile up.
        listLayout.removeAllViews();
        if (data != null && data.articleList != null) {
            for (final ArticleItem item : data.articleList) {
                // The current article is dropped by id, so an answer holding only that article
                // counts as empty.
                if (articleItem != null && item.getId() == articleItem.getId()) continue;
                listLayout.addView(createRow(item));
            }
        }
        // Example: three items, one of them the current article, add two rows and show the view;
        // an answer with no other items removes the view.
        if (listLayout.getChildCount() == 0) {
            destroy();
        } else {
            setVisibility(VISIBLE);
        }
    }

    @Override
    public void fault(Object data) {
        // A failed request removes the block, the same as an empty answer.
        destroy();
    }

    private View createRow(final ArticleItem item) {
        Context context = getContext();
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(VERTICAL);
        row.setPadding(0, dp(10), 0, dp(10));
        TextView title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setTextColor(Color.parseColor("#333333"));
        // Titles stop at two lines and end with an ellipsis.
        title.setMaxLines(2);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setText(item.getTitle());
        row.addView(title);
        String date = item.getPublishDate_format();
        // The date line is added only when the item has a formatted date.
        if (!TextUtils.isEmpty(date)) {
            TextView dateView = new TextView(context);
            dateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            dateView.setTextColor(Color.parseColor("#999999"));
            dateView.setText(date);
            row.addView(dateView);
        }
        // A tap opens the item according to its own type, with an empty catalog.
        row.setOnClickListener(v -> NewsItemClickUtils.OpenItemNewsHandle(getContext(), item.getType(), item, new CatalogItem()));
        return row;
    }

    private void destroy() {
        // Removing the view from its parent takes the block off the page; then the invoker is told
        // to stop and the reference is dropped.
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        if (invoker != null) invoker.destory();
        invoker = null;
    }

    private int dp(float dp) {
        // Rounds half up: 15 dp at density 2.75 is 41.25, plus 0.5 gives 41.75, which the cast
        // turns into 41 pixels.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
