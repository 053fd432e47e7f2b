/*
 * A serializable bean for one page of users offered for subscribing. SubUserReceiver fills it with
 * fastjson from a reply's data, using the pageRecords and hasNextPage properties.
 */
package com.fenralia.app.model.news;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** One page of the users offered for subscribing, and whether a further page exists. */
public class SubPanelData implements Serializable {
    /**
     * Starts as an empty list, so a page without records reads as empty. A setter call with null
     * replaces it with null.
     */
    private List<SubSingleData> pageRecords = new ArrayList<>();
    /**
     * Because the getter is isHasNextPage, the bean property, and so the JSON key, is hasNextPage;
     * a missing key leaves false.
     */
    private boolean hasNextPage;

    public List<SubSingleData> getPageRecords() { return pageRecords; }

    public void setPageRecords(List<SubSingleData> pageRecords) { this.pageRecords = pageRecords; }

    public boolean isHasNextPage() { return hasNextPage; }

    public void setHasNextPage(boolean hasNextPage) { this.hasNextPage = hasNextPage; }

    /**
     * One offered user: a numeric id held as a long, a nickname and an image. It is Serializable
     * so that a whole page can be serialized.
     */
    public static class SubSingleData implements Serializable {
        private long userId;
        private String userNickName, userImage;

        public long getUserId() { return userId; }

        public void setUserId(long userId) { this.userId = userId; }

        public String getUserNickName() { return userNickName; }

        public void setUserNickName(String userNickName) { this.userNickName = userNickName; }

        public String getUserImage() { return userImage; }

        public void setUserImage(String userImage) { this.userImage = userImage; }
    }
}
