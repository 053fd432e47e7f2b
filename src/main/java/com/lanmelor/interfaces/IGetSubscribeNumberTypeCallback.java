package com.lanmelor.interfaces;

import com.lanmelor.model.attentionlist.PublicNumberType;

/** Told the result of loading the kinds (tags) of sub-media accounts. */
public interface IGetSubscribeNumberTypeCallback {
    void updateNumberType(PublicNumberType numberType);

    void updateNumberTypeError();
}
