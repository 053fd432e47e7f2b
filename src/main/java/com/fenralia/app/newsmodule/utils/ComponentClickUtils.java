package com.fenralia.app.newsmodule.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.activity.NavigateActivity;
import com.fenralia.app.reslib.enums.Nav2ParserKt;
import com.fenralia.app.reslib.enums.Navigate;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/** Opens what a home-page component element points at. */
public class ComponentClickUtils {

    /**
     * element: the tapped entry of the component's "element" array. With none (the component's
     * "more"), the component's navigate is opened as a list page.
     */
    public static void OpenItemComponent(Context context, ComponentItem componentItem, JSONObject element) {
        if (context == null) return;
        if (element != null) {
            ArticleItem item = ArticleItem.parse(element);
            NewsItemClickUtils.OpenItemNewsHandle(context, item.getType(), item, new CatalogItem());
            return;
        }
        if (componentItem == null || componentItem.orginDataObject == null) return;
        Navigate navigate = parseNavigate(componentItem.orginDataObject.optJSONObject("navigate"));
        if (navigate == null) return;
        Intent intent = new Intent(context, NavigateActivity.class);
        Uri.Builder builder = new Uri.Builder();
        builder.appendQueryParameter("id", navigate.id);
        builder.appendQueryParameter("showSecond", "false");
        builder.appendQueryParameter("title", componentItem.getTitle());
        builder.appendQueryParameter("navname", navigate.name);
        intent.setData(builder.build());
        NewsItemClickUtils.startActivity(context, intent);
    }

    /** A tab of a tab component (999911 / 999912) chosen: the list below it (tag) shows it. */
    public static void handleTableComponentClick(Context context, ComponentItem componentItem, JSONObject element, String tag, boolean userClick) {
        if (element == null) return;
        EventBus.getDefault().post(new TableComponentClick(componentItem, element, tag, userClick));
    }

    public static Navigate parseNavigate(JSONObject json) {
        if (json == null) return null;
        Navigate navigate = new Navigate();
        navigate.id = json.optString("id");
        navigate.name = json.optString("name");
        navigate.catid = json.optString("catid");
        navigate.sname = json.optString("sname", "");
        Nav2ParserKt.parse(navigate, json);
        return navigate;
    }

    /** WeChat mini programs are not available here (share / social SDK). */
    public static void openWxSmallApp(Context context, String appId, String path) {
        Log.w("ComponentClickUtils", "no WeChat mini program: " + appId + " " + path);
    }

    /** Posted by handleTableComponentClick; the list whose tag matches loads the element's content. */
    public static class TableComponentClick {
        public final ComponentItem componentItem;
        public final JSONObject element;
        public final String tag;
        public final boolean userClick;

        public TableComponentClick(ComponentItem componentItem, JSONObject element, String tag, boolean userClick) {
            this.componentItem = componentItem;
            this.element = element;
            this.tag = tag;
            this.userClick = userClick;
        }
    }
}
