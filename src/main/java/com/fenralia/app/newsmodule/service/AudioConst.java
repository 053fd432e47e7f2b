package com.fenralia.app.newsmodule.service;

/**
 * Action codes sent in the "Action" int extra; service control codes live in 0xff00..0xffff so
 * they never collide with the small player codes 1..11 below.
 */
public class AudioConst {//协议号
    public static final String Action = "Action";
    public static final String PlayMode = "PlayMode";

    //AudioLivePlayService 控制协议号0xff00~0xffff
    public static final int UpdateTime = 0xff00;//每隔一定时间发送广播更新时间
    //播放模式控制
    public static final int SingleLoop = 0xff01;//单曲循环
    /**
     * Also the fallback when a ChangePlayMode intent carries no PlayMode extra, so a missing value
     * means ordered play.
     */
    public static final int Normal = 0xff02;//顺序播放
    /**
     * DESTROY_ACTIVITY makes the live service register its toggle receiver; CREATE_ACTIVITY
     * unregisters it.
     */
    public static final int DESTROY_ACTIVITY = 0xff03;//销毁ac时
    public static final int CREATE_ACTIVITY = 0xff04;//创建ac时

    //AudioPlayService控制协议号
    public final static int PlayLive = 1;//播放 触发云播放器请求播放
    public final static int Pause = 2;//暂停 触发云播放器暂停
    public final static int OnResume = 3;//继续 触发云播放器继续
    public final static int Stop = 4;//停止 结束音频播放service
    public final static int ChangeLine = 5;//切换线路
    public final static int StopUpdateTime = 6;//停止更新时间
    public final static int PlayVod = 7;//播放点播音频
    public final static int ChangePlayMode = 8;//切换播放模式
    public final static int DirectSeek = 9;//播放过程中直接跳到指定时间
    public final static int ReplaySeek = 10;//回听直接到指定时间播放
    public final static int DirectSpeed = 11;//点播 设置播放速度
}
