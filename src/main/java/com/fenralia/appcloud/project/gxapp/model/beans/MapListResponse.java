/*
 * Carries a list of map articles between screens as a Parcelable: writeToParcel writes the list
 * with writeTypedList, and the Parcel constructor rebuilds it through the element type's CREATOR.
 */
package com.fenralia.appcloud.project.gxapp.model.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/** The articles of one map spot, handed to MapListActivity as its "" extra. */
public class MapListResponse implements Parcelable {
    /**
     * Starts empty, so a bean made with the no-argument constructor already has a list to fill.
     */
    private List<MapResponse.ReturnDataBean.ArticleListBean> listBeans = new ArrayList<>();

    public MapListResponse() {
    }

    protected MapListResponse(Parcel in) {
        // Must mirror writeToParcel: a typed list of ArticleListBean, which replaces the empty
        // starting list.
        listBeans = in.createTypedArrayList(MapResponse.ReturnDataBean.ArticleListBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(listBeans);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MapListResponse> CREATOR = new Creator<MapListResponse>() {
        @Override
        public MapListResponse createFromParcel(Parcel in) {
            return new MapListResponse(in);
        }

        @Override
        public MapListResponse[] newArray(int size) {
            return new MapListResponse[size];
        }
    };

    public List<MapResponse.ReturnDataBean.ArticleListBean> getListBeans() { return listBeans; }
    public void setListBeans(List<MapResponse.ReturnDataBean.ArticleListBean> listBeans) { this.listBeans = listBeans; }
}
