package com.talberio.assistantwrite.bean.response;

/** Whether the account may publish articles itself (data.is_publish 1) or only hand them in. */
public class PublishPowerResponse {
    private boolean state;
    public Data data;

    public boolean isState() {
        return state;
    }

    public static class Data {
        public int is_publish;
    }
}
