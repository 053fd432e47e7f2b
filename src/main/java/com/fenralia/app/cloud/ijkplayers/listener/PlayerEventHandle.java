package com.fenralia.app.cloud.ijkplayers.listener;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/** All the callbacks a media player reports, in one handler. */
public interface PlayerEventHandle extends IMediaPlayer.OnPreparedListener, IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnCompletionListener, IMediaPlayer.OnSeekCompleteListener, IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnInfoListener {
}
