package com.lanmelor.details.been.menufragmentlist;

import com.lanmelor.details.been.BaseData;
import com.lanmelor.details.been.BaseMode;

/** One page of an author menu's content. */
public class AuthorMenuItemResult2 extends BaseMode<BaseData<Meta>> {
}
