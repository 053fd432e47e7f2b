/*
 * Reads the member's party details. After the base class parses the common fields, fastjson maps
 * the data object onto the nested PartyInfo bean by property name. partyInfo is set only when
 * state is true and data is an object; otherwise it keeps its previous value, which is null for a
 * new object.
 */
package com.fenralia.app.model.news;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

/** The member's party data (api/member/party): "data" read into partyInfo when the state is true. */
public class PartyInfoReciver extends BaseMessageReciver {
    public PartyInfo partyInfo;

    @Override
    public void readFromJson(JSONObject json) throws JSONException {
        super.readFromJson(json);
        JSONObject data = json.optJSONObject("data");
        if (state && data != null) partyInfo = JSON.parseObject(data.toString(), PartyInfo.class);
    }

    /**
     * fastjson matches the JSON keys against these properties (realname, mobilephone, idnumber,
     * groupinfo, joinpartytime, partymembernum, partymemberyear). Every one is kept as a string,
     * including the number and year.
     */
    public static class PartyInfo {
        private String realname, mobilephone, idnumber, groupinfo, joinpartytime, partymembernum, partymemberyear;

        public String getRealname() { return realname; }
        public void setRealname(String v) { realname = v; }
        public String getMobilephone() { return mobilephone; }
        public void setMobilephone(String v) { mobilephone = v; }
        public String getIdnumber() { return idnumber; }
        public void setIdnumber(String v) { idnumber = v; }
        public String getGroupinfo() { return groupinfo; }
        public void setGroupinfo(String v) { groupinfo = v; }
        /** "yyyy-MM" */
        public String getJoinpartytime() { return joinpartytime; }
        /**
         * Stores the text exactly as given; the "yyyy-MM" form noted on the getter is not checked
         * or parsed here.
         */
        public void setJoinpartytime(String v) { joinpartytime = v; }
        public String getPartymembernum() { return partymembernum; }
        public void setPartymembernum(String v) { partymembernum = v; }
        public String getPartymemberyear() { return partymemberyear; }
        public void setPartymemberyear(String v) { partymemberyear = v; }
    }
}
