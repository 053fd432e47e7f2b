/*
 * Public fields follow the JSON nesting data → meta → list; isState is the only accessor.
 */
package com.fenralia.app.appfactory.fragment.jishibang;

import java.util.List;

/** Recommended helpers (api/member/find-user): data.meta.list, data.meta.pageSize = how many there are. */
public class HelpGroupRecommondData {
    public boolean state;
    public String message;
    public Data data;

    public boolean isState() { return state; }

    public static class Data {
        public Meta meta;
    }

    public static class Meta {
        public int pageSize;
        /**
         * Null when the answer has no list; nothing here replaces it with an empty one.
         */
        public List<User> list;
    }

    public static class User {
        public int id;
        public String nickname;
        public String avatar;
        public String intro;
        public String occupation;
        public String mobile;
        public String messageUserId;
        public String authorInfo;
        public int userType;
        public int fansCount;
        public int helperStatus;
        /**
         * A missing key leaves the flag false and the counts 0.
         */
        public boolean isAttention;
    }
}
