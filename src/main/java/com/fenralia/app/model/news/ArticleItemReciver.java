package com.fenralia.app.model.news;

import com.alibaba.fastjson.JSON;
import com.fenralia.app.model.component.ComponentItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * An article's detail: data is the article, with its detail page components (components), its
 * ad positions (0 for none), its chat room and its related entries.
 */
public class ArticleItemReciver extends BaseMessageReciver {
    public ArticleItem articleItem;
    public ArrayList<ComponentItem> components = new ArrayList<>();
    public int adPositionId, startPositionId, pausePositionId, endPositionId;
    public String chatRoomId;
    public ChatRoom chatRoom;
    /** the related entries (data.catalog) as articles, and the same entries as the catalogs they open */
    public ArrayList<ArticleItem> mArticleItems = new ArrayList<>();
    public ArrayList<CatalogItem> mCatalogItem = new ArrayList<>();

    @Override
    public void readFromJson(JSONObject json) throws JSONException {
        super.readFromJson(json);
        JSONObject data = json.optJSONObject("data");
        if (!state || data == null) return;
        articleItem = ArticleItem.parse(data);
        JSONArray array = data.optJSONArray("components");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) components.add(new ComponentItem().parse(item));
        }
        adPositionId = data.optInt("ad_position_id");
        startPositionId = data.optInt("start_position_id");
        pausePositionId = data.optInt("pause_position_id");
        endPositionId = data.optInt("end_position_id");
        chatRoomId = data.optString("chatroom_id");
        JSONObject room = data.optJSONObject("chat_room");
        if (room != null) {
            chatRoom = new ChatRoom();
            chatRoom.isOpen = room.optInt("is_open") == 1;
            chatRoom.groupId = room.optString("group_id");
        }
        JSONArray catalogs = data.optJSONArray("catalog");
        for (int i = 0; catalogs != null && i < catalogs.length(); i++) {
            JSONObject item = catalogs.optJSONObject(i);
            if (item == null) continue;
            mArticleItems.add(ArticleItem.parse(item));
            mCatalogItem.add(JSON.parseObject(item.toString(), CatalogItem.class));
        }
    }

    /** The chat room beside a live broadcast. */
    public static class ChatRoom {
        public boolean isOpen;
        public String groupId;
    }
}
