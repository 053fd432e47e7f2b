/*
 * Parses the user-center link response. The base class reads the common fields, including state.
 * Only when state is true does it fill the entry list, avatar image, message-icon flag and md5
 * string.
 */
package com.fenralia.app.model;

import com.fenralia.app.model.news.BaseMessageReciver;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class H5LinkReciver extends BaseMessageReciver {
    private String member_img;
    private String md5;
    private int is_show_message_icon;
    public List<H5LinkItem> h5LinkItems;

    @Override
    public void readFromJson(JSONObject jb) throws JSONException {

        super.readFromJson(jb);
        if (state) {
            JSONArray jodata = jb.optJSONArray("data");

            if (jodata != null) {
                // Converts the array back to text so fastjson can map each object onto H5LinkItem.
                // If "data" is absent, h5LinkItems stays null.
                h5LinkItems = com.alibaba.fastjson.JSONArray.parseArray(jodata + "", H5LinkItem.class);
            }

            // getString throws when the key is missing, and that JSONException propagates.
            member_img = jb.getString("member_img");
            try {
                // A missing or non-integer value falls back to 0.
                is_show_message_icon = jb.getInt("is_show_message_icon");
            }catch (Exception e){
                is_show_message_icon = 0;
            }
            md5 = jb.optString("md5");
        }
    }

    public String getMd5() {
        return md5;
    }

    public String getMember_img() {
        return member_img;
    }

    public int getIs_show_message_icon() {
        return is_show_message_icon;
    }
}
