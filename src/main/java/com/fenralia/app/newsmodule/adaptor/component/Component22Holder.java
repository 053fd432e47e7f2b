/*
 * Displays a topic component: a title row with a text or image title and an optional "more" link,
 * above a horizontal RecyclerView of articles fed by Component22Adapter. getView, called from the
 * constructor, finds the views and builds the adapter and layout manager. It also wires the
 * more-link click and a scroll listener that reports the fully visible range when scrolling stops.
 * setViewHolderData styles the title row from the component and its other_field, builds
 * catalogItem once and parses element into articles for the adapter. setData and
 * setCMSStyleItemData instead fill the list from an article's special list, and the more link
 * opens NavigateActivity with the component's navigate target.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.assembly.util.FunKt;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.NavigateActivity;
import com.fenralia.app.newsmodule.adaptor.basenews.ViewHolderBase;
import com.fenralia.app.newsmodule.adaptor.topic.HorizonalRecyclerViewDivider;
import com.fenralia.app.newsmodule.utils.ComponentClickUtils;
import com.fenralia.app.reslib.enums.Navigate;
import com.fenralia.app.util.BeaconReportManager;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//专题
public class Component22Holder extends ViewHolderBase implements View.OnClickListener
{

    /**
     * Created once in getView and reused; each bind clears and refills its data.
     */
    Component22Adapter component22Adapter;

    TextView topicTitle, clickOpenTopic;
    RecyclerView topicHorizonalList;
    LinearLayoutManager linearLayoutManager;
    ImageView titleLine;
    ImageView topicTitleImage;
    View frameTitleContainer;
    /**
     * Reset to opaque black on every setViewHolderData before other_field is read.
     */
    String title_color = "#FF000000";
    /**
     * 1 selects the small-picture item layout in the adapter.
     */
    int small_pic = 0;
    ComponentItem componentItem;
    /**
     * Built in setViewHolderData only while still null, then kept across later binds; it is shared
     * with the adapter and with the analytics reports.
     */
    public CatalogItem catalogItem;

    public Component22Holder(View itemView)
    {
        super(itemView);
        getView();
    }

    public void setData(ArticleItem articleItem)
    {
        // These tags are ArticleItems, which onClick ignores, so the more link does nothing after
        // setData until setViewHolderData tags it with a ComponentItem.
        clickOpenTopic.setTag(articleItem);
        topicTitle.setTag(articleItem);
        topicTitle.setText(articleItem.getTitle());

        if(articleItem.getSpecial() != null)
        {
            // The catalog is handed over before the refill so that clicks in the list see it.
            component22Adapter.catalogItem = catalogItem;
            component22Adapter.getData().clear();
            component22Adapter.getData().addAll(articleItem.getSpecial());
            // Setting the adapter again after the refill makes the list rebuild its items from the
            // new data.
            topicHorizonalList.setAdapter(component22Adapter);
        }
    }

    @Override
    public void onClick(View v)
    {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if(clickOpenTopic == v)
        {
            // The tag is expected to be the ComponentItem set in setViewHolderData. Another tag
            // type is ignored.
            if (!(clickOpenTopic.getTag() instanceof ComponentItem)) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            ComponentItem componentItem1 = (ComponentItem) clickOpenTopic.getTag();
            // The navigate object inside orginDataObject supplies the target id and name.
            Navigate navigate = ComponentClickUtils.parseNavigate(componentItem1.orginDataObject.optJSONObject("navigate"));
            boolean isShowSecondList = false;
            if (componentItem1.orginDataObject!=null && componentItem1.orginDataObject.has("other_field")){
                // show_second 1 becomes "true" in the showSecond query parameter; anything else
                // becomes "false".
                isShowSecondList = componentItem1.orginDataObject.optJSONObject("other_field").optInt("show_second",0)==1;
            }

            Intent intent = new Intent();
            intent.setClass(v.getContext(), NavigateActivity.class);

            // The Uri has no scheme or path; it only carries the id, showSecond, title and navname
            // query parameters.
            Uri.Builder builder = new Uri.Builder();

            builder.appendQueryParameter("id",navigate.id);
            builder.appendQueryParameter("showSecond", isShowSecondList + "");
            builder.appendQueryParameter("title", componentItem1.getTitle());
            builder.appendQueryParameter("navname", navigate.name);
            intent.setData(builder.build());

            v.getContext().startActivity(intent);
            //1. 专题更多：标识 click_more_of_segment；参数说明：组件ID、组件名称、组件标题、组件索引；分析维度：专题更多。
            BeaconReportManager.getInstance().click_more_of_segment(componentItem1, catalogItem);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setCMSStyleItemData(ArticleItem itemData) {
        this.setData(itemData);
    }
    public void getView()
    {
        // The whole lookup sits in one try, so a missing view stops the rest of the setup and the
        // exception is only printed.
        try {
            topicHorizonalList = (RecyclerView) findViewById(R.id.topicHorizonalList);
            topicTitle = (TextView) findViewById(R.id.topicTitle);
            topicTitle.setIncludeFontPadding(false);
            topicTitleImage = (ImageView) findViewById(R.id.image_title);
            frameTitleContainer = findViewById(R.id.frame_title);
            clickOpenTopic = (TextView) findViewById(R.id.clickOpenTopic);
            clickOpenTopic.setIncludeFontPadding(false);
            titleLine = (ImageView) findViewById(R.id.line_title);
            // The adapter and horizontal layout manager are built once here; later binds only
            // change data and small_pic.
            component22Adapter = new Component22Adapter(itemView.getContext());
            linearLayoutManager = new LinearLayoutManager(itemView.getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            topicHorizonalList.setLayoutManager(linearLayoutManager);

            topicHorizonalList.addItemDecoration(new HorizonalRecyclerViewDivider((int) itemView.getResources()
                    .getDimensionPixelOffset(R.dimen.dimen8)));

            clickOpenTopic.setOnClickListener(this);
            topicHorizonalList.addOnScrollListener(new RecyclerView.OnScrollListener()
            {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy)
                {
                    super.onScrolled(recyclerView, dx, dy);
                }

                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState)
                {
                    super.onScrollStateChanged(recyclerView, newState);
                    if(newState == RecyclerView.SCROLL_STATE_IDLE)
                    {
                        // Posted so that the visible positions are read on a later pass of the
                        // main thread's message loop rather than inside the scroll callback.
                        topicHorizonalList.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                try {
                                    // When no item is fully visible, the find calls return
                                    // RecyclerView.NO_POSITION (-1) and get(-1) throws; the catch
                                    // turns that into a skipped report.
                                    BeaconReportManager.getInstance().slide_segment(componentItem, catalogItem
                                            , component22Adapter.getData().get(linearLayoutManager.findFirstCompletelyVisibleItemPosition())
                                            , String.valueOf(linearLayoutManager.findFirstCompletelyVisibleItemPosition())
                                            , component22Adapter.getData().get(linearLayoutManager.findLastCompletelyVisibleItemPosition())
                                            , String.valueOf(linearLayoutManager.findLastCompletelyVisibleItemPosition()));
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            });
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置控件的数据,及布局绘制
     *
     * @param componentItem
     */
    public void setViewHolderData(ComponentItem componentItem)
    {
        //防止重复绘制
        if (componentItem == this.componentItem)
            return;
        // The same reference returns early; a different object, even with equal content, redraws
        // everything.
        this.componentItem = componentItem;
        component22Adapter.componentItem = componentItem;
        frameTitleContainer.setVisibility(View.VISIBLE);
        // Title type 1 is text, 2 is an image loaded from the title string, and 3 hides the whole
        // title row; any other value leaves the container visible and the views as they were.
        if (componentItem.getTitle_type() == 1) {
            topicTitle.setText(componentItem.getTitle());
            topicTitle.setVisibility(View.VISIBLE);
            topicTitle.setGravity(Gravity.START);
            topicTitleImage.setVisibility(View.GONE);
        }else if (componentItem.getTitle_type() == 2) {
            topicTitle.setVisibility(View.GONE);
            FunKt.load(topicTitleImage,componentItem.getTitle());
            topicTitleImage.setVisibility(View.VISIBLE);
        }else if (componentItem.getTitle_type() == 3) {
            frameTitleContainer.setVisibility(View.GONE);
        }

        // Only the first bind builds the catalog; its name falls back to name when sname is empty.
        if (catalogItem == null){
            CatalogItem catalogItemData = new CatalogItem();
            catalogItemData.setCatid(componentItem.getNavigate_id() + "");
            catalogItemData.setCatalog_type(componentItem.getCategory() + "");
            catalogItemData.setCatalogStyle(componentItem.getStyle());
            catalogItemData.setCatname(TextUtils.isEmpty(componentItem.sname)?componentItem.name:componentItem.sname);
            this.catalogItem = catalogItemData;
        }

        topicTitle.setText(componentItem.getTitle());
        JSONObject other_field = null;
        // Both defaults are reset on each bind so that values from an earlier component's
        // other_field do not carry over.
        small_pic = 0;
        title_color = "#FF000000";
        clickOpenTopic.setTag(componentItem);
        // show_more 0 hides the link and skips other_field, so other_field stays null for the line
        // and colour below.
        if (componentItem.getShow_more() == 0) {
            clickOpenTopic.setVisibility(View.GONE);
        } else {
            clickOpenTopic.setVisibility(View.VISIBLE);
            if (componentItem.getTitle_type() == 2){
                // Image titles get end padding of dimen12 on the link; text titles get none.
                clickOpenTopic.setPaddingRelative(0, 0, itemView.getResources().getDimensionPixelOffset(R.dimen.dimen12), 0);
            } else {
                clickOpenTopic.setPaddingRelative(0, 0, 0, 0);
            }
            // other_field is read only when show_more is non-zero. Otherwise small_pic and
            // title_color keep their defaults.
            other_field = componentItem.orginDataObject.optJSONObject("other_field");
            if (other_field != null){
                String more_name = other_field.optString("more_name","更多");
                small_pic = other_field.optInt("small_pic",0);
                clickOpenTopic.setText(more_name);
                title_color = other_field.optString("title_color","#000000");
            }
        }
        // An unparseable title_color falls back to black.
        int titleColorInt;
        try {
            // For example, "#1A2B3C" parses, while "abc" is neither hex nor a known colour name,
            // so it throws and falls back to black.
            titleColorInt = Color.parseColor(title_color);
        } catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
            titleColorInt = Color.BLACK;
        }
        CMPKit.showLine(titleLine,other_field,titleColorInt,componentItem);
        topicTitle.setTextColor(titleColorInt);
//        0 居左  1 居中

        if (componentItem.getTitle_type() == 1){
            topicTitle.setVisibility(View.VISIBLE);
        }else {
            topicTitle.setVisibility(View.INVISIBLE);
        }
        // text_align 1 centres the title; any other value aligns it to the start.
        if (componentItem.getText_align() == 1){
            topicTitle.setGravity(Gravity.CENTER);
        } else {
            topicTitle.setGravity(Gravity.START);
        }

        TextPaint tp = topicTitle.getPaint();
        tp.setFakeBoldText(true);
        try {
            JSONObject orginDataObject = componentItem.orginDataObject;
            List<ArticleItem> articleItems = new ArrayList<>();
            JSONArray array = orginDataObject.optJSONArray("element");
            for(int i = 0; array != null && i < array.length(); i++) {
                JSONObject jsonObject = array.optJSONObject(i);
                if (jsonObject == null) {
                    continue;
                }
                // logo and shortTitle are read from the raw JSON and set after parse, overriding
                // whatever parse stored; mShowSwitch is copied from the component, and custom app
                // params and CMS style are cleared on every item.
                String logo = jsonObject.optString("logo");

                ArticleItem item = ArticleItem.parse(jsonObject);
                item.mShowSwitch = componentItem.mShowSwitch;
                item.setShortTitle(jsonObject.optString("shortTitle"));
                item.setLogo(logo);
                item.setAppCustomParams(null);
                item.setCmsCustomStyle(null);
                articleItems.add(item);
            }

            // Reads small_pic again; it gives the same value as the earlier read whenever
            // other_field is present.
            if (other_field!=null){
                small_pic = other_field.optInt("small_pic",0);
            }

            component22Adapter.catalogItem = catalogItem;
            component22Adapter.getData().clear();
            component22Adapter.getData().addAll(articleItems);
            // Set before setAdapter because onCreateViewHolder reads small_pic when it chooses the
            // item layout.
            component22Adapter.setSmall_pic(small_pic);
            topicHorizonalList.setAdapter(component22Adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
