/*
 * Holds one component read from server JSON by parse, which copies each field with
 * optInt/optString defaults and keeps the raw JSON both as an object and as text. Parcelling
 * writes only that text, componentIndex and mShowSwitch. Reading a parcel runs parse on the text
 * again, so fields parse sets come back while other changes to them are lost. The widget code also
 * serves as the list view type.
 */
package com.fenralia.app.model.component;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenralia.app.model.news.ShowSwitch;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One component (block) of a component list page: its title bar settings (title_type 1 text,
 * 2 image; text_align; show_more), layout (widget, row, col, width, height, page) and, in element,
 * the JSON array text of what it shows. Parcelled as its server JSON.
 */
public class ComponentItem implements Parcelable, com.fenralia.app.model.adaptor.IRecyclerViewComponent {
    public int id, type, widget, style, category, navigate_id, title_type, text_align, show_more;
    public int row, col, page, width, height, extra_1, extra_2, componentIndex;
    public String title, name, sname, element, color, logo, url, fragmentNavName, orginData;
    public JSONObject orginDataObject;
    public ShowSwitch mShowSwitch;

    public ComponentItem() {
    }

    /** Fills this from the server JSON of a component and keeps that JSON; returns this. */
    public ComponentItem parse(JSONObject json) {
        // Null leaves every field unchanged and still returns this, so chained calls keep working.
        if (json == null) return this;
        orginDataObject = json;
        orginData = json.toString();
        id = json.optInt("id");
        type = json.optInt("type");
        widget = json.optInt("widget");
        style = json.optInt("style");
        category = json.optInt("category");
        navigate_id = json.optInt("navigate_id");
        title_type = json.optInt("title_type");
        text_align = json.optInt("text_align");
        show_more = json.optInt("show_more");
        row = json.optInt("row");
        col = json.optInt("col");
        page = json.optInt("page");
        width = json.optInt("width");
        height = json.optInt("height");
        extra_1 = json.optInt("extra_1");
        extra_2 = json.optInt("extra_2");
        title = json.optString("title");
        name = json.optString("name");
        sname = json.optString("sname");
        color = json.optString("color");
        logo = json.optString("logo");
        // Unlike the other strings, which default to empty, url and fragmentNavName are null when
        // the key is absent.
        url = json.optString("url", null);
        fragmentNavName = json.optString("fragmentNavName", null);
        JSONArray array = json.optJSONArray("element");
        // element may arrive as an array or as a string: an array is stored as its JSON text, a
        // string is kept as is, and a missing key gives "[]".
        element = array != null ? array.toString() : json.optString("element", "[]");
        return this;
    }

    public int getId() { return id; }
    public int getType() { return type; }
    public int getWidget() { return widget; }

    /** The list view type: the widget code. */
    @Override
    public int getItemType() { return widget; }

    @Override
    public ComponentItem getComponentModel() { return this; }
    public int getStyle() { return style; }
    public int getCategory() { return category; }
    public int getNavigate_id() { return navigate_id; }
    /**
     * Changes only the field, not orginData, so a parcelled copy comes back with the server's
     * navigate_id.
     */
    public void setNavigate_id(int navigate_id) { this.navigate_id = navigate_id; }
    public int getTitle_type() { return title_type; }
    public int getText_align() { return text_align; }
    public int getShow_more() { return show_more; }
    public int getRow() { return row; }
    public int getCol() { return col; }
    public int getPage() { return page; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public String getTitle() { return title; }
    public String getColor() { return color; }
    public String getLogo() { return logo; }
    public String getUrl() { return url; }
    public String getOrginData() { return orginData; }

    @Override
    public String toString() {
        // The raw server JSON text; it is null until parse has run on a non-null object.
        return orginData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order createFromParcel reads: the string, then the int, then the
        // parcelable.
        dest.writeString(orginData);
        dest.writeInt(componentIndex);
        dest.writeParcelable(mShowSwitch, flags);
    }

    public static final Creator<ComponentItem> CREATOR = new Creator<ComponentItem>() {
        public ComponentItem createFromParcel(Parcel in) {
            ComponentItem item = new ComponentItem();
            String json = in.readString();
            // If the text does not parse, the fields keep their defaults, but the index and switch
            // are still read so the rest of the parcel stays aligned.
            try {
                // A null string, from an item that was never parsed, gives an empty item.
                if (json != null) item.parse(new JSONObject(json));
            } catch (Exception e) {
                e.printStackTrace();
            }
            item.componentIndex = in.readInt();
            item.mShowSwitch = in.readParcelable(ShowSwitch.class.getClassLoader());
            return item;
        }

        public ComponentItem[] newArray(int size) {
            return new ComponentItem[size];
        }
    };
}
