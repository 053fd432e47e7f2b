package com.fenralia.app.newsmodule.pay.goodsinfo;

import com.fenralia.app.newsmodule.pay.VipGoods;

/** One gold-coin charge option; priced per platform like the membership goods. */
public class Goods_list {
    public VipGoods.GoodsAttrInfo goods_attr_info;
}
