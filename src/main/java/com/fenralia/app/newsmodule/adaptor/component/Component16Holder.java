/*
 * Shows a horizontal "guess you like" strip of authors under a configurable title.
 * setViewHolderData decides whether the row is visible, styles the title, then asks SpiderKit for
 * a page of records with this holder as the OkHttp callback. onResponse parses the body with Gson
 * and swaps the records into the adapter on the UI thread. Taps open either an author's detail
 * page or the "more" page. The holder registers itself on EventBus when built, so destroy must be
 * called to unregister it and cancel any stored request.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.content.Intent;
import android.view.View;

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
import com.fenralia.app.newsmodule.newsdetail_component.comment.DetailCommentTitleHolder;
import com.fenralia.app.newsmodule.utils.spider.SpiderKit;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.lanmelor.activity.XSubscribeMoreActivity;
import com.lanmelor.details.MediaAuthorDetailActivity;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 猜你喜欢
 */
public class Component16Holder extends RecyclerView.ViewHolder implements View.OnClickListener, Callback, IEvent {
    public CSubscribeStyleAdapter subscribeStyleAdapter;
    public RecyclerView attentionList;
    DetailCommentTitleHolder titleHolder;
    View progressBar;

    public Component16Holder(View itemView) {
        super(itemView);

        sharedPreferences = new ConfiguRation(itemView.getContext());

        // The shared title holder is reused with tweaks: it hides the separator and divider lines,
        // takes the "more" label from other_field.more_name or falls back to the string resource,
        // and makes the title text not clickable.
        titleHolder = new DetailCommentTitleHolder(itemView){
            @Override
            public void setStyles(ComponentItem component) {
                super.setStyles(component);
                qingdao_separate.setVisibility(View.GONE);
                JSONObject jsonObject = component.orginDataObject.optJSONObject("other_field");
                if (jsonObject != null) {
                    String moreName = jsonObject.optString("more_name", moreText.getContext().getString(R.string.Jinghua_seeMore));
                    moreText.setText(moreName);
                }
                dividerLine.setVisibility(View.GONE);
                titleNameText.setOnClickListener(null);
            }
        };

        progressBar = itemView.findViewById(R.id.progressBar);
        attentionList = (RecyclerView) itemView.findViewById(R.id.attentionList);
        attentionList.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        attentionList.addItemDecoration(new HAMMERDivider(itemView.getResources().getDimensionPixelSize(R.dimen.dimen4)));
        subscribeStyleAdapter = new CSubscribeStyleAdapter(itemView.getContext());
        // Both item taps and the title's "more" tap come back to this holder's onClick.
        subscribeStyleAdapter.onItemClickListener = this;
        attentionList.setAdapter(subscribeStyleAdapter);
        // Registration happens once per holder, so the holder must be released through destroy.
        EventBus.getDefault().register(this);
        titleHolder.moreListener = this;
    }

    Call cancelable;
    public CatalogItem catalogItem;

    @Override
    public void destroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (cancelable != null && !cancelable.isCanceled()) {
            cancelable.cancel();
        }
    }

    /**
     * After a login change the same item is rebound to refetch the list. componentItem is nulled
     * first because otherwise the identity check in setViewHolderData would return early. A null
     * item stays unbound because null equals null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginState(LoginEvent loginEvent) {
        ComponentItem item = componentItem;
        componentItem = null;
        setViewHolderData(item);
    }


    ComponentItem componentItem;

    public void setViewHolderData(ComponentItem componentItem) {
        // Rebinding the same item object is skipped, which avoids a new network request on every
        // bind.
        if (componentItem == this.componentItem)
            return;
        this.componentItem = componentItem;
        try {
            int trigger = 1;
            if (this.componentItem.orginDataObject.optJSONObject("other_field") != null) {
                trigger = this.componentItem.orginDataObject.optJSONObject("other_field").optInt("trigger", 1);
            }
            // With trigger 2 the row is shown only when isTodayFirst is set. Otherwise it is
            // collapsed to a height of 1 px instead of being removed from the list. trigger
            // defaults to 1 when other_field or the key is missing.
            if (trigger == 2 && !AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.isTodayFirst) {
                if (itemView.getLayoutParams() != null) {
                    itemView.getLayoutParams().height = 1;
                    itemView.requestLayout();
                }
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Restores normal height, because a recycled view may still be collapsed from an earlier
        // item.
        if (itemView.getLayoutParams() != null) {
            itemView.getLayoutParams().height = RecyclerView.LayoutParams.WRAP_CONTENT;
            itemView.requestLayout();
        }

        subscribeStyleAdapter.component = this.componentItem;
        titleHolder.setStyles(this.componentItem);
        // The page size comes from the component and replaces the default of 3 before the request.
        perPageSize = componentItem.getPage();

        SpiderKit.INSTANCE.getGuessYouLikeList(itemView.getContext(), perPageSize,this);

    }

    int perPageSize = 3;

    @Override
    public void onClick(View v) {
        // Item views are direct children of attentionList; any other view is treated as the "more"
        // link.
        if (v.getParent() instanceof RecyclerView) {
            if (subscribeStyleAdapter.getData() == null || subscribeStyleAdapter.getData().size() == 0)
                return;
            // The adapter position is wrapped onto the record count: with 3 records, position 7
            // maps to 1. NO_POSITION (-1) stays -1 under Java's %, so the next check still catches
            // it.
            int position = attentionList.getChildAdapterPosition(v) % subscribeStyleAdapter.getData().size();
            if (position == RecyclerView.NO_POSITION)
                return;
            PageRecords pageRecords = subscribeStyleAdapter.getItem(position);
            if (pageRecords != null) {
                Intent intent = new Intent(attentionList.getContext(), MediaAuthorDetailActivity.class);
                intent.putExtra("author_id", pageRecords.getUserId());
                attentionList.getContext().startActivity(intent);
            }
        } else {
            Intent intent = new Intent();
            intent.putExtra("title", componentItem.getTitle());
            intent.setClass(attentionList.getContext(), XSubscribeMoreActivity.class);
            attentionList.getContext().startActivity(intent);
        }
    }

    Map<Integer, GuanZhuModel> dataBuffer = new HashMap<>();

    ConfiguRation sharedPreferences;

    @Override
    public void onFailure(Call call, IOException e) {

    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        try {
            Gson gson = new Gson();
            // This runs on OkHttp's worker thread, so adapter changes are posted to the main
            // thread through progressBar.
            final GuanZhuModel guanZhuModel = gson.fromJson(response.body().string(), GuanZhuModel.class);
            if (guanZhuModel != null && guanZhuModel.getData() != null) {
                progressBar.post(new Runnable() {
                    @Override
                    public void run() {
                        // The new page replaces the old records instead of being appended.
                        subscribeStyleAdapter.getData().clear();
                        subscribeStyleAdapter.setData(guanZhuModel.getData().getPageRecords());
                        subscribeStyleAdapter.notifyDataSetChanged();
                        progressBar.setVisibility(View.GONE);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
