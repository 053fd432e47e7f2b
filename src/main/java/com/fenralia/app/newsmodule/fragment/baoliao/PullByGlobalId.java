package com.fenralia.app.newsmodule.fragment.baoliao;

/** The reply to "pull this media item into the CMS": the article it became (Gson). */
public class PullByGlobalId {
    public boolean success;
    public Data data;

    public static class Data {
        public long articleId;
    }
}
