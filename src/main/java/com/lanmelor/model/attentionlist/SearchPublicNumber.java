package com.lanmelor.model.attentionlist;

import com.lanmelor.details.been.BaseData;
import com.lanmelor.details.been.BaseMode;

import java.util.List;

/** A page of sub-media accounts found by name. */
public class SearchPublicNumber extends BaseMode<BaseData<List<PublicNumber>>> {
}
