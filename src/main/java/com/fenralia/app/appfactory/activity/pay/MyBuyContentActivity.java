/*
 * Lists the articles the user has paid for, twenty per request: load fetches a page, parses its
 * entries into items and refreshes ItemAdapter, while the scroll listener asks for the next page
 * once the last row shows. load and the listener share the loading and noMore flags and the page
 * counter, so each page is requested once and paging stops at a short page. A tap hands the
 * article to NewsItemClickUtils.
 */
package com.fenralia.app.appfactory.activity.pay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.user.utils.RxUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

/**
 * "Paid content" (user center item of type "paid"): the articles the user bought
 * (api/payment/{user_id}/paid-content), a page at a time; a tap opens the article.
 */
public class MyBuyContentActivity extends CodeBackActivity {
    /**
     * A page returning fewer than this many entries is taken as the last one.
     */
    private static final int PER_PAGE = 20;

    private final CompositeDisposable disposables = new CompositeDisposable();
    private final List<ArticleItem> items = new ArrayList<>();
    private TextView footer;
    private ItemAdapter adapter;
    private int page = 1;
    private boolean loading;
    private boolean noMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("已购内容");
        // load writes to footer, which createContentView sets, so the content view must already
        // exist here.
        load();
    }

    @Override
    protected View createContentView() {
        ListView list = new ListView(this);
        footer = text(13, 0xFF999999);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(0, dp(12), 0, dp(12));
        // Not selectable, so the footer that shows the loading and end states can't be tapped.
        list.addFooterView(footer, null, false);
        adapter = new ItemAdapter();
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // Positions past the items belong to the footer.
            if (position >= items.size()) return;
            ArticleItem item = items.get(position);
            NewsItemClickUtils.OpenItemNewsHandle(this, item.getType(), item, new CatalogItem());
        });
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // total counts the footer too: with 20 items it is 21, so bringing row 21 into
                // view requests page 2. The callback fires repeatedly while scrolling; load's
                // flags drop the extra calls.
                if (total > 0 && first + visible >= total) load();
            }
        });
        return list;
    }

    private void load() {
        // Also blocks the onScroll calls that arrive while the first request from onCreate is
        // still running.
        if (loading || noMore) return;
        loading = true;
        footer.setText("加载中...");
        String userId = UserInfo.getUserInfo(this).getUserid();
        disposables.add(DataInvokeUtil.getLanmeLorApi().getPayContent(userId, page, PER_PAGE)
                .compose(RxUtils.schedulersTransformer())
                .subscribe(json -> {
                    loading = false;
                    JSONArray array = MyGold.listOf(json);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.optJSONObject(i);
                        if (object == null) continue;
                        // An entry may carry the article under "content" or be the article itself.
                        JSONObject article = object.optJSONObject("content");
                        items.add(ArticleItem.parse(article != null ? article : object));
                    }
                    // For example a page of 13 entries sets noMore and ends paging; an empty or
                    // unreadable answer does the same.
                    noMore = array.length() < PER_PAGE;
                    // Advanced only on success; after an error page stays put, so the next scroll
                    // retries the same page.
                    page++;
                    // An empty-list message when nothing was ever bought, an end message after the
                    // last page, else blank.
                    footer.setText(items.isEmpty() ? "暂无已购内容" : noMore ? "没有更多了" : "");
                    adapter.notifyDataSetChanged();
                }, error -> {
                    loading = false;
                    footer.setText("加载失败");
                }));
    }

    @Override
    protected void onDestroy() {
        // Disposes pending requests so their callbacks don't touch this screen's views after it is
        // destroyed.
        disposables.clear();
        super.onDestroy();
    }

    private class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView title = (TextView) convertView;
            if (title == null) {
                title = text(16, 0xFF333333);
                title.setPadding(dp(16), dp(14), dp(16), dp(14));
                title.setMaxLines(2);
                title.setEllipsize(TextUtils.TruncateAt.END);
            }
            title.setText(items.get(position).getTitle());
            return title;
        }
    }
}
