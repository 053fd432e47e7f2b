/*
 * Parses a response whose data array, when the inherited state flag is true after the base parse,
 * becomes a list of NewsCommentupvoteItem through fastjson; a parse failure is only logged, and no
 * paging fields are read.
 */
package com.fenralia.app.newsmodule.model;

import com.fenralia.app.model.news.BaseMessageReciver;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentupListDataReciver extends BaseMessageReciver{
    public List<NewsCommentupvoteItem> commentList;
    @Override
    public void readFromJson(JSONObject json) throws JSONException {
        super.readFromJson(json);
        if(state){
            JSONArray arr = json.optJSONArray("data");
            try {
                commentList = com.alibaba.fastjson.JSONArray.parseArray(arr + "", NewsCommentupvoteItem.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
