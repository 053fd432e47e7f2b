package com.fenralia.app.newsmodule.pay;

import com.alibaba.fastjson.JSON;

/** Whether the user owns the goods of an article (status), the goods' prices, and the answer as received. */
public class GoodsInfo {
    private boolean status;
    public Goods goods;
    /** the JSON text this was parsed from */
    public String originData;

    public static GoodsInfo getGoodsInfo(String json) {
        GoodsInfo info = JSON.parseObject(json, GoodsInfo.class);
        if (info != null) info.originData = json;
        return info;
    }

    public boolean isStatus() { return status; }

    public void setStatus(boolean status) { this.status = status; }

    /** Prices per platform. */
    public static class Goods {
        public Price android;
    }

    public static class Price {
        public String price;
        public String vip_price;
    }
}
