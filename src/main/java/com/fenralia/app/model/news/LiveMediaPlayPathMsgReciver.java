/*
 * Parses a response whose data object describes one live media item into a MediaPathInfo. The item
 * carries title, thumbnail, description, source, channel id, live URL, share URL and related ids.
 * The base class parses the common fields first. The data object is then turned into JSON text and
 * mapped by fastjson onto MediaPathInfo's setters.
 */
package com.fenralia.app.model.news;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveMediaPlayPathMsgReciver extends BaseMessageReciver {
    /**
     * A plain bean, not Parcelable. fastjson creates it through the default constructor of this
     * static nested class and fills it through the setters.
     */
    public static class MediaPathInfo{

        protected String contentid;
        protected String title;
        protected String thumb;
        protected String description;
        protected boolean isPlay;
        protected int modelid;
        protected String source;
        protected String setid;
        protected String channelId;
        protected String liveUrl;
        protected String shareurl;

        public String getContentid() {
            return contentid;
        }

        public void setContentid(String contentid) {
            this.contentid = contentid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public boolean isPlay() {
            return isPlay;
        }

        public void setPlay(boolean play) {
            isPlay = play;
        }

        public int getModelid() {
            return modelid;
        }

        public void setModelid(int modelid) {
            this.modelid = modelid;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getSetid() {
            return setid;
        }

        public void setSetid(String setid) {
            this.setid = setid;
        }

        public String getChannelId() {
            return channelId;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public String getLiveUrl() {
            return liveUrl;
        }

        public void setLiveUrl(String liveUrl) {
            this.liveUrl = liveUrl;
        }

        public String getShareurl() {
            return shareurl;
        }

        public void setShareurl(String shareurl) {
            this.shareurl = shareurl;
        }
    }

    /**
     * Stays null unless the response has a data object, so callers must check for null before
     * reading fields.
     */
    public MediaPathInfo mediaInfo=null;

    @Override
    public void readFromJson(JSONObject jsonObject) throws JSONException {
        super.readFromJson(jsonObject);
        JSONObject mediaObj=jsonObject.optJSONObject("data");
        // optJSONObject returns null when data is missing or not an object, so this step is
        // skipped and mediaInfo keeps its null.
        if(mediaObj!=null){
            // fastjson maps matching JSON keys onto the setters. Keys with no matching setter are
            // left out of the result.
            mediaInfo= com.alibaba.fastjson.JSONObject.parseObject(!(mediaObj instanceof JSONObject) ? mediaObj.toString() : NBSJSONObjectInstrumentation.toString((JSONObject)mediaObj), MediaPathInfo.class);
        }
    }

}
