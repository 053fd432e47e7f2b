/*
 * Holds one volunteer type record as seven plain fields with matching getter and setter pairs and
 * no other logic.
 */
package com.raltetix.news.yulinrb.yanbian;

public class VolunteerType {
    /**
     * Fields keep their capitalised names as they stand; setters store any value as given,
     * including a null Name or Url, with no checks.
     */
    private int Id;
    private String Name;
    private int SortIndex;
    private int Type;
    private int ShowStyle;
    private String Url;
    private int OperationTimeStamp;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getSortIndex() {
        return SortIndex;
    }

    public void setSortIndex(int sortIndex) {
        SortIndex = sortIndex;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public int getShowStyle() {
        return ShowStyle;
    }

    public void setShowStyle(int showStyle) {
        ShowStyle = showStyle;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public int getOperationTimeStamp() {
        return OperationTimeStamp;
    }

    public void setOperationTimeStamp(int operationTimeStamp) {
        OperationTimeStamp = operationTimeStamp;
    }
}
