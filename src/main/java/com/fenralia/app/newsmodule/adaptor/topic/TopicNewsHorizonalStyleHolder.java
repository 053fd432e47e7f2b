/*
 * Binds a topic article row whose nested "special" articles appear in a horizontal RecyclerView,
 * with the title and an open-topic view as click targets. getView looks up the views, builds the
 * adapter, gives the list a horizontal layout manager and divider, and registers this holder as
 * the click listener. setCMSStyleItemData then calls inflate, setData and setBaseInfo in that
 * order. setData needs clickOpenTopic, newsTitle and horzionalTopicAdapter, which only getView
 * assigns. Each click target carries the bound ArticleItem as its tag, and onClick opens that
 * item.
 */
package com.fenralia.app.newsmodule.adaptor.topic;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.news.PayTipsUtilsKt;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.cmsfieldstyle.BaseCMSStyleTag;
import com.fenralia.app.newsmodule.adaptor.cmsfieldstyle.CMSStyleItemHandle;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.utils.read.ReadPlayView2;

import java.util.List;

import org.json.JSONArray;

public class TopicNewsHorizonalStyleHolder extends BaseCMSStyleTag implements CMSStyleItemHandle, View.OnClickListener {
    RecyclerView topicHorizonalList;

    HorzionalTopicAdapter horzionalTopicAdapter;
    public CatalogItem catalogItem;

    private View clickOpenTopic;

    public TopicNewsHorizonalStyleHolder(View view, CatalogItem catalogItem) {
        super(view, catalogItem);
    }

    /**
     * Both click targets get the item as their tag so onClick can recover it. Custom style type 6
     * makes the open-topic view INVISIBLE rather than GONE, so it still takes up its layout space.
     */
    public void setData(ArticleItem item) {
        clickOpenTopic.setTag(item);
        newsTitle.setTag(item);

        if (item.getCmsCustomStyle() != null && item.getCmsCustomStyle().getType()==6){
            clickOpenTopic.setVisibility(View.INVISIBLE);
        }else {
            clickOpenTopic.setVisibility(View.VISIBLE);

        }
        PayTipsUtilsKt.payTips(
                newsTitle,
                itemView.getResources().getText(R.string.pay_a_pei),
                item,
                itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_size),
                itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius));
        // With no special list the adapter is emptied, so a recycled row shows no entries of the
        // previous item.
        if (item.getSpecial() != null) {
            // The catalog is copied to the adapter on every bind, so a recycled row uses the
            // current catalog.
            horzionalTopicAdapter.catalogItem = catalogItem;
            horzionalTopicAdapter.getData().clear();
            List<ArticleItem> special = item.getSpecial();
            // Each special entry gets the JSON object at the same index in the raw "special"
            // array, so the two lists must share order and length. If that array is absent or
            // shorter, the exception is caught and printed. Entries before the failure keep their
            // new objects, later ones keep their old objects, and the whole list is still added.
            try {
                JSONArray originSpecialArray = item.orginDataObject.optJSONArray("special");
                for (int i = 0; i < special.size(); i++) {
                    special.get(i).orginDataObject = originSpecialArray.getJSONObject(i);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            horzionalTopicAdapter.getData().addAll(special);
            // Setting the adapter again after its data changes makes the list rebind from the new
            // contents without any change notification.
            topicHorizonalList.setAdapter(horzionalTopicAdapter);
        } else {
            horzionalTopicAdapter.getData().clear();
            topicHorizonalList.setAdapter(horzionalTopicAdapter);
        }

    }

    /**
     * The tag set in setData is cast back to ArticleItem and opened with the fixed code 8 and this
     * holder's catalog. The handler is wrapped between the instrumentation enter and exit calls.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        ArticleItem item = (ArticleItem) v.getTag();
        NewsItemClickUtils.OpenItemNewsHandle(itemView.getContext(), 8, item,catalogItem);
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void setCMSStyleItemData(ArticleItem item) {
        inflate();
        setData(item);
        setBaseInfo(item);
    }

    /**
     * A missing view raises an exception that is caught here, so every field assigned after it
     * stays null.
     */
    @Override
    public void getView() {
        try {
            initSpiderView();
            topicHorizonalList = (RecyclerView) findViewById(R.id.topicHorizonalList);
            newsTitle = (TextView) findViewById(R.id.newsTitle);
            infoView = view.findViewById(R.id.infoView);
            stateLayout = (ViewGroup) view.findViewById(R.id.stateLayout);
            readPlayView = (ReadPlayView2) view.findViewById(R.id.readPlayView);
            stateText = (TextView) view.findViewById(R.id.stateText);
            clickOpenTopic = findViewById(R.id.clickOpenTopic);

            horzionalTopicAdapter = new HorzionalTopicAdapter(itemView.getContext());
            // The margin at each end comes from dimen8 and the gap between entries from dimen14,
            // both passed to the divider decoration.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            topicHorizonalList.setLayoutManager(linearLayoutManager);
            int leftAndRightPadding = itemView.getResources().getDimensionPixelOffset(R.dimen.dimen8);
            int dividerWidth = itemView.getResources().getDimensionPixelOffset(R.dimen.dimen14);//divider 宽度;

            topicHorizonalList.addItemDecoration(new HorizonalRecyclerViewDividerX(leftAndRightPadding,dividerWidth));

            clickOpenTopic.setOnClickListener(this);
            newsTitle.setOnClickListener(this);
        }catch (Exception e){
            e.printStackTrace();
        }



    }
}
