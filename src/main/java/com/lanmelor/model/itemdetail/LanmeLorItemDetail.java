package com.lanmelor.model.itemdetail;

import com.lanmelor.details.been.BaseMode;

/** The answer to a sub-media item's detail request. */
public class LanmeLorItemDetail extends BaseMode<Object> {
}
