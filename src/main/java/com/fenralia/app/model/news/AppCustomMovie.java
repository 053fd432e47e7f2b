/*
 * Nine strings that travel between components as a Parcel. The Parcel constructor reads them in
 * the same order that writeToParcel writes them, and CREATOR builds each copy through that
 * constructor. Instances are also filled through the setters, one field at a time.
 */
package com.fenralia.app.model.news;

import android.os.Parcel;
import android.os.Parcelable;

/** The film/programme details an article carries in its custom parameters ("movie"). */
public class AppCustomMovie implements Parcelable {
    /**
     * The initial values mean a new instance returns "" from its getters rather than null;
     * isStudyContent starts as "0" instead.
     */
    private String enName = "", mvTime = "", year = "", audioplayerImagePath = "", shareThumbnail = "";
    private String shareTitle = "", shareSummary = "", isStudyContent = "0", startTime = "";

    public AppCustomMovie() {
    }

    /**
     * This order must match writeToParcel exactly. If a field is added or moved on one side only,
     * every later string is read into the wrong field.
     */
    protected AppCustomMovie(Parcel in) {
        enName = in.readString();
        mvTime = in.readString();
        year = in.readString();
        audioplayerImagePath = in.readString();
        shareThumbnail = in.readString();
        shareTitle = in.readString();
        shareSummary = in.readString();
        isStudyContent = in.readString();
        startTime = in.readString();
    }

    public void setEnName(String enName) { this.enName = enName; }
    public void setMvTime(String mvTime) { this.mvTime = mvTime; }
    public void setYear(String year) { this.year = year; }
    public void setAudioplayerImagePath(String path) { this.audioplayerImagePath = path; }
    public String getShareThumbnail() { return shareThumbnail; }
    public void setShareThumbnail(String shareThumbnail) { this.shareThumbnail = shareThumbnail; }
    public String getShareTitle() { return shareTitle; }
    public void setShareTitle(String shareTitle) { this.shareTitle = shareTitle; }
    public String getShareSummary() { return shareSummary; }
    public void setShareSummary(String shareSummary) { this.shareSummary = shareSummary; }
    /** "1": counts as study content. */
    public String getIsStudyContent() { return isStudyContent; }
    public void setIsStudyContent(String isStudyContent) { this.isStudyContent = isStudyContent; }
    public String getStartTime() { return startTime; }
    public void setStartTime(String startTime) { this.startTime = startTime; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(enName);
        dest.writeString(mvTime);
        dest.writeString(year);
        dest.writeString(audioplayerImagePath);
        dest.writeString(shareThumbnail);
        dest.writeString(shareTitle);
        dest.writeString(shareSummary);
        dest.writeString(isStudyContent);
        dest.writeString(startTime);
    }

    @Override
    public int describeContents() { return 0; }

    /**
     * Android looks up a static field named CREATOR to rebuild Parcelables. newArray only
     * allocates an array; its slots are null.
     */
    public static final Creator<AppCustomMovie> CREATOR = new Creator<AppCustomMovie>() {
        public AppCustomMovie createFromParcel(Parcel in) { return new AppCustomMovie(in); }

        public AppCustomMovie[] newArray(int size) { return new AppCustomMovie[size]; }
    };
}
