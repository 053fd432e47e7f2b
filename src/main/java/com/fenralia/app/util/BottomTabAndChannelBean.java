/*
 * Holds a navigation target at three levels: a bottom tab, a channel and a third-level channel,
 * each with an id, a name and an int position. The fields are public and also have getters and
 * setters, so both routes read and write the same state, and none of them checks any value.
 */
package com.fenralia.app.util;

/**
 * 跳到指定频道tab及频道
 */
public class BottomTabAndChannelBean {
    /**
     * String fields stay null until set.
     */
    public String bottomTabId;
    public String bottomTabName;
    public String channelId;
    public String channelName;
    public String thirdChannelId;
    public String thirdChannelName;
    /**
     * An int position defaults to 0 when never set, so an unset position reads the same as the
     * first one.
     */
    public int bottomTabPosition;//底部tab position
    public int channelPosition;//频道 position
    /**
     * Completes the third level alongside thirdChannelId and thirdChannelName.
     */
    public int thirdChannelPosition;

    public String getThirdChannelId() {
        return thirdChannelId;
    }

    public void setThirdChannelId(String thirdChannelId) {
        this.thirdChannelId = thirdChannelId;
    }

    public String getThirdChannelName() {
        return thirdChannelName;
    }

    public void setThirdChannelName(String thirdChannelName) {
        this.thirdChannelName = thirdChannelName;
    }

    public int getThirdChannelPosition() {
        return thirdChannelPosition;
    }

    public void setThirdChannelPosition(int thirdChannelPosition) {
        this.thirdChannelPosition = thirdChannelPosition;
    }

    public int getBottomTabPosition() {
        return bottomTabPosition;
    }

    public void setBottomTabPosition(int bottomTabPosition) {
        this.bottomTabPosition = bottomTabPosition;
    }

    public int getChannelPosition() {
        return channelPosition;
    }

    public void setChannelPosition(int channelPosition) {
        this.channelPosition = channelPosition;
    }

    public String getBottomTabId() {
        return bottomTabId;
    }

    public void setBottomTabId(String bottomTabId) {
        this.bottomTabId = bottomTabId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getBottomTabName() {
        return bottomTabName;
    }

    public void setBottomTabName(String bottomTabName) {
        this.bottomTabName = bottomTabName;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }
}
