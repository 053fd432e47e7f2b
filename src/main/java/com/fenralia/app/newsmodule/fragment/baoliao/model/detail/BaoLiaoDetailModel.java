package com.fenralia.app.newsmodule.fragment.baoliao.model.detail;

/** Answer of the tip-off detail api (parsed by fastjson): state, message and data. */
public class BaoLiaoDetailModel {
    private boolean state;
    private String message;
    private BaoLiaoDetailData data;

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public BaoLiaoDetailData getData() {
        return data;
    }

    public void setData(BaoLiaoDetailData data) {
        this.data = data;
    }
}
