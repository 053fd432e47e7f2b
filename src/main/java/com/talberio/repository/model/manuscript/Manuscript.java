/*
 * Holds an article draft and its publish settings. It is parcelled by turning the whole object
 * into one JSON string with Gson and parsing it back.
 */
package com.talberio.repository.model.manuscript;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.talberio.repository.model.PushChannel;
import com.talberio.repository.model.meta.CatalogMeta;

import java.util.ArrayList;

/**
 * An article being written (type 4: a link) with its publish settings: columns (articleCatalogs),
 * push channels, classifications, cover pictures (logo_images: their JSON), place (scene) and
 * dates. Parcelled as its JSON.
 */
public class Manuscript implements Parcelable {
    public String title, url, summary, logo, video_id, classIds, special_id, special_url;
    public String publish_date, archive_date, source, logo_images;
    public int type, copy_right_flag, first_pub;
    public boolean allowComment;
    public ArrayList<CatalogMeta> articleCatalogs;
    public ArrayList<String> articleClassifys;
    public ArrayList<PushChannel> pushChannels;
    public Address scene;
    /**
     * Has a setter but no getter; it still travels in the JSON, because Gson reads fields
     * directly.
     */
    private String keyWord;

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nested scene, catalogs and push channels go out as JSON, not through their own
        // Parcelable code. Gson leaves out null fields, so those come back null.
        dest.writeString(new Gson().toJson(this));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Manuscript> CREATOR = new Creator<Manuscript>() {
        @Override
        public Manuscript createFromParcel(Parcel in) {
            // The whole object is rebuilt from the single string written above.
            return new Gson().fromJson(in.readString(), Manuscript.class);
        }

        @Override
        public Manuscript[] newArray(int size) {
            return new Manuscript[size];
        }
    };
}
