/*
 * Gson fills these classes from the server's article JSON, so each field name must match its JSON
 * key exactly.
 */
package com.talberio.repository.model.meta.article;

import java.util.List;

/** A published article as the server describes it: place, settings (meta) and push partners. */
public class AGenericData {
    public GeographicInfo geographicInfo;
    public Meta meta;
    public List<Partner> partner_info;

    public static class GeographicInfo {
        public String address, country, province, county, city, latitude, longitude;
    }

    public static class Meta {
        public String summary, logo, keyword, videoID, class_ids, publishCatalogs, special_id, special_url;
        public String publish_date, archive_date, source, tag;
        public int commentFlag, copy_right_flag, first_pub;
        /**
         * A list here, while Manuscript keeps logo_images as one JSON string.
         */
        public List<String> logo_images;
    }

    public static class Partner {
        public String channel_type_name, channel_type_code, uuid, channel_app_name;
    }
}
