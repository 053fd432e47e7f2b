/*
 * Matches the data object of the vip-goods answer for fastjson: a meta list of goods, each with
 * ids, a name, a description and a per-platform price nested under goods_attr_info.
 * GiveMoneyDialog reads goods_id, spu_id and the Android price to build a purchase.
 */
package com.fenralia.app.newsmodule.pay;

import java.util.List;

/** The membership goods on sale (api/payment/vip-goods). */
public class VipGoods {
    /**
     * Null when the answer has no meta; GiveMoneyDialog hands it straight to its adapter.
     */
    private List<VipGood> meta;

    public List<VipGood> getMeta() { return meta; }

    public void setMeta(List<VipGood> meta) { this.meta = meta; }

    public static class VipGood {
        private String goods_id, spu_id, goods_name, goods_desc;
        private GoodsAttrInfo goods_attr_info;

        public String getGoods_id() { return goods_id; }

        public void setGoods_id(String v) { goods_id = v; }

        public String getSpu_id() { return spu_id; }

        public void setSpu_id(String v) { spu_id = v; }

        public String getGoods_name() { return goods_name; }

        public void setGoods_name(String v) { goods_name = v; }

        public String getGoods_desc() { return goods_desc; }

        public void setGoods_desc(String v) { goods_desc = v; }

        public GoodsAttrInfo getGoods_attr_info() { return goods_attr_info; }

        public void setGoods_attr_info(GoodsAttrInfo v) { goods_attr_info = v; }
    }

    public static class GoodsAttrInfo {
        private Price price;

        public Price getPrice() { return price; }

        public void setPrice(Price price) { this.price = price; }
    }

    /** the price per platform */
    public static class Price {
        /**
         * Price text as sent; GiveMoneyDialog and GoldCoinChargeItemHolder use it without parsing
         * it as a number.
         */
        private String android;

        public String getAndroid() { return android; }

        public void setAndroid(String android) { this.android = android; }
    }
}
