package com.torvarex.project.yunfu.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/** The operation log of one organisation message, oldest first. */
public class OrgMsgOperationListResult {
    public boolean state;
    public Data data;


    public static class Data {
        public List<OrgMsgLog> meta;

    }

    /** One step of the message's handling. */
    public static class OrgMsgLog {
        public String content;
        @JSONField(name = "create_time")
        public String createTime;
    }
}
