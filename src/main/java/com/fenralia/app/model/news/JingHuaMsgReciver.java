/*
 * Parses a featured-content response into JingHuaItem groups, each pairing a catalog entry with at
 * most four ArticleItem objects. The base class parses the common fields first, and the groups are
 * built from data.meta only when the inherited state flag is true.
 */
package com.fenralia.app.model.news;

import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JingHuaMsgReciver extends BaseMessageReciver {




	public ArrayList<JingHuaItem> jingHuaLists= new ArrayList<>();



	@Override
	public void readFromJson(JSONObject jsonObject) throws JSONException {

		super.readFromJson(jsonObject);

		// A missing data object or meta array ends parsing and leaves the list empty.
		if(state){

			JSONObject data = jsonObject.optJSONObject("data");

			if(data == null){

				return;
			}


			JSONArray meta = data.optJSONArray("meta");

			if(meta == null){

				return;

			}


			for (int i = 0 ; i< meta.length();i++){

				JSONObject object = meta.optJSONObject(i);

				JingHuaItem item = new JingHuaItem();


				item.catalogItem.setCatname(object.optString("name",""));

				item.catalogItem.setCatid(object.optString("id"));

				item.catalogItem.setCatalog_type( object.optString("category"));

				item.catalogItem.setCatalogStyle(0);


				JSONArray content = object.optJSONArray("content");

				// A group with a missing or empty content array is skipped and never added.
				if(content == null || content.length() == 0 ){

					continue;
				}



				jingHuaLists.add( item );


				// The group is already in the list, so filling articleItems here still reaches
				// callers. The content array is turned back into text and parsed by fastjson.
				item.articleItems = com.alibaba.fastjson.JSONArray.parseArray(!(content instanceof JSONArray) ? content.toString() : NBSJSONArrayInstrumentation.toString((JSONArray)content), ArticleItem.class);


				//只取前四个
				if(item.articleItems.size() > 4){

					// subList gives a view of the first four; for example, six articles leave
					// four.
					item.articleItems = item.articleItems.subList(0,4 );
				}


			}

		}


	}
}
