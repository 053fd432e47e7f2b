/*
 * Shows the account balance and, below it, the paged bill list. onCreate starts loadBalance and
 * loadBills side by side; the balance answer fills the header, while each bill page is appended to
 * bills and drawn by BillAdapter, with the scroll listener fetching further pages. The readers
 * listOf and firstOf try several JSON shapes and key names in turn, and MyBuyContentActivity
 * reuses listOf for its own pages.
 */
package com.fenralia.app.appfactory.activity.pay;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.user.utils.RxUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

/**
 * "My balance" (user center item of type "balance"): the account's balance from
 * api/payment/{user_id}/assets, then the bill (api/payment/{user_id}/bill), a page at a time.
 */
public class MyGold extends CodeBackActivity {
    private static final int PER_PAGE = 20;

    private final CompositeDisposable disposables = new CompositeDisposable();
    private final List<JSONObject> bills = new ArrayList<>();
    private TextView balanceText;
    private TextView vipText;
    private TextView footer;
    private BillAdapter adapter;
    /**
     * Next bill page to fetch, starting at 1 and advanced only after a successful page.
     */
    private int page = 1;
    private boolean loading;
    private boolean noMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的余额");
        loadBalance();
        loadBills();
    }

    @Override
    protected View createContentView() {
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);

        LinearLayout head = new LinearLayout(this);
        head.setOrientation(LinearLayout.VERTICAL);
        head.setGravity(Gravity.CENTER);
        head.setPadding(dp(16), dp(24), dp(16), dp(24));
        TextView label = text(14, 0xFF666666);
        label.setText("账户余额");
        head.addView(label);
        balanceText = text(32, 0xFF333333);
        // Stays at this value if the balance request fails or the answer has no usable balance
        // key.
        balanceText.setText("0.00");
        head.addView(balanceText);
        vipText = text(13, 0xFF999999);
        // Hidden until the balance answer says is_vip.
        vipText.setVisibility(View.GONE);
        head.addView(vipText);
        content.addView(head, new LinearLayout.LayoutParams(-1, -2));

        TextView billTitle = text(15, 0xFF333333);
        billTitle.setText("消费记录");
        billTitle.setBackgroundColor(0xFFF5F5F5);
        billTitle.setPadding(dp(16), dp(10), dp(16), dp(10));
        content.addView(billTitle, new LinearLayout.LayoutParams(-1, -2));

        ListView list = new ListView(this);
        footer = text(13, 0xFF999999);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(0, dp(12), 0, dp(12));
        list.addFooterView(footer, null, false);
        adapter = new BillAdapter();
        list.setAdapter(adapter);
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // total includes the footer, so with 20 bills it is 21 and the next page loads
                // once row 21 is in view; loadBills ignores the repeated calls this fires.
                if (total > 0 && first + visible >= total) loadBills();
            }
        });
        content.addView(list, new LinearLayout.LayoutParams(-1, 0, 1));
        return content;
    }

    private String userId() {
        return UserInfo.getUserInfo(this).getUserid();
    }

    private void loadBalance() {
        disposables.add(DataInvokeUtil.getLanmeLorApi().getMyGold(userId())
                .compose(RxUtils.schedulersTransformer())
                .subscribe(json -> {
                    JSONObject data = json.optJSONObject("data");
                    // Ignores an answer whose state is false or that has no data object; request
                    // errors are swallowed too, leaving the header unchanged.
                    if (!json.optBoolean("state") || data == null) return;
                    // The first non-empty of these keys wins; for example
                    // {"balance":"","gold":"8.50"} shows 8.50.
                    String balance = firstOf(data, "balance", "bonus", "gold", "money");
                    if (!TextUtils.isEmpty(balance)) balanceText.setText(balance);
                    if (data.optBoolean("is_vip")) {
                        String until = data.optString("vip_time_format");
                        // A plain member label when no end date is given, else the label followed
                        // by that date.
                        vipText.setText(TextUtils.isEmpty(until) ? "会员" : "会员有效期至 " + until);
                        vipText.setVisibility(View.VISIBLE);
                    }
                }, error -> {
                }));
    }

    private void loadBills() {
        // loading stops overlapping requests from repeated scroll callbacks; noMore stops requests
        // after the last page.
        if (loading || noMore) return;
        loading = true;
        footer.setText("加载中...");
        disposables.add(DataInvokeUtil.getLanmeLorApi().getCostRecord(userId(), page, PER_PAGE)
                .compose(RxUtils.schedulersTransformer())
                .subscribe(json -> {
                    loading = false;
                    JSONArray items = listOf(json);
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject item = items.optJSONObject(i);
                        if (item != null) bills.add(item);
                    }
                    // A page shorter than 20, including an empty or unreadable answer, ends
                    // paging.
                    noMore = items.length() < PER_PAGE;
                    page++;
                    footer.setText(bills.isEmpty() ? "暂无记录" : noMore ? "没有更多了" : "");
                    adapter.notifyDataSetChanged();
                }, error -> {
                    // page and noMore are left as they were, so the next scroll retries the same
                    // page.
                    loading = false;
                    footer.setText("加载失败");
                }));
    }

    /** The list of a paged answer: data itself, or data's "data"/"list". */
    static JSONArray listOf(JSONObject json) {
        // Accepts {"data":[...]}, {"data":{"data":[...]}} and {"data":{"list":[...]}}, checked in
        // that order; anything else gives an empty array, never null.
        JSONArray array = json.optJSONArray("data");
        if (array != null) return array;
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            array = data.optJSONArray("data");
            if (array == null) array = data.optJSONArray("list");
        }
        return array != null ? array : new JSONArray();
    }

    static String firstOf(JSONObject json, String... names) {
        for (String name : names) {
            String value = json.optString(name);
            // optString gives "" for a missing key and "null" for a JSON null, so both are
            // skipped; if no key matches, "" is returned.
            if (!TextUtils.isEmpty(value) && !"null".equals(value)) return value;
        }
        return "";
    }

    @Override
    protected void onDestroy() {
        // Disposes pending balance and bill requests so their callbacks don't reach views after
        // destroy.
        disposables.clear();
        super.onDestroy();
    }

    private class BillAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return bills.size();
        }

        @Override
        public Object getItem(int position) {
            return bills.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, android.view.ViewGroup parent) {
            // Rows are built once with a fixed structure and then reused, and the code below
            // relies on it: child 0 is the column holding title and time, child 1 the amount.
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                row = new LinearLayout(MyGold.this);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(dp(16), dp(12), dp(16), dp(12));
                LinearLayout left = new LinearLayout(MyGold.this);
                left.setOrientation(LinearLayout.VERTICAL);
                left.addView(text(15, 0xFF333333));
                left.addView(text(12, 0xFF999999));
                row.addView(left, new LinearLayout.LayoutParams(0, -2, 1));
                // The amount sits on the right; the weighted column before it takes the remaining
                // width and pushes it to the edge.
                row.addView(text(16, Color.parseColor("#FF6A00")));
            }
            JSONObject bill = bills.get(position);
            LinearLayout left = (LinearLayout) row.getChildAt(0);
            ((TextView) left.getChildAt(0)).setText(firstOf(bill, "title", "goods_name", "name", "remark"));
            ((TextView) left.getChildAt(1)).setText(firstOf(bill, "created_at", "create_time", "time"));
            ((TextView) row.getChildAt(1)).setText(firstOf(bill, "money", "amount", "price", "total_fee"));
            return row;
        }
    }
}
