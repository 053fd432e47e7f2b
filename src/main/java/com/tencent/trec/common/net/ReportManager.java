/*
 * Queues event reports and sends them over HTTP on one background HandlerThread, keeping unsent
 * events in a SharedPreferences file and replaying them later. reportEvent either posts at once
 * through sendReport, which retries a failed post before saving it, or, under strategy 2 or with
 * no network, stores the event and asks sendLocalEvents to flush. Each stored entry maps the event
 * body to its URL followed by a one-digit send count; sendLocalEvents groups entries by URL into
 * roughly 8 KB batches, and sendEvents deletes entries on success or bumps their count on failure.
 * init must run first, because the task it posts opens the preferences file, and storeEvents and
 * sendLocalEvents do nothing while that file is unset. The strategy, interval, last report time
 * and failure count are static and shared by every instance.
 */
package com.tencent.trec.common.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.tencent.trec.common.TTask;
import com.tencent.trec.common.logger.TLogger;
import com.tencent.trec.common.storage.CacheHelper;
import com.tencent.trec.common.storage.SPBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 调用http网络访问的接口类
 */
public class ReportManager {

    /**
     * Created lazily by getInstance without locking, so two threads calling it at the same time
     * can each build an instance.
     */
    private static ReportManager instance;
    private static Context context;

    private SharedPreferences localPreferences;

    /**
     * Upper bound on the retries sendReport makes for one failure streak, checked against
     * failureCount before it is incremented.
     */
    static final Integer maxRetryCount = 2;

    /**
     * 1 sends each event as soon as it is reported; 2 stores events and flushes them at most once
     * per reportIntervalMillis.
     */
    private static int reportStrategy = 1;
    private static long reportIntervalMillis = 60 * 1000;
    /**
     * Zero means not yet loaded; sendLocalEvents then reads the persisted value from CacheHelper
     * before comparing intervals.
     */
    private static long lastReportTime = 0;

    /**
     * Static, so consecutive failures from any sendReport call count toward the same retry limit,
     * and any success resets it.
     */
    static AtomicInteger failureCount = new AtomicInteger(0);

    Handler handler;

    private AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Starts true so the first report tries to flush anything left from an earlier run;
     * storeEvents sets it back to true whenever it saves an event.
     */
    private boolean hasPendingLocalEvents = true;

    /**
     * Every construction overwrites the shared static context, which NetworkMonitor, HttpRequest
     * and CacheHelper calls all read.
     */
    public ReportManager(Context context) {
        ReportManager.context = context;
    }

    /**
     * 设置上报策略
     * @param strategy setReportStrategy(1,0)实时上报; setReportStrategy(2,10)适时上报
     * @param interval 上报时间（秒）
     */
    public static void setReportStrategy(int strategy, long interval) {
        // The strategy is always applied, but the interval changes only for strategy 2 with 0 to
        // 86400 seconds: setReportStrategy(2, 10) gives 10000 ms, while (2, 100000) or (1, 10)
        // keeps the previous interval.
        reportStrategy = strategy;
        if (strategy == 2 && interval >= 0 && interval <= 60 * 60 * 24) {
            reportIntervalMillis = interval * 1000;
        }
    }

    /**
     * 单例模式 获取实例
     *
     * @param context 上下文对象
     * @return ReportManager
     */
    public static ReportManager getInstance(Context context) {
        // The context passed on later calls is ignored once the instance exists.
        if (instance == null) {
            instance = new ReportManager(context);
        }
        return instance;
    }

    /**
     * 初始化本地存储和网络请求
     *
     * @param appName 项目名称
     */
    public synchronized void init(final String appName) {
        // The flag is set below even when the try block caught an error, so a second init call
        // returns here and does not retry.
        if (initialized.get()) {
            return;
        }
        try {
            TLogger.i("ReportManager", "init");
            initHandler();
            // Runs on the handler thread, so localPreferences is still null right after init
            // returns and becomes usable once this task has executed.
            handler.post(new TTask() {
                @Override
                public void TRun() {
                    NetworkMonitor.getInstance(context).init();
                    // One preferences file per app name, e.g. "demo" uses
                    // "demo.default.report.store".
                    String spFileName = appName + ".default.report.store";
                    localPreferences = context.getSharedPreferences(spFileName, Context.MODE_PRIVATE);
                }
            });
        } catch (Throwable t) {
            TLogger.w("ReportManager", "init error: " + t.toString());
        }
        initialized.set(true);
    }

    /**
     * Creates the worker thread at most once; if creation throws, handler stays null and
     * reportEvent and sendLocalEvents return early.
     */
    private synchronized void initHandler() {
        if (handler == null) {
            try {
                TLogger.i("ReportManager", "initHandler");
                HandlerThread handlerThread = new HandlerThread("TRec-http");
                handlerThread.start();
                handler = new Handler(handlerThread.getLooper());
            } catch (Throwable t) {
                TLogger.w("ReportManager", "initHandler error: " + t.toString());
            }
        }
    }

    /**
     * 上报事件到服务器
     *
     * @param url            上报服务器的URL
     * @param event          上报内容
     * @param storeOnFail    是否保存失败数据
     * @param strategyReport 是否按照上报策略上报
     */
    public void reportEvent(final String url, final String event, final boolean storeOnFail, final boolean strategyReport) {
        // 如果当初没能init成功，可能导致NullPointerException的异常。
        if (handler == null) {
            // Recreates the handler when init never ran or failed, so callers still get a worker
            // thread.
            initHandler();
        }
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(event)) {
            return;
        }
        if (handler == null) {
            return;
        }
        handler.post(new TTask() {
            @Override
            public void TRun() {
                // Strategy 2 applies only when the caller asks for strategy reporting and allows
                // storage; otherwise the event goes out at once as under strategy 1.
                if (strategyReport && storeOnFail) {
                    if (reportStrategy == 2) {
                        // 使用上报策略
                        storeEvents(url, Arrays.asList(event));
                        if (hasPendingLocalEvents) {
                            // sendLocalEvents returns true once it has posted a flush task, not
                            // once the events have been delivered, so the flag clears as soon as a
                            // flush is queued.
                            hasPendingLocalEvents = !sendLocalEvents(100, true);
                        }
                        return;
                    }
                }
                // With no network the event is kept only when storeOnFail is true; otherwise it is
                // dropped.
                if (NetworkMonitor.getInstance(context).isNetworkAvailable()) {
                    if (hasPendingLocalEvents) {
                        hasPendingLocalEvents = !sendLocalEvents(100, true);
                    }
                    // Pending local events are queued for flushing first, but that flush runs as a
                    // later task on this handler, after this send has started.
                    sendReport(url, event, storeOnFail);
                } else {
                    if (storeOnFail) {
                        storeEvents(url, Arrays.asList(event));
                    }
                }

            }
        });
    }

    /**
     * @param url         上报url
     * @param body        报文
     * @param storeOnFail 是否保存失败包
     */
    private void sendReport(final String url, final String body, final boolean storeOnFail) {
        // On failure the same body is posted again after a delay, until the shared failure count
        // passes maxRetryCount; then the count resets and the body is stored when storeOnFail
        // allows.
        HttpRequestCallback httpRequestCallback = new HttpRequestCallback() {
            @Override
            public void onSuccess(String response) {
                failureCount.set(0);
            }

            @Override
            public void onFailure(int errCode, String errDesc) {
                if (failureCount.getAndIncrement() < maxRetryCount && handler != null) {
                    // getAndIncrement has already raised the count, so the delay is 1 s for the
                    // first retry and 2 s for the second; a third failure reaches the else branch.
                    handler.postDelayed(new TTask() {
                        @Override
                        public void TRun() {
                            sendReport(url, body, storeOnFail);
                        }
                    }, failureCount.get() * 1000L);
                } else {
                    failureCount.set(0);
                    if (storeOnFail) {
                        storeEvents(url, Arrays.asList(body));
                    }
                }
            }
        };
        // Batch endpoints take a list, so a single event is wrapped in a one-element list.
        if (url.endsWith("actionbatch")) {
            HttpRequest.getInstance(context).sendListPost(url, null, Arrays.asList(body), httpRequestCallback);
        } else {
            HttpRequest.getInstance(context).sendHttpsPost(url, null, body, httpRequestCallback);
        }
    }

    /**
     * 使用SharedPreference进行存储
     *
     * @param url       事件对应的url
     * @param eventList 需要存储的数据
     */
    private void storeEvents(String url, List<?> eventList) {
        try {
            if (eventList != null && eventList.size() > 0) {
                if (localPreferences != null) {
                    // Marking events as pending makes the next reportEvent attempt a flush.
                    hasPendingLocalEvents = true;
                    storeSpEvents(url, eventList, localPreferences);
                }
            }
        } catch (Throwable t) {
            TLogger.w("ReportManager", "storeEvents error: " + t.toString());
        }
    }

    /**
     * 删除SharedPreference的key值
     *
     * @param eventList 需要删除的数据
     */
    private void deleteEvents(List<?> eventList) {
        try {
            if (eventList != null && eventList.size() > 0) {
                if (localPreferences != null) {
                    deleteSpEvents(eventList, localPreferences);
                }
            }
        } catch (Throwable t) {
            TLogger.w("ReportManager", "deleteEvents error: " + t.toString());
        }
    }

    /**
     * 更新上报事件状态
     *
     * @param eventList 需要更新状态的事件列表
     */
    private void updateEvents(List<?> eventList) {
        try {
            if (eventList != null && eventList.size() > 0) {
                if (localPreferences != null) {
                    updateSpEvents(eventList, localPreferences);
                }
            }
        } catch (Throwable t) {
            TLogger.w("ReportManager", "updateEvents error: " + t.toString());
        }
    }

    /**
     * @param maxNum           须为 -1 或大于0 的值
     * @param byReportStrategy 是否按照策略取出数据
     */
    public boolean sendLocalEvents(int maxNum, final boolean byReportStrategy) {
        // Only 0 and values below -1 are rejected; otherwise maxNum does not limit how many stored
        // events are read below.
        if (maxNum < -1 || maxNum == 0) {
            // 需要传入 -1 或者 大于0 的值
            TLogger.w("ReportManager", "The maxNumber of sendLocalEvents should be -1 or bigger than 0.");
            return false;
        }
        // 如果当初没能init成功，可能导致NullPointerException的异常。
        if (handler == null) {
            initHandler();
        }
        // The network and preferences checks run on the caller's thread before anything is posted;
        // a false result means no flush was queued.
        if (!NetworkMonitor.getInstance(context).isNetworkAvailable()) {
            return false;
        }
        if (localPreferences == null) {
            return false;
        }
        if (handler != null) {
            handler.post(new TTask() {
                @Override
                public void TRun() {
                    try {
                        if (localPreferences == null) {
                            return;
                        }
                        Map<String, String> sourceMap = null;
                        // Reads the whole store at once; keys are event bodies and values are URLs
                        // with a trailing send-count digit.
                        sourceMap = (Map<String, String>) localPreferences.getAll();
                        if (sourceMap != null && sourceMap.size() > 0) {
                            TLogger.i("ReportManager", "sendLocalEvent " + sourceMap.size());
                        } else {
                            return;
                        }
                        long currentTimeMillis = System.currentTimeMillis();
                        if (byReportStrategy) {
                            if (reportStrategy == 2) {
                                // Under strategy 2 a flush is skipped until reportIntervalMillis
                                // has passed since the last flush, which is also persisted so the
                                // limit holds across restarts.
                                if (lastReportTime == 0) {
                                    lastReportTime = CacheHelper.get(context, SPBase.KeyLastReportTime());
                                }
                                long currentInterval = currentTimeMillis - lastReportTime;
                                if (currentInterval < reportIntervalMillis) {
                                    TLogger.d("ReportManager", "sendLocalEvents report strategy interval not exceed. currentInterval: " + currentInterval);
                                    return;
                                }
                            }
                        }
                        // The time is recorded before sending, so a flush whose posts all fail
                        // still starts a new interval.
                        lastReportTime = currentTimeMillis;
                        CacheHelper.set(context, SPBase.KeyLastReportTime().set(currentTimeMillis));

                        int totalSize = 0;
                        int currentSize;
                        // totalSize is one running total across all URLs, not one per URL, so
                        // adding a body under one URL can close the batch of another.
                        HashMap<String, List<String>> reportMap = new HashMap<String, List<String>>();
                        for (Map.Entry<String, String> entry : sourceMap.entrySet()) {
                            String url = stripSendCount(entry.getValue());
                            List<String> reportList = reportMap.get(url);
                            if (reportList == null) {
                                reportList = new ArrayList<String>(10);
                                reportMap.put(url, reportList);
                            }
                            String body = entry.getKey();
                            // Size is the body's byte length in the platform default charset; e.g.
                            // bodies of 5000 and 4000 bytes for one URL give 9000, over 8192, so
                            // the 5000-byte batch is sent and the 4000-byte body starts a new
                            // batch.
                            currentSize = body.getBytes().length;
                            totalSize += currentSize;
                            // 8K 的请求发送限制
                            if (totalSize <= 8 * 1024) {
                                reportList.add(body);
                            } else {
                                // A body that alone exceeds the limit while its URL's list is
                                // empty is sent as a batch of one, and the running total resets to
                                // zero.
                                if (reportList.size() == 0) {
                                    reportList.add(body);
                                    TLogger.d("ReportManager", "send eventList url: " + url + ", size: " + reportList.size());
                                    // sendEvents receives a copy of this list, so the clear below
                                    // does not empty the list its callbacks later delete or
                                    // update from.
                                    sendEvents(url, new ArrayList<String>(reportList));
                                    reportList.clear();
                                    totalSize = 0;
                                    continue;
                                }
                                TLogger.d("ReportManager", "send eventList url: " + url + ", size: " + reportList.size());
                                sendEvents(url, new ArrayList<String>(reportList));
                                reportList.clear();
                                // The body that overflowed starts the next batch, so the total
                                // restarts at its own size.
                                totalSize = currentSize;
                                reportList.add(body);
                            }
                        }
                        // Sends the remaining partial batch of each URL; URLs whose last batch was
                        // sent above have empty lists, which sendEvents ignores.
                        for (Map.Entry<String, List<String>> entry : reportMap.entrySet()) {
                            TLogger.d("ReportManager", "send reportMap url: " + entry.getKey() + ", size: " + entry.getValue().size());
                            sendEvents(entry.getKey(), entry.getValue());
                        }
                        reportMap.clear();
                    } catch (Throwable t) {
                        TLogger.w("ReportManager", "sendLocalEvent error: " + t.toString());
                    }
                }
            });
            return true;
        }
        return false;
    }

    /**
     * 发送本地事件，暂不进行拆包
     *
     * @param url       发送URL
     * @param eventList 上报内容
     */
    final private void sendEvents(final String url, final List<String> eventList) {
        // Batch URLs get one request whose callback deletes or updates the whole list; other URLs
        // get one request per event with its own callback.
        if (eventList == null || eventList.size() == 0) {
            return;
        }
        if (url.endsWith("actionbatch")) {
            HttpRequestCallback httpRequestCallback = new HttpRequestCallback() {
                @Override
                public void onSuccess(String response) {
                    deleteEvents(eventList);
                }

                @Override
                public void onFailure(int errCode, String errDesc) {
                    updateEvents(eventList);
                }
            };
            HttpRequest.getInstance(context).sendListPost(url, null, eventList, httpRequestCallback);
        } else {
            for (final String event : eventList) {
                HttpRequestCallback httpRequestCallback = new HttpRequestCallback() {
                    @Override
                    public void onSuccess(String response) {
                        deleteEvents(Arrays.asList(event));
                    }

                    @Override
                    public void onFailure(int errCode, String errDesc) {
                        updateEvents(Arrays.asList(event));
                    }
                };
                HttpRequest.getInstance(context).sendHttpsPost(url, null, event, httpRequestCallback);
            }
        }
    }

    private void storeSpEvents(String url, List<?> eventList, SharedPreferences localPreferences) {
        try {
            SharedPreferences.Editor edit = localPreferences.edit();
            for (Object str : eventList) {
                // A new or re-stored event always starts at send count 1; storing an identical
                // body again overwrites its entry and resets that count.
                edit.putString(str.toString(), url + "1");
            }
            edit.commit();
        } catch (Throwable t) {
            TLogger.e("ReportManager", "saveSpEvents error: ", t);
        }
    }

    private void deleteSpEvents(List<?> eventList, SharedPreferences localPreferences) {
        try {
            SharedPreferences.Editor edit = localPreferences.edit();
            for (Object str : eventList) {
                edit.remove(str.toString());
            }
            edit.commit();
        } catch (Throwable t) {
            TLogger.e("ReportManager", "deleteSpEvents error: ", t);
        }
    }

    private void updateSpEvents(List<?> eventList, SharedPreferences localPreferences) {
        if (localPreferences == null) {
            return;
        }
        try {
            SharedPreferences.Editor edit = localPreferences.edit();
            for (Object str : eventList) {
                String event = str.toString();
                String localEvent = localPreferences.getString(event, "");
                // The count is the last character of the stored value; it never passes 7 here, so
                // it stays one digit and the parse holds.
                int sendCount = Integer.parseInt(localEvent.substring(localEvent.length() - 1));
                // Counts 1 to 6 are raised by one on each failed flush, so an entry stored at 1 is
                // removed on the seventh failure, when its count is 7.
                if (sendCount <= 0 || sendCount > 6) {
                    edit.remove(event);
                } else {
                    // 剥离包含的发送次数
                    String eventUrl = stripSendCount(localEvent);
                    edit.putString(event, eventUrl + (sendCount + 1));
                }
            }
            edit.commit();
        } catch (Throwable t) {
            TLogger.e("ReportManager", "updateSendCount error: ", t);
        }
    }

    private String stripSendCount(String value) {
        // Removes only the last character, the send-count digit, leaving the URL.
        return value.substring(0, value.length() - 1);
    }

}
