/*
 * Holds a paged response as public fields with no accessors: a boxed code, a message, an untyped
 * orderModel, and a DataDTO. The DataDTO carries page counters and a list of ContentDTO entries.
 * Only ContentDTO implements Parcelable: it writes its eleven strings into a Parcel and reads them
 * back in the same order through CREATOR.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.model.add;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PoliticsRankBean {

    /**
     * code and the page counters below are Integer rather than int, so they can be null. Unboxing
     * a null one into an int throws a NullPointerException.
     */
    public Integer code;
    public DataDTO data;
    public String message;
    public Object orderModel;

    public static class DataDTO {

        public Integer pageNum;
        public Integer pageSize;
        public Integer totalSize;
        public Integer totalPages;
        public List<ContentDTO> content;

        public static class ContentDTO implements Parcelable {

            public String content;
            public String title;
            public String telephone;
            public String deptName;
            public String gdtime;
            public String orderNumber;
            public String addTime;
            public String jianChaInfo;
            public String sourceInfo;
            public String stateName;
            public String businessClassify;

            /**
             * Reads the strings in exactly the order writeToParcel writes them. Any field that is
             * added, removed or moved must change in both places, or each later field receives
             * another field's value.
             */
            protected ContentDTO(Parcel in) {
                content = in.readString();
                title = in.readString();
                telephone = in.readString();
                deptName = in.readString();
                gdtime = in.readString();
                orderNumber = in.readString();
                addTime = in.readString();
                jianChaInfo = in.readString();
                sourceInfo = in.readString();
                stateName = in.readString();
                businessClassify = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(content);
                dest.writeString(title);
                dest.writeString(telephone);
                dest.writeString(deptName);
                dest.writeString(gdtime);
                dest.writeString(orderNumber);
                dest.writeString(addTime);
                dest.writeString(jianChaInfo);
                dest.writeString(sourceInfo);
                dest.writeString(stateName);
                dest.writeString(businessClassify);
            }

            @Override
            public int describeContents() {
                // A return of 0 means the flattened form holds no file descriptors.
                return 0;
            }

            /**
             * Rebuilds an entry from a parcel through the protected constructor. newArray only
             * sizes the array and leaves each slot null.
             */
            public static final Creator<ContentDTO> CREATOR = new Creator<ContentDTO>() {
                @Override
                public ContentDTO createFromParcel(Parcel in) {
                    return new ContentDTO(in);
                }

                @Override
                public ContentDTO[] newArray(int size) {
                    return new ContentDTO[size];
                }
            };
        }
    }
}
