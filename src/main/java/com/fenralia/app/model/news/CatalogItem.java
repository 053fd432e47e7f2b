/*
 * Holds one navigation column record: ids, names, icon and style settings, child columns, location
 * entries and politics flags. It exposes them through plain getters and setters and through the
 * ICatalogNav and IAdapterTitle interfaces. Several interface methods read the same fields: getId
 * and getCatid both return catid, getStyle and getCatalogStyle both return catalogStyle, and
 * getTitle, getName and getCatname all yield catname. Instances travel as Parcelables, where
 * writeToParcel and the Parcel constructor move the same fields in one fixed order. Child columns
 * go through the same CREATOR, one level after another.
 */
package com.fenralia.app.model.news;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fenralia.app.assembly.adapter.IAdapterTitle;
import com.fenralia.app.interactsdk.model.Ambush;
import com.fenralia.app.reslib.enums.AfpAdCatalog;
import com.fenralia.app.reslib.enums.Navigate;
import com.fenralia.app.reslib.enums.SecondIconInfo;
import com.fenralia.app.reslib.enums.StyleOther;
import com.fenralia.app.reslib.interfaces.ICatalogNav;
import com.fenralia.app.reslib.model.LBSItem;

import java.util.ArrayList;

/**
 * hashCode is Object's and equals is not overridden, so two items with the same catid are still
 * different keys in a HashMap or HashSet.
 */
public class CatalogItem implements Parcelable, Cloneable, IAdapterTitle, ICatalogNav {
    /**
     * Never handed out as null: getTag_name turns a null value into an empty string.
     */
    private String tag_name;         //标签名称
    private int politics_class_show;
    /**
     * Stored as given, but getPolitics_type treats zero or negative as 1 and writes that back.
     */
    private int politics_type;
    /**
     * When null or empty, getPolitics_identification returns a fixed default label instead.
     */
    private String politics_identification;
    private String parentNavId;                //二级导航父级导航catid

    //是否是二级导航的首页
    private int second_is_home;
    private String catid;
    private int catalogStyle;
    private String iconurl;
    private String catname;
    private String description;
    private String parentId;
    private String childids;
    private boolean havechildren;//是否有下属栏目
    protected String catalog_type; //栏目类型
    protected String catalogCode;
    protected String logo;
    protected String three_navigate_string;

    protected String is_spider_navigate;
    protected String is_share_list;
    protected String share_list_url;
    protected int icon_width;
    protected int icon_height;
    /**
     * Public and also reachable through the ICatalogNav getter, so it can be changed without the
     * setter.
     */
    public int is_select_politics_spider;

    @Override
    public int getPolitics_type() {
        // The clamp writes back into the field, so reading the value changes state. For example, 0
        // or -3 becomes 1 and stays 1. Before the first call, toString and writeToParcel still see
        // the raw value.
        if (politics_type <= 0) {
            politics_type = 1;
        }
        return politics_type;
    }

    public void setPolitics_type(int politics_type) {
        this.politics_type = politics_type;
    }

    @Override
    public String getPolitics_identification() {
        // TextUtils.isEmpty is true for both null and "", so either one gets the default label.
        if (TextUtils.isEmpty(politics_identification)) {
            return "问政";
        }
        return politics_identification;
    }

    public void setPolitics_identification(String politics_identification) {
        this.politics_identification = politics_identification;
    }

    @Override
    public int getPolitics_class_show() {
        return politics_class_show;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    @Override
    public String getTag_name() {
        // A null tag_name is returned as "", so callers can use the result without a null check.
        return tag_name == null ? "" : tag_name;
    }

    public void setPolitics_class_show(int politics_class_show) {
        this.politics_class_show = politics_class_show;
    }

    protected int widget;

    @Override
    public int getSecond_is_home() {
        return second_is_home;
    }

    public void setSecond_is_home(int second_is_home) {
        this.second_is_home = second_is_home;
    }

    public String getParentNavId() {
        return parentNavId;
    }

    public void setParentNavId(String parentNavId) {
        this.parentNavId = parentNavId;
    }


    @Override
    public int getIs_select_politics_spider() {
        return is_select_politics_spider;
    }

    public void setIs_select_politics_spider(int is_select_politics_spider) {
        this.is_select_politics_spider = is_select_politics_spider;
    }

    private int is_second_navigate;

    @Override
    public int getIs_second_navigate() {
        return is_second_navigate;
    }

    public void setIs_second_navigate(int is_second_navigate) {
        this.is_second_navigate = is_second_navigate;
    }

    /**
     * New instances start with an empty list. An unparcelled instance gets whatever list was
     * written, which is null if setIcon(null) was called before writing.
     */
    protected ArrayList<String> icon = new ArrayList<>();
    private Navigate navigate;
    private SecondIconInfo second_icon_info;

    public CatalogItem() {
    }

    /**
     * Reads must follow writeToParcel exactly, field by field and type by type. If a field is
     * added, moved or removed on one side only, every value after it is read into the wrong field.
     */
    protected CatalogItem(Parcel in) {
        catid = in.readString();
        is_spider_navigate = in.readString();
        is_share_list = in.readString();
        share_list_url = in.readString();
        catalogStyle = in.readInt();
        iconurl = in.readString();
        catname = in.readString();
        description = in.readString();
        parentId = in.readString();
        childids = in.readString();
        // Pairs with the 1/0 byte written for havechildren; any nonzero byte reads back as true.
        havechildren = in.readByte() != 0;
        catalog_type = in.readString();
        catalogCode = in.readString();
        logo = in.readString();
        // Child columns are rebuilt recursively through this class's own CREATOR. A null list,
        // which writeTypedList writes as -1, comes back as null rather than empty.
        catalogItems = in.createTypedArrayList(CatalogItem.CREATOR);
        lbsNavigateDataId = in.readString();
        // Each nested Parcelable is read with its own class's loader, so the parcel can create
        // that type.
        styleOther = in.readParcelable(StyleOther.class.getClassLoader());
        afpAdCatalog = in.readParcelable(AfpAdCatalog.class.getClassLoader());
        snavigate_type = in.readInt();
        lbs_ide = in.readInt();
        lbsItem = in.readParcelable(LBSItem.class.getClassLoader());
        lbsItemList = in.createTypedArrayList(LBSItem.CREATOR);
        ambushArrayList = in.createTypedArrayList(Ambush.CREATOR);
        three_navigate_string = in.readString();
        icon_width = in.readInt();
        icon_height = in.readInt();
        icon = in.createStringArrayList();
        navigate = in.readParcelable(Navigate.class.getClassLoader());
        second_icon_info = in.readParcelable(SecondIconInfo.class.getClassLoader());
        is_second_navigate = in.readInt();
        is_select_politics_spider = in.readInt();
        second_is_home = in.readInt();
        politics_type = in.readInt();
        politics_identification = in.readString();
        politics_class_show = in.readInt();
        tag_name = in.readString();
        parentNavId = in.readString();
        // widget is the last value written. localHasHandRefresh is not parcelled, so an
        // unparcelled copy always starts with it false.
        widget = in.readInt();
    }

    /**
     * Android's Parcelable factory: createFromParcel uses the reading constructor, and newArray
     * sizes typed arrays for list and array reads.
     */
    public static final Creator<CatalogItem> CREATOR = new Creator<CatalogItem>() {
        @Override
        public CatalogItem createFromParcel(Parcel in) {
            return new CatalogItem(in);
        }

        @Override
        public CatalogItem[] newArray(int size) {
            return new CatalogItem[size];
        }
    };

    @Override
    public Navigate getNavigate() {
        return navigate;
    }

    @Override
    public SecondIconInfo getSecondIconInfo() {
        return second_icon_info;
    }

    public void setNavigate(Navigate navigate) {
        this.navigate = navigate;
    }

    public SecondIconInfo getSecond_icon_info() {
        return second_icon_info;
    }

    public void setSecond_icon_info(SecondIconInfo second_icon_info) {
        this.second_icon_info = second_icon_info;
    }

    public ArrayList<String> getIcon() {
        return icon;
    }

    public void setIcon(ArrayList<String> icon) {
        this.icon = icon;
    }

    public int getIcon_width() {
        return icon_width;
    }

    public void setIcon_width(int icon_width) {
        this.icon_width = icon_width;
    }

    public int getIcon_height() {
        return icon_height;
    }

    public void setIcon_height(int icon_height) {
        this.icon_height = icon_height;
    }

    public String getThree_navigate_string() {
        return three_navigate_string;
    }

    public void setThree_navigate_string(String three_navigate_string) {
        this.three_navigate_string = three_navigate_string;
    }

    public ArrayList<CatalogItem> getCatalogItems() {
        return catalogItems;
    }

    public void setCatalogItems(ArrayList<CatalogItem> catalogItems) {
        this.catalogItems = catalogItems;
    }

    /**
     * Package-private child-column list, written and read as a typed list of this same class. Its
     * contents nest to any depth.
     */
    ArrayList<CatalogItem> catalogItems;


    @Override
    public int getStyle() {
        return catalogStyle;
    }

    @Override
    public String getId() {
        return catid;
    }

    /**
     * Public, so it can be set directly as well as through setLbsNavigateDataId.
     */
    public String lbsNavigateDataId;


    @Override
    public String getLbsNavigateDataId() {
        return lbsNavigateDataId;
    }

    @Override
    public String getCategory() {
        return catalog_type;
    }

    @Override
    public String getName() {
        return catname;
    }

    public void setLbsNavigateDataId(String lbsNavigateDataId) {
        this.lbsNavigateDataId = lbsNavigateDataId;
    }

    protected StyleOther styleOther;

    @Override
    public StyleOther getStyleOther() {
        return styleOther;
    }

    public void setStyleOther(StyleOther styleOther) {
        this.styleOther = styleOther;
    }

    protected AfpAdCatalog afpAdCatalog;

    @Override
    public AfpAdCatalog getAfpAdCatalog() {
        return afpAdCatalog;
    }

    public void setAfpAdCatalog(AfpAdCatalog afpAdCatalog) {
        this.afpAdCatalog = afpAdCatalog;
    }

    protected int snavigate_type;

    @Override
    public int getSnavigate_type() {
        return snavigate_type;
    }

    public void setSnavigate_type(int snavigate_type) {
        this.snavigate_type = snavigate_type;
    }

    protected int lbs_ide;

    @Override
    public int getLbs_ide() {
        return lbs_ide;
    }

    public void setLbs_ide(int lbs_ide) {
        this.lbs_ide = lbs_ide;
    }

    protected ArrayList<LBSItem> lbsItemList;

    @Override
    public ArrayList<LBSItem> getLbsItemList() {
        return lbsItemList;
    }

    public void setLbsItemList(ArrayList<LBSItem> lbsItemList) {
        this.lbsItemList = lbsItemList;
    }

    protected LBSItem lbsItem;

    @Override
    public LBSItem getLbsItem() {
        return lbsItem;
    }

    public void setLbsItem(LBSItem lbsItem) {
        this.lbsItem = lbsItem;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getCatalogCode() {
        return catalogCode;
    }

    public void setCatalogCode(String catalogCode) {
        this.catalogCode = catalogCode;
    }

    @Override
    public ArrayList<Ambush> getAmbushList() {
        return null;
    }

    public ArrayList<Ambush> ambushArrayList;

    public ArrayList<Ambush> getAmbushArrayList() {
        return ambushArrayList;
    }

    public void setAmbushArrayList(ArrayList<Ambush> ambushArrayList) {
        this.ambushArrayList = ambushArrayList;
    }

    public String getCatid() {
        return catid;
    }

    public void setCatid(String catid) {
        this.catid = catid;
    }

    public String getIs_spider_navigate() {
        return is_spider_navigate;
    }

    public void setIs_spider_navigate(String is_spider_navigate) {
        this.is_spider_navigate = is_spider_navigate;
    }

    public String getIs_share_list() {
        return is_share_list;
    }

    public void setIs_share_list(String is_share_list) {
        this.is_share_list = is_share_list;
    }

    public String getShare_list_url() {
        return share_list_url;
    }

    public void setShare_list_url(String share_list_url) {
        this.share_list_url = share_list_url;
    }

    public int getCatalogStyle() {
        return catalogStyle;
    }

    public void setCatalogStyle(int catalogStyle) {
        this.catalogStyle = catalogStyle;
    }

    public String getIconurl() {
        return iconurl;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }

    public String getCatname() {
        return catname;
    }

    public void setCatname(String catname) {
        this.catname = catname;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getChildids() {
        return childids;
    }

    public void setChildids(String childids) {
        this.childids = childids;
    }

    public boolean isHavechildren() {
        return havechildren;
    }

    public void setHavechildren(boolean havechildren) {
        this.havechildren = havechildren;
    }

    public String getCatalog_type() {
        return catalog_type;
    }

    public void setCatalog_type(String catalog_type) {
        this.catalog_type = catalog_type;
    }

    /**
     * Object.clone makes a shallow copy, so the copy shares icon, catalogItems, lbsItemList,
     * ambushArrayList and every nested object with the source. If super.clone throws, the catch
     * returns this same instance. A caller cannot count on getting a distinct object back.
     */
    @Override
    public Object clone() {
        Object ret = null;
        try {
            ret = super.clone();
        } catch (Exception e) {
            e.printStackTrace();
            ret = this;
        }
        return ret;
    }

    /**
     * Delegates to Object, so the hash depends on the instance, not on catid or any other field.
     */
    @Override
    public int hashCode() {
        return super.hashCode();
    }

    public int getWidget() {
        return widget;
    }

    public void setWidget(int widget) {
        this.widget = widget;
    }

    /**
     * Zero means no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the wire format the Parcel constructor reads back. The flags
     * argument i is passed on to each nested writeParcelable call.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(catid);
        parcel.writeString(is_spider_navigate);
        parcel.writeString(is_share_list);
        parcel.writeString(share_list_url);
        parcel.writeInt(catalogStyle);
        parcel.writeString(iconurl);
        parcel.writeString(catname);
        parcel.writeString(description);
        parcel.writeString(parentId);
        parcel.writeString(childids);
        // Parcel has no boolean write in this code, so havechildren goes out as a byte: 1 for
        // true, 0 for false.
        parcel.writeByte((byte) (havechildren ? 1 : 0));
        parcel.writeString(catalog_type);
        parcel.writeString(catalogCode);
        parcel.writeString(logo);
        // Writes a length and then each child through its own writeToParcel, so a whole tree of
        // columns is written. A null list is marked with -1.
        parcel.writeTypedList(catalogItems);
        parcel.writeString(lbsNavigateDataId);
        parcel.writeParcelable(styleOther, i);
        parcel.writeParcelable(afpAdCatalog, i);
        parcel.writeInt(snavigate_type);
        parcel.writeInt(lbs_ide);
        parcel.writeParcelable(lbsItem, i);
        parcel.writeTypedList(lbsItemList);
        parcel.writeTypedList(ambushArrayList);
        parcel.writeString(three_navigate_string);
        parcel.writeInt(icon_width);
        parcel.writeInt(icon_height);
        // The icon strings are written as a plain string list; createStringArrayList in the
        // constructor rebuilds it.
        parcel.writeStringList(icon);
        parcel.writeParcelable(navigate, i);
        parcel.writeParcelable(second_icon_info, i);
        parcel.writeInt(is_second_navigate);
        parcel.writeInt(is_select_politics_spider);
        parcel.writeInt(second_is_home);
        parcel.writeInt(politics_type);
        parcel.writeString(politics_identification);
        parcel.writeInt(politics_class_show);
        parcel.writeString(tag_name);
        parcel.writeString(parentNavId);
        parcel.writeInt(widget);
    }

    /**
     * The adapter title is the column name from catname, so the two always match.
     */
    @Override
    public CharSequence getTitle() {
        return getCatname();
    }


    /**
     * A local-only flag: clone copies it, but it is never written to or read from a parcel.
     */
    private boolean localHasHandRefresh = false;

    public boolean isLocalHasHandRefresh() {
        return localHasHandRefresh;
    }

    public void setLocalHasHandRefresh(boolean localHasHandRefresh) {
        this.localHasHandRefresh = localHasHandRefresh;
    }

    /**
     * Prints raw field values, so politics_type can show 0 while getPolitics_type returns 1.
     * Nested lists are printed through their own toString, which recurses into child columns.
     */
    @Override
    public String toString() {
        return "CatalogItem{" +
                "tag_name='" + tag_name + '\'' +
                ", politics_class_show=" + politics_class_show +
                ", politics_type=" + politics_type +
                ", politics_identification='" + politics_identification + '\'' +
                ", parentNavId='" + parentNavId + '\'' +
                ", second_is_home=" + second_is_home +
                ", catid='" + catid + '\'' +
                ", catalogStyle=" + catalogStyle +
                ", iconurl='" + iconurl + '\'' +
                ", catname='" + catname + '\'' +
                ", description='" + description + '\'' +
                ", parentId='" + parentId + '\'' +
                ", childids='" + childids + '\'' +
                ", havechildren=" + havechildren +
                ", catalog_type='" + catalog_type + '\'' +
                ", catalogCode='" + catalogCode + '\'' +
                ", logo='" + logo + '\'' +
                ", three_navigate_string='" + three_navigate_string + '\'' +
                ", is_spider_navigate='" + is_spider_navigate + '\'' +
                ", is_share_list='" + is_share_list + '\'' +
                ", share_list_url='" + share_list_url + '\'' +
                ", icon_width=" + icon_width +
                ", icon_height=" + icon_height +
                ", widget=" + widget +
                ", is_select_politics_spider=" + is_select_politics_spider +
                ", is_second_navigate=" + is_second_navigate +
                ", icon=" + icon +
                ", navigate=" + navigate +
                ", second_icon_info=" + second_icon_info +
                ", catalogItems=" + catalogItems +
                ", lbsNavigateDataId='" + lbsNavigateDataId + '\'' +
                ", styleOther=" + styleOther +
                ", afpAdCatalog=" + afpAdCatalog +
                ", snavigate_type=" + snavigate_type +
                ", lbs_ide=" + lbs_ide +
                ", lbsItem=" + lbsItem +
                ", lbsItemList=" + lbsItemList +
                ", ambushArrayList=" + ambushArrayList +
                ", localHasHandRefresh=" + localHasHandRefresh +
                '}';
    }
}
