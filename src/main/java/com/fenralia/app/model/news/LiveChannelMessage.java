/*
 * Parses a response whose data array lists live channels into ChannelItem objects. ChannelItem is
 * defined here as a Parcelable so those objects can be passed between Android components. fastjson
 * fills each ChannelItem through its setters from the JSON keys. Parcelling writes and reads the
 * same ten fields in one fixed order.
 */
package com.fenralia.app.model.news;

import android.os.Parcel;
import android.os.Parcelable;

import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveChannelMessage extends BaseMessageReciver {

	/**
	 * Stays null when data is missing, is not an array, or is empty; otherwise it holds the
	 * fastjson-parsed list.
	 */
	public List<ChannelItem> channelItems;

	@Override
	public void readFromJson(JSONObject jsonObject) throws JSONException {

		super.readFromJson(jsonObject);


		JSONArray data = jsonObject.optJSONArray("data");

		// This runs whatever state the base parse left, with no success check before reading data.
		if(data != null && data.length() > 0){

			// The array is turned back into JSON text and handed to fastjson, which builds one
			// ChannelItem per element.
			channelItems = com.alibaba.fastjson.JSONArray.parseArray(!(data instanceof JSONArray) ? data.toString() : NBSJSONArrayInstrumentation.toString((JSONArray)data), ChannelItem.class);

		}


	}

	/**
	 * Static nested class, so fastjson and the CREATOR can build it with the default no-argument
	 * constructor.
	 */
	public static class ChannelItem implements Parcelable {

		protected String contentid;
		protected String title;
		protected String thumb;
		protected String description;
		protected boolean isPlay;
		protected String sorttime;
		protected int modelid;
		protected String type;
		protected int imageResID;
		protected String isvideo;

		public String getIsvideo() {
			return isvideo;
		}

		public void setIsvideo(String isvideo) {
			this.isvideo = isvideo;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel parcel, int i) {

			// The order written here must match the reads in createFromParcel exactly, or later
			// values land in the wrong fields.
			parcel.writeString(contentid);
			parcel.writeString(title);
			parcel.writeString(thumb);
			parcel.writeString(description);
			// isPlay is written as 1 or 0 and read back as true only when it equals 1.
			parcel.writeInt(isPlay ? 1 :0);
			parcel.writeString(sorttime);
			parcel.writeInt(modelid);
			parcel.writeString(type);
			parcel.writeInt(imageResID);
			parcel.writeString(isvideo);

		}

		/**
		 * Rebuilds an item by calling the setters in the same order writeToParcel used. A field
		 * added on one side only would shift every later read.
		 */
		public static final Parcelable.Creator<ChannelItem> CREATOR = new Parcelable.Creator<ChannelItem>() {

			@Override
			public ChannelItem createFromParcel(Parcel source) {
				ChannelItem item = new ChannelItem();
				item.setContentid(source.readString());
				item.setTitle(source.readString());
				item.setThumb(source.readString());
				item.setDescription(source.readString());
				item.setPlay(source.readInt() == 1);
				item.setSorttime(source.readString());
				item.setModelid(source.readInt());
				item.setType(source.readString());
				item.setImageResID(source.readInt());
				item.setIsvideo(source.readString());
				return item;
			}

			@Override
			public ChannelItem[] newArray(int size) {
				return new ChannelItem[size];
			}
		};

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

		public void setPlay(boolean isPlay) {
			this.isPlay = isPlay;
		}

		public String getSorttime() {
			return sorttime;
		}

		public void setSorttime(String sorttime) {
			this.sorttime = sorttime;
		}

		public int getModelid() {
			return modelid;
		}

		public void setModelid(int modelid) {
			this.modelid = modelid;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public int getImageResID() {
			return imageResID;
		}

		public void setImageResID(int imageResID) {
			this.imageResID = imageResID;
		}

	}

}
