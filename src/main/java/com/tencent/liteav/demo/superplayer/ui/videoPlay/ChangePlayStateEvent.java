package com.tencent.liteav.demo.superplayer.ui.videoPlay;

/**
 * Posted when a player changes state (0 resume, 1 pause), so the other players follow: a player
 * that starts pauses all the others. playerId names the player that posted it.
 */
public class ChangePlayStateEvent {
    private final int state;
    private final String playerId;

    public ChangePlayStateEvent(int state, String playerId) {
        this.state = state;
        this.playerId = playerId;
    }

    public int getState() { return state; }
    public String getPlayerId() { return playerId; }
}
