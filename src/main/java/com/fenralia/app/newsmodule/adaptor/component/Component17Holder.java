/*
 * Shows a titled, horizontally scrolling strip of author cards whose contents are fetched over
 * HTTP each time a new component item is bound. setViewHolderData may collapse the row, then
 * styles the title and asks SpiderKit for the list with this holder as the OkHttp callback.
 * onResponse parses the body with Gson on the callback thread and posts to the list view, which
 * swaps the adapter data and starts or stops auto-scrolling. The holder registers itself with
 * EventBus in its constructor, so destroy() has to be called to unregister it and cancel any
 * stored call. A LoginEvent rebinds the same item, and idle scroll states send a beacon report.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.fenralia.app.assembly.util.ConfiguRation;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.eventbus.event.LoginEvent;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.guanzhu.GuanZhuModel;
import com.fenralia.app.newsmodule.guanzhu.PageRecords;
import com.fenralia.app.newsmodule.utils.spider.SpiderKit;
import com.fenralia.app.newsmodule.view.AutoPollRecyclerView;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.util.BeaconReportManager;
import com.lanmelor.activity.XSubscribeMoreActivity;
import com.lanmelor.details.MediaAuthorDetailActivity;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * One object serves as click listener for the header and the cells, as the OkHttp callback for the
 * list request, and as the IEvent whose destroy() ends its subscriptions.
 */
public class Component17Holder extends RecyclerView.ViewHolder implements View.OnClickListener, Callback, IEvent {
    public ImageView titleLine;

    /**
     * Replaced by data.getPage() on every bind that is not skipped, so 3 only holds before the
     * first bind.
     */
    int perPageSize = 3;

    public RecyclerView attentionList;

    TextView headerMore;
    /**
     * destroy() cancels this call if it is set and not already cancelled.
     */
    Call cancelable;
    public CatalogItem catalogItem;
    View progressBar;
    /**
     * Last bound item; compared by identity in setViewHolderData to skip rebinding, and nulled by
     * loginState to force a reload.
     */
    ComponentItem componentItem;
    /**
     * Kept across binds, so it only changes when the new item has an other_field.
     */
    String title_color = "#FF000000";
    public CSubscribeStyleAdapter subscribeStyleAdapter;
    TextView titleNameText;//标题
    ConfiguRation sharedPreferences;
    private LinearLayoutManager linearLayoutManager;

    public Component17Holder(View itemView) {
        super(itemView);
        sharedPreferences = new ConfiguRation(itemView.getContext());
        titleNameText = itemView.findViewById(R.id.titleText);
        titleNameText.setIncludeFontPadding(false);
        titleLine = itemView.findViewById(R.id.line_title);
        progressBar = itemView.findViewById(R.id.progressBar);
        attentionList = itemView.findViewById(R.id.attentionList);
        headerMore = itemView.findViewById(R.id.headerMore);
        headerMore.setIncludeFontPadding(false);
        linearLayoutManager = new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false);
        attentionList.setLayoutManager(linearLayoutManager);
        // This spacing decoration sits at index 0, which onResponse removes for widget 999917.
        attentionList.addItemDecoration(new HAMMERDivider(itemView.getResources().getDimensionPixelSize(R.dimen.dimen5)));
        // With no item animator, the clear-and-reload in onResponse redraws the cells without
        // animation.
        attentionList.setItemAnimator(null);
        subscribeStyleAdapter = new CSubscribeStyleAdapter(itemView.getContext());
        // Cell clicks arrive in onClick, where the parent-is-RecyclerView branch handles them.
        subscribeStyleAdapter.onItemClickListener = this;
        attentionList.setAdapter(subscribeStyleAdapter);
        // Registration happens per holder here; without destroy() the holder stays registered with
        // the default bus.
        EventBus.getDefault().register(this);
        headerMore.setOnClickListener(this);
        attentionList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == 0) {//滚动停止的时候
                    // Posting runs the report after the current scroll callback returns.
                    attentionList.post(new Runnable() {
                        @Override
                        public void run() {
                            // 上报滑动开始位置
                            try {
                                // If no cell is completely visible, the find calls return -1 and
                                // get(-1) throws; the catch below drops that report, as it does
                                // for an empty list.
                                BeaconReportManager.getInstance().slide_segment(componentItem, catalogItem, subscribeStyleAdapter.getData().get(
                                        linearLayoutManager.findFirstCompletelyVisibleItemPosition()).getSpiderId(), // 开始ID
                                        subscribeStyleAdapter.getData().get(
                                                linearLayoutManager.findFirstCompletelyVisibleItemPosition()).getUserNickName(),// 开始Name
                                        String.valueOf(linearLayoutManager.findFirstCompletelyVisibleItemPosition()),// 开始Position
                                        subscribeStyleAdapter.getData().get(
                                                linearLayoutManager.findLastCompletelyVisibleItemPosition()).getSpiderId(),// 结束ID
                                        subscribeStyleAdapter.getData().get(
                                                linearLayoutManager.findLastCompletelyVisibleItemPosition()).getUserNickName(),// 结束Name
                                        String.valueOf(linearLayoutManager.findLastCompletelyVisibleItemPosition()));// 结束Position
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public void destroy() {
        // The check makes repeated destroy() calls harmless.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (cancelable != null && !cancelable.isCanceled())
            cancelable.cancel();
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, so the rebind can touch views
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginState(LoginEvent loginEvent) {
        // Clearing the field first stops the identity check in setViewHolderData from returning
        // early, so the same item is bound and fetched again; if nothing was bound yet, null
        // equals null and nothing happens.
        ComponentItem item = componentItem;
        componentItem = null;
        setViewHolderData(item);
    }


    public void setViewHolderData(ComponentItem data) {
        // Same instance returns at once, with no new request; two nulls also match.
        if (data == componentItem) {
            return;
        }
        componentItem = data;
        try {
            // Any exception while reading other_field is printed and binding carries on as if the
            // row may show.
            if (componentItem.orginDataObject.optJSONObject("other_field") == null) {
               
            } else {
                // trigger defaults to 1; only the value 2 hides the row, and only while the global
                // isTodayFirst flag is false.
                if (componentItem.orginDataObject.optJSONObject("other_field").optInt("trigger",1) == 2) {
                   
                    if (!AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.isTodayFirst) {
                        itemView.setVisibility(View.GONE);
                        if (itemView.getLayoutParams() != null) {
                            // Height 1 rather than 0 keeps the row collapsed; the visible path
                            // below puts WRAP_CONTENT back for recycled holders.
                            itemView.getLayoutParams().height = 1;
                            itemView.requestLayout();
                        }
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (itemView.getLayoutParams() != null) {
            itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            itemView.requestLayout();
        }
        itemView.setVisibility(View.VISIBLE);
        titleNameText.setText(data.getTitle());//猜你喜欢
        subscribeStyleAdapter.component = componentItem;
        // The page size comes from the item and is passed to the request just below.
        perPageSize = data.getPage();
        // A request goes out on every bind that reaches here; its result comes back through
        // onResponse or onFailure on this holder.
        SpiderKit.INSTANCE.getGuessYouLikeList(itemView.getContext(), perPageSize, this);
        JSONObject otherField = componentItem.orginDataObject.optJSONObject("other_field");
        if (otherField != null) {
            // title_color is a field, so an item without other_field keeps the colour of the
            // previously bound item. A malformed value falls back to black.
            title_color = otherField.optString("title_color", "#FF000000");
        }
        int titleColor;
        try {
            // An unparseable colour string throws, which falls back to black below.
            titleColor = Color.parseColor(title_color);
        } catch (Exception e) {
            titleColor = Color.BLACK;
        }
        CMPKit.showLine(titleLine, otherField, titleColor, componentItem);
        titleNameText.setTextColor(titleColor);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleNameText.getLayoutParams();
        if (componentItem.getText_align() == 1) {
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            titleNameText.setLayoutParams(layoutParams);
        }
        // Fake bold is applied through the paint, so it works with any typeface.
        titleNameText.getPaint().setFakeBoldText(true);
        titleNameText.requestLayout();
    }

    @Override
    public void onClick(View v) {
        // The header "more" view opens the list screen with the item title and also sends a beacon
        // report.
        if (v.getId() == R.id.headerMore) {
            //header
            Intent intent = new Intent();
            intent.putExtra("title", componentItem.getTitle());//猜你喜欢
            intent.setClass(attentionList.getContext(), XSubscribeMoreActivity.class);
            attentionList.getContext().startActivity(intent);
            // 上报“更多”按钮点击事件
            BeaconReportManager.getInstance().click_more_of_segment(componentItem, catalogItem);
        } else if (v.getParent() instanceof RecyclerView) {
            // item
            if (subscribeStyleAdapter.getData() == null || subscribeStyleAdapter.getData().size() == 0) {
                return;
            }
            // The modulo maps the adapter position into the data range, e.g. position 7 with 3
            // records gives 1; NO_POSITION gives -1 % 3 = -1 in Java, which the next check
            // rejects.
            int position = attentionList.getChildAdapterPosition(v) % subscribeStyleAdapter.getData().size();
            if (position < 0) {
                return;
            }
            PageRecords bean = subscribeStyleAdapter.getData().get(position);
            if (bean != null) {
                Intent intent = new Intent(attentionList.getContext(), MediaAuthorDetailActivity.class);
                intent.putExtra("author_id", bean.getUserId());
                attentionList.getContext().startActivity(intent);
            }
        } else {
            //header
            Intent intent = new Intent();
            // Any other clicked view opens the same screen but sends no beacon report.
            intent.putExtra("title", componentItem.getTitle());
            intent.setClass(attentionList.getContext(), XSubscribeMoreActivity.class);
            attentionList.getContext().startActivity(intent);
        }
    }

    // 是否可以滚动 -- 内容不够一页时不可以滚动
    protected void updateScroll() {
        // is_roll missing, or other_field absent (the NullPointerException is caught), counts as 0
        // and leaves scrolling untouched.
        int isRoll;
        try {
            isRoll = componentItem.orginDataObject.optJSONObject("other_field").optInt("is_roll", 0);
        } catch (Exception e) {
            isRoll = 0;
        }
        if (isRoll == 0) return;
        int itemWidth = itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen128);
        // Cards that fit on one screen, e.g. width 1080 px and card width 320 px gives 3, so
        // auto-polling starts only with 4 or more records.
        int pageCount = itemView.getContext().getResources().getDisplayMetrics().widthPixels / itemWidth;
        // Only an AutoPollRecyclerView list is started or stopped; any other list type is left
        // alone.
        if (attentionList instanceof AutoPollRecyclerView) {
            if (subscribeStyleAdapter.getData().size() > pageCount) {
                ((AutoPollRecyclerView) attentionList).start();
            } else {
                ((AutoPollRecyclerView) attentionList).canRun = false;
                ((AutoPollRecyclerView) ((AutoPollRecyclerView) attentionList)).stop();
            }
        }
    }

    /**
     * On failure the progress bar stays visible and the previous list is kept.
     */
    @Override
    public void onFailure(@NotNull Call call, @NotNull IOException e) {
    }

    @Override
    public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
        try {
            // A missing body or malformed JSON throws and is printed by the catch below, leaving
            // the list as it was.
            String resString = response.body().string();
            GuanZhuModel model = new Gson().fromJson(resString, GuanZhuModel.class);
            if (model != null) {
                // The posted block empties the backing list and announces the removal of the old
                // item count.
                attentionList.post(() -> {
                    // The count is read before clearing so the removal notice covers every old
                    // item.
                    int cnt = subscribeStyleAdapter.getItemCount();
                    subscribeStyleAdapter.getData().clear();
                    subscribeStyleAdapter.notifyItemRangeRemoved(0, cnt);
                    if (model.getData() != null) {
                        subscribeStyleAdapter.setData(model.getData().getPageRecords());
                    }
                    if (componentItem != null) {
                        // Widget 999917 drops the decoration at index 0, which is the spacing
                        // added in the constructor if nothing else was added.
                        if (componentItem.getWidget() == 999917) {
                            if (attentionList.getItemDecorationCount() > 0) {
                                attentionList.removeItemDecorationAt(0);
                            }
                        }
                    }
                    int changeCnt = subscribeStyleAdapter.getItemCount();
                    subscribeStyleAdapter.notifyItemChanged(0, changeCnt);
                    progressBar.setVisibility(View.GONE);
                    // Auto-scroll is decided after the new data is in place, since it compares the
                    // record count with the screen width.
                    updateScroll();
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
