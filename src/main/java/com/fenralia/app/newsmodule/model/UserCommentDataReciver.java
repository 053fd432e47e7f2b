/*
 * Parses a user-comment response: after the base parse, total and the data array are read only
 * when state is true, and the array is mapped to UserCommentitem through fastjson, with parse
 * failures only logged.
 */
package com.fenralia.app.newsmodule.model;

import com.fenralia.app.model.news.BaseMessageReciver;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserCommentDataReciver extends BaseMessageReciver {

    /**
     * Stays 0 when state is false, since total is read only on success; callers read it through
     * getTotal.
     */
    protected int total = 0;
    public List<UserCommentitem> commentList;

    @Override
    public void readFromJson(JSONObject json) throws JSONException {
        super.readFromJson(json);
        if(state){
            total = json.optInt("total",0);
            JSONArray arr = json.optJSONArray("data");
            try {

                commentList = com.alibaba.fastjson.JSONArray.parseArray(arr + "", UserCommentitem.class);


            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public int getTotal() {
        return total;
    }
}
