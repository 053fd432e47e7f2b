/*
 * Parses a comment-list response: page, pages and total are read first regardless of outcome, and
 * the data array becomes NewsCommentItem objects only when the inherited state flag is true after
 * the base parse.
 */
package com.fenralia.app.newsmodule.model;

import com.fenralia.app.model.news.BaseMessageReciver;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentListDataReciver extends BaseMessageReciver {

    public List<NewsCommentItem> commentList;
    public int page = 0;
    public int pages = 0;
    public int total = 0;

    @Override
    public void readFromJson(JSONObject json) throws JSONException {
        super.readFromJson(json);
        page = json.optInt("page");
        pages = json.optInt("pages");
        total = json.optInt("total",0);
        if (state) {
            JSONArray arr = json.optJSONArray("data");
            try {
                // The org.json array is turned back into text and handed to fastjson; a parse
                // failure is only logged, leaving commentList as it was.
                commentList = com.alibaba.fastjson.JSONArray.parseArray(arr + "", NewsCommentItem.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
