/*
 * Binds a horizontal strip of a component's elements to a TableComponentAdapter and preselects the
 * element whose title equals the device's country. The country comes from
 * AppFactoryGlobalConfig.location when it is set. Otherwise it is requested asynchronously from
 * LocationKit, falling back to the first element on failure. Whichever title is chosen is posted
 * as a C110Event on the default EventBus. The adapter receives this holder as its
 * PositionListener. onPosition moves the selection, posts the new title and passes that element's
 * raw JSON to ComponentClickUtils. Unless the title type is 1, the strip's height is set to a
 * quarter of its width.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.utils.C110Event;
import com.fenralia.app.newsmodule.utils.ComponentClickUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.location.LocationKit;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Component11Holder extends BaseViewHolder implements PositionListener {

    private TableComponentAdapter mAdapter;
    private TextView GongGeTitle;
    private RecyclerView tableRecyclerView;
    private View title_view_down;
    private ComponentItem componentItem;

    public Component11Holder(View rootview) {
        super(rootview);

        GongGeTitle = Utility.findViewById(rootview, R.id.gongge_title);
        title_view_down = Utility.findViewById(rootview, R.id.title_view_down);
        tableRecyclerView = Utility.findViewById(rootview, R.id.table1List);

        GongGeTitle.setIncludeFontPadding(false);
    }


    public void setViewHolderData(ComponentItem componentItem) {
        this.componentItem = componentItem;

        // When the view has already been measured, the height is set at once; otherwise it is
        // deferred to the pre-draw pass. For example, a width of 1080 gives a height of 270. Title
        // type 1 also takes the deferred path, where only a layout request happens.
        if (tableRecyclerView.getMeasuredWidth() > 0 && componentItem.getTitle_type() != 1) {
            tableRecyclerView.getLayoutParams().height = tableRecyclerView.getMeasuredWidth() / 4;
            tableRecyclerView.requestLayout();
        } else {
            tableRecyclerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (componentItem.getTitle_type() != 1) {
                        tableRecyclerView.getLayoutParams().height = tableRecyclerView.getMeasuredWidth() / 4;
                    }
                    tableRecyclerView.requestLayout();
                    // The listener removes itself so it runs for a single pre-draw only.
                    tableRecyclerView.getViewTreeObserver().removeOnPreDrawListener(this);

                    // Returning true lets the current draw go ahead.
                    return true;
                }
            });
        }

        // Both title views are hidden on every bind, whatever the component data holds.
        title_view_down.setVisibility(View.GONE);
        GongGeTitle.setVisibility(View.GONE);

        final List<ArticleItem> bannerData = new ArrayList<>();
        try {
            JSONArray array = componentItem.orginDataObject.optJSONArray("element");

            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject element = array.optJSONObject(i);
                if (element == null) continue;

                bannerData.add(ArticleItem.parse(element));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        mAdapter = new TableComponentAdapter(getContext(), this);
        mAdapter.setPlainText(componentItem.getTitle_type() == 1); // 1 无框
        mAdapter.setTable(true);
        // Captured as a final local so the asynchronous location callback can use it.
        final int size = bannerData.size();

        if (AppFactoryGlobalConfig.location != null) {
            String country = AppFactoryGlobalConfig.location.getCountry();
            // pos defaults to 0, so when no title matches, the first element is selected. For
            // example, titles [A, B, C] with country B give pos 1.
            int pos = 0;
            for (int i = 0; i < size; i++) {
                if (bannerData.get(i).getTitle().equals(country)) {
                    pos = i;
                    break;
                }
            }
            mAdapter.setSelectIndex(pos);
            // An empty element list posts no event, though index 0 is still set on the adapter.
            if (size > 0) {
                EventBus.getDefault().post(new C110Event(bannerData.get(pos).getTitle()));
            }
        } else {
            // The result arrives later, after the adapter is attached, and updates the selection
            // on whichever adapter mAdapter holds at that moment.
            LocationKit.INSTANCE.getLocation(getContext(), new LocationKit.LocationListener() {
                @Override
                public void onLocationSuccess(BDLocation location) {
                    String country = location.getCountry();
                    int pos = 0;
                    for (int i = 0; i < size; i++) {
                        if (bannerData.get(i).getTitle().equals(country)) {
                            pos = i;
                            break;
                        }
                    }
                    mAdapter.setSelectIndex(pos);
                    if (size > 0) {
                        EventBus.getDefault().post(new C110Event(bannerData.get(pos).getTitle()));
                    }
                }

                @Override
                public void onLocationFail(String error) {
                    // On failure, the first element is selected and announced, or nothing happens
                    // when the list is empty.
                    if (bannerData.size() > 0) {
                        mAdapter.setSelectIndex(0);
                        EventBus.getDefault().post(new C110Event(bannerData.get(0).getTitle()));
                    }
                }
            }, false,0);
        }

        mAdapter.setListContentData(bannerData);

        tableRecyclerView.setAdapter(mAdapter);
        tableRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    @Override
    public void onPosition(int pos) {
        // setSelectIndex is followed by a full refresh so every tab redraws with the new
        // selection.
        mAdapter.setSelectIndex(pos);
        mAdapter.notifyDataSetChanged();

        JSONObject itemData = null;
        try {
            // The raw JSON string is parsed again, and pos indexes its element array. This lines
            // up with the adapter's list when every element is an object, because non-object
            // entries were skipped while building the list.
            itemData = new JSONObject(componentItem.getOrginData()).optJSONArray("element").optJSONObject(pos);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventBus.getDefault().post(new C110Event(itemData.optString("title")));

        // otherData is converted to a string by concatenation before being passed with the
        // component and the element's JSON.
        ComponentClickUtils.handleTableComponentClick(getContext(), componentItem, itemData, otherData + "", true);
    }
}
