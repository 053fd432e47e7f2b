/*
 * Models one home screen tab read from the server configuration. fromJson builds a Navigate, and
 * fill reads the plain values, the nested objects parsed by fastjson, the fields
 * Nav2ParserKt.parse sets, the location list and then each "children" entry. Each child is a
 * CategoryChildren whose fill runs the same steps, so levels nest recursively. The getters expose
 * the fields through ICatalogNav. Parcelling writes the whole object graph with Java
 * serialization, so the transient ambushList comes back null. clone is shallow, so lists and
 * nested objects are shared with the copy.
 */
package com.fenralia.app.reslib.enums;

import android.os.Parcel;

import com.alibaba.fastjson.JSON;
import com.fenralia.app.interactsdk.model.Ambush;
import com.fenralia.app.reslib.interfaces.ICatalogNav;
import com.fenralia.app.reslib.model.LBSItem;
import com.fenralia.app.reslib.model.NavBarBackground;
import com.fenralia.app.reslib.model.NavFontColor;
import com.fenralia.app.reslib.model.Top_bar;
import com.fenralia.app.reslib.util.LBSUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A bottom tab of the home screen (the server's "navigate" entries) with its look and, in
 * children, the catalogs of its second level navigation. Parcelled through its serialized form.
 */
public class Navigate implements ICatalogNav, Serializable, Cloneable {
    /**
     * id, catid, name and category come from optString, so a missing key gives an empty string
     * rather than null. lbsNavigateDataId stays null unless lbs_list has entries, and in that case
     * the chosen place also replaces name and category.
     */
    public String id, catid, name, sname, category, lbsNavigateDataId;
    /**
     * optInt gives 0 for a missing key. style may later be replaced by the chosen place's style.
     */
    public int style, snavigate_type, lbs_ide;
    /**
     * Created with the object; fill only appends to it, in the order of the "icon" array.
     */
    public ArrayList<String> icon = new ArrayList<>();
    public boolean isBigIco;
    public List<CategoryChildren> categoryChildren;
    public LBSItem lbsItem;
    public ArrayList<LBSItem> lbsItemList;
    /**
     * Being transient, it is skipped by serialization, so it is null on a copy read back from a
     * Parcel. fill never sets it.
     */
    public transient ArrayList<Ambush> ambushList;
    public StyleOther styleOther;
    public AfpAdCatalog afpAdCatalog;
    public SecondIconInfo second_icon_info;

    // filled by Nav2Parser's parse()
    public int politics_type, politics_class_show, second_is_home, is_home, is_second_navigate, is_top_bar;
    public int special_effect, system_bar_text_color, is_select_politics_spider;
    public boolean is_back_top;
    public String politics_identification, special_effect_icon, quanguodangmei_tag, map_lng_lat, back_top_icon;
    public String more_navigate_logo, question_answer_icon, tag_name;
    public Top_bar top_bar;
    public NavFontColor font_selected, font_unselect;
    public NavBarBackground top_background, bottom_background;
    public NavigateTableStyle second_navigate, three_navigate;

    /** One entry of the configuration's navigate array, with its second level in "children". */
    public static Navigate fromJson(JSONObject json) {
        Navigate navigate = new Navigate();
        navigate.fill(json);
        return navigate;
    }

    /**
     * Package-private so CategoryChildren can override it; fromJson and CategoryChildren.fill call
     * it.
     */
    void fill(JSONObject json) {
        id = json.optString("id");
        catid = json.optString("catid");
        name = json.optString("name");
        sname = json.optString("sname", "");
        category = json.optString("category");
        style = json.optInt("style");
        snavigate_type = json.optInt("snavigate_type");
        // Only the exact value 1 turns it on; a missing key or any other number gives false.
        isBigIco = json.optInt("is_big_ico") == 1;
        JSONArray icons = json.optJSONArray("icon");
        // A missing array adds nothing; each element is taken as a string through optString.
        for (int i = 0; icons != null && i < icons.length(); i++) icon.add(icons.optString(i));
        JSONObject afp = json.optJSONObject("afp_ad_catalog");
        // Each nested object goes through its JSON text into a fastjson bean; an absent key leaves
        // the field null.
        if (afp != null) afpAdCatalog = JSON.parseObject(afp.toString(), AfpAdCatalog.class);
        JSONObject other = json.optJSONObject("style_other");
        if (other != null) styleOther = JSON.parseObject(other.toString(), StyleOther.class);
        JSONObject second = json.optJSONObject("second_icon_info");
        if (second != null) second_icon_info = JSON.parseObject(second.toString(), SecondIconInfo.class);
        // Sets the fields marked as Nav2Parser's. It runs before the location block below, which
        // assigns name, category and style last when lbs_list has entries.
        Nav2ParserKt.parse(this, json);
        // a location (LBS) channel: its places; the one shown is the stored choice, else the first
        lbs_ide = json.optInt("lbs_ide");
        JSONArray lbs = json.optJSONArray("lbs_list");
        if (lbs != null && lbs.length() > 0) {
            // Copied into an ArrayList to fit the field's type, and each place is tagged with this
            // tab's id.
            lbsItemList = new ArrayList<>(JSON.parseArray(lbs.toString(), LBSItem.class));
            for (LBSItem item : lbsItemList) item.navigateId = id;
            LBSItem chosen = LBSUtils.getChoosedLBSItemData(null, id);
            lbsItem = chosen == null ? null : LBSItem.matchCityFromList(lbsItemList, chosen.city_name);
            if (lbsItem == null) lbsItem = lbsItemList.get(0);
            // The chosen place's city_nid becomes lbsNavigateDataId, and its name, category and
            // style override the tab's own.
            lbsNavigateDataId = lbsItem.city_nid;
            name = lbsItem.name;
            category = lbsItem.category;
            style = lbsItem.style;
        }
        // If "children" is absent, categoryChildren stays null; an empty array gives an empty
        // list. Entries that are not objects are skipped, so list positions can differ from array
        // positions.
        JSONArray children = json.optJSONArray("children");
        if (children != null) {
            categoryChildren = new ArrayList<>();
            for (int i = 0; i < children.length(); i++) {
                JSONObject child = children.optJSONObject(i);
                if (child == null) continue;
                CategoryChildren item = new CategoryChildren();
                // CategoryChildren.fill first runs this same fill, so each child parses its own
                // icons, location list and children, which builds the third level.
                item.fill(child);
                categoryChildren.add(item);
            }
        }
    }

    /**
     * Returns the live list, or null, not a copy.
     */
    public List<CategoryChildren> getCategoryChildren() { return categoryChildren; }

    @Override
    public Navigate getNavigate() { return this; }

    @Override
    public String getId() { return id; }

    public void setId(String id) { this.id = id; }

    public String getCatid() { return catid; }

    @Override
    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public void setSname(String sname) { this.sname = sname; }

    @Override
    public String getCategory() { return category; }

    public void setCategory(String category) { this.category = category; }

    @Override
    public int getStyle() { return style; }

    public void setStyle(int style) { this.style = style; }

    @Override
    public String getLbsNavigateDataId() { return lbsNavigateDataId; }

    public void setLbsNavigateDataId(String lbsNavigateDataId) { this.lbsNavigateDataId = lbsNavigateDataId; }

    @Override
    public StyleOther getStyleOther() { return styleOther; }

    public void setStyleOther(StyleOther styleOther) { this.styleOther = styleOther; }

    @Override
    public AfpAdCatalog getAfpAdCatalog() { return afpAdCatalog; }

    public void setAfpAdCatalog(AfpAdCatalog afpAdCatalog) { this.afpAdCatalog = afpAdCatalog; }

    @Override
    public int getSnavigate_type() { return snavigate_type; }

    @Override
    public int getLbs_ide() { return lbs_ide; }

    public void setLbs_ide(int lbs_ide) { this.lbs_ide = lbs_ide; }

    @Override
    public LBSItem getLbsItem() { return lbsItem; }

    public void setLbsItem(LBSItem lbsItem) { this.lbsItem = lbsItem; }

    @Override
    public ArrayList<LBSItem> getLbsItemList() { return lbsItemList; }

    public void setLbsItemList(ArrayList<LBSItem> lbsItemList) { this.lbsItemList = lbsItemList; }

    @Override
    public ArrayList<Ambush> getAmbushList() { return ambushList; }

    @Override
    public SecondIconInfo getSecondIconInfo() { return second_icon_info; }

    @Override
    public int getIs_second_navigate() { return is_second_navigate; }

    @Override
    public int getIs_select_politics_spider() { return is_select_politics_spider; }

    @Override
    public int getSecond_is_home() { return second_is_home; }

    @Override
    public int getPolitics_type() { return politics_type; }

    @Override
    public String getPolitics_identification() { return politics_identification; }

    @Override
    public int getPolitics_class_show() { return politics_class_show; }

    @Override
    public String getTag_name() { return tag_name; }

    public boolean getIs_back_top() { return is_back_top; }

    public String getBack_top_icon() { return back_top_icon; }

    public int getSystem_bar_text_color() { return system_bar_text_color; }

    public int getSpecial_effect() { return special_effect; }

    public NavFontColor getFont_selected() { return font_selected; }

    public NavBarBackground getBottom_background() { return bottom_background; }

    public NavigateTableStyle getSecond_navigate() { return second_navigate; }

    public void setSecond_navigate(NavigateTableStyle second_navigate) { this.second_navigate = second_navigate; }

    public NavigateTableStyle getThree_navigate() { return three_navigate; }

    public void setThree_navigate(NavigateTableStyle three_navigate) { this.three_navigate = three_navigate; }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies field references, so the copy shares icon, categoryChildren,
        // lbsItemList and the nested beans with this one. Cloneable lets the call succeed.
        return super.clone();
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) { dest.writeSerializable(this); }

    public static final Creator<Navigate> CREATOR = new Creator<Navigate>() {
        // Returns a new deserialized object, not the instance that was written.
        public Navigate createFromParcel(Parcel in) { return (Navigate) in.readSerializable(); }

        public Navigate[] newArray(int size) { return new Navigate[size]; }
    };

    /** A catalog under a tab: also a navigation entry, with its own children (third level). */
    public static class CategoryChildren extends Navigate {
        /**
         * Read with optInt and optString on top of the parent's fields, so missing keys give 0 or
         * an empty string.
         */
        public int icon_width, icon_height;
        public String is_share_list, share_list_url, is_spider_navigate, three_navigate_string;

        @Override
        void fill(JSONObject json) {
            // The parent's fill runs first, so the child already has its id, name and own children
            // before these extra keys are read.
            super.fill(json);
            icon_width = json.optInt("icon_width");
            icon_height = json.optInt("icon_height");
            is_share_list = json.optString("is_share_list");
            share_list_url = json.optString("share_list_url");
            is_spider_navigate = json.optString("is_spider_navigate");
            JSONObject three = json.optJSONObject("three_navigate");
            // The third level's configuration is kept as raw JSON text, null when "three_navigate"
            // is absent.
            three_navigate_string = three == null ? null : three.toString();
        }

        public int getIcon_width() { return icon_width; }

        public int getIcon_height() { return icon_height; }

        public String getIs_share_list() { return is_share_list; }

        public String getShare_list_url() { return share_list_url; }

        public String getIs_spider_navigate() { return is_spider_navigate; }

        /**
         * Returns the same mutable list as the inherited icon field.
         */
        public ArrayList<String> getIcon() { return icon; }

        /**
         * Returns the same list as getCategoryChildren.
         */
        public List<CategoryChildren> getCategoryChildrenList() { return categoryChildren; }

        public String getThree_navigate_string() { return three_navigate_string; }
    }
}
