/*
 * Sends locally cached events after a short delay. schedule queues one shared task on the common
 * working thread with a 200 ms delay, and cancel removes that same task. When the task runs, it
 * flushes up to 100 cached events unless no bid is set.
 */
package com.tencent.trec.launch;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.trec.TRecConfig;
import com.tencent.trec.common.CommonWorkingThread;
import com.tencent.trec.common.TTask;
import com.tencent.trec.net.HttpHelper;

public class EventSendTask extends TTask {
    /**
     * Created on the first schedule call; until then cancel does nothing.
     */
    private static EventSendTask instance;
    private Context context;
    private static long lastSendTime;

    public EventSendTask(Context context) {
        if (context.getApplicationContext() != null) {
            this.context = context.getApplicationContext();
        } else {
            this.context = context;
        }
    }

    @Override
    public void TRun() {
        if (context == null) {
            return;
        }
        String bid = TRecConfig.getBid(context);
        if (TextUtils.isEmpty(bid)) {
            // 未设置Bid则不上报
            return;
        }

        // 时间到后,再去查询localEvent中是否存在事件要上报
        HttpHelper.sendLocalEvents(context, 100, false);
    }

    /**
     * 延时发送本地事件
     *
     * @param context
     */
    public static void schedule(Context context) {
        lastSendTime = System.currentTimeMillis();
        if (instance == null) {
            instance = new EventSendTask(context);
        }
        // The same instance is queued every time, so cancel can find and remove it.
        CommonWorkingThread.getInstance().execute(instance, 200L);
    }

    public static void cancel(Context context) {
        if (instance != null) {
            CommonWorkingThread.getInstance().remove(instance);
        }
    }
}
