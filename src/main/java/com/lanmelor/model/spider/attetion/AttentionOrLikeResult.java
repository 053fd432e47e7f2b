package com.lanmelor.model.spider.attetion;

import com.lanmelor.details.been.BaseMode;

/** The answer to a follow, unfollow, like or unlike request. */
public class AttentionOrLikeResult extends BaseMode<Object> {
}
