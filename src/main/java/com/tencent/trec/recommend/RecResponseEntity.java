/*
 * Typed view of a recommendation response. decode fills the algorithm id, scene id, trace id and
 * item list from the JSONObject handed to it, turning each array element into a RecData; the
 * constructor passes the raw response to the ResponseEntity base. The getters return these values,
 * and dataList stays null when the data array is missing or empty.
 */
package com.tencent.trec.recommend;

import com.tencent.trec.common.logger.TLogger;
import com.tencent.trec.net.ResponseEntity;
import com.tencent.trec.recommend.entity.RecData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * File:   com.tencent.trec.recommend
 * Desc:   推荐请求响应
 */
public class RecResponseEntity extends ResponseEntity {

    private int algid;
    private String sceneId;
    private String traceId;
    private List<RecData> dataList;

    public RecResponseEntity(JSONObject response) {
        super(response);
    }

    @Override
    public void decode(JSONObject data) {
        if (data == null) {
            return;
        }
        try {
            // Missing keys fall back: algid to 0 and the strings to optString's empty-string
            // default.
            algid = data.optInt(RecConstants.KEY_ALG_ID, 0);
            sceneId = data.optString(RecConstants.KEY_SCENE_ID);
            traceId = data.optString(RecConstants.KEY_TRACE_ID);
            JSONArray arr = data.optJSONArray(RecConstants.KEY_DATA);
            if (arr != null && arr.length() > 0){
                // The list is created lazily and appended to, so a second decode adds to the
                // earlier items instead of replacing them.
                if (dataList == null){
                    dataList = new ArrayList<RecData>();
                }
                for (int i = 0; i < arr.length(); ++i) {
                    // optJSONObject yields null for a non-object element, and that null is still
                    // passed to RecData.
                    JSONObject obj = arr.optJSONObject(i) ;
                    dataList.add(new RecData(obj));
                }
            }
        } catch (Throwable e){
            TLogger.w("RecResponseEntity", "decode error: "+e.toString());
        }
    }

    public int getAlgid() {
        return algid;
    }

    public String getScene_id() {
        return sceneId;
    }

    public List<RecData> getDataList() {
        return dataList;
    }

    public String getTrace_id(){
        return traceId;
    }

}
