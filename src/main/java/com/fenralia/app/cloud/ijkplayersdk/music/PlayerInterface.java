package com.fenralia.app.cloud.ijkplayersdk.music;

import com.fenralia.app.cloud.ijkplayers.listener.PlayerListener;
import com.fenralia.app.cloud.ijkplayersdk.obj.MediaMusicItem;

import java.util.List;

/** What a play-list player offers: its list, the track in play, and the controls. */
public interface PlayerInterface {
    void init();

    List<MediaMusicItem> getaddMediaObjs();

    void addMediaObjs(List<MediaMusicItem> items);

    void addMediaObjs(int index, List<MediaMusicItem> items);

    void addMediaObjs(MediaMusicItem item);

    MediaMusicItem getMediaMusicItem();

    void deletedMediaMusicItem(int index);

    void deletedMediaMusicItem(MediaMusicItem item);

    void deletedMediaMusicItemList();

    void release();

    boolean isPlaying();

    long getDuration();

    long getcurrentPlayPosition();

    int getCurrentMediaIndex();

    void setCurrentMediaIndex(int index);

    void setPlayCode(MusicPlayer.PlayCode playCode);

    void setConfigDuration(int duration);

    void setOnPlayerListener(PlayerListener listener);

    void updateVideoLines(int playIndex);

    void playnext();

    void playpre();

    void start();

    void pause();

    void stop();

    void clearData();

    void play();

    void play(int index);

    void play(String uri);

    void deleteMediaItem();

    void deleteMediaString();

    void seek(long position);

    void setVolume(float left, float right);
}
