package com.fenralia.app.appfactory.fragment.jishibang;

import java.util.List;

/** The helpers a user follows / who follow them (api/member/attention with helperStatus), read with fastjson. */
public class HelpGroupData {
    public boolean state;
    public String message;
    public DataBean data;

    public boolean isState() { return state; }

    public static class DataBean {
        public List<MetaBean> meta;
        public Paging paging;

        /** One helper of the helper group; isJoinHelperGroup marks the "join" card added after the helpers. */
        public static class MetaBean {
            public int id;
            public String nickName;
            public String avatar;
            public String intro;
            public String occupation;
            public String mobile;
            public String messageUserId;
            /** The helper's media-author id. */
            public String userId;
            public String authorInfo;
            public int userType;
            public int fansCount;
            public int helperStatus;
            public boolean isAttention;
            public boolean isMutual;
            public boolean isJoinHelperGroup;

            public String getAvatar() { return avatar; }
        }
    }

    public static class Paging {
        public int lastPage;
    }
}
