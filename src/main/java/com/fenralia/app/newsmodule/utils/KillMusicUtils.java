/*
 * Static helpers that control the two audio services, AudioVodPlayService and
 * AudioLivePlayService, by starting them with an int "Action" extra, with 4 to stop and 2 to
 * pause. The stop helpers also uncheck ReadNewsObject's play checkbox when it exists, set its
 * restart flag, and post ToggleAudioPlayEvent(false). They then hide floating windows by three
 * means: FloatWindowUtil, the EasyFloat tag "AUDIO_READ_NEWS" and a local "HideAction" broadcast.
 */
package com.fenralia.app.newsmodule.utils;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lzf.easyfloat.EasyFloat;
import com.fenralia.app.model.eventbus.event.ToggleAudioPlayEvent;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.service.AudioLivePlayService;
import com.fenralia.app.newsmodule.service.AudioVodPlayService;
import com.tencent.liteav.demo.superplayer.FloatWindowUtil;
import com.utils.read.ReadNewsObject;

import org.greenrobot.eventbus.EventBus;

/**
 * 一键关闭音频播放工具类
 */
public class KillMusicUtils {
    //退出关闭点播音频
    public static void stopAudioVod(final Context context) {
        // The checkbox can be null, so it is unchecked only when present. setReStart(true) runs
        // either way.
        if (ReadNewsObject.Companion.getInstance(context).getMPlayCheckBox() != null) {
            ReadNewsObject.Companion.getInstance(context).getMPlayCheckBox().setChecked(false);
        }
        ReadNewsObject.Companion.getInstance(context).setReStart(true);
        EventBus.getDefault().post(new ToggleAudioPlayEvent(false));
        // Removes the FloatWindowUtil view before stopping the service. stopAudioVod2 leaves that
        // view in place.
        FloatWindowUtil.getInstance().removeView();
        //启动服务进行音频播放控制
        Intent intent = new Intent();
        //停止播放
        intent.putExtra("Action", 4);
        intent.setClass(context, AudioVodPlayService.class);
        context.startService(intent);
        hideReadNewsWin(context);
    }

    //退出关闭点播音频
    public static void stopAudioVod2(final Context context) {
        if (ReadNewsObject.Companion.getInstance(context).getMPlayCheckBox() != null) {
            ReadNewsObject.Companion.getInstance(context).getMPlayCheckBox().setChecked(false);
        }
        ReadNewsObject.Companion.getInstance(context).setReStart(true);
        EventBus.getDefault().post(new ToggleAudioPlayEvent(false));
        //启动服务进行音频播放控制
        Intent intent = new Intent();
        //停止播放
        intent.putExtra("Action", 4);
        intent.setClass(context, AudioVodPlayService.class);
        context.startService(intent);
        hideReadNewsWin(context);
    }

    /**
     * Stops only the live service. It leaves the FloatWindowUtil view and does not send the
     * "HideAction" broadcast.
     */
    public static void stopAudioLive(final Context context) {
        if (ReadNewsObject.Companion.getInstance(context).getMPlayCheckBox() != null) {
            ReadNewsObject.Companion.getInstance(context).getMPlayCheckBox().setChecked(false);
        }
        ReadNewsObject.Companion.getInstance(context).setReStart(true);
        EventBus.getDefault().post(new ToggleAudioPlayEvent(false));
        //启动服务进行音频播放控制
        Intent intent = new Intent();
        //停止播放
        intent.putExtra("Action", 4);
        intent.setClass(context, AudioLivePlayService.class);
        context.startService(intent);
        hideReadNewsWin(context);
    }

    /**
     * Stops both services. The reset and event are repeated inside stopAudioLive and stopAudioVod,
     * so each call posts ToggleAudioPlayEvent(false) three times to its subscribers.
     */
    public static void stopAudioPlay(final Context context) {
        if (ReadNewsObject.Companion.getInstance(context).getMPlayCheckBox() != null) {
            ReadNewsObject.Companion.getInstance(context).getMPlayCheckBox().setChecked(false);
        }
        ReadNewsObject.Companion.getInstance(context).setReStart(true);
        EventBus.getDefault().post(new ToggleAudioPlayEvent(false));
        FloatWindowUtil.getInstance().removeView();
        //启动服务进行音频播放控制
        stopAudioLive(context);
        stopAudioVod(context);
        hideFloatWin(context);
    }

    public static void pauseAudioPlay(final Context context, boolean isSource) {
        // isSource decides only whether the event is posted and the view removed. The pause action
        // goes to both services either way.
        if (isSource) {
            EventBus.getDefault().post(new ToggleAudioPlayEvent(false));
            FloatWindowUtil.getInstance().removeView();
        }
        Intent intent = new Intent();
        //暂停播放
        intent.putExtra("Action", 2);
        intent.setClass(context, AudioVodPlayService.class);
        context.startService(intent);

        Intent intent1 = new Intent();
        //暂停播放
        intent1.putExtra("Action", 2);
        intent1.setClass(context, AudioLivePlayService.class);
        context.startService(intent1);
        hideFloatWin(context);
    }

    /**
     * Only receivers registered for "HideAction" with LocalBroadcastManager in this process
     * receive it.
     */
    public static void hideFloatWin(Context context) {
        Intent intent = new Intent();
        intent.setAction("HideAction");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void hideReadNewsWin(Context context) {
        // Only the EasyFloat window with the tag "AUDIO_READ_NEWS" is dismissed.
        EasyFloat.dismissAppFloat("AUDIO_READ_NEWS");
    }

    /**
     * Passes any action code through unchanged. startService also creates the service if it is not
     * running.
     */
    public static void audioVodAction(final Context context, int action) {
        //启动服务进行音频播放控制
        Intent intent = new Intent();
        intent.putExtra("Action", action);
        intent.setClass(context, AudioVodPlayService.class);
        context.startService(intent);
    }

    public static void audioLiveAction(final Context context, int action) {
        //启动服务进行音频播放控制
        Intent intent = new Intent();
        intent.putExtra("Action", action);
        intent.setClass(context, AudioLivePlayService.class);
        context.startService(intent);
    }

    //发送展示悬浮窗的广播
    public static void sendShowFloatWinMsg(final Context context, ArticleItem articleItem, CatalogItem catalogItem, boolean isAlbum) {
        Intent intent = new Intent();
        intent.setAction("ShowAction");
        intent.putExtra("data", articleItem);
        intent.putExtra("catalog", catalogItem);
        intent.putExtra("isAlbum", isAlbum);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
