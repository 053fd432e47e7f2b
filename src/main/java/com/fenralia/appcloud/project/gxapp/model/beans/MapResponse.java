/*
 * Nests the map answer's article type two levels deep; only ArticleListBean holds data, and it
 * implements Parcelable so each article is written into a Parcel field by field and rebuilt
 * through CREATOR.
 */
package com.fenralia.appcloud.project.gxapp.model.beans;

import android.os.Parcel;
import android.os.Parcelable;

/** The map answer: the articles placed at one spot. */
public class MapResponse {
    public static class ReturnDataBean {
        /** One article on the map; travels to the spot's list screen as a Parcelable. */
        public static class ArticleListBean implements Parcelable {
            private String title;
            private String url;
            private String publishDate;
            /**
             * Travels through the parcel as an int, after the three strings.
             */
            private int type;

            public ArticleListBean() {
            }

            /**
             * Reads fields in exactly the order writeToParcel writes them, title, url,
             * publishDate, then type; changing one side alone would shift every later value.
             */
            protected ArticleListBean(Parcel in) {
                title = in.readString();
                url = in.readString();
                publishDate = in.readString();
                type = in.readInt();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(title);
                dest.writeString(url);
                dest.writeString(publishDate);
                dest.writeInt(type);
            }

            @Override
            public int describeContents() {
                // None of the fields is a file descriptor, so the content flags are 0.
                return 0;
            }

            /**
             * CREATOR is the field Parcel uses to rebuild beans; MapListResponse passes it to
             * createTypedArrayList.
             */
            public static final Creator<ArticleListBean> CREATOR = new Creator<ArticleListBean>() {
                @Override
                public ArticleListBean createFromParcel(Parcel in) {
                    return new ArticleListBean(in);
                }

                @Override
                public ArticleListBean[] newArray(int size) {
                    return new ArticleListBean[size];
                }
            };

            public String getTitle() { return title; }
            public void setTitle(String title) { this.title = title; }
            public String getUrl() { return url; }
            public void setUrl(String url) { this.url = url; }
            public String getPublishDate() { return publishDate; }
            public void setPublishDate(String publishDate) { this.publishDate = publishDate; }
            public int getType() { return type; }
            public void setType(int type) { this.type = type; }
        }
    }
}
