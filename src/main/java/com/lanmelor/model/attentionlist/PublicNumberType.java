/*
 * Answer listing the account tags: data.meta holds each tag's id and display name.
 * IGetSubscribeNumberTypeCallback hands the whole answer on to its listener.
 */
package com.lanmelor.model.attentionlist;

import com.lanmelor.details.been.BaseMode;

import java.util.List;

/** The kinds (tags) of sub-media accounts. */
public class PublicNumberType extends BaseMode<PublicNumberType.Data> {

    public static class Data {
        public List<SubscribeItem> meta;

        public List<SubscribeItem> getMeta() { return meta; }

        public static class SubscribeItem {
            public String authorTagId;
            public String authorTagName;

            public String getAuthorTagId() { return authorTagId; }
            public String getAuthorTagName() { return authorTagName; }
        }
    }
}
