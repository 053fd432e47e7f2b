/*
 * Sends one read of an article to the read-count call. On success it posts the parsed reply object
 * to the default EventBus, so any subscribed page can refresh its count. Failures and other data
 * are dropped without notice.
 */
package com.fenralia.app.newsmodule.utils;

import android.content.Context;

import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ReadDataReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;

import org.greenrobot.eventbus.EventBus;

/** Counts a read of an article; the new read count is posted (EventBus) to the open pages. */
public class ReadsInterfaceUtils {
    public static void addReads(Context context, ArticleItem item) {
        // The id becomes text by string concatenation, and 1 is the number of reads added.
        DataInvokeUtil.readStatistics(item.getId() + "", 1, new LoadNetworkBack<ReadDataReciver>() {
            @Override
            public void Success(ReadDataReciver reciver) {
                EventBus.getDefault().post(reciver);
            }

            @Override
            public void Failure(Object error) {
            }

            @Override
            public void otherData(String data) {
            }
        }, new ReadDataReciver());
    }
}
