/*
 * Holds one entry of a web-linked user-center menu: a type string matched against the constants
 * below, plus title, url, icon, tag and sharing fields. writeToParcel and CREATOR let an entry
 * cross Android component boundaries, and both must keep the same field order. The nested
 * UserCenterH5linkData groups entries into pages. Both of its builders append the burstHealth
 * entries after the main list, and buildH5linkData may also add an account-binding entry read from
 * MMKV storage.
 */
package com.fenralia.app.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fenralia.app.user.model.UserInfo;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class H5LinkItem implements Parcelable {
    public final static String CIRCLE = "circle";
    public final static String VIP_MEMBER = "vip";
    public final static String RESET_PASSWORD = "retrievePassword";
    /**
     * 我的动态
     */
    public final static String MyDynamic = "myDynamic";
    public final static String MyWallet = "myWallet";
    public final static String thirdLogin = "thirdLogin";
    public final static String MYGOLD = "balance";
    public final static String AIPic = "AIPic";
    public final static String logout = "logout";
    public static final String DmQhShareCount = "DmQhShareCount";
    public final static String myPolitics = "myPolitics";
    public final static String QUESTION_ANSWER = "myQuestionAnswer";
    public final static String qrCode = "qrCode";
    public final static String numberGuide = "numberGuide";
    public final static String HqyLiveUserCeneter = "nrl";
    public final static String unBindYLAccount = "unBindYLAccount";
    public final static String bindYLAccount = "bindYLAccount";
    public final static String broadcastControl = "broadcastControl";
    public final static String helpFeedback = "helpFeedback";
    public final static String myOrgStructure = "myOrgStructure";
    public final static String myNumber = "myNumber";
    public final static String number = "number";
    public final static String DOWNLOAD = "download";
    public final static String liveRoom = "liveRoom";
    public final static String setUp = "setUp";
    public final static String liveLicense = "liveLicense";
    public final static String paid = "paid";
    /**
     * 积累记录
     */
    public final static String myIntegral = "myIntegral";
    /**
     * 积累记录
     */
    public final static String myStudyIntegral = "myStudyIntegral";
    public final static String playHistory = "playHistory";
    /**
     * 我的预约
     */
    public final static String myAppointment = "myAppointment";
    /**
     * 爆料举报
     */
    public final static String TIP_OFF = "tipOff";
    /**
     * 领导信件
     */
    public final static String myLettersSecretary = "myLettersSecretary";
    /**
     * 人大信件
     */
    public final static String myLettersCommissioner = "myLettersCommissioner";
    /**
     * 信访信件
     */
    public final static String myLettersVisits = "myLettersVisits";
    /**
     * 我的审批
     */
    public final static String myAppeal = "myAppeal";
    /**
     * 加入蜘蛛网
     */
    public final static String joinSpider = "joinSpider";
    public final static String spiderAuth = "spiderAuth";
    public final static String shareApp = "shareApp";
    /**
     * 我的小视频
     */
    public final static String myShortVideo = "mySmallVideo";
    public final static String MY_HISTORY = "myHistories";
    /**
     * 我的收藏
     */
    public final static String collection = "collection";
    public final static String MY_RED_ENVELOPE = "myRedEnvelope";
    public final static String uploadVideo = "uploadVideo";
    public final static String myEditCenter = "myEditCenter";
    /**
     * 哪里导航栏路由指令
     */
    public final static String BING_NAVIGATION = "turnNavigate";
    public String navigate;
    /**
     * Starts as an empty string rather than null, and an unparcelled entry keeps this default
     * because the parcel does not carry it.
     */
    protected String turn_navigate_id = "";
    //为"0"时不显示二级页面导航
    private String show_second;
    // 分享
    protected String share_url;
    protected String share_qrcode;
    protected String share_title;
    protected String share_abstract;
    protected int is_share;
    public ArrayList<String> token_url;

    public String getNavigate() {
        return navigate;
    }

    public void setNavigate(String navigate) {
        this.navigate = navigate;
    }

    public String getTurn_navigate_id() {
        return turn_navigate_id;
    }

    public void setTurn_navigate_id(String turn_navigate_id) {
        this.turn_navigate_id = turn_navigate_id;
    }

    /**
     * Any value other than the exact string "0" counts as shown, including null. So an entry whose
     * show_second was never set, or that came through the parcel, reports true.
     */
    public boolean getShow_second() {
        return !"0".equals(show_second);
    }

    public void setShow_second(String show_second) {
        this.show_second = show_second;
    }

    public int getIs_share() {
        return this.is_share;
    }

    public void setIs_share(int is_share) {
        this.is_share = is_share;
    }

    public String getShare_abstract() {
        return this.share_abstract;
    }

    public void setShare_abstract(String share_abstract) {
        this.share_abstract = share_abstract;
    }

    public String getShare_title() {
        return this.share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public ArrayList<String> getToken_url() {
        return this.token_url;
    }

    public void setToken_url(ArrayList<String> token_url) {
        this.token_url = token_url;
    }

    public String getShare_qrcode() {
        return this.share_qrcode;
    }

    public void setShare_qrcode(String share_qrcode) {
        this.share_qrcode = share_qrcode;
    }

    public String getShare_url() {
        return this.share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    protected String icon;
    protected int tag;
    protected String title;
    protected String type;
    protected String url;

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String type) {
        this.icon = type;
    }

    /**
     * Only these eleven fields are written. navigate, turn_navigate_id and show_second are not, so
     * a received copy has them at their defaults. The write order here must match the read order
     * in createFromParcel one for one, or every later value is read into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(tag);
        dest.writeString(title);
        dest.writeString(type);
        dest.writeString(url);
        dest.writeString(icon);
        dest.writeString(share_qrcode);
        dest.writeString(share_url);
        // Written as a generic list, so the reader must use readArrayList with a class loader. A
        // null list is written as a null marker.
        dest.writeList(token_url);
        dest.writeInt(is_share);
        dest.writeString(share_abstract);
        dest.writeString(share_title);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR field by name when it rebuilds an H5LinkItem from a
     * Parcel.
     */
    public static final Parcelable.Creator<H5LinkItem> CREATOR = new Parcelable.Creator<H5LinkItem>() {

        @Override
        public H5LinkItem[] newArray(int size) {
            return new H5LinkItem[size];
        }

        @Override
        public H5LinkItem createFromParcel(Parcel source) {

            H5LinkItem h5LinkItem = new H5LinkItem();
            h5LinkItem.setTag(source.readInt());
            h5LinkItem.setTitle(source.readString());
            h5LinkItem.setType(source.readString());
            h5LinkItem.setUrl(source.readString());
            h5LinkItem.setIcon(source.readString());
            h5LinkItem.setShare_qrcode(source.readString());
            h5LinkItem.setShare_url(source.readString());
            // Reads the list written by writeList. The class loader is passed for the list's
            // elements, and the field is assigned directly rather than through the setter.
            h5LinkItem.token_url = source.readArrayList(H5LinkItem.class.getClassLoader());
            h5LinkItem.setIs_share(source.readInt());
            h5LinkItem.setShare_abstract(source.readString());
            h5LinkItem.setShare_title(source.readString());

            return h5LinkItem;
        }
    };

    /**
     * Holds one page or group of menu entries. Its list starts empty and is mutable, so the
     * builders below append to it directly.
     */
    public static class UserCenterH5linkData {

        private List<H5LinkItem> h5LinkItems = new ArrayList<>();

        public List<H5LinkItem> getH5LinkItems() {
            return h5LinkItems;
        }

        public void setH5LinkItems(List<H5LinkItem> h5LinkItems) {
            this.h5LinkItems = h5LinkItems;
        }

        /**
         * Splits listData into groups of six, then places burstHealth either in the last group or
         * in a new one. Example: 8 items give groups of 6 and 2. Since 2 is not above 3,
         * burstHealth joins the second group. 10 items give 6 and 4, so burstHealth gets a third
         * group. An empty listData yields one group holding only burstHealth. The last group may
         * end up with more than six entries.
         */
        public static List<UserCenterH5linkData> buildH5linkData2(List<H5LinkItem> listData, List<H5LinkItem> burstHealth) {

            List<UserCenterH5linkData> data = new ArrayList<>();

            // 每 6 个一组
            UserCenterH5linkData dd = null;
            for (int i = 0; i < listData.size(); i++) {
                // A new group opens at indices 0, 6, 12 and so on. Index 0 always opens one, so dd
                // is set before the first add.
                if (i % 6 == 0) {
                    dd = new UserCenterH5linkData();
                    data.add(dd);
                }
                dd.h5LinkItems.add(listData.get(i));
            }

            // A null dd means listData was empty. A last group of four or more entries counts as
            // too full to share with burstHealth.
            if (dd == null || dd.h5LinkItems.size() > 3) {
                dd = new UserCenterH5linkData();
                data.add(dd);
            }

            dd.h5LinkItems.addAll(burstHealth);

            return data;
        }

        /**
         * Puts every entry in a single group, unlike buildH5linkData2. When the flag is false,
         * broadcastControl entries are removed from the caller's own listData, so that list must
         * support removal and the caller sees it shrink.
         */
        public static List<UserCenterH5linkData> buildH5linkData(Context context, boolean is_show_broadcast_control, List<H5LinkItem> listData, List<H5LinkItem> burstHealth) {

            if (!is_show_broadcast_control) {
                // Removing through the Iterator avoids the ConcurrentModificationException that
                // list.remove would cause inside a for-each loop.
                Iterator<H5LinkItem> it = listData.iterator();
                while (it.hasNext()) {
                    H5LinkItem item = it.next();
                    if (broadcastControl.equals(item.type)) {
                        it.remove();
                    }
                }
            }

            List<UserCenterH5linkData> data = new ArrayList<>();

            UserCenterH5linkData dd = new UserCenterH5linkData();
            data.add(dd);

            dd.h5LinkItems.addAll(listData);

            dd.h5LinkItems.addAll(burstHealth);

            // Only logged-in users get the extra entry, which always goes at the very end, after
            // burstHealth.
            if (UserInfo.getUserInfo(context).isLogin()) {
                H5LinkItem h5LinkItem = new H5LinkItem();
                // The null default plus TextUtils.isEmpty means a missing key and an empty stored
                // value both lead to the bind entry rather than the unbind entry.
                String qwy_token = MMKV.defaultMMKV().getString("QWY_TOKEN", null);
                if (TextUtils.isEmpty(qwy_token)) {
                    h5LinkItem.setType(bindYLAccount);
                    dd.h5LinkItems.add(h5LinkItem);
                    // Setting the title after the add still works, because the list holds the same
                    // object reference.
                    h5LinkItem.setTitle("绑定秦务员账号");
                } else {
                    h5LinkItem.setType(unBindYLAccount);
                    dd.h5LinkItems.add(h5LinkItem);
                    h5LinkItem.setTitle("解绑秦务员账号");
                }
            }

            return data;
        }
    }
}
