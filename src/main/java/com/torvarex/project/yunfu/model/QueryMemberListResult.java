package com.torvarex.project.yunfu.model;

import java.util.List;

/** A page of the tenant's members (the members that can be added to an organisation). */
public class QueryMemberListResult {
    public boolean state;
    public Data data;

    /** Whether a later page exists. */
    public boolean haveMore() {
        return data != null && data.paging != null && data.paging.currentPage < data.paging.lastPage;
    }

    public static class Data {
        public List<Member> meta;
        public OrgMsgListResult.Paging paging;
    }

    public static class Member {
        public String id;
        public String nickname;
    }
}
