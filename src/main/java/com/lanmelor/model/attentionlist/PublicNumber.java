/*
 * Plain account model with public fields that callers set directly. It serves as a subscriptions
 * list row through ISubscribeData, where getDate returns the account itself and type picks the
 * row's view. It also serves as a self-media list entry through ILanmeLor2ListItemInfo.
 */
package com.lanmelor.model.attentionlist;

import com.lanmelor.interfaces.ISubscribeData;

/** A sub-media account (public number) as the lists show it; type 1 marks an account row. */
public class PublicNumber implements ISubscribeData<PublicNumber>, com.fenralia.app.model.adaptor.ILanmeLor2ListItemInfo {
    public String id;
    public String userId;
    public String spiderId;
    public String userName;
    public String userNickName;
    public String userImage;
    public String description;
    /**
     * The count and its formatted text are separate fields: setFansNumber changes only fansNumber,
     * so fansNumber_format keeps its old text.
     */
    public int fansNumber;
    public String fansNumber_format;
    /** Whether the current user follows the account. */
    public boolean isAttention;
    public long newDynamicTime;
    public String newDynamicTime_format;
    public String newDynamicContent;
    /** When the user last opened the account, kept locally by PublicNumberDao. */
    public long lastTime;
    public int type;

    public String getId() { return id; }
    public String getUserId() { return userId; }
    public String getSpiderId() { return spiderId; }
    public String getUserName() { return userName; }
    public String getUserNickName() { return userNickName; }
    public String getUserImage() { return userImage; }
    public String getDescription() { return description; }
    public int getFansNumber() { return fansNumber; }
    public void setFansNumber(int fansNumber) { this.fansNumber = fansNumber; }
    public String getFansNumber_format() { return fansNumber_format; }
    public boolean isAttention() { return isAttention; }
    public void setAttention(boolean attention) { isAttention = attention; }
    /**
     * isFollowed and setfollowed read and write the same isAttention field as isAttention and
     * setAttention, so either pair sees the other's change.
     */
    public boolean isFollowed() { return isAttention; }
    public void setfollowed(boolean followed) { isAttention = followed; }
    public long getNewDynamicTime() { return newDynamicTime; }
    public String getNewDynamicTime_format() { return newDynamicTime_format; }
    public String getNewDynamicContent() { return newDynamicContent; }
    public long getLastTime() { return lastTime; }
    public void setLastTime(long lastTime) { this.lastTime = lastTime; }

    @Override
    public int getType() { return type; }

    @Override
    public void setType(int type) { this.type = type; }

    /**
     * Returns this, not a copy, so edits made through the row change the account.
     */
    @Override
    public PublicNumber getDate() { return this; }
}
