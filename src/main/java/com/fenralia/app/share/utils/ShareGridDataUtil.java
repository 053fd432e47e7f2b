package com.fenralia.app.share.utils;

import android.content.Context;
import android.content.res.Resources;

import com.fenralia.app.share.model.ShareGridItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** The share targets: their labels, the full grid and the grid of the targets allowed here. */
public class ShareGridDataUtil {

    public static String WeiXinFriend = "微信好友";
    public static String WeiXinCircle = "朋友圈";
    public static String SinaWeiBo = "新浪微博";
    public static String QQ = "QQ";
    public static String QQZone = "QQ空间";
    public static String RenRen = "人人网";
    public static String CopyLink = "复制链接";

    public List<ShareGridItem> BaseShareGridData = new ArrayList<>();
    public List<ShareGridItem> allowedShareGridData = new ArrayList<>();

    /** Subclasses add the targets allowed by the server config. */
    public void initAllowedGridData(Context context) {
        initFields(context);
    }

    /** Subclasses fill the grid shown by the share pop-up. */
    public void initBaseShareGridData(Context context) {
        initFields(context);
    }

    /** Drops the items left over from an earlier build of the allowed grid. */
    protected void initFields(Context context) {
        allowedShareGridData.clear();
    }

    public List<ShareGridItem> getAllowedShareGridData() {
        return allowedShareGridData;
    }

    public void removeGridItem(String label) {
        if (label == null) return;
        for (Iterator<ShareGridItem> it = BaseShareGridData.iterator(); it.hasNext(); )
            if (label != null && label.equals(it.next().label)) it.remove();
    }

    public void removeGridItem(ShareGridItem item) {
        BaseShareGridData.remove(item);
    }

    /** Whether the device draws an on-screen navigation bar. */
    public static boolean isNavigationBarExist(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && res.getBoolean(id);
    }
}
