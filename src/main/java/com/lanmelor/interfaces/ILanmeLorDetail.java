package com.lanmelor.interfaces;

import com.lanmelor.model.itemdetail.LanmeLorItemDetail;

/** Told the result of loading one sub-media item's detail. */
public interface ILanmeLorDetail {
    void getVideoContent(LanmeLorItemDetail detail);

    void noData();
}
