/*
 * Sets up the push SDKs. initJGPush starts JPushInterface and turns off its crash handler. It then
 * registers a fixed tag set twice: first through setTags with an empty callback, then through
 * setAliasAndTags with tags parsed from JGtag and the shared mTagsCallback. The callback sits in a
 * static field so the delayed retry it schedules on code 6002 can pass it again. initOppoPush
 * registers with HeytapPushManager only when the device reports support, and its callbacks only
 * log. shouldInit reports whether the current process is the app's main process.
 */
package com.fenralia.app.msgpush;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class AppPush {
    /**
     * Comma-separated tags parsed at the end of initJGPush. If it is empty, the setAliasAndTags
     * call is skipped.
     */
    static String JGtag = "android,haveCancelNow,appfactory";
    /**
     * Reassigned on each initJGPush call. The retry reads this field rather than a local, so it
     * re-registers with whichever callback is current when the timer fires.
     */
    static TagAliasCallback mTagsCallback;

    public static  void initJGPush(Context context){

        JPushInterface.setDebugMode(true);
        JPushInterface.init(context.getApplicationContext());
        stopCrashHandler(context);

        Set<String> tags = new HashSet<String>();
        tags.add("appfactory");
        tags.add("android");
        tags.add("haveCancelNow");

        // The HashSet collapses duplicates and keeps no order. The result reported to this
        // callback is ignored.
        JPushInterface.setTags(context, tags, (i, s, set) -> {

        });

        mTagsCallback = (code, alias, callbackTags) -> {
            switch (code) {
                case 0:
                    Log.i(TAG, "Set tag and alias success");
                    break;
                // 6002 is logged as a timeout. A retry is scheduled only when
                // ExampleUtil.isConnected reports a connection; otherwise it just logs.
                case 6002:
                    Log.i(TAG, "Failed to set alias and tags due to timeout. Try again after 60s.");
                    if (ExampleUtil.isConnected(context)) {
                        // retry once the timer fires
                        Observable.timer(60, TimeUnit.SECONDS)
                                .subscribe(new Observer<Long>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void onNext(Long aLong) {
                                        // Uses a null alias, the tags this callback received and
                                        // mTagsCallback again, so each further 6002 schedules
                                        // another 60-second retry.
                                        JPushInterface.setAliasAndTags(context, null, callbackTags, mTagsCallback);
                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                    } else {
                        Log.i(TAG, "No network");
                    }
                    break;
                // Any code other than 0 or 6002 is only logged as an error.
                default:
                    String logs = "Failed with errorCode = " + code;
                    Log.e(TAG, logs);
            }
        };
        if (TextUtils.isEmpty(JGtag)) {
            return;
        }
        // Example: "android,haveCancelNow,appfactory" splits into three items, and the
        // LinkedHashSet keeps them in that order.
        String[] sArray = JGtag.split(",");
        Set<String> tagSet = new LinkedHashSet<String>();
        for (String sTagItme : sArray) {
            // One item failing ExampleUtil.isValidTagAndAlias returns from the method, so no
            // setAliasAndTags call is made for any tag.
            if (!ExampleUtil.isValidTagAndAlias(sTagItme)) {
                return;
            }
            tagSet.add(sTagItme);
        }
        // The result, including any 6002 that triggers the retry above, is reported to
        // mTagsCallback.
        JPushInterface.setAliasAndTags(context, null, tagSet, mTagsCallback);
    }

    public static void initOppoPush(Context context) {
        //注册接口
        HeytapPushManager.init(context,true);
        // When support is not reported, register is never called, so none of the callbacks below
        // run.
        if(HeytapPushManager.isSupportPush(context)){
            // The key and secret come from string resources. onRegister reports code 0 on success,
            // with the registration ID in registerID.
            HeytapPushManager.register(context, context.getResources().getString(R.string.oppo_appkey), context.getResources().getString(R.string.oppo_appsecret), new ICallBackResultService() {
                @Override
                public void onRegister(int code, String registerID) {
                    if (code == 0) {
                        //注册成功
                        Log.d("oppo注册成功", "registerId:" + registerID);
                    } else {
                        //注册失败
                        Log.d("oppo注册失败", "code=" + code + ",msg=" + registerID);
                    }
                }

                @Override
                public void onUnRegister(int i) {
                    if (i == 0) {
                        //注销成功
                        Log.d("注销成功", "code=" + i);
                    } else {
                        //注销失败
                        Log.d("注销失败", "code=" + i);
                    }
                }

                @Override
                public void onSetPushTime(int i, String s) {
                    Log.d("SetPushTime", "code=" + i + ",result:" + s);

                }

                @Override
                public void onGetPushStatus(int code, int status) {
                    // Status counts as normal only when code and status are both 0; any other pair
                    // is logged as an error.
                    if (code == 0 && status == 0) {
                        Log.d("Push状态正常", "code=" + code + ",status=" + status);

                    } else {
                        Log.d("Push状态错误", "code=" + code + ",status=" + status);
                    }
                }

                @Override
                public void onGetNotificationStatus(int code, int status) {
                    if (code == 0 && status == 0) {
                        Log.d("通知状态正常", "code=" + code + ",status=" + status);

                    } else {
                        Log.d("通知状态错误", "code=" + code + ",status=" + status);
                    }
                }

                @Override
                public void onError(int i, String s) {
                    Log.d("onError","onError code : "+i+"   message : "+s);
                }
            });

        }

    }

    static String TAG = "JiGuangPush";

    /**
     * Logs the JG_Push_KEY resource, then looks for a running process whose pid equals this one
     * and whose name equals the package name, which is the main process's default name. Any other
     * process, or no match, gives false.
     */
    public static boolean shouldInit(Context context) {
        Log.d(TAG, " JG_Push_KEY " +context.getResources().getString(R.string.JG_Push_KEY));
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List processes = activityManager.getRunningAppProcesses();
        String packageName = context.getPackageName();
        int myPid = Process.myPid();
        Iterator iterator = processes.iterator();

        // true only when running in the app's main process
        while(iterator.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo)iterator.next();
            if (info.pid == myPid && packageName.equals(info.processName)) {
                return true;
            }
        }

        return false;
    }


    /**
     * Any exception from the SDK call is logged as a warning and swallowed, so initJGPush carries
     * on with tag setup.
     */
    public static void stopCrashHandler(Context context) {
        try {
            JPushInterface.stopCrashHandler(context);
        } catch (Exception e) {
            Log.w("APPTAG", e.getMessage());
        }

    }
}
