/*
 * Stores, reads and deletes the chosen LBSItem for each navigate id as fastjson text in the
 * default MMKV, under LBS_CHOOSED_ followed by the id.
 */
package com.fenralia.app.reslib.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.fenralia.app.reslib.model.LBSItem;
import com.tencent.mmkv.MMKV;

/** The place the user chose for each location-based navigate, kept across starts. */
public class LBSUtils {
    private static final String PREFIX = "LBS_CHOOSED_";

    public static LBSItem getChoosedLBSItemData(Context context, String navigateId) {
        String json = MMKV.defaultMMKV().getString(PREFIX + navigateId, null);
        return json == null ? null : JSON.parseObject(json, LBSItem.class);
    }

    public static void addOrUpdateChoosedLBSItemData(Context context, LBSItem item) {
        // The key comes from the item's own navigateId, so it must equal the id later passed to
        // get or delete. A null id gives the key LBS_CHOOSED_null.
        MMKV.defaultMMKV().putString(PREFIX + item.getNavigateId(), JSON.toJSONString(item));
    }

    public static void deleteChoosedLBSItemData(Context context, String navigateId) {
        MMKV.defaultMMKV().remove(PREFIX + navigateId);
    }
}
