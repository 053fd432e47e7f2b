package com.lanmelor.details.been.info;

import com.lanmelor.details.been.BaseData;
import com.lanmelor.details.been.BaseMode;

/** The answer to an author-profile request. */
public class SelfMediaInfoMode extends BaseMode<BaseData<SelfMediaInfoMeta>> {
}
