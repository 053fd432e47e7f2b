/*
 * Parses a reply-list response into paging counts, a state flag, and either a list of
 * ReplyCommentItem or an error description. readFromJson logs the raw JSON, then delegates to
 * resolveJson and swallows any exception, so fields set before a failure stay set. Response
 * headers are ignored.
 */
package com.fenralia.app.newsmodule.model;

import android.util.Log;

import com.fenralia.app.assembly.interfaces.IJsonParsable;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class ReplyListHelper implements IJsonParsable {
    public boolean state;
    public int page;
    public int pages;
    public int total;
    public String errorMsg;
    public List<ReplyCommentItem> replyCommentItemList;

    public void resolveJson(JSONObject json) {
        page = json.optInt("page");
        pages = json.optInt("pages");
        total = json.optInt("total",0);
        // A missing state field counts as failure, so the error branch runs.
        state = json.optBoolean("state",false);

        if (state) {
            JSONArray arr = json.optJSONArray("data");
            try {
                replyCommentItemList = com.alibaba.fastjson.JSONArray.parseArray(arr + "", ReplyCommentItem.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            JSONObject errObj = json.optJSONObject("error");
            if (errObj != null) {
                // Only set when the response carries an error object; otherwise errorMsg stays
                // null.
                errorMsg = errObj.optString("description");
            }
        }
    }

    @Override
    public void readFromJson(JSONObject json) {
        Log.i("test", "ReplyListHelper:" + json);
        try {
            resolveJson(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void responseHeader(Header[] headers) {
    }
}
