package com.fenralia.app.newsmodule.activity;

/**
 * Live radio with an open chat room in the half-screen audio style: AudioLiveDetailActivity, which
 * shows the chat room when the "ChatRoomOpen" extra is set.
 */
public class NewAudioLiveActivity extends AudioLiveDetailActivity {
}
